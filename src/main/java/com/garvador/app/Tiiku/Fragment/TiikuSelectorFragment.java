/*
 * Builds a paged chooser of question banks for one subcategory. onCreate reads the subcategory id
 * from the arguments, loads its paper categories and each category's partition ids through
 * TiikuManager, reorders them, and finishes the host activity with a toast when there are none.
 * onCreateView fills the static views array with one TiikuListview per category, and
 * MyFragmentPagerAdapter serves them to a ViewPager through MyFragment pages. The pager and the
 * host TiikuListviewActivity's navigation follow each other's page changes. Tapping a row opens
 * TiikuViewActivity for a result, and on return the current page's rows are rebuilt with their
 * saved progress.
 */
package com.garvador.app.Tiiku.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.garvador.app.Tiiku.Activity.TiikuListviewActivity;
import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.Widget.TiikuListView;
import com.garvador.app.Widget.Tiikulistview.TiikuItemData;
import com.garvador.app.Widget.Tiikulistview.TiikuListview;

import java.util.ArrayList;

public class TiikuSelectorFragment extends Fragment {
	/**
	 * Argument key read in onCreate; if it is absent, the subcategory id falls back to 0.
	 */
	public static String KEY_SUBCATEGORY_ID = "key_subcategory_id";
	// One list view per paper category, shared with the pager's MyFragment pages
	private static View[] views = null;
	/**
	 * Request code for the viewer; onActivityResult refreshes a list only when both this code and
	 * RESULT_OK come back.
	 */
	private final int REQUEST_TIIKU = 0;
	private String subCategory = "";
	private int subCategoryId = 0;
	private ViewPager viewPager;

	/**
	 * Page currently shown, set both by the pager listener and by navigation selection, so
	 * onActivityResult knows which list to rebuild.
	 */
	private int nowSelectPage = 0;
	private TiikuListview tiikuListview;
	private TiikuManager tiikuManager;
	private TiikuListviewActivity tiikuListviewActivity;

	/**
	 * The three lists run in parallel: index i of each describes the same paper category, and
	 * changeTiikuOrder swaps all three together to keep that true.
	 */
	private ArrayList<ArrayList<Integer>> partitionIdArrayLists = new ArrayList<ArrayList<Integer>>();
	private ArrayList<Integer> paperCategoryIds = new ArrayList<Integer>();
	private ArrayList<String> paperCategory = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		subCategoryId = getArguments().getInt(KEY_SUBCATEGORY_ID, 0);
		tiikuManager = new TiikuManager(getActivity());
		// The database stays open only for this loading loop; setTiikuListviewDatas opens and
		// closes it again on its own.
		tiikuManager.openDatabase();

		paperCategoryIds = tiikuManager.getPaperCategoryId(subCategoryId);
		
		ArrayList<Integer> partitionIdArrayList = new ArrayList<Integer>();

		subCategory = tiikuManager.getSubCategoryInfo(subCategoryId);
		paperCategory.clear();

		for (int i = 0; i < paperCategoryIds.size(); i++) {
			paperCategory.add(tiikuManager.getPaperCategory(paperCategoryIds
					.get(i)));
			partitionIdArrayList = tiikuManager.getTiikuPartitionIds(
					subCategoryId, paperCategoryIds.get(i));
			partitionIdArrayLists.add(partitionIdArrayList);
		}

