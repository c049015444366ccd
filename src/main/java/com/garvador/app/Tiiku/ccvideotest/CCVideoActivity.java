/*
 * Plays one lecture either as a video in the CC player view (streamed, or from a local .mp4 or
 * .zip) or as a slide course in the course player, and switches between the two while keeping the
 * position. It also handles like and dislike, download slots and moving through a lecture list.
 * onCreate reads the intent extras, builds the widgets and calls playVideo, which picks the source
 * and starts background tasks. onPrepared restores the saved position and starts a one-second play
 * counter. pauseVideo, endPlay and the media callbacks write the position, watched percent and
 * last-played id into one SharedPreferences file. Download slots are keys indexed from 0 to
 * maxDownload-1, each holding a video id or an empty string.
 */
package com.garvador.app.Tiiku.ccvideotest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.example.playersdk.CCPlayer;
import com.garvador.app.Duia.DuiaLogin.DuiaVideoPlay;
import com.garvador.app.MinistudyCourse.PPTPlaydemo.MinistudyCoursePlayer;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Utils.Restlet.Main.MinistudyCourseInfo;
import com.garvador.app.Tiiku.Utils.Restlet.Main.VideoCount;
import com.garvador.app.Tiiku.Utils.Restlet.Main.VideoInfo;
import com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main.UserTime;
import com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main.VideoDownload;
import com.garvador.app.Widget.Tiiku.UserCenter.UserSignActivity;
import com.garvador.app.Widget.Tiikulistview.TiikuItemData;
import com.garvador.app.Widget.Tiikulistview.TiikuListview;
import com.garvador.demo.JavaFTPDemo.CompressUtil;
import com.garvador.demo.JavaFTPDemo.DataService;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import net.lingala.zip4j.exception.ZipException;

/**
 * The activity is its own listener for prepared, error and completion events from both players,
 * for touch gestures on the video area, and for the course player's tap and slide callbacks; every
 * callback checks isPPTPlay to decide which player to query.
 */
