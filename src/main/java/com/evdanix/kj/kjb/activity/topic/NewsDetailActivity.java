/*
 * Shows one discussion topic: its rendered page loads into a WebView while ApiClient fetches the
 * topic data and its posts, and a logged-in user can send a reply from the bottom edit box.
 * onCreate must run initResulse, initView and initOpration in that order, because the later steps
 * read the context, topicId and view fields set by the earlier ones. The toipcIds list tracks
 * topic ids alongside WebView back navigation, so Back either returns to the previous topic and
 * reloads its posts or closes the screen. onPause and onResume pause and resume the WebView, hold
 * transient audio focus while paused and reload posts after returning. A landscape configuration
 * switches the window to fullscreen for web video, and Back then leaves that view first.
 */
package com.evdanix.kj.kjb.activity.topic;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdanix.kj.kjb.KjbLauncher;
import com.evdanix.kj.kjb.R;
import com.evdanix.kj.kjb.activity.BaseActivity;
import com.evdanix.kj.kjb.api.AppConfig;
import com.evdanix.kj.kjb.api.ApiClient;
import com.evdanix.kj.kjb.adapter.MyFacePagerAdapter;
import com.evdanix.kj.kjb.net.PostContentHandler;
import com.evdanix.kj.kjb.net.UrlBuilder;
import duia.com.ssx.utils.ImageCodecUtil;
import com.evdanix.kj.kjb.utils.LoginUtil;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;
import com.evdanix.kj.kjb.entity.PostsContent;
import duia.com.ssx.bean.User;
import com.evdanix.kj.kjb.view.AutoCursorEdiText;
import com.evdanix.kj.kjb.view.IconTextView;
import com.evdanix.kj.kjb.view.SoftKeyboardHightRelativeLayout;
import com.evdanix.kj.kjb.view.WebViewDontShan;
import com.evdanix.xn.ChatSdk;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 说明：主题帖详细页面
 */
public class NewsDetailActivity extends BaseActivity {
    /**
     * Set by onPause and cleared by onResume only when the WebView resumes without throwing, so a
     * failed resume is retried on the next onResume.
     */
    private boolean isOnPause;
    /**
     * Only non-null between onPause, which obtains it, and the next onResume, which abandons focus
     * and nulls it.
     */
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    public static final String TAG = NewsDetailActivity.class.getSimpleName();
    int topicId;
    /**
     * Keeps the topic id the screen was opened with, while topicId changes as the user moves back
     * through the history.
     */
    int topicId_First;
    Context context;
    MyFacePagerAdapter myFacePagerAdapter;
    /**
     * 列表对象
     */
    PostsContent postsContent;
    /**
     * Key into replyMap for the draft of the current reply target; clearReplyPars resets it to 0.
     */
    int replyId;

    private TextView btSend;
    IconTextView newsDetailFaceItv;// 展示表情图片
    AutoCursorEdiText responseEt;
    private TextView barTitle;
    private TextView barRight;
    private IconTextView barBack;
    RelativeLayout newDetailOprationLayout;
    IconTextView newsDetailZanItv;
    IconTextView newsDetailCollectItv;
    private TextView newsDetailReplyTv;
    private IconTextView newsDetailReplyItv;
    TextView newsDetailZanNumTv;
    TextView newsDetailCollectNumTv;
    RelativeLayout newsDetailZanLayout;
    RelativeLayout newsDetailCollectLayout;
    RelativeLayout newsDetailReplyOpLayout;
    RelativeLayout newsDetailReplyLayout;
    WebViewDontShan webView;
    private String webNewsDetailUrl;
    private LinearLayout send_foot;
    private ImageView jumpQQIv;
    /**
     * 回复对象
     */
    Map<Integer, String> replyMap = new HashMap<Integer, String>();
    /**
     * Set back to true by clickSend whenever a send is attempted past the login and blocked-topic
     * checks.
     */
    boolean isAllowHideReplyEt = true;
    /**
     * 当前屏幕点击的Y坐标
     */
    int clickScrennYPos = 0;
    boolean isAllowWebViewScrollBy = false;
    /**
     * 是否是点评
     */
    boolean isPingLun = false;
    /**
     * Stack of visited topic ids, seeded with the opening topic in initOpration; backOrFinish pops
     * it in step with webView.goBack().
     */
    ArrayList<Integer> toipcIds;// 记录回退历史的页面
    /**
     * 回复的用户id
     */
    int forUserId = 0;
    /**
     * Sent to the server with each reply; clearReplyPars resets it to 0.
     */
    int forUserNameFloorNo;// 楼层号
    /**
     * 回复的用户名称
     */
    String forUserName = "";
    String no1PicUrl = "";

