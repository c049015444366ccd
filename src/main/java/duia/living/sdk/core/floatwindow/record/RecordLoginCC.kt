/*
 * Logs in to the CC replay SDK (DWLiveReplay) for recorded playback, filling a ReplayLoginInfo
 * from the shared LVDataTransfer lvData. Both entry points pick the viewer name and token the same
 * way. Each then sets the SDK login parameters with the caller's listener and starts login, so
 * results arrive through that listener. autoPlayNext differs in that it stops the current replay
 * first when moving on to the next lesson, and it logs fewer fields.
 */
package duia.living.sdk.core.floatwindow.record

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo
import com.evdanix.tool_core.helper.f_2
import com.tencent.mars.xlog.Log

import duia.living.sdk.chat.tools.ChatResourceManager
import duia.living.sdk.core.floatwindow.BaseLoginCC
import duia.living.sdk.core.helper.common.LivingUtils
import duia.living.sdk.core.helper.common.StringUtils
import duia.living.sdk.core.helper.jump.LVDataTransfer

import h5.c_2

object RecordLoginCC : BaseLoginCC() {

    //播放下一节视频
    fun autoPlayNext(listener: DWLiveReplayLoginListener) {
        // Stop is called before setLoginParams and startLogin, so the current replay is ended
        // before the next lesson's login begins.
        DWLiveReplay.getInstance().stop()
        val CCType = LivingUtils.getCCLoginType(f_2.a())
        // When subStrNull of username gives "", the default chat nickname is used; any other
        // result uses the raw username, not the subStrNull output.
        val nickName =
            if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username)
                    == ""
            ) ChatResourceManager.DEFAULTNICKNAME
            else LVDataTransfer.getInstance().lvData.username
        // CC login type "2" uses viewerToken and any other type uses play_pass; either value
        // passes through subStrNull before it is set on the options.
        var token = StringUtils.subStrNull(
            if ("2" == CCType) {
                viewerToken
            } else {
                LVDataTransfer.getInstance().lvData.play_pass
            }
        )
        //初始化 SDK 参数
        val paraOptions = ReplayLoginInfo()
        paraOptions.userId = "YOUR_CC_USER_ID" //CC 账号 id
        paraOptions.liveId = LVDataTransfer.getInstance().lvData.vodccLiveId
        paraOptions.recordId = LVDataTransfer.getInstance().lvData.vodccRecordId
        // roomId is filled from vodPlayUrl, not from a separate room field, in both methods.
        paraOptions.roomId = LVDataTransfer.getInstance().lvData.vodPlayUrl
        paraOptions.viewerName = nickName // 用户显示的名字
        paraOptions.viewerToken = token // 观看验证 token
        // Each log message carries a line number read from the current thread's stack trace at
        // index 2.
        Log.e(
            "RecordLoginCC",
            "(autoPlayNext:" + Thread.currentThread()
                .getStackTrace()[2].lineNumber.toString() + ") 播放下一节 liveId = " + paraOptions.liveId
        );
        Log.e(
            "RecordLoginCC",
            "(autoPlayNext:" + Thread.currentThread()
                .getStackTrace()[2].lineNumber.toString() + ") 播放下一节 recordId = " + paraOptions.recordId
        );
        Log.e(
            "RecordLoginCC",
            "(autoPlayNext:" + Thread.currentThread()
                .getStackTrace()[2].lineNumber.toString() + ") 播放下一节 roomId = " + paraOptions.roomId
        );
        // setLoginParams comes before startLogin, so the login uses these options and reports to
        // listener.
        DWLiveReplay.getInstance().setLoginParams(listener, paraOptions)
        DWLiveReplay.getInstance().startLogin()
    }

    fun startLoginCC(listener: DWLiveReplayLoginListener) {
        val CCType = LivingUtils.getCCLoginType(f_2.a())
        val nickName =
            if (StringUtils.subStrNull(LVDataTransfer.getInstance().lvData.username)
                    == ""
            ) ChatResourceManager.DEFAULTNICKNAME
            else LVDataTransfer.getInstance().lvData.username
        // Here the token is chosen raw and passed through subStrNull only after the logs, so the
        // value sent matches what autoPlayNext would send.
        var token: String? =
            if ("2" == CCType) {
                viewerToken
            } else {
                LVDataTransfer.getInstance().lvData.play_pass
            }
        Log.e(
            "RecordLoginCC",
            "(startLoginCC:" + Thread.currentThread()
                .getStackTrace()[2].lineNumber.toString() + ") userid=" + c_2.j()
        );
        // The token itself is masked in the log.
        Log.e(
            "RecordLoginCC",
            "(startLoginCC:" + Thread.currentThread()
                .getStackTrace()[2].lineNumber.toString() + ") viewerToken=***"
        );
        token = StringUtils.subStrNull(token);
        //初始化 SDK 参数
        val paraOptions = ReplayLoginInfo()
        paraOptions.userId = "YOUR_CC_USER_ID" //CC 账号 id
        paraOptions.liveId = LVDataTransfer.getInstance().lvData.vodccLiveId
        Log.e(
            "RecordLoginCC",
            "(startLoginCC:" + Thread.currentThread()
                .getStackTrace()[2].lineNumber.toString() + ") liveId=" + LVDataTransfer.getInstance().lvData.vodccLiveId
        );
        paraOptions.recordId = LVDataTransfer.getInstance().lvData.vodccRecordId
        Log.e(
            "RecordLoginCC",
            "(startLoginCC:" + Thread.currentThread()
                .getStackTrace()[2].lineNumber.toString() + ") recordId=" + LVDataTransfer.getInstance().lvData.vodccRecordId
        );
        paraOptions.roomId = LVDataTransfer.getInstance().lvData.vodPlayUrl
        Log.e(
            "RecordLoginCC",
            "(startLoginCC:" + Thread.currentThread()
                .getStackTrace()[2].lineNumber.toString() + ") roomId=" + LVDataTransfer.getInstance().lvData.vodPlayUrl
        );
        paraOptions.viewerName = nickName // 用户显示的名字
        paraOptions.viewerToken = token // 观看验证 token
        DWLiveReplay.getInstance().setLoginParams(listener, paraOptions) //设置登录参数与监听回调参数
        DWLiveReplay.getInstance().startLogin()
    }

}
