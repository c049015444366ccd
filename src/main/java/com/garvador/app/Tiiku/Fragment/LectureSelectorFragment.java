/*
 * Shows one subcategory's lectures as a pager with one page per year, each page a list whose rows
 * carry the saved viewing progress. onCreate loads the years and then each year's lecture ids and
 * names from TiikuManager into lists indexed by tab position, and it removes leftover .zip files.
 * onCreateView builds one list view per year into the static views array, and the pager's
 * LectureFragment pages hand those views back. Tapping a row opens LectureActivity with a local
 * path if the year's folder exists on SD, and with a web path otherwise; the context menu either
 * downloads the year's archive through DataService or watches online. nowShowLectureIndex, kept in
 * step by the tab and pager listeners, picks the year whose lists the show methods read, and
 * lectureId remembers the opened lecture so onActivityResult can store its returned progress.
 */
package com.garvador.app.Tiiku.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Utils.TiikuWebLibrary.Main.InternetHelper;
import com.garvador.app.Tiiku.Widget.TiikuListView;
import com.garvador.app.Tiiku.lecture.LectureActivity;
import com.garvador.app.Widget.Tab.TabEx;
import com.garvador.app.Widget.Tiikulistview.TiikuItemData;
import com.garvador.app.Widget.Tiikulistview.TiikuListview;
import com.garvador.demo.JavaFTPDemo.DataService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Listens to both the pager and the tab strip, so a change made through either control updates
 * nowShowLectureIndex and moves the other control.
 */
