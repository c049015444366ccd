package com.evdanix.qbankbase.manager;

import com.evdanix.qbankbase.bean.event.EventMsg;

import org.greenrobot.eventbus.EventBus;

/** The question bank's shared data. */
public class QbankDataManager {

    /** Asks the home page to reload its data; it ends the refresh when done. */
    public static void refreshHomeData() {
        EventBus.getDefault().post(new EventMsg(EventMsg.HOME_REFRESH_MSG_CODE));
    }

    /** Questions can be asked about a submitted paper's questions by a signed-in user. */
    public static boolean canAskQuestion() {
        return QbankUserInfo.isLogin();
    }
}