		tiikuManager.closeDatabase();
		// Must run after all three lists are filled and before onCreateView, so that page titles,
		// ids and partition lists share the same order.
		changeTiikuOrder();
		// The toast is still shown after finish(); views will be an empty array if onCreateView
		// runs anyway.
		if (paperCategoryIds.size() == 0) {
			getActivity().finish();
			Toast.makeText(getActivity(),
					R.string.string_toast_have_no_tiiku, Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The static array is replaced whenever the view is built, and index i becomes pager
		// position i, which MyFragment reads back.
		views = new View[paperCategoryIds.size()];
		for (int i = 0; i < paperCategoryIds.size(); i++) {
			tiikuListview = new TiikuListview(getActivity());
			setTiikuListviewDatas(tiikuListview, i);
			setTiikuListViewListener(tiikuListview, i);
			views[i] = tiikuListview;
		}
		View view = inflater.inflate(R.layout.tiiku_selector_fragment, null);
		viewPager = (ViewPager) view.findViewById(R.id.pager);
		setViewPaperListener(viewPager);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(fm);
		viewPager.setAdapter(pagerAdapter);
		return view;
	}

	@SuppressLint("ValidFragment")
	public static class MyFragment extends Fragment {
		public static final String key_view_id = "key_view_id";
		private int viewId = -1;

		@SuppressLint("ValidFragment")
		public MyFragment() {

		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			viewId = getArguments().getInt(key_view_id, -1);
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);
			View view = null;
			// A missing id (-1) or an index past the current array leaves the view null, so the
			// page is empty.
			if (viewId != -1 && viewId < views.length) {
				// Detach the shared view from its previous page before reusing it
				ViewGroup viewGroup = (ViewGroup) views[viewId].getParent();
				if (viewGroup != null) {
					viewGroup.removeView(views[viewId]);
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
	}

	public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
		public MyFragmentPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page only carries its position; FragmentPagerAdapter calls this only when no
			// fragment for that position is already held.
			MyFragment myFragment = new MyFragment();
			Bundle data = new Bundle();
			data.putInt(MyFragment.key_view_id, position);
			myFragment.setArguments(data);
			return myFragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return paperCategory.get(position);
		}

		@Override
		public int getCount() {
			// Follows the views array, so the count matches the number of paper categories after
			// onCreateView.
			return views.length;
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		setUserVisibleHint(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tiikuListviewActivity = (TiikuListviewActivity) getActivity();
		// The host must be a TiikuListviewActivity; it gets the ordered category names as
		// navigation items and calls itemSelectListener back with a position.
		tiikuListviewActivity.setNavigation(paperCategory, itemSelectListener);
	}

	private TiikuListviewActivity.ItemSelectListener itemSelectListener = new TiikuListviewActivity.ItemSelectListener() {
		@Override
		public void onSelectItem(int position) {
			// Scrolls the pager with animation to the chosen position, keeping navigation and
			// pages on the same index.
			viewPager.setCurrentItem(position, true);
			nowSelectPage = position;
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case REQUEST_TIIKU:
				// Rebuilds only the current page so progress saved by the viewer appears; this
				// assumes the page has not changed since the row was tapped.
				setTiikuListviewDatas((TiikuListview) views[nowSelectPage],
						nowSelectPage);
				break;
			}
			break;
		}
	}

	/**
	 * For every partition of category index, builds a TiikuItemData with name, question count,
	 * year and percent done, then hands the list to the view.
	 */
	private void setTiikuListviewDatas(TiikuListview tiikuListview, int index) {
		tiikuManager.openDatabase();
		ArrayList<TiikuListView.TiikuInfo> tiikuInfos = new ArrayList<TiikuListView.TiikuInfo>();
		ArrayList<Integer> partitionIdArrayList = partitionIdArrayLists
				.get(index);
		ArrayList<String> tiikuArrayList = tiikuManager
				.getTiikuInfos(partitionIdArrayList);

		ArrayList<TiikuItemData> tiikuItemDatas = new ArrayList<TiikuItemData>();

		String stringAll = getResources().getString(
				R.string.string_tiiku_selector_tiiku_info);
		String stringCompleteNow = getResources().getString(
				R.string.string_tiiku_complete_now);
		int nowComplete = 0;
		int progress = 0;

		// A null result from getTiikuInfos leaves the item list empty, and the view is still given
		// that empty list.
		if (tiikuArrayList != null) {
			for (int i = 0; i < tiikuArrayList.size(); i++) {
				// The question count goes where "#" appears in the resource text, and the closing
				// markup is appended after the replacement.
				String sub = stringAll
						.replace(
								"#",
								"<font><b>"
										+ tiikuManager
												.getTiikuQuestionCount(partitionIdArrayList
														.get(i))) + "<b></font>";
				nowComplete = getProgress(TiikuViewActivity.SORT_MODE.SORT_BY_TIIKU,
						partitionIdArrayList.get(i));
				// The stored progress is a zero-based position, shown plus one in place of "*"; a
				// stored 4 shows 5, and 0 adds nothing.
				if (nowComplete != 0) {
					sub += " "
							+ stringCompleteNow.replace("*", "<font>"
									+ (nowComplete + 1) + "</font>");
				}

				TiikuItemData tiikuItemData = new TiikuItemData();
				tiikuItemData.name = tiikuArrayList.get(i);
				tiikuItemData.count = tiikuManager
						.getTiikuQuestionCount(partitionIdArrayList.get(i));
				// The year 2014 is shown as an empty string, and any other year as its number.
				tiikuItemData.year = (tiikuManager.getTiikuYear(partitionIdArrayList
						.get(i)) != 2014) ? (tiikuManager
						.getTiikuYear(partitionIdArrayList.get(i)) + "") : "";
				// Percent by integer division: a stored 4 with 20 questions gives 400 / 20 = 20; a
				// count of 0 throws ArithmeticException, which is caught, leaving progress unset.
				progress = nowComplete * 100;
				try {
					tiikuItemData.progress = progress / tiikuItemData.count;
				} catch (Exception e) {
					e.printStackTrace();
				}
				tiikuItemDatas.add(tiikuItemData);
				TiikuListView.TiikuInfo tiikuInfo = new TiikuListView.TiikuInfo();
				tiikuInfo.mainInfo = tiikuArrayList.get(i);
				tiikuInfo.subInfo = sub;
				tiikuInfos.add(tiikuInfo);
			}
		}
		tiikuManager.closeDatabase();
		tiikuListview.setDatas(tiikuItemDatas);
	}

	private void setTiikuListViewListener(TiikuListview tiikuListview,
			final int index) {
		AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows were added in partition order, so the clicked position is also the index
				// into this category's partition list.
				int partitionIndex = position;
				Bundle bundle = new Bundle();
				bundle.putInt("KEY_SORT_MODE",
						TiikuViewActivity.SORT_MODE.SORT_BY_TIIKU.ordinal());
				bundle.putString("KEY_SUBCATEGORY", subCategory);
				bundle.putInt("KEY_SUBCATEGORY_ID", subCategoryId);
				bundle.putInt("KEY_PARTITION_INDEX",
						partitionIndex);
				// index is captured per list, so each page opens partitions from its own category.
				bundle.putInt("KEY_PARTITION_ID",
						partitionIdArrayLists.get(index).get(partitionIndex));
				Intent intent = new Intent(getActivity(),
						TiikuViewActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_TIIKU);
			}
		};
		tiikuListview.setOnItemClickListener(itemClickListener);
	}

