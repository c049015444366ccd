package com.evdanix.qbankbase.utils.share;

/** Told where a share image was written, or that it could not be. */
public interface ResultCallback {
    void onSuccess(String filePath);

    void onError();
}