    ViewPager newsDetailFaceVp;
    RelativeLayout newsDetailFaceVpLayput;
    int[] radioButtonID = {R.id.news_detail_face_radio1, R.id.news_detail_face_radio2,
            R.id.news_detail_face_radio3, R.id.news_detail_face_radio4, R.id.news_detail_face_radio5};

    RadioGroup newsDetailFaceRadioGroup;

    int keyboardHeight;
    boolean isShowKeyBord = false;
    int keyboardOldh = 0;

    private RelativeLayout middle;
    RelativeLayout nonetworkLayout;
    private Button againbutton;
    // 点击事件
    ClickListener listener = new ClickListener(this);
    /**
     * 是否是回复返回
     */
    private boolean huifuBack = true;
    private int userId = 0;
    private boolean login;
    private User user;
    Handler serverHandler = new ServerHandler2(this);
    /**
     * 帖子内容处理handler
     */
    PostContentHandler dealPostContentHandler = new PostContentCallback(this);

    /**
     * 全屏VIEW
     */
    FrameLayout videoview;
    /**
     * True in portrait and false in landscape, as set by onConfigurationChanged; onBackPressed
     * reads it to decide whether to close the fullscreen video view or navigate back.
     */
    Boolean islandport = true;
    View xCustomView;
    WebChromeClient.CustomViewCallback xCustomViewCallback;
    FullScreenChromeClient xwebchromeclient = new FullScreenChromeClient(this);

    private ImageView iv_fullscreen_back;

