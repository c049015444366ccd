/*
 * Lists a subcategory's video courses for one year at a time and starts playback after checking
 * the user's access. The host TiikuListviewActivity provides the year navigation. setShowYear then
 * loads that year's categories and builds one VideoListView per category into the static views
 * array. MyFragmentPagerAdapter/MyFragment show those views as ViewPager pages, which stay in step
 * with the TabEx tabs. Play requests go through VideoPlayTask: its background step signs in,
 * checks VIP status, the free trial and this month's watch time, and onPostExecute either shows a
 * toast or dialog or launches CCVideoActivity. onActivityResult saves playback progress and
 * refreshes the list, or signs in again through UserSignInTask.
 */
package com.garvador.app.Tiiku.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvador.app.Tiiku.Activity.TiikuListviewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Utils.Restlet.Main.UserPurchase;
import com.garvador.app.Tiiku.Utils.Restlet.Main.UserSign;
import com.garvador.app.Tiiku.Utils.Restlet.Main.VideoInfo;
import com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main.InternetHelper;
import com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main.UserTime;
import com.garvador.app.Tiiku.Widget.TiikuListView;
import com.garvador.app.Tiiku.ccvideotest.CCVideoActivity;
import com.garvador.app.Widget.Tab.TabEx;
import com.garvador.app.Widget.Tiiku.UserCenter.UserCenterActivity;
import com.garvador.app.Widget.Tiiku.UserCenter.UserSignActivity;
import com.garvador.app.Widget.Videolistview.ItemVideoList;
import com.garvador.app.Widget.Videolistview.VideoItemData;
import com.garvador.app.Widget.Videolistview.VideoListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

public class VideoSelectorFragment extends Fragment
{
	/**
	 * Static so the static nested MyFragment can reach the page views by index. setShowYear
	 * replaces it on every year change, and index i matches category i in videoCategorys.
	 */
	private static View[] views;

	/**
	 * These keys name values both in the player's result intent and in the "shared_pref"
	 * preferences, where initVideoListview reads the saved progress back.
	 */
	private final String KEY_VIDEO_LENGTH = "KEY_VIDEO_LENGTH";
	private final String KEY_VIDEO_NOW = "KEY_VIDEO_NOW";
	private final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
	private final int REQUEST_PLAY_VIDEO = 1;
	
	private VideoListView videoListView;  //课程列表的视图
	private ProgressDialog progressDialog;  //用于在播放前验证视频权限的等待进度条
	private ViewPager viewPager;  //用于存放课程列表视图的容器
	private TabEx tabEx;  //用于切换课程列表不同版本的标签控件

	//由以下数据拼成三层的树形结构
	//名+ID   名+ID   名+ID   分类
	//  |       |       |
	// 名+ID   名+ID   名+ID   课程
	private ArrayList<Integer> videoYear = null; //视频的年限
	/**
	 * Index i here lines up with videoIds.get(i), videoNames.get(i), views[i] and tab i.
	 */
	private ArrayList<String> videoCategorys = null;  //视频的分类
	private ArrayList<ArrayList<Integer>> videoIds = null;  //每个分类对应的视频ID
	/**
	 * setShowYear points this at each category's list in turn, so after that loop it holds the
	 * last category's ids. initVideoListview and the item click listener read it.
	 */
	private ArrayList<Integer> videoId = null; //单个分类对应的视频ID(当前正在显示的分类)
	private ArrayList<ArrayList<String>> videoNames = null;  //每个分类对应的视频名称
	private ArrayList<String> videoName = null;  //单个分类对应的视频名称(当前正在显示的分类)
	//在数据库中获取
	private ArrayList<VideoItemData> videoItemDatas;
	//下载分类
	private ArrayList<String> videoDownloadIds = null;  //已经下载的视频的ID
	//这些数据数组由上面的ArrayList拷贝得来，是为了传给下个Activity方便而用的
	private String[] videoDownloadNamesArray = null;  //已经下载的视频的名称
	/**
	 * Null when the download folder is missing or holds no .mp4 file, but an empty array when no
	 * local prefix is configured.
	 */
	private String[] videoDownloadIdsArray = null;  //已经下载的视频的ID
	/**
	 * Filled by the lecture-select listener or the last-play menu item, and passed unchanged to
	 * the player by VideoPlayTask.onPostExecute.
	 */
	private String[] lectureVideoNamesArray = null;  //讲座视频的名字
	private String[] lectureVideoIdsArray = null;  //讲座视频的ID

	/**
	 * Read from the KEY_SUBCATEGORY_ID argument in onCreate; it keys every database query and the
	 * download paths built for the player.
	 */
	private int subCategoryId; //课程化视频ID
	private int categoryId = Configure.configure_category_id; //全部视频分类的ID

	/**
	 * Mirrors the ViewPager page and the selected tab; onPostExecute uses it to choose the
	 * category in the download paths.
	 */
	private int nowSelectPage = 0;  //当前处于的课程列表版本
	/**
	 * Holds an actual year value taken from videoYear, not an index; setShowYear overwrites it.
	 */
	private int year = 2012;  //当前处于的年度
	/**
	 * REQUEST_PLAY_VIDEO, this code and REQUEST_SIGN_IN all equal 1, so onActivityResult cannot
	 * tell them apart: an OK result with code 1 runs all three of its branches.
	 */
	private int REQUEST_CODE_PURCHASE = 1;//购买时用的标志
	private int REQUEST_SIGN_IN = 1; //需要登录时用的标志

	/**
	 * Set only by the last-play menu item and cleared in onPostExecute, which then takes the
	 * player's paths from preferences instead of building them.
	 */
	private boolean isLastPlay = false;  //此标志标明了现在播放的视频是否是上次播放过的视频
	
	private TiikuManager tiikuManager;
	private TiikuListviewActivity tiikuListviewActivity;
	private Activity mActivity;
	/**
	 * Raised to the VIP limit by either background task when the purchase still has days left.
	 */
	private int maxDownload = Configure.configure_max_download;
	
