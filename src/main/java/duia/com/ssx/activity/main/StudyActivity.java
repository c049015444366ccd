/*
 * Hosts a two-page ViewPager, a video page and a lecture page, and moves an underline under the
 * tab headers as the pages scroll. The subject code comes from the launching intent and decides
 * both the title and the argument each fragment receives. A download chooser lists the lectures
 * that the video page reported through onDataOK, leaving out those already in the download table.
 * The lectures picked there are then stored as download rows and queued in the download service.
 * onCreate needs its order: the subject is read before the pages are built, and the database opens
 * before the chooser can be shown.
 */
package duia.com.ssx.activity.main;

import android.os.Build;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.common.cde.LeCloud;
import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.activity.cache.CacheActivity;
import duia.com.ssx.activity.download.DownloadManager;
import duia.com.ssx.activity.download.DownloadService;
import duia.com.ssx.activity.login.LoginActivity;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.CachedShow;
import duia.com.ssx.bean.Video.Chapters;
import duia.com.ssx.bean.Video.Course;
import duia.com.ssx.bean.Video.Lecture;
import duia.com.ssx.db.MyDownloadDao;
import duia.com.ssx.utils.CachePathUtils;
import duia.com.ssx.utils.CacheSwitchUtil;
import duia.com.ssx.utils.IntentUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;
import duia.com.ssx.fragment.DataCallback;
import duia.com.ssx.fragment.LectureFragment;
import duia.com.ssx.fragment.VideoFragment;
import duia.com.ssx.view.DownloadPopWindow;

import java.util.ArrayList;
import java.util.List;

