/*
 * Shows the teacher introduction page from the URL held by ImageUrlCache. A retry button reloads
 * it once a network is available. When the intent's "hongbao" extra is true, the chat SDK's screen
 * is opened straight away during initResources. On every resume, the page's showDott JavaScript
 * function is called to show or hide a red dot, depending on dotState.
 */
package duia.com.ssx.activity.main;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdanix.xn.ChatSdk;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.config.ImageUrlCache;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.ToastUtil;

/**
 * 教师介绍页面
 */
public class WebTeacherActivity extends BaseActivity {
    ImageView backIcon;
    WebTeacherActivity activity;
    WebView webView;
    RelativeLayout noNetworkLayout;
    private Button retryButton;
    Animation alphaAnim;
    long lastTime = 0L;
    /**
     * Read only by updateDotState; any value above 0 shows the dot, and 0 or below hides it.
     */
    private int dotState = 0;
    Handler handler = new Handler();

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_web_teacher);
        activity = this;
    }

    @Override
    public void initResources() {
        alphaAnim = AnimationUtils.loadAnimation(activity, R.anim.alpha_show_long);
        // This runs during start-up, before the views are set up, so the chat screen opens on top
        // of this page right away.
        if (this.getIntent().getBooleanExtra("hongbao", false)) {
            ChatSdk.startChat(activity);
        }
    }

    @Override
    public void initView() {
        backIcon = (ImageView) findViewById(R.id.iv_back);
        retryButton = (Button) findViewById(R.id.againbutton);
        webView = (WebView) findViewById(R.id.webView);
        noNetworkLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);
    }

    @Override
    public void initOpration() {
        loadTeacherPage();
    }

    private void loadTeacherPage() {
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With a network the default cache policy is used; without one, cached content is
        // preferred, so a previously visited page can still appear.
        if (NetworkUtils2.isNetworkAvailable(activity)) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//有网络，使用默认缓存策略
        } else {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//无网络,使用cache
        }
        webView.loadUrl(ImageUrlCache.getInstance().getTeacherUrl());
        // The client receives this activity; webView and noNetworkLayout are package-private, so
        // classes in this package can reach them.
        webView.setWebViewClient(new TeacherWebViewClient(WebTeacherActivity.this));
    }

    @Override
    public void initListener() {
        backIcon.setOnClickListener(this);
        retryButton.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.againbutton:
                //重试
                if (NetworkUtils2.isNetworkAvailable(activity)) {
                    noNetworkLayout.setVisibility(View.GONE);
                    // The retry path hides the back icon as well as the no-network layout before
                    // reloading the same teacher URL.
                    backIcon.setVisibility(View.GONE);
                    webView.loadUrl(ImageUrlCache.getInstance().getTeacherUrl());
                } else {
                    ToastUtil.show(activity, getResources().getString(R.string.ssx_no_net), 0);
                }
                break;
            case R.id.iv_back:
                activity.finish();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        updateDotState();
        MobclickAgent.onPageStart("WebTeacherActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("WebTeacherActivity");
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
        webView = null;
    }

    /**
     * Called from onResume. The javascript: URL runs showDott in whatever page is currently
     * loaded, passing 1 to show the dot or 0 to hide it.
     */
    final void updateDotState() {
        if (dotState > 0) {
            webView.loadUrl("javascript:showDott(1)");//显示红点
        } else {
            webView.loadUrl("javascript:showDott(0)");//取消红点
        }
    }


}
