package com.evdanix.qbankbase.bean.event;

/** A question-bank event on the EventBus: its code and what it carries. */
public class EventMsg<T> {

    /** The current subject changed. */
    public static final int SUBJECT_CHANGE_MSG_CODE = 1;
    /** The home page is to reload its data. */
    public static final int HOME_REFRESH_MSG_CODE = 2;
    /** The home page's fresh statistics (obj: UserSubjectStatistics, null when none came). */
    public static final int HOME_REFRESH_DISPATCH_MSG_CODE = 3;
    /** The slide panel shows its analysis tab (obj: the sub-question's index, when one opened). */
    public static final int SHOW_ANALYZE_VIEW = 4;
    /** The slide panel hides its analysis tab (obj as above). */
    public static final int HIDEN_ANALYZE_VIEW = 5;
    /** The slide panel's analysis turns to another sub-question (obj: its index). */
    public static final int SLIDE_ANALYZE_MSG_CODE = 6;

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
