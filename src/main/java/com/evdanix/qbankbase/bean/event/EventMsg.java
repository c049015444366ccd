package com.evdanix.qbankbase.bean.event;

/** A question-bank event on the EventBus: its code and what it carries. */
public class EventMsg<T> {

    /** The current subject changed. */
    public static final int SUBJECT_CHANGE_MSG_CODE = 1;
    /** The home page is to reload its data. */
    public static final int HOME_REFRESH_MSG_CODE = 2;
    /** The home page's fresh statistics (obj: UserSubjectStatistics, null when none came). */
    public static final int HOME_REFRESH_DISPATCH_MSG_CODE = 3;

    public int eventCode;
    public T obj;

    public EventMsg() {
    }

    public EventMsg(int eventCode) {
        this.eventCode = eventCode;
    }

    public EventMsg(int eventCode, T obj) {
        this.eventCode = eventCode;
        this.obj = obj;
    }
}
