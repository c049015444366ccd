/*
 * Builds a selector screen for one subcategory, with a vertical tab strip whose pages are lists of
 * videos, lectures and question-bank partitions. onCreate reads the arguments bundle and calls
 * initDatas, which loads titles, ids and partition lists from TiikuManager. onCreateView then
 * builds one TiikuListView per tab into the static views array, in the same order as the
 * paperCategory titles. Each tab change swaps a MyFragment into framelayout_list that looks its
 * view up in that array. Item clicks start the video, lecture or question activities for a result,
 * and onActivityResult writes progress to the "shared_pref" preferences and redraws the affected
 * list.
 */
package com.garvador.app.Tiiku.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.example.listviewer.ListViewer;
import com.example.listviewer.ListViewer.OnClickInfoListener;
import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity.SORT_MODE;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Widget.TiikuListView;
import com.garvador.app.Tiiku.Widget.TiikuListView.TiikuInfo;
import com.garvador.app.Tiiku.WidgetFrameInterface;
import com.garvador.app.Tiiku.ccvideotest.CCVideoActivity;
import com.garvador.app.Tiiku.lecture.LectureActivity;
import com.garvador.app.Widget.Tab.TabExVertical;
import com.garvador.app.Widget.Tab.TabExVertical.OnTabChangeListener;
import com.garvador.demo.JavaFTPDemo.DataService;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;

