/*
 * Shows a pushed message as a web page, identified by the htmlID extra. When the screen opens, the
 * message is recorded in JPushMsgDao and the page is loaded if a network is available; otherwise
 * the no-network layout is shown and the retry button loads the page later. The right title-bar
 * button starts a MessageLoadTask with the message's image URL, rate-limited by requesting and
 * lastClickTime. The bt_webmessage button reports the click and opens the chat SDK's
 * customer-service screen. initResources must run before initOpration, because it creates msgDao
 * and fills the values that initOpration stores.
 */
package duia.com.ssx.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.xn.ChatSdk;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.config.ImageUrlCache;
import duia.com.ssx.db.JPushMsgDao;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;
import duia.com.ssx.utils.ToastUtil;

import java.util.HashSet;
import java.util.Set;

/***
 * 消息推送的布局的页面
 */

public class WebMessageShowActivity extends BaseActivity {
    private ImageView rightIcon;
    WebView webView;
    private TextView titleView;
    private TextView rightText;
    private LinearLayout backLayout;
    RelativeLayout noNetworkLayout;
    private Button retryButton;
    private WebMessageShowActivity activity;
    /**
     * htmlId falls back to 1 and sku to 0 when the intent lacks them.
     */
    int htmlId, sku;
    String title;
    private long startTime;
    private String pageUrl;
    private RelativeLayout rightLayout;
    private Button xnButton;
    private JPushMsgDao msgDao;
    private String imgUrl;
    /**
     * Static, so it is shared by every instance of this activity. Each task started from the right
     * button is added to it.
     */
    static Set<MessageLoadTask> runningTasks = new HashSet<MessageLoadTask>();
    private MessageLoadTask task;
    /**
     * False until the first right-button click; that first click skips the time check below.
     */
    boolean requesting;
    private Handler handler = new Handler();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_messageshow);
        activity = this;
    }

    @Override
    public void initView() {
        rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
        titleView = (TextView) findViewById(R.id.bar_title);
        rightText = (TextView) findViewById(R.id.tv_bar_right);
        backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
        retryButton = (Button) findViewById(R.id.againbutton);
        webView = (WebView) findViewById(R.id.msgwebView);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
        noNetworkLayout.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.getLayoutParams().width = NetworkUtils2.dip2px(this, 20.0F);
        rightIcon.getLayoutParams().height = NetworkUtils2.dip2px(this, 20.0F);
        rightIcon.setImageResource(R.drawable.feixiang2x);
        titleView.setText("重要通知");
        xnButton = (Button) findViewById(R.id.bt_webmessage);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
    }

    @Override
    public void initListener() {
        retryButton.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        rightLayout.setOnClickListener(this);
        xnButton.setOnClickListener(this);
    }

    @Override
    public void initOpration() {
        PreferenceUtils.getString(this, "TAB_CHOOSE", "MIDDLE");
        // The message id and its details are recorded before the page loads, using the values read
        // in initResources.
        msgDao.addMsgInfo(htmlId);
        msgDao.addMsg(htmlId, sku, title, startTime, imgUrl);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The path is "view/" plus the id, so htmlId 7 gives getMessageUrl("view/7").
        pageUrl = ImageUrlCache.getInstance().getMessageUrl("view/" + htmlId);
        // Offline, nothing is loaded; a toast and the no-network layout show, and the retry
        // button loads it later.
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            webView.loadUrl(pageUrl);
        } else {
            ToastUtil.show(activity, getResources().getString(R.string.ssx_no_net), 0);
            webView.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        }
        webView.setWebViewClient(new MessageWebViewClient(this));
    }

    @Override
    public void initResources() {
        Intent intent = getIntent();
        htmlId = intent.getIntExtra("htmlID", 1);
        sku = intent.getIntExtra("sku", 0);
        imgUrl = intent.getStringExtra("img");
        // A missing image extra becomes the literal text "null", so msgDao.addMsg and
        // MessageLoadTask always get a non-null string.
        if (imgUrl == null) {
            imgUrl = "null";
        }
        title = intent.getStringExtra("title");
        // The time this screen was opened, stored with the message by addMsg.
        startTime = System.currentTimeMillis();
        msgDao = new JPushMsgDao(this);
    }

    /**
     * Time of the last accepted right-button click after the first one; it starts at 0.
     */
    private long lastClickTime = 0L;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_bar_back:
                finish();
                break;
            case R.id.rl_right:
                // The first click always runs and sets requesting, even when offline. Later clicks
                // are accepted only when more than 2000 ms have passed since lastClickTime. For
                // example, clicks at 10000, 10500, 11000 and 13000 ms give: the first runs; 10500
                // passes because 10500−0 > 2000; 11000 is ignored (500 ms); 13000 passes (2500
                // ms).
                if (!requesting) {
                    requesting = true;
                    if (NetworkUtils2.isNetworkAvailable(this)) {
                        task = new MessageLoadTask(this);
                        runningTasks.add(task);
                        task.execute(imgUrl);
                    } else {
                        showToast(R.string.no_net);
                    }
                    return;
                }
                long ntime = System.currentTimeMillis();

                if (ntime - lastClickTime > 2000) {
                    lastClickTime = ntime;
                    if (NetworkUtils2.isNetworkAvailable(this)) {
                        task = new MessageLoadTask(this);
                        runningTasks.add(task);
                        task.execute(imgUrl);
                    } else {
                        showToast(R.string.no_net);
                    }
                }

                break;
            case R.id.bt_webmessage://小能客服
                new ApiClient().reportConsultClick(htmlId, handler);
                // The "menu" preference selects the online parameter: "middle" reads XIAONENG_ZJ,
                // and anything else, including the default "primary", reads XIAONENG_CJ.
                String mark = PreferenceUtils.getString(SoftApplication.instance, "menu", "primary");
                String xnId;
                if ("middle".equals(mark)) {
                    //获取在线设置,中级
                    xnId = MobclickAgent.getConfigParams(this, "XIAONENG_ZJ");
                } else {
                    //获取在线设置,初级
                    xnId = MobclickAgent.getConfigParams(this, "XIAONENG_CJ");
                }
                // A null or empty online value falls back to a fixed id, so the chat always gets a
                // non-empty xnId.
                if (xnId == null || xnId.equals("")) {
                    xnId = "XN_SETTING_ID_PLACEHOLDER";
                }
                Bundle barBundle = new Bundle();
                Bundle intentBundle = new Bundle();
                // The colours are ARGB ints: a fully opaque teal bar with white title text.
                barBundle.putInt("barlayoutcolor", 0xff37c4b7);//布局颜色
                barBundle.putInt("bartitlecolor", 0xffffffff);//字体颜色
                barBundle.putInt("baroverimg", R.drawable.over);//右侧结束图标
                barBundle.putInt("barbackimg", R.drawable.ssx_topreturn);//返回的图标
                barBundle.putBoolean("bbtvisible", false);//右侧按钮
                intentBundle.putString("xnId", xnId);
                intentBundle.putString("groupName", "报班咨询");
                // Style, parameters and mode are all set before startChat, which opens the chat
                // screen with them.
                ChatSdk.setTitleBarStyle(barBundle);//设置标题栏样式
                ChatSdk.setChatParams(intentBundle);//设置客服参数
                ChatSdk.setChatMode(0);//设置客服界面
                ChatSdk.startChat(this);//启动客服界面
                break;
            case R.id.againbutton:
                //重试
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    noNetworkLayout.setVisibility(View.GONE);
                    // The WebView is shown again because initOpration hid it when the first load
                    // ran offline.
                    webView.setVisibility(View.VISIBLE);
                    webView.loadUrl(pageUrl);
                } else {
                    ToastUtil.show(activity, getResources().getString(R.string.ssx_no_net), 0);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            webView.destroy();
            webView = null;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        webView.onPause();
    }
}