    // 是否是全屏到小屏的拉伸变化
    boolean isFullScreenToNormal = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjb_activity_news_detail);
        // The window and layout exist only after setContentView, so the status bar and resize
        // listener can only be set up after it.
        super.setStateBarBac("");
        ((SoftKeyboardHightRelativeLayout) findViewById(R.id.new_detail_root_layout))
                .setOnResizeListener(new ResizeListener(this));

        // 初始化公共数据
        initResulse();
        // 初始化控件
        initView();
        // 初始化监听事件
        initOpration();

        // This check only shows a toast, and the loading started in initOpration runs regardless.
        if (!NetworkUtils2.isNetworkAvailable(context)) {
            showToast("世界上最遥远的距离就是没有网,检查设置!");
        }
    }

    /**
     * 记录按下时的Y坐标
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the ACTION_DOWN position is kept, and it is recorded before the event reaches any
        // child, so listeners see the new value.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clickScrennYPos = (int) ev.getY();
            Log.e("dispatchTouchEvent", "clickScrennYPos = " + clickScrennYPos);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initResulse() {
        context = this;
        // context has to be assigned here first, because initOpration and the network check in
        // onCreate both use it.
        AppConfig.init(context);
        Intent intent = getIntent();
        this.topicId = intent.getIntExtra("topicId", 0);
        isPingLun = intent.getBooleanExtra("isPingLun", false);
        // Starts false, so the first onResume after creation has nothing to reset.
        huifuBack = false;
        topicId_First = topicId;
    }

    // 初始化控件
    private void initView() {
        newsDetailFaceItv = (IconTextView) findViewById(R.id.news_detail_face_itv);
        btSend = (TextView) findViewById(R.id.bt_send);
        // 列表
        webView = (WebViewDontShan) findViewById(R.id.news_detail_wv);// 显示网页
        barRight = (TextView) findViewById(R.id.bar_right);
        // 编辑框
        responseEt = (AutoCursorEdiText) findViewById(R.id.response_et);
        barTitle = (TextView) findViewById(R.id.bar_title);
        barBack = (IconTextView) findViewById(R.id.bar_back);

        newsDetailFaceRadioGroup = (RadioGroup) findViewById(R.id.news_detail_face_radioGroup);

        newDetailOprationLayout = (RelativeLayout) findViewById(R.id.new_detail_opration_layout);// 操作布局

        newsDetailZanItv = (IconTextView) findViewById(R.id.news_detail_zan_itv);// 赞图标
        newsDetailCollectItv = (IconTextView) findViewById(R.id.news_detail_collect_itv);// 收藏图标
        newsDetailReplyTv = (TextView) findViewById(R.id.news_detail_reply_tv);// 回复编辑框
        newsDetailReplyItv = (IconTextView) findViewById(R.id.news_detail_reply_itv);// 评论图标
        newsDetailZanNumTv = (TextView) findViewById(R.id.news_detail_zan_num_tv);// 点赞总人数
        newsDetailCollectNumTv = (TextView) findViewById(R.id.news_detail_collect_num_tv);// 收藏总人数
        newsDetailReplyLayout = (RelativeLayout) findViewById(R.id.news_detail_reply_layout);
        newsDetailFaceVpLayput = (RelativeLayout) findViewById(R.id.news_detail_face_vp_layput);
        newsDetailFaceVp = (ViewPager) findViewById(R.id.news_detail_face_vp);
        jumpQQIv = (ImageView) findViewById(R.id.jump_qq_iv);

        middle = (RelativeLayout) findViewById(R.id.middle);

        nonetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
        againbutton = (Button) findViewById(R.id.againbutton);

        newsDetailZanLayout = (RelativeLayout) findViewById(R.id.news_detail_zan_layout);
        newsDetailCollectLayout = (RelativeLayout) findViewById(R.id.news_detail_collect_layout);
        newsDetailReplyOpLayout = (RelativeLayout) findViewById(R.id.news_detail_reply_op_layout);
        send_foot = (LinearLayout) findViewById(R.id.send_foot);
        // 放置全屏视频的容器
        videoview = (FrameLayout) findViewById(R.id.video_view);
        // 全屏视屏返回按钮
        iv_fullscreen_back = (ImageView) findViewById(R.id.iv_fullscreen_back);
        // The fullscreen back button is wired here, while every other click target is wired in
        // initOpration.
        iv_fullscreen_back.setOnClickListener(new BackClickListener(this));
    }

    // 初始化监听事件
    @SuppressWarnings("deprecation")
    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initOpration() {
        btSend.setOnClickListener(listener);
        responseEt.setOnClickListener(listener);
        newsDetailFaceItv.setOnClickListener(listener);
        barBack.setOnClickListener(listener);

        // For these four hard-coded topic ids only, the jump icon is shown, with its image chosen
        // by whether the "DUIA_CHAT" preference equals "XNChat".
        if (topicId == 6645 || topicId == 43483 || topicId == 6641 || topicId == 89699) {
            if ("XNChat".equals(PreferenceUtils.getString(this, "DUIA_CHAT", ""))) {
                jumpQQIv.setImageResource(R.drawable.baoban_huanxin);
            } else {
                jumpQQIv.setImageResource(R.drawable.qq);
            }
            jumpQQIv.setVisibility(View.VISIBLE);
            jumpQQIv.setOnClickListener(listener);
        }
        newsDetailReplyTv.setOnClickListener(listener);
        againbutton.setOnClickListener(listener);
        barTitle.setText("主题帖");
        Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        barRight.setVisibility(View.GONE);
        // 获取相关主题的讨论
        userId = AppConfig.getUserId();
        login = LoginUtil.isLogin();
        if (userId == 0 && login) {
            user = LoginUtil.getUser(context);
            userId = user.getId();
        }
        ApiClient api = new ApiClient();
        // Two separate requests go out: the topic itself is answered on serverHandler and its
        // posts on dealPostContentHandler.
        api.loadTopic(userId, topicId, serverHandler);

        int appType;
        // The app type comes from the loaded app info. Without it, the "menu" preference decides:
        // "primary" (also the default) gives 2 and any other value gives 10. onResume and
        // backOrFinish repeat this rule.
        if (AppConfig.getAppInfo() != null) {
            appType = AppConfig.getAppInfo().getApp_type();
        } else {
            String type2 = PreferenceUtils.getString(context, "menu", "primary");
            appType = type2.equals("primary") ? 2 : 10;
        }
        ApiClient api1 = new ApiClient();
        api1.loadPosts(userId, topicId, appType, dealPostContentHandler);
        // 新建
        toipcIds = new ArrayList<Integer>();
        // The opening topic becomes the bottom of the history, so backOrFinish only goes back
        // while more than one entry exists.
        toipcIds.add(topicId);
        WebSettings webSettings = webView.getSettings();
        // 支持本地
        webSettings.setAllowFileAccess(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 关闭缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // 支持JavaScript
        webSettings.setJavaScriptEnabled(true);
        // 支持插件（让网页播放网页中的视屏）
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 自适应屏幕 ，布局调整
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setBackgroundColor(Color.parseColor("#ffffff"));
        // 连着WIFI时正常加载，否则优先使用缓存
        if (NetworkUtils2.isWifi()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        showProgressDialog();
        // The page URL is built from topicId with fixed arguments 0 and 1, and the progress dialog
        // is raised just before the load starts.
        webNewsDetailUrl = UrlBuilder.getInstance().buildNewsDetailUrl(topicId, 0, 1);
        webView.loadUrl(webNewsDetailUrl);
        /**
         * 支持全屏播放视频的WEBCHAROMECLIENT
         */
        webView.setWebChromeClient(xwebchromeclient);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setOnTouchListener(new WebTouchListener(this));
        // 监控回复EDIT的输入
        responseEt.addTextChangedListener(new ReplyTextWatcher(this));

    }

    /**
     * ************************************************** 点击发送事件 *******************************
     */
    public void clickSend() {
        // Login is checked against AppConfig here, not against the userId field resolved in
        // initOpration.
        if (AppConfig.getUserId() == 0) {// 未登录，跳转登录界面
            KjbLauncher.launchLogin(context);
        } else {
            // 以下主题已屏蔽回复
            if (6645 == topicId || 43483 == topicId || 6641 == topicId || 12567 == topicId
                    || 10718 == topicId || 11043 == topicId) {
                showToast("此帖已暂停回复！");
            } else {
                isAllowHideReplyEt = true;
                // The emoji panel is closed and its toggle reset to the emoji icon before the
                // content check, so it closes even when the send is refused as empty.
                newsDetailFaceVpLayput.setVisibility(View.GONE);
                newsDetailFaceItv
                        .setText(getString(R.string.ic_biaoqing));

                String content = responseEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(context, "内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // Content is trimmed before the emptiness check, so whitespace-only input
                    // counts as empty; the text is encoded by ImageCodecUtil only after that
                    // check.
                    content = ImageCodecUtil.encode(content);
                    showProgressDialog();
                    int addType = 0;
                    // A plain reply is sent with addType 0; once a target user is set (forUserId
                    // non-zero) the type becomes 2, and the floor number and replyId go with it.
                    if (forUserId != 0) {
                        addType = 2;
                    }
                    ApiClient api = new ApiClient();
                    api.sendReply(AppConfig.getUserId(), topicId, content, addType, forUserNameFloorNo,
                            replyId, 0, 0,
                            serverHandler);
                }
            }
        }
    }

    /**
     * 初始化参数
     */
    final void clearReplyPars() {
        // Resets all four reply-target fields together, so the next send counts as a plain reply
        // with addType 0.
        forUserId = 0;
        forUserName = "";
        forUserNameFloorNo = 0;
        replyId = 0;
    }

    // 恢复当前回复对象已输入的内容
    final void validateReplyEt() {
        // Restores the saved draft for replyId, or clears the box when there is none. For example,
        // if replyMap holds {5:"hi"} and replyId is 5, the box shows "hi", while replyId 7 gives
        // an empty box.
        if (replyMap.containsKey(replyId)) {
            String returnStr = replyMap.get(replyId);
            if (!TextUtils.isEmpty(returnStr)) {
                responseEt.setText(returnStr);
            } else {
                responseEt.setText("");
            }
        } else {
            responseEt.setText("");
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("详情NewsDetailActivity");
        MobclickAgent.onResume(this);
        if (huifuBack) {
            huifuBack = false;
        }
        // 从后台返回：释放音频焦点并恢复WebView
        if (isOnPause) {

            // Gives back the transient audio focus taken in onPause and drops the manager, so the
            // next onPause takes it afresh.
            if (audioManager != null) {
                audioManager.abandonAudioFocus(onAudioFocusChangeListener);
                audioManager = null;
            }
            try {
                if (webView != null) {
                    // The WebView's onResume is called by reflection, and any exception is printed
                    // and swallowed.
                    webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
                }
                isOnPause = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Posts are reloaded after returning from the background only when the network is up.
        // Otherwise havePause stays true, so the next onResume tries again.
        if (havePause) {
            if (NetworkUtils2.isNetworkAvailable(context)) {
                int appType;
                if (AppConfig.getAppInfo() != null) {
                    appType = AppConfig.getAppInfo().getApp_type();
                } else {
                    String type2 = PreferenceUtils.getString(context, "menu", "primary");
                    appType = type2.equals("primary") ? 2 : 10;
                }
                ApiClient api = new ApiClient();
                api.loadPosts(AppConfig.getUserId(), topicId, appType, dealPostContentHandler);
                havePause = false;
            }
        }
    }

    // 是否从后台返回
    boolean havePause;

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("详情NewsDetailActivity");
        MobclickAgent.onPause(this);
        // Asks for transient music-stream focus while the screen is hidden, trying at most 10
        // times and stopping at the first grant; the listener is recreated on each try, and the
        // last one is the one onResume abandons.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int result = 0;

        for (int i = 0; i < 10; i++)
        {
            onAudioFocusChangeListener = new AudioFocusListener(this);
            // Request audio focus for playback
            result = audioManager.requestAudioFocus(onAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
            {
                Log.d(TAG, "I get Audio right: ");
                break;
            }
        }

        try {
            if (webView != null) {
                // Mirrors onResume: the WebView is paused by reflection, and failures are only
                // printed.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both flags are set even if the reflective pause failed: isOnPause drives the WebView and
        // audio resume, and havePause drives the post reload.
        isOnPause = true;
        havePause = true;

    }

    long clickTime = 0L;

    @Override
    public void onBackPressed() {
        // Presses within 2000 ms of the last accepted press are ignored, and clickTime only moves
        // on accepted presses. Example: accepted at t=0, ignored at 1500, accepted at 2100.
        long clickTimeTemp = System.currentTimeMillis();
        if (clickTimeTemp - clickTime < 2000) {
            return;
        } else {
            clickTime = clickTimeTemp;
        }

        // In landscape the first accepted Back only closes the fullscreen video view and does not
        // navigate.
        if (!this.islandport) {
            xwebchromeclient.onHideCustomView();
        } else {
            backOrFinish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    final void backOrFinish() {
        // Back goes to the previous topic only while the WebView has history and toipcIds holds
        // more than the opening topic. Example: [100, 200] pops 200 and topicId becomes 100.
        if (webView.canGoBack() && toipcIds != null && toipcIds.size() > 1) {
            // 把当前页面删除
            int size = toipcIds.size();
            if (size > 0 && toipcIds.size() > 0) {
                toipcIds.remove(size - 1);
            }
            int newSize = toipcIds.size();
            if (newSize > 0 && toipcIds.size() > 0) {
                topicId = toipcIds.get(newSize - 1);
            }
            // The like, collect and reply-op layouts lose their click listeners before the
            // previous topic's posts are requested.
            newsDetailZanLayout.setOnClickListener(null);
            newsDetailCollectLayout.setOnClickListener(null);
            newsDetailReplyOpLayout.setOnClickListener(null);
            int appType;
            if (AppConfig.getAppInfo() != null) {
                appType = AppConfig.getAppInfo().getApp_type();
            } else {
                String type2 = PreferenceUtils.getString(context,
                        "menu", "primary");
                appType = type2.equals("primary") ? 2 : 10;
            }
            ApiClient api = new ApiClient();
            api.loadPosts(AppConfig.getUserId(), topicId, appType, dealPostContentHandler);
            // The WebView steps back in its own history at the same time as the id stack, and all
            // saved drafts are dropped because they were keyed to the other topic.
            webView.goBack();
            replyMap.clear();
        } else {
            // The WebView is emptied before finishing, which clears the page content it was
            // showing.
            webView.loadData("", "text/html; charset=UTF-8",
                    null);
            this.finish();
        }
    }

    // 当configChanges中配置改变时所调用的函数
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.i("testwebview", "=====<<<  onConfigurationChanged  >>>=====");
        super.onConfigurationChanged(newConfig);
        // Landscape enters fullscreen and shows the fullscreen back button, and sets
        // isFullScreenToNormal. Portrait clears fullscreen and hides the button, but leaves
        // isFullScreenToNormal unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Log.i("webview", "   现在是横屏1");
            islandport = false;
            isFullScreenToNormal = true;
            iv_fullscreen_back.setVisibility(View.VISIBLE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            Log.i("webview", "   现在是竖屏1");
            islandport = true;
            iv_fullscreen_back.setVisibility(View.GONE);

        }
    }

    /**
     * 防止双击进入多个客服界面
     */
    private long exitTime = 0L;

    final void startXiaoNengActivity() {
        long currentTime = System.currentTimeMillis();
        // Opens the chat screen at most once per 2000 ms, so a double tap cannot start two chat
        // screens.
        if (currentTime - exitTime > 2000) {
            exitTime = currentTime;

            String testValue;
            // The remote config key is chosen by the "menu" preference: "middle" reads XIAONENG_ZJ
            // and any other value reads XIAONENG_CJ. A null or empty result falls back to a fixed
            // id.
            if ("middle".equals(PreferenceUtils.getString(
                    NewsDetailActivity.this, "menu",
                    "primary"))) {

                testValue = MobclickAgent.getConfigParams(
                        NewsDetailActivity.this, "XIAONENG_ZJ");
            } else {
                testValue = MobclickAgent.getConfigParams(
                        NewsDetailActivity.this, "XIAONENG_CJ");
            }
            String xnId = (testValue == null || testValue.equals("")) ? "XIAONENG_KF_ID_PLACEHOLDER"
                    : testValue;
            Bundle bar = new Bundle();
            Bundle info = new Bundle();
            bar.putInt("barlayoutcolor", 0xFF37C4B7);
            bar.putInt("bartitlecolor", 0xFFFFFFFF);
            bar.putInt("baroverimg", R.drawable.over);
            bar.putInt("barbackimg", R.drawable.ssx_topreturn);
            bar.putBoolean("bbtvisible", false);
            info.putString("xnId", xnId);
            info.putString("groupName", "报班咨询");
            // The bar styling, user info and chat type are all set on ChatSdk before start is
            // called, so the chat screen opens with them.
            ChatSdk.setParams(bar);
            ChatSdk.setUserInfo(info);
            ChatSdk.setChatType(0);
            ChatSdk.start(NewsDetailActivity.this);

            Log.e("点击", "点击");
        }
    }

}
