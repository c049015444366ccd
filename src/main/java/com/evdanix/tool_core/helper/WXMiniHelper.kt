/*
 * Asks the user to confirm a jump to WeChat and, once they confirm, launches a WeChat mini program
 * page. launchMiniProgram first checks through ShareSDK that the WeChat client is installed, and
 * stops with a toast if it is not. Otherwise it shows a two-button dialog on the top
 * FragmentActivity. Only the confirm action builds a WXLaunchMiniProgram.Req from the given path
 * and userName, picks the release or preview build from the environment code, and sends it through
 * an IWXAPI created with APP_ID.
 */
package com.evdanix.tool_core.helper

import android.content.Context
import android.view.Gravity

import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat

import com.evdanix.tool_core.dialog.TwoBtTitleContentDialog
import com.evdanix.tool_core.utils.TextUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXMiniHelper {
    companion object {
        /**
         * 拉起微信小程序
        <p>
         * @param context       上下文
         * @param path          小程序页面路径
         * @param userName      小程序原始id
         * @param APP_ID        开放平台申请得到的 appid
         */
        fun launchMiniProgram(
            context: Context,
            path: String?,
            userName: String?,
            APP_ID: String? = "YOUR_WECHAT_APP_ID"
        ) {
            // The activity is fetched before the install check, and its supportFragmentManager
            // hosts the dialog, which is shown with path as its tag.
            val activity = TopActivityTracker.getInstance().getTopFragmentActivity()

            if (!ShareSDK.getPlatform(Wechat.NAME).isClientValid) {
                MessageHelper.showToast("微信未安装,请先安装微信")
                return
            }
            val dialog = TwoBtTitleContentDialog.newInstance(true, true, Gravity.CENTER)
            dialog.setTitleText("即将跳转至微信")
                .setContentText("微信将继续为您完成接下来的功能")
                .setContentGravity(Gravity.CENTER)
                .setCancelAction {
                    // Cancelling only closes the dialog, so no API instance is created and no
                    // request reaches WeChat.
                    dialog.dismiss()
                }.setConfirmAction {

                    // 通过WXAPIFactory工厂，获取IWXAPI的实例
                    val api = WXAPIFactory.createWXAPI(context, APP_ID.toString())
                    // A new API instance and request are made on every confirm tap, and a null
                    // APP_ID reaches createWXAPI as the text "null" through toString.
                    val rep = WXLaunchMiniProgram.Req()
                    // 填小程序原始id
                    rep.userName = userName
                    // 路径
                    rep.path = path
                    // The path is logged only when the build type is exactly "debug".
                    if (TextUtil.isNotEmpty(h5.BuildSettings.buildType()) && h5.BuildSettings.buildType() == "debug"){
                        MessageHelper.logDebug(rep.path)
                    }
                    //拉起小程序页面的可正式发布的版本,0
                    rep.miniprogramType =
                        if (h5.BuildSettings.environmentCode() == 258546) {
                            // The release type is picked only when the value equals 258546.
                            // Every other value launches the preview build.
                            WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
                        } else {
                            WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW
                        }
                    // 发送拉起小程序请求
                    api.sendReq(rep)
                }
                .show(activity.supportFragmentManager, path)
        }
    }
}