public class TiikuListselectorFragment extends Fragment implements
		WidgetFrameInterface {

	/**
	 * Argument keys read in onCreate; the view mode is passed as the ordinal of VIEW_MODE, not as
	 * its name.
	 */
	public static final String KEY_SUBCATEGORY_ID = "KEY_SUBCATEGORY_ID";
	public static final String KEY_VIEW_MODE = "KEY_VIEW_MODE";
	public static final String KEY_ICON_HOME_RES = "KEY_ICON_HOME_RES";
	public static final String KEY_COLOR = "KEY_COLOR";
	public static final String KEY_ICON_RES_ARRAY = "KEY_ICON_RES_ARRAY";

	/**
	 * Stays 0 without an arguments bundle; with a bundle that lacks the key it becomes 1.
	 */
	private int subCategoryId = 0;
	private VIEW_MODE viewMode = VIEW_MODE.VIEW_ALL_TIIKU;
	private int iconHomeRes = -1;
	private int color = -1;
	/**
	 * Icon resources by position: entries 3 and 4 are the video and lecture tab icons, and paper
	 * category ids map to entry id - 1 through getPaperCategoryIcon.
	 */
	private int[] iconResArray = null;
	private View tiikeSelectorView = null;
	private ListViewer listViewer = null;
	private TiikuListView tiikuListView = null;
	private TiikuListView videoListView = null;
	private TiikuListView lectureListView = null;

	private TiikuManager tiikuManager = null;
	private String subCategory = null;
	private TabExVertical tabExVertical = null;

	/**
	 * Request codes passed to startActivityForResult; each one selects a branch in
	 * onActivityResult.
	 */
	private final int REQUEST_TIIKU = 0;
	private final int REQUEST_PLAY_VIDEO = 1;
	private final int REQUEST_VIEW_LECTURE = 2;
	/**
	 * Used both as result extra names from the video activity and as SharedPreferences keys;
	 * KEY_VIDEO_ID holds the id of the video last clicked.
	 */
	private final String KEY_VIDEO_LENGTH = "KEY_VIDEO_LENGTH";
	private final String KEY_VIDEO_NOW = "KEY_VIDEO_NOW";
	private final String KEY_VIDEO_ID = "KEY_VIDEO_ID";
	/**
	 * Prefix of the preference key for a lecture's read fraction; the full key is this prefix
	 * followed by the lecture id.
	 */
	private final String KEY_LECTURE_PERCENT = "LECTURE_PERCENT_";
	/**
	 * Set to true only by downloadLecture and never set back to false in this class, so later
	 * lecture clicks without a local copy only show a toast.
	 */
	private boolean isDownload = false;
	/**
	 * Index of the tab now shown, counted over all tabs including video and lecture;
	 * onActivityResult uses it to find the list to refresh.
	 */
	private int nowSelectPage = 0;

	/**
	 * Number of leading non-paper tabs (0, 1 or 2). Subtracting it from a tab index gives the
	 * index into partitionIdArrayLists; with both video and lecture tabs present, tab 3 is paper
	 * category 1.
	 */
	private int preCategory = 0;
	/**
	 * Static so the static nested MyFragment can reach the tab views; initWidgetsData replaces the
	 * array each time it runs.
	 */
	private static View[] views = null;

	// Remembers the last selected action bar tab; a selection caused by sliding is skipped once
	private ActionBar.TabListener tabListener = new ActionBar.TabListener() {

		@Override
		public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}

		@Override
		public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
			if (slideView) {
				slideView = false;
			} else if (oldTabIndex == -1) {
				oldTabIndex = tab.getPosition();
			} else if (tab.getPosition() != oldTabIndex) {
				oldTabIndex = tab.getPosition();
			}
		}

		@Override
		public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		}
	};
	private boolean slideView = false;
	/**
	 * -1 means no action bar tab has been selected yet.
	 */
	private int oldTabIndex = -1;

	/**
	 * initWidgets must run before initWidgetsData, because the data step fills the tabExVertical
	 * that initWidgets looks up.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated without a parent; the fragment framework attaches the returned view itself.
		tiikeSelectorView = inflater.inflate(
				R.layout.layout_tiiku_listselector_3, null);
		initWidgets();
		initWidgetsData();
		initWidgetsListener();
		return tiikeSelectorView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	/**
	 * An arguments bundle without KEY_VIEW_MODE yields ordinal 0, which is VIEW_ALL_TIIKU; an
	 * ordinal outside the enum throws ArrayIndexOutOfBoundsException.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle configureBundle = getArguments();
		if (configureBundle != null) {
			subCategoryId = configureBundle.getInt(KEY_SUBCATEGORY_ID, 1);
			viewMode = VIEW_MODE.values()[configureBundle
					.getInt(KEY_VIEW_MODE)];
			iconHomeRes = configureBundle.getInt(KEY_ICON_HOME_RES,
					iconHomeRes);
			color = configureBundle.getInt(KEY_COLOR, color);
			iconResArray = configureBundle.getIntArray(KEY_ICON_RES_ARRAY);
		}

		// Loading here, before onCreateView, means paperCategory and the id lists are already
		// filled when initWidgetsData sizes the views array.
		initDatas();
	}

	/**
	 * Only RESULT_OK results are handled, and a returned data intent is read without a null check.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_PLAY_VIDEO) {
				// Both values are treated as milliseconds: initVideoListview divides them by 1000
				// before formatting.
				int length = data.getIntExtra(KEY_VIDEO_LENGTH, 0);
				int now = data.getIntExtra(KEY_VIDEO_NOW, 0);

				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("shared_pref",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putInt(KEY_VIDEO_LENGTH, length);
				editor.putInt(KEY_VIDEO_NOW, now);
				editor.commit();
				initVideoListview(videoListView);
			}
			if (requestCode == REQUEST_VIEW_LECTURE) {
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("shared_pref",
								Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				float percent = data.getFloatExtra("flag_percent", 0);

				// lectureId was set by showLectureSD or showLectureOnline just before that lecture
				// was opened, so the fraction is saved under the lecture that was last shown.
				editor.putFloat(KEY_LECTURE_PERCENT + lectureId, percent);
				editor.commit();
				initLectureListview(lectureListView);
			}
			if (requestCode == REQUEST_TIIKU) {
				// Rebuilds the shown question list so updated partition progress appears. Example:
				// with preCategory 2 and tab 4 shown, paper category 2 is reloaded.
				setTiikuListviewDatas((TiikuListView) views[nowSelectPage],
						nowSelectPage - preCategory);
			}
		}

	}

	/**
	 * Only the lecture list is registered for this menu, which offers download and online viewing.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getActivity().getMenuInflater().inflate(R.menu.menu_lecture_path_select,
				menu);
	}

	/**
	 * Download fetches the whole subcategory archive and ignores the clicked row; online viewing
	 * opens the lecture at the clicked position.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean parentResult = true;

		AdapterView.AdapterContextMenuInfo info = (AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.item_download:
			Toast.makeText(getActivity(), R.string.string_tiiku_lecture_download,
					Toast.LENGTH_SHORT).show();
			downloadLecture(subCategoryId);
			break;
		case R.id.item_online:
			Toast.makeText(getActivity(), R.string.string_tiiku_lecture_online,
					Toast.LENGTH_SHORT).show();
			showLectureOnline(info.position);
			break;
		default:
			parentResult = super.onContextItemSelected(item);
		}
		return parentResult;
	}

	/**
	 * Only VIEW_ALL_TIIKU loads any data in initTiikuDatas; the other modes leave every list empty
	 * and give no tabs.
	 */
	public enum VIEW_MODE {
		VIEW_ALL_TIIKU, VIEW_ERROR_TIIKU, VIEW_MARK_TIIKU
	}

	/**
	 * Opens the database only for the lookups and closes it again; later helpers reopen it around
	 * each query.
	 */
	@Override
	public void initDatas() {
		tiikuManager = new TiikuManager(getActivity());
		tiikuManager.openDatabase();
		subCategory = tiikuManager.getSubCategoryInfo(subCategoryId);
		initTiikuDatas();
		tiikuManager.closeDatabase();
	}

	// 试卷分类
	private ArrayList<Integer> paperCategoryIds = new ArrayList<Integer>();

	/**
	 * Tab titles in tab order: the video title if any, then the lecture title if any, then one
	 * title per paper category.
	 */
	private ArrayList<String> paperCategory = new ArrayList<String>();

	// 章节划分
	private ArrayList<ArrayList<Integer>> partitionIdArrayLists = new ArrayList<ArrayList<Integer>>();

	// 视频内容
	private ArrayList<Integer> videoIds = null;
	/**
	 * Video titles, parallel by position to videoIds; a click reads the title at the clicked
	 * position.
	 */
	private ArrayList<String> videoNames = null;

	// 讲义内容
	private ArrayList<Integer> lectureIds = null;
	/**
	 * Lecture titles, parallel by position to lectureIds.
	 */
	private ArrayList<String> lectureNames = null;
	/**
	 * Id of the lecture last opened; onActivityResult stores its read fraction under this id.
	 */
	private int lectureId = 0;
	private String videoName = null;

	private void initTiikuDatas() {
		build: {
			switch (viewMode) {
			case VIEW_ALL_TIIKU:
				paperCategoryIds = tiikuManager
						.getPaperCategoryId(subCategoryId);

				// The order of the adds below sets the tab order, and initWidgetsData must build
				// views in the same order so titles and pages line up.
				paperCategory.clear();
				videoIds = tiikuManager.getVideoIds(subCategoryId);
				if (videoIds != null && videoIds.size() != 0) {
					paperCategory.add(getResources().getString(
							R.string.string_tiiku_papercategory_video));
					videoNames = tiikuManager.getVideoNames(videoIds);
				}

				lectureIds = tiikuManager.getLectureIds(subCategoryId);
				if (lectureIds != null && lectureIds.size() != 0) {
					paperCategory.add(getResources().getString(
							R.string.string_tiiku_papercategory_lecture));
					lectureNames = tiikuManager.getLectureInfos(lectureIds);
				}

				// 获取试卷分类
				ArrayList<Integer> partitionIds = new ArrayList<Integer>();
				// Each pass adds one title and one partition id list, so paper category i in
				// paperCategoryIds, paperCategory (after preCategory) and partitionIdArrayLists
				// share index i.
				for (int i = 0; i < paperCategoryIds.size(); i++) {
					paperCategory.add(tiikuManager
							.getPaperCategory(paperCategoryIds.get(i)));

					partitionIds = tiikuManager.getTiikuPartitionIds(
							subCategoryId, paperCategoryIds.get(i));

					partitionIdArrayLists.add(partitionIds);
				}
				break;
			case VIEW_ERROR_TIIKU:
				break;
			case VIEW_MARK_TIIKU:
				break;

			}
		}
	}

	@Override
	public void initWidgets() {
		tabExVertical = (TabExVertical) tiikeSelectorView
				.findViewById(com.garvador.app.TabWidget.R.id.tabExVertical1);
	}

	/**
	 * Fills views in the same order as paperCategory: video, lecture, then paper lists. The video
	 * and lecture checks repeat those in initTiikuDatas, and preCategory counts how many of them
	 * matched.
	 */
	@Override
	public void initWidgetsData() {
		views = new View[paperCategory.size()];
		preCategory = 0;
		// 小分类icon
		ArrayList<Integer> iconResArrayList = new ArrayList<Integer>();
		if (videoIds != null && videoIds.size() != 0) {
			videoListView = new TiikuListView(getActivity());
			videoListView.setCategoryInfo(iconResArray[3], color);
			iconResArrayList.add(iconResArray[3]);
			initVideoListview(videoListView);
			setVideoListviewListener(videoListView);
			// Post-increment stores at the current slot and leaves preCategory as the next free
			// index.
			views[preCategory++] = videoListView;
		}

		if (lectureIds != null && lectureIds.size() != 0) {
			lectureListView = new TiikuListView(getActivity());
			lectureListView.setCategoryInfo(iconResArray[4], color);
			iconResArrayList.add(iconResArray[4]);
			// Registration lets the lecture click handler open the download-or-online context menu
			// on a row.
			registerForContextMenu(lectureListView);

			initLectureListview(lectureListView);
			setLectureListviewListener(lectureListView);
			views[preCategory++] = lectureListView;
		}

		for (int i = 0; i < paperCategoryIds.size(); i++) {
			tiikuListView = new TiikuListView(getActivity());
			tiikuListView.setCategoryInfo(
					getPaperCategoryIcon(paperCategoryIds.get(i)), color);
			iconResArrayList
					.add(getPaperCategoryIcon(paperCategoryIds.get(i)));
			setTiikuListviewDatas(tiikuListView, i);
			setTiikuListViewListener(tiikuListView, i);

			// Paper lists start after the video and lecture slots.
			views[preCategory + i] = tiikuListView;
		}
		String[] tabNames = new String[paperCategory.size()];
		int[] iconReses = new int[iconResArrayList.size()];
		for (int i = 0; i < iconResArrayList.size(); i++) {
			iconReses[i] = iconResArrayList.get(i);
		}
		for (int i = 0; i < paperCategory.size(); i++) {
			// Titles are split one character per line to suit the vertical tabs.
			tabNames[i] = makeTextToEveryLine(paperCategory.get(i));
		}
		tabExVertical.setDatas(tabNames, iconReses);
		// Tab 0 is marked selected and its page is committed directly below, so the first list
		// shows without a tab change.
		tabExVertical.setTabed(0);
		MyFragment cc = new MyFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(MyFragment.key_view_id, 0);
		cc.setArguments(bundle);

		FragmentTransaction transaction = getFragmentManager()
				.beginTransaction();
		transaction.replace(R.id.framelayout_list, cc);
		transaction.commit();
	}

	/**
	 * Puts a newline between characters, none after the last: "ABC" becomes "A\nB\nC", and an
	 * empty string stays empty.
	 */
	private String makeTextToEveryLine(String string) {
		char[] charps = string.toCharArray();
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < charps.length; i++) {
			stringBuffer.append(charps[i]);
			if (i < charps.length - 1) {
				stringBuffer.append('\n');
			}
		}
		return stringBuffer.toString();
	}

	/**
	 * A pager adapter over the same static views: the page count is views.length and page titles
	 * come from paperCategory.
	 */
	private class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			MyFragment cc = new MyFragment();
			Bundle bundle = new Bundle();
			bundle.putInt(MyFragment.key_view_id, arg0);
			cc.setArguments(bundle);
			return cc;
		}

		@Override
		public int getCount() {
			return views.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return paperCategory.get(position);
		}
	}

	@Override
	public void initWidgetsListener() {
		setTabExVerticalListener(tabExVertical);
	}

	/**
	 * Keeps nowSelectPage in step with the pager's current page.
	 */
	private void setViewPaperListener(ViewPager viewPager) {
		OnPageChangeListener onPageChangeListener = new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				nowSelectPage = arg0;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		};
		viewPager.setOnPageChangeListener(onPageChangeListener);
	}

	/**
	 * Every tab change commits a fresh MyFragment for the new index; the view itself is reused
	 * from views, so list state lives in the static array.
	 */
	private void setTabExVerticalListener(TabExVertical tabExVertical) {
		OnTabChangeListener onTabChangeListener = new OnTabChangeListener() {

			@Override
			public void onTabChange(int newPage, int oldPage) {
				nowSelectPage = newPage;
				MyFragment cc = new MyFragment();
				Bundle bundle = new Bundle();
				bundle.putInt(MyFragment.key_view_id, newPage);
				cc.setArguments(bundle);

				FragmentTransaction transaction = getFragmentManager()
						.beginTransaction();
				transaction.replace(R.id.framelayout_list, cc);
				transaction.commit();
			}
		};
		tabExVertical.setOnTabChangeListener(onTabChangeListener);
	}

	/**
	 * Static so the framework can recreate it from its arguments alone; it returns the prebuilt
	 * view stored at its index in views.
	 */
	@SuppressLint("ValidFragment") public static class MyFragment extends Fragment {
		public static final String key_view_id = "key_view_id";

		private int viewId = -1;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Defaults to -1 when the key is missing, which makes onCreateView return no view.
			viewId = getArguments().getInt(key_view_id, -1);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View view = null;
			// A View can have only one parent, so it is detached from the container of the
			// previous fragment before being returned; adding it again while still attached would
			// throw IllegalStateException.
			if (viewId != -1 && viewId < views.length) {
				ViewParent viewParent = views[viewId].getParent();
				ViewGroup parent = (ViewGroup) viewParent;
				if (parent != null) {
					parent.removeView(views[viewId]);
				}
				view = views[viewId];
			}
			return view;
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			setUserVisibleHint(true);
		}
	};

	/**
	 * Paper category id 1 maps to iconResArray[0], id 3 to entry 2; an id that falls outside the
	 * array throws, and the catch falls back to entry 0.
	 */
	private int getPaperCategoryIcon(int paperCategory) {
		int iconRes = -1;
		try {
			iconRes = iconResArray[paperCategory - 1];
		} catch (Exception e) {
			iconRes = iconResArray[0];
		}
		return iconRes;
	}

	/**
	 * Builds one catalog line per partition for a ListViewer: "#" in the template becomes the bold
	 * question count, and when saved progress is non-zero the completion template is appended with
	 * "*" replaced by progress + 1, so stored progress 4 shows 5.
	 */
	private void setListviewDatas(ListViewer listViewer, int index) {
		listViewer.deleteAllDatas();
		tiikuManager.openDatabase();
		ArrayList<Integer> partitionIds = partitionIdArrayLists.get(index);
		ArrayList<String> tiikuInfos = tiikuManager.getTiikuInfos(partitionIds);
		String templateString = getResources().getString(
				R.string.string_tiiku_selector_tiiku_info);
		String templateRootCompleteString = getResources().getString(
				R.string.string_tiiku_complete_now);
		String templateRootString = null;
		ArrayList<String> catalogs = new ArrayList<String>();
		int completeNow = 0;
		if (tiikuInfos != null) {
			for (int j = 0; j < tiikuInfos.size(); j++) {
				String nowTemplate = templateString.replace("#", "<font><b>"
						+ tiikuManager.getTiikuQuestionCount(tiikuManager
								.getTiikuPatitionId(tiikuInfos.get(j))));
				nowTemplate += "<b></font>";
				completeNow = getProgress(SORT_MODE.SORT_BY_TIIKU,
						tiikuManager.getTiikuPatitionId(tiikuInfos.get(j)));
				if (completeNow != 0) {
					templateRootString = templateRootCompleteString.replace(
							"*", "<font>" + (completeNow + 1) + "</font>");
					nowTemplate += " " + templateRootString;
				}
				catalogs.add(nowTemplate);
			}
		}
		tiikuManager.closeDatabase();
		// Passes the titles together with the built catalog lines, which match them one to one by
		// position.
		listViewer.setDatas(subCategoryId, subCategory, tiikuInfos, catalogs);
	}

	/**
	 * Same text building as setListviewDatas, but pairs each title with its line in a TiikuInfo.
	 * It assumes getTiikuInfos returns titles in the same order as partitionIds, since position j
	 * is used to read both the count and the progress.
	 */
	private void setTiikuListviewDatas(TiikuListView tiikuListView, int index) {
		tiikuManager.openDatabase();
		ArrayList<TiikuInfo> tiikuInfos2 = new ArrayList<TiikuInfo>();
		ArrayList<Integer> partitionIds = partitionIdArrayLists.get(index);
		ArrayList<String> tiikuInfos = tiikuManager.getTiikuInfos(partitionIds);
		String templateString = getResources().getString(
				R.string.string_tiiku_selector_tiiku_info);
		String templateRootCompleteString = getResources().getString(
				R.string.string_tiiku_complete_now);
		String templateRootString = null;
		int completeNow = 0;
		if (tiikuInfos != null) {
			for (int j = 0; j < tiikuInfos.size(); j++) {
				String nowTemplate = templateString.replace("#", "<font><b>"
						+ tiikuManager.getTiikuQuestionCount(partitionIds
								.get(j)));
				nowTemplate += "<b></font>";
				completeNow = getProgress(SORT_MODE.SORT_BY_TIIKU,
						partitionIds.get(j));
				if (completeNow != 0) {
					templateRootString = templateRootCompleteString.replace(
							"*", "<font>" + (completeNow + 1) + "</font>");
					nowTemplate += " " + templateRootString;
				}

				TiikuListView.TiikuInfo tiikuInfo3 = new TiikuListView.TiikuInfo();
				tiikuInfo3.mainInfo = tiikuInfos.get(j);
				tiikuInfo3.subInfo = nowTemplate;
				tiikuInfos2.add(tiikuInfo3);
			}
		}
		tiikuManager.closeDatabase();
		tiikuListView.setTiikuInfos(tiikuInfos2);
	}

	/**
	 * The clicked row position is used as the partition index within this paper category, and
	 * index picks the category's partition list.
	 */
	private void setTiikuListViewListener(TiikuListView tiikuListView,
			final int index) {
		OnItemClickListener onItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Bundle bundle = new Bundle();
				int id = arg2;

				bundle.putInt("KEY_SORT_MODE",
						SORT_MODE.SORT_BY_TIIKU.ordinal());
				bundle.putString("KEY_SUBCATEGORY", subCategory);
				bundle.putInt("KEY_PARTITION_INDEX", id);
				bundle.putInt("KEY_PARTITION_ID",
						partitionIdArrayLists.get(index).get(id));

				Intent intent = new Intent(getActivity(),
						TiikuViewActivity.class);
				intent.putExtras(bundle);
				// Started for a result so that onActivityResult reloads this list's progress after
				// the question screen returns.
				startActivityForResult(intent, REQUEST_TIIKU);
			}
		};
		tiikuListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Each video entry gives the title at position 0 and the sub text at position 1; -1 is passed
	 * in place of a subcategory id.
	 */
	private void initVideoViews(final ListViewer listViewer) {
		tiikuManager.openDatabase();
		ArrayList<String[]> videoInfos = tiikuManager.getVideoInfo(videoIds);
		ArrayList<String> tiikuInfos = new ArrayList<String>();
		ArrayList<String> catalogs = new ArrayList<String>();
		for (int i = 0; i < videoInfos.size(); i++) {
			String[] videoInfo = videoInfos.get(i);
			tiikuInfos.add(videoInfo[0]);
			catalogs.add(videoInfo[1]);
		}
		listViewer.setDatas(-1, subCategory, tiikuInfos, catalogs);
		tiikuManager.closeDatabase();
	}

	/**
	 * The sub line shows saved play progress only for the video whose id matches the stored
	 * KEY_VIDEO_ID and only when the saved position is non-zero. Example: now 125000 and length
	 * 3600000 give "02:05/1:00:00", and the list scrolls to that row.
	 */
	private void initVideoListview(TiikuListView tiikuListView) {
		tiikuManager.openDatabase();
		ArrayList<String[]> videoInfos = tiikuManager.getVideoInfo(videoIds);
		ArrayList<TiikuInfo> tiikuInfos = new ArrayList<TiikuInfo>();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Context.MODE_PRIVATE);
		int length = sharedPreferences.getInt(KEY_VIDEO_LENGTH, 0);
		int now = sharedPreferences.getInt(KEY_VIDEO_NOW, 0);
		int id = sharedPreferences.getInt(KEY_VIDEO_ID, 0);
		int select = 0;
		for (int i = 0; i < videoInfos.size(); i++) {
			String[] videoInfo = videoInfos.get(i);
			TiikuInfo tiikuInfo = new TiikuInfo();
			tiikuInfo.mainInfo = videoInfo[0];
			tiikuInfo.subInfo = videoInfo[1];
			// 有视频相关信息
			if (now != 0 && videoIds.get(i) == id) {

				tiikuInfo.subInfo = getResources().getString(
						R.string.string_tiiku_video_progress)
						+ getTimeString(now / 1000)
						+ "/"
						+ getTimeString(length / 1000);
				select = i;
			}
			tiikuInfos.add(tiikuInfo);
		}
		tiikuManager.closeDatabase();
		tiikuListView.setTiikuInfos(tiikuInfos);
		tiikuListView.setSelection(select);
	}

	/**
	 * Needs no database, since titles and ids were loaded in initTiikuDatas. A stored fraction of
	 * 0 leaves the sub line null; 0.123456 is shown as 12.35 after scaling by 100 and rounding
	 * half up to two places.
	 */
	private void initLectureListview(TiikuListView tiikuListView) {
		ArrayList<TiikuInfo> tiikuInfos = new ArrayList<TiikuInfo>();
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Context.MODE_PRIVATE);
		String percent = getResources().getString(
				R.string.string_tiiku_lecture_percent);
		for (int i = 0; i < lectureNames.size(); i++) {
			TiikuInfo tiikuInfo = new TiikuInfo();
			tiikuInfo.mainInfo = lectureNames.get(i);
			tiikuInfo.subInfo =null;

			float data = getPercent(sharedPreferences, lectureIds.get(i));
			BigDecimal bigDecimal = null;
			if (data != 0) {
				bigDecimal = new BigDecimal(100 * data);
				bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
				tiikuInfo.subInfo = percent.replace("*",
						bigDecimal.toString());
			}

			tiikuInfos.add(tiikuInfo);
		}

		tiikuListView.setTiikuInfos(tiikuInfos);
	}

	/**
	 * Returns 0 for a lecture never opened, which initLectureListview treats as no progress.
	 */
	private float getPercent(SharedPreferences sharedPreferences, int lectureId) {
		return sharedPreferences.getFloat(KEY_LECTURE_PERCENT + lectureId, 0);
	}

	/**
	 * Takes whole seconds. Hours appear only when non-zero, minutes always take two digits,
	 * seconds always take two. Examples: 45 gives "00:45", 125 gives "02:05", 3600 gives
	 * "1:00:00".
	 */
	private String getTimeString(long time) {
		StringBuffer result = new StringBuffer();
		long temp = time;
		int hour = (int) (temp / 3600);
		if (hour > 0) {
			result.append(hour);
			result.append(":");
		}

		// Seconds left after whole hours; minutes and seconds are both taken from this remainder.
		int seconds = (int) (temp % 3600);
		int minute = seconds / 60;
		if (minute > 0 || (hour > 0 && minute == 0)) {

			if (minute < 10) {
				result.append("0");
			}

			result.append((int) (seconds / 60));
			result.append(":");
		} else if (minute == 0) {
			result.append("0");
			result.append((int) (seconds / 60));
			result.append(":");
		}

		int second = (int) (seconds % 60);
		if (second >= 10) {

			result.append(second);
		} else {
			result.append("0");
			result.append(second);
		}

		return result.toString();
	}

	/**
	 * Starts playback without asking for a result, so no progress is saved on this path.
	 */
	private void setVideoListViewerListener(ListViewer listViewer) {
		OnClickInfoListener onClickInfoListener = new OnClickInfoListener() {

			@Override
			public void onClickInfo(int index) {
				Intent intent = new Intent(getActivity(),
						CCVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(CCVideoActivity.KEY_UID,
						"YOUR_CC_USER_ID");

				tiikuManager.openDatabase();
				bundle.putString(CCVideoActivity.KEY_VID, tiikuManager
						.getVideoCCId(videoIds.get(index)));
				tiikuManager.closeDatabase();

				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
		listViewer.setOnClickInfoListener(onClickInfoListener);
	}

	/**
	 * Saves the clicked video's id before starting playback; the position and length returned in
	 * onActivityResult are then shown against this id by initVideoListview.
	 */
	private void setVideoListviewListener(TiikuListView tiikuListView) {
		OnItemClickListener onItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int index = arg2;

				Intent intent = new Intent(getActivity(),
						CCVideoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString(CCVideoActivity.KEY_UID,
						"YOUR_CC_USER_ID");

				tiikuManager.openDatabase();
				bundle.putString(CCVideoActivity.KEY_VID, tiikuManager
						.getVideoCCId(videoIds.get(index)));
				SharedPreferences sharedPreferences = getActivity()
						.getSharedPreferences("shared_pref",
								Context.MODE_PRIVATE);
				sharedPreferences.edit()
						.putInt(KEY_VIDEO_ID, videoIds.get(index)).commit();

				videoName = videoNames.get(index);
				bundle.putString(CCVideoActivity.KEY_TITLE, videoName);
				tiikuManager.closeDatabase();
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_PLAY_VIDEO);
			}
		};
		tiikuListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * A local lecture copy opens directly. Without one, a running download only shows a toast;
	 * otherwise the context menu offers download or online viewing.
	 */
	private void setLectureListviewListener(TiikuListView tiikuListView) {
		OnItemClickListener onItemClickListener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				int id = arg2;
				if (checkLectureOnSD(subCategoryId)) {
					showLectureSD(id);
				} else {
					if (isDownload) {
						Toast.makeText(getActivity(),
								R.string.string_tiiku_lecture_now_download,
								Toast.LENGTH_SHORT).show();
					} else {
						getActivity().openContextMenu(arg1);
					}

				}
			}
		};
		tiikuListView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Directory of a subcategory's lectures: the configured base path, the id and a trailing
	 * slash.
	 */
	private String getLectureSDPrefix(int subCategoryId) {
		return Configure.configure_lecture_sd_path + subCategoryId + "/";
	}

	private String getLectureWebPrefix(int subCategoryId) {
		return Configure.configure_lecture_web_path + subCategoryId + "/";
	}

	/**
	 * Sets lectureId before launching so the returned read fraction is saved under it, and passes
	 * the stored fraction so the viewer can resume at that point.
	 */
	private void showLectureSD(int id) {
		Intent intent = new Intent(getActivity(), LectureActivity.class);

		tiikuManager.openDatabase();
		lectureId = lectureIds.get(id);
		String URL = tiikuManager.getLectureFilePath(lectureIds.get(id));
		tiikuManager.closeDatabase();

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Context.MODE_PRIVATE);
		float percent = getPercent(sharedPreferences, lectureIds.get(id));
		Bundle bundle = new Bundle();

		bundle.putString("flag_title", lectureNames.get(id));
		String filePrefix = getLectureSDPrefix(subCategoryId);
		bundle.putString("flag_view_url", filePrefix + URL);
		bundle.putFloat("flag_percent", percent);

		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_VIEW_LECTURE);
	}

	/**
	 * Same as showLectureSD but builds the address from the web prefix and logs an analytics event
	 * before launching.
	 */
	private void showLectureOnline(int id) {
		Intent intent = new Intent(getActivity(), LectureActivity.class);

		tiikuManager.openDatabase();
		lectureId = lectureIds.get(id);
		String URL = tiikuManager.getLectureFilePath(lectureIds.get(id));
		tiikuManager.closeDatabase();

		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Context.MODE_PRIVATE);
		float percent = getPercent(sharedPreferences, lectureIds.get(id));
		Bundle bundle = new Bundle();
		bundle.putString("flag_title", lectureNames.get(id));
		String filePrefix = getLectureWebPrefix(subCategoryId);
		bundle.putString("flag_view_url", filePrefix + URL);

		bundle.putFloat("flag_percent", percent);

		intent.putExtras(bundle);
		MobclickAgent.onEvent(getActivity(), "VIEW_LECTURE_ONLINE");
		startActivityForResult(intent, REQUEST_VIEW_LECTURE);
	}

	/**
	 * Hands the DataService the configured server, login values and remote archive path, and
	 * through static fields the chooser intent and MainActivity. The archive named after the
	 * subcategory id is fetched into the app's files directory, unzipped to a fixed card path and
	 * then deleted.
	 */
	private void downloadLecture(int subCategoryId) {
		Intent it1 = new Intent(Intent.ACTION_SEND);
		it1.setType("text/plain");
		it1.putExtra(Intent.EXTRA_SUBJECT, "分享");
		it1.putExtra(Intent.EXTRA_TEXT, "hahh");
		Intent mIntent = Intent.createChooser(it1, "heihei");
		DataService.intent = mIntent;
		DataService.activity = MainActivity.class;
		Intent intent1 = new Intent(getActivity(), DataService.class);

		intent1.putExtra("ip", Configure.configure_lecture_downlaod_server);
		intent1.putExtra("username",
				Configure.configure_lecture_downlaod_server_name);
		intent1.putExtra("psw", Configure.configure_lecture_downlaod_server_psw);

		intent1.putExtra("ftppath",
				Configure.configure_lecture_download_ftp_path + subCategoryId
						+ ".zip");
		intent1.putExtra(
				"localpath",
				"/data/data/" + getActivity().getPackageName() + "/files/"
						+ subCategoryId + ".zip");
		intent1.putExtra("isDownload", true);
		intent1.putExtra("gone_after_succeed", false);

		intent1.putExtra("unzip_after_download", true);
		intent1.putExtra("unzip_path", "/mnt/sdcard/tiiku/cpa/");
		intent1.putExtra("delete_after_unzip", true);

		intent1.putExtra("succeed_message",
				getResources().getString(R.string.string_tiiku_lecture_download_success));

		getActivity().startService(intent1);
		MobclickAgent.onEvent(getActivity(), "DOWNLOAD_LECTURE");
		isDownload = true;
	}

	/**
	 * A lecture counts as local when the configured check path plus the subcategory id exists.
	 */
	private boolean checkLectureOnSD(int subCategoryId) {
		File file = new File(Configure.configure_lecture_check_on_sd + subCategoryId);
		return file.exists();
	}

	/**
	 * Reads progress under "partition_progress_" + sort mode ordinal + "_" + partition id, with 0
	 * when none is stored.
	 */
	private int getProgress(SORT_MODE sortMode, int partitionID) {
		SharedPreferences sharedPreferences = getActivity()
				.getSharedPreferences("shared_pref",
						Context.MODE_PRIVATE);
		int result = sharedPreferences.getInt("partition_progress_"
				+ sortMode.ordinal() + "_" + partitionID, 0);
		return result;
	}

	/**
	 * Starts the question screen in a new task and without a result, so onActivityResult does not
	 * refresh anything on this path.
	 */
	private void setListViewerListener(final ListViewer listViewer,
			final int index) {
		OnClickInfoListener onClickInfoListener = new OnClickInfoListener() {

			@Override
			public void onClickInfo(int index2) {
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_SORT_MODE",
						SORT_MODE.SORT_BY_TIIKU.ordinal());
				bundle.putString("KEY_SUBCATEGORY", subCategory);
				bundle.putInt("KEY_PARTITION_INDEX", index2);
				bundle.putInt("KEY_PARTITION_ID",
						partitionIdArrayLists.get(index).get(index2));

				Intent intent = new Intent(getActivity(),
						TiikuViewActivity.class);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		};
		listViewer.setOnClickInfoListener(onClickInfoListener);
	}
	
	public enum MENU {
		MENU_REPLY, MENU_COUNT
	}
}