public class StudyActivity extends FragmentActivity implements
		View.OnClickListener, DataCallback {
	private ImageView conn_error_img;
	private LinearLayout loading;
	LinearLayout ll_line;
	TextView tv_video, tv_lecture;
	private RelativeLayout rl_layout_video, rl_layout_lecture;
	ViewPager viewPager; // 声明ViewPager
	private ArrayList<Fragment> fragments;
	private int count;
	private List<Integer> countList;
	public Course course;
	private TextView bar_title, tv_bar_right, back_title;
	private ImageView iv_bar_right;
	private LinearLayout action_bar_back;
	public String home_navigation = "1"; // 1:初级 2:经济法基础 3:会计实务 4:经济法 5:财
	// 务管理
	private VideoFragment videoFragment;
	private LectureFragment lectureFragment;
	private DownloadPopWindow download_PopWindow;
	public MyDownloadDao downloadDao;
	public String tab_choose;
	private List<Chapters> videoList;
	private List<Lecture> newLecturesList;
	private List<String> titleList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_new);
		// LeCloud must be initialised before downloadSelected asks it for video URLs.
		LeCloud.init(getApplicationContext());
		initResources();
		initView();
		initOpration();
		initListener();
		initDB();
		// itemsOnClick is a field initializer, which runs while the activity is constructed, so it
		// is already set when the chooser is built here.
		download_PopWindow = new DownloadPopWindow(this, itemsOnClick);
	}

	@Override
	protected void onDestroy() {
		// After this, downloadDao is null, so no chooser or download step may run once the
		// activity is destroyed.
		closeDB();
		super.onDestroy();
	}

	public void closeDB() {
		downloadDao.closeDB();
		downloadDao = null;
	}

	public void initResources() {
		Intent intent = getIntent();
		// getStringExtra returns null when the extra is absent; the "1" default is then kept.
		String navigation = intent.getStringExtra("home_navigation");
		if (navigation != null) {
			home_navigation = navigation;
		}
		tab_choose = intent.getStringExtra("tab_choose");
		newLecturesList = new ArrayList<Lecture>();
		titleList = new ArrayList<String>();
		countList = new ArrayList<Integer>();
	}

	/**
	 * 统计页面名称
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("StudyActivity");
		MobclickAgent.onResume(this);
	}

	/**
	 * 结束统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("StudyActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * desc:初始化
	 */
	public void initView() {

		bar_title = (TextView) findViewById(R.id.bar_title);
		back_title = (TextView) findViewById(R.id.back_title);
		tv_bar_right = (TextView) findViewById(R.id.tv_bar_right);
		iv_bar_right = (ImageView) findViewById(R.id.iv_bar_right);
		action_bar_back = (LinearLayout) findViewById(R.id.action_bar_back);
		conn_error_img = (ImageView) findViewById(R.id.conn_error_img);
		loading = (LinearLayout) findViewById(R.id.loading);
		tv_video = (TextView) findViewById(R.id.tv_video);
		tv_lecture = (TextView) findViewById(R.id.tv_lecture);
		rl_layout_video = (RelativeLayout) findViewById(R.id.rl_layout_video);
		rl_layout_lecture = (RelativeLayout) findViewById(R.id.rl_layout_lecture);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mScreenWidth = NetworkUtils2.getScreenWidth(this);

		ll_line = (LinearLayout) findViewById(R.id.ll_line);
		// Each of the two tabs gets half the screen, and the underline is one tab wide; for
		// example, a 1080 px screen gives item_width 540.
		item_width = (int) (mScreenWidth / 2.0);
		ViewGroup.LayoutParams mParams = ll_line.getLayoutParams();
		mParams.width = item_width * 1;
		ll_line.setLayoutParams(mParams);
		initViewPager();
	}

	private void initViewPager() {
		fragments = new ArrayList<Fragment>();
		Bundle bundle = new Bundle();
		// Both fragments share this one Bundle, whose "text" entry carries the subject code.
		bundle.putString("text", home_navigation);
		videoFragment = new VideoFragment();
		videoFragment.setArguments(bundle);
		fragments.add(videoFragment);

		lectureFragment = new LectureFragment();
		lectureFragment.setArguments(bundle);
		fragments.add(lectureFragment);
		StudyPagerAdapter adapter = new StudyPagerAdapter(this,
				this.getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);
		adapter.setFragments(fragments);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		viewPager.setCurrentItem(0);// 设置ViewPager当前的位置
		// The video tab is coloured here as the starting selection.
		tv_video.setTextColor(getResources().getColor(R.color.ssx_main_color));
	}

	/**
	 * Underline state shared by the page listener: beginPosition is where the next animation
	 * starts, endPosition is the latest target x, currentFragmentIndex is the selected page, and
	 * isEnd turns true once the pager is settling.
	 */
	int item_width;
	boolean isEnd;
	private int mScreenWidth;
	int beginPosition, endPosition, currentFragmentIndex;

	/**
	 * 头标滑动监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// A zero-length animation with fillAfter makes the line jump to the new tab and stay
			// there; for example, index 1 with width 540 places it at x 540.
			Animation animation = new TranslateAnimation(endPosition, item_width
					* index, 0, 0);
			beginPosition = item_width * index;
			currentFragmentIndex = index;
			if (animation != null) {
				animation.setFillAfter(true);
				animation.setDuration(0);
				ll_line.startAnimation(animation);
			}
			if (index == 0) {
				tv_video.setTextColor(getResources().getColor(R.color.ssx_main_color));
				tv_lecture.setTextColor(getResources().getColor(
						R.color.homeblack));
			} else if (index == 1) {
				tv_lecture.setTextColor(getResources().getColor(R.color.ssx_main_color));
				tv_video.setTextColor(getResources().getColor(R.color.homeblack));
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// While the user drags, the line follows the finger. With current page 0, position 0,
			// offset 0.25 and width 540, the line sits at 135. Dragging back from page 1 (position
			// 0, offset 0.75) gives 540 - 135 = 405.
			if (!isEnd) {
				if (currentFragmentIndex == position) {
					endPosition = item_width
							* currentFragmentIndex
							+ (int) (item_width * positionOffset);
				}
				if (currentFragmentIndex == position + 1) {
					endPosition = item_width
							* currentFragmentIndex
							- (int) (item_width * (1 - positionOffset));
				}
				Animation animation = new TranslateAnimation(beginPosition,
						endPosition, 0, 0);
				animation.setFillAfter(true);
				animation.setDuration(0);
				ll_line.startAnimation(animation);
				// Each frame starts from where the last one ended, so the line never jumps back.
				beginPosition = endPosition;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// 当滚动状态改变时回调
			/**
			 * arg0 ==1的时辰默示正在滑动 arg0==2的时辰默示滑动完毕了 arg0==0的时辰默示什么都没做
			 * */
			if (arg0 == 1) {
				isEnd = false;
			} else if (arg0 == 2) {
				// Once settling starts, tracking stops and the line snaps to the selected tab's x
				// within 1 ms. endPosition is reset too, so the next drag starts from the tab
				// edge.
				isEnd = true;
				beginPosition = currentFragmentIndex * (item_width);
				if (viewPager.getCurrentItem() == currentFragmentIndex) {
					// 取消动画
					ll_line.clearAnimation();
					Animation ani = new TranslateAnimation(endPosition,
							currentFragmentIndex * (item_width), 0, 0);
					ani.setFillAfter(true);
					ani.setDuration(1);
					ll_line.startAnimation(ani);
					endPosition = currentFragmentIndex * (item_width);
				}
			}
		}
	}

	public void initOpration() {
		iv_bar_right.setVisibility(View.GONE);
		back_title.setText("  ");
		tv_bar_right.setVisibility(View.VISIBLE);
		tv_bar_right.setText("离线");
		// Codes 1 to 5 each map to a subject title; any other code leaves the layout's own title
		// in place.
		if (home_navigation.equals("1")) {
			bar_title.setText("初级实务");
		} else if (home_navigation.equals("2")) {
			bar_title.setText("经济法基础");
		} else if (home_navigation.equals("3")) {
			bar_title.setText("会计实务");
		} else if (home_navigation.equals("4")) {
			bar_title.setText("经济法");
		} else if (home_navigation.equals("5")) {
			bar_title.setText("财务管理");
		}
	}

	public void initListener() {
		action_bar_back.setOnClickListener(this);
		rl_layout_video.setOnClickListener(this);
		rl_layout_lecture.setOnClickListener(this);
		tv_bar_right.setOnClickListener(this);
		findViewById(R.id.tv_download).setOnClickListener(this);
	}

	@Override
	public void onDataOK() {
		LogUtils.i("回调执行");
		// The chooser offers the lectures of the list the video page has just read.
		videoList = SoftApplication.instance.getChapters();
		// The list is cleared first, so a repeated callback replaces the lectures rather than
		// adding them twice; every chapter's lectures are flattened into one list.
		newLecturesList.clear();
		for (Chapters chapter : videoList) {
			newLecturesList.addAll(chapter.lectures);
		}
	}

	/** The level the video list and the cache count the lectures under: "1" primary, "2" middle. */
	private String videoSubject() {
		// Any menu value other than "primary" counts as "2"; a missing value falls back to
		// "primary" and so gives "1".
		return PreferenceUtils.getString(this, "menu", "primary").equals("primary") ? "1" : "2";
	}

	/**
	 * Queues the lectures picked in the chooser and records each as not yet downloaded; they go to
	 * the phone or, when the settings chose it and there is one, the SD card.
	 */
	final void downloadSelected() {
		String subject = videoSubject();
		// The SD card is used only when the user's setting and CacheSwitchUtil both agree.
		boolean saveSd = PreferenceUtils.getBoolean(this, "is_save_sd", false) && CacheSwitchUtil.isSdCacheEnabled(true);
		// Newer systems keep them in the app's own folder.
		boolean newPath = NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2;
		// parseInt cannot fail here, because videoSubject only ever returns "1" or "2".
		String dir = CachePathUtils.getCacheDir(Integer.parseInt(subject), saveSd, newPath);
		DownloadManager downloadManager = DownloadService.getInstance(this);
		for (Object selected : download_PopWindow.selectedList) {
			// Every entry in the chooser's selectedList is expected to be a Lecture.
			Lecture lecture = (Lecture) selected;
			String url = LeCloud.getVideoUrl(lecture.lsUuId, lecture.lsVideoId);
			CachedShow show = new CachedShow();
			show.setDb_video_id(lecture.id);
			show.setVideoId(lecture.videoId);
			show.setTitle(lecture.lectureName);
			show.setVideoPath(url);
			show.setDownloadState("false");
			show.setUserId(PreferenceUtils.getString(this, "User_id", ""));
			show.setVideoSubject(subject);
			// Both flags are stored as the strings "true" or "false", and are recorded so the row
			// shows where the file went.
			show.setIs_save_sd(String.valueOf(saveSd));
			show.setHadSave(String.valueOf(newPath));
			// The row is keyed by lecture name and subject, the same pair that
			// showDownloadPopWindow checks to hide lectures already queued.
			downloadDao.add(show);
			// The file goes to the subject's cache folder under the lecture's name, for example
			// dir/Lecture1.mp4.
			downloadManager.addNewDownload(url, lecture.lectureName, dir + "/" + lecture.lectureName + ".mp4", subject);
		}
	}

	private View.OnClickListener itemsOnClick = new ItemsClickListener(this);

	// 初始化数据库
	private void initDB() {
		downloadDao = new MyDownloadDao(this);
	}

	final void showDownloadPopWindow() {
		// This method is a toggle. Closing the chooser first has the video page refresh its
		// download marks from the database.
		if (download_PopWindow.isShowing()) {
			videoFragment.initDBShow();
			download_PopWindow.dismiss();
		} else {
			// Lectures already downloaded or queued are not offered again.
			List<Lecture> lectures = new ArrayList<Lecture>();
			for (Lecture lecture : newLecturesList) {
				// Only lectures with no download row for this name and subject are offered.
				if (!downloadDao.findBoolean(lecture.lectureName, videoSubject())) {
					lectures.add(lecture);
				}
			}
			download_PopWindow.setLectures(lectures);
			download_PopWindow.showAtLocation(
					(View) findViewById(R.id.rl_study),
					Gravity.BOTTOM, 0, 0);
		}
		// On both paths the selection is cleared, so the chooser always opens with nothing picked.
		download_PopWindow.resetSelection();
		download_PopWindow.selectedList.clear();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.action_bar_back:
			// Going back opens HomeActivity and finishes this screen rather than popping the
			// stack.
			IntentUtils.startActivityAndFinish(this, HomeActivity.class);
			break;
		case R.id.tv_bar_right:
			boolean is_login = PreferenceUtils.getBoolean(StudyActivity.this, "is_login",
					false);
			// The offline list needs a logged-in user; otherwise the user is sent to log in first.
			if (is_login == true) {
				IntentUtils.startActivity(StudyActivity.this, CacheActivity.class);
			} else {
				IntentUtils.startActivity(StudyActivity.this, LoginActivity.class);
			}
			break;
		case R.id.rl_layout_video:
			viewPager.setCurrentItem(0);
			break;
		case R.id.rl_layout_lecture:
			viewPager.setCurrentItem(1);
			break;
		case R.id.tv_download:
			showDownloadPopWindow();
			break;
		default:
			break;
		}
	}

	private long exitTime = 0;

}