@SuppressLint({ "ValidFragment", "HandlerLeak" })
public class CCVideoActivity extends SherlockFragmentActivity
		implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		MediaPlayer.OnBufferingUpdateListener, View.OnTouchListener,
		GestureDetector.OnGestureListener, AdapterView.OnItemSelectedListener,
		MinistudyCoursePlayer.OnTapListener, MinistudyCoursePlayer.OnCourseListener {
	private String tag = "CCVideoActivity";
	private String uid = "YOUR_CC_USER_ID";
	// Id of the lecture currently playing; playVideo overwrites it, and every per-video preference
	// key ("position_", percent, like and dislike flags) is built from its current value.
	private String vid = "BF6C59CA9F118E619C33DC5901307461";

	// These constants name the intent extras read in onCreate; several are also reused as
	// SharedPreferences keys when onPause stores lists and paths.
	public static String KEY_VID = "KEY_VID";
	public static String KEY_UID = "KEY_UID";
	public static String KEY_TITLE = "KEY_TITLE";
	public static String KEY_USER_INDEX = "KEY_USER_INDEX";
	public static String KEY_SUBCATEGORY_ID = "KEY_SUBCATEGORY_ID";
	public static String KEY_DOWNLOAD_PATH_PREFIX = "KEY_DOWN_LOAD_PATH_PREFIX";
	public static String KEY_DOWNLOAD_IS_HTTP = "KEY_DOWNLOAD_IS_HTTP";
	public static String KEY_DOWNLOAD_LOCAL_PATH = "KEY_DOWNLOADLOCAL_PATH";
	public static String KEY_DOWNLOAD_VIDEO_NAMES = "KEY_DOWNLOAD_VIDEO_NAMES";
	public static String KEY_DOWNLOAD_VIDEO_IDS = "KEY_DOWNLOAD_VIDEO_IDS";
	public static String KEY_MAX_DOWNLOAD = "KEY_MAX_DOWNLOAD";
	public static String KEY_IS_COUNT_VIDEO_TIME = "KEY_IS_COUNT_VIDEO_TIME";
	public static String KEY_VIDEO_TIME_PLAY_MONTH_YEAR = "KEY_VIDEO_TIME_PLAY_MONTH_YEAR";
	public static String KEY_IS_ENABLE_PPT = "KEY_IS_ENABLE_PPT";
	public static String KEY_MINISTUDY_COURSE_ONLINE_PATH = "KEY_MINISTUDY_COURSE_ONLINE_PATH";
	public static String KEY_MINISTUDY_COURSE_LOCAL_PATH = "KEY_MINISTUDY_COURSE_LOCAL_PATH";
	public static String KEY_LECTURE_VIDEO_NAMES = "KEY_LECTURE_VIDEO_NAMES";
	public static String KEY_LECTURE_VIDEO_IDS = "KEY_LECTURE_VIDEO_IDS";
	public static String KEY_VIDEO_YEAR = "KEY_VIDEO_YEAR";
	public static String KEY_VIDEO_NEED_FULLSCREEN_TIP = "KEY_VIDEO_NEED_FULLSCREEN_TIP";
	// The video id is appended to this prefix to form the key holding that video's last saved
	// watched percent, an int from 0 to 100 written by pauseVideo.
	public static String KEY_VIDEO_PERCENT_ = "KEY_VIDEO_PERCENT_";

	private String title = "";
	// -1 means no signed-in user: like and dislike then open the sign-in prompt, and onBackPressed
	// and endPlay skip the server report and save locally instead.
	private int userIndex = -1;
	private String downloadPrefix = "";
	// Directory prefix for downloaded files; names are built by plain concatenation with the id
	// plus ".zip" or ".mp4", so it must already end with a path separator.
	private String downloadLocalPath = "";
	private String downloadDVDPath = "";
	private String downloadHDPath = "";
	private String ministudyCourseOnlinePath = null;
	private String ministudyCourseLocalPath = null;

	private CCPlayer ccVideoPlayHelper = null;
	private MinistudyCoursePlayer ministudyCoursePlayer = null;
	// Written on a background thread by MinistudyCourseInfoTask; non-null means a slide course
	// exists for the current video, which showLayout and onPause both test.
	private String ministudyCourseName = null;
	private int subCategoryId = 0;
	// Set in onResume; onPause adds the time elapsed since then to a per-subcategory total.
	private long timeBegin = 0;
	// Seconds counted by the play-time task, split by mode; onPause reports them and resets both
	// to 0.
	private int pptPlayLength = 0;
	private int videoPlayLength = 0;
	private boolean isCountVideoTime = true;

	private String[] downloadVideoNames = null;
	private String[] downloadVideoIds = null;
	private String[] lectureVideoNames = null;
	private String[] lectureVideoIds = null;

	// Stays 0 in this class; it is sent as the start position in the end-of-play report.
	private int videoStart = 0;

	// Seconds played since the last onPrepared; onError uses it to move the saved position forward
	// before retrying.
	private int videoPlayTimeBeforeError = 0;

	private boolean isHttp = false;
	private boolean isEnablePPT = true;
	private boolean downloadFromCC = true;
	// Seconds counted since the last flush to the unuploaded total; the play-time task resets it
	// every 30 seconds.
	private int videoPlayTime = 0;
	private boolean interruputed = false;
	// Loaded in initData; cleared and persisted the first time the device turns to landscape.
	private boolean needShowFullScreenTip = false;

	// video timer
	private TimerTask timerTaskVideoPlayTime;
	private Timer timerVideoPlayTime;

	// False when onCreate found no Wi-Fi; the first playVideo then waits for the user to accept
	// the dialog.
	private boolean isConnectWifi = true;
	private boolean isPPTPlay = false;
	// Set by onClickSwitchPlay so that the next onPrepared skips restoring the saved position and
	// restarting the counters.
	private boolean isSwitch = false;
	private boolean isDebug = false;
	private boolean isFreeToUseMinistudyCourse = false;
	// Set whenever video mode starts a new source; onClickSwitchPlay then reloads the course
	// through PlayTask instead of resuming the prepared one.
	private boolean videoChange = false;
	private String ministudyCourseAd = null;
	// Number of download slots scanned by haveDownloadLog, isUnderMax, findPlace and clearPlace;
	// onCreate can override it with an extra.
	private int maxDownload = Configure.configure_max_download;

	// layout widget
	private SeekBar seekBar;
	private TextView textViewCurrent;
	private TextView textViewDuration;
	private TextView textViewTitle;
	private TextView textViewTimeRemainder;
	private TextView textViewPPTIndex;
	private TextView textViewFullScreenTip;
	private LinearLayout linearLayoutTitle;
	private LinearLayout linearLayoutMedia;
	private Button buttonLike;
	private Button buttonDislike;
	private Button buttonPlay;
	private Button buttonDownload;
	private Button buttonSwitch;
	private GestureDetector gestureDetector;

	private ProgressBar progressBar;
	private RelativeLayout relativeLayoutVideo;

	// others
	private TiikuListview tiikuListview;

	private View viewOthers;
	private ViewPager viewPager; // pager
	public static String[] viewOthersTitle;
	// Static so the static OtherFragment can reach it; it holds the lecture list view that the
	// pager shows as its only page.
	private static View[] viewOthersArray;

	// Each request code tells onActivityResult which action to repeat after the user signs in.
	private int REQUEST_CODE_USER_SIGNIN_LIKE = 1;
	private int REQUEST_CODE_USER_SIGNIN_DISLIKE = 2;
	private int REQUEST_CODE_USER_SIGNIN_DOWNLOAD = 3;

	// Original intent extras, kept so VideoDownloadTask can hand them to the download service.
	private Bundle bundleIntent;
	// Id chosen for the resume-download dialog in getVideoListviewDatas; kept in a field because
	// the dialog's button runs later.
	private String videoCCIdResume;

	private Timer timer;
	// Replaced by a fresh task in showLayout each time the controls appear; run only posts an
	// empty message so updateTime runs on the UI thread rather than on the timer thread.
	private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			Message message = new Message();
			handler.sendMessage(message);
		}
	};
	// Built when the activity is constructed on the main thread, so its messages are handled there
	// and updateTime can touch views.
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			updateTime();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 保持屏幕不熄灭
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.ccvideoactivity_main);

		// Without extras the field defaults stay, including the placeholder ids.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			uid = bundle.getString(KEY_UID);
			vid = bundle.getString(KEY_VID);
			title = bundle.getString(KEY_TITLE);
			userIndex = bundle.getInt(KEY_USER_INDEX);
			downloadPrefix = bundle.getString(KEY_DOWNLOAD_PATH_PREFIX);
			downloadLocalPath = bundle.getString(KEY_DOWNLOAD_LOCAL_PATH);

			downloadVideoNames = bundle.getStringArray(KEY_DOWNLOAD_VIDEO_NAMES);
			downloadVideoIds = bundle.getStringArray(KEY_DOWNLOAD_VIDEO_IDS);
			subCategoryId = bundle.getInt(KEY_SUBCATEGORY_ID);
			// Falls back to the configured default when the extra is absent.
			maxDownload = bundle.getInt(KEY_MAX_DOWNLOAD, maxDownload);

			isCountVideoTime = bundle.getBoolean(KEY_IS_COUNT_VIDEO_TIME, true);

			lectureVideoNames = bundle.getStringArray(KEY_LECTURE_VIDEO_NAMES);
			lectureVideoIds = bundle.getStringArray(KEY_LECTURE_VIDEO_IDS);

			isHttp = bundle.getBoolean(KEY_DOWNLOAD_IS_HTTP, false);
			// Defaults to false when the extra is absent, even though the field starts as true.
			isEnablePPT = bundle.getBoolean(KEY_IS_ENABLE_PPT, false);

			ministudyCourseOnlinePath = bundle.getString(KEY_MINISTUDY_COURSE_ONLINE_PATH);
			ministudyCourseLocalPath = bundle.getString(KEY_MINISTUDY_COURSE_LOCAL_PATH);
			bundleIntent = bundle;
		}

		// Network checks apply only to videos with no local .zip or .mp4, since local files play
		// offline.
		if (!isDownload(vid)) {
			// have network?
			if (!isConnectInternet()) {
				Toast.makeText(getApplicationContext(), R.string.string_ccvideo_error_network, Toast.LENGTH_LONG).show();
				setResult(Activity.RESULT_CANCELED);
				// finish() does not return from onCreate, so the steps below still run before the
				// activity closes.
				finish();
			}
			// wifi?
			if (!isConnectWIFI()) {
				// Playback is not started below; the dialog's play button calls playVideo instead.
				isConnectWifi = false;
				showAlertDialog();
			}
		}

		// initWidget must run before the data and listener setup because those use the fields it
		// fills.
		initData();
		initWidget();
		initWidgetData();
		initWidgetListener();

		if (isDebug) {
			Log.d(tag, "onCreate");
		}

		if (isConnectWifi) {
			playVideo(vid);
		}

		// umeng feedback
		FeedbackAgent agent = new FeedbackAgent(this);
		// Syncs the Umeng feedback agent once per start of this screen.
		agent.sync();
	}

	@SuppressLint("WorldWriteableFiles")
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// In portrait the video box is 56% of the screen width high, so 720 px wide gives
		// (int)(720 * 0.56) = 403 px, and full-screen and no-limits flags are cleared so the
		// action bar can show again.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (int) (width * 0.56f));
			relativeLayoutVideo.setLayoutParams(layoutParams);

			ViewGroup.LayoutParams layoutParamsVideo = ccVideoPlayHelper.getLayoutParams();
			layoutParamsVideo.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParamsVideo.height = (int) (width * 0.56f);
			ccVideoPlayHelper.setLayoutParams(layoutParamsVideo);

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			if (getSupportActionBar() != null) {
				getSupportActionBar().show();
			}
		}
		// In landscape the container fills the screen while the player's height is still 56% of
		// the now larger width (1280 px gives 716 px), and full-screen flags hide the status bar
		// and action bar.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
			int height = (int) (width * 0.56);

			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			relativeLayoutVideo.setLayoutParams(layoutParams);

			ViewGroup.LayoutParams layoutParamsVideo = ccVideoPlayHelper.getLayoutParams();
			layoutParamsVideo.width = ViewGroup.LayoutParams.MATCH_PARENT;
			layoutParamsVideo.height = height;
			ccVideoPlayHelper.setLayoutParams(layoutParamsVideo);

			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			if (getSupportActionBar() != null) {
				getSupportActionBar().hide();
			}

			// need tip
			if (needShowFullScreenTip) {
				SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
						Activity.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean(KEY_VIDEO_NEED_FULLSCREEN_TIP, false).commit();
				textViewFullScreenTip.setVisibility(View.GONE);
				needShowFullScreenTip = false;
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, MENU.ITEM_WEIXIN.ordinal(), 0, getString(R.string.string_menu_weixin))
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Ids below ITEM_COUNT are this screen's own menu items; any other id, such as the
		// home-as-up button enabled in initWidget, ends playback through endPlay.
		if (item.getItemId() < MENU.ITEM_COUNT.ordinal()) {
			MENU menu = MENU.values()[item.getItemId()];
			switch (menu) {
			case ITEM_FEEDBACK:
				FeedbackAgent agent = new FeedbackAgent(this);
				agent.startFeedbackActivity();
				break;
			case ITEM_WEIXIN:
				alertDialogWeixin.show();
				break;
			default:
				break;
			}
		} else {
			endPlay();
		}

		return true;
	}

	// Ordinals serve as menu item ids; ITEM_COUNT only marks the upper bound, and only ITEM_WEIXIN
	// is added in onCreateOptionsMenu.
	private enum MENU {
		ITEM_FEEDBACK, ITEM_WEIXIN, ITEM_COUNT,
	}

	private AlertDialog alertDialogWeixin = null;

	@SuppressLint("NewApi")
	@Override
	protected void onStart() {
		super.onStart();
		if (isDebug) {
			Log.d(tag, "onStart");
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
		// Start of this visible session; onPause adds the elapsed milliseconds to the
		// per-subcategory total.
		timeBegin = System.currentTimeMillis();
		if (isPPTPlay) {
			if (isDebug) {
				Log.d(tag, "onResume= PPTPlay");
			}
			ministudyCoursePlayer.resume();
		} else {
			if (isDebug) {
				Log.d(tag, "onResume= Video");
			}

			// Resumes the CC player and shows the progress bar; onPrepared or onError hides it
			// again.
			ccVideoPlayHelper.start();
			progressBar.setVisibility(View.VISIBLE);
		}

		if (!isDebug) {
			MobclickAgent.onResume(this);
			MobclickAgent.onEventBegin(this, "PLAY_VIDEO", title);
			MobclickAgent.onEventBegin(this, "VIEW_VIDEO_LENGTH");
		}
	}

	@SuppressLint("WorldWriteableFiles")
	@Override
	protected void onPause() {
		super.onPause();
		if (isDebug) {
			Log.d(tag, "onPause");
		}
		if (!isDebug) {
			MobclickAgent.onEventEnd(this, "PLAY_VIDEO", title);
			MobclickAgent.onPause(this);
		}

		// timerTask is set to null so that messages still queued for the handler are ignored by
		// updateTime.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		// The play-time timer is cancelled but kept; onPrepared creates a new Timer because a
		// cancelled one cannot schedule again.
		if (timerVideoPlayTime != null) {
			timerVideoPlayTime.cancel();
			timerVideoPlayTime.purge();
		}
		if (timerTaskVideoPlayTime != null) {
			timerTaskVideoPlayTime.cancel();
		}

		if (!isDebug) {
			MobclickAgent.onEventEnd(this, "VIEW_VIDEO_LENGTH");
			if (ministudyCourseName != null) {
				MobclickAgent.onEventDuration(this, "COURSE_PLAY_LENGTH", "PPT_PLAY_LENGTH",
						pptPlayLength * 1000);
				MobclickAgent.onEventDuration(this, "COURSE_PLAY_LENGTH", "VIDEO_PLAY_LENGTH",
						videoPlayLength * 1000);
			}
			videoPlayLength = pptPlayLength = 0;
		} else {
			Log.d(tag, "ppt play length=" + pptPlayLength);
			Log.d(tag, "video play length=" + videoPlayLength);
			videoPlayLength = pptPlayLength = 0;
		}

		// Saves the current position, percent and last-played id before the totals below are
		// written.
		pauseVideo(vid);

		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		long timeEnd = System.currentTimeMillis();
		// Adds this session to the stored total, for example 60000 ms already stored plus a 30000
		// ms session writes 90000.
		long timeTotal = timeEnd - timeBegin + sharedPreferences.getLong(Configure.configure_video_view_ + subCategoryId, 0);
		sharedPreferences.edit().putLong(Configure.configure_video_view_ + subCategoryId, timeTotal).commit();

		// Adds the seconds counted since the last 30-second flush to the unuploaded total.
		saveVideoPlayTimeToLocal(videoPlayTime);

		// Lists are stored as comma-joined strings built by getLectureString.
		sharedPreferences.edit().putString(KEY_LECTURE_VIDEO_IDS, getLectureString(lectureVideoIds)).commit();
		sharedPreferences.edit().putString(KEY_LECTURE_VIDEO_NAMES, getLectureString(lectureVideoNames)).commit();
		sharedPreferences.edit().putString(KEY_MINISTUDY_COURSE_LOCAL_PATH, ministudyCourseLocalPath).commit();
		sharedPreferences.edit().putString(KEY_MINISTUDY_COURSE_ONLINE_PATH, ministudyCourseOnlinePath).commit();
		sharedPreferences.edit().putString(KEY_DOWNLOAD_PATH_PREFIX, downloadPrefix).commit();
		sharedPreferences.edit().putString(KEY_DOWNLOAD_LOCAL_PATH, downloadLocalPath).commit();

	}

	@SuppressLint("WorldWriteableFiles")
	@Override
	public void onBackPressed() {
		// Handles back itself and never calls super, so the activity closes only through finish()
		// here or in VideoPlayEndTask.
		int length = 0;
		int now = 0;

		if (!isPPTPlay) {
			length = ccVideoPlayHelper.getDuration();
			now = ccVideoPlayHelper.getCurrentPosition();
		} else {
			length = ministudyCoursePlayer.getDuration();
			now = ministudyCoursePlayer.getCurrentPosition();
		}
		if (userIndex != -1) {
			int isComplete = 0;
			// A lecture counts as complete when less than 15 s remain: duration 600000 and
			// position 590000 leave 10000, so isComplete is 1.
			if ((length - now) < 15 * 1000) {
				isComplete = 1;
			}
			String[] parms = { vid, "" + userIndex, "" + videoStart, "" + now, "" + isComplete };
			// Signed in: the report runs first and its onPostExecute saves the position and
			// finishes.
			new VideoPlayEndTask().execute(parms);
		} else {
			Intent intent = new Intent();
			intent.putExtra("KEY_VIDEO_LENGTH", length);
			intent.putExtra("KEY_VIDEO_NOW", now);

			// Not signed in: the position and last-played id are saved locally and the caller gets
			// length and position in the result intent.
			getSharedPreferences(Configure.configure_shared_pref, Activity.MODE_PRIVATE).edit()
					.putInt("position_" + vid, now).commit();

			SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
					Activity.MODE_PRIVATE);
			sharedPreferences.edit().putString(Configure.configure_video_last_play, vid).commit();

			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After sign-in the new user index is read and the pending like or dislike is repeated;
		// download only records the index.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_USER_SIGNIN_LIKE) {
				userIndex = data.getIntExtra(UserSignActivity.KEY_USER_INDEX, -1);
				if (userIndex != -1) {
					likeVideo(vid, userIndex);
				}
			}
			if (requestCode == REQUEST_CODE_USER_SIGNIN_DISLIKE) {
				userIndex = data.getIntExtra(UserSignActivity.KEY_USER_INDEX, -1);
				if (userIndex != -1) {
					dislikeVideo(vid, userIndex);
				}
			}
			if (requestCode == REQUEST_CODE_USER_SIGNIN_DOWNLOAD) {
				userIndex = data.getIntExtra(UserSignActivity.KEY_USER_INDEX, -1);
			}
		} else {
			// Any non-OK result, for any request code, shows the sign-in failure toast.
			Toast.makeText(getApplicationContext(), R.string.string_toast_signin_fail, Toast.LENGTH_LONG).show();
		}
	}

	private void initData() {
		viewOthersTitle = getResources().getStringArray(R.array.strings_other_title);
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		// Defaults to true, so the tip shows until the first landscape turn stores false.
		needShowFullScreenTip = sharedPreferences.getBoolean(KEY_VIDEO_NEED_FULLSCREEN_TIP, true);
	}

	private void initWidget() {
		ccVideoPlayHelper = (CCPlayer) findViewById(R.id.videoplayer);
		ministudyCoursePlayer = (MinistudyCoursePlayer) findViewById(R.id.ministudyCoursePlayer);

		seekBar = (SeekBar) findViewById(R.id.seekBar);
		textViewCurrent = (TextView) findViewById(R.id.textView_current);
		textViewDuration = (TextView) findViewById(R.id.textView_duration);
		textViewTitle = (TextView) findViewById(R.id.textView_name);
		textViewTimeRemainder = (TextView) findViewById(R.id.textView_time_remainder);
		textViewPPTIndex = (TextView) findViewById(R.id.textView_ppt_index);
		textViewFullScreenTip = (TextView) findViewById(R.id.textView_fullscreen_tip);

		linearLayoutTitle = (LinearLayout) findViewById(R.id.layout_title);
		linearLayoutMedia = (LinearLayout) findViewById(R.id.linearlayout_media);
		buttonLike = (Button) findViewById(R.id.button_like);
		buttonDislike = (Button) findViewById(R.id.button_dislike);
		buttonPlay = (Button) findViewById(R.id.button_play);
		buttonDownload = (Button) findViewById(R.id.button_download);
		buttonSwitch = (Button) findViewById(R.id.button_switch_play);

		// The activity is its own gesture listener; onTouch feeds the video area's events into
		// this detector.
		gestureDetector = new GestureDetector(this, this);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		relativeLayoutVideo = (RelativeLayout) findViewById(R.id.relativelayout_video);

		// others fragment
		viewOthers = findViewById(R.id.include_others);
		viewPager = (ViewPager) viewOthers.findViewById(R.id.paper);
		// fragment view
		tiikuListview = new TiikuListview(this);
		tiikuListview.setPadding(5, 5, 5, 5);

		viewOthersArray = new View[1];
		viewOthersArray[0] = tiikuListview;

		if (getSupportActionBar() != null) {
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// The positive button copies a fixed text to the clipboard and tries to open another app's
		// launcher activity by explicit component; if it is not installed,
		// ActivityNotFoundException is caught and only printed.
		alertDialogWeixin = new AlertDialog.Builder(this).setTitle(R.string.string_ccvideo_alertdialog_weixin_title)
				.setMessage(R.string.string_ccvideo_alertdialog_weixin_message)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

					@SuppressWarnings("deprecation")
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ClipboardManager clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
						clipboardManager.setText("example_weixin");
						Intent intent = new Intent();
						try {
							intent = new Intent(Intent.ACTION_MAIN);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.addCategory(Intent.CATEGORY_LAUNCHER);
							ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
							intent.setComponent(cn);
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}

					}
				}).create();
	}

	private void initWidgetListener() {
		// The CC player reports prepared, error and completion; the course player also reports
		// buffering, taps, slide changes and remaining time.
		ccVideoPlayHelper.setOnPreparedListener(this);
		ccVideoPlayHelper.setOnErrorListener(this);
		ccVideoPlayHelper.setOnCompletionListener(this);

		ministudyCoursePlayer.setOnPreparedListener(this);
		ministudyCoursePlayer.setOnErrorListener(this);
		ministudyCoursePlayer.setOnCompletionListener(this);
		ministudyCoursePlayer.setOnBufferingUpdateListener(this);
		ministudyCoursePlayer.setOnTapListener(this);
		ministudyCoursePlayer.setOnCourseListener(this);

		setSeekBarListener(seekBar);
		relativeLayoutVideo.setOnTouchListener(this);

		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked position indexes lectureVideoIds; clicks beyond the array are
				// ignored. The current video is paused first so its position is saved, and the
				// list is rebuilt to move the "playing" label.
				int id = arg2;
				if (lectureVideoIds != null && lectureVideoIds.length > id) {
					pauseVideo(vid);
					playVideo(lectureVideoIds[id]);
					refreshViedoTiikuListView();
				}
			}
		};

		tiikuListview.setOnItemClickListener(onItemClickListener);
	}

	@SuppressLint("NewApi")
	private void initWidgetData() {
		textViewTitle.setText(title);

		// Row labels show download state and watched percent, built from the lecture name and id
		// arrays.
		tiikuListview.setDatas(getVideoListviewDatas(lectureVideoNames, lectureVideoIds));

		OtherFragmentAdapter otherFragmentAdapter = new OtherFragmentAdapter(getSupportFragmentManager());
		viewPager.setAdapter(otherFragmentAdapter);

		// Same 0.56 width-to-height rule as portrait in onConfigurationChanged, so a 720 px width
		// gives a 403 px high video box.
		int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (int) (width * 0.56f));
		relativeLayoutVideo.setLayoutParams(layoutParams);

		if (!needShowFullScreenTip) {
			textViewFullScreenTip.setVisibility(View.GONE);
		}

		// isPPTPlay is still false on the first call, so the course player starts hidden behind
		// the video.
		if (!isPPTPlay) {
			ministudyCoursePlayer.setVisibility(View.INVISIBLE);
			textViewPPTIndex.setVisibility(View.INVISIBLE);
			textViewTimeRemainder.setVisibility(View.INVISIBLE);
			buttonSwitch.setText(getString(R.string.string_ccvideo_change_to_ppt));
		} else {
			ministudyCoursePlayer.setVisibility(View.VISIBLE);
			textViewPPTIndex.setVisibility(View.VISIBLE);
			buttonSwitch.setText(R.string.string_ccvideo_change_to_video);
		}
		
		// The switch button stays hidden until MinistudyCourseInfoTask or showLayout finds a
		// course.
		buttonSwitch.setVisibility(View.GONE);

		// exclude for content
		if (Configure.configure_is_not_ministudy) {
			buttonLike.setVisibility(View.GONE);
			buttonDislike.setVisibility(View.GONE);
		}
		if (Configure.configure_hide_download) {
			buttonDownload.setVisibility(View.GONE);
		}

	}

	public void onClickLike(View view) {
		// Does nothing when like and dislike are switched off; otherwise likeVideo asks for
		// sign-in when userIndex is -1.
		if (!Configure.configure_is_not_ministudy) {
			likeVideo(vid, userIndex);
		}
	}

	public void onClickDislike(View view) {
		if (!Configure.configure_is_not_ministudy) {
			dislikeVideo(vid, userIndex);
		}
	}

	public void onClickPlay(View view) {
		// Toggles whichever player is active; the background shows the action the next tap will
		// perform.
		if (isPPTPlay) {
			if (ministudyCoursePlayer.isPlaying()) {
				ministudyCoursePlayer.pause();
				buttonPlay.setBackgroundResource(R.drawable.ui_vedio_play_normal);
			} else {
				ministudyCoursePlayer.resume();
				buttonPlay.setBackgroundResource(R.drawable.ui_vedio_stop_normal);
			}
		} else {
			if (ccVideoPlayHelper.isPlaying()) {
				ccVideoPlayHelper.pause();
				buttonPlay.setBackgroundResource(R.drawable.ui_vedio_play_normal);
			} else {
				ccVideoPlayHelper.start();
				buttonPlay.setBackgroundResource(R.drawable.ui_vedio_stop_normal);
			}
		}
	}

	@SuppressLint("NewApi")
	public void onClickDownload(View view) {
		if (isDownload(vid)) {
			Toast.makeText(this, R.string.string_toast_video_downlaod_already, Toast.LENGTH_LONG).show();
		} else {
			// A free slot is claimed before the task starts, and "0" asks for a fresh rather than
			// appended download; findPlace throws when no slot is empty, which the catch below
			// swallows.
			if (isUnderMax()) {
				try {
					int place = findPlace();
					boolean use = usePlace(place, vid);
					if (use) {
						String[] parmas = new String[] { "" + userIndex, vid, "" + 0 };
						if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
							new VideoDownloadTask().execute(parmas);
						} else {
							new VideoDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmas);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// With every slot taken, a multi-choice dialog lists the downloaded names so the
				// user can delete some and free their slots.
				final CharSequence[] items = downloadVideoNames;
				final boolean[] checked = new boolean[items.length];
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				AlertDialog dlg = builder.setTitle(R.string.string_dialog_title_delete).setCancelable(false)
						.setNegativeButton(android.R.string.cancel, null)
						.setPositiveButton(R.string.string_button_delete, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								ArrayList<String> arrayListVideoIds = new ArrayList<String>();
								ArrayList<String> arrayListVideoNames = new ArrayList<String>();

								// Checked entries are deleted and unchecked ones kept in order:
								// names [A, B, C] with only B checked delete B's files and slot
								// and leave [A, C].
								for (int i = 0; i < checked.length; i++) {
									if (checked[i]) {
										deleteVideoLocal(downloadVideoIds[i]);
									} else {
										arrayListVideoIds.add(downloadVideoIds[i]);
										arrayListVideoNames.add(downloadVideoNames[i]);
									}
								}

								downloadVideoIds = new String[arrayListVideoIds.size()];
								arrayListVideoIds.toArray(downloadVideoIds);

								downloadVideoNames = new String[arrayListVideoNames.size()];
								arrayListVideoNames.toArray(downloadVideoNames);

								Toast.makeText(getApplicationContext(), R.string.string_ccvideo_toast_delete_success,
										Toast.LENGTH_LONG).show();
							}
						}).setMultiChoiceItems(items, checked, new DialogInterface.OnMultiChoiceClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								checked[which] = isChecked;
							}
						}).create();
				dlg.show();
			}

		}
	}

	@SuppressLint("NewApi")
	public void onClickSwitchPlay(View view) {
		// isSwitch tells the next onPrepared to skip restoring the saved position, since the
		// switch sets the position itself.
		isPPTPlay = !isPPTPlay;
		isSwitch = true;
		if (!isDebug) {
			MobclickAgent.onEvent(this, "SWITCH_PLAY",
					isPPTPlay ? "SWITCH_TO_PPT" : "SWITCH_TO_VIDEO");
		}

		if (isPPTPlay) {
			ccVideoPlayHelper.pause();
			ministudyCoursePlayer.setVisibility(View.VISIBLE);
			buttonSwitch.setText(getString(R.string.string_ccvideo_change_to_video));

			// A course that is already prepared for this video resumes and jumps to the video's
			// position in milliseconds; otherwise PlayTask reloads it with the position in whole
			// seconds, so 83500 ms is passed as "83".
			if (ministudyCoursePlayer.isPrepared() && !videoChange) {
				int duration = ccVideoPlayHelper.getCurrentPosition();
				ministudyCoursePlayer.resume();
				ministudyCoursePlayer.seekToImmediate(duration);
			} else {
				videoChange = false;
				String[] params = { vid, "" + ccVideoPlayHelper.getCurrentPosition() / 1000 };
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					new PlayTask().execute(params);
				} else {
					new PlayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
				}
			}

		} else {
			// Switching back to video reads the course position and seeks the CC player there,
			// showing the player again if pauseVideo hid it.
			int duration = ministudyCoursePlayer.getCurrentPosition();
			ministudyCoursePlayer.setVisibility(View.INVISIBLE);
			textViewPPTIndex.setVisibility(View.INVISIBLE);
			textViewTimeRemainder.setVisibility(View.INVISIBLE);
			ministudyCoursePlayer.pause();
			if (!ccVideoPlayHelper.isShown()) {
				ccVideoPlayHelper.setVisibility(View.VISIBLE);
			}
			ccVideoPlayHelper.start();
			ccVideoPlayHelper.seekTo(duration);
			buttonSwitch.setText(getString(R.string.string_ccvideo_change_to_ppt));
		}
	}

	// Removes both the archive and the extracted file, then frees every slot that holds this id;
	// it returns true whether or not files existed.
	private boolean deleteVideoLocal(String videoID) {
		File file = new File(downloadLocalPath + videoID + ".zip");
		File fileMp4 = new File(downloadLocalPath + videoID + ".mp4");
		if (file.exists()) {
			file.delete();
		}
		if (fileMp4.exists()) {
			fileMp4.delete();
		}

		clearPlace(videoID);
		return true;
	}

	@SuppressLint("WorldWriteableFiles")
	private boolean haveDownloadLog(String videoId) {
		boolean result = false;
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < maxDownload; i++) {
			String log = sharedPreferences.getString(Configure.configure_video_download_ + i, "");
			if (log.equals(videoId)) {
				result = true;
				break;
			}
		}

		return result;
	}

	// True when no download list was passed in; otherwise true only when the list has at most
	// maxDownload entries and at least one slot is empty, so slots [a, "", c] with maxDownload 3
	// return true.
	private boolean isUnderMax() {
		boolean result = false;
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		if (downloadVideoIds == null) {
			result = true;
		} else if (downloadVideoIds.length <= maxDownload) {
			for (int i = 0; i < maxDownload; i++) {
				String log = sharedPreferences.getString(Configure.configure_video_download_ + i, "");
				if (log.equals("")) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	// Returns the lowest empty slot index, so with slots [a, "", ""] it returns 1; when every slot
	// is full it throws and the caller shows nothing.
	private int findPlace() throws Exception {
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < maxDownload; i++) {
			String log = sharedPreferences.getString(Configure.configure_video_download_ + i, "");
			if (log.equals("")) {
				return i;
			}
		}
		throw new Exception("have no space exception");
	}

	// Overwrites the slot without checking it; callers pass an index from findPlace.
	private boolean usePlace(int place, String vid) {
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		sharedPreferences.edit().putString(Configure.configure_video_download_ + place, vid).commit();
		return true;
	}

	// Clears every slot that holds the id, so duplicate entries are all freed.
	private boolean clearPlace(String vid) {
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		for (int i = 0; i < maxDownload; i++) {
			String log = sharedPreferences.getString(Configure.configure_video_download_ + i, "");
			if (log.equals(vid)) {
				sharedPreferences.edit().putString(Configure.configure_video_download_ + i, "").commit();
			}
		}
		return true;
	}

	// 判断是否已经下载（包括断点续传中的文件）
	private boolean isDownload(String videoId) {
		File file = new File(downloadLocalPath + videoId + ".zip");
		File fileMp4 = new File(downloadLocalPath + videoId + ".mp4");
		// Either file is enough; the non-short-circuit | evaluates both checks, with the same
		// result as ||.
		return file.exists() | fileMp4.exists();
	}

	// 通过VideoId 换算下载百分比
	private int getDownloadPercent(String videoId) {
		// The percent is computed by DataService from the .mp4 path, the same path the download
		// service writes to.
		String localFilePath = downloadLocalPath + videoId + ".mp4";
		return DataService.getDownloadPercent(this, localFilePath);
	}

	// 清理除当前视频外可能存在的解压文件
	private boolean clearOldUnzip() {
		// Deletes the extracted .mp4 of every listed download other than the current one, leaving
		// the archives; returns false when no list was passed in.
		if (downloadVideoIds != null) {
			for (int i = 0; i < downloadVideoIds.length; i++) {
				if (downloadVideoIds[i] != vid) {
					File fileMp4 = new File(downloadLocalPath + downloadVideoIds[i] + ".mp4");
					if (fileMp4.exists()) {
						fileMp4.delete();
					}
				}
			}
			return true;
		}

		return false;
	}

	// 判断视频是否已经解压好
	private boolean isUnzip(String videoId) {
		File file = new File(downloadLocalPath + videoId + ".mp4");
		return file.exists();
	}

	// No active network yields false; otherwise the result is the network's availability.
	public boolean isConnectInternet() {
		ConnectivityManager conManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo network = conManager.getActiveNetworkInfo();
		if (network != null) {
			return network.isAvailable();
		}
		return false;

	}

	// network
	public boolean isConnectWIFI() {
		// Checks only the Wi-Fi interface; a missing manager or Wi-Fi info yields false.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo != null) {
				return networkInfo.isConnected();
			}
		}
		return false;
	}

	private void setSeekBarListener(SeekBar seekBar) {
		SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; setProgress calls from updateTime arrive with fromUser
				// false, so they do not loop back into seeking. A progress of 250 of 1000 gives
				// 0.25.
				if (fromUser) {
					double percent = progress * 1.0 / seekBar.getMax();
					seekVideoTo(percent);
				}
			}
		};
		seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);

	}

	private void seekVideoTo(double percent) {
		int duration = 0;

		if (!isPPTPlay) {
			duration = ccVideoPlayHelper.getDuration();
		} else {
			duration = ministudyCoursePlayer.getDuration();
		}

		// The fraction scales the active player's duration: 0.25 of 600000 ms seeks to 150000,
		// shown as 00:02:30.
		int seekTo = (int) (duration * percent);
		if (isPPTPlay) {
			ministudyCoursePlayer.seekTo(seekTo);
		} else {
			ccVideoPlayHelper.seekTo(seekTo);
		}

		textViewCurrent.setText(getTimeString(seekTo));
		textViewDuration.setText(getTimeString(duration));
		seekBar.setProgress((int) (seekBar.getMax() * percent));
	}

	// Integer overload: takes an absolute millisecond position and derives the bar fraction from
	// it, the reverse of the overload above.
	private void seekVideoTo(int current) {
		int duration = 0;

		if (!isPPTPlay) {
			duration = ccVideoPlayHelper.getDuration();
		} else {
			duration = ministudyCoursePlayer.getDuration();
		}

		if (isPPTPlay) {
			ministudyCoursePlayer.seekTo(current);
		} else {
			ccVideoPlayHelper.seekTo(current);
		}

		textViewCurrent.setText(getTimeString(current));
		textViewDuration.setText(getTimeString(duration));
		double percent = current * 1.0 / duration;
		seekBar.setProgress((int) (seekBar.getMax() * percent));
	}

	// 在播放准备完毕时候初始化时间条
	private void play(int current) {
		if (isDebug) {
			Log.d(tag, "play=" + current);
		}
		int duration = 0;
		if (!isPPTPlay) {
			duration = ccVideoPlayHelper.getDuration();
		} else {
			duration = ministudyCoursePlayer.getDuration();
		}

		// Only one player should run, so the other is paused; the course jumps with
		// seekToImmediate while the video uses an ordinary seek.
		if (isPPTPlay) {
			textViewPPTIndex.setVisibility(View.VISIBLE);
			textViewTimeRemainder.setVisibility(View.VISIBLE);
			ccVideoPlayHelper.pause();
			ministudyCoursePlayer.seekToImmediate(current);
		} else {
			ministudyCoursePlayer.pause();
			ccVideoPlayHelper.seekTo(current);
		}

		textViewCurrent.setText(getTimeString(current));
		textViewDuration.setText(getTimeString(duration));
		// The bar is set to the restored position, so 150000 of 600000 ms on a 1000-step bar gives
		// progress 250.
		double percent = current * 1.0 / duration;
		seekBar.setProgress((int) (seekBar.getMax() * percent));
	}

	// 每一秒的定时器刷新函数
	private void updateTime() {
		// A null timerTask means the controls were hidden or the screen paused, so late messages
		// from the cancelled timer change nothing.
		if (timerTask != null) {
			int duration = 0;
			int current = 0;
			if (!isPPTPlay) {
				duration = ccVideoPlayHelper.getDuration();
				current = ccVideoPlayHelper.getCurrentPosition();
			} else {
				// The course player throws IllegalStateException before it is prepared; that tick
				// is skipped.
				try {
					duration = ministudyCoursePlayer.getDuration();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					return;
				}
				current = ministudyCoursePlayer.getCurrentPosition();
			}
			textViewCurrent.setText(getTimeString(current));
			textViewDuration.setText(getTimeString(duration));
			double percent = current * 1.0 / duration;
			seekBar.setProgress((int) (seekBar.getMax() * percent));

			if (!isPPTPlay) {
				// Buffered percent scales to the bar: 40% of a 1000-step bar gives secondary
				// progress 400. In slide mode onBufferingUpdate sets it instead.
				int secondary = (int) (ccVideoPlayHelper.getBufferPercentage() * 1.0 / 100.0 * seekBar.getMax());
				seekBar.setSecondaryProgress(secondary);
			}
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeString(int mills) {
		// Milliseconds are formatted as a clock time, so 3725000 ms becomes 01:02:05; since HH
		// wraps at 24 hours, longer counts would lose whole days.
		return getTimeString(mills, "HH:mm:ss");
	}

	@SuppressLint("SimpleDateFormat")
	private String getTimeString(int mills, String formatString) {
		DateFormat dateFormat = new SimpleDateFormat(formatString);
		// The formatter's zone is taken from this ID rather than the device zone, so the hour
		// field does not move with the local offset.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GTM+0"));
		Date date = new Date();
		date.setTime(mills);
		return dateFormat.format(date);
	}

	private void showAlertDialog() {
		// Shown when onCreate finds no Wi-Fi: play streams anyway, cancel closes the screen with
		// RESULT_CANCELED.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(R.string.string_ccvideo_no_wifi_alert)
				.setPositiveButton(R.string.string_ccvideo_dialog_button_play, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						playVideo(vid);
					}
				}).setNegativeButton(R.string.string_ccvideo_dialog_button_cancle, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				}).create();
		alertDialog.show();
	}

	private void playWithAlert(int stringRes) {
		// Same choice as showAlertDialog with a caller-supplied message; onCompletion uses it when
		// a partial local file ends without Wi-Fi.
		AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(stringRes)
				.setPositiveButton(R.string.string_ccvideo_dialog_button_play, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						playVideo(vid);
					}
				}).setNegativeButton(R.string.string_ccvideo_dialog_button_cancle, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setResult(Activity.RESULT_CANCELED);
						finish();
					}
				}).create();
		alertDialog.show();
	}

	private void showLayout() {
		linearLayoutMedia.setVisibility(View.VISIBLE);
		linearLayoutTitle.setVisibility(View.VISIBLE);

		// The switch button appears only when slides are enabled and a course was found for this
		// video.
		if (isEnablePPT && ministudyCourseName != null) {
			buttonSwitch.setVisibility(View.VISIBLE);
		}

		if (isPPTPlay) {
			textViewTimeRemainder.setVisibility(View.VISIBLE);
			textViewPPTIndex.setVisibility(View.VISIBLE);
		} else {
			textViewTimeRemainder.setVisibility(View.GONE);
			textViewPPTIndex.setVisibility(View.GONE);
		}

		if (needShowFullScreenTip) {
			textViewFullScreenTip.setVisibility(View.VISIBLE);
		}

		// While the progress bar shows, loading is still in progress, so the play button stays
		// hidden.
		if (progressBar.isShown()) {
			// hide
			buttonPlay.setVisibility(View.GONE);
		} else {
			buttonPlay.setVisibility(View.VISIBLE);
		}

		// begin update
		timer = new Timer();
		timerTask = new TimerTask() {

			@Override
			public void run() {
				Message message = new Message();
				handler.sendMessage(message);
			}
		};
		timer.schedule(timerTask, 0, 1000);

	}

	private void hideLayout() {
		linearLayoutTitle.setVisibility(View.GONE);
		linearLayoutMedia.setVisibility(View.INVISIBLE);
		if (isPPTPlay) {
			textViewTimeRemainder.setVisibility(View.VISIBLE);
			textViewPPTIndex.setVisibility(View.VISIBLE);
		} else {
			textViewTimeRemainder.setVisibility(View.GONE);
			textViewPPTIndex.setVisibility(View.GONE);
		}
		buttonSwitch.setVisibility(View.INVISIBLE);
		buttonPlay.setVisibility(View.INVISIBLE);
		if (needShowFullScreenTip) {
			textViewFullScreenTip.setVisibility(View.INVISIBLE);
		}

		// The timer is cancelled and timerTask set to null, so updateTime ignores any message
		// already queued.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			if (timerTask != null) {
				timerTask.cancel();
				timerTask = null;
			}
		}

	}

	// like
	@SuppressLint("NewApi")
	private void likeVideo(String videoId, int userIndex) {
		// -1 means no signed-in user: the sign-in dialog starts UserSignActivity, and
		// onActivityResult repeats the like once an index comes back.
		if (userIndex == -1) {
			alertSignIn(REQUEST_CODE_USER_SIGNIN_LIKE);
		} else {
			String[] parmas = new String[] { videoId, "" + userIndex };
			// From Honeycomb on, execute() runs AsyncTasks one at a time, so the thread pool is
			// used to keep a slow network call from blocking the other tasks.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				new LikeTask().execute(parmas);
			} else {
				new LikeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmas);
			}
		}
	}

	// dislike
	@SuppressLint("NewApi")
	private void dislikeVideo(String videoId, int userIndex) {
		if (userIndex == -1) {
			alertSignIn(REQUEST_CODE_USER_SIGNIN_DISLIKE);
		} else {
			String[] parmas = new String[] { videoId, "" + userIndex };
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				new DislikeTask().execute(parmas);
			} else {
				new DislikeTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmas);
			}
		}
	}

	// alert signin
	private void alertSignIn(final int requestCode) {
		// The request code travels with startActivityForResult so onActivityResult knows which
		// action to repeat.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.string_ccvideo_alert_signin);
		builder.setNegativeButton(R.string.string_button_cancle_signin, null);
		builder.setPositiveButton(R.string.string_button_ok_signin, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(CCVideoActivity.this, UserSignActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});
		builder.show();
	}

	private void saveVideoPlayTimeToLocal(int videoPlayTime) {
		// Adds seconds to the unuploaded total only when counting is enabled, for example 120
		// stored plus 30 writes 150.
		if (isCountVideoTime) {
			SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
					Activity.MODE_PRIVATE);

			int unUploadTotal = sharedPreferences.getInt(Configure.configure_unupload_record, 0);
			unUploadTotal += videoPlayTime;
			sharedPreferences.edit().putInt(Configure.configure_unupload_record, unUploadTotal).commit();
		}
	}

	@SuppressLint("NewApi")
	private void playVideo(String vid) {
		// The field is replaced first so every task and key below uses the new id.
		this.vid = vid;
		if (isDebug) {
			Log.d(tag, "playVideo=" + vid);
		}

		// When the id is in the lecture list, the title changes and a toast shows the name in
		// place of "*" in the resource text.
		for (int i = 0; (lectureVideoIds != null) && (i < lectureVideoIds.length); i++) {
			if (lectureVideoIds[i].equals(vid)) {
				textViewTitle.setText(lectureVideoNames[i]);
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.string_video_play).replace("*", lectureVideoNames[i]),
						Toast.LENGTH_LONG).show();
			}
		}
		String[] params;
		if (isPPTPlay) {
			if (isDebug) {
				Log.d(tag, "playVideo PPTPlay");
			}
			// Slide mode loads the course through PlayTask and also points the CC player at the
			// online video and starts it.
			params = new String[] { vid };
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				new PlayTask().execute(params);
			} else {
				new PlayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
			ccVideoPlayHelper.setCCVideoPath(uid, vid);
			ccVideoPlayHelper.start();
		} else {
			videoChange = true;
			if (isDownload(vid)) { // online or local
				if (isDebug) {
					Log.d(tag, "playVideo CCVideo Local");
				}
				// A local video plays straight from the .mp4 when it is already extracted;
				// otherwise VideoPlayLocalTask extracts the archive first.
				if (isUnzip(vid)) {
					String file = downloadLocalPath + vid + ".mp4";
					ccVideoPlayHelper.setVideoPath(file);
					ccVideoPlayHelper.start();
					buttonPlay.setVisibility(View.GONE);
					progressBar.setVisibility(View.VISIBLE);
				} else {
					String[] params1 = { (downloadLocalPath + vid + ".zip") };
					if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
						new VideoPlayLocalTask().execute(params1);
					} else {
						new VideoPlayLocalTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params1);
					}
				}
			} else {
				if (isDebug) {
					Log.d(tag, "playVideo CCVideo Online");
				}
				// The id and a second string go to VideoPlayMD5Task, which passes both to
				// VideoInfo.getVideoCCID for ids with the "CCIDMD5" prefix.
				params = new String[] { vid, "YOUR_SECRET_KEY" };
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					new VideoPlayMD5Task().execute(params);
				} else {
					new VideoPlayMD5Task().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
				}
			}
		}

		// view now and get some info;
		params = new String[] { vid };
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
			new CountTask().execute(params);
			new VideoInfoTask().execute(params);
			if (isEnablePPT) {
				new MinistudyCourseInfoTask().execute(params);
			}
		} else {
			new CountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			new VideoInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			if (isEnablePPT) {
				new MinistudyCourseInfoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
			}
		}
	}

	private void pauseVideo(String vid) {
		if (isDebug) {
			Log.d(tag, "pauseVideo");
		}

		// Stops refreshing the time bar; unlike hideLayout it leaves timerTask set.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			if (timerTask != null) {
				timerTask.cancel();
			}
		}

		int duration = 0;
		int position = 0;

		if (isPPTPlay) {
			// The course player throws IllegalStateException before it is prepared. Nothing is
			// saved then.
			try {
				duration = ministudyCoursePlayer.getDuration();
				position = ministudyCoursePlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			}
		} else {
			duration = ccVideoPlayHelper.getDuration();
			position = ccVideoPlayHelper.getCurrentPosition();
		}

		if (isPPTPlay) {
			ministudyCoursePlayer.pause();
			// In slide mode the video view is hidden with GONE, and onClickSwitchPlay shows it
			// again.
			ccVideoPlayHelper.setVisibility(View.GONE);
		} else {
			ccVideoPlayHelper.pause();
		}

		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		// Positions of 1 s or less are not saved. Otherwise the percent is position over duration:
		// 150000 of 600000 ms stores 25.
		if (position > 1000) {
			sharedPreferences.edit().putInt("position_" + vid, position).commit();
			int percent = (int) (position * 1.0 / duration * 100);
			savePercent(vid, percent);
		}
		sharedPreferences.edit().putString(Configure.configure_video_last_play, vid).commit();

	}

	private void pauseVideoOnError(String vid, int addTime) {
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		// Advances the last saved position by the seconds played before the error: 60000 ms stored
		// plus 45 s writes 105000.
		int position = sharedPreferences.getInt("position_" + vid, 0) + addTime * 1000;
		if (position > 1000) {
			sharedPreferences.edit().putInt("position_" + vid, position).commit();
		}
		sharedPreferences.edit().putString(Configure.configure_video_last_play, vid).commit();
	}

	private void endPlay() {
		int duration = 0;
		int position = 0;
		if (!isPPTPlay) {
			duration = ccVideoPlayHelper.getDuration();
			position = ccVideoPlayHelper.getCurrentPosition();
		} else {
			// The course player throws IllegalStateException before it is prepared; endPlay then
			// returns without finishing.
			try {
				duration = ministudyCoursePlayer.getDuration();
				position = ministudyCoursePlayer.getCurrentPosition();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				return;
			}
		}
		if (userIndex != -1) {
			int isComplete = 0;
			// Same 15-second completion rule as onBackPressed.
			if ((duration - position) < 15 * 1000) {
				isComplete = 1;
			}
			String[] parms = { vid, "" + userIndex, "" + videoStart, "" + position, "" + isComplete };
			new VideoPlayEndTask().execute(parms);
		} else {
			Intent intent = new Intent();
			intent.putExtra("KEY_VIDEO_LENGTH", duration);
			intent.putExtra("KEY_VIDEO_NOW", position);

			// videos local
			getSharedPreferences(Configure.configure_shared_pref, Activity.MODE_PRIVATE).edit()
					.putInt("position_" + vid, position).commit();

			SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
					Activity.MODE_PRIVATE);
			sharedPreferences.edit().putString(Configure.configure_video_last_play, vid).commit();
			// Besides the position, the paths for this lecture are saved under last-play keys so
			// the caller can reopen it.
			sharedPreferences.edit().putString(Configure.configure_video_last_play_download_prefix, downloadPrefix).commit();
			sharedPreferences.edit().putString(Configure.configure_video_last_play_local_path, downloadLocalPath).commit();
			sharedPreferences.edit()
					.putString(Configure.configure_video_last_play_ministudy_course_local_path, ministudyCourseLocalPath)
					.commit();
			sharedPreferences.edit()
					.putString(Configure.configure_video_last_play_ministudy_course_online_path, ministudyCourseOnlinePath)
					.commit();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private ArrayList<TiikuItemData> getVideoListviewDatas(String[] videoNames, String[] videoIds) {
		ArrayList<TiikuItemData> tiikuItemDatas = new ArrayList<TiikuItemData>();

		// At most one resume-download dialog per list build, and only on Wi-Fi.
		boolean isAlert = false;
		if (videoNames != null) {
			for (int i = 0; i < videoNames.length; i++) {
				TiikuItemData tiikuItemData = new TiikuItemData();
				tiikuItemData.year = "";
				// videoIds is indexed with the same i as videoNames, so it must have at least as
				// many entries.
				String videoCCId = videoIds[i];
				// A downloaded row shows "complete" at 100 percent and a percent label otherwise,
				// so 42 replaces "*" with "42".
				if (isDownload(videoCCId)) {
					int percent = getDownloadPercent(videoCCId);
					if (percent == 100) {
						tiikuItemData.year = getResources().getString(R.string.string_ccvideo_download_complete);
					} else {
						tiikuItemData.year = getString(R.string.string_ccvideo_download_complete_percent).replace("*",
								"" + percent);
						if (isConnectWIFI() && (!isAlert)) {
							isAlert = true;
							videoCCIdResume = videoIds[i];
							AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(
									getString(R.string.string_ccvideo_resume_download_alert).replace("*", videoNames[i]))
									.setPositiveButton(R.string.string_ccvideo_dialog_button_resume_download,
											new DialogInterface.OnClickListener() {
												@SuppressLint("NewApi")
												@Override
												public void onClick(DialogInterface dialog, int which) {
													String[] parmas = new String[] { "" + userIndex, videoCCIdResume, "" + 1 };
													Log.d(tag, "download resume= " + videoCCIdResume);
													if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
														new VideoDownloadTask().execute(parmas);
													} else {
														new VideoDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
																parmas);
													}
												}
											})
									.setNegativeButton(R.string.string_ccvideo_dialog_button_cancle_download,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													// nothing to do
												}
											})
									.create();
							alertDialog.show();
						}
					}
				}
				// The playing label overrides any download label for the current video.
				if (videoIds[i].equals(vid)) {
					tiikuItemData.year = getString(R.string.string_ccvideo_playing);
				}
				tiikuItemData.name = videoNames[i];
				// Progress is the last saved watched percent, read from the preference key built
				// from the id.
				tiikuItemData.progress = getPercent(videoIds[i]);
				tiikuItemData.count = -1;
				// add at the end
				tiikuItemDatas.add(tiikuItemData);
			}
		}

		return tiikuItemDatas;
	}

	private void refreshViedoTiikuListView() {
		tiikuListview.refreshDatas(getVideoListviewDatas(lectureVideoNames, lectureVideoIds));
	}

	private void savePercent(String vid, int percent) {
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		sharedPreferences.edit().putInt(KEY_VIDEO_PERCENT_ + vid, percent).commit();
	}

	private int getPercent(String vid) {
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		return sharedPreferences.getInt(KEY_VIDEO_PERCENT_ + vid, 0);
	}

	// listener overwrite start
	@Override
	public boolean onDown(MotionEvent arg0) {
		// Returning true claims the gesture, so the detector, through onTouch, keeps getting the
		// events that produce onSingleTapUp.
		return true;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(final MotionEvent arg0) {
		// A tap hides visible controls. Otherwise the controls are shown and a worker thread waits
		// up to five one-second steps while they stay visible, then posts hideLayout through a
		// handler built on the UI thread.
		if (linearLayoutMedia.isShown()) {
			hideLayout();
		} else {
			final Handler handler = new Handler();
			new Thread() {
				public void run() {
					super.run();
					int now = 5;
					while (linearLayoutMedia.isShown() && (now > 0)) {
						try {
							sleep(1000);
							now--;
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							hideLayout();
						}
					});
				}
			}.start();

			showLayout();
		}
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {

	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	// listener overwrite end

	// ppt listener start
	@Override
	public void onTap(View view) {
		// Same show and auto-hide logic as onSingleTapUp, triggered by taps on the course player.
		if (linearLayoutMedia.isShown()) {
			hideLayout();
		} else {
			final Handler handler = new Handler();
			new Thread() {
				public void run() {
					super.run();
					int now = 5;
					while (linearLayoutMedia.isShown() && (now > 0)) {
						try {
							sleep(1000);
							now--;
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							hideLayout();
						}
					});
				}
			}.start();

			showLayout();

		}
	}

	// ppt listener end

	// viewOthers setting
	public static class OtherFragment extends Fragment {

		public static final String KEY_INDEX = "KEY_INDEX";
		private int index = 0;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The shared view may still be attached to a parent from an earlier page instance;
			// since a view can have only one parent, it is detached before being returned.
			ViewGroup viewGroup = (ViewGroup) viewOthersArray[index].getParent();
			if (viewGroup != null) {
				viewGroup.removeView(viewOthersArray[index]);
			}
			return viewOthersArray[index];
		}

		@Override
		public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			Bundle bundle = getArguments();
			if (bundle != null) {
				// The page index comes from arguments set by OtherFragmentAdapter.getItem and
				// defaults to 0.
				index = bundle.getInt(KEY_INDEX, 0);
			}
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			this.setUserVisibleHint(true);
		}

	}

	public static class OtherFragmentAdapter extends FragmentPagerAdapter {

		public OtherFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int i) {
			Fragment fragment = new OtherFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(OtherFragment.KEY_INDEX, i);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count is the length of the static view array, which initWidget sets to one.
			return viewOthersArray.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are indexed by page position, so strings_other_title needs at least one entry
			// per page.
			return (CharSequence) viewOthersTitle[position];
		}

	}

	// spinner item click start
	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		int id = arg2;
		// Same index check and switch as the list click, but the list is not rebuilt.
		if (lectureVideoIds != null && lectureVideoIds.length > id) {
			pauseVideo(vid);
			playVideo(lectureVideoIds[id]);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	// spinner item click end
	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Passes the video area's touch events to the gesture detector, whose return value decides
		// whether the view keeps getting the gesture.
		return gestureDetector.onTouchEvent(motionEvent);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		if (isDebug) {
			Log.d(tag, "onCompletion");
		}
		SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
				Activity.MODE_PRIVATE);
		int length = 0;
		int now = 0;
		if (!isPPTPlay) {
			length = ccVideoPlayHelper.getDuration();
			now = ccVideoPlayHelper.getCurrentPosition();
		} else {
			length = ministudyCoursePlayer.getDuration();
			now = ministudyCoursePlayer.getCurrentPosition();
		}

		// Resets the saved position so the lecture starts from the beginning next time.
		sharedPreferences.edit().putInt("position_" + vid, 0).commit();
		Toast.makeText(getApplicationContext(), R.string.string_ccvideo_complete, Toast.LENGTH_SHORT).show();

		Intent intent = new Intent();
		intent.putExtra("KEY_VIDEO_LENGTH", length);
		intent.putExtra("KEY_VIDEO_NOW", now);

		setResult(Activity.RESULT_OK, intent);

		pauseVideo(vid);
		// Streamed videos, and local ones that ended within 15 s of their length, count as
		// finished and move to the next lecture in the list, or close the screen after the last.
		// Length 600000 and position 590000 count as finished; position 300000 on a local file
		// does not.
		if (!isDownload(vid) || (now >= (length - 15 * 1000))) {
			String nextVid = null;
			for (int i = 0; lectureVideoIds != null && i < lectureVideoIds.length; i++) {
				if (lectureVideoIds[i].equals(vid)) {
					if ((i + 1) < lectureVideoIds.length) {
						nextVid = lectureVideoIds[i + 1];
						break;
					}
				}
			}
			if (nextVid != null) {
				playVideo(nextVid);
				refreshViedoTiikuListView();
			} else {
				finish();
			}
		} else {
			// A local file that stopped early is treated as partial: on Wi-Fi it streams the video
			// online and offers to resume the download with append "1"; otherwise it asks whether
			// to stream.
			if (isConnectWIFI()) {
				ccVideoPlayHelper.setCCVideoPath(uid, vid);
				ccVideoPlayHelper.start();
				AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(R.string.string_ccvideo_error_download_error)
						.setPositiveButton(R.string.string_ccvideo_dialog_button_resume_download,
								new DialogInterface.OnClickListener() {
									@SuppressLint("NewApi")
									@Override
									public void onClick(DialogInterface dialog, int which) {
										String[] parmas = new String[] { "" + userIndex, vid, "" + 1 };
										Log.d(tag, "download " + vid);
										if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
											new VideoDownloadTask().execute(parmas);
										} else {
											new VideoDownloadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, parmas);
										}
									}
								})
						.setNegativeButton(R.string.string_ccvideo_dialog_button_cancle_download,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// nothing to do
									}
								})
						.create();
				alertDialog.show();
			} else {
				playWithAlert(R.string.string_ccvideo_resume_no_wifi);
			}
		}

	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
		progressBar.setVisibility(View.GONE);
		if (isDebug) {
			Log.d(tag, "onError");
		}
		// All timers stop first so neither the counter nor the time bar keeps running on a failed
		// player.
		if (timerVideoPlayTime != null) {
			timerVideoPlayTime.cancel();
			timerVideoPlayTime.purge();
		}
		if (timerTaskVideoPlayTime != null) {
			timerTaskVideoPlayTime.cancel();
		}

		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
			if (timerTask != null) {
				timerTask.cancel();
			}
		}

		if (isPPTPlay) {
			// do nothing
		} else {

			// check error:
			if (isDownload(vid)) {
				// A failing local file is deleted and its slot freed, and the same video streams
				// online instead.
				deleteVideoLocal(vid); // delete and play again
				ccVideoPlayHelper.setCCVideoPath(uid, vid);
				ccVideoPlayHelper.start();
			} else {

				Toast.makeText(getApplicationContext(), R.string.string_ccvideo_error_buffer_try_2s_later,
						Toast.LENGTH_SHORT).show();

				// The seconds played before the failure are added to the saved position so the
				// retry does not fall back to an older point.
				if (videoPlayTimeBeforeError > 0) {
					pauseVideoOnError(vid, videoPlayTimeBeforeError);
					Log.d("CCVideoActivity", "save end videoPlayTimeBeforeError=" + videoPlayTimeBeforeError);
					videoPlayTimeBeforeError = 0;
				}

				// The retry waits 2 s on a worker thread, then calls playVideo on the UI thread
				// through the handler.
				final Handler handler = new Handler();
				new Thread() {
					public void run() {
						try {
							sleep(2000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								playVideo(vid);
							}
						});
					}
				}.start();

			}
		}
		// Returning true marks the error as handled, so MediaPlayer does not go on to call
		// onCompletion.
		return true;
	}

	@SuppressLint("WorldReadableFiles")
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		if (isDebug) {
			Log.d(tag, "onPrepared");
		}
		progressBar.setVisibility(View.GONE);
		interruputed = true;
		int current = 0; // milliseconds
		// After a mode switch only the flag is cleared; the switch code has already set the
		// position and the counters keep running.
		if (isSwitch) {
			isSwitch = false;
		} else {
			int duration = 0;
			if (!isPPTPlay) {
				duration = ccVideoPlayHelper.getDuration();
			} else {
				try {
					duration = ministudyCoursePlayer.getDuration();
				} catch (IllegalStateException e) {
					return;
				}
			}

			SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
					Activity.MODE_PRIVATE);
			int temp = sharedPreferences.getInt("position_" + vid, 0);
			// Restores the saved position with two rules: within 2 s of the end it restarts at 0,
			// and past 15 s it backs up 15 s. With duration 600000, a saved 599000 gives 0, 120000
			// gives 105000 and 10000 stays 10000.
			if ((duration - temp) < 2 * 1000) {
				temp = 0;
			}

			if (temp > 15 * 1000) {
				temp = temp - 15 * 1000;
			}

			current = temp;

			play(current);

			final Handler handler = new Handler();
			new Thread() {
				public void run() {
					super.run();
					int now = 5;
					while (linearLayoutMedia.isShown() && (now > 0)) {
						try {
							sleep(1000);
							now--;
						} catch (InterruptedException e) {
							e.printStackTrace();
							break;
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							hideLayout();
						}
					});
				}
			}.start();

			showLayout();

			videoPlayTime = 0;
			videoPlayTimeBeforeError = 0;
			// A new task is needed because a cancelled TimerTask cannot be scheduled again. It
			// runs on the timer thread once a second, adding to the session and per-mode counters.
			timerTaskVideoPlayTime = new TimerTask() {
				@Override
				public void run() {
					videoPlayTime++;
					videoPlayTimeBeforeError++;

					if (isPPTPlay) {
						pptPlayLength++;
					} else {
						videoPlayLength++;
					}

					// save the counted seconds every 30 seconds
					if (videoPlayTime % 30 == 0) {
						if (isPPTPlay) {
							if (!isFreeToUseMinistudyCourse) {
								saveVideoPlayTimeToLocal(videoPlayTime);
							}
						} else {
							saveVideoPlayTimeToLocal(videoPlayTime);
						}
						videoPlayTime = 0;
					}
				}
			};
			// Any earlier counter timer is stopped first so two counters never run at once.
			if (timerVideoPlayTime != null) {
				timerVideoPlayTime.cancel();
				timerVideoPlayTime.purge();
			}
			timerVideoPlayTime = new Timer();
			timerVideoPlayTime.schedule(timerTaskVideoPlayTime, 0, 1000);
		}
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
		// Only slide mode uses this; 40% on a 1000-step bar gives secondary progress 400.
		if (isPPTPlay) {
			seekBar.setSecondaryProgress((int) (percent * 1.0f * seekBar.getMax() / 100.0f));
		}
	}

	public class PlayTask extends AsyncTask<String, Long, Boolean> {

		private MinistudyCourseInfo ministudyCourseInfo;
		private int seekTo = 1;

		@Override
		protected void onPreExecute() {
			progressBar.setVisibility(View.VISIBLE);
			buttonPlay.setVisibility(View.GONE);
			textViewTimeRemainder.setVisibility(View.GONE);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			ministudyCourseInfo = new MinistudyCourseInfo();
			boolean resultSuc = false;
			// A null course name means no course for this video, and the task reports false.
			String ministudyCourseName = ministudyCourseInfo.getMinistudyCourse(params[0]);
			if (ministudyCourseName == null) {
			} else {
				// One parameter keeps seekTo at 1; a second parameter carries whole seconds from
				// onClickSwitchPlay and is parsed with Integer.valueOf.
				if (params.length == 1) {
					ministudyCoursePlayer.setCourseOnline(ministudyCourseOnlinePath + ministudyCourseName, params[0]);
				}
				if (params.length == 2) {
					ministudyCoursePlayer.setCourseOnline(ministudyCourseOnlinePath + ministudyCourseName, params[0]);
					seekTo = Integer.valueOf(params[1]);
				}
				resultSuc = true;
			}

			return resultSuc;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// In slide mode the course plays from seekTo; in video mode it is started at 1 and
				// paused at once, so it is loaded but silent.
				if (isPPTPlay) {
					ministudyCoursePlayer.play(seekTo);
				} else {
					ministudyCoursePlayer.play(1);
					ministudyCoursePlayer.pause();
				}
			}
		}
	}

	private class VideoInfoTask extends AsyncTask<String, Integer, Boolean> {
		private VideoInfo videoInfo;
		private String videoDVDPath;
		private String videoHDPath;

		@Override
		protected void onPreExecute() {
			videoInfo = new VideoInfo();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// downloadFromCC is true and never reassigned in this class, so this path always
			// returns true without asking the server.
			if (downloadFromCC) {
				return true;
			} else {
				videoDVDPath = videoInfo.getDVDPath(params[0]);
				if (videoDVDPath != null && !videoDVDPath.equals("")) {
					return true;
				} else {
					return false;
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// have download log
				boolean haveDownloadLog = haveDownloadLog(vid);
				if (!haveDownloadLog) {
					if (videoDVDPath != null && !videoDVDPath.equals("")) {
						downloadDVDPath = downloadPrefix + videoDVDPath;
					}
					if ((videoHDPath != null) && !videoHDPath.equals("")) {
						downloadHDPath = downloadPrefix + videoHDPath;
					}
					if (!(downloadHDPath.equals("") && downloadDVDPath.equals(""))
							|| (downloadFromCC && (!Configure.configure_hide_download))) {
						buttonDownload.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	private class VideoDownloadTask extends AsyncTask<String, Integer, Boolean> {
		private VideoDownload videoDownload;
		private VideoInfo videoInfo;
		private String downloadVid;
		private String videoDownloadPath;
		/**
		 * Keeps the id as requested; downloadVid may be replaced by the resolved id and is used
		 * for the remote path and the zip password.
		 */
		private String requestedVid;
		private boolean append;

		@Override
		protected void onPreExecute() {
			videoDownload = new VideoDownload();
			videoInfo = new VideoInfo();

		}

		@Override
		protected Boolean doInBackground(String... params) {
			int userId = Integer.valueOf(params[0]);
			downloadVid = params[1];
			requestedVid = params[1];
			// "0" starts a fresh download; any other value appends to the partial file.
			if (params[2].equals("0")) {
				append = false;
			} else {
				append = true;
			}

			if (downloadFromCC) {
				if (!Configure.configure_is_not_ministudy) {
					// Ids with the "CCIDMD5" prefix are resolved to the player id unless like and
					// dislike are switched off; a null result stops the task.
					if (downloadVid.startsWith("CCIDMD5")) {
						downloadVid = videoInfo.getVideoCCID(downloadVid, "YOUR_SECRET_KEY");
					}
				}

				if (downloadVid == null) {
					return false;
				}
				videoDownloadPath = "http://union.bokecc.com/file/" + uid + "/" + downloadVid + ".mp4";
				videoDownload.downloadVideo(userId, vid);
			} else {
				String videoDVDPath = videoInfo.getDVDPath(downloadVid);
				if (videoDVDPath != null && !videoDVDPath.equals("")) {
					videoDownloadPath = downloadPrefix + videoDVDPath;
					videoDownload.downloadVideo(userId, vid);
				} else {
					return false;
				}
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean result) {
			if (result) {
				Toast.makeText(getApplicationContext(), R.string.string_toast_download_begin, Toast.LENGTH_LONG).show();

				Intent intent = new Intent(android.content.Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
				intent.putExtra(Intent.EXTRA_TEXT, "hahh");
				// The download service also reads static fields: a share chooser intent, this
				// activity class and the original extras.
				DataService.intent = Intent.createChooser(intent, "heihei");
				DataService.activity = CCVideoActivity.class;
				DataService.bundleIntent = bundleIntent;
				Intent dataService = new Intent(CCVideoActivity.this, DataService.class);
				dataService.putExtra("ip", "203.0.113.10");
				dataService.putExtra("username", "ftp_user");
				dataService.putExtra("psw", "YOUR_SECRET_KEY");
				// The remote path uses the resolved id, while the local name below keeps the
				// requested id.
				dataService.putExtra("ftppath", videoDownloadPath);
				// The local file is named after the requested id, the same id slots and isDownload
				// use.
				dataService.putExtra("localpath", downloadLocalPath + requestedVid + ".mp4");

				dataService.putExtra("isDownload", true);
				dataService.putExtra("gone_after_succeed", false);
				// No zip or unzip step is requested, so the download arrives as a plain .mp4 that
				// isUnzip finds.
				dataService.putExtra("unzip_after_download", false);
				dataService.putExtra("delete_after_zip", false);
				dataService.putExtra("zip_after_download", false);
				dataService.putExtra("flag_zip_psw", "YOUR_ZIP_PASSWORD_PREFIX" + downloadVid);
				dataService.putExtra("flag_is_http", isHttp);
				// Passes the append flag from the parameters, so a resume continues the existing
				// partial file.
				dataService.putExtra("flag_download_append", append);
				dataService.putExtra("unzip_path", "/mnt/sdcard/tiiku/jc/lecture/");
				dataService.putExtra("delete_after_unzip", false);
				dataService.putExtra("succeed_message", "点击查看");
				dataService.putExtras(bundleIntent);
				startService(dataService);
			} else {
				Toast.makeText(getApplicationContext(), R.string.string_toast_download_error, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private class CountTask extends AsyncTask<String, Integer, int[]> {
		private VideoCount videoCount;
		private DuiaVideoPlay duiaVideoPlay;

		@Override
		protected void onPreExecute() {
			videoCount = new VideoCount();
			duiaVideoPlay = new DuiaVideoPlay();
		}

		@Override
		protected int[] doInBackground(String... params) {
			// Reports the view for the current user index, then fetches the counts for the same
			// id.
			duiaVideoPlay.PlayVideo("" + userIndex, params[0]);
			return videoCount.getCountInfo(params[0]);
		}

		@Override
		public void onPostExecute(int[] result) {
			// A null or empty result leaves the buttons unchanged; otherwise index 1 is read as
			// the like count and index 2 as the dislike count.
			if (result == null || result.length == 0) {

			} else {
				SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
						Activity.MODE_PRIVATE);
				buttonLike.setText("" + result[1]);
				// A locally stored like flag keeps the highlighted icon even after the counts
				// refresh.
				if (sharedPreferences.getBoolean(Configure.configure_video_like_ + vid, false)) {
					buttonLike.setBackgroundColor(Color.TRANSPARENT);
					buttonLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ui_like_on), null,
							null, null);
				}
				buttonDislike.setText("" + result[2]);
				if (sharedPreferences.getBoolean(Configure.configure_video_dislike_ + vid, false)) {
					buttonDislike.setBackgroundColor(Color.TRANSPARENT);
					buttonDislike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ui_unlike_on),
							null, null, null);
				}
			}
		}
	}

	private class LikeTask extends AsyncTask<String, Integer, Boolean> {
		private VideoCount videoCount;
		private String videoId;

		@Override
		protected void onPreExecute() {
			videoCount = new VideoCount();
			videoId = "";
		}

		@Override
		protected Boolean doInBackground(String... params) {
			videoId = params[0];
			return videoCount.likeVideo(videoId, Integer.valueOf(params[1]));
		}

		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(Boolean Result) {
			// On success the button is highlighted, the like is flagged under the current vid, and
			// CountTask refreshes the numbers.
			if (Result) {
				buttonLike.setBackgroundColor(Color.TRANSPARENT);
				buttonLike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ui_like_on), null, null,
						null);

				SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
						Activity.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean(Configure.configure_video_like_ + vid, true).commit();

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					new CountTask().execute(videoId);
				} else {
					new CountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoId);
				}
			}
		}
	}

	private class DislikeTask extends AsyncTask<String, Integer, Boolean> {
		private VideoCount videoCount;
		private String videoId;

		@Override
		protected void onPreExecute() {
			videoCount = new VideoCount();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			videoId = params[0];
			return videoCount.dislikeVideo(videoId, Integer.valueOf(params[1]));
		}

		@SuppressLint("NewApi")
		@Override
		public void onPostExecute(Boolean Result) {
			// Mirrors LikeTask for dislikes with its own preference flag and icon.
			if (Result) {
				buttonDislike.setBackgroundColor(Color.TRANSPARENT);
				buttonDislike.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ui_unlike_on), null,
						null, null);

				SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
						Activity.MODE_PRIVATE);
				sharedPreferences.edit().putBoolean(Configure.configure_video_dislike_ + vid, true).commit();

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					new CountTask().execute(videoId);
				} else {
					new CountTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoId);
				}
			}
		}
	}

	private class VideoPlayLocalTask extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected void onPreExecute() {
			Toast.makeText(getApplicationContext(), R.string.string_ccvideo_toast_play_local, Toast.LENGTH_LONG).show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				// Extracts the archive with a password built from a fixed prefix plus the current
				// vid; ZipException only reports false and nothing plays.
				CompressUtil.unzip(params[0], "YOUR_ZIP_PASSWORD_PREFIX" + vid);
			} catch (ZipException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}

		@Override
		public void onPostExecute(Boolean isUnzip) {
			if (isUnzip) {
				// Plays the extracted file using the same id-based .mp4 name that isUnzip checks.
				ccVideoPlayHelper.setVideoPath(downloadLocalPath + vid + ".mp4");
				ccVideoPlayHelper.start();
			}
		}
	}

	private class VideoPlayMD5Task extends AsyncTask<String, Integer, String> {
		private VideoInfo videoInfo;

		@Override
		protected void onPreExecute() {
			videoInfo = new VideoInfo();
		}

		@Override
		protected String doInBackground(String... params) {
			String vid = "";
			// Only ids with the "CCIDMD5" prefix are resolved; any other id is used as is.
			if (params[0].startsWith("CCIDMD5")) {
				vid = videoInfo.getVideoCCID(params[0], params[1]);
			} else {
				vid = params[0];
			}
			return vid;
		}

		@Override
		public void onPostExecute(String vid) {
			// A null or empty id shows an error toast and nothing plays.
			if (vid == null || vid.equals("")) {
				Toast.makeText(CCVideoActivity.this, R.string.string_toast_play_error, Toast.LENGTH_LONG).show();
			} else {
				// The resolved id is used only for playback; the field vid keeps the original id,
				// so saved keys stay unchanged.
				ccVideoPlayHelper.setCCVideoPath(uid, vid);
				ccVideoPlayHelper.start();
				buttonPlay.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	private class VideoPlayEndTask extends AsyncTask<String, Integer, Boolean> {
		private VideoCount videoCount;

		@Override
		protected void onPreExecute() {
			videoCount = new VideoCount();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// With like and dislike switched off the server report is skipped and the task still
			// reports success.
			if (Configure.configure_is_not_ministudy) {
				return true;
			}
			// Parameter order is id, user index, start, position and completion flag, all but the
			// first parsed with Integer.valueOf.
			return videoCount.playVideo(params[0], Integer.valueOf(params[1]), Integer.valueOf(params[2]),
					Integer.valueOf(params[3]), Integer.valueOf(params[4]));
		}

		@Override
		public void onPostExecute(Boolean Result) {
			// The result is ignored: the position is saved and the screen closes with RESULT_OK
			// whether or not the report succeeded.
			Intent intent = new Intent();
			int length = 0;
			int now = 0;

			// ppt
			if (!isPPTPlay) {
				length = ccVideoPlayHelper.getDuration();
				now = ccVideoPlayHelper.getCurrentPosition();
			} else {
				length = ministudyCoursePlayer.getDuration();
				now = ministudyCoursePlayer.getCurrentPosition();
			}

			intent.putExtra("KEY_VIDEO_LENGTH", length);
			intent.putExtra("KEY_VIDEO_NOW", now);

			SharedPreferences sharedPreferences = getSharedPreferences(Configure.configure_shared_pref,
					Activity.MODE_PRIVATE);
			sharedPreferences.edit().putString(Configure.configure_video_last_play, vid).commit();
			getSharedPreferences(Configure.configure_shared_pref, Activity.MODE_PRIVATE).edit()
					.putInt("position_" + vid, now).commit();
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

	private class UserTimeAddTask extends AsyncTask<String, Integer, Boolean> {
		private UserTime userTime;

		@Override
		protected void onPreExecute() {
			userTime = new UserTime();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Parameters 0, 1, 3 and 4 are parsed as ints and 2 is passed as text; a non-numeric
			// value throws NumberFormatException.
			Boolean result = userTime.playLength(Integer.valueOf(params[0]), Integer.valueOf(params[1]), params[2],
					Integer.valueOf(params[3]), Integer.valueOf(params[4]));
			return result;
		}

		@Override
		public void onPostExecute(Boolean Result) {
			Result.booleanValue();
		}
	}

	@Override
	public void onCoursePPTChangeListener(int index, int count) {
		// The index is zero-based, so index 2 of 10 slides shows "3/10".
		textViewPPTIndex.setText("" + (index + 1) + "/" + count);
	}

	@Override
	public void onPPTTimeRemained(int timeRemained) {
		// Remaining milliseconds are shown as minutes and seconds, so 95000 shows 01:35.
		textViewTimeRemainder.setText(getTimeString(timeRemained, "mm:ss"));
	}

	@Override
	public void onCourseUpdateListener(float progress) {
	}

	@Override
	public void onCourseSeekListener(float progress) {
	}

	public String getLectureString(String[] arrays) {
		StringBuffer stringBuffer = new StringBuffer();
		// A null or empty array gives "". Otherwise the items are joined with commas, so ["a",
		// "b", "c"] gives "a,b,c", and an item that contains a comma cannot be told apart after
		// splitting.
		if (arrays == null || arrays.length == 0) {
			return "";
		}
		for (int i = 0; i < (arrays.length - 1); i++) {
			stringBuffer.append(arrays[i] + ",");
		}
		stringBuffer.append(arrays[arrays.length - 1]);
		return stringBuffer.toString();
	}

	public class MinistudyCourseInfoTask extends AsyncTask<String, Long, String> {
		MinistudyCourseInfo ministudyCourseInfo;

		@Override
		protected void onPreExecute() {
			ministudyCourseInfo = new MinistudyCourseInfo();
		}

		@Override
		protected String doInBackground(String... params) {
			// The course name is written to the activity field from the background thread, and
			// showLayout and onPause read it later.
			ministudyCourseName = ministudyCourseInfo.getMinistudyCourse(params[0]);
			if (!isDebug) {
				String freeOnlineParam = MobclickAgent.getConfigParams(CCVideoActivity.this,
						"FREE_TO_USE_MINISTUDY_COURSE");
				// Outside debug mode a remote config value of exactly "1" turns on free course use
				// and loads the text shown in the toast below.
				if (freeOnlineParam != null && freeOnlineParam.equals("1")) {
					isFreeToUseMinistudyCourse = true;
					ministudyCourseAd = MobclickAgent.getConfigParams(CCVideoActivity.this, "FREE_TO_USE_AD");
				} else {
					isFreeToUseMinistudyCourse = false;
				}
			}

			return ministudyCourseName;
		}

		@Override
		protected void onPostExecute(String ministudyCourseName) {
			// The switch button shows only when a course exists; a null name hides it again.
			if (ministudyCourseName != null) {
				buttonSwitch.setVisibility(View.VISIBLE);
				if (isFreeToUseMinistudyCourse) {
					Toast.makeText(CCVideoActivity.this, "" + ministudyCourseAd, Toast.LENGTH_LONG).show();
				}
			} else {
				buttonSwitch.setVisibility(View.GONE);
			}
		}
	}
}
