package com.evdanix.qbankbase.callback;

/** The state of a request: loading, done, or failed with a message and a code. */
public class LoadState {

    public static final int LOADING = 0;
    public static final int SUCCESS = 1;
    public static final int ERROR = 2;

    public final int state;
    public final String msg;
    public final int code;

    public LoadState(int state, String msg, int code) {
        this.state = state;
        this.msg = msg;
        this.code = code;
    }

    public static LoadState loading() {
        return new LoadState(LOADING, null, 0);
    }

    public static LoadState success() {
        return new LoadState(SUCCESS, null, 200);
    }

    public static LoadState error(String msg, int code) {
        return new LoadState(ERROR, msg, code);
    }
}
