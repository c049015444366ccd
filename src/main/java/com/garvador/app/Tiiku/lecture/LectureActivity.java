/*
 * Shows one lecture page in a WebView and tracks how far the reader has scrolled, as a fraction of
 * the scrollable height. It hands that fraction back to the calling activity when the reader
 * leaves by back or the menu. onCreate reads the title, URL and starting fraction from the intent
 * extras and starts loading. When the page finishes, LoadProgress measures the height off the UI
 * thread, scrolls to the starting fraction and sets isLoadSuccess. Only then does ScrollHandler
 * turn scroll positions into the action-bar percentage, the window progress bar and the returned
 * fraction.
 */
package com.garvador.app.Tiiku.lecture;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.garvador.app.Tiiku.WidgetFrameInterface;
import com.garvador.app.Tiiku.lecture.Widget.MyWebView;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class LectureActivity extends SherlockActivity implements WidgetFrameInterface{
	private MyWebView webView = null;
	private TextView textViewPercentage;
	
	private String key_scroll_y = "key_scroll_y";
	private String shared_pref = "lecture_shared_pref";
	
	public static final String  FLAG_TITLE="flag_title",
			FLAG_VIEW_URL = "flag_view_url",
			FLAG_PERCENT = "flag_percent";
	private String title = null;
	private String viewURL = null;
	
	/**
	 * Fraction of the scrollable height already read, from 0 to 1. It is seeded from FLAG_PERCENT,
	 * updated on each scroll once loading has succeeded, and returned through FLAG_PERCENT when
	 * the activity finishes.
	 */
	private float percent = 0;
	/**
	 * Stays false until LoadProgress has measured the page, so scroll events during loading do not
	 * overwrite the starting fraction.
	 */
	private boolean isLoadSuccess = false;
	
	private long timeBegin = 0;
	
	/**
	 * Scrollable distance in pixels, or -1 until LoadProgress measures it; it is used both to
	 * restore the position and as the divisor for scroll fractions.
	 */
	private int webHeight = -1;
	
	private ScrollHandler scrollHandler = new ScrollHandler();
	
	private WebChromeClient webChromeClient = new WebChromeClient(){
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// WebView progress runs from 0 to 100 while the window progress bar runs from 0 to
			// 10000, so 50 becomes 5000.
			setProgress(newProgress * 100);
		}
	};
	
	private WebViewClient webViewClient= new WebViewClient(){
		@SuppressLint("NewApi")
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
			// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
			// is requested to keep this task from queueing behind others.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				new LoadProgress().execute();
			else
				new LoadProgress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			
			setSupportProgressBarIndeterminate(false);
			setSupportProgressBarIndeterminateVisibility(false);
			
			Toast.makeText(getApplicationContext(), R.string.string_toast_load_end, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Toast.makeText(getApplicationContext(), R.string.string_toast_load_begin, Toast.LENGTH_SHORT).show();
		}
	};

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.Theme_Sherlock_Light_DarkActionBar);
		// ActionBarSherlock window features: action bar, indeterminate progress
		requestWindowFeature(8L);
		requestWindowFeature(5L);
		super.onCreate(savedInstanceState);
		// Extras are optional: without them the title and URL stay null and percent stays 0, so
		// the page opens at its top.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			title = bundle.getString(FLAG_TITLE);
			viewURL = bundle.getString(FLAG_VIEW_URL);
			percent = bundle.getFloat(FLAG_PERCENT);
		}
		
		setContentView(R.layout.lecture_activity_main);
		getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_bg_black));
		
		// Order matters: initWidgets assigns webView, which initWidgetsData loads into and
		// initWidgetsListener attaches the scroll listener to.
		initDatas();
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		saveWebViewProgress();
		MobclickAgent.onPause(this);
		MobclickAgent.onEventBegin(this, "VIEW_LECTURE", title);
		// Time on the page since onResume, counted in ten-second steps plus one: 25,000 ms gives
		// 25000/10000+1 = 3.
		MobclickAgent.onEvent(this, "VIEW_LECTURE_LENGTH", ""+((System.currentTimeMillis()-timeBegin)/10000+1));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onEventEnd(this, "VIEW_LECTURE", title);
		timeBegin = System.currentTimeMillis();
	}

	@Override
	public void onBackPressed() {
		// Hands the current fraction back to the caller in place of the default back handling.
		Intent intent = new Intent();
		intent.putExtra(FLAG_PERCENT, percent);
		setResult(RESULT_OK, intent);
		finish();
	}

	
	@Override
	public void initDatas() {}

	@Override
	public void initWidgets() {
		webView = (MyWebView) findViewById(R.id.webView1);
		textViewPercentage = new TextView(this);
		
		webView.setBackgroundColor(0xffffffff);
		textViewPercentage.setTextColor(0xff33b5e5);
		
		WebSettings wSet = webView.getSettings();
		wSet.setJavaScriptEnabled(true);
        
		webView.setWebChromeClient(webChromeClient);
		webView.setWebViewClient(webViewClient);
		
		webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        layoutParams.rightMargin = 2;
        getSupportActionBar().setCustomView(textViewPercentage, layoutParams);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        
	}

	@Override
	public void initWidgetsData() {
		// Without a URL extra, a bundled asset page is shown instead.
		if(viewURL != null)
			webView.loadUrl(viewURL);
		else
			webView.loadUrl("file:///android_asset/1.htm");
		if(title != null)
			getSupportActionBar().setTitle(title);
	}

	@Override
	public void initWidgetsListener() {
		setMyWebWiewListener();
	}

	/**
	 * Stores the raw scroll offset in private preferences; the position restored on load comes
	 * from the intent fraction, not from this value.
	 */
	private void saveWebViewProgress(){
		int scrollY = webView.getScrollY();
			
		SharedPreferences sharedPreferences = getSharedPreferences(shared_pref, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(key_scroll_y, scrollY).commit();
	}
	
	private void loadWebWiewToProgress(){
		// Fraction times scrollable height, e.g. 0.25 × 1200 = 300 pixels down.
		int y = (int) (webHeight * percent);
		webView.scrollTo(0, y);
	}

	private void setMyWebWiewListener(){
		MyWebView.OnScrollListener scrollListener = new MyWebView.OnScrollListener() {
			@Override
			public void onScroll(int y) {
				Message message = new Message();
				message.arg1 = y;
				message.arg2 = webHeight;
				// The handler is called directly, so the update runs at once on the thread that
				// reported the scroll rather than through the message queue.
				scrollHandler.handleMessage(message);
			}
		};
		webView.setOnScrollListener(scrollListener);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MENU_COUNT has ordinal 0, so every item with a non-negative id, such as the up button
		// enabled in initWidgets, returns the fraction and closes the activity.
		if(item.getItemId() >= MENU.MENU_COUNT.ordinal()){
			Intent intent = new Intent();
			intent.putExtra(FLAG_PERCENT, percent);
			setResult(RESULT_OK, intent);
			finish();
			return false;
		}
		return true;
	}
	
	private class ScrollHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			try{
				if(msg != null && isLoadSuccess){
					// With y = 300 and a height of 1200, this shows 25.00%, stores 0.25 and sets
					// the progress bar to 300*10000/1200 = 2500 of 10000.
					BigDecimal bigDecimal = new BigDecimal((double)msg.arg1*100/(double)msg.arg2);
					textViewPercentage.setText(bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP)+"%");
					percent = msg.arg1*1.0f/msg.arg2;
					setSupportProgress(msg.arg1*10000/msg.arg2);
				}
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
	
	private enum MENU{
		MENU_COUNT
	}
	
	@SuppressLint("NewApi")
	public void onClickMark(View view){
		// Shows the current clipboard text, if there is any, as a long toast.
		ClipboardManager cbm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		if(cbm.hasText())
			Toast.makeText(getApplicationContext(), cbm.getText(), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Runs after each page finish: it waits in the background for a usable height, then restores
	 * the scroll position on the UI thread.
	 */
	private class LoadProgress extends AsyncTask<Integer, Integer, Boolean>{
		@Override
		protected Boolean doInBackground(Integer... params) {
			webHeight = readWebHeight();
			int reTryAndReTry = 0;
			// Retries up to ten times, 500 ms apart, while the measured height is still negative.
			// The result is then true whatever the height, and false only when the sleep is
			// interrupted.
			while(webHeight < 0 && reTryAndReTry < 10){
				webHeight = readWebHeight();
				reTryAndReTry++;
				try {
					new Thread().sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}
		
		/** The WebView is read on the UI thread, as it must be. */
		private int readWebHeight() {
			// The background thread blocks in get until the UI thread has run the callable; any
			// failure there is rethrown as an unchecked exception.
			FutureTask<Integer> height = new FutureTask<Integer>(new Callable<Integer>() {
				@Override
				public Integer call() {
					// Example: a content height of 2000 at scale 1.5 in an 800-pixel view gives
					// 2200 pixels of scrolling. A page whose content height is still 0 gives a
					// negative value, which the retry loop waits past.
					return (int) (webView.getContentHeight() * webView.getScale() - webView.getHeight());
				}
			});
			runOnUiThread(height);
			try {
				return height.get();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		
		@Override
		protected void onPostExecute(Boolean bl) {
			// Only a completed measurement enables scroll tracking and jumps to the starting
			// fraction.
			if(bl){
				isLoadSuccess = true;
				loadWebWiewToProgress();
				Toast.makeText(getApplicationContext(), R.string.string_toast_to_progress, Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
