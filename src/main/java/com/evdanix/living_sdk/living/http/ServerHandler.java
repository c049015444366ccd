package com.evdanix.living_sdk.living.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Handler of ServerApi replies: a reply whose "state" is 0 goes to onSuccess(what, data).
 */
public class ServerHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle data = msg.getData();
        if (data != null && data.getInt("state", -1) == 0) {
            onSuccess(msg.what, data);
        }
    }

    public void onSuccess(int what, Bundle data) {
    }
}
