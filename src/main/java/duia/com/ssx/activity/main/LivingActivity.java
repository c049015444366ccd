/*
 * Live classroom screen: it loads the live page for the intent's LivingVideo_Id in a WebView with
 * JavaScript and plugins on, and holds a full wake lock while resumed so the screen stays on. A
 * chat icon picks its picture and action from the DUIA_CHAT preference: QQ opens QQ, EMChat does
 * nothing, and XNChat or any other value opens ChatSdk. A red-envelope icon also opens ChatSdk,
 * and a swing animation for it is assembled at start. chatClicked links the click handlers to
 * onPause, which reloads the page only when the user left for something other than the chat.
 */
package duia.com.ssx.activity.main;

import android.os.Handler;
import android.os.PowerManager;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdanix.kj.kjb.utils.CommonUtils;
import com.evdanix.xn.ChatSdk;
import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.utils.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播课堂页面
 *
 */
public class LivingActivity extends BaseActivity {

	private TextView titleBar;// 标题
	private TextView backTitle;// 返回
	private TextView rightText;// 右侧文字
	private ImageView rightIcon;// 右侧图片
	private ImageView qqIcon;// 聊天
	private ImageView hongbaoIcon;// 红包
	private LinearLayout backLayout;// 返回布局

	WebView webView;
	private String livingId;
	Handler handler;

	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	/**
	 * Set whenever the chat room is opened and cleared on each resume; onPause reloads the page
	 * only while it is false.
	 */
	private boolean chatClicked = false;

	com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();

