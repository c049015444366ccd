/*
 * Runs the home screen, which hosts a sliding menu, a grid of feature shortcuts and one of two
 * fragments, picked by the stored "menu" preference ("primary" or "middle"). onCreate wires views
 * in a fixed order, restores the selected sku through initSku, and registers two broadcast
 * receivers that onDestroy unregisters. Server calls go through ApiClient and report back to
 * serverHandler, which also runs the delayed runnables. Shared state is held partly in preferences
 * ("menu", "is_login", "primaryvip", "middlevip", "saveVip") and partly in the fields TAB_SKU,
 * TAB_CHOOSE, isvip and home_navigation. Switching sku through changeMenu persists the choice,
 * swaps the fragment and reloads the live info and push message for that sku.
 */
package duia.com.ssx.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.evdanix.xn.ChatSdk;
import com.lidroid.xutils.util.LogUtils;
import com.nineoldandroids.animation.AnimatorInflater;
import com.nineoldandroids.animation.AnimatorSet;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.activity.login.LoginActivity;
import duia.com.ssx.activity.slidingmenus.SlidingMenu;
import duia.com.ssx.activity.usercenter.UserCenterActivity;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.ListEntity;
import duia.com.ssx.bean.LiveList;
import duia.com.ssx.config.ImageUrlCache;
import duia.com.ssx.db.JPushMsgDao;
import duia.com.ssx.utils.AnimUtil;
import duia.com.ssx.utils.BitmapLoader;
import duia.com.ssx.utils.CacheUtil;
import duia.com.ssx.utils.ImageCodecUtil;
import duia.com.ssx.utils.IntentUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;
import duia.com.ssx.utils.ToastUtil;
import duia.com.ssx.fragment.MiddleFragment;
import duia.com.ssx.fragment.PrimaryFragment;
import duia.com.ssx.view.SlidingRelativeLayout;
import duia.com.ssx.view.WrapContentViewPager;

import java.io.File;
import java.util.List;

