/*
 * Shows the privacy statement in a WebView, preferring the live page and keeping a copy in
 * app-private storage for offline use. When the network is up, initOpration loads the remote page,
 * deletes the stored copy and calls downloadPrivacy, which encodes the URL and downloads it to the
 * same path. Without network it loads that stored file, or hides the WebView and shows an error
 * image when no copy exists. initOpration uses the views found in initView, so initView must run
 * first.
 */
package duia.com.ssx.activity.login;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.FileUtils2;
import duia.com.ssx.utils.NetworkUtils2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PrivacyActivity extends BaseActivity {

	private WebView webView;
	private TextView barTitle;
	private TextView backTitle;
	private ImageView rightIcon;
	private LinearLayout backLayout;
	private ImageView connErrorImage;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_privacy);
	}

	@Override
	public void initResources() {

	}

	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.webView);
		barTitle = (TextView) findViewById(R.id.bar_title);
		backTitle = (TextView) findViewById(R.id.back_title);
		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
		connErrorImage = (ImageView) findViewById(R.id.conn_error_img);
	}

	@Override
	public void initOpration() {

		barTitle.setText("隐私声明");
		backTitle.setText("返回");
		rightIcon.setVisibility(View.GONE);
		// Turning off the app cache and using LOAD_NO_CACHE makes each online visit fetch the page
		// again instead of reusing a WebView copy, so the offline fallback comes only from the
		// downloaded file.
		webView.getSettings().setAppCacheEnabled(false);
		webView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new PrivacyWebViewClient(this));

		// This directory and file name must match the path built in downloadPrivacy, because the
		// download writes there and the offline branch reads from there.
		String privacy_dir = getFilesDir().getAbsolutePath()
				+ "/ZCSSX/privacy";
		String target_sdcard_path = privacy_dir + "/appprivate_ssx.jsp"; // 隐私声明页面在应用私有目录的存放位置

		// 有网的情况下
		if (NetworkUtils2.isNetworkAvailable(PrivacyActivity.this)) {
			// web加载网络
			webView.loadUrl("http://www.privacy-host.example/resources/common/appprivate_ssx.jsp");
			connErrorImage.setVisibility(View.GONE);
			// 下载本地
			if (FileUtils2.exists(target_sdcard_path)) {
				// The download runs only when the deletion succeeds. If deletion fails, the old
				// copy stays and no new one is fetched this time.
				if (FileUtils2.deleteFile(target_sdcard_path)) {
					downloadPrivacy("http://www.privacy-host.example/resources/common/appprivate_ssx.jsp");
					// This is logged right after the download is started, not when it finishes;
					// PrivacyDownloadCallback receives the outcome.
					LogUtils.e("删除本地隐私声明成功--------------------------------------");
				} else {
					LogUtils.e("删除本地隐私声明失败--------------------------------------");
				}
			} else {
				downloadPrivacy("http://www.privacy-host.example/resources/common/appprivate_ssx.jsp");
			}
		} else {
			if (FileUtils2.exists(target_sdcard_path)) {
				webView.loadUrl("file:///" + target_sdcard_path);
				connErrorImage.setVisibility(View.GONE);
			} else {
				// With no network and no stored copy, only the error image stays visible.
				webView.setVisibility(View.GONE);
				connErrorImage.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Saves the page at url to the fixed private path that the offline branch of initOpration
	 * reads.
	 */
	private void downloadPrivacy(String url) {

		String target_sdcard_path = getFilesDir().getAbsolutePath()
				+ "/ZCSSX/privacy/appprivate_ssx.jsp";

		String privacy_dir = getFilesDir().getAbsolutePath()
				+ "/ZCSSX/privacy";
		if (FileUtils2.createDirs(privacy_dir)) {

		}
		try {
			url = URLEncoder.encode(url, "utf-8");
			url = url.replaceAll("\\+", "%20");// 将替换 URLEncoder 用类似的规则编码的值
			url = url.replaceAll("%3A", ":").replaceAll("%2F", "/");// 将%3A解码为：
																	// ，将%2F解码为/
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.download(url, target_sdcard_path, true,new PrivacyDownloadCallback(this));
	}

	@Override
	public void initListener() {

		backLayout.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			this.finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PrivacyActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PrivacyActivity");
		MobclickAgent.onPause(this);
	}
}
