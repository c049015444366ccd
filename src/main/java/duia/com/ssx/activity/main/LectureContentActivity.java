/*
 * Shows one chapter's lecture document in a WebView and lets the user jump to that chapter's
 * videos. At setup it looks in a level folder on external storage for a file whose name contains
 * the chapter title. If one is found, a background FileReadTask reads it; if not, it starts
 * DownloadLectureIntentService, and LectureDownLoadReceiver picks up the service's broadcast and
 * reads the downloaded docx. The right bar button loads the video chapter list from an internal
 * JSON cache or an ApiClient request, then opens VideoPlayActivity. initOpration needs the intent
 * fields from initResources and the views from initView to be set first.
 */
package duia.com.ssx.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.umeng.analytics.MobclickAgent;

import duia.com.ssx.api.ApiClient;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.base.BaseActivity;
import duia.com.ssx.bean.Video;
import duia.com.ssx.utils.FileUtils2;
import duia.com.ssx.utils.JsonUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.ToastUtils;
import duia.com.ssx.service.DownloadLectureIntentService;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 职称讲义内容页面
 */
public class LectureContentActivity extends BaseActivity {
	/**
	 * Package-visible so LectureDownLoadReceiver can make it visible once a download finishes.
	 */
	WebView webView;// 文档内容显示

	private TextView barTitle;// 标题
	private TextView backTitle;// 返回
	private ImageView barRightIcon;// 右侧图片
	private LinearLayout actionBarBack;// 返回布局
	ImageView connErrorImg;// 链接错误

	TextView barRightText;// 右侧文字

	private String localFilePath;// 本地路径
	private LectureDownLoadReceiver downloadReceiver;// 广播接收

	private String titleName;
	/**
	 * Package-visible because LectureDownLoadReceiver builds the docx path from it; only
	 * requestLecture sets it, so it stays empty when the file was already on disk or tabChoose is
	 * neither FIRST nor SECOND.
	 */
	String levelName = "";

	private String tabChoose;// 从Tab页面获得的FIRST,SECOND标识，找出存放路径下的PPT

	private String homeNavigation;// 从首页导航条传过来的标识
	private String videoId;// 视频ID
	private int lectureId; // 讲义Id
	private String lectureName;// 讲义名
	private String pptUrl;// 存放PPT的path
	/**
	 * Index into chapters used by onVideoJsonResult; it defaults to 1, the second chapter, when
	 * the intent carries no click_position.
	 */
	private int clickPosition;

	private List<Video.Chapters> chapters;
	/**
	 * Handed to every ApiClient request made from onClick.
	 */
	Handler handler = new LectureHandler(this);