public class HomeActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Half the screen width, computed in initView and applied as the width of ll_line.
	 */
	private int item_width;
	private int mScreenWidth;

	private LinearLayout ll_line;
	private RelativeLayout rl_layout_kjjc;
	private RelativeLayout rl_layout_kjsw;
	private RelativeLayout rl_layout_jjf;
	private RelativeLayout rl_layout_cjfg;

	private WrapContentViewPager pager;
	private TextView tv_bar_right;
	private ImageView iv_bar_right;

	private RelativeLayout rl_right;

	ImageView iv_home_user_pic;

	private LinearLayout action_bar_back;
	private TextView bar_title;
	private RelativeLayout rl_layout_cwgl;

	private SlidingRelativeLayout home;

	public SlidingMenu id_menu;
	RelativeLayout rl_xnpopwindow;
	TextView tv_xnpopwindow;
	private RelativeLayout ll_fr;
	ImageView imgView;

	RelativeLayout rl_push;
	boolean is_login;
	/**
	 * External storage folder for avatar photos; showUserInfo builds the offline avatar path
	 * inside this same folder as "photo" + user_Id + ".jpg".
	 */
	static final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/ZCSSX/picImages/");
	Bitmap head_bitmap;
	Vibrator vibrator;
	/**
	 * Stays false until the first onPause, so onResume sends message 9 only when the screen is
	 * returned to, not on first start.
	 */
	private boolean firstTime;
	/**
	 * Read from the FORCE_UPDATE preference; only the exact string "true" selects a forced update.
	 */
	private String force_update;
	AnimationDrawable animationDrawable;

	private boolean opState;
	private MiddleFragment mfrmi;
	private PrimaryFragment mfrpr;
	private AvatarDownloader msgxnRecevier;
	private XnReceiver xnReceiver;
	private List<LiveList> living_lists;

	@Override
	public void onResume() {
		super.onResume();
		isresume = true;
		// Resetting exitTime means a back press made before leaving never counts as the first of
		// the two-press exit.
		exitTime = 0;

		LogUtils.e("极光:jpushRegistrationID:" + this.getJpushRegistrationID());
		is_login = PreferenceUtils.getBoolean(this, "is_login", false);
		refreshGridView();
		showUserInfo();
		MobclickAgent.onEvent(this, "home");
		MobclickAgent.onPageStart("HomeActivity");
		MobclickAgent.onResume(this);
		getLivingInfo();
		initUmengCanshu();

		// Both fragments are created in initView before onResume can run, so neither getHomeNav
		// call hits a null fragment.
		if (PreferenceUtils.getString(this, "menu", "primary").equals("primary")) {
			home_navigation = mfrpr.getHomeNav();
		} else {
			home_navigation = mfrmi.getHomeNav();
		}
		// The push banner is hidden on every resume; it only reappears through a new push result.
		rl_push.setVisibility(View.GONE);
		if (firstTime) {
			// Zero delay, but still queued, so it runs after onResume finishes.
			serverHandler.sendEmptyMessageDelayed(9, 0);
		}
	}

	/**
	 * Marks that the screen has been paused once, enabling the message 9 path in the next
	 * onResume.
	 */
	public void onPause() {
		super.onPause();
		isresume = false;
		firstTime = true;
		MobclickAgent.onPageEnd("HomeActivity");
		MobclickAgent.onPause(this);
	}

	private void initUpdateVersion() {
		force_update = PreferenceUtils.getString(this, "FORCE_UPDATE", "");
		// The listener is set before the check starts so that the check's result reaches
		// UmengListener.
		UmengUpdateAgent.setUpdateListener(listener);
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(true);
		if ("true".equals(force_update)) {
			UmengUpdateAgent.forceUpdate(this);
		} else {
			UmengUpdateAgent.update(this);
		}
		UmengUpdateAgent.setUpdateCheckConfig(true);

	}

	@Override
	public void onBackPressed() {
		// An open menu takes the back press for itself, so the exit timer is only used while the
		// menu is closed.
		if (id_menu.isOpen()) {
			id_menu.closeMenu();
		} else {
			long currentTime = System.currentTimeMillis();
			// 在2秒内点两次，直接退出，否则就不退出
			if (currentTime - 2000 > exitTime) {
				Toast.makeText(this, R.string.quit_ssx, Toast.LENGTH_SHORT).show();
				exitTime = currentTime;
			} else {
				finish();
			}
		}
	}

	final void refreshGridView() {
		// A new adapter is built each time, so the grid is re-rendered from the current
		// preferences rather than from cached item views.
		gridAdapter = null;
		gridAdapter = new GridAdapter(this);
		gv_home.setAdapter(gridAdapter);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_main);
		// initIntent runs before initSku, so any notification launch uses the field defaults
		// "FIRST" for TAB_CHOOSE and "1" for home_navigation.
		initIntent();
		vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// initView must come before initSlidingMenu, because the latter sets a listener on
		// rl_xnpopwindow, which only initView looks up.
		initView();
		initSlidingMenu();
		// isvip has to be set here, before the unread-message check below reads it.
		isVip(PreferenceUtils.getString(SoftApplication.instance, "menu", "primary"));
		// The count is stored as a string; a non-numeric stored value makes parseInt throw a
		// NumberFormatException.
		int xiaonengCount = Integer.parseInt(PreferenceUtils.getString(this, "xiaonengCount", "0"));

		// The chat popup is only offered to users without VIP for the current sku, and only when
		// the count is above zero.
		if (xiaonengCount > 0 && !isvip) {
			rl_xnpopwindow.setVisibility(View.VISIBLE);
			tv_xnpopwindow.setText("您有" + xiaonengCount + "条新的消息");
		}
		initUpdateVersion();
		initUmengCanshu();
		initGridView();
		initViewListener();
		showUserInfo();
		initViewPager();
		showAnimationSlidingMenu();
		initSku();
		// The DAO is opened last; the message_img click and onDestroy both assume it exists.
		jPushMsgDao = new JPushMsgDao(this);
		this.setBroadCast();
	}

	public void setBroadCast() {
		// Each receiver listens for exactly one action, and RECEIVER_NOT_EXPORTED limits both to
		// broadcasts sent from inside this app.
		myReceiver = new UploadHandler(this);
		msgxnRecevier = new AvatarDownloader(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION);
		registerReceiver(myReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction(Action_xn);
		registerReceiver(msgxnRecevier, filter1, Context.RECEIVER_NOT_EXPORTED);
	}

	private void showAnimationSlidingMenu() {
		// The flag is cleared straight away, so the 1200 ms delayed menu opening happens only on
		// the very first launch.
		boolean isFirstGoToAPP = PreferenceUtils.getBoolean(this, "isFirstGoToAPP", true);
		if (isFirstGoToAPP) {
			LogUtils.e("第一次进入应用");
			PreferenceUtils.putBoolean(this, "isFirstGoToAPP", false);
			serverHandler.postDelayed(new OpenMenuRunnable(this), 1200);
		} else {
			LogUtils.e("不是第一次进入应用");
		}
	}

	private void initSlidingMenu() {
		id_menu = (SlidingMenu) findViewById(R.id.id_menu);
		rl_sliding_menu_switch = (RelativeLayout) findViewById(R.id.rl_sliding_menu_switch);
		rl_primary_zc = (RelativeLayout) findViewById(R.id.rl_primary_zc);
		rl_middle_zc = (RelativeLayout) findViewById(R.id.rl_middle_zc);

		home = (SlidingRelativeLayout) findViewById(R.id.home);

		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		wx_bottom = (LinearLayout) findViewById(R.id.wx_bottom);
		ll_top = (LinearLayout) findViewById(R.id.ll_top);

		iv_sliding_user_pic = (ImageView) findViewById(R.id.iv_sliding_user_pic);
		tv_sliding_user_name = (TextView) findViewById(R.id.tv_sliding_user_name);
		tv_sliding_user_date = (TextView) findViewById(R.id.tv_sliding_user_date);
		rl_sliding_menu_switch.setVisibility(View.VISIBLE);
		rl_sliding_menu_switch.setOnClickListener(this);
		rl_primary_zc.setOnClickListener(this);
		rl_middle_zc.setOnClickListener(this);

		ll_bottom.setOnClickListener(this);
		wx_bottom.setOnClickListener(this);
		ll_top.setOnClickListener(this);

		// A tap on the home content closes the menu; see the R.id.home case in onClick.
		home.setOnClickListener(this);

		rl_xnpopwindow.setOnClickListener(this);
	}

	public String getJpushRegistrationID() {
		return JPushInterface.getRegistrationID(this);
	}

	protected void onDestroy() {
		super.onDestroy();
		// The player is released here, so it must not be used after this point.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
		// Closes the DAO that was opened at the end of onCreate.
		jPushMsgDao.closeDB();
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		if (msgxnRecevier != null) {
			unregisterReceiver(msgxnRecevier);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Vibration and playback are stopped whenever the screen is no longer visible, not only
		// when it is destroyed.
		vibrator.cancel();
		if (mMediaPlayer.isPlaying()) {
			mMediaPlayer.stop();
		}
	}

	private void showUserInfo() {
		// The user id is also reloaded in initIntent and getJush, so each reader sees the current
		// stored value.
		user_Id = PreferenceUtils.getString(this, "User_id", "");
		iv_bar_right.setVisibility(View.GONE);
		is_login = PreferenceUtils.getBoolean(this, "is_login", false);
		// Both branches hide iv_home_user_pic; only the sliding-menu avatar, name and date differ
		// between the logged-in and logged-out states.
		if (is_login) {
			iv_home_user_pic.setVisibility(View.GONE);
			tv_sliding_user_name.setText(PreferenceUtils.getString(this, "User_username", ""));
			tv_sliding_user_date.setText(PreferenceUtils.getString(this, "User_regist_date", "") + "，我们邂逅");
			// When no avatar URI has been stored, this defaults to "0", which is passed as is to
			// AvatarRunnable.
			String headPic = PreferenceUtils.getString(this, "User_uri_head_pic", "0");

			// When offline, the avatar is read from the local photo file. If that file fails to
			// load, the bundled ssx_tx image is used instead, and both image views receive a
			// rounded copy.
			if (!NetworkUtils2.isNetworkAvailable(this)) {
				Bitmap headPicBitmap = BitmapLoader.loadBitmap("file://" + Environment.getExternalStorageDirectory() + "/ZCSSX/picImages/photo" + user_Id + ".jpg");
				if (headPicBitmap == null) {
					Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.ssx_tx);
					iv_home_user_pic.setImageBitmap(BitmapLoader.toRoundBitmap(bitmap1));
					iv_sliding_user_pic.setImageBitmap(BitmapLoader.toRoundBitmap(bitmap1));
				} else {
					iv_home_user_pic.setImageBitmap(BitmapLoader.toRoundBitmap(headPicBitmap));
					iv_sliding_user_pic.setImageBitmap(BitmapLoader.toRoundBitmap(headPicBitmap));
				}
			} else {
				// When online, the avatar is fetched on a separate thread so that the UI thread
				// does not wait on the network.
				new Thread(new AvatarRunnable(this, headPic)).start();
			}
		} else {
			iv_home_user_pic.setVisibility(View.GONE);
			iv_sliding_user_pic.setImageResource(R.drawable.ssx_tx);
			tv_sliding_user_date.setText("");
			tv_sliding_user_name.setText("点击登录");
		}
	}

	String user_Id;
	ListEntity listentity;

	private void initIntent() {
		// Only a launch whose extra "duiaSSX_class_notify" equals "YES" opens ZhiboActivity;
		// without a network it shows a toast instead.
		if (("YES").equals(getIntent().getStringExtra("duiaSSX_class_notify"))) {
			if (!NetworkUtils2.isNetworkAvailable(this)) {
				ToastUtil.show(this, getResources().getString(R.string.ssx_no_net), Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(this, ZhiboActivity.class);
				intent.putExtra("home_navigation", home_navigation);
				intent.putExtra("tab_choose", TAB_CHOOSE);
				startActivity(intent);
			}
		}
		user_Id = PreferenceUtils.getString(this, "User_id", "");
	}

	/**
	 * The adapter is created here with the field and recreated in initGridView and
	 * refreshGridView; names and icons are parallel arrays of six entries in matching order.
	 */
	GridAdapter gridAdapter = new GridAdapter(this); // 首页ITEM适配器
	String[] names = { "公开课", "答疑社区", "学习规划师", "考试倒计时", "了解班级", "免费学注会" }; // 首页ITEM名称数组
	int[] icons = { R.drawable.ssxzbicon2x, R.drawable.ssxdyicon2x, R.drawable.ssx_stagh2x, R.drawable.ssxtime, R.drawable.ssxvipicon2x, R.drawable.mfxzk }; // 首页ITEM图标数组
	private GridView gv_home; // 首页GRIDVIEW
	private LinearLayout ll_top;
	private TextView tv_sliding_user_name;
	private TextView tv_sliding_user_date;
	ImageView iv_sliding_user_pic;
	private RelativeLayout rl_sliding_menu_switch;
	private RelativeLayout rl_primary_zc;
	private LinearLayout ll_bottom;
	private LinearLayout wx_bottom;
	private RelativeLayout rl_middle_zc;

	private void initGridView() {
		gv_home = (GridView) findViewById(R.id.gv_home);
		gridAdapter = new GridAdapter(this);
		gv_home.setAdapter(gridAdapter);
		gv_home.setOnItemClickListener(new GridItemClickListener(this));
	}

	private void initView() {
		mScreenWidth = NetworkUtils2.getScreenWidth(this);
		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		// For example, a 1080 px wide screen gives an item_width of 540.
		item_width = (int) (mScreenWidth / 2.0);
		ViewGroup.LayoutParams params = ll_line.getLayoutParams();
		params.width = item_width;
		ll_line.setLayoutParams(params);

		params = ll_line.getLayoutParams();
		params.width = item_width;
		ll_line.setLayoutParams(params);

		rl_layout_kjjc = (RelativeLayout) findViewById(R.id.rl_layout_kjjc);
		rl_layout_cjfg = (RelativeLayout) findViewById(R.id.rl_layout_cjfg);

		pager = (WrapContentViewPager) findViewById(R.id.pager);

		tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);

		rl_right = (RelativeLayout) findViewById(R.id.rl_right);
		iv_home_user_pic = (ImageView) findViewById(R.id.iv_home_user_pic);

		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		action_bar_back.setVisibility(View.GONE);
		bar_title = (TextView) findViewById(R.id.bar_title);
		bar_title.setText("会计初级职称");

		tv_bar_right.setVisibility(View.VISIBLE);
		tv_bar_right.setText("通知");
		rl_layout_kjsw = (RelativeLayout) findViewById(R.id.rl_layout_kjsw);
		rl_layout_jjf = (RelativeLayout) findViewById(R.id.rl_layout_jjf);
		rl_layout_cwgl = (RelativeLayout) findViewById(R.id.rl_layout_cwgl);

		rl_xnpopwindow = (RelativeLayout) findViewById(R.id.rl_xnpopwindow);
		tv_xnpopwindow = (TextView) findViewById(R.id.tv_xnpopwindow);
		ll_fr = (RelativeLayout) findViewById(R.id.ll_fr);
		imgView = (ImageView) findViewById(R.id.message_img);
		rl_push = (RelativeLayout) findViewById(R.id.rl_push);

		// Both fragments are created once here and reused by every replace in initViewPager and
		// changeMenu.
		mfrpr = new PrimaryFragment();
		mfrmi = new MiddleFragment();

		animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.livinganimator);
	}

	private void initViewListener() {
		tv_bar_right.setOnClickListener(this);
		rl_layout_kjjc.setOnClickListener(this);
		rl_layout_cjfg.setOnClickListener(this);
		iv_home_user_pic.setOnClickListener(this);
		rl_right.setOnClickListener(this);

		rl_layout_kjsw.setOnClickListener(this);
		rl_layout_jjf.setOnClickListener(this);
		rl_layout_cwgl.setOnClickListener(this);
		imgView.setOnClickListener(this);
	}

	public void slidingMenu_state_change(boolean isScroll) {
		// Copies the menu's scroll state into the home layout so it knows whether the menu is
		// open.
		home.menuOpened = isScroll;
	}

	@Override
	public void onClick(View v) {
		// Each registered view id maps to a single action; the tab ids map to pager pages 0, 1, 0,
		// 1 and 2.
		switch (v.getId()) {
		case R.id.home:
			if (id_menu.isOpen()) {
				id_menu.closeMenu();
			}
			break;
		case R.id.rl_sliding_menu_switch:
			id_menu.toggle();
			break;
		case R.id.rl_right:
		case R.id.tv_bar_right:
			Intent intent = new Intent(this, MessageListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_bottom:
			id_menu.closeMenu();
			try {
				Uri uri = Uri.parse("market://details?id=" + getResources().getString(R.string.ssx_applicationId));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_top:
			if (PreferenceUtils.getBoolean(this, "is_login", false)) {
				IntentUtils.startActivity(this, UserCenterActivity.class);
			} else {
				IntentUtils.startActivity(this, LoginActivity.class);
			}
			// DelayedCheckRunnable runs one second after the login or user-center screen is
			// started.
			serverHandler.postDelayed(new DelayedCheckRunnable(this), 1000);
			break;
		case R.id.rl_layout_kjjc:
			pager.setCurrentItem(0);
			break;
		case R.id.rl_layout_cjfg:
			pager.setCurrentItem(1);
			break;
		case R.id.rl_layout_kjsw:
			pager.setCurrentItem(0);
			break;
		case R.id.rl_layout_jjf:
			pager.setCurrentItem(1);
			break;
		case R.id.rl_layout_cwgl:
			pager.setCurrentItem(2);
			break;
		case R.id.rl_xnpopwindow:
			{
				String xiaoneng_id = "";
					// The chat id comes from the online config key that matches TAB_SKU; a null or
					// empty value falls back to the placeholder id.
					if(TAB_SKU.equals("middle")){
						xiaoneng_id = MobclickAgent.getConfigParams(this, "XIAONENG_ZJ");
					}else{
						xiaoneng_id = MobclickAgent.getConfigParams(this, "XIAONENG_CJ");
					}
				if (xiaoneng_id == null || xiaoneng_id.equals(""))
					xiaoneng_id = "YOUR_XN_SETTING_ID";
				Bundle settings = new Bundle();
				Bundle info = new Bundle();
				// The colours are ARGB ints; the 0xFF prefix makes them fully opaque.
				settings.putInt("barlayoutcolor", 0xFF37C4B7);
				settings.putInt("bartitlecolor", 0xFFFFFFFF);
				settings.putInt("baroverimg", R.drawable.over);
				settings.putInt("barbackimg", R.drawable.ssx_topreturn);
				settings.putBoolean("bbtvisible", false);
				info.putString("xnId", xiaoneng_id);
				info.putString("groupName", "报班咨询");
				ChatSdk.setSettings(settings);
				ChatSdk.setInfo(info);
				ChatSdk.setMode(0);
				ChatSdk.startChat(this);
				// The popup is hidden once the chat has started, so the unread prompt is not shown
				// again until a switch or restart.
				rl_xnpopwindow.setVisibility(View.GONE);
			}
			break;
		case R.id.message_img:
			String title_encode = ImageCodecUtil.encode(img);
			// The push id is recorded through the DAO before the page opens, and the icon and
			// banner are hidden.
			jPushMsgDao.addMsgInfo(jpushid);
			imgView.setVisibility(View.GONE);
			rl_push.setVisibility(View.GONE);
			// Menu scrolling is turned back on as the push banner closes.
			id_menu.setIscanscrool(true);
			Intent i = new Intent(this, WebMessageShowActivity.class);
			i.putExtra("htmlID", jpushid);
			i.putExtra("title", title);
			i.putExtra("sku", sku);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The image URL is looked up in the cache under the encoded img string rather than the
			// raw value.
			String url = ImageUrlCache.getInstance().getUrl(title_encode);
			i.putExtra("img", url);
			this.startActivity(i);
			break;
		case R.id.rl_primary_zc:
			// Switching sku re-evaluates VIP status before changeMenu reloads the content, so the
			// popup decision below uses the new sku.
			TAB_SKU = "primary";
			isVip(TAB_SKU);
			changeMenu(TAB_SKU);
			if (isvip) {
				rl_xnpopwindow.setVisibility(View.GONE);
			} else {
				// The popup needs three things: an unread count above zero, no VIP, and the
				// SHOW_XN_WINDOW config equal to "true".
				if (unreadcount > 0 && MobclickAgent.getConfigParams(HomeActivity.this, "SHOW_XN_WINDOW").equals("true")) {
					if (!isvip) {
						rl_xnpopwindow.setVisibility(View.VISIBLE);
						tv_xnpopwindow.setText("您有" + unreadcount + "条新的消息");
					} else {
						rl_xnpopwindow.setVisibility(View.GONE);
					}
				}
			}
			new AnimUtil().start();
			break;
		case R.id.rl_middle_zc:
			TAB_SKU = "middle";
			isVip(TAB_SKU);
			changeMenu(TAB_SKU);
			if (isvip) {
				rl_xnpopwindow.setVisibility(View.GONE);
			} else {
				// Same popup rule as the primary case, using the VIP status of the middle sku.
				if (unreadcount > 0 && MobclickAgent.getConfigParams(HomeActivity.this, "SHOW_XN_WINDOW").equals("true")) {
					if (!isvip) {
						rl_xnpopwindow.setVisibility(View.VISIBLE);
						tv_xnpopwindow.setText("您有" + unreadcount + "条新的消息");
					} else {
						rl_xnpopwindow.setVisibility(View.GONE);
					}
				}
			}
			new AnimUtil().start();
			break;
		case R.id.wx_bottom:
			Intent intent1 = new Intent(getApplicationContext(), WXActivity.class);
			startActivity(intent1);
			break;
		}
	}

	/**
	 * Set to "FIRST" for the primary sku and "SECOND" otherwise in changeMenu; it is passed to
	 * ZhiboActivity as "tab_choose".
	 */
	public String TAB_CHOOSE = "FIRST";
	/**
	 * Receives ApiClient results such as live info, VIP checks and push messages, and runs the
	 * delayed runnables posted by this activity.
	 */
	Handler serverHandler = new ServerHandler(this);

	public String getTAB_CHOOSE() {
		// An empty or null value is reported as "FIRST".
		return TextUtils.isEmpty(TAB_CHOOSE) ? "FIRST" : TAB_CHOOSE;
	}

	private void initViewPager() {
		// Any stored value other than "primary" shows the middle fragment and its title.
		if (PreferenceUtils.getString(this, "menu", "primary").equals("primary")) {
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_fr, mfrpr).commit();
			bar_title.setText("示例学堂 ·会计初级");
		} else {
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_fr, mfrmi).commit();
			bar_title.setText("示例学堂 ·会计中级");
		}
	}

	public void initSku() {
		String userSKu = PreferenceUtils.getString(SoftApplication.instance, "menu", "primary");
		// A null or empty preference leaves TAB_SKU at its current value. Because the else binds
		// to the inner if, "middle" selects middle and any other non-empty value selects primary.
		if (userSKu != null && userSKu.length() > 0)
			if (userSKu.equals("middle")) {
				TAB_SKU = "middle";
			} else
				TAB_SKU = "primary";
		isVip(TAB_SKU);
		// changeMenu persists the sku, swaps the fragment and triggers the live-info and push
		// requests.
		changeMenu(TAB_SKU);
		new AnimUtil().start();
	}

	// fragment
	private void changeMenu(String mentype) {
		// The choice is stored first, so the preference read below and the one inside
		// getLivingInfo both see the new sku.
		PreferenceUtils.putString(this, "menu", mentype);
		TAB_CHOOSE = mentype.equals("primary") ? "FIRST" : "SECOND";
		id_menu.closeMenu();
		if (mentype.equals("primary")) {
			bar_title.setText("示例学堂 ·会计初级");
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_fr, mfrpr).commit();
		} else {
			bar_title.setText("示例学堂 ·会计中级");
			getSupportFragmentManager().beginTransaction().replace(R.id.ll_fr, mfrmi).commit();
		}
		if (PreferenceUtils.getString(this, "menu", "primary").equals("primary")) {
			home_navigation = mfrpr.getHomeNav();
		} else {
			home_navigation = mfrmi.getHomeNav();
		}
		// The cache is cleared before reloading, so data from the previous sku is not shown for
		// the new one.
		CacheUtil.clear();
		getLivingInfo();
		getJush();
	}

	boolean is_Living = false;
	String live_iD = "0";
	/**
	 * Starts at "1" and is replaced from the active fragment's getHomeNav in onResume and
	 * changeMenu.
	 */
	public String home_navigation = "1";

	public void getLivingInfo() {
		// Offline, nothing is requested and the live state keeps its previous value; id 8 is sent
		// for the primary sku and 133 for anything else.
		if (NetworkUtils2.isNetworkAvailable(this)) {
			if (PreferenceUtils.getString(this, "menu", "primary").equals("primary")) {
				new ApiClient().getLivingInfo(8, serverHandler);
			} else{
				new ApiClient().getLivingInfo(133, serverHandler);
			}
		}
	}

	int XNMsgsCount = 0;

	MediaPlayer mMediaPlayer = new MediaPlayer();

	String TEST_TIME_CJ;

	String TEST_TIME_ZJ;

	private void initUmengCanshu() {

		TEST_TIME_CJ = MobclickAgent.getConfigParams(this, "TEST_TIME_CJ");
		// An empty config value is replaced by a built-in default. updateOnlineConfig then fetches
		// fresh values, which later reads can use.
		if (TEST_TIME_CJ.equals(""))
			TEST_TIME_CJ = "2016-5-14";
		TEST_TIME_ZJ = MobclickAgent.getConfigParams(this, "TEST_TIME_ZJ");
		if (TEST_TIME_ZJ.equals(""))
			TEST_TIME_ZJ = "2016-9-17";
		MobclickAgent.updateOnlineConfig(this);
	}

	public String TAB_SKU = "primary";

	final void getJush() {
		is_login = PreferenceUtils.getBoolean(this, "is_login", false);
		user_Id = PreferenceUtils.getString(this, "User_id", "");
		// VIP users get no push request. Non-VIP users whose saveVip is "0" and who are logged in
		// first have their VIP status checked on the server; everyone else goes straight to
		// getPushMsg.
		if (!isvip) {
			if (PreferenceUtils.getString(SoftApplication.instance, "saveVip", "0").equals("0")) {
				if (is_login) {

					// The stored user id must be numeric here, or parseInt throws.
					new ApiClient().checkUserVip(Integer.parseInt(user_Id), serverHandler, this);
				} else {
					getPushMsg();
				}

			} else {
				getPushMsg();
			}
		}
	}

	public void getPushMsg() {
		int sku_id = 0;
		// Only the exact value "primary" maps to 8; any other TAB_SKU value maps to 133. The 3 is
		// passed to the API unchanged.
		if (TAB_SKU.equals("primary")) {
			sku_id = 8;
		} else {
			sku_id = 133;
		}
		Log.e("sku", sku_id + "");
		new ApiClient().getPushMsg(sku_id, 3, serverHandler);
	}

	String img;
	int jpushid;
	private String weburl = "";
	String title;
	int sku;
	boolean isShowPush = false;
	boolean isvip = false;
	JPushMsgDao jPushMsgDao;
	/**
	 * These action strings must match those used by the broadcast senders, or the receivers never
	 * fire.
	 */
	private String ACTION = "com.ssx.vipjianting";
	private String Action_xn = "com.ssx.xn_msg_num";
	private UploadHandler myReceiver;
	/**
	 * The unread chat count read by the sku-switch cases of onClick to decide on the popup.
	 */
	int unreadcount = 0;
	long exitTime = 0;
	/**
	 * True only between onResume and onPause.
	 */
	boolean isresume = false;
	/**
	 * 显示推送图标并播放入场动画
	 */
	final void showPush(String title, String text, String img, int id, int sku) {
		// The icon is made visible before the animation, so the animator acts on a view that is on
		// screen.
		imgView.setVisibility(View.VISIBLE);

		AnimatorSet anim = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.dddd);
		anim.setTarget(imgView);
		anim.setInterpolator(new AccelerateInterpolator());

		// The bounce set is not started here; it is handed to ShowPushAnimListener together with
		// the first set, which runs with acceleration.
		final AnimatorSet anim1 = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.animator.eeee);
		anim1.setTarget(imgView);
		anim1.setInterpolator(new BounceInterpolator());

		anim.addListener(new ShowPushAnimListener(this, anim1));
		anim.start();

	}

	/**
	 * 网络正式网，测试网，rd网
	 */
	final void getWebUrl(int h_ID) {
		// weburl becomes the base address chosen by version, followed by h_ID; with version set to
		// 1, the first base is used.
		int version = 1;

		switch (version) {
		case 1:
			weburl = "http://api.app.example/appMsg/view/" + h_ID;
			break;
		case 2:
			weburl = "http://api.rd.app.example/appMsg/view/" + h_ID;
			break;
		case 3:
			weburl = "http://api.test.app.example/appMsg/view/" + h_ID;
			break;
		}
	}

	final void isVip(String sku_type) {
		// "middle" reads the middlevip preference, and every other value, null included, reads
		// primaryvip. The result is stored in isvip and mirrored to the "isvip" preference.
		if ("middle".equals(sku_type)) {
			if (PreferenceUtils.getBoolean(this, "middlevip", false)) {
				isvip = true;
			} else {
				isvip = false;
			}
		} else if ("primary".equals(sku_type)) {
			if (PreferenceUtils.getBoolean(this, "primaryvip", false)) {
				isvip = true;
			} else {
				isvip = false;
			}
		} else {
			if (PreferenceUtils.getBoolean(this, "primaryvip", false)) {
				isvip = true;
			} else {
				isvip = false;
			}
		}
		if (isvip) {
			PreferenceUtils.putBoolean(this, "isvip", true);
		} else {
			PreferenceUtils.putBoolean(this, "isvip", false);

		}
	}

	// 版本更新
	final UmengUpdateListener listener = new UmengListener(this);

}
