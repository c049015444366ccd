/*
 * Abstract base activity for a live or recorded lesson screen, built around a GSVideoView and a
 * GSDocView: one fills the main video area and the other sits in a draggable small window, and
 * updateToVideoCastView and updateToDocView swap them. onCreate keeps the screen on, opens
 * preferences, creates a wake lock, registers with EventBus, then runs initView, initData and the
 * subclass create() hook, in that order. Orientation changes resize the video area, move the small
 * window to a corner and hide or restore the tab pager, recommend list, hongbao and baoka views.
 * onClick handles full screen and closing the small window, then passes every click to the
 * subclass click() hook.
 */
package com.evdanix.living_sdk.living;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.common.cache.disk.impl.DataCache;
import com.evdanix.living_sdk.LivingColorRes;
import com.evdanix.living_sdk.LivingDrawableRes;
import com.evdanix.living_sdk.LivingIdRes;
import com.evdanix.living_sdk.LivingLayoutRes;
import com.evdanix.living_sdk.LivingStringRes;
import com.evdanix.living_sdk.living.View.InputMethodLayout;
import com.evdanix.living_sdk.living.cache.LivingCache;
import com.evdanix.living_sdk.living.cache.RecommendTeacherLesson;
import com.evdanix.living_sdk.living.cache.UserCache;
import com.gensee.pdu.GSDocView;
import com.gensee.view.GSVideoView;
import com.lidroid.xutils.util.LogUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class LivingSDKBaseActivity extends FragmentActivity implements View.OnClickListener, View.OnTouchListener {
	/**
	 * Root layout of the screen; initView registers a keyboard listener on it whose callback does
	 * nothing.
	 */
	public InputMethodLayout allViewGroup;
	public LinearLayout viewPagerGroup;
	public ViewPager living_main_pager;

	public String livingAction;
	public String QQ = "";
	public int teacherId;
	public int classId;
	public String className;
	public int studentId;
	public int courseId;
	/**
	 * liveId is -1 when the LIVEID extra is missing; localLiveId is 0 when LOCAL_LIVEID is
	 * missing.
	 */
	public int liveId, localLiveId = 0;
	public String xiaoneng = "";
	public String xiaoNengGroupName = "";
	/**
	 * initData overwrites this default with the CLASS_TYPE extra, so it becomes null when that
	 * extra is absent.
	 */
	public String type = "1";
	public String startTime;
	public String nickName = "";
	public int userId;
	/**
	 * Portrait y position of the small window, in pixels: the 16:9 video height plus 40dp, set in
	 * initView.
	 */
	public float topHeight;
	public String funcString = "";
	public String Urladdress;
	public static final String POWER_LOCK = "LivingSDKActivity";

	public static String duiaAppPackage = "com.evdanix.app";
	public static String duiaBaAppPackage = "com.evdanix.duiba.livingsdk.action";
	public String pacageMsg;
	public String otherpackage;
	private EventBus eventBus;
	public int skuId;
	public String skuName;
	public int lessonId;

	public ImageView living_full_screen, closeSmallWindowView, living_back,
			living_qq, living_ppt, living_baoka;
	public ImageView living_voice, living_tip_change;
	public SharedPreferences sp;
	/**
	 * True after updateToVideoCastView, false after updateToDocView; it records which view fills
	 * the main area.
	 */
	public boolean isVideoViewVisible = false;
	/**
	 * Stays true until the first swap, so the first call to either update method does not show the
	 * small window.
	 */
	public boolean isFirstComeIn = true;
	public boolean isAllow234GToPlay;
	public boolean isMobileDialogShow;
	public boolean realVip;
	public boolean isLogined;
	public boolean isBaoKaAllowShow;

	public RelativeLayout gsViewGroup_Small;
	public SeekBar seekBar;
	public ImageView actionPlay;
	public ImageView chat_loading;
	public RelativeLayout living_loading_bg, controller;
	/**
	 * Passed to MyPagerAdapter; smallWindowXYUtils subtracts chatGroupHeight from the portrait
	 * drag limit only when this is not 2.
	 */
	public int PAGERSTATUE;
	public GSVideoView videoCasting;

	public GSDocView docView;

	public AnimationDrawable animationDrawable;
	public SharedPreferences.Editor editor;
	public PowerManager.WakeLock mWakeLock = null;
	public boolean isVideoExsit;
	public boolean isPPTExsit;
	public MyPagerAdapter adapter;
	public RelativeLayout gsViewGroup;
	public RelativeLayout livingVideo;
	public RelativeLayout smallWindowGroup;
	public boolean smallWindowShow;
	public ViewGroup actionGroup, mProgressGroup, mRecommentLVGroup;
	public TextView timeView;
	public DataCache mCache;
	public Context ctx;

	/**
	 * Zero-size UNSPECIFIED measure specs built in initView.
	 */
	int w;
	int h;
	public int chatGroupHeight;
	/**
	 * DownX and DownY hold the raw touch point of the latest ACTION_DOWN on the small window.
	 */
	public int smallWindeoHeight, smallWindeoWidth, DownX, DownY;
	/**
	 * Corner position the small window returns to after an orientation change.
	 */
	public int lastX, lastY;
	/**
	 * Small window position when the drag started; each move adds the finger's offset to it.
	 */
	public int xPoint, yPoint;
	public long recommendStartTime;
	public boolean isRecomment;

	/**
	 * Set while the hongbao shake animation is running, so a queued start message cannot start it
	 * a second time.
	 */
	public boolean isHongbaoAnimPre;
	/**
	 * hongbaoShow is set by onConfigurationChanged; hongbaoOritationShow is set by
	 * landLivingGroup. Each remembers that the hongbao view was hidden by a turn to landscape.
	 */
	public boolean hongbaoShow;
	public boolean hongbaoOritationShow;
	public ImageView hongbaoView, hongbaoCloseView;
	public ViewGroup hongbaoGroup;
	/**
	 * what value of the message that starts the hongbao animation through hongbaoHandler.
	 */
	public final int HONGBAO_ANIM_START = 2;
	public PagerSlidingTabStrip living_main_tabs;
	public boolean isHongbaoBeClosed;
	public boolean isBaoKaClicking;

	/**
	 * Non-null list means recommendations are available; size 1 is shown as the no-more-recommend
	 * image instead of the list.
	 */
	public List<RecommendTeacherLesson> teacherClassesList;
	public ImageView mNoMoreRecommendTipView;
	public ListView mRecommentLV;

	protected abstract void destroyLiving(); // not destroy(): Context holds a public destroy() since SDK 34

	public abstract void create();

	/**
	 * The steps run in this order because initData sets the visibility of living_ppt and
	 * living_tip_change, which initView looks up first, and create() can rely on every field both
	 * have filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(LivingLayoutRes.living_activity_living_main);
		ctx = this;

		recommendStartTime = System.currentTimeMillis();
		// editor is tied to this preferences file even after initPager points sp at another file.
		sp = getSharedPreferences("NAME_SHARED",
				Context.MODE_PRIVATE);
		editor = sp.edit();

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The lock is only created here; this class never acquires or releases it.
		mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, POWER_LOCK);
		eventBus = EventBus.getDefault();
		eventBus.register(this);
		initView();
		initData();
		create();
	}

	/**
	 * Refreshes only some extras from the new intent. Unlike initData, realVip is not cleared when
	 * islogin is false and is not written to LivingCache.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Missing DIVIDE gives the string "0".
		startTime = String.valueOf(getIntent().getLongExtra("DIVIDE", 0)); // put as a long (the start time)
		liveId = getIntent().getIntExtra("LIVEID", -1);
		realVip = getIntent().getBooleanExtra("REALVIP", false);
		Urladdress = getIntent().getStringExtra("URL_ADDRESS");
		pacageMsg = getIntent().getStringExtra("diff_pacage");
		otherpackage = getIntent().getStringExtra("other_package");
		setPacageMsg(pacageMsg);
	}

	public abstract void resume();

	/**
	 * The living_qq button shows for non-VIP users; for VIP users it shows only when pacageMsg
	 * equals duiaBaAppPackage. The subclass resume() hook runs after that.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (!realVip) {
			living_qq.setVisibility(View.VISIBLE);
		} else {
			if (pacageMsg.equals(duiaBaAppPackage)) {
				living_qq.setVisibility(View.VISIBLE);
			} else {
				living_qq.setVisibility(View.GONE);
			}
		}
		resume();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Unregisters before the subclass hook, so no event handler runs while destroyLiving tears
		// down.
		eventBus.unregister(this);
		destroyLiving();
	}

	public abstract void leave();

	/**
	 * Reads the cached user and the launch intent into fields. With no cached user, userId is -1
	 * and nickName keeps its empty default.
	 */
	public void initData() {
		UserCache userCache = LivingCache.getInstance().getUserCache();
		if (userCache != null) {
			userId = userCache.getUserId();
			nickName = userCache.getNickName();
		} else {
			userId = -1;
		}
		livingAction = getIntent().getStringExtra("action");
		teacherId = getIntent().getIntExtra("TEACHER_ID", 0);
		classId = getIntent().getIntExtra("CLASS_ID", 0);
		className = getIntent().getStringExtra("ClassName");
		type = getIntent().getStringExtra("CLASS_TYPE");
		startTime = String.valueOf(getIntent().getLongExtra("DIVIDE", 0)); // put as a long (the start time)
		liveId = getIntent().getIntExtra("LIVEID", -1);
		Urladdress = getIntent().getStringExtra("URL_ADDRESS");
		realVip = getIntent().getBooleanExtra("REALVIP", false);
		isLogined = getIntent().getBooleanExtra("islogin", false);
		// A user who is not logged in is never treated as VIP, whatever REALVIP says.
		if (!isLogined) {
			realVip = false;
		}
		// Publishes the adjusted flag to the shared LivingCache singleton.
		LivingCache.getInstance().setVip(realVip);
		pacageMsg = getIntent().getStringExtra("diff_pacage");
		otherpackage = getIntent().getStringExtra("other_package");
		setPacageMsg(pacageMsg);
		skuId = getIntent().getIntExtra("skuId", -1);
		skuName = getIntent().getStringExtra("skuName");
		lessonId = getIntent().getIntExtra("lessonId", 0);

		localLiveId = getIntent().getIntExtra("LOCAL_LIVEID", 0);
		xiaoneng = getIntent().getStringExtra("XIAONENG_ID");
		xiaoNengGroupName = getIntent().getStringExtra("XIAONENG_GROUP");
		QQ = getIntent().getStringExtra("QQ_NUM");

		studentId = getIntent().getIntExtra("STUDENT_ID", 0);
		courseId = getIntent().getIntExtra("COURSE_ID", 0);

		funcString = getIntent().getStringExtra("funcstring");
		// A funcString containing "zmgx" hides the button that swaps video and document, along
		// with its tip; in every other case, null included, the button shows.
		if (funcString != null) {
			if (funcString.contains("zmgx")) {
				living_ppt.setVisibility(View.GONE);
				living_tip_change.setVisibility(View.GONE);
			} else {
				living_ppt.setVisibility(View.VISIBLE);
			}
		} else {
			living_ppt.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Finds the views, wires listeners and builds the two GS views. videoCasting starts in the
	 * main container and docView in the small window, both hidden until an update method runs.
	 */
	public void initView() {
		mCache = DataCache.get(getApplicationContext());
		allViewGroup = (InputMethodLayout) findViewById(
				LivingIdRes.living_group);
		allViewGroup
				.setOnkeyboarddStateListener(new InputMethodLayout.OnKeyboardStateListener() {

					@Override
					public void onSoftKeyboardShown(boolean hiden, int bottomValue) {

					}

				});
		viewPagerGroup = (LinearLayout) findViewById(
				LivingIdRes.view_viewpager_ll);

		// These views are created in code, so updateGSDocViewParam and updateGSVideoViewParam give
		// them layout params before they are added to a parent.
		videoCasting = new GSVideoView(ctx);
		videoCasting.setVisibility(View.GONE);
		docView = new GSDocView(ctx);

		updateGSDocViewParam();
		updateGSVideoViewParam();

		docView.setBackgroundColor(getResources().getColor(LivingColorRes.video_bg));
		docView.showAdaptViewHeight();
		docView.setVisibility(View.GONE);

		gsViewGroup = (RelativeLayout) findViewById(
				LivingIdRes.view_change_rl);
		gsViewGroup.addView(videoCasting);

		livingVideo = (RelativeLayout) findViewById(
				LivingIdRes.living_video);
		livingVideo.setBackgroundColor(getResources().getColor(
				LivingColorRes.video_bg));
		updateLivingGroupHeight();
		w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);

		seekBar = (SeekBar) findViewById(
				LivingIdRes.seekbarpalyviedo);
		actionPlay = (ImageView) findViewById(
				LivingIdRes.stop_action_view);
		actionGroup = (ViewGroup) findViewById(
				LivingIdRes.action_group);
		timeView = (TextView) findViewById(
				LivingIdRes.nowtime_view);
		controller = (RelativeLayout) findViewById(
				LivingIdRes.controller);

		living_main_tabs = (PagerSlidingTabStrip) findViewById(
				LivingIdRes.living_main_tabs);
		living_main_pager = (ViewPager) findViewById(
				LivingIdRes.living_main_pager);

		living_full_screen = (ImageView) findViewById(
				LivingIdRes.living_full_screen);
		living_back = (ImageView) findViewById(
				LivingIdRes.living_back);
		living_qq = (ImageView) findViewById(
				LivingIdRes.living_qq);
		living_ppt = (ImageView) findViewById(
				LivingIdRes.living_ppt);
		living_voice = (ImageView) findViewById(
				LivingIdRes.living_voice);
		living_tip_change = (ImageView) findViewById(
				LivingIdRes.view_tab_tip_view);
		
		living_baoka = (ImageView) findViewById(
				LivingIdRes.living_baoka);
		living_baoka.setOnClickListener(this);
		living_baoka.setVisibility(View.GONE);

		// The tip shows until tip_to_change_ppt is stored as true in the NAME_SHARED file.
		if (!sp.getBoolean("tip_to_change_ppt", false)) {
				living_tip_change.setVisibility(View.VISIBLE);
		} else {
			living_tip_change.setVisibility(View.GONE);
		}
		living_loading_bg = (RelativeLayout) findViewById(
				LivingIdRes.living_loading_bg);
		chat_loading = (ImageView) findViewById(
				LivingIdRes.chat_loading);
		// Assumes the chat_loading image drawable is an AnimationDrawable; any other drawable
		// throws ClassCastException here.
		animationDrawable = (AnimationDrawable) chat_loading.getDrawable();
		animationDrawable.start();
		living_full_screen.setOnClickListener(this);

		living_back.setOnClickListener(this);
		living_qq.setOnClickListener(this);
		living_ppt.setOnClickListener(this);
		living_voice.setOnClickListener(this);

		controller.setOnClickListener(this);
		actionGroup.setVisibility(View.GONE);
		actionPlay.setOnClickListener(this);
		// Both chat types set the same selector, so the icon is the same either way.
		if (LivingUtils.getDuiaChatType(ctx).equals(LivingUtils.DUIA_CHAT_TYPE.XIAONENG)) {
			living_qq
					.setImageResource(LivingDrawableRes.living_btn_qq_seletor);
		}
		if (LivingUtils.getDuiaChatType(ctx).equals(LivingUtils.DUIA_CHAT_TYPE.QQ)) {
			living_qq
					.setImageResource(LivingDrawableRes.living_btn_qq_seletor);
		}
		smallWindowGroup = (RelativeLayout) findViewById(
				LivingIdRes.view_can_drag_group);
		smallWindowGroup.setOnTouchListener(this);
		smallWindowGroup.setVisibility(View.GONE);
		gsViewGroup_Small = (RelativeLayout) findViewById(
				LivingIdRes.gsviewgroup_small);
		gsViewGroup_Small.addView(docView);
		closeSmallWindowView = (ImageView) findViewById(
				LivingIdRes.view_close_small_window);
		closeSmallWindowView.setVisibility(View.GONE);
		closeSmallWindowView.setOnClickListener(this);

		// dip2px returns a float, so it is rounded up. For example, 172dp at density 2.0 gives 344
		// px and 97dp gives 194 px.
		smallWindeoWidth = (int) Math.ceil(dip2px(ctx, 172));
		smallWindeoHeight = (int) Math.ceil(dip2px(ctx, 97));
		// The width times 9 uses integer division before the float 40dp is added. Example: width
		// 1080 at density 2.0 gives 607 + 80 = 687.0.
		topHeight = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth() * 9 / 16 + dip2px(ctx, 40);
		// Puts the small window at the right edge: 1080 - 344 = 736.
		lastX = (int) Math.ceil(getWindow().getWindowManager().getDefaultDisplay()
				.getWidth()
				- smallWindeoWidth);
		lastY = (int) Math.ceil(topHeight);

		// A null view places the window without clamping.
		smallWindowXYUtils(lastX, lastY, null);

		hongbaoCloseView = (ImageView) findViewById(
				LivingIdRes.view_close_hongbao);
		hongbaoCloseView.setOnClickListener(this);

		hongbaoGroup = (ViewGroup) findViewById(
				LivingIdRes.view_hongbao_rl);
		hongbaoGroup.setOnClickListener(this);

		hongbaoView = (ImageView) findViewById(
				LivingIdRes.view_hongbao);
		hongbaoGroup.setVisibility(View.GONE);

		mRecommentLV = (ListView) findViewById(
				LivingIdRes.view_recomment_lv);
		mRecommentLVGroup = (ViewGroup) findViewById(
				LivingIdRes.view_recomment_group);
		mRecommentLVGroup.setVisibility(View.GONE);
		mNoMoreRecommendTipView = (ImageView) findViewById(
				LivingIdRes.view_no_more_recommend_img);
		mNoMoreRecommendTipView.setVisibility(View.GONE);

		mProgressGroup = (ViewGroup) findViewById(
				LivingIdRes.progressBar_Duia);
		mProgressGroup.setVisibility(View.GONE);

	}

	/**
	 * Wrap-content params for the video view. The update methods reapply them each time the view
	 * moves between containers.
	 */
	private void updateGSVideoViewParam() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		videoCasting.setLayoutParams(lp);
	}

	/**
	 * Full-width, wrap-content params for the document view.
	 */
	public void updateGSDocViewParam() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		docView.setLayoutParams(lp);
	}

	public abstract void initRecommentList();

	/**
	 * For the record_recomment action the recommend list takes the place of the tab pager, but
	 * only when teacherClassesList was set before this call. For any other action the pager is
	 * built.
	 */
	public void initOtherView() {
		if ("record_recomment".equals(livingAction)) {
			if (teacherClassesList != null) {
				viewPagerGroup.setVisibility(View.GONE);
				mRecommentLVGroup.setVisibility(View.VISIBLE);
				mNoMoreRecommendTipView.setVisibility(View.GONE);
				initRecommentList();
			}
		} else {
			initPager();
		}
		updateGSViewHeight();
	}

	/**
	 * Sets up the tab pager, then restores a saved page once. A non-zero pagerCount in
	 * COMMENT_CONTENT selects that page and is then reset to 0, so later launches start on page 0.
	 */
	public void initPager() {
		adapter = new MyPagerAdapter(
				this, this.getSupportFragmentManager(), PAGERSTATUE);
		living_main_pager.setAdapter(adapter);
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 2, getResources()
						.getDisplayMetrics());
		living_main_pager.setPageMargin(pageMargin);
		living_main_tabs.setViewPager(living_main_pager);
		living_main_tabs.setShouldExpand(true);
		living_main_tabs.setIndicatorColor(getResources().getColor(
				LivingColorRes.green_font));
		living_main_tabs.setIndicatorHeight(LivingUtils.dip2px(ctx, 2.0F));
		living_main_tabs.setTextSize(LivingUtils.dip2px(ctx, 13.0F));
		living_main_tabs.setTextColor(getResources().getColor(
				LivingColorRes.color_view_tran_default));
		living_main_tabs
				.setOnPageChangeListener(new LivingPageChangeListener(
						this));
		// This reassigns the shared sp field, so after this point sp reads COMMENT_CONTENT rather
		// than NAME_SHARED.
		sp = ctx.getSharedPreferences("COMMENT_CONTENT", MODE_PRIVATE);
		int currentPage = sp.getInt("pagerCount", 0);
		if (currentPage != 0) {
			living_main_pager.setCurrentItem(currentPage);
			// commit() writes synchronously on the calling thread.
			sp.edit().putInt("pagerCount", 0).commit();
		}
	}

	/**
	 * Sets both containers to a 16:9 height from the display width, truncated. Example: 1080 *
	 * 0.5625 = 607.5 becomes 607. Both share one params object.
	 */
	public void updateLivingGroupHeight() {
		ViewGroup.LayoutParams layoutParams = livingVideo.getLayoutParams();
		layoutParams.height = (int) (getWindow().getWindowManager()
				.getDefaultDisplay().getWidth() * 0.5625);
		livingVideo.setLayoutParams(layoutParams);
		gsViewGroup.setLayoutParams(layoutParams);
	}

	/**
	 * Only the controller gets these params. The video view's params are replaced again by
	 * updateGSVideoViewParam two lines below. Example: width 1080 gives (int) 607.5 = 607.
	 */
	public void updateGSViewHeight() {
		int width = getWindow().getWindowManager().getDefaultDisplay()
				.getWidth();
		ViewGroup.LayoutParams layoutParams = videoCasting.getLayoutParams();
		layoutParams.width = width;
		layoutParams.height = (int) (width * 9 / 16d);
		controller.setLayoutParams(layoutParams);
		updateGSDocViewParam();
		updateGSVideoViewParam();
	}

	/**
	 * Restores the portrait layout. With null params it builds a 16:9 size rounded up, so 1080
	 * wide gives ceil(607.5) = 608, then moves the small window back to its top-right corner below
	 * the video.
	 */
	public void portLivingGroup(ViewGroup.LayoutParams lp) {
		if (lp == null) {
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			lp = livingVideo.getLayoutParams();
			lp.width = width;
			lp.height = (int) Math.ceil(width * 9 / 16d);
		}
		livingVideo.setLayoutParams(lp);
		controller.setLayoutParams(lp);
	
		lastX = (int) Math.ceil(getWindow().getWindowManager().getDefaultDisplay()
				.getWidth()
				- smallWindeoWidth);
		lastY = (int) Math.ceil(topHeight);
		smallWindowXYUtils(lastX, lastY, null);

		// In recommend mode a one-item list shows only the no-more-recommend image; a longer list
		// shows the list group. Outside recommend mode the tab pager comes back.
		if (isRecomment) {
			if (teacherClassesList != null) {
				if (teacherClassesList.size() == 1) {
					viewPagerGroup.setVisibility(View.GONE);
					mRecommentLVGroup.setVisibility(View.VISIBLE);
					mRecommentLV.setVisibility(View.GONE);
					mNoMoreRecommendTipView.setVisibility(View.VISIBLE);
				} else {
					viewPagerGroup.setVisibility(View.GONE);
					mRecommentLVGroup.setVisibility(View.VISIBLE);
					mNoMoreRecommendTipView.setVisibility(View.GONE);
				}
			}
		} else {
			viewPagerGroup.setVisibility(View.VISIBLE);
		}
		// A hongbao view hidden by landLivingGroup comes back only for non-VIP users; for VIP
		// users the flag stays set.
		if (hongbaoOritationShow) {
			if (!realVip) {
				hongbaoGroup.setVisibility(View.VISIBLE);
				hongbaoOritationShow = false;
			}
		}
		if (isBaoKaAllowShow) {
			living_baoka.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches to full-screen video. With null params the video fills the display, the small
	 * window goes to the bottom-right corner, and every panel below the video is hidden.
	 */
	public void landLivingGroup(ViewGroup.LayoutParams lp) {
		if (lp == null) {
			int width = getWindow().getWindowManager().getDefaultDisplay()
					.getWidth();
			int height = getWindow().getWindowManager().getDefaultDisplay()
					.getHeight();
			lp = livingVideo.getLayoutParams();
			lp.width = width;
			lp.height = height;
		}
		livingVideo.setLayoutParams(lp);
		controller.setLayoutParams(lp);
	
		lastX = (int) Math.ceil(getWindow().getWindowManager().getDefaultDisplay()
				.getWidth()
				- smallWindeoWidth);
		lastY = (int) Math.ceil(getWindow().getWindowManager().getDefaultDisplay()
				.getHeight()
				- smallWindeoHeight);
		smallWindowXYUtils(lastX, lastY, null);
		if (isRecomment) {
			if (teacherClassesList != null) {
				if (teacherClassesList.size() == 1) {
					viewPagerGroup.setVisibility(View.GONE);
					mRecommentLVGroup.setVisibility(View.GONE);
					mRecommentLV.setVisibility(View.GONE);
					mNoMoreRecommendTipView.setVisibility(View.GONE);
				} else {
					viewPagerGroup.setVisibility(View.GONE);
					mRecommentLVGroup.setVisibility(View.GONE);
					mNoMoreRecommendTipView.setVisibility(View.GONE);
				}
			}
		} else {
			viewPagerGroup.setVisibility(View.GONE);
		}
		// Records what was visible so portLivingGroup can show it again on the way back to
		// portrait.
		if (hongbaoGroup.getVisibility() == View.VISIBLE) {
			hongbaoOritationShow = true;
			hongbaoGroup.setVisibility(View.GONE);
		}
		if (living_baoka.getVisibility() == View.VISIBLE) {
			isBaoKaAllowShow = true;
			living_baoka.setVisibility(View.GONE);
		}
	}

	/**
	 * Puts the video in the main area and the document in the small window. Without video, the
	 * main area shows a loading background instead.
	 */
	public void updateToVideoCastView() {
		isVideoViewVisible = true;
		if (isVideoExsit) {
			videoCasting.setVisibility(View.VISIBLE);
			livingVideo.setBackgroundColor(Color.BLACK);
		} else {
			videoCasting.setVisibility(View.GONE);
			livingVideo.setBackgroundResource(LivingDrawableRes.duia_ppt_loading);
		}

		if (isPPTExsit) {
			if (docView.getVisibility() == View.GONE) {
				docView.setVisibility(View.VISIBLE);
			}
		} else {
			if (docView.getVisibility() == View.VISIBLE) {
				docView.setVisibility(View.GONE);
			}
                // With funcString null or containing "zmgx", the small window gets no background
                // here.
                if (funcString != null) {
                    if (!funcString.contains("zmgx")) {
                        gsViewGroup_Small.setBackgroundResource(LivingDrawableRes.duia_smallwindow_bg);
                    }
                }
		}

		if (living_loading_bg.getVisibility() == View.VISIBLE) {
			living_loading_bg.setVisibility(View.GONE);
		}
		// After the first swap the small window reappears if it was closed, but only when
		// funcString is non-null and lacks "zmgx".
		if (smallWindowGroup.getVisibility() == View.GONE && isFirstComeIn == false) {
			if (funcString != null) {
				if (!funcString.contains("zmgx")) {
					smallWindowGroup.setVisibility(View.VISIBLE);
				}
			}
		}
		isFirstComeIn = false;

		// Each container is expected to hold one GS view at index 0. A view must be detached from
		// its old parent before addView, or addView throws IllegalStateException.
		gsViewGroup.removeView(gsViewGroup.getChildAt(0));
		if (gsViewGroup_Small.getChildAt(0) != null) {
			gsViewGroup_Small.removeView(gsViewGroup_Small.getChildAt(0));
		}
		
		updateGSDocViewParam();
		updateGSVideoViewParam();
		gsViewGroup.addView(videoCasting);
		gsViewGroup_Small.addView(docView);
		hidenIcon();
                if (smallWindowGroup.getVisibility() == View.VISIBLE) {
                    living_ppt.setImageResource(LivingDrawableRes.duia_change_window_green);
                }
	}

	/**
	 * Opposite of updateToVideoCastView: the document fills the main area and the video goes into
	 * the small window. Here the small window reappears after the first swap regardless of
	 * funcString.
	 */
	public void updateToDocView() {
		isVideoViewVisible = false;
		docView.setBackgroundColor(Color.BLACK);
		if (isPPTExsit) {
			if (docView.getVisibility() == View.GONE) {
				docView.setVisibility(View.VISIBLE);
			}
			livingVideo.setBackgroundColor(Color.BLACK);
		} else {
			if (docView.getVisibility() == View.VISIBLE) {
				docView.setVisibility(View.GONE);
			}
			livingVideo.setBackgroundResource(LivingDrawableRes.duia_ppt_loading);
		}

		if (isVideoExsit) {
			if (videoCasting.getVisibility() == View.GONE) {
				videoCasting.setVisibility(View.VISIBLE);
			}
			// Background of the small window: LivingColorRes.qqq behind a live video, a
			// placeholder drawable when there is no video.
			gsViewGroup_Small.setBackgroundResource(LivingColorRes.qqq);
		} else {
			if (videoCasting.getVisibility() == View.VISIBLE) {
				videoCasting.setVisibility(View.GONE);
			}
			gsViewGroup_Small
					.setBackgroundResource(LivingDrawableRes.duia_smallwindow_bg);
		}


		if (living_loading_bg.getVisibility() == View.VISIBLE) {
			living_loading_bg.setVisibility(View.GONE);
		}

		if (smallWindowGroup.getVisibility() == View.GONE && isFirstComeIn == false) {
			smallWindowGroup.setVisibility(View.VISIBLE);
		}
		isFirstComeIn = false;

		gsViewGroup.removeView(gsViewGroup.getChildAt(0));
		if (gsViewGroup_Small.getChildAt(0) != null) {
			gsViewGroup_Small.removeView(gsViewGroup_Small.getChildAt(0));
		}
		updateGSDocViewParam();
		updateGSVideoViewParam();
		gsViewGroup.addView(docView);
		gsViewGroup_Small.addView(videoCasting);
		hidenIcon();
		if (smallWindowGroup.getVisibility() == View.VISIBLE) {
			living_ppt.setImageResource(LivingDrawableRes.duia_change_window);
		}
	}

	/**
	 * Hides the overlay buttons. In landscape the full-screen button stays visible only with a
	 * network connection, no tip showing and an action other than CachaCompliteDetailFragment. In
	 * portrait it becomes INVISIBLE, which keeps its layout space. The back button is hidden in
	 * every case.
	 */
	public void hidenIcon() {
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (funcString != null) {
				if (funcString.contains("zmgx")) {
					living_ppt.setVisibility(View.GONE);
					living_tip_change.setVisibility(View.GONE);
				} else {
					living_ppt.setVisibility(View.VISIBLE);
				}
			} else {
				living_ppt.setVisibility(View.VISIBLE);
			}
			if (LivingUtils.hasNetWorkConection(ctx)) {
				if (living_tip_change.getVisibility() == View.VISIBLE) {
					living_full_screen.setVisibility(View.GONE);
				} else if ("CachaCompliteDetailFragment".equals(livingAction)) {
					living_full_screen.setVisibility(View.GONE);
				} else {
					living_full_screen.setVisibility(View.VISIBLE);
				}
			} else {
				living_full_screen.setVisibility(View.GONE);
			}
		} else {
			living_full_screen.setVisibility(View.INVISIBLE);

		}
		living_back.setVisibility(View.INVISIBLE);
	}

	/**
	 * Shows the overlay buttons with the same full-screen rules as hidenIcon. After 6000 ms it
	 * hides the play controls and the buttons again.
	 */
	public void showIcon() {
		living_back.setVisibility(View.VISIBLE);
		if (funcString != null) {
			if (funcString.contains("zmgx")) {
				living_ppt.setVisibility(View.GONE);
				living_tip_change.setVisibility(View.GONE);
			} else {
				living_ppt.setVisibility(View.VISIBLE);
			}
		} else {
			living_ppt.setVisibility(View.VISIBLE);
		}
		if (LivingUtils.hasNetWorkConection(ctx)) {
			if (living_tip_change.getVisibility() == View.VISIBLE) {
				living_full_screen.setVisibility(View.GONE);
			} else if ("CachaCompliteDetailFragment".equals(livingAction)) {
				living_full_screen.setVisibility(View.GONE);
			} else {
				living_full_screen.setVisibility(View.VISIBLE);
			}
		} else {
			living_full_screen.setVisibility(View.GONE);
		}
		// The Handler binds to the looper of the calling thread, so showIcon has to run on a
		// thread with a looper, normally the UI thread. Each call queues its own delayed hide.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if (actionGroup.getVisibility() == View.VISIBLE) {
					actionGroup.setVisibility(View.GONE);
				}
				hidenIcon();
			}

		}, 6000);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape sets FLAG_FULLSCREEN and FLAG_LAYOUT_NO_LIMITS so the video covers the status
		// bar; portrait clears both flags.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landLivingGroup(null);

			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(params);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			living_full_screen
					.setImageResource(LivingDrawableRes.living_btn_unfull_seletor);
			if (hongbaoGroup.getVisibility() == View.VISIBLE) {
				hongbaoGroup.setVisibility(View.GONE);
				hongbaoShow = true;
			}
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// The hongbao view hidden on the way to landscape is shown again before
			// portLivingGroup runs its own restore step.
			if (hongbaoShow) {
				hongbaoGroup.setVisibility(View.VISIBLE);
				hongbaoShow = false;
			}
			portLivingGroup(null);
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(params);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
			living_full_screen
					.setImageResource(LivingDrawableRes.living_btn_full_seletor);
		}
	}

	public abstract void click(View v);

	/**
	 * Handles the full-screen toggle and closing the small window, then passes every view,
	 * including these two, to the subclass click() hook.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == LivingIdRes.living_full_screen) {
			// Requests the orientation opposite to the current one; the change then arrives
			// through onConfigurationChanged.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (v.getId() == LivingIdRes.view_close_small_window) {
			smallWindowGroup.setVisibility(View.GONE);
			closeSmallWindowView.setVisibility(View.GONE);

			// The icon depends on which GS view the hidden small window held: the document
			// selector when it held the GSDocView, the teacher selector otherwise.
			if (gsViewGroup_Small.getChildAt(0) instanceof GSDocView) {
				living_ppt
						.setImageResource(LivingDrawableRes.living_btn_ppt_seletor);
			} else {
				living_ppt
						.setImageResource(LivingDrawableRes.living_btn_teacher_seletor);
			}
		} 
		click(v);
	}


	/**
	 * Posts to the UI thread, so it can be called from any thread.
	 */
	public void toast(final String mess) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ctx, mess, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public int getClassId() {
		return classId;
	}

	public int getLiveId() {
		return liveId;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public String getType() {
		return type;
	}


	/**
	 * Drags the small window. Returning true consumes every event on every view this listener is
	 * attached to, so the later MOVE and UP events keep arriving.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == LivingIdRes.view_can_drag_group) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				LogUtils.e("window--width--"
						+ getWindow().getWindowManager().getDefaultDisplay()
								.getWidth()
						+ "--height--"
						+ getWindow().getWindowManager().getDefaultDisplay()
								.getHeight());
				DownX = (int) event.getRawX();
				DownY = (int) event.getRawY();
				 xPoint = (int) v.getX();
				 yPoint = (int) v.getY();
				break;
			}

			case MotionEvent.ACTION_MOVE: {
				int nowX = (int) event.getRawX();
				int nowY = (int) event.getRawY();
				// New position is the start position plus the finger's offset. Example: the view
				// starts at x 736, the finger goes down at raw x 500 and moves to 400, giving 736
				// - 100 = 636.
				int movedX = nowX - DownX + xPoint;
				int movedY = nowY - DownY + yPoint;
				smallWindowXYUtils(movedX, movedY, v);
				break;
			}
			case MotionEvent.ACTION_UP: {
				int nowX = (int) event.getRawX();
				int nowY = (int) event.getRawY();
				// a short tap toggles the close button of the small window
				if (Math.abs(nowX - DownX) <= 20
						&& Math.abs(nowY - DownY) <= 20) {
					if (closeSmallWindowView.getVisibility() == View.VISIBLE) {
						closeSmallWindowView.setVisibility(View.GONE);
					} else {
						closeSmallWindowView.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
			default:
				break;
			}
		}

		return true;
	}

	// reads the status bar height from the internal dimen resources, -1 on failure
	public static int getStatusHeight(Context activity) {
		int statusHeight = -1;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			// The dimen id is read from a static field through an instance, and the field value is
			// parsed from its string form.
			Object object = clazz.newInstance();
			int height = Integer.parseInt(clazz.getField("status_bar_height")
					.get(object).toString());
			statusHeight = activity.getResources().getDimensionPixelSize(
					height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusHeight;
	}

	// without a dragged view the small window is placed directly, otherwise the view is clamped to the screen
	public void smallWindowXYUtils(int movedX, int movedY, View v) {
		if (v == null) {
			smallWindowGroup.setX(movedX);
			smallWindowGroup.setY(movedY);
		} else {
			// Clamps the left and top edges at 0 and the right edge at the display width minus the
			// window width.
			if (movedX <= 0) {
				movedX = 0;
			}
			if (movedY <= 0) {
				movedY = 0;
			}
			if (movedX >= (getWindow().getWindowManager().getDefaultDisplay()
					.getWidth() - smallWindeoWidth)) {
				movedX = (int) Math.ceil(getWindow().getWindowManager()
						.getDefaultDisplay().getWidth()
						- smallWindeoWidth);
			}
			// In landscape the bottom limit is the display height minus the window height. In
			// portrait the status bar height is also subtracted, and so is chatGroupHeight when
			// the first pager page is showing and PAGERSTATUE is not 2.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				if (movedY >= (getWindow().getWindowManager()
						.getDefaultDisplay().getHeight() - smallWindeoHeight)) {
					movedY = (int) Math.ceil(getWindow().getWindowManager()
							.getDefaultDisplay().getHeight()
							- smallWindeoHeight);
				}
			} else {
				if (living_main_pager != null
						&& PAGERSTATUE != 2
						&& living_main_pager
								.getCurrentItem() == 0) {
					// Example: height 1920, window 194, status bar 50 and chatGroupHeight 600 cap
					// y at 1076.
					if (movedY >= (getWindow().getWindowManager()
							.getDefaultDisplay().getHeight()
							- smallWindeoHeight - getStatusHeight(ctx) - chatGroupHeight)) {
						movedY = (int) Math.ceil(getWindow().getWindowManager()
								.getDefaultDisplay().getHeight()
								- smallWindeoHeight
								- getStatusHeight(ctx) - chatGroupHeight );
					}
				} else {
					if (movedY >= (getWindow().getWindowManager()
							.getDefaultDisplay().getHeight()
							- smallWindeoHeight - getStatusHeight(ctx))) {
						movedY = (int) Math.ceil(getWindow().getWindowManager()
								.getDefaultDisplay().getHeight()
								- smallWindeoHeight
								- getStatusHeight(ctx));
					}
				}
			}

			
			v.setX(movedX);
			v.setY(movedY);
        }
    }

	/**
	 * Returns an unrounded float, and logs the density on every call. Example: 172dp at density
	 * 2.75 gives 473.0.
	 */
	public float dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		LogUtils.e("屏幕密度" + "---scale---" + scale);
		return dpValue * scale;
	}

	/**
	 * EventBus calls this on the main thread. Network messages are ignored for the
	 * CachaCompliteDetailFragment action.
	 */
	public void onEventMainThread(EventNetMsg event) {
		if (!"CachaCompliteDetailFragment".equals(livingAction)) {
			// A "234G" message opens the mobile-data dialog at most once while isAllow234GToPlay
			// is false; nothing in this class clears isMobileDialogShow. Any other message shows
			// the network error toast.
			if (event.getmMsg().equals("234G")) {
				if (!isAllow234GToPlay) {
					if (!isMobileDialogShow) {
						isMobileDialogShow = true;
						dialogMobil();
					}
				}
			} else {
				LivingToast.showToast(this,
						this.getString(LivingStringRes.net_error_tip), 1);
			}
		}

	}


	protected abstract void dialogMobil();

	public String getPacageMsg() {
		return pacageMsg;
	}

	public void setPacageMsg(String pacageMsg) {
		this.pacageMsg = pacageMsg;
	}


	/**
	 * Builds three shakes of 0 to 45 to -45 to 0 degrees, each lasting 50 + 100 + 50 = 200 ms, so
	 * one run takes 600 ms. This must run before the first HONGBAO_ANIM_START message, or the set
	 * starts with no children.
	 */
	public void initAnimal() {
		ObjectAnimator objectAnimator_jiaodu1 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", 0F, 45f);
		objectAnimator_jiaodu1.setDuration(50);
		objectAnimator_jiaodu1.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator objectAnimator_jiaodu2 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", 45f, -45f);
		objectAnimator_jiaodu2.setDuration(100);
		objectAnimator_jiaodu2.setInterpolator(new AccelerateDecelerateInterpolator());
		ObjectAnimator objectAnimator_jiaodu3 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", -45f, 0f);
		objectAnimator_jiaodu3.setDuration(50);
		objectAnimator_jiaodu3.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator objectAnimator_jiaodu11 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", 0F, 45f);
		objectAnimator_jiaodu11.setDuration(50);
		objectAnimator_jiaodu11.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator objectAnimator_jiaodu21 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", 45f, -45f);
		objectAnimator_jiaodu21.setDuration(100);
		objectAnimator_jiaodu21.setInterpolator(new AccelerateDecelerateInterpolator());
		ObjectAnimator objectAnimator_jiaodu31 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", -45f, 0f);
		objectAnimator_jiaodu31.setDuration(50);
		objectAnimator_jiaodu31.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator objectAnimator_jiaodu12 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", 0F, 45f);
		objectAnimator_jiaodu12.setDuration(50);
		objectAnimator_jiaodu12.setInterpolator(new DecelerateInterpolator());
		ObjectAnimator objectAnimator_jiaodu22 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", 45f, -45f);
		objectAnimator_jiaodu22.setDuration(100);
		objectAnimator_jiaodu22.setInterpolator(new AccelerateDecelerateInterpolator());
		ObjectAnimator objectAnimator_jiaodu32 = ObjectAnimator.ofFloat(
				hongbaoView, "rotation", -45f, 0f);
		objectAnimator_jiaodu32.setDuration(50);
		objectAnimator_jiaodu32.setInterpolator(new DecelerateInterpolator());
		objectAnimator_jiaodu32.addListener(new AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator arg0) {
				isHongbaoAnimPre = false;
			}

			// Each finished run queues the next start 5000 ms later, so the shake repeats until
			// the set is cancelled. A cancel only clears the flag and queues nothing.
			@Override
			public void onAnimationEnd(Animator arg0) {
				hongbaoHandler.sendEmptyMessageDelayed(HONGBAO_ANIM_START, 5000);
				isHongbaoAnimPre = false;
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {

			}

			@Override
			public void onAnimationStart(Animator arg0) {

			}
		});
		animSetXY.playSequentially(objectAnimator_jiaodu1,
				objectAnimator_jiaodu2, objectAnimator_jiaodu3,
				objectAnimator_jiaodu11, objectAnimator_jiaodu21,
				objectAnimator_jiaodu31, objectAnimator_jiaodu12, objectAnimator_jiaodu22,
				objectAnimator_jiaodu32);
	}

	/**
	 * Handler created during instance initialization, bound to the looper of the thread that
	 * builds the activity. It starts the shake only when no run is in progress.
	 */
	public Handler hongbaoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HONGBAO_ANIM_START:
				if (!isHongbaoAnimPre) {
					isHongbaoAnimPre = true;
					animSetXY.start();
				}
				break;
			}
		}
	};
	/**
	 * Field initializers run before any method, so the set exists when initAnimal and the handler
	 * use it, even though it is declared below them.
	 */
	public AnimatorSet animSetXY = new AnimatorSet();

	/**
	 * Visible frame bottom minus the status bar height minus 98dp. Example: bottom 1920, status
	 * bar 50 and density 2.0 give 1920 - 50 - 196 = 1674.
	 */
	public int getSmallWindowBottom() {
		Rect r = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
		getWindow().getDecorView().getRootView().getHeight();

		int top = (int) Math.ceil(r.bottom - getStatusHeight(ctx) - dip2px(ctx, 98));
		return top;
	}

	/**
	 * Stored for smallWindowXYUtils, which keeps the dragged window above this height on the first
	 * pager page in portrait.
	 */
	public void setChatGroupHeight(int bottomValue) {
		chatGroupHeight = bottomValue;
	}
}
