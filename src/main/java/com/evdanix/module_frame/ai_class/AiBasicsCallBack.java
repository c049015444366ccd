/*
 * Declares a callback contract for user identity, per-product (sku id) capability checks, screen
 * display switches, audio data and player setup, and jumps to other screens. The interface holds
 * no state and fixes no call order, so any such rules belong to its implementations.
 */
package com.evdanix.module_frame.ai_class;

import android.content.Context;
import android.graphics.Typeface;

import i9.b_2;

import java.util.HashMap;
import java.util.List;

public interface AiBasicsCallBack {
    void updateUserName(String userName);

    String getWxOpenID();

    /**
     * Returns void, so the student id comes back through the passed b_2 callback rather than as a
     * return value.
     */
    void getStduentIdByNet(b_2 basicsCallBack);

    /**
     * 重置题库相关信息
     */
    void resetTkSubjectData(int subjectCode, String subjectName, int skuId);

    /**
     * 同步商品信息
     */
    void syncSkuInfo(long skuId);

    /**
     * 跳转积分商城
     */
    void jumpIntegralHomeAction();

    /**
     * 跳转至微信公众号提醒学习设置
     */
    void jumpWxRemindAction();


    /**
     * 更新点名卡使用信息
     */
    void updateUseByRollCardInfo(RollCardInfoEntity info);

    /**
     * 重置题库商品id
     */
    void resetTkSkuInfo(int skuId);

    /**
     * 跳转至微信公众号绑定
     */
    void jumpWxGZHBindAction();

    /**
     * 跳转AI界面
     */
    void jumpToAI(long skuId);

    /**
     * 跳转答题界面
     */
    void toAnswerPage(HashMap hashMap);

    /**
     * 设置音频数据
     */
    void setAudioData(AudioAllBean bean);

    /**
     * 跳转音频播放界面
     */
    void jumpAudioPage(Context mContext);

    /**
     * 初始化音频播放器
     */
    void initAudioPlayer();

    /**
     * The parameter is typed Object, so the compiler checks nothing about what is passed, and an
     * implementation must cope with any argument.
     */
    void registerBuglyForAudioFlutter(Object o);

    /**
     * 跳转到话题列表界面
     */
    void toForumHomeActivity(int forumId, String forumName);

    /**     * 返回指定sku下的菜单id     */
    long getMenuIdBySkuId(long skuId);

    /**
     * 获取指定商品id的名称
     */
    String getSkuNameById(long skuId);

    /**
     * 根据商品id判断是否包含Zx
     */
    boolean isSkuHasZx(long skuId);
    /**
     * Like isSkuHasZx, each of these six checks takes a sku id and answers one yes-or-no
     * capability question for that product.
     */
    boolean isSkuHasJF(long skuId);
    boolean isSkuHasBDC(long skuId);
    boolean isSkuHasTK(long skuId);
    boolean isSkuHasSP(long skuId);
    boolean isSkuHasAI(long skuId);
    boolean isSkuHasBJGG(long skuId);

    /**
     * 是否展示学习报告
     */
    boolean isShowLearnReport();

    /**
     * 是否展示考勤
     */
    boolean isShowClassCheck();

    /**
     * 是否展示视频列表
     */
    boolean isShowClassVideo();

    /**
     * 是否展示 随堂习题
     */
    boolean isShowClassQBank();

    /**
     * 是否展示纸质习题
     */
    boolean isShowExportQBank();

    /**
     * 是否显示518微信公众号
     */
    boolean isShow518WXGZH();

    /**
     * 是否在个人中心添加 用户协议和用户隐私政策协议
     */
    boolean isShowAgreement();

    /**
     * 跳转指定商品的题库首页
     */
    void jumpToQbankHome(long currentSkuId);

    /**
     * 跳转视频列表界面
     */
    void jumpToVideoList(long currentSkuId);


    void setClassReportRankNotice(String actRankNotice);

    /**
     * 获取课程首页广告的位置
     */
    int getCourseHomeAdPosition();
    /**
     * 获取有效班级id列表
     */
    List<Integer> getValidClassId();
    /**
     * How path and prefix combine to find the font is left to the implementation.
     */
    Typeface getFontStyle(String path, String prefix);

    /**
     * 处理班级列表中需要自己处理的数据
     */
    List<ClassListBean> handleCustomClassList(List<ClassListBean> data);

    /**
     * Read side of setAudioData. The interface keeps no field, so what comes back depends wholly
     * on the implementer.
     */
    AudioAllBean getAudioData();
}
