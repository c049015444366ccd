/*
 * Shows a web page in AgentWeb and lets it drive native sharing through a JavaScript bridge
 * registered as "mockRankJs". The page pushes ranking-list JSON, big-data JSON and page-type
 * changes. Each bridge call is parsed on the UI thread and builds a share view inside
 * fl_share_view_content. The share button picks the list or big-data view by shareType and hands
 * it to ShareImgHelper. That helper reports back through onSuccess, which opens the share-image
 * screen. Three quick taps on the title copy the loaded URL to the clipboard.
 */
package com.evdanix.qbankbase.ui.answer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.qbankbase.QbankResource;
import com.evdanix.qbankbase.bean.MockBigDataVo;
import com.evdanix.qbankbase.bean.MockChangeTypeVo;
import com.evdanix.qbankbase.bean.MockRankVo;
import com.evdanix.qbankbase.utils.share.ResultCallback;
import com.evdanix.qbankbase.utils.share.QbankJumpUtils;
import com.evdanix.qbankbase.utils.share.ShareImgHelper;
import com.evdanix.qbankbase.utils.share.ShareMockRankBigDataUtils;
import com.evdanix.qbankbase.utils.share.ShareMockRankListUtils;
import com.evdanix.qbankbase.ui.base.QbankBaseActivity;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;

/**
 * Description：模考排行榜WEB页
 */
public class QbankMockRankActivity extends QbankBaseActivity implements View.OnClickListener, ResultCallback {

    /**
     * Intent extra keys the caller must fill: the page URL and a classify id that is passed on to
     * both share-view builders.
     */
    public static final String KEY_WEB_URL = "key_web_url";
    public static final String KEY_CLASSIFY_ID = "key_classify_id";
    LinearLayout action_bar_back;
    TextView bar_title;
    AgentWeb myAgentWeb;
    RelativeLayout rl_content;
    String url;
    RelativeLayout rl_share;
    ShareMockRankListUtils shareMockRankListUtils;
    ShareMockRankBigDataUtils shareMockRankBigDataUtils;

    private int shareType = 0;//0：排行榜 1：大数据
    //用于接收模考大赛数据的展示，用来生成图片
    View shareMockRankListView;
    View shareMockRankBigDataView;

    //用于截图
    private FrameLayout fl_share_view_content;

    /**
     * Built with this activity as its ResultCallback, so a finished image arrives in onSuccess or
     * onError.
     */
    ShareImgHelper shareImgHelper;
    private String classify_id;
    private int pageType;

    /**
     * 多点击
     */
    private long[] mHits = new long[3];



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(QbankResource.Layout.activity_qbank_mock_rank);
        shareMockRankListUtils = new ShareMockRankListUtils(this);
        shareMockRankBigDataUtils = new ShareMockRankBigDataUtils(this);
        shareImgHelper = new ShareImgHelper(this,this);
        url = getIntent().getStringExtra(KEY_WEB_URL);
        classify_id = getIntent().getStringExtra(KEY_CLASSIFY_ID);
        // Defaults to 1 when the extra is absent; the value is used only when building the
        // big-data share view.
        pageType = getIntent().getIntExtra("qbank_mock_type",1);
        Log.e("mockreporturl",url);

        // initView must run first because it creates myAgentWeb, which initjs needs to register
        // the bridge.
        initView();
        initListener();