	/**
	 * Cleared when the red-envelope icon is tapped; nothing in this class reads it back.
	 */
	boolean hongbaoEnabled = true;
	/**
	 * Time of the last chat launch in milliseconds, used by openChatRoom to throttle repeated
	 * taps.
	 */
	private long lastChatTime = 0;
	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_living);
		// The wake lock is created here because onResume acquires it, so it must exist before the
		// first resume.
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
	}

	@Override
	public void initResources() {
		livingId = getIntent().getStringExtra("LivingVideo_Id");
		handler = new LivingHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		chatClicked = false;
		// Paired with the release in onPause, so the screen stays on only while this page is in
		// front.
		wakeLock.acquire();
		MobclickAgent.onPageStart("LivingActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		wakeLock.release();
		if(!chatClicked) {
			// Reloading the page when the user leaves for anything but the chat room restarts it
			// on return.
			webView.reload();
		}
		dismissProgressDialog();
		MobclickAgent.onPageEnd("LivingActivity");
		MobclickAgent.onPause(this);
	};

	@Override
	public void initView() {

		titleBar = (TextView) findViewById(R.id.bar_title);
		backTitle = (TextView) findViewById(R.id.back_title);
		rightText = (TextView) findViewById(R.id.tv_bar_right);
		rightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		backLayout = (LinearLayout) findViewById(R.id.action_bar_back);
		qqIcon = (ImageView) findViewById(R.id.iv_qq);
		hongbaoIcon = (ImageView) findViewById(R.id.iv_hongbao);

		webView = (WebView) findViewById(R.id.webView);

	}

	@Override
	public void initOpration() {
		titleBar.setText("直播课堂");
		rightIcon.setVisibility(View.INVISIBLE);
		backTitle.setText("  ");

		// 直播课堂---qq/环信切换
		String VipKey = PreferenceUtils.getString(getApplicationContext(),
				"DUIA_CHAT", "QQ");
		if ("EMChat".equals(VipKey)) {
			qqIcon.setImageResource(R.drawable.baoban_huanxin);
		} else if ("QQ".equals(VipKey)) {
			qqIcon.setImageResource(R.drawable.qq);
		} else if ("XNChat".equals(VipKey)) {
			qqIcon.setImageResource(R.drawable.baoban_huanxin);
		} else {
			qqIcon.setImageResource(R.drawable.baoban_huanxin);
		}
		qqIcon.setVisibility(View.VISIBLE);

		LogUtils.e("直播课堂的地址：http://www.live-classroom.example/videoLive/go/" + livingId);

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.setWebChromeClient(new WebChromeClient());
		webView.loadUrl("http://www.live-classroom.example/videoLive/go/" + livingId);
		webView.setWebViewClient(new LivingWebViewClient(LivingActivity.this));

	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		dismissProgressDialog();
		super.onDestroy();
	}

	@Override
	public void initListener() {
		backLayout.setOnClickListener(LivingActivity.this);
		qqIcon.setOnClickListener(LivingActivity.this);
		hongbaoIcon.setOnClickListener(LivingActivity.this);
		hongbaoIcon.setVisibility(View.VISIBLE);
		startHongbaoAnimation();
	}

	@Override
	public void onBackPressed() {
		dismissProgressDialog();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both ids share this case; the back button reloads the page and finishes before the chat
		// logic below is reached.
		case R.id.iv_qq:
		case R.id.action_bar_back:
			if(v.getId() == R.id.action_bar_back) {
				webView.reload();
				finish();
				break;
			}
			String VipKey = PreferenceUtils.getString(getApplicationContext(),
					"DUIA_CHAT", "QQ");
			if ("EMChat".equals(VipKey)) { // 环信，去掉
			} else if ("QQ".equals(VipKey)) { // QQ聊天
				Map<String, String> map2 = new HashMap<String, String>();
				map2.put("Where", "ZhiBoKeTang_SSX");
				MobclickAgent.onEvent(this, "QQChat", map2);
				CommonUtils.openQQ(LivingActivity.this);
			} else if ("XNChat".equals(VipKey)) {
				chatClicked = true;
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("Where", "ZhiBoKeTang_SSX");
				MobclickAgent.onEvent(this, "XNChat", map1);
				openChatRoom();
			} else {
				chatClicked = true;
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("Where", "ZhiBoKeTang_SSX");
				MobclickAgent.onEvent(this, "XNChat", map1);
				openChatRoom();
			}
			break;
		case R.id.iv_hongbao:
			// The red-envelope tap goes straight to the chat room, without the preference check or
			// analytics event.
			hongbaoEnabled = false;
			openChatRoom();
			break;
		}
	}

	/**
	 * Calls closer than 2000 ms apart open the chat only once; e.g. taps at t and t+1500 ms open
	 * one chat, and a third tap at t+2500 ms opens another. Because lastChatTime starts at 0, the
	 * first tap always opens it.
	 */
	private void openChatRoom() {
		chatClicked = true;
		long now=System.currentTimeMillis();
		if(now-lastChatTime>2000) {
			lastChatTime = now;
			ChatSdk.startChat(LivingActivity.this);
		}
	}

	private void startHongbaoAnimation() {
		// Each swing turns 0 to 45 over 50 ms, 45 to -45 over 100 ms and -45 to 0 over 50 ms, so
		// one swing takes 200 ms.
		com.nineoldandroids.animation.ObjectAnimator animator11 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{0, 45});
		animator11.setDuration(50L);
		animator11.setInterpolator(new DecelerateInterpolator());
		com.nineoldandroids.animation.ObjectAnimator animator12 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{45, -45});
		animator12.setDuration(100L);
		animator12.setInterpolator(new AccelerateDecelerateInterpolator());
		com.nineoldandroids.animation.ObjectAnimator animator13 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{-45, 0});
		animator13.setDuration(50L);
		animator13.setInterpolator(new DecelerateInterpolator());

		com.nineoldandroids.animation.ObjectAnimator animator21 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{0, 45});
		animator21.setDuration(50L);
		animator21.setInterpolator(new DecelerateInterpolator());
		com.nineoldandroids.animation.ObjectAnimator animator22 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{45, -45});
		animator22.setDuration(100L);
		animator22.setInterpolator(new AccelerateDecelerateInterpolator());
		com.nineoldandroids.animation.ObjectAnimator animator23 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{-45, 0});
		animator23.setDuration(50L);
		animator23.setInterpolator(new DecelerateInterpolator());

		com.nineoldandroids.animation.ObjectAnimator animator31 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{0, 45});
		animator31.setDuration(50L);
		animator31.setInterpolator(new DecelerateInterpolator());
		com.nineoldandroids.animation.ObjectAnimator animator32 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{45, -45});
		animator32.setDuration(100L);
		animator32.setInterpolator(new AccelerateDecelerateInterpolator());
		com.nineoldandroids.animation.ObjectAnimator animator33 = com.nineoldandroids.animation.ObjectAnimator.ofFloat(hongbaoIcon, "rotation", new float[]{-45, 0});
		animator33.setDuration(50L);
		animator33.setInterpolator(new DecelerateInterpolator());
		// Only the last of the nine steps has the end listener, so it fires once the whole 600 ms
		// sequence is done.
		animator33.addListener(new HongbaoAnimEndListener(LivingActivity.this));

		// Only assembles the sequence; nothing in this method starts the set.
		animatorSet.playSequentially(animator11, animator12, animator13, animator21, animator22, animator23, animator31, animator32, animator33);

		// Sends message 2 to the LivingHandler after 2000 ms.
		handler.sendEmptyMessageDelayed(2, 2000);

	}
}
