/*
 * Declares a dialog-style alarm that can be shown, shown for a given time, dismissed or cancelled,
 * and that reports these events through AlarmListener to the listener set on it.
 */
package com.evdanix.living_sdk.living.dialog;

import android.content.Context;

public interface IAlarm {
    /**
     * 展示dialog
     */
    public void show();

    /**
     * 指定时间后消失
     */
    public void show(long time);

    public void dismiss();

    public void cancel();

    /**
     * 设置dialog监听器
     */
    public void setAlarmListener(AlarmListener listener);

    public Context getContext();

    public interface AlarmListener {
        /**
         * 展示回调
         */
        public void onShow(IAlarm alarm);

        /**
         * 非用户主动消失回调
         */
        public void onDismiss(IAlarm alarm);

        /**
         * 用户主动取消回调
         */
        public void onCancel(IAlarm alarm);
    }

}
