/*
 * Shows a cached lecture page in a WebView; the page address and title come from the "lecturePath"
 * and "lectureName" intent extras. setupWebView enables JavaScript and file access and picks the
 * cache mode from network availability before loading the page. The back bar finishes the screen.
 * The reload button hides the no-network layout and reloads the same path, but only when a network
 * is available; otherwise it shows a toast.
 */
package duia.com.ssx.activity.cache;

import android.content.Intent;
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
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.ToastUtil;

/**
 * @功能：观看缓存讲义界面
 */
public class ShowCacheLectureActivity extends BaseActivity {
	
	private LinearLayout actionBarBack;//返回控件布局
	private TextView titleText;
	private ImageView rightIcon;
	private TextView rightText;
	private TextView backText;
	
	WebView webView;//讲义的webView
	private String lectureName;
	private String lecturePath;
	RelativeLayout noNetworkLayout;//断网以后的展示的提示界面布局
	private Button reloadButton;//断网时候的刷新按钮
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_show_cache_lecture);
	}

	@Override
	public void initResources() {
		Intent intent = this.getIntent();
		lectureName = intent.getStringExtra("lectureName");
		lecturePath = intent.getStringExtra("lecturePath");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/**友盟统计  自定义页面*/
		MobclickAgent.onPageStart("ShowCacheLectureActivity"); 
		/**友盟统计  基本页面*/
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		/**友盟统计  自定义页面*/
		MobclickAgent.onPageEnd("ShowCacheLectureActivity"); 
		/**友盟统计  基本页面*/
		MobclickAgent.onPause(this);
	}

	@Override
	public void initView() {
		titleText = (TextView) findViewById(R.id.bar_title);//actionbar标题
		backText = (TextView) findViewById(R.id.back_title);
		rightText = (TextView) findViewById(R.id.tv_bar_right);
		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		actionBarBack = (LinearLayout) findViewById(R.id.action_bar_back);
		
		webView = (WebView) findViewById(R.id.cache_webview);
		reloadButton = (Button)findViewById(R.id.againbutton);
		noNetworkLayout = (RelativeLayout)findViewById(R.id.nonetwork_layout);
	}

	@Override
	public void initOpration() {
		rightIcon.setVisibility(View.INVISIBLE);
		backText.setText("返回");
		titleText.setText(lectureName);
		rightText.setVisibility(View.INVISIBLE);
		// lecturePath has to be read from the intent in initResources before this runs; it is used
		// both for the first load and for reloads.
		setupWebView(lecturePath);
	}

	@Override
	public void initListener() {
		actionBarBack.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.againbutton:
			//判断网络
			if (NetworkUtils2.isNetworkAvailable(this)) {
				noNetworkLayout.setVisibility(View.GONE);
				webView.loadUrl(lecturePath);
			} else {
				ToastUtil.show(ShowCacheLectureActivity.this, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	
	/**初始化WebView*/
	private void setupWebView(String lecturePath) {
		//使支持Js
		webView.setWebChromeClient(new WebChromeClient());
		webView.getSettings().setJavaScriptEnabled(true);
		//使支持访问本地文件
		webView.getSettings().setAllowFileAccess(true);
		//设置默认编码
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Online, the normal cache rules apply. Offline, LOAD_CACHE_ELSE_NETWORK serves cached
		// copies of the page whether or not they have expired.
		if (NetworkUtils2.isNetworkAvailable(this)) {
			webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}
		webView.loadUrl(lecturePath);
		//使在本应用内跳转而不是系统去调用外部浏览器
		webView.setWebViewClient(new LectureWebViewClient(this));
	}
	
}
