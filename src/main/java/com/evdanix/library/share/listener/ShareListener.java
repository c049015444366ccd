package com.evdanix.library.share.listener;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/** Told how a share ended: done on a platform (the app the user shared to), or cancelled. */
public interface ShareListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onCancel();
}