	/**
	 * One ViewPager page whose view is taken from the shared static views array by the index in
	 * its arguments.
	 */
	@SuppressLint("ValidFragment")
	public static class MyFragment extends Fragment
	{
		public static final String key_view_id = "key_view_id";
		/**
		 * Stays -1 when no argument was given, and onCreateView then returns no view.
		 */
		private int viewId = -1;

		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
			// Arguments must be set before the fragment is created; MyFragmentPagerAdapter.getItem
			// always sets them.
			viewId = this.getArguments().getInt(key_view_id, -1);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			super.onCreateView(inflater, container, savedInstanceState);
			View view = null;
			// The range check matters because views is replaced on each year change while the
			// ViewPager may still hold fragments with older indexes.
			if(viewId != -1 && viewId < views.length)
			{
				// A View can have only one parent, and adding one that still has a parent throws
				// IllegalStateException, so the view is detached first.
				ViewGroup parent = (ViewGroup)views[viewId].getParent();
				if(parent != null)
				{
					parent.removeView(views[viewId]);
				}
				view = views[viewId];
			}
			return view;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) 
		{
			super.onSaveInstanceState(outState);
			setUserVisibleHint(true);
		}
	}
	
	public class MyFragmentPagerAdapter extends FragmentPagerAdapter
	{
		public MyFragmentPagerAdapter(FragmentManager fm) 
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position) 
		{
			// Only creates the wrapper page; the view itself already exists in views[position],
			// built by setShowYear.
			MyFragment myFragment = new MyFragment();
			Bundle data = new Bundle();
			data.putInt(MyFragment.key_view_id, position);
			myFragment.setArguments(data);
			return myFragment;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// Page titles come from videoCategorys, so it must have at least views.length entries.
			return videoCategorys.get(position);
		}
		
		@Override
		public int getCount() 
		{
			return views.length;
		}

	}
	
	/**
	 * Argument key the host must set; onCreate reads the subcategory id from it.
	 */
	public static String KEY_SUBCATEGORY_ID = "key_subcategory_id";
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Bundle arguments = getArguments();
		super.onCreate(arguments);
		
		MobclickAgent.updateOnlineConfig(getActivity());

		tiikuListviewActivity = (TiikuListviewActivity) getActivity();
		// getInt returns 0 when the argument is absent, and every query then runs with subcategory
		// 0.
		subCategoryId = arguments.getInt(KEY_SUBCATEGORY_ID);
		tiikuManager = new TiikuManager(getActivity());
		tiikuManager.openDatabase();
		// The database is opened and closed around each batch of queries here and in every other
		// method, so none of them leaves it open.
		videoYear = tiikuManager.getVideoYears(subCategoryId);
		tiikuManager.closeDatabase();
		// Scans the local download folder once at creation; VideoPlayTask scans it again before
		// each launch.
		videoDownloadIdsArray = getVideoDownloadIdsArray();
		videoDownloadNamesArray = getDownloadVideoArray(videoDownloadIdsArray);
		SharedPreferences sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
		String userInfo[] = {sp.getString(Configure.configure_user_id, ""), sp.getString(Configure.configure_user_psw, "")};
		
		//如果不是Wifi的情况，弹出Toast提醒
		if(InternetHelper.isConnectInternet(getActivity()))
		{
			// Shows a warning when the connection is not Wi-Fi and a different one when there is
			// none; neither stops loading.
			if(!InternetHelper.isConnectWIFI(getActivity()))
				Toast.makeText(getActivity(), R.string.string_no_wifi, Toast.LENGTH_LONG).show();
		}
		else
		{
			Toast.makeText(getActivity(), R.string.string_no_internet, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		this.setUserVisibleHint(true);
	}

	//加载自定义视图与加载数据
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; the Fragment framework attaches the returned view itself.
		View view = inflater.inflate(R.layout.fragment_video_selector, null);
		
		// viewPager and tabEx must be found before setShowYear, which installs the adapter and
		// sets the tab data.
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		setViewPaperListener(viewPager);
		
		tabEx = (TabEx) view.findViewById(R.id.tabEx);		
		
		setOnMenuSelectListener();
		initTiikuListviewActivityDatas();
		// Shows the first year at start; an empty videoYear list throws IndexOutOfBoundsException
		// here.
		setShowYear(videoYear.get(0));
		
		return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK)
		{
			// Saves the player's reported position and length, then rebuilds the last-built list
			// so its progress line shows them.
			if(requestCode == REQUEST_PLAY_VIDEO)
			{
				//保存视频播放的进度
				int videoLength = data.getIntExtra(KEY_VIDEO_LENGTH, 0);
				int videoNow = data.getIntExtra(KEY_VIDEO_NOW, 0);
				SharedPreferences sp = getActivity().getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putInt(KEY_VIDEO_LENGTH, videoLength);
				editor.putInt(KEY_VIDEO_NOW, videoNow);
				editor.commit();
				// The fields videoListView and videoId both point to the last page built by
				// setShowYear, so this refresh uses a matching view and id list.
				initVideoListview(videoListView);
			}
			String[] userInfo;
			// After a purchase or sign-in, the user is signed in again so userIndex and
			// maxDownload match the new account state.
			if(requestCode == REQUEST_CODE_PURCHASE)
			{
				SharedPreferences sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
				userInfo = new String[] {sp.getString(Configure.configure_user_id, ""), sp.getString(Configure.configure_user_psw, "")};
				// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the
				// thread-pool executor is used to let this task run alongside others.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				{
					new UserSignInTask().execute(userInfo);
				}
				else
				{
					new UserSignInTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userInfo);
				}
			}
			if(requestCode == REQUEST_SIGN_IN)
			{
				SharedPreferences sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
				userInfo = new String[] {sp.getString(Configure.configure_user_id, ""), sp.getString(Configure.configure_user_psw, "")};
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				{
					new UserSignInTask().execute(userInfo);
				}
				else
				{
					new UserSignInTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userInfo);
				}
			}
		}
	}
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		mActivity = activity;
	}
	
	/**
	 * 加载VideoList的数据
	 * @param videoListView 视频列表的视图
	 */
	private void initVideoListview(VideoListView videoListView)
	{
		// Builds the VideoItemData groups for the ids in videoId, then scrolls to the row of the
		// video last played, if any.
		tiikuManager.openDatabase();
		ArrayList<String[]> videoInfos = tiikuManager.getVideoInfo(videoId);
		ArrayList<TiikuListView.TiikuInfo> tiikuInfos = new ArrayList<TiikuListView.TiikuInfo>();
		Activity activity = getActivity();
		if(activity == null)activity = mActivity;
		SharedPreferences sp = activity.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
		int videoLength = sp.getInt(KEY_VIDEO_LENGTH, 0);
		int videoNow = sp.getInt(KEY_VIDEO_NOW, 0);
		// Saved by the item click listener; with KEY_VIDEO_NOW it marks which row shows playback
		// progress.
		int videoPlayingId = sp.getInt(KEY_VIDEO_ID, 0);
		int progressBar = 0;
		videoItemDatas = new ArrayList<VideoItemData>();

		String lectureName = "";
		VideoItemData data = null;
		for(int i = 0; i < videoInfos.size(); i ++)
		{
			String[] videoInfo = videoInfos.get(i);
			TiikuListView.TiikuInfo tiikuInfo = new TiikuListView.TiikuInfo();
			tiikuInfo.mainInfo = videoInfo[0];
			tiikuInfo.subInfo = videoInfo[1];
			// Integer is unboxed here, so ids are compared by value. videoNow of 0 means no
			// progress has been recorded.
			if(videoNow != 0 && videoId.get(i) == videoPlayingId)
			{
				tiikuInfo.subInfo = getResources().getString(R.string.string_tiiku_video_progress);
				// The operand is an int, so the int overload of getTimeString (hours, minutes and
				// seconds format) is chosen, not the long one.
				tiikuInfo.subInfo += getTimeString(videoNow / 1000);
				tiikuInfo.subInfo += "/";
				tiikuInfo.subInfo += getTimeString(videoLength / 1000);
				// Remembers the progress row so the list is scrolled to it at the end; it stays 0
				// when no row matches.
				progressBar = i;
			}
			tiikuInfos.add(tiikuInfo);
			// Consecutive rows with the same subinfo form one group, and a change starts a new
			// one. For subinfo values A, A, B the result is two groups, the first with two names;
			// a later repeat of A would start a third group.
			if(!lectureName.equals(videoInfo[1]))
			{
				lectureName = videoInfo[1];
				if(data != null)videoItemDatas.add(data);
				data = new VideoItemData();
				data.lectureName = lectureName;
				// The picture index is the number of groups already finished, so the first group
				// gets 0 and the second gets 1.
				data.imagePath = "http://203.0.113.10:8080/tiiku/cpa/videoimage/1/pic_vedio_"+videoItemDatas.size()+".jpg";
				data.names = new ArrayList<String>();
				data.videoIds = new ArrayList<String>();
				data.times = new ArrayList<String>();
			}
			data.names.add(videoInfo[0]);
			// Each name is paired with the video's player id looked up by its database id, so
			// names, videoIds and times stay parallel.
			String ccId = tiikuManager.getVideoCCId(videoId.get(i));
			data.videoIds.add(ccId);
			long myVideoLength = tiikuManager.getVideoLength(ccId);
			
			// A stored length of 0 is shown as an empty string; any other length goes through the
			// long overload of getTimeString.
			if(0 == myVideoLength)
				data.times.add("");
			else
				data.times.add(getTimeString(myVideoLength));
		}
		// The last open group is added only here, because the loop adds a group only when the next
		// one begins.
		if(data != null)videoItemDatas.add(data);
		tiikuManager.closeDatabase();

		videoListView.setDatas(videoItemDatas);
		// Runs after setDatas so the selection refers to the new rows.
		videoListView.setSelection(progressBar);
	}
	
	/**
	 * 设置VideoList的Listener
	 * @param videoListView 视频列表对应的视图
	 */
	private void setVideoListviewListener(VideoListView videoListView)
	{
		// A row click starts the player right away, without VideoPlayTask; the click position
		// indexes the fields videoId and videoName as they are at click time.
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
		{	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id, long _id)
			{
				Activity activity = getActivity();
				if(activity == null)activity = mActivity;
				Intent intent = new Intent(activity, CCVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(CCVideoActivity.KEY_UID, "CC_USER_ID_PLACEHOLDER"); //CC视频的用户ID
				tiikuManager.openDatabase();
				// The database stays open from here to closeDatabase below, which covers the id
				// lookup.
				bundle.putString(CCVideoActivity.KEY_VID, tiikuManager.getVideoCCId(videoId.get(id))); //视频ID，用来查询CC视频的
				
				SharedPreferences sp = activity.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
				// Storing the clicked id lets initVideoListview show progress on this row after
				// the player returns.
				sp.edit().putInt(KEY_VIDEO_ID, videoId.get(id)).commit();
				String title = videoName.get(id); //视频标题
				bundle.putString(CCVideoActivity.KEY_TITLE, title);
				tiikuManager.closeDatabase();
			
				bundle.putInt(CCVideoActivity.KEY_USER_INDEX, userIndex); //用户的ID
				intent.putExtras(bundle);
				
				// The result returns to onActivityResult with REQUEST_PLAY_VIDEO, which saves the
				// progress.
				startActivityForResult(intent, REQUEST_PLAY_VIDEO);

			}
		};
		videoListView.setOnItemClickListener(onItemClickListener);
		
		//视频播放监听器
		ItemVideoList.OnVideoPlayListener onVideoPlayListener = new ItemVideoList.OnVideoPlayListener()
		{
			// Credentials are read fresh from preferences on each play, so a recent sign-in is
			// used; VideoPlayTask does the checks and the launch.
			@Override
			public void onPlayVideo(String videoId) 
			{
				Activity activity = getActivity(); //getActivity()可能为null
                if(activity == null)
                    activity = mActivity;
                
                SharedPreferences sp = activity.getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
                String[] userInfo = new String[] {sp.getString(Configure.configure_user_id, ""), sp.getString(Configure.configure_user_psw, "")};
                
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                {
                    new VideoPlayTask().execute(videoId, userInfo[0], userInfo[1]);   //播放逻辑都在AsyncTask中处理
                }
                else
                {
                    new VideoPlayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoId, userInfo[0], userInfo[1]);
                }
			}
		};
		videoListView.setOnVideoPlayListener(onVideoPlayListener);
		
		//讲座选择监听器
		ItemVideoList.OnLectureSelectListener onLectureSelectListener = new ItemVideoList.OnLectureSelectListener()
		{
			@Override
			public void onSelectVideo(ArrayList<String> videoNames,
					ArrayList<String> videoIds)
			{
				// Copied into arrays because VideoPlayTask.onPostExecute passes them to the player
				// as string arrays.
				lectureVideoNamesArray = new String[videoNames.size()];
				videoNames.toArray(lectureVideoNamesArray);
				lectureVideoIdsArray = new String[videoIds.size()];
				videoIds.toArray(lectureVideoIdsArray);
				
				Activity activity = getActivity(); //getActivity()可能为null
				if(activity == null)
					activity = mActivity;

				MobclickAgent.onEvent(activity, "CLICK_PLAY", "SELECT_PLAY"); //用户指定课程播放
				
				SharedPreferences sp = activity.getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
				String[] userInfo = new String[] {sp.getString(Configure.configure_user_id, ""), sp.getString(Configure.configure_user_psw, "")};
				
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				{
					// Plays the lecture's first video, so the listener requires at least one id.
					new VideoPlayTask().execute(lectureVideoIdsArray[0], userInfo[0], userInfo[1]);   //播放逻辑都在AsyncTask中处理
				}
				else
				{
					new VideoPlayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, lectureVideoIdsArray[0], userInfo[0], userInfo[1]);
				}
			}
		};
		videoListView.setOnLectureListener(onLectureSelectListener);
	}

	
	/**
	 * 初始化标签栏控件数据
	 */
	private void initTabExDatas()
	{
		// Resets the tabs to the first category and sets nowSelectPage to match, because a new
		// adapter also opens at page 0.
		String[] categorys = new String[videoCategorys.size()];
		videoCategorys.toArray(categorys);
		tabEx.setDatas(categorys);
		tabEx.setTabed(0);
		tabEx.setTabTheme(TabEx.THEME.THEME_LIGHT);
		nowSelectPage = 0;
	}
	
	/**
	 * 设置标签栏控件的监听器
	 */
	private void initTabExListener()
	{
		TabEx.OnTabChangeListener onChangeListener = new TabEx.OnTabChangeListener()
		{
			@Override
			public void onTabChange(int newIndex, int oldIndex) 
			{
				// Tab to page; setViewPaperListener handles the other direction, page to tab.
				viewPager.setCurrentItem(newIndex, true);
			}		
		};
		tabEx.setOnTabChangeListener(onChangeListener);
	}
	
	/**
	 * 初始化底部菜单切换界面数据
	 */
	private void initTiikuListviewActivityDatas()
	{
		// A navigation index is a position in videoYear, and the list is rebuilt only when the
		// selected year differs from the one shown.
		TiikuListviewActivity.ItemSelectListener itemSelectListener = new TiikuListviewActivity.ItemSelectListener()
		{
			@Override
			public void onSelectItem(int index)
			{
				if(year != videoYear.get(index))
				{
					setShowYear(videoYear.get(index));
				}
			}
		};
		ArrayList<String> yearInfo = new ArrayList<String>();
		for(int i = 0; i < videoYear.size(); i ++)
		{
			// Each label is the year followed by a resource suffix, in videoYear order, so the
			// navigation index equals the videoYear index.
			yearInfo.add(String.valueOf(videoYear.get(i)) + getResources().getString(R.string.string_video_info_suffix));
		}
		tiikuListviewActivity.setNavigation(yearInfo, itemSelectListener, 1);
	}
	
	/**
	 * 打开用户信息界面
	 */
	private void openUserCenter()
	{
		//跳入费用界面
        Activity activity = getActivity();
        if(activity == null)activity = mActivity;
		Intent intent = new Intent(activity, UserCenterActivity.class);
		Bundle datas = new Bundle();
        // Turns the subcategory map into parallel arrays in key-set order, so ids[i] and infos[i]
        // always describe the same entry.
        TiikuManager tiikuManager = new TiikuManager(activity);
        tiikuManager.openDatabase();
        Map<Integer, String>subCategoryMap = tiikuManager.getSubCategoryMap();
        Integer[] subCategoryIndexes = new Integer[subCategoryMap.size()];
        String[] subCategoryInfos = new String[subCategoryMap.size()];
        int[] subCategoryIds = new int[subCategoryMap.size()];
        subCategoryMap.keySet().toArray(subCategoryIndexes);
        for(int i = 0; i < subCategoryIndexes.length; i ++)
        {
        	subCategoryIds[i] = subCategoryIndexes[i];
        	subCategoryInfos[i] = subCategoryMap.get(subCategoryIndexes[i]);
        }
        tiikuManager.closeDatabase();
        datas.putStringArray(UserCenterActivity.KEY_SUB_CATEGORY_INFOS, subCategoryInfos);
        datas.putIntArray(UserCenterActivity.KEY_SUB_CATEGORY_IDS, subCategoryIds);
        SharedPreferences sp = activity.getSharedPreferences("shared_pref", Context.MODE_PRIVATE);
        // The default subcategory comes from preferences, or 1 when none is stored.
        int subCategoryIndex = sp.getInt("KEY_SUBCATEGORY_ID", 1);
        datas.putInt(UserCenterActivity.KEY_DEFAULT_SUB_CATEGORY_ID, subCategoryIndex);
		intent.putExtras(datas);
		// On return, onActivityResult signs in again so a new purchase takes effect.
		startActivityForResult(intent, REQUEST_CODE_PURCHASE);
	}
	
	/**
	 * 获取时间的字符串表示
	 * @param time 毫秒数
	 * @return
	 */
	private String getTimeString(long time)
	{
		// Formats a millisecond count as [h:]mm:ss. Example: 3725000 becomes 3725 seconds, which
		// is hour 1, minute 2, second 5, so the result is "1:02:05".
		long time_length = time;
		time_length = time_length / 1000;
		StringBuffer sb = new StringBuffer();
		int hour = (int) (time_length / 3600);
		if (hour > 0)
		{
			sb.append(hour);
			sb.append(":");
		}

		int minute = (int) (time_length % 3600 / 60);
		// For a non-negative input this condition holds in every case, so minutes are always
		// written, zero-padded to two digits.
		if (minute > 0 || hour > 0 && minute == 0 || minute == 0)
		{
			if(minute < 10)
				sb.append("0");
			sb.append(minute);
			sb.append(":");
		}

		// Seconds are zero-padded as well, so 65000 ms gives "01:05".
		int second = (int) (time_length % 60);
		if (second >= 10)
		{
			sb.append(second);
		}
		else
		{
			sb.append("0");
			sb.append(second);
		}

		return sb.toString();
	}

	
	/**
	 * 设置滑动类，实现上下切换版本
	 * @param viewPager 
	 */
	private void setViewPaperListener(ViewPager viewPager)
	{
		ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener(){

			@Override
			public void onPageScrollStateChanged(int position) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Keeps nowSelectPage and the tab highlight in step with swipes; onPostExecute relies
			// on nowSelectPage.
			@Override
			public void onPageSelected(int position) {
				//点翻页后，设置当前的标签位置
				nowSelectPage = position;
				tabEx.setTabed(nowSelectPage);
			}
		
		};
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}
	
	/**
	 * 设置滑动的菜单栏的监听器
	 */
	private void setOnMenuSelectListener()
	{
		((TiikuListviewActivity)getActivity()).setOnMenuSelectListener(new TiikuListviewActivity.OnMenuSelectListener()
		{
			@Override
			public void onSelect(int id)
			{
				switch(id)
				{
				// Replays the last lecture. It reads the comma-joined ids and names of the lecture
				// videos and the last played id from preferences, and shows a no-record toast if
				// either the ids or the last id is missing.
				case R.id.item_menu_last_play:
					MobclickAgent.onEvent(getActivity(), "CLICK_PLAY", "LAST_PLAY"); //用户播放上次的课程
					SharedPreferences sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
					String lastLectureVideoIds = sp.getString(CCVideoActivity.KEY_LECTURE_VIDEO_IDS, "");
					String lastLectureVideoNames = sp.getString(CCVideoActivity.KEY_LECTURE_VIDEO_NAMES, "");
					if(lastLectureVideoIds.equals(""))
					{
						Toast.makeText(getActivity(), R.string.string_toast_have_no_record, Toast.LENGTH_LONG).show();
						break;
					}
					// The empty case returned earlier, so split yields at least one element here;
					// ids and names are matched by position.
					String[] lectureVideoIds = lastLectureVideoIds.split(",");
					String[] lectureVideoNames = lastLectureVideoNames.split(",");
					if(lectureVideoIds == null || lectureVideoIds.length == 0 || lectureVideoNames == null || lectureVideoNames.length == 0)
					{
						;
					}
					else
					{
						lectureVideoIdsArray = lectureVideoIds;
						lectureVideoNamesArray = lectureVideoNames;
					}
					String[] userInfo = new String[] {sp.getString(Configure.configure_user_id, ""), sp.getString(Configure.configure_user_psw, "")};
					String videoId = sp.getString(Configure.configure_video_last_play, ""); //上次播放的课程
					if(videoId.equals(""))
					{
						Toast.makeText(getActivity(), R.string.string_toast_have_no_record, Toast.LENGTH_LONG).show();
						break;
					}
					else
					{
						// Makes onPostExecute take the player paths from preferences instead of
						// from the current year and tab.
						isLastPlay = true;
						if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
						{
							new VideoPlayTask().execute(videoId, userInfo[0], userInfo[1]);   //播放逻辑都在AsyncTask中处理
						}
						else
						{
							new VideoPlayTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, videoId, userInfo[0], userInfo[1]);
						}
					}				
					break;
				// Any other menu id closes the host activity.
				default:
					getActivity().finish();
					break;
				}
			}
		});
	}
	
	/**
	 * 获取所有已经下载好的视频
	 * @return 视频ID的字符串数组,如果没找到,返回空
	 */
	private String[] getVideoDownloadIdsArray()
	{
		// Rebuilds videoDownloadIds from the .mp4 files in the download folder and returns them as
		// an array; getDownloadVideoArray maps them to names.
		String[] videoDownloadIdsArray = null;
		
		if(videoDownloadIds == null)
			videoDownloadIds = new ArrayList<String>();
		else
			videoDownloadIds.clear();
	    
		// An unset or empty prefix gives an empty array, not null, and the folder is not scanned.
		if(Configure.configure_video_download_local_prefix == null || Configure.configure_video_download_local_prefix.equals(""))
			videoDownloadIdsArray = new String[0];
		else
		{
			File localFolder = new File(Configure.configure_video_download_local_prefix);
			// A missing folder, a plain file, an unlistable folder or one without .mp4 names all
			// leave the list empty, and the method returns null.
			if(!localFolder.exists() || !localFolder.isDirectory())
				;
			else
			{
		        String[]videoList = localFolder.list();
		        if(videoList == null || videoList.length == 0)
		        	;
		        else
		        {
		        	for(int i = 0; i < videoList.length; i ++)
		        	{
		        		String video = videoList[i];
		        		if(video == null || video.equals(""))continue;
		        		// The id is the file name with ".mp4" removed wherever it appears, so
		        		// "abc.mp4" gives "abc".
		        		if(video.contains(".mp4"))
		        			videoDownloadIds.add(video.replace(".mp4", ""));
		        	}
		        }
			}
			
			//拷贝到Array中，为了传到下一个Activity中便利
			if(videoDownloadIds.size() != 0)
			{
				videoDownloadIdsArray = new String[videoDownloadIds.size()];
				videoDownloadIds.toArray(videoDownloadIdsArray);
			}
		}
		return videoDownloadIdsArray;
	}
	
	/**
	 * 获取下载视频名字的列表
	 * @param videoDownloadIdsArray 下载视频ID的列表
	 * @return 下载视频名字的列表
	 */
	private String[] getDownloadVideoArray(String[] videoDownloadIdsArray)
	{
		String[] videoDownloadNamesArray = null;
		// Returns null for null or empty input; otherwise one name per id in the same order,
		// looked up by player id.
		if(videoDownloadIdsArray == null || videoDownloadIdsArray.length == 0)
			;
		else
		{
			TiikuManager tiikuManager = new TiikuManager(getActivity());
			videoDownloadNamesArray = new String[videoDownloadIdsArray.length];
			tiikuManager.openDatabase();
			for(int i = 0; i < videoDownloadNamesArray.length; i ++)
			{
				videoDownloadNamesArray[i] = tiikuManager.getVideoNameByCCId(videoDownloadIdsArray[i]);
			}
			tiikuManager.closeDatabase();
		}
		return videoDownloadNamesArray;
	}
	
	//AsyncTask中使用的全局变量，这些在onPostExecute(初始化完成)后使用
	private int userIndex = -1; //用户的ID
	
	/**
	 * userIndex (-1 while not signed in) and this flag are written by the AsyncTasks' background
	 * steps and read by VideoPlayTask.onPostExecute.
	 */
	private boolean isNotExpired = false; //该用户是否在VIP有效期内
	
	//是否可以试用
    private boolean checkCanTry()
    {       
        // Starts the trial on its first call and returns true until more than three days have
        // passed. Three days is 3*24*60*60*1000 = 259,200,000 ms.
        final SharedPreferences sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
        long startTime = sp.getLong(Configure.configure_try_begin, -1);
        // Uses the time from the network when it is available and falls back to the device clock.
        Date date = InternetHelper.getBJTimeInternet();
        long nowTime;
        if(date == null)
        	nowTime = System.currentTimeMillis();
        else
        	nowTime = date.getTime();
        long canTryTotalTime = 3 * 24 * 60 * 60 * 1000L; //试用总时长
        // A stored -1 means no trial has started yet; this call records the start time and reports
        // that the trial may be used.
        if(startTime == -1)
        {
            sp.edit().putLong(Configure.configure_try_begin, nowTime).commit(); //第一次试用，写入开始试用的时间
        }
        else
        {
            if(nowTime - startTime > canTryTotalTime) //如果已经试用了三天
               return false;
        }
        return true;
    }
    
    private String getTryExpiredDateString(){    	
        long startTime = 0; //试用开始的时间
        long endTime = 0; //试用结束的时间
        long canTryTotalTime = 3 * 24 * 60 * 60 * 1000L; //试用总时长
        
        Activity activity = getActivity();
        if(activity == null)activity = mActivity;
        final SharedPreferences sp = activity.getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
        // Trial end = stored start + three days, formatted in the device's default time zone. A
        // start of 0 gives 259,200,000 ms, which is 1970-01-04 00:00:00 in UTC.
        startTime = sp.getLong(Configure.configure_try_begin, -1);
        endTime = startTime + canTryTotalTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        
        return sdf.format(new Date(endTime));
    	
    }
    
    /**
     * 显示相应年份的课程列表
     * @param yearIndex 实际年份
     * @return 是否显示成功
     */
    private boolean setShowYear(int yearIndex)
    {
    	// Rebuilds everything for one year: categories, per-category ids and names, one
    	// VideoListView per category, the pager adapter and the tabs. The parameter is the actual
    	// year.
    	year = yearIndex;
    	Activity activity = getActivity();
    	if(activity == null)activity = mActivity;
    	tiikuManager.openDatabase();
		videoCategorys = tiikuManager.getVideoCategories(subCategoryId, yearIndex);					
		videoIds = new ArrayList<ArrayList<Integer>>();
		videoNames = new ArrayList<ArrayList<String>>();
		for(int i = 0; i < videoCategorys.size(); i ++)
		{
			ArrayList<Integer> category_video_ids = tiikuManager.getVideoIds(subCategoryId, yearIndex, videoCategorys.get(i));
			ArrayList<String> category_video_names = tiikuManager.getVideoNames(category_video_ids);
			videoIds.add(category_video_ids);
			videoNames.add(category_video_names);
		}			
		tiikuManager.closeDatabase();
		// views is replaced before the new adapter is set, so MyFragment pages created from here
		// on read the new views.
		views = new View[videoCategorys.size()];
	    for(int i = 0; i < videoCategorys.size(); i ++)
	    {
            // initVideoListview and setVideoListviewListener read the videoId and videoListView
            // fields, so both are pointed at category i before those calls.
            videoId = videoIds.get(i);
            if(videoIds != null && videoIds.size() != 0){
                videoName = videoNames.get(i);
            }      
	    	videoListView = new VideoListView(getActivity());
	    	videoListView.setShowLectures(false);
	    	videoListView.setShowSubinfo(false);
	    	initVideoListview(videoListView);
	    	setVideoListviewListener(videoListView);
	    	views[i] = videoListView;
	    }    
	    
	    FragmentManager fragmentManager = getActivity().getSupportFragmentManager(); //使用FragmentPagerAdapter这个类需要这个参数
	    MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(fragmentManager);
	    // A new adapter resets the pager to page 0, which matches initTabExDatas below.
	    viewPager.setAdapter(myFragmentPagerAdapter);
        
        initTabExDatas();  //设置TabEx的数据
        initTabExListener();  //设置TabEx的监听器
        
        // There is no failure path, so the method always returns true.
        return true;
    }
    
    /**
     * 将毫秒数格式化为时分秒
     * @param mills 毫秒数
     * @return 时间的字符串表示
     */
    private String getTimeString(int mills)
    {
    	// Formats a millisecond count as hours, minutes and seconds. Example: 3000000 gives
    	// "00时50分00秒".
    	DateFormat dateFormat = new SimpleDateFormat("HH时mm分ss秒");
    	// TimeZone.getTimeZone returns GMT for this id, so the hour field counts whole hours of
    	// the duration and wraps past 24.
    	dateFormat.setTimeZone(TimeZone.getTimeZone("GTM+0"));
    	Date date = new Date();
    	date.setTime(mills);
    	return dateFormat.format(date);
    }
	
	/**
	 * 负责在用户点击视频后的具体处理
	 */
	private class VideoPlayTask extends AsyncTask<String, Integer, Boolean>
	{
		private String userId;
		private String userPsw;
		private UserPurchase userPurchase;
		private UserSign userSign;
		private UserTime userTime;
		private String videoId; //视频的ID
		private VideoInfo videoInfo;
		private int videoPlayTime = 0; //用户观看视频的总时长
		private boolean checkCanTry = false; //是否在试用过期之前
		private boolean isFree = false; //是否是免费课程

		/**
		 * The helpers are created on the UI thread before doInBackground uses them. The spinner
		 * can be cancelled with the back key, but that does not stop the task.
		 */
		@Override
		protected void onPreExecute() 
		{
			videoInfo = new VideoInfo();
			userSign = new UserSign();
			userTime = new UserTime();
			userPurchase = new UserPurchase();
			
			progressDialog = new ProgressDialog(getActivity());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage("正在打开...");
			progressDialog.setIndeterminate(true);  //设置ProgressDialog为不确定的进度
			progressDialog.setCancelable(true);  //设置ProgressDialog可以按退回键取消
			progressDialog.show();
		}
		
		/**
		 * Collects what onPostExecute needs to decide on playback: userIndex, isNotExpired,
		 * isFree, videoPlayTime and checkCanTry. It returns false only when the fragment is
		 * already detached.
		 */
		@Override
		protected Boolean doInBackground(String... params)
		{
            Activity activity = getActivity(); //getActivity()可能为null
            if(activity == null)
                return false; //如果已经退出，则直接退出
			long beginTime = System.currentTimeMillis();
			videoId = params[0];
			userId = params[1];
			userPsw = params[2];
			
			// In this configured mode the user index comes from preferences, and the free, trial
			// and watch-time checks are skipped, so those fields keep their defaults.
			if (Configure.configure_is_duia) 
			{
			    SharedPreferences sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
			    userIndex = sp.getInt(Configure.configure_user_index, 0);
			} 
			else 
			{
				// Signs in once per fragment; a failed sign-in leaves userIndex at -1, so the next
				// play tries again.
				if(userIndex == -1)
				{
					userIndex = userSign.userSignIn(userId, userPsw);
					isNotExpired = userPurchase.getExpiredDayCount(userId, userPsw, categoryId, subCategoryId) > 0;
					if(isNotExpired)
						maxDownload = Configure.configure_max_download_vip;
				}			
				
				isFree = (Configure.configure_is_all_free || videoInfo.checkIsFree(videoId)); //检查视频是否免费
			
				//不是免费视频时，获取用户本月已观看的时长
				if(!isFree)
				{
				    // The month key uses network time when available, otherwise the device clock.
				    Date date = InternetHelper.getBJTimeInternet();
				    if(date == null)
				    {
				    	date = new Date();
				    	date.setTime(System.currentTimeMillis());
				    }
				    Calendar calendar = Calendar.getInstance();
				    calendar.setTimeInMillis(date.getTime());
				    // Calendar.MONTH counts from 0, so the third month of a year Y gives Y*100+2.
				    int currentYearMonth = calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH); //当前的北京时间，格式为年*100+月
					                                                                                              //MONTH是从0开始的，其中0就是1月份
					SharedPreferences sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
					int videoTimeRecorded = sp.getInt(Configure.configure_unupload_record, 0); //还未上传的视频学习总长度
						
					// Uploads pending seconds first and clears them on success. The month total
					// then adds whatever is still pending, which is 0 after a successful upload.
					if(videoTimeRecorded > 0) //如果还没有上传，则上传
					{
					    if(userTime.playLength(userIndex, categoryId, "RECORD", currentYearMonth, videoTimeRecorded))
					    {
						    videoTimeRecorded = 0;
						    sp.edit().putInt(Configure.configure_unupload_record, videoTimeRecorded).commit(); //清空
					    }
					}
				    //用户本月已经使用的时间 
				    videoPlayTime = userTime.getTotalPlayLength(userIndex, categoryId, currentYearMonth) + videoTimeRecorded;
				}
				long currentTime = System.currentTimeMillis();
				// Stretches the check to at least one second; a check that took 300 ms sleeps the
				// remaining 700 ms.
				if(currentTime - beginTime < 1000) //保证处理过程至少持续1秒
				{
					try {
						Thread.sleep(1000 - (currentTime - beginTime));
					} catch (InterruptedException e) {
					}
				}						
				checkCanTry = checkCanTry();
			}
			return true;
		}
		
		@Override
		public void onPostExecute(Boolean msg)
		{
			try{
				// dismiss is wrapped because the dialog's window may already be gone if the
				// activity has finished.
				progressDialog.dismiss();
			}catch(Exception e){
				e.printStackTrace();
			}
			if(msg) //如果没有出错
			{
				// Starts from the normal download limit, not from maxDownload; only the VIP branch
				// below raises it.
				int maxDownloadLeft = Configure.configure_max_download;
				boolean count = true;
				String param = "CLOSE_HIGHSO";
				String result;
				//当不是免费课程时
				if(!isFree && Configure.configure_show_vip_info)
				{
					//每次都在线获取参数
					result=MobclickAgent.getConfigParams(getActivity(), param);
					// The online parameter is fetched on each play, and a value of "NO" clears the
					// static flag for the rest of the process.
					if(!result.equals("") && result.equals("NO"))
					{
						Configure.configure_close_highso=false;
					}
					if(!Configure.configure_is_not_ministudy || Configure.configure_close_highso)
					{
						//在试用期内且不是VIP时提示试用，否则走到else分支中
						if(checkCanTry && !isNotExpired)
						{
							// While the trial lasts and the user is not VIP, a toast shows the
							// trial's end date, watch time is not counted, and playback continues.
							if(Configure.configure_show_vip_info)
							{
								Toast.makeText(getActivity(), getResources().getString(R.string.string_toast_can_try).replace("*", "\n" + getTryExpiredDateString()), Toast.LENGTH_LONG).show();
								count = false;
							}
						}						
						else
						{
							//用户未登录时
							if(userIndex == -1)
							{
								// When not signed in, a dialog offers sign-in and the method
								// returns without playing; the sign-in result comes back as
								// REQUEST_SIGN_IN.
								AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
								ad.setMessage(R.string.string_title_unsignin);
								ad.setNegativeButton(android.R.string.cancel, null);
								ad.setPositiveButton(R.string.string_button_signup_to_purchase, new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										//跳入登陆界面
										Intent intent = new Intent(getActivity(), UserSignActivity.class);
										startActivityForResult(intent, REQUEST_SIGN_IN);
									}
								});
								ad.show();
								return;
							}												
							
							if(!isNotExpired) //如果VIP已经结束
							{
								// Once the monthly allowance in seconds is used up, a purchase
								// dialog opens the user center and playback stops here.
								if(videoPlayTime > Configure.configure_max_video_play_second) //已经试用完了
								{
									AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
									ad.setMessage(R.string.string_title_expired);
									ad.setNegativeButton(android.R.string.cancel, null);
									ad.setPositiveButton(R.string.string_button_purchase, new DialogInterface.OnClickListener()
									{				
										@Override
										public void onClick(DialogInterface dialog, int which)
										{
											openUserCenter();
										}
									});
									ad.show();
									return;
								}
								else
								{
									// The remaining seconds times 1000 is an int, so the int
									// overload is used. An allowance of 3600 with 600 watched
									// gives 3,000,000 ms, shown as "00时50分00秒".
									Toast.makeText(getActivity(), getResources().getString(R.string.string_toast_video_time_remainder).replace("*", getTimeString((Configure.configure_max_video_play_second - videoPlayTime) * 1000)), Toast.LENGTH_LONG).show();
								}
							}
							else{
								// VIP users get the larger download limit, and their watch time is
								// not counted.
								maxDownloadLeft = Configure.configure_max_download_vip;
								count = false;
							}
						}
					}
				}
				else
				{
					// Free videos, and all videos when VIP info is hidden, are not counted against
					// the monthly allowance.
					count = false;
				}
				//播放视频
				Intent intent = new Intent(getActivity(), CCVideoActivity.class);
				// The title is looked up by player id, because that is what this task receives.
				Bundle bundle = new Bundle();
				bundle.putString(CCVideoActivity.KEY_UID, Configure.configure_cc_uid); //CC视频的用户ID
				tiikuManager.openDatabase();
				bundle.putString(CCVideoActivity.KEY_VID, videoId); //视频ID，用来查询CC视频的
				String title = tiikuManager.getVideoNameByCCId(videoId); //视频标题
				tiikuManager.closeDatabase();
			
				bundle.putInt(CCVideoActivity.KEY_USER_INDEX, userIndex); //用户的ID
				
				// The category of the selected tab goes into the download paths.
				String category = videoCategorys.get(nowSelectPage);
				bundle.putString(CCVideoActivity.KEY_TITLE, title);
				if(isLastPlay) //如果是上次播放的
				{
					isLastPlay = false;
					SharedPreferences sp;
					// From Honeycomb on, MODE_MULTI_PROCESS makes getSharedPreferences reload the
					// file, so values written by another process are seen.
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					{
					    sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
					}
					else
					{
					    sp = getActivity().getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
					}
					bundle.putString(CCVideoActivity.KEY_DOWNLOAD_PATH_PREFIX, sp.getString(CCVideoActivity.KEY_DOWNLOAD_PATH_PREFIX, ""));
					bundle.putString(CCVideoActivity.KEY_DOWNLOAD_LOCAL_PATH, sp.getString(CCVideoActivity.KEY_DOWNLOAD_LOCAL_PATH, ""));
					bundle.putString(CCVideoActivity.KEY_MINISTUDY_COURSE_ONLINE_PATH, sp.getString(CCVideoActivity.KEY_MINISTUDY_COURSE_ONLINE_PATH, ""));					
					bundle.putString(CCVideoActivity.KEY_MINISTUDY_COURSE_LOCAL_PATH, sp.getString(CCVideoActivity.KEY_MINISTUDY_COURSE_LOCAL_PATH, ""));
				}
				else
				{
					// Path prefixes are built from the subcategory, the year shown and the
					// category of the selected tab.
					bundle.putString(CCVideoActivity.KEY_DOWNLOAD_PATH_PREFIX, Configure.configure_video_download_ftp_prefix + subCategoryId + "/" + year + "/" + category + "/");
					bundle.putString(CCVideoActivity.KEY_DOWNLOAD_LOCAL_PATH, Configure.configure_video_download_local_prefix);	
					bundle.putString(CCVideoActivity.KEY_MINISTUDY_COURSE_ONLINE_PATH, "http://media.example/ministudy/course/jc/" + subCategoryId + "/" + year + "/" + category + "/");
					bundle.putString(CCVideoActivity.KEY_MINISTUDY_COURSE_LOCAL_PATH, "/mnt/sdcard/ministudy/jc/course/");
				}
				bundle.putBoolean(CCVideoActivity.KEY_DOWNLOAD_IS_HTTP, false);	
				bundle.putBoolean(CCVideoActivity.KEY_IS_ENABLE_PPT, true);
				// Rescanned before each launch so files downloaded since onCreate are listed.
				videoDownloadIdsArray = getVideoDownloadIdsArray();
				videoDownloadNamesArray = getDownloadVideoArray(videoDownloadIdsArray);
				bundle.putStringArray(CCVideoActivity.KEY_DOWNLOAD_VIDEO_NAMES, videoDownloadNamesArray);
				bundle.putStringArray(CCVideoActivity.KEY_DOWNLOAD_VIDEO_IDS, videoDownloadIdsArray);
				bundle.putStringArray(CCVideoActivity.KEY_LECTURE_VIDEO_NAMES, lectureVideoNamesArray);
				bundle.putStringArray(CCVideoActivity.KEY_LECTURE_VIDEO_IDS, lectureVideoIdsArray);
				bundle.putInt(CCVideoActivity.KEY_SUBCATEGORY_ID, subCategoryId);
				bundle.putInt(CCVideoActivity.KEY_MAX_DOWNLOAD, maxDownloadLeft);
				// count is cleared for free videos, trial use and VIP users, and stays true
				// otherwise.
				bundle.putBoolean(CCVideoActivity.KEY_IS_COUNT_VIDEO_TIME, count);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_PLAY_VIDEO);
			}
		}

	}
	
	//登录并检查用户是否已购买课程，如果已购买，则将下载数量上限设为VIP的值
    private class UserSignInTask extends AsyncTask<String, Integer, Integer>
    {
        /**
         * Signs in again after a purchase or sign-in result, refreshing userIndex and maxDownload;
         * it does not update isNotExpired.
         */
        private String userId;
        private String userPsw;

        private UserSign userSign;
        private UserPurchase userPurchase;
        
        @Override
        protected void onPreExecute() {
            userPurchase = new UserPurchase();
            userSign = new UserSign();
        }

        @Override
        protected Integer doInBackground(String... params) {
            userId = params[0];
            userPsw = params[1];
            // userIndex is assigned here even when sign-in fails, so it can become -1.
            userIndex = userSign.userSignIn(userId, userPsw);
            if(userPurchase.getExpiredDayCount(userId, userPsw, categoryId, subCategoryId) > 0)
            	maxDownload = Configure.configure_max_download_vip;
            return userIndex;
        }
        
        @Override
        public void onPostExecute(Integer msg){
            // A failed sign-in (-1) returns early; otherwise the same value that doInBackground
            // already stored is assigned again.
            if(msg == -1) return; //失败的话，直接退出
            userIndex = msg;
        }
        
    }
}
