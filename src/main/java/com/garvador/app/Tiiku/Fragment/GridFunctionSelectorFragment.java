/*
 * Shows a grid of function cells, each an icon with a title, and opens the matching screen when
 * one is tapped. Titles are loaded in onCreate, and the adapter pairs each one by position with
 * functionIconIds, so the two arrays must share an order. Taps 0 to 4 put the host's subcategory
 * id, the title and a page ordinal into a bundle and start TiikuListviewActivity. Tap 5 checks the
 * stored user id and opens either the user center, whose extras showUserCenter builds from
 * per-subcategory database figures, or the sign-in screen. The host activity is cast to
 * MainActivity for its content height and subcategory id.
 */
package com.garvador.app.Tiiku.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Activity.MainActivity;
import com.garvador.app.Tiiku.Activity.TiikuListviewActivity;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.Util.Configure;
import com.garvador.app.Tiiku.Version.R;
import com.garvador.app.Widget.Tiiku.UserCenter.UserCenterActivity;
import com.garvador.app.Widget.Tiiku.UserCenter.UserSignActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class GridFunctionSelectorFragment extends Fragment {

	private GridView gridView;
	private FunctionGridViewAdapter functionGridViewAdapter;
	/**
	 * Indexed by grid position. Its length also sets the row count used for cell height: six icons
	 * in two columns make three rows.
	 */
	private int[] functionIconIds = new int[] { R.drawable.function_video,
			R.drawable.function_lecture, R.drawable.function_tiiku,
			R.drawable.function_favorite, R.drawable.function_wrong,
			R.drawable.function_personal, };
	private String[] functions;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// The cell count comes from this array, so every title position needs an icon at the same
		// index in functionIconIds.
		functions = getResources().getStringArray(com.garvador.app.Tiiku.Duia.KJZC.R.array.strings_functions);
		// Created before onCreateView, which attaches it to the grid.
		functionGridViewAdapter = new FunctionGridViewAdapter();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle saveInstance) {
		super.onCreateView(inflater, container, saveInstance);
		View view = inflater.inflate(R.layout.fragment_grid_function_selector,
				null);
		gridView = (GridView) view.findViewById(R.id.gridview_funtions);
		gridView.setAdapter(functionGridViewAdapter);
		setGridviewListener(gridView);
		return view;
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

	private class FunctionGridViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count follows the titles, not the icons.
			return functions.length;
		}

		@Override
		public Object getItem(int position) {
			// The item is just its position; the click listener also works by position alone.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only newly inflated cells get a height; recycled cells keep theirs and only get a
			// new icon and title.
			if (convertView == null) {
				convertView = View.inflate(getActivity(),
						R.layout.view_grid_function_cell, null);
				// cells are laid out in two columns, so each row gets an equal share of the content height
				AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.FILL_PARENT,
						((MainActivity) getActivity()).getContentViewHeight()
								/ (functionIconIds.length / 2));
				// With six icons the divisor is 3, so a content height of 900 px gives 300 px
				// rows; integer division drops any remainder.
				convertView.setLayoutParams(layoutParams);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.function_textView_titile);
			ImageView imageView = (ImageView) convertView
					.findViewById(R.id.function_imageView_icon);
			imageView.setImageResource(functionIconIds[position]);
			textView.setText(functions[position]);
			return convertView;
		}

	}

	private void setGridviewListener(GridView gridView) {
		AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Extras shared by every list page go in first; the cases below add the page
				// ordinal.
				Bundle bundle = new Bundle();
				bundle.putInt(
						TiikuListviewActivity.KEY_SUBCATEGORY_ID,
						((MainActivity) getActivity()).getSubCategoryId());
				bundle.putString(TiikuListviewActivity.KEY_PAGE_INFO,
						functions[position]);
				switch (position) {
				case 0:
					bundle.putInt(TiikuListviewActivity.KEY_SHOW_PAGE,
							TiikuListviewActivity.SHOW_PAGE.PAGE_VIDEO
									.ordinal());
					// The video page replaces the title put above with null.
					bundle.putString(TiikuListviewActivity.KEY_PAGE_INFO, null);
					MobclickAgent.onEvent(getActivity(), "FUNCTION_USE", "FUNCTION_VIDEO");
					break;
				case 1:
					bundle.putInt(TiikuListviewActivity.KEY_SHOW_PAGE,
							TiikuListviewActivity.SHOW_PAGE.PAGE_LECTURE
									.ordinal());
					MobclickAgent.onEvent(getActivity(), "FUNCTION_USE", "FUNCTION_LECTURE");
					break;
				case 2:
					bundle.putInt(TiikuListviewActivity.KEY_SHOW_PAGE,
							TiikuListviewActivity.SHOW_PAGE.PAGE_TIIKU
									.ordinal());
					MobclickAgent.onEvent(getActivity(), "FUNCTION_USE", "FUNCTION_TIIKU");
					break;
				case 3:
					bundle.putInt(TiikuListviewActivity.KEY_SHOW_PAGE,
							TiikuListviewActivity.SHOW_PAGE.PAGE_MARK_TIIKU
									.ordinal());
					MobclickAgent.onEvent(getActivity(), "FUNCTION_USE", "FUNCTION_MARK");
					break;
				case 4:
					bundle.putInt(TiikuListviewActivity.KEY_SHOW_PAGE,
							TiikuListviewActivity.SHOW_PAGE.PAGE_ERROR_TIIKU
									.ordinal());
					MobclickAgent.onEvent(getActivity(), "FUNCTION_USE", "FUNCTION_ERROR");
					break;
				case 5:
					// signed-in users go to the user center, others to sign in
					SharedPreferences prefs = getActivity()
							.getSharedPreferences(Configure.configure_shared_pref, Context.MODE_PRIVATE);
					// An empty default makes a missing id count as signed out.
					String userID = prefs.getString(Configure.configure_user_id, "");
					if (!userID.equals("")) {
						MobclickAgent.onEvent(getActivity(), "FUNCTION_USE", "FUNCTION_USER_CENTER");
						showUserCenter();
						// Returning here skips the list-activity start after the switch.
						return;
					} else {
						Intent intent = new Intent(getActivity(), UserSignActivity.class);
						startActivity(intent);
						return;
					}
				default:
					// Any other position starts nothing.
					return;
				}
				// Reached only through the breaks of positions 0 to 4.
				Intent intent = new Intent(getActivity(),
						TiikuListviewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
		gridView.setOnItemClickListener(onItemClickListener);
	}

	/**
	 * Fills parallel arrays with one entry per subcategory from the database, then passes them and
	 * the stored default subcategory id to UserCenterActivity.
	 */
	private void showUserCenter() {
		Intent intent = new Intent(getActivity(), UserCenterActivity.class);
		Bundle datas = new Bundle();
		TiikuManager tiikuManager = new TiikuManager(getActivity());
		tiikuManager.openDatabase();
		
		Map<Integer, String> maps = tiikuManager.getSubCategoryMap();
		Integer[] ids = new Integer[maps.size()];
		String[] subCategoryInfos = new String[maps.size()];
		int[] rightRate = new int[maps.size()];
		int[] subCategoryIds = new int[maps.size()];
		long[] costTime = new long[maps.size()];
		// The map's key order fixes the order of every parallel array, so index i in each one
		// describes the same subcategory.
		maps.keySet().toArray(ids);
		
		for (int i = 0; i < ids.length; i++) {
			subCategoryIds[i] = ids[i];
			subCategoryInfos[i] = maps.get(ids[i]);
			
			int completeTiikuCount = tiikuManager.getCompleteTiikuQuestionCount(ids[i]);
			int rightTiikuCount = completeTiikuCount - tiikuManager.getErrorTiikuCountSubcategory(ids[i]);
			// Right answers as a whole percentage: 20 completed with 5 errors gives 15 / 20 * 100
			// = 75. When both counts are 0, the float division yields NaN, which the int cast
			// turns into 0.
			rightRate[i] = (int)(1.0f*rightTiikuCount / completeTiikuCount * 100.0f);
			
			costTime[i] = tiikuManager.getTiikuCostTime(ids[i]);
		}
		
		// Closed only after every per-subcategory query has run.
		tiikuManager.closeDatabase();

		// The database names are replaced by short names from resources, which are matched to
		// subCategoryIds by index alone and so must follow the map's key order.
		subCategoryInfos = getResources().getStringArray(com.garvador.app.Tiiku.Duia.KJZC.R.array.strings_name_short);
		
		datas.putStringArray(UserCenterActivity.KEY_SUB_CATEGORY_INFOS, subCategoryInfos);
		datas.putIntArray(UserCenterActivity.KEY_SUB_CATEGORY_IDS, subCategoryIds);
		datas.putIntArray(UserCenterActivity.KEY_RIGHT_RATE, rightRate);
		datas.putLongArray(UserCenterActivity.KEY_COST_TIME, costTime);
		
		// Reads the "shared_pref" file, falling back to subcategory 1 when no id is stored.
		int defaultSubCategoryId = getActivity().getSharedPreferences("shared_pref", Context.MODE_PRIVATE)
				.getInt("KEY_SUBCATEGORY_ID", 1);
		datas.putInt(UserCenterActivity.KEY_DEFAULT_SUB_CATEGORY_ID, 
				defaultSubCategoryId);
		
		intent.putExtras(datas);
		startActivity(intent);
	}
}