	private void setViewPaperListener(ViewPager viewPaper) {
		ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				nowSelectPage = position;
				// Tells the host navigation to show the same page as the pager.
				tiikuListviewActivity.setNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		};
		viewPaper.setOnPageChangeListener(pageChangeListener);
	}
	
	/**
	 * Reads the "shared_pref" key "partition_progress_<mode ordinal>_<partition id>", returning 0
	 * when nothing was saved.
	 */
	private int getProgress(TiikuViewActivity.SORT_MODE sortMode, int partitionID){
		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("shared_pref", FragmentActivity.MODE_PRIVATE);
		return sharedPreferences.getInt("partition_progress_" + sortMode.ordinal() + "_" + partitionID, 0);
	}
	
	// Orders the paper categories by their number of partitions, largest first
	private void changeTiikuOrder() {
		int[] tiikuCount = new int[partitionIdArrayLists.size()];
		for(int i = 0; i < partitionIdArrayLists.size(); i++){
			tiikuCount[i] = partitionIdArrayLists.get(i).size();
		}
		// Exchange sort by descending count; for counts [2,5,3] the i=0 pass swaps in 5 to give
		// [5,2,3], then the i=1 pass swaps 2 and 3 to give [5,3,2].
		for (int i = 0; i < tiikuCount.length - 1; i++) {
			for (int j = i + 1; j < tiikuCount.length; j++) {
				if (tiikuCount[i] < tiikuCount[j]) {
					int tmp = tiikuCount[i];
					tiikuCount[i] = tiikuCount[j];
					tiikuCount[j] = tmp;
					
					Integer trmp = paperCategoryIds.get(i);
					paperCategoryIds.set(i, paperCategoryIds.get(j));
					paperCategoryIds.set(j, trmp);
					
					String strTmp = paperCategory.get(i);
					paperCategory.set(i, paperCategory.get(j));
					paperCategory.set(j, strTmp);
					
					ArrayList<Integer> ids = partitionIdArrayLists.get(i);
					partitionIdArrayLists.set(i, partitionIdArrayLists.get(j));
					partitionIdArrayLists.set(j, ids);
				}
			}
		}
	}
}
