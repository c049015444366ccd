package com.evdanix.sync;

/** How a sync ended. */
public interface SyncCallback {

    void onSuccess();

    void onFailure();
}
