package com.evdanix.qbankbase.bean.event;

/** A paper of the source was submitted: lists and the home refresh. */
public class EventSubmit {

    public int paperSource;

    public EventSubmit(int paperSource) {
        this.paperSource = paperSource;
    }
}