public class LectureSelectorFragment extends Fragment implements
		ViewPager.OnPageChangeListener, TabEx.OnTabChangeListener {
	/**
	 * onCreate reads getArguments() with no null check, so the fragment must be given an arguments
	 * bundle; if the key is missing, the id reads as 0.
	 */
	public static String KEY_SUBCATEGORY_ID = "key_subcategory_id";
	/**
	 * Static so the nested static LectureFragment can fetch list views by index; onCreateView
	 * rebuilds it with one entry per year.
	 */
	private static View[] views;
	/**
	 * The full preference key appends the lecture id, so lecture 37 is stored under
	 * "LECTURE_PERCENT_37".
	 */
	private final String KEY_LECTURE_PERCENT = "LECTURE_PERCENT_";

	private final int REQUEST_VIEW_LECTURE = 2;

	private TabEx tabEx;
	private ViewPager viewPager;
	private TiikuListview tiikuListview;

	/**
	 * Tab/page index of the year on screen. onPageSelected and onTabChange set it, and
	 * initTabExDatas resets it to 0.
	 */
	private int nowShowLectureIndex = 0;

	/**
	 * The outer index matches lectureYears. The inner id and name lists are read in parallel, so
	 * the name at position k is taken to belong to the id at k.
	 */
	private ArrayList<ArrayList<Integer>> lectureIdsArrayList = null;
	private ArrayList<ArrayList<String>> lectureNamesArrayList = null;

	/**
	 * Working references that initLectureListview and the two-argument show methods point at one
	 * year's lists; the one-argument show methods use whichever year was loaded last.
	 */
	private ArrayList<Integer> lectureIds = null;
	private ArrayList<String> lectureNames = null;
	private ArrayList<Integer> lectureYears = null;

	private TiikuManager tiikuManager;

	/**
	 * Set by the show methods when a lecture opens and used as the progress key when
	 * LectureActivity returns.
	 */
	private int lectureId = 0;

	private int subCategoryId = -1;

	private boolean isDownload = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		super.onCreate(bundle);

		subCategoryId = bundle.getInt(KEY_SUBCATEGORY_ID);

		tiikuManager = new TiikuManager(getActivity());
		tiikuManager.openDatabase();
		// A null result means there are no lectures. The code shows a toast and finishes the host,
		// then substitutes an empty list so the rest of onCreate and onCreateView run with zero
		// years, giving zero pages and zero tabs.
		lectureYears = tiikuManager.getLectureYears(subCategoryId);
		
		if(lectureYears==null){
			Toast.makeText(getActivity(), R.string.string_toast_have_no_lecture, Toast.LENGTH_SHORT).show();
			getActivity().finish();
			lectureYears = new ArrayList<Integer>();
		}

		lectureIdsArrayList = new ArrayList<ArrayList<Integer>>();
		lectureNamesArrayList = new ArrayList<ArrayList<String>>();
		// Every year gets an entry in the two lists, kept in year order; a year with no lecture
		// ids gets empty lists.
		for (int i = 0; i < lectureYears.size(); i++) {
			lectureIds = tiikuManager.getLectureIds(subCategoryId,
					lectureYears.get(i));
			if (lectureIds != null && lectureIds.size() != 0) {
				lectureIdsArrayList.add(lectureIds);
				// Names are looked up in one call from the whole id list of that year.
				lectureNames = tiikuManager.getLectureInfos(lectureIds);
				lectureNamesArrayList.add(lectureNames);
			} else {
				lectureIdsArrayList.add(new ArrayList<Integer>());
				lectureNamesArrayList.add(new ArrayList<String>());
			}
		}
		// The database stays closed after loading; the show methods reopen it for each tap to get
		// the lecture's file path.
		tiikuManager.closeDatabase();

		// 删除缓存文件
		deleteLectureCache();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_lecture_selector, null);

		// 获取ViewPager和TabEx
		viewPager = (ViewPager) view.findViewById(R.id.lecture_pager);
		tabEx = (TabEx) view.findViewById(R.id.lecture_tabEx);

		// One list view per year; this array's length is also the pager's page count.
		views = new View[lectureYears.size()];

		for (int i = 0; i < views.length; i++) {
			// 初始化TiikuListview
			tiikuListview = new TiikuListview(getActivity());
			// 为TiikuListview注册快捷菜单
			registerForContextMenu(tiikuListview);
			// 初始化TiikuListview的数据
			initLectureListview(tiikuListview, i);
			// 为TiikuListview设置各种监听
			setLectureListviewListener(tiikuListview, i);
			// Each list is registered for the context menu, so a long press offers download or
			// online viewing; its click listener captures the year index i.
			views[i] = tiikuListview;
		}

		// 为pager设置adapter
		viewPager.setAdapter(new LectureFragmentPaperManager(
				getFragmentManager()));
		// 初始化TabEx的数据
		initTabExDatas();
		// 为TabEx设置监听
		tabEx.setOnTabChangeListener(this);
		// 为pager设置监听
		viewPager.setOnPageChangeListener(this);
		return view;
	}

	/**
	 * 观看课件返回后的回调
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return with REQUEST_VIEW_LECTURE updates anything; other results leave
		// stored progress and the list untouched.
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_VIEW_LECTURE:
			// 记录课件当前进度,并在观看课件返回之后,显示该百分比
			SharedPreferences sharedPreferences = getActivity()
					.getSharedPreferences("shared_pref",
							Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Progress comes back as a fraction (0.0 if the extra is absent) and is stored under
			// the id remembered when the lecture was opened.
			float percent = data.getFloatExtra("flag_percent", 0.0f);
			editor.putFloat(KEY_LECTURE_PERCENT + lectureId, percent);
			// commit writes synchronously, so the rebuild below already reads the new value for
			// its row.
			editor.commit();
			// 再次初始化LectureListview
			initLectureListview((TiikuListview) views[nowShowLectureIndex],
					nowShowLectureIndex);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	/**
	 * 为ListView创建快捷菜单
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater menuInflater = getActivity().getMenuInflater();
		// The same menu is inflated for every registered list; its items are handled in
		// onContextItemSelected.
		menuInflater.inflate(R.menu.menu_lecture_path_select, menu);
	}

	/**
	 * 快捷菜单被点击
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean returnValue = false;
		// position in this info is the long-pressed row of the list on screen.
		AdapterView.AdapterContextMenuInfo adapterContextMenuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		// 仅下载课件
		case R.id.item_download:
			// Download works on the current tab's whole year, not the pressed row: year 2012
			// starts at once, and other years go through downloadLectureWithAlert, which asks
			// first when not on Wi‑Fi.
			Toast.makeText(getActivity(), R.string.string_tiiku_lecture_download, Toast.LENGTH_SHORT).show();
			// 根据当前选项卡对应的年份决定下载地址
			int lectureYearNow = lectureYears.get(nowShowLectureIndex);
			// 根据subCategoryId和年份下载课件
			if(lectureYearNow==2012){
				downloadLecture(subCategoryId,lectureYearNow);
			}else{
				downloadLectureWithAlert(subCategoryId,lectureYearNow);
			}
			returnValue = true;
			break;
		// 在线观看课件
		case R.id.item_online:
			// Online viewing uses the pressed row's position within the current tab's year lists.
			Toast.makeText(getActivity(), R.string.string_tiiku_lecture_online, Toast.LENGTH_SHORT).show();
			// 根据当前选项卡中TiikuListview传递的position之后决定 观看网址是否加上年份
			showLectureOnline(adapterContextMenuInfo.position,lectureYears.get(nowShowLectureIndex));
			returnValue = true;
			break;

		default:
			// Items not from this menu fall through to the default handling and its return value.
			returnValue = super.onContextItemSelected(item);
			break;
		}

		return returnValue;
	}

	/**
	 * 初始化tiikuListview的数据
	 * 
	 * @param index
	 *            切换选项卡的位置
	 * @param tiikuListview
	 */
	private void initLectureListview(TiikuListview tiikuListview, int index) {
		ArrayList<TiikuListView.TiikuInfo> tiikuInfos = new ArrayList<TiikuListView.TiikuInfo>();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref", Activity.MODE_PRIVATE);

		String percentInfo = getResources().getString(
				R.string.string_tiiku_lecture_percent);
		
		ArrayList<TiikuItemData> itemDatas=new ArrayList<TiikuItemData>();
		// Also points the shared lectureNames and lectureIds fields at this year, which the
		// one-argument show methods later read.
		lectureNames = lectureNamesArrayList.get(index);
		lectureIds = lectureIdsArrayList.get(index);
		// With a null names list, setDatas is skipped and the view keeps whatever data it had.
		if (lectureNames == null)
			return;
		for (int i = 0; i < lectureNames.size(); i++) {
			TiikuListView.TiikuInfo tiikuInfo = new TiikuListView.TiikuInfo();
			tiikuInfo.mainInfo = lectureNames.get(i);
			tiikuInfo.subInfo = null;
			
			TiikuItemData tiikuItemData=new TiikuItemData();
			tiikuItemData.name=lectureNames.get(i);
			
			// 设置课件进度信息
			float percent = getPercent(sharedPreferences, lectureIds.get(i));
			// Example: a stored 0.456 gives progress (int)45.6 = 45 here, while the subInfo text
			// below rounds the same value half-up to "45.60".
			tiikuItemData.progress=(int) (percent*100);
			tiikuItemData.count=-1;
			
			// subInfo is set only for a non-zero progress; the value is placed where the resource
			// string has "*".
			if (percent != 0) {
				tiikuInfo.subInfo = percentInfo.replace("*",
						new BigDecimal(percent * 100).setScale(2,
								BigDecimal.ROUND_HALF_UP).toString());
			}
			tiikuInfos.add(tiikuInfo);
			itemDatas.add(tiikuItemData);
		}
		tiikuListview.setDatas(itemDatas);
	}

	/**
	 * Tab labels are the years in the same order as the pages, so tab index equals page index; the
	 * first tab is selected and the index reset to match.
	 */
	private void initTabExDatas() {
		String[] lectureYearString = new String[lectureYears.size()];
		for (int i = 0; i < lectureYearString.length; i++) {
			lectureYearString[i] = ""
					+ String.valueOf(lectureYears.get(i));
		}
		tabEx.setDatas(lectureYearString);
		tabEx.setTabed(0);
		tabEx.setTabTheme(TabEx.THEME.THEME_LIGHT);
		nowShowLectureIndex = 0;
	}

	/**
	 * 获取课件的观看进度
	 * 
	 * @param sharedPreferences
	 * @param lectureId
	 * @return
	 */
	private float getPercent(SharedPreferences sharedPreferences, int lectureId) {
		// Lectures never returned from LectureActivity read as 0.0, which shows no percent text.
		return sharedPreferences.getFloat(KEY_LECTURE_PERCENT + lectureId, 0.0f);
	}

	/**
	 * The tap checks the path for year i, but the show methods take ids and names at
	 * nowShowLectureIndex, relying on the tapped list being the page on screen.
	 */
	private void setLectureListviewListener(TiikuListview tiikuListview, final int i) {
		// 为listview设置点击事件监听器
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
				// 判断该课件是否已在SD上,若在SD上则观看本地课件,否则观看线上课件
				if (checkLectureOnSD(subCategoryId, lectureYears.get(i))) {
					// 跳转至观看课件页面,观看SD上的课件
					showLectureSD(position, lectureYears.get(i));
				} else {
					// 查看是否有课件正在下载,若有,则给出提示
					if (checkIsDownloading()) {
						// While any year's .zip is present, online viewing is refused with a
						// toast.
						Toast.makeText(getActivity(), R.string.string_tiiku_lecture_now_download, Toast.LENGTH_SHORT).show();
						return;
					}
					// 观看线上课件
					showLectureOnline(position, lectureYears.get(i));
				}
			}
		};
		tiikuListview.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Looks for a folder named by the subcategory directly under the SD check path, with no year
	 * level.
	 */
	private boolean checkLectureOnSD(int subCategoryId) {
		File file = new File(Configure.configure_lecture_check_on_sd
				+ subCategoryId);
		return file.exists();
	}

	/**
	 * The path has the shape check path + year + "/" + subCategoryId; if that entry exists, the
	 * lecture is played from SD.
	 */
	private boolean checkLectureOnSD(int subCategoryId, int lectureYear) {
		File file = new File(Configure.configure_lecture_check_on_sd
				+ lectureYear + "/" + subCategoryId);
		return file.exists();
	}

	/**
	 * 检查是否已经有课件在下载
	 * 
	 * @return
	 */
	private boolean checkIsDownloading() {
		// Requests from downloadLecture set delete_after_unzip, so a .zip still present under any
		// year is read as a download still in progress.
		for (int i = 0; i < lectureYears.size(); i++) {
			String path = Configure.configure_lecture_check_on_sd
					+ lectureYears.get(i) + "/" + subCategoryId + ".zip";
			File file = new File(path);
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 删除可能存在的课件缓存
	 * 
	 * @return
	 */
	private boolean deleteLectureCache() {
		// Runs from onCreate so archives left from an earlier run do not block online viewing via
		// checkIsDownloading; the delete result is not checked and true is returned in every case.
		for (int i = 0; i < lectureYears.size(); i++) {
			String path = Configure.configure_lecture_check_on_sd
					+ lectureYears.get(i) + "/" + subCategoryId + ".zip";
			File file = new File(path);
			if (file.exists()) {
				file.delete();
			}
		}
		return true;
	}

	/**
	 * Reads the lectureIds and lectureNames last loaded; selectIndex must be a valid index into
	 * them.
	 */
	private void showLectureSD(int selectIndex) {
		// 跳转至观看课件页面,
		Intent intent = new Intent(getActivity(), LectureActivity.class);
		// 传入观看网址
		TiikuManager tiikuManager = new TiikuManager(getActivity());

		// Uses a fresh TiikuManager, not the field, and closes it once the file path is read.
		tiikuManager.openDatabase();
		// 记录当前id值
		lectureId = lectureIds.get(selectIndex);

		String URL = tiikuManager.getLectureFilePath(lectureIds.get(selectIndex));
		tiikuManager.closeDatabase();

		// 获取历史观看进度
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Activity.MODE_PRIVATE);
		float percent = getPercent(sharedPreferences,
				lectureIds.get(selectIndex));

		Bundle bundle = new Bundle();
		// 传递课件标题
		bundle.putString("flag_title", lectureNames.get(selectIndex));
		// 传递课件地址
		bundle.putString("flag_view_url",
				getLectureSDPrefix(subCategoryId) + URL);
		// 传递之前的观看进度
		bundle.putFloat("flag_percent", percent);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_VIEW_LECTURE);
	}

	private void showLectureSD(int selectIndex, int lectureYear) {
		// 跳转至观看课件页面,
		Intent intent = new Intent(getActivity(), LectureActivity.class);
		// 传入观看网址
		TiikuManager tiikuManager = new TiikuManager(getActivity());

		tiikuManager.openDatabase();
		// Reloads the current tab's lists, so the index, title and id all refer to the page on
		// screen.
		lectureIds = lectureIdsArrayList.get(nowShowLectureIndex);
		lectureNames = lectureNamesArrayList.get(nowShowLectureIndex);
		// 记录当前id值
		lectureId = lectureIds.get(selectIndex);

		// The stored file path is appended to the year/subcategory SD prefix.
		String URL = tiikuManager.getLectureFilePath(lectureIds.get(selectIndex));
		tiikuManager.closeDatabase();

		// 获取历史观看进度
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Activity.MODE_PRIVATE);
		float percent = getPercent(sharedPreferences,
				lectureIds.get(selectIndex));

		Bundle bundle = new Bundle();
		// 传递课件标题
		bundle.putString("flag_title", lectureNames.get(selectIndex));
		// 传递课件地址
		bundle.putString("flag_view_url",
				getLectureSDPrefix(subCategoryId, lectureYear) + URL);
		// 传递之前的观看进度
		bundle.putFloat("flag_percent", percent);
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_VIEW_LECTURE);
	}

	private String getLectureSDPrefix(int subCategoryId) {
		return Configure.configure_lecture_sd_path
				+ subCategoryId + "/";
	}
	
	/**
	 * Example: subCategoryId 5 and year 2013 give configure_lecture_sd_path + "2013/5/".
	 */
	private String getLectureSDPrefix(int subCategoryId,int lectureYear) {
		return Configure.configure_lecture_sd_path
				+ lectureYear + "/" + subCategoryId + "/";
	}

	private String getLectureWebPrefix(int subCategoryId) {
		return Configure.configure_lecture_web_path
				+ subCategoryId + "/";
	}
	
	/**
	 * Same year-then-subcategory layout as the SD prefix, on the web base path, e.g. web path +
	 * "2013/5/".
	 */
	private String getLectureWebPrefix(int subCategoryId,int lectureYear) {
		return Configure.configure_lecture_web_path
				+ lectureYear + "/" + subCategoryId + "/";
	}

	/**
	 * Reopens the field tiikuManager, which onCreate closed after loading.
	 */
	private void showLectureOnline(int selectIndex) {
		// 跳转至观看课件页面,
		Intent intent = new Intent(getActivity(), LectureActivity.class);
		// 传入观看网址
		tiikuManager.openDatabase();
		// 记录当前id值
		lectureId = lectureIds.get(selectIndex);
		String URL = tiikuManager.getLectureFilePath(lectureIds.get(selectIndex));
		tiikuManager.closeDatabase();

		// 获取历史观看进度
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Activity.MODE_PRIVATE);
		float percent = getPercent(sharedPreferences,
				lectureIds.get(selectIndex));

		Bundle bundle = new Bundle();
		// 传递课件标题
		bundle.putString("flag_title", lectureNames.get(selectIndex));
		// 传递课件地址
		bundle.putString("flag_view_url",
				getLectureWebPrefix(subCategoryId) + URL);
		// 传递之前的观看进度
		bundle.putFloat("flag_percent", percent);
		intent.putExtras(bundle);
		MobclickAgent.onEvent(getActivity(), "VIEW_LECTURE_ONLINE");
		startActivityForResult(intent, REQUEST_VIEW_LECTURE);
	}

	private void showLectureOnline(int selectIndex, int lectureYear) {
		// 跳转至观看课件页面,
		Intent intent = new Intent(getActivity(), LectureActivity.class);
		// 传入观看网址
		tiikuManager.openDatabase();
		// Reloads the current tab's lists before the index is used, as in the two-argument SD
		// variant.
		lectureIds = lectureIdsArrayList.get(nowShowLectureIndex);
		lectureNames = lectureNamesArrayList.get(nowShowLectureIndex);
		// 记录当前id值
		lectureId = lectureIds.get(selectIndex);
		String URL = tiikuManager.getLectureFilePath(lectureIds.get(selectIndex));
		tiikuManager.closeDatabase();

		// 获取历史观看进度
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Activity.MODE_PRIVATE);
		float percent = getPercent(sharedPreferences,
				lectureIds.get(selectIndex));

		Bundle bundle = new Bundle();
		// 传递课件标题
		bundle.putString("flag_title", lectureNames.get(selectIndex));
		// 传递课件地址
		bundle.putString("flag_view_url",
				getLectureWebPrefix(subCategoryId, lectureYear) + URL);
		// 传递之前的观看进度
		bundle.putFloat("flag_percent", percent);
		intent.putExtras(bundle);
		// The analytics event is logged before LectureActivity starts; its progress comes back
		// through onActivityResult.
		MobclickAgent.onEvent(getActivity(), "VIEW_LECTURE_ONLINE");
		startActivityForResult(intent, REQUEST_VIEW_LECTURE);
	}
	/**
	 * 跳转至后台下载课件,并给出提示
	 * 
	 * @param subCategoryId
	 * @param lectureYear
	 */
	private void downloadLecture(int subCategoryId,int lectureYear) {
		// 为分享做准备
               Intent i = new Intent(Intent.ACTION_SEND);
          i.setType("text/plain");
          i.putExtra(Intent.EXTRA_SUBJECT, "下载");
          i.putExtra(Intent.EXTRA_TEXT, "hahh");
          // A chooser built from the send intent, and the MainActivity class, are passed to
          // DataService through static fields that are set before the service starts.
          DataService.intent=Intent.createChooser(i, "heihei");
          DataService.activity=MainActivity.class;

          // The local path is year/subCategoryId.zip, which is the exact file checkIsDownloading
          // and deleteLectureCache look for. The archive is unzipped into the year folder, where
          // checkLectureOnSD then looks for a subCategoryId folder.
          Intent intentService = new Intent(getActivity(), DataService.class);

          // 为Service传递FTP服务器下载地址,下载文件地址
          // 创建Intent,启动DataService
          intentService.putExtra("ip", Configure.configure_lecture_downlaod_server);
          intentService.putExtra("username", Configure.configure_lecture_downlaod_server_name);
          intentService.putExtra("psw", Configure.configure_lecture_downlaod_server_psw);
          intentService.putExtra("ftppath", Configure.configure_lecture_download_ftp_path
          		+lectureYear+"/" + subCategoryId + ".zip");
          intentService.putExtra("localpath", Configure.configure_lecture_check_on_sd
               		+ lectureYear + "/" + subCategoryId + ".zip");
          intentService.putExtra("isDownload", true);
          intentService.putExtra("gone_after_succeed", false);
          intentService.putExtra("unzip_after_download", true);
          intentService.putExtra("unzip_path", Configure.configure_lecture_check_on_sd+lectureYear+"/");;
          intentService.putExtra("delete_after_unzip", true);
          intentService.putExtra("succeed_message", "下载完成");
          getActivity().startService(intentService);
		MobclickAgent.onEvent(getActivity(), "DOWNLOAD_LECTURE");
		// Marks that a download was requested from this fragment.
		isDownload = true;
	}

	private void downloadLectureWithAlert(int subCategoryId,final int lectureYear) {
		// Off Wi‑Fi a confirm dialog is shown and only its positive button starts the download;
		// the negative button has no listener and just dismisses. On Wi‑Fi the download starts at
		// once.
		if (!InternetHelper.isConnectWIFI(getActivity())) {
			AlertDialog dialog = new AlertDialog.Builder(getActivity())
					.setMessage(R.string.string_dialog_message_download_lecture)
					.setNegativeButton(
							R.string.string_dialog_button_cancle_download, null)
					.setPositiveButton(
							R.string.string_dialog_button_confrim_download,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// 开始下载课件
									downloadLecture(subCategoryId, lectureYear);
								}
							}).create();
			dialog.show();
		} else {
			// 开始下载课件
			downloadLecture(subCategoryId, lectureYear);
		}
	}

	/**
	 * ViewPager事件监听
	 */
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		// A swipe updates the index and highlights the matching tab.
		nowShowLectureIndex = position;
		tabEx.setTabed(position);
	}

	/**
	 * tabEx的监听
	 */
	@Override
	public void onTabChange(int newPage, int oldPage) {
		// A tab tap updates the index and scrolls the pager with animation to the same position.
		nowShowLectureIndex = newPage;
		viewPager.setCurrentItem(newPage, true);
	}

	/**
	 * A page that holds only an index into the static views array and returns that view as its
	 * content.
	 */
	public static class LectureFragment extends Fragment {
		public final static String key_view_id = "key_view_id";
		private int viewId = -1;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The index is -1 when the argument is absent, and onCreateView then returns no view.
			viewId = getArguments().getInt(key_view_id, -1);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View view = null;
			// A view can have only one parent, so it is removed from its old container before
			// being returned; otherwise a recreated page would fail when re-adding it.
			if (viewId != -1 && viewId < views.length) {
				// 将View从父类中移除,使之可以被再次添加到viewPager中
				ViewGroup vg = (ViewGroup) views[viewId].getParent();
				if (vg != null)
					vg.removeView(views[viewId]);
				view = views[viewId];
			}
			return view;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			setUserVisibleHint(true);
		}
	}

	/**
	 * Makes one LectureFragment per page, passing the page index as its view id; the page count is
	 * views.length.
	 */
	private class LectureFragmentPaperManager extends FragmentPagerAdapter {

		public LectureFragmentPaperManager(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			LectureFragment lectureFragment = new LectureFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(LectureFragment.key_view_id, index);
			lectureFragment.setArguments(bundle);
			return lectureFragment;
		}

		@Override
		public int getCount() {
			return views.length;
		}

	}
}
