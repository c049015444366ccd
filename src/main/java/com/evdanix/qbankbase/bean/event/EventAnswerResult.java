package com.evdanix.qbankbase.bean.event;

/**
 * A message to the answer screen and its pages: 1 jump to the question titleId, 2 submit, 3 time
 * is up, 4 refresh the side panel icon, 5 reload the question.
 */
public class EventAnswerResult {

    public int eventCode;
    public int titleId;

    public EventAnswerResult() {
    }

    public EventAnswerResult(int eventCode, int titleId) {
        this.eventCode = eventCode;
        this.titleId = titleId;
    }
}
