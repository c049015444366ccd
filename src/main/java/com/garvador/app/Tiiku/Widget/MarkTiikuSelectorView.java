/*
 * Fills the inherited selector lists with the subcategories and partitions that hold marked
 * questions. When an entry is chosen, it opens TiikuViewActivity in marked-question sort mode.
 * initDatas does all reads through one TiikuManager and closes its database when done.
 */
package com.garvador.app.Tiiku.Widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;

import java.util.ArrayList;
import java.util.Map;

/**
 * mark_tiiku_selector_view is the view which includes mark_tiiku selector. It
 * can select a mark_tiiku to start a new Activity
 * */
public class MarkTiikuSelectorView extends TiikuSelectorView {

	/**
	 * Subcategory ids in the map's key order; position i here is read together with position i of
	 * subCategoryInfos and of both inherited lists.
	 */
	private ArrayList<Integer> subCategoryIdArrayList;

	public MarkTiikuSelectorView(Context context) {
		super(context);
	}

	public MarkTiikuSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarkTiikuSelectorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void initDatas() {
		tiikuManager = new TiikuManager(context);
		Map<Integer, ArrayList<Integer>> markTiikuIds = tiikuManager
				.getMarkTiikuIdsMap();
		subCategoryIdArrayList = new ArrayList<Integer>(
				markTiikuIds.keySet());
		ArrayList<String> subcategoryArrayList = tiikuManager
				.getSubCategoryInfos(subCategoryIdArrayList);
		subCategoryInfos = new String[subcategoryArrayList.size()];
		subcategoryArrayList.toArray(subCategoryInfos);

		String tiikuInfoFormat = getResources().getString(
				R.string.string_tiiku_mark_tiiku_info);

		for (int i = 0; i < subCategoryInfos.length; i++) {
			ArrayList<String> tiikuArrayList = tiikuManager
					.getTiikuInfos(markTiikuIds
							.get(subCategoryIdArrayList.get(i)));
			ArrayList<String> tiikuInfos = new ArrayList<String>();
			if (tiikuArrayList != null) {

				for (int k = 0; k < tiikuArrayList.size(); k++) {
					int markTiikuQuestionCount = tiikuManager
							.getMarkTiikuQuestionCount(tiikuManager
									.getTiikuPatitionId(tiikuArrayList.get(k)));
					// Every "#" in the format is replaced by the partition's marked-question
					// count, so a count of 12 puts "12" in its place.
					tiikuInfos.add(tiikuInfoFormat.replace("#",
							markTiikuQuestionCount + ""));
				}
				tiiku_info_lists.add(tiikuInfos);
			} else {
				tiiku_info_lists.add(null);
			}

			tiiku_lists.add(tiikuArrayList);
		}

		// Closed only after all lookups, so every query must happen inside this method.
		tiikuManager.closeDatabase();
	}

	@Override
	protected int getTitleColorRes() {
		return com.example.listviewer.R.drawable.drawable_color_tiiku_mark_title;
	};

	@Override
	protected int getNoDataStringRes() {
		return R.string.string_tiiku_no_mark_tiiku_info;
	}

	@Override
	protected void showSelectTiiku(int sub_category_index, int tiiku_index) {
		Bundle bundle = new Bundle();
		bundle.putInt("KEY_SORT_MODE",
				TiikuViewActivity.SORT_MODE.SORT_BY_MARK_TIIKU.ordinal());
		bundle.putString("KEY_SUBCATEGORY",
				subCategoryInfos[sub_category_index]);
		// The partition is passed as its index within the subcategory, alongside the subcategory's
		// display string and id.
		bundle.putInt("KEY_PARTITION_INDEX", tiiku_index);
		bundle.putInt("KEY_SUBCATEGORY_ID",
				subCategoryIdArrayList.get(sub_category_index));
		Intent intent = new Intent(context, TiikuViewActivity.class);
		intent.putExtras(bundle);
		// A context that is not an Activity can only start an activity in a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

	}

}