	/**
	 * Parses the chapter list, publishes it on SoftApplication, and opens the first lecture of the
	 * chapter at clickPosition; e.g. clickPosition 2 plays lectures.get(0) of the third chapter,
	 * so that chapter needs at least one lecture.
	 */
	public void onVideoJsonResult(String result) {
		LogUtils.e("result ******************************:" + result);
		Video video = JsonUtils.fromJson(result, Video.class);
		chapters = video.resInfo.chapters;

		SoftApplication.instance.setChapters(chapters);

		videoId = chapters.get(clickPosition).lectures.get(0).videoId;
		lectureId = chapters.get(clickPosition).lectures.get(0).id;
		lectureName = chapters.get(clickPosition).lectures.get(0).lectureName;
		Intent intent = new Intent(LectureContentActivity.this,
				VideoPlayActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("videoName", lectureName);
		intent.putExtra("id", lectureId);
		intent.putExtra("home_navigation", homeNavigation);
		intent.putExtra("tab_choose", tabChoose);
		startActivity(intent);
	}

	/**
	 * Writes the raw JSON to one of four internal files chosen by tabChoose and homeNavigation,
	 * and writes nothing for any other pair; readCachedJson and onClick use the same names, so all
	 * three must change together.
	 */
	public void cacheVideoJson(String result) {

		if ("FIRST".equals(tabChoose)) {
			if (homeNavigation.equals("1")) {
				FileUtils2.writeFile(LectureContentActivity.this,
						"video_middle_zhsz.json", result);
			} else if (homeNavigation.equals("2")) {
				FileUtils2.writeFile(LectureContentActivity.this,
						"video_middle_jynl.json", result);
			}
		} else if ("SECOND".equals(tabChoose)) {
			if (homeNavigation.equals("1")) {
				FileUtils2.writeFile(LectureContentActivity.this,
						"video_primary_zhsz.json", result);
			} else if (homeNavigation.equals("2")) {
				FileUtils2.writeFile(LectureContentActivity.this,
						"video_primary_jynl.json", result);
			}
		}
	}

	/**
	 * Returns an empty string when no tab and navigation pair matches or the read throws
	 * IOException, and callers treat that as no cache.
	 */
	public String readCachedJson(Context ctx) {
		String vJson = "";
		try {
			if ("FIRST".equals(tabChoose)) {
				if (homeNavigation.equals("1")) {
					vJson = FileUtils2.readFile("video_middle_zhsz.json",
							ctx);

				} else if (homeNavigation.equals("2")) {
					vJson = FileUtils2.readFile("video_middle_jynl.json",
							ctx);
				}
			} else if ("SECOND".equals(tabChoose)) {
				if (homeNavigation.equals("1")) {
					vJson = FileUtils2.readFile(
							"video_primary_zhsz.json", ctx);

				} else if (homeNavigation.equals("2")) {
					vJson = FileUtils2.readFile(
							"video_primary_jynl.json", ctx);
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return vJson;
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_lecture_content);
	}

	@Override
	public void initResources() {
		Intent intent = getIntent();
		homeNavigation = intent.getStringExtra("home_navigation");
		titleName = intent.getStringExtra("titleName");
		pptUrl = intent.getStringExtra("ppt_url");
		clickPosition = intent.getIntExtra("click_position", 1);
		tabChoose = intent.getStringExtra("tab_choose");
	}

	@Override
	public void initView() {
		barTitle = (TextView) findViewById(R.id.bar_title);
		backTitle = (TextView) findViewById(R.id.back_title);
		barRightText = (TextView) findViewById(R.id.tv_bar_right);
		barRightIcon = (ImageView) findViewById(R.id.iv_bar_right);
		actionBarBack = (LinearLayout) findViewById(R.id.action_bar_back);

		webView = (WebView) findViewById(R.id.webView);
		connErrorImg = (ImageView) findViewById(R.id.conn_error_img);

		// Dismissed on the offline path, on a failed download broadcast, and in onPause and
		// onDestroy.
		showProgressDialog_SSX(null);
	}

	@Override
	public void initOpration() {
		barRightIcon.setVisibility(View.INVISIBLE);
		backTitle.setText("    ");
		barTitle.setText("");
		barRightText.setText("查看本章课程");

		// Listens for the download service's action; RECEIVER_NOT_EXPORTED limits delivery to
		// broadcasts from this app, and onDestroy unregisters it.
		downloadReceiver = new LectureDownLoadReceiver(LectureContentActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("duia.com.ssx.LectureReceiver");
		registerReceiver(downloadReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

		webView.getSettings().setSupportZoom(true);
		// Starts at 70 percent scale, and the wide viewport with overview mode fits the page to
		// the screen width.
		webView.setInitialScale(70);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.getSettings().setLoadWithOverviewMode(true);
		// setDisplayZoomControls exists only from Honeycomb on, so pinch zoom stays on while the
		// on-screen zoom buttons are hidden.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDisplayZoomControls(false);
		}
		webView.setWebViewClient(new LectureWebViewClient(LectureContentActivity.this));

		// FIRST reads the 初级职称 folder and SECOND the 中级职称 folder, the same names requestLecture
		// passes to the service as levelName.
		if ("FIRST".equals(tabChoose)) {
			localFilePath = android.os.Environment.getExternalStorageDirectory()
					+ "/ZCSSX/lecture/初级职称";
		} else if ("SECOND".equals(tabChoose)) {
			localFilePath = android.os.Environment.getExternalStorageDirectory()
					+ "/ZCSSX/lecture/中级职称";
		}
		LogUtils.e("***************localFilePath***************:" + localFilePath);
		File file = new File(localFilePath);
		if (file.exists() || file.isDirectory()) {
			File[] files_ = file.listFiles();
			for (int i = 0; i < files_.length; i++) {
				// Substring match: a titleName of "第一章" matches "第一章 总论.docx", and the first match
				// in listFiles order wins.
				if (files_[i].isFile() && files_[i].getName().contains(titleName)) {
					String filePath = localFilePath + "/" + files_[i].getName();
					LogUtils.e("++++++++++++filePath-----------" + filePath);
					new Thread(new FileReadTask(this, filePath)).start();
					// Returning here skips the download, so levelName stays unset.
					return;// 找到之后就直接返回，不用再接着找了.
				}
			}
			// The folder exists but holds no matching file, so the lecture is downloaded.
			requestLecture(pptUrl, titleName);
		} else {
			file.mkdirs();
			requestLecture(pptUrl, titleName);
		}

	}

	/**
	 * 根据讲义路径，章名 ， 等级名，去找是否要开启服务
	 */
	private void requestLecture(String urlPpt, String chapterNamePpt) {
		// Offline, it shows a toast, closes the dialog and shows the error image; otherwise it
		// sets levelName before starting the service, so the path the receiver builds points to
		// the same folder.
		if (!NetworkUtils2.isNetworkAvailable(LectureContentActivity.this)) {
			ToastUtils.show(LectureContentActivity.this,
					getResources().getString(R.string.ssx_no_net));
			dismissProgressDialog();
			connErrorImg.setVisibility(View.VISIBLE);
		} else {
			if ("FIRST".equals(tabChoose)) {
				levelName = "初级职称";
				startDownloadService(urlPpt, chapterNamePpt, levelName);
			} else if ("SECOND".equals(tabChoose)) {
				levelName = "中级职称";
				startDownloadService(urlPpt, chapterNamePpt, levelName);
			}
		}
	}

	/**
	 * 开启服务 下载docx文档
	 */
	private void startDownloadService(String urlPath, String pptChapterName, String tabFirstSecond) {

		// An empty URL only shows a toast and leaves the progress dialog open.
		if (TextUtils.isEmpty(urlPath)) {
			Toast.makeText(SoftApplication.instance, "讲义路径是空...", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(
					LectureContentActivity.this,
					DownloadLectureIntentService.class);
			intent.putExtra("download_lecture_url", urlPath);
			intent.putExtra("download_ppt_chapter_Name", pptChapterName);// 章标题
			// The level name travels under the download_fileName key.
			intent.putExtra("download_fileName", tabFirstSecond);
			startService(intent);
		}
	}

	@Override
	public void initListener() {
		actionBarBack.setOnClickListener(LectureContentActivity.this);
		barRightText.setOnClickListener(LectureContentActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			LectureContentActivity.this.finish();
			break;
		case R.id.tv_bar_right:
			if (!NetworkUtils2.isNetworkAvailable(LectureContentActivity.this)) {
				ToastUtils.show(LectureContentActivity.this, getResources()
						.getString(R.string.ssx_no_net));
			} else {
				showProgressDialog_SSX(null);
				if ("FIRST".equals(tabChoose)) {
					if (homeNavigation.equals("1")) {
						// A cache file that exists is reused instead of making a request.
						if (FileUtils2.exists(getFilesDir().getPath()
								+ "/video_middle_zhsz.json")) {
							String json = readCachedJson(LectureContentActivity.this);
							if (!json.equals("")) {
								onVideoJsonResult(json);
							}
						} else {
							new ApiClient().request(
									"35",
									handler);
						}

					} else if (homeNavigation.equals("2")) {
						if (FileUtils2.exists(getFilesDir().getPath()
								+ "/video_middle_jynl.json")) {
							String json = readCachedJson(LectureContentActivity.this);
							if (!json.equals("")) {
								onVideoJsonResult(json);
								// Leaves the switch, so the network request below is skipped.
								break;
							}
						}
						// 缓存不存在或为空时从网络获取
						new ApiClient().request(
								"36",
								handler);
					}
				} else if ("SECOND".equals(tabChoose)) {
					// The middle level's subjects 3 to 5 keep no list here, so theirs is requested.
					if (homeNavigation.equals("3")) {
						new ApiClient().request("38", handler);
					} else if (homeNavigation.equals("4")) {
						new ApiClient().request("39", handler);
					} else if (homeNavigation.equals("5")) {
						new ApiClient().request("40", handler);
					}
				}
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LectureContentActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LectureContentActivity");
		MobclickAgent.onPause(this);
		dismissProgressDialog();
	};

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy so the receiver cannot reach a destroyed activity.
		unregisterReceiver(downloadReceiver);
		dismissProgressDialog();
		super.onDestroy();
	}

}
