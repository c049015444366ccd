/*
 * Shows a pushed notice page in a WebView, addressed by the integer id in the launch intent. The
 * BaseActivity hooks split the work: initResources builds the URL from the id, initView binds the
 * views, and initOpration sets up and loads the WebView with that URL. initOpration depends on url
 * having been built before it runs. A retry button reloads the same URL when the network is
 * available, and the WebView's resume, pause and destroy follow the activity's lifecycle.
 */
package duia.com.ssx.jpush;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.ToastUtil;

/**
 * 接收推送过来的url网页
 */
public class JushWebActivity extends BaseActivity {
	WebView webView;
	RelativeLayout noNetLayout;
	private Button retryButton;
	private int pageId;
	private ImageView rightIcon;
	private TextView titleView;
	private TextView rightText;
	private LinearLayout backLayout;

	/**
	 * Three base addresses exist, and serveLine picks which one buildUrl joins to the page id.
	 */
	private static final String domain = "http://api.school.example/appMsg/view/";

	private static final String testUrl = "http://api.test.school.example/appMsg/view/";

	private static final String rdUrl = "http://api.rd.school.example/appMsg/view/";
	/**
	 * Fixed at 1, so buildUrl always uses domain.
	 */
	private static final int serveLine = 1;
	private String url = "";
	private JushWebActivity self;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_web_lecture);
		this.self = this;
	}

	@Override
	public void initResources() {
		// A missing id defaults to -1, which is still appended to the URL.
		pageId = getIntent().getIntExtra("id", -1);
		buildUrl(pageId);
	}

	@Override
	public void initView() {
		this.rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		this.titleView = (TextView) findViewById(R.id.bar_title);
		this.rightText = (TextView) findViewById(R.id.tv_bar_right);
		this.backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
		this.retryButton = (Button) findViewById(R.id.againbutton);
		this.webView = (WebView) findViewById(R.id.webView);
		this.noNetLayout = (RelativeLayout) findViewById(R.id.nonetwork_layout);

	}

	@Override
	public void initOpration() {
		rightText.setVisibility(View.VISIBLE);
		// The right-hand text is made visible and then hidden, so it ends up gone.
		rightText.setVisibility(View.GONE);
		titleView.setText("重要通知");
		rightIcon.setVisibility(View.GONE);
		configureWebView(url); // 初始化加载webview
	}

	@Override
	public void initListener() {
		retryButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.action_bar_back:
			finish();
			break;
		case R.id.againbutton:
			// Retry hides the no-network layout and reloads only when the network is up. Otherwise
			// it shows a toast and leaves the layout as it is.
			if (NetworkUtils2.isNetworkAvailable(self)) {
				noNetLayout.setVisibility(View.GONE);
				webView.loadUrl(url);
			} else {
				ToastUtil.show(self, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
			}
			break;

		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(String urlString) {
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true); // 根据内容适配
		webView.getSettings().setSupportZoom(true); // 支持缩放
		webView.getSettings().setUseWideViewPort(true);// 自适应
		// Starts at 25 percent scale. Together with wide viewport and overview mode, this fits
		// wide pages to the screen.
		webView.setInitialScale(25);
		webView.getSettings().setUseWideViewPort(true);
		// 3.0以上启用内置缩放并隐藏缩放控件
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
		}
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// The cache mode is chosen once, at setup: with no network the page loads only from cache,
		// and a later retry keeps that mode.
		if (NetworkUtils2.isNetworkAvailable(self)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
		webView.loadUrl(urlString);
		webView.setWebViewClient(new JushWebViewClient(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed and the reference is cleared, so any later use of webView in
		// this activity would fail.
		webView.destroy();
		webView = null;
	}

	private void buildUrl(int id) {
		switch (serveLine) {
		case 1:
			// With id 57, url becomes domain followed by "57".
			url = domain + id;
			break;
		case 2:
			url = rdUrl + id;

			break;
		case 3:
			url = testUrl + id;
			break;
		default:
			break;
		}
	}

}