        initjs();

    }

    @Override
    protected void onPause() {
        super.onPause();
        myAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        myAgentWeb.getWebLifeCycle().onResume();
    }

    /**
     * The web view is torn down before super.onDestroy, mirroring onPause and onResume, which also
     * hand the lifecycle to AgentWeb.
     */
    @Override
    protected void onDestroy() {
        myAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

    private void initView() {
        fl_share_view_content = (FrameLayout) findViewById(QbankResource.Id.fl_share_view_content);
        rl_share = (RelativeLayout) findViewById(QbankResource.Id.rl_share);
        rl_share.setVisibility(View.GONE);
        action_bar_back = (LinearLayout) findViewById(QbankResource.Id.action_bar_back);
        bar_title = (TextView) findViewById(QbankResource.Id.bar_title);
        bar_title.setText("模考排行榜");
        rl_content = (RelativeLayout) findViewById(QbankResource.Id.rl_content);
        // The WebView fills rl_content (-1 is MATCH_PARENT for both sizes), and go(url) starts
        // loading at once, so the page can call the bridge as soon as initjs has run.
        myAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(rl_content, new RelativeLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView view, String title) {
                        super.onReceivedTitle(view, title);
                    }
                })
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .closeWebViewClientHelper()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    private void initListener() {
        action_bar_back.setOnClickListener(this);
        rl_share.setOnClickListener(this);
        bar_title.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == QbankResource.Id.action_bar_back) {
            finish();
        } else if (v.getId() == QbankResource.Id.rl_share) {
            share();
        }else if (v.getId() == QbankResource.Id.bar_title) {
            // mHits slides left each tap so it holds the last three tap times. Because it starts
            // as zeros, at least three taps are needed. Taps at 1000, 1200 and 1400 ms give 1000
            // >= 1400 - 500 = 900, so the URL is copied; taps at 1000, 1300 and 1700 give 1000 <
            // 1200 and nothing happens.
            System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
            //把手机开机（通电后）至今的毫秒数 赋值给数组的最后一个元素
            mHits[mHits.length - 1] = SystemClock.uptimeMillis();
            //判断连续三次点击时，数组里第一个击打记录是否是500毫秒之内产生的
            if (mHits[0] >= (SystemClock.uptimeMillis() - 500)) {
                copyUrl(url);
            }
        }
    }

    /**
     * shareType 0 selects the ranking-list view; any other value selects the big-data view. A null
     * view means the page has not yet sent data for that type.
     */
    private void share() {
        if (shareType == 0){
            if (shareMockRankListView != null) {
                shareImgHelper.shareViewImage(shareMockRankListView, "share_rank_list_img.png");
            } else {
                showToast("页面还没有准备好");
            }
        } else {
            if (shareMockRankBigDataView != null){
                shareImgHelper.shareViewImage(shareMockRankBigDataView,"share_rank_bigdata_img.png");
            } else {
                showToast("页面还没有准备好");
            }
        }
    }

    private void initjs() {
        // The page reaches the MockRankJsBridge methods through the JavaScript name "mockRankJs".
        myAgentWeb.getJsInterfaceHolder().addJavaObject("mockRankJs", new MockRankJsBridge(this));
    }

    public class MockRankJsBridge {
        Context context;

        public MockRankJsBridge(Context context) {
            this.context = context;
        }

        /**
         * WebView calls JavascriptInterface methods off the main thread, so all parsing and view
         * changes are posted with runOnUiThread.
         */
        @JavascriptInterface
        public void setMockListShareData(final String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "setMockListShareData-----" + json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MockRankVo mockRankVo = new Gson().fromJson(json, MockRankVo.class);
                    // The share button is shown only when the list has at least 10 entries. With
                    // fewer entries, or a null list, the button is hidden but any earlier
                    // shareMockRankListView is kept.
                    if (mockRankVo.getBs() != null && mockRankVo.getBs().size() >= 10) {
                        rl_share.setVisibility(View.VISIBLE);
                        shareMockRankListView = shareMockRankListUtils.createShareView(mockRankVo,classify_id);
                        // Both bridge methods share this one container, so only the view from the
                        // latest call stays attached, though the other field still holds its view.
                        fl_share_view_content.removeAllViews();
                        fl_share_view_content.addView(shareMockRankListView);
                    }else {
                        rl_share.setVisibility(View.GONE);
                    }
                }
            });

        }

        @JavascriptInterface
        public void setMockBigDataShareData(final String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "setMockBigDataShareData-----" + json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MockBigDataVo mockBigDataVo = new Gson().fromJson(json, MockBigDataVo.class);
                    shareMockRankBigDataView = shareMockRankBigDataUtils.createShareView(mockBigDataVo,classify_id,pageType);
                    fl_share_view_content.removeAllViews();
                    fl_share_view_content.addView(shareMockRankBigDataView);
                }
            });
        }

        /**
         * Records which tab the page is showing, so later presses of rl_share share the matching
         * view.
         */
        @JavascriptInterface
        public void onPageChange(final String json) {
            com.tencent.mars.xlog.Log.e("qbank_mock_rank", "onPageChange-----" + json);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MockChangeTypeVo mockChangeTypeVo = new Gson().fromJson(json, MockChangeTypeVo.class);
                    shareType = mockChangeTypeVo.getType();
                }
            });
        }
    }


    /**
     * filePath is the image that ShareImgHelper produced for the view passed to shareViewImage.
     */
    @Override
    public void onSuccess(String filePath) {
        QbankJumpUtils.jumpToShareImage(this, filePath, null);
    }

    @Override
    public void onError() {

    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

    };

    /**
     * The URL is stored as a URI clip with the label "copy from mock", not as plain text.
     */
    private void copyUrl(String url) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        Uri content_url = Uri.parse(url);
        cm.setPrimaryClip(ClipData.newUri(getContentResolver(), "copy from mock", content_url));
    }
}
