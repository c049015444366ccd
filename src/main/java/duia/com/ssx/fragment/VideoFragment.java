/*
 * Shows the lecture list for one course subject, chosen by the "text" argument "1" to "5". Rows
 * carry chapter titles plus cache, download and watched markers. initData first parses a saved
 * JSON copy when one exists, then always requests fresh data through ApiClient, which replies to
 * serverHandler. ParseGson rebuilds the row lists, creates or refreshes VideoListAdapter, and
 * notifies the hosting activity through DataCallback. Cached videos are found by scanning cache
 * directories in initCachList and checking each file against MyDownloadDao; rowState combines that
 * list with the DownloadManager's entries.
 */
package duia.com.ssx.fragment;

import android.os.Build;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.util.LogUtils;
import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.activity.download.DownloadInfo;
import duia.com.ssx.activity.download.DownloadManager;
import duia.com.ssx.activity.download.DownloadService;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.CachedShow;
import duia.com.ssx.bean.LastVideoState;
import duia.com.ssx.bean.ListViewState;
import duia.com.ssx.bean.Video;
import duia.com.ssx.bean.Video.Chapters;
import duia.com.ssx.bean.Video.Course;
import duia.com.ssx.bean.Video.Lecture;
import duia.com.ssx.api.ApiClient;
import duia.com.ssx.cache.CacheManager;
import duia.com.ssx.callback.DownloadCallback;
import duia.com.ssx.db.LeDownloadDao;
import duia.com.ssx.db.MyDownloadDao;
import duia.com.ssx.db.VideoStateDao;
import duia.com.ssx.utils.CachePathUtils;
import duia.com.ssx.utils.CacheSwitchUtil;
import duia.com.ssx.utils.FileUtils2;
import duia.com.ssx.utils.JsonUtils;
import duia.com.ssx.utils.NetworkUtils2;
import duia.com.ssx.utils.PreferenceUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends Fragment {
	VideoListAdapter adapter;

	// 用于显示缓存标记
	private CachedShow cacheShow;
	/**
	 * Completed downloads found on disk; rebuilt by initCachList and matched by title in isExist.
	 */
	private List<CachedShow> cachedShowList;

	/**
	 * "1" or "2", taken from the "menu" preference; chooses the cache directories and the DAO
	 * subject flag.
	 */
	String videoSubject;
	private Context mAppContext;

	private DownloadManager downloadManager;

	VideoStateDao videoStateDao;
	MyDownloadDao downloadDao;
	LeDownloadDao leDownloadDao;

	private String videoSKU;// 视频SKU

	public List<Lecture> lecturesList;
	/**
	 * Rows of the list view; each chapter adds its first lecture once more, ahead of all its
	 * lectures.
	 */
	List<Lecture> newLecturesList;
	public Course course;

	List<String> titleList;
	/**
	 * Cumulative row count at the end of each chapter; see ParseGson.
	 */
	List<Integer> countList;
	/**
	 * Titles that get the watched marker in rowState; created empty in onCreate.
	 */
	List<String> watchedTitles;
	List<Chapters> videoList;

	private RelativeLayout rl_title;
	private RelativeLayout rl_xuanfu;
	private TextView tv_whereStudy;
	TextView tv_show_toptitle;
	private ProgressDialog progressDialog;
	ImageView conn_error_img;
	ListView lv_video_01;
	private ImageView iv_show_titlechapter;
	private CacheManager mCache;
	String user_id;
	boolean is_login;
	/**
	 * Subject key from the fragment arguments; mapped to a local JSON file name and a SKU.
	 */
	String text = "";
	int count;
	/**
	 * Set true when no usable local JSON was found, so the list depends on the network reply.
	 */
	boolean is_first_net = false;

	LastVideoState lastVideoState = null;// 缓存对象（用于显示悬浮条目标题）
	private DataCallback mListener;

	// Handler实例
	Handler serverHandler = new ServerHandler2(this);

	// 加载数据库索引线程
	List<ListViewState> showList = new ArrayList<ListViewState>();
	/**
	 * While true, initDBShow starts no new DbShowThread; onDestroy clears it.
	 */
	boolean isThread = false;

	private void initLastVideo() {
		// The "已学到" banner is shown only when a LastVideoState is cached under this key plus the
		// SKU and has a non-empty name.
		lastVideoState = (LastVideoState) mCache.get("LastVideoStateObject"
				+ videoSKU);
		if (lastVideoState != null) {
			if (!TextUtils.isEmpty(lastVideoState.getVideoName())) {
				// 显示悬浮条
				rl_xuanfu.setVisibility(View.VISIBLE);
				// 设置标题
				tv_whereStudy.setText("已学到:" + lastVideoState.getVideoName());
			} else {
				rl_xuanfu.setVisibility(View.GONE);
			}
		} else {
			rl_xuanfu.setVisibility(View.GONE);
		}
	}

	/**
	 * 解析Json
	 * 
	 * @param strServer
	 */
	public void ParseGson(String strServer) {
		// Clearing first lets a network reply replace rows built from the local copy instead of
		// appending to them.
		newLecturesList.clear();
		titleList.clear();

		countList.clear();
		Video video = JsonUtils.fromJson(strServer, Video.class);
		course = video.resInfo.course;

		videoList = video.resInfo.chapters;

		SoftApplication.instance.setChapters(videoList);

		count = 0;
		// 列表显示所有视频集合
		for (int i = 0; i < videoList.size(); i++) {

			// Worked example: chapters with 3 and 2 lectures give countList [4, 7]. Chapter 1
			// fills rows 0 to 3 (the extra row plus three), and chapter 2 fills rows 4 to 6.
			count = count + videoList.get(i).lectures.size();
			countList.add(i + 1 + count);
			titleList.add("第" + (i + 1) + "章：" + videoList.get(i).chapterName);

			// Every chapter must have at least one lecture, since get(0) is read.
			newLecturesList.add(videoList.get(i).lectures.get(0));
			newLecturesList.addAll(videoList.get(i).lectures);
		}
		// Requires at least one chapter.
		tv_show_toptitle.setText(titleList.get(0));

		// The first parse creates the adapter and hides the error image; later parses only refresh
		// the adapter.
		if (adapter == null) {
			conn_error_img.setVisibility(View.GONE);
			adapter = new VideoListAdapter(this);
			lv_video_01.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		dismissProgressDialog();
		// 查看数据库
		initDBShow();
		// mListener is set in onAttach, so this depends on the fragment being attached.
		mListener.onDataOK();

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity must implement DataCallback; otherwise attaching fails with a
		// ClassCastException.
		try {
			mListener = (DataCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnArticleSelectedListener");
		}
	}

	/**
	 * 保存Json数据
	 */
	public void saveFileToLocal(String str) {
		// Subjects outside "1" to "5" save nothing.
		if (text.equals("1")) {
			FileUtils2.writeFile(getActivity(), "video_middle_zhsz.json", str);
		} else if (text.equals("2")) {
			FileUtils2.writeFile(getActivity(), "video_middle_jynl.json", str);
		} else if (text.equals("3")) {
			FileUtils2.writeFile(getActivity(), "video_middle_kjsw.json", str);
		} else if (text.equals("4")) {
			FileUtils2.writeFile(getActivity(), "video_middle_jjf.json", str);
		} else if (text.equals("5")) {
			FileUtils2.writeFile(getActivity(), "video_middle_cwgl.json", str);
		}

	}

	public String getLocalJson(Context context) {
		String str = "";
		// Returns "" for an unknown subject or when reading throws an IOException.
		try {
			if (text.equals("1")) {
				str = FileUtils2.readFile("video_middle_zhsz.json", context);
			} else if (text.equals("2")) {
				str = FileUtils2.readFile("video_middle_jynl.json", context);
			} else if (text.equals("3")) {
				str = FileUtils2.readFile("video_middle_kjsw.json", context);
			} else if (text.equals("4")) {
				str = FileUtils2.readFile("video_middle_jjf.json", context);
			} else if (text.equals("5")) {
				str = FileUtils2.readFile("video_middle_cwgl.json", context);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * 显示加载更多的视图
	 */
	public void showProgressDialog_SSX(String msg) {
		// 设置监听
		ProgressKeyListener keyListener = new ProgressKeyListener(this);
		// A dialog that is still showing is dismissed before the new one replaces it.
		if (progressDialog != null) {
			// 如果未空，并且正在加载视图时，销毁视图（用于再一次启动，重新加载）
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
				progressDialog = null;
			}
		}
		progressDialog = new ProgressDialog(getActivity(), R.style.MyDialog);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setOnKeyListener(keyListener);
		progressDialog.setCancelable(true);
		progressDialog.show();
		View view = View.inflate(getActivity(),

		R.layout.dialog_loading_process, null);
		// The layout is set after show(), and the message is written into its tv_show text; a null
		// or empty msg gives the default text.
		progressDialog.setContentView(view);
		if (msg != null && !msg.equals("")) {
			((TextView) view.findViewById(R.id.tv_show))
					.setText(msg);// 显示文字
		} else {
			// 类似传统ProgressDialog
			((TextView) view.findViewById(R.id.tv_show)).setText("加载中...");// 显示文字
		}

	}

	/**
	 * 关闭加载更多的视图
	 */
	public void dismissProgressDialog() {
		// The dialog reference is dropped only when a showing dialog is dismissed.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle data = getArguments();
		// Without arguments, text is "" and no subject branch matches, so no data is loaded or
		// requested.
		text = data != null ? data.getString("text") : "";
		watchedTitles = new ArrayList<String>();
		watchedTitles.clear();
		mAppContext = getActivity().getApplicationContext();
		
		downloadManager = DownloadService.getInstance(mAppContext);
		// Read here and again in onResume, so a changed "menu" preference takes effect when the
		// fragment returns to the foreground.
		if (PreferenceUtils.getString(getActivity(), "menu", "primary").equals(
				"primary")) {
			videoSubject = "1";
		} else {
			videoSubject = "2";
		}
	}

	private void initDownloadInterface() {
		// 注册下载回调接口
		downloadManager.setDownloadCallback(new DownloadInterface(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		// 取消回调
		downloadManager.setDownloadCallback((DownloadCallback) null);
	}

	@Override
	public void onResume() {
		if (PreferenceUtils.getString(this.getActivity(), "menu", "primary").equals(
				"primary")) {
			videoSubject = "1";
		} else {
			videoSubject = "2";
		}
		// 注册回调
		initDownloadInterface();

		LogUtils.e("生命周期Fragment:onResume");

		// The cache list is rebuilt before the row markers and banner are refreshed, so they
		// reflect files added or removed while away.
		initCachList();
		initDBShow();
		initLastVideo();
		
		initLeTVDB();
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View contentView = inflater
				.inflate(R.layout.viewpager_new_video, null);
		// 创建缓存
		mCache = CacheManager.getInstance(getActivity());

		// The DAOs and views are made before initData because ParseGson, which initData may call
		// right away with the local copy, fills views and lists made in initView. initCachList
		// relies on videoSubject from onCreate.
		initDB();

		initView(contentView);
		initData();
		initDownloadInterface();
		initListener();
		getSKU();
		lecturesList = new ArrayList<Lecture>();
		initCachList();

		return contentView;
	}

	private void initDB() {
		videoStateDao = new VideoStateDao(getActivity());
		downloadDao = new MyDownloadDao(getActivity());
		leDownloadDao = new LeDownloadDao(getActivity());
	}

	@Override
	public void onDestroy() {
		// showList is set to null here; initDBShow makes a new one if called later.
		showList.clear();
		showList = null;
		isThread = false;

		videoStateDao.closeDB();
		downloadDao.closeDB();
		leDownloadDao.closeDB();

		videoStateDao = null;
		downloadDao = null;

		super.onDestroy();
	}

	private void initListener() {
		rl_xuanfu.setOnClickListener(new TitleClickListener(this));

		// 每个Item的单击监听
		lv_video_01.setOnItemClickListener(new ChapterItemClickListener(this));
	}

	/**
	 * 初始化控件
	 * 
	 * @param contentView
	 */
	private void initView(View contentView) {

		rl_title = (RelativeLayout) contentView.findViewById(R.id.rl_title);
		rl_title.setOnClickListener(new TopTitleClickListener(this));
		rl_xuanfu = (RelativeLayout) contentView.findViewById(R.id.rl_xuanfu);
		tv_whereStudy = (TextView) contentView.findViewById(R.id.tv_whereStudy);
		tv_show_toptitle = (TextView) contentView
				.findViewById(R.id.tv_show_toptitle);
		conn_error_img = (ImageView) contentView
				.findViewById(R.id.conn_error_img);
		lv_video_01 = (ListView) contentView.findViewById(R.id.lv_new_video);
		// 下拉显示标题
		iv_show_titlechapter = (ImageView) contentView
				.findViewById(R.id.iv_show_titlechapter);
		// Created here because ParseGson clears and fills these lists.
		newLecturesList = new ArrayList<Lecture>();
		titleList = new ArrayList<String>();
		countList = new ArrayList<Integer>();
		// 显示加载dialog
		showProgressDialog_SSX(null);
		conn_error_img.setVisibility(View.GONE);
		initErrorRefresh();
		user_id = PreferenceUtils.getString(getActivity(), "User_id", "");

	}

	/**
	 * 初始化错误界面响应，点击刷新数据
	 */
	private void initErrorRefresh() {
		// 点击重新加载当前页面数据
		conn_error_img.setOnClickListener(new ErrorRefreshListener(this));
	}

	/**
	 * 初始化数据
	 */
	final void initData() {
		is_login = PreferenceUtils.getBoolean(getActivity(), "is_login", false);

		// 进行文件的判断
		// 保存获取到的数据 直接读取即可
		if (text.equals("1")) {
			// Each subject branch follows the same pattern: parse a non-empty local copy at once,
			// otherwise mark is_first_net, then request by SKU either way.
			if (FileUtils2.exists(getActivity().getFilesDir().getPath()
					+ "/video_middle_zhsz.json")) {
				String str = getLocalJson(getActivity());
				if (!str.equals("")) {
					ParseGson(str);
					is_first_net = false;
				} else {
					is_first_net = true;
				}
			} else {
				is_first_net = true;
			}

			// 获取初始化数据
			ApiClient apiClient = new ApiClient();
			// 传递参数（sku）
			apiClient.request("35", serverHandler);

		} else if (text.equals("2")) {
			if (FileUtils2.exists(getActivity().getFilesDir().getPath()
					+ "/video_middle_jynl.json")) {
				String str = getLocalJson(getActivity());
				if (!str.equals("")) {
					ParseGson(str);
					is_first_net = false;
				} else {
					is_first_net = true;
				}
			} else {
				is_first_net = true;
			}
			ApiClient apiClient = new ApiClient();
			// 传递参数（sku）
			apiClient.request("36", serverHandler);
		} else if (text.equals("3")) {
			if (FileUtils2.exists(getActivity().getFilesDir().getPath()
					+ "/video_middle_kjsw.json")) {
				String str = getLocalJson(getActivity());
				if (!str.equals("")) {
					ParseGson(str);
					is_first_net = false;
				} else {
					is_first_net = true;
				}
			} else {
				is_first_net = true;
			}
			ApiClient apiClient = new ApiClient();
			// 传递参数（sku）
			apiClient.request("38", serverHandler);
		} else if (text.equals("4")) {
			if (FileUtils2.exists(getActivity().getFilesDir().getPath()
					+ "/video_middle_jjf.json")) {
				String str = getLocalJson(getActivity());
				if (!str.equals("")) {
					ParseGson(str);
					is_first_net = false;
				} else {
					is_first_net = true;
				}
			} else {
				is_first_net = true;
			}
			ApiClient apiClient = new ApiClient();
			// 传递参数（sku）
			apiClient.request("39", serverHandler);
		} else if (text.equals("5")) {
			if (FileUtils2.exists(getActivity().getFilesDir().getPath()
					+ "/video_middle_cwgl.json")) {
				String str = getLocalJson(getActivity());
				if (!str.equals("")) {
					ParseGson(str);
					is_first_net = false;
				} else {
					is_first_net = true;
				}
			} else {
				is_first_net = true;
			}
			ApiClient apiClient = new ApiClient();
			// 传递参数（sku）
			apiClient.request("40", serverHandler);
		}

	}

	/**
	 * 初始化显示的缓存(数据库查看是否存在缓存，显示小圆圈)
	 */
	public void initDBShow() {
		// 数据库查询（避免短时间多次查询 数据库）
		if (!isThread) {
			// Reuses the list, or recreates it after onDestroy has set it to null.
			if (showList != null) {
				showList.clear();
			} else {
				showList = new ArrayList<ListViewState>();
			}
			// 获取所有的章节就行遍历
			new DbShowThread(this).start();
		}

	}

	/**
	 * 专门用来更新数据库的乐视数据
	 */
	private void initLeTVDB() {
		// 开启线程
		new Thread(new LeTvDbRunnable(this)).start();
	}

	private void getSKU() {
		// Unknown subjects leave the SKU as ""; the values match the requests in initData.
		videoSKU = "";
		if (text.equals("1")) {
			videoSKU = "35";
		} else if (text.equals("2")) {
			videoSKU = "36";
		} else if (text.equals("3")) {
			videoSKU = "38";
		} else if (text.equals("4")) {
			videoSKU = "39";
		} else if (text.equals("5")) {
			videoSKU = "40";
		}
	}

	/**
	 * 获取某个目录下的数据 1.1 名称、大小、路径
	 * 
	 * @param realCurrentVideoPath
	 */
	public void getCacheItem(String realCurrentVideoPath,
			String videoSubjectFlag, boolean is_SD) {
		File fi = new File(realCurrentVideoPath);
		// A missing path, or one that is a plain file, goes to mkdirs instead of being scanned.
		if (fi.exists() && fi.isDirectory()) {
			// 遍历当前目录
			File fileArr[] = fi.listFiles();
			if (fileArr != null && fileArr.length != 0) {
				for (int i = 0; i < fileArr.length; i++) {
					File fs = fileArr[i];
					if (fs.isFile()) {
						// 文件

						// 1.1获取文件的名称
						if (fs.getName().contains(".mp4")) {
							String videoSKU;
							// split takes a regex, and the text before the first match is the
							// download key; for example, "1024.mp4" gives "1024".
							String[] sku = fs.getName().split(".mp4");
							videoSKU = sku[0];
							// A file counts only if the DAO has a record for the key and subject
							// flag and that record's completion value is "true".
							if (downloadDao.findBoolean(videoSKU,
									videoSubjectFlag)) {
								// 如果下载完成，设置显示缓存
								if (downloadDao.find(videoSKU,
										videoSubjectFlag).equals("true")) {
									// 设置缓存对象(显示小标签)
									CachedShow cache = downloadDao
											.findBean(videoSKU);

									cacheShow = new CachedShow();
									// The title is the file name up to its first dot, which is the
									// string that isExist and rowState compare against.
									cacheShow.setTitle(fs.getName().split(
											"\\.")[0]);
									cacheShow.setSize(FileUtils2
											.formatFileSize(fs.length()));
									cacheShow.setVideoPath(realCurrentVideoPath
											+ "/" + fs.getName());
									if (cache != null) {
										cacheShow.setIs_save_sd(cache
												.getIs_save_sd());
									}
									// A file is listed only in scans of the storage kind its
									// record names: SD-marked records in is_SD scans, all others
									// in non-SD scans.
									if ("true".equals(downloadDao.findIsSaveSD(videoSKU,
											videoSubjectFlag))) {//卡片设置里保存在SD卡
										if (is_SD) {
											cachedShowList.add(cacheShow);
										}
									} else {
										if (!is_SD) {
											cachedShowList.add(cacheShow);
										}
									}
								}
							}

						}

					}
				}
			}
		} else {
			fi.mkdirs();
		}
	}

	/**
	 * 查看当前是否存在缓存
	 */
	private void initCachList() {
		//清空本地
		cachedShowList = new ArrayList<CachedShow>();
		// 1.缓存文件(设置缓存集合)
		// 1.1获取设置是否采用手机内存缓存

		boolean is_MB = CacheSwitchUtil.isSdCacheEnabled(true);
		
		// With isSdCacheEnabled true, up to four directories are scanned, two of them as SD.
		// Otherwise two directories are scanned, both as non-SD.
		if (videoSubject.equals("1")) {
			if (is_MB) {// 如何设置是手机缓存
				String realCurrentVideoPath_01 = CachePathUtils.getCacheDir(1,
						false);// 根目录
				String realCurrentVideoPath_02 = CachePathUtils.getCacheDir(1,
						true, false);// sd根目录
				String realCurrentVideoPath_01_phone = CachePathUtils
						.getCacheDir(1, true);// 根目录phone
				String realCurrentVideoPath_02_phone = CachePathUtils
						.getCacheDir(1, true, true);// sd根目录18

				getCacheItem(realCurrentVideoPath_01, "1", false);
				getCacheItem(realCurrentVideoPath_01_phone, "1", false);
				getCacheItem(realCurrentVideoPath_02, "1", true);
				// The fourth directory is scanned only above API 18 (JELLY_BEAN_MR2).
				if (NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					getCacheItem(realCurrentVideoPath_02_phone, "1", true);
				}
			} else {// 如何设置是SD内存缓存
				String realCurrentVideoPath_01 = CachePathUtils.getCacheDir(1,
						false);// 根目录
				String realCurrentVideoPath_02 = CachePathUtils.getCacheDir(1,
						true);// 根目录phone
				getCacheItem(realCurrentVideoPath_01, "1", false);
				getCacheItem(realCurrentVideoPath_02, "1", false);
			}
		} else {
			if (is_MB) {// 如何设置是手机缓存
				String realCurrentVideoPath_01 = CachePathUtils.getCacheDir(2,
						false);// 根目录
				String realCurrentVideoPath_02 = CachePathUtils.getCacheDir(2,
						true, false);// sd根目录
				String realCurrentVideoPath_01_phone = CachePathUtils
						.getCacheDir(2, true);// 根目录phone
				String realCurrentVideoPath_02_phone = CachePathUtils
						.getCacheDir(2, true, true);// sd根目录18

				getCacheItem(realCurrentVideoPath_01, "2", false);
				getCacheItem(realCurrentVideoPath_01_phone, "2", false);
				getCacheItem(realCurrentVideoPath_02, "2", true);
				if (NetworkUtils2.getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR2) {
					getCacheItem(realCurrentVideoPath_02_phone, "2", true);
				}
			} else {// 如何设置是SD内存缓存
				String realCurrentVideoPath_01 = CachePathUtils.getCacheDir(2,
						false);// 根目录
				String realCurrentVideoPath_02 = CachePathUtils.getCacheDir(2,
						true);// 根目录phone
				getCacheItem(realCurrentVideoPath_01, "2", false);
				getCacheItem(realCurrentVideoPath_02, "2", false);
			}
		}

	}

	/**
	 * What a lecture's row shows after its name: cached, or how far its download is; and watched.
	 */
	final String rowState(String title) {
		// A video in the cached list wins. Otherwise the first download entry with a matching file
		// name sets the state. The loop stops once state is non-empty, so a finished entry whose
		// file is gone leaves it empty and the search continues.
		String state = isExist(title) ? " (已缓存)" : "";
		for (int i = 0; i < downloadManager.getDownloadInfoListCount() && state.isEmpty(); i++) {
			DownloadInfo info = downloadManager.getDownloadInfo(i);
			if (title.equals(info.getFileName())) {
				// For example, 250 of 1000 bytes gives 25 and " (下载中 25%)"; a length of 0 or less
				// shows 0% instead of dividing by zero.
				long percent = info.getFileLength() > 0 ? info.getProgress() * 100 / info.getFileLength() : 0;
				// A finished one counts as cached while its file is there (it may be deleted from the cache).
				state = info.getState() == HttpHandler.State.SUCCESS ? (new File(info.getFileSavePath()).exists() ? " (已缓存)" : "")
						: info.getState() == HttpHandler.State.CANCELLED ? " (已暂停 " + percent + "%)" : " (下载中 " + percent + "%)";
			}
		}
		// The watched marker is appended after any cache or download state.
		return watchedTitles.contains(title) ? state + " (已看过)" : state;
	}

	/**
	 * Exact title match against the list from initCachList; an empty list gives false.
	 * cachedShowList must already be built, which onCreateView does.
	 */
	final boolean isExist(String title) {
		boolean is_Exist = false;
		for (CachedShow cachedShow : cachedShowList) {
			String cacheTitle = cachedShow.getTitle();
			// 如果这两个相等，则当前道成功 下载
			if (title.equals(cacheTitle)) {
				is_Exist = true;
				break;
			}
		}
		return is_Exist;
	}
}
