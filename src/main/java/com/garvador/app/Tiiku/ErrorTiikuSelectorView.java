/*
 * Lists the questions the user answered wrongly, grouped by sub-category. initDatas fetches a map
 * from sub-category id to wrong question ids and keeps its keys in subCategoryIdArrayList. It
 * loads one display text per sub-category and then, per group, appends the question texts to
 * tiiku_lists and a matching list of labels to tiiku_info_lists. showSelectTiiku later uses the
 * same group index to look up the id and text, so the key list, subCategoryInfos and both
 * inherited lists must stay in the same order.
 */
package com.garvador.app.Tiiku;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import com.garvador.app.Tiiku.Activity.TiikuViewActivity;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;
import com.garvador.app.Tiiku.Widget.TiikuSelectorView;

import java.util.ArrayList;
import java.util.Map;

public class ErrorTiikuSelectorView extends TiikuSelectorView{
	private ArrayList<Integer> subCategoryIdArrayList;
	
	public ErrorTiikuSelectorView(Context context)
	{
		super(context);
	}
	
	public ErrorTiikuSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ErrorTiikuSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	@Override
	public void initDatas() {
		tiikuManager = new TiikuManager(context);
		
		//获取错题题目ID的HashMap和子类类别信息的ArrayList
		Map<Integer, ArrayList<Integer>> error_tiiku_map = tiikuManager.getErrorTiikuIdsMap();
		// Fixes the key order once; the loop below and showSelectTiiku both index this same list.
		subCategoryIdArrayList = new ArrayList<Integer>(error_tiiku_map.keySet());
		
		ArrayList<String> sub_category_infos = tiikuManager.getSubCategoryInfos(subCategoryIdArrayList);
		
		//将获取的子类类别信息保存在变量
		subCategoryInfos = new String[sub_category_infos.size()];
		
		sub_category_infos.toArray(subCategoryInfos);
		
		//获取错题中每道题的题目信息
		String str=getResources().getString(R.string.string_tiiku_error_tiiku_info);
		
		// The loop is bounded by the number of sub-category texts, so it relies on
		// getSubCategoryInfos returning one entry per id, in the order of subCategoryIdArrayList.
		for (int i = 0; i < subCategoryInfos.length; i++) {

			ArrayList<Integer> tiiku_ids = error_tiiku_map.get(subCategoryIdArrayList.get(i));
			ArrayList<String> error_tiiku_info = tiikuManager.getTiikuInfos(tiiku_ids);
			ArrayList<String> error_tiiku_info_number=new ArrayList<String>();
			
			if (error_tiiku_info != null) {
				for (int j = 0; j < error_tiiku_info.size(); j++) {
					// Each label is the resource string with every "#" replaced by that question's
					// wrong sub-question count; for example a string "X#" with a count of 3
					// becomes "X3".
					error_tiiku_info_number.add(str.replace("#", ""+tiikuManager.getErrorTiikuSubQuestionCount(tiiku_ids.get(j))));
				}
				tiiku_info_lists.add(error_tiiku_info_number);
			} else {
				// A null entry keeps tiiku_info_lists aligned by index with tiiku_lists when a
				// group has no question texts.
				tiiku_info_lists.add(null);
			}

			tiiku_lists.add(error_tiiku_info);
		}

		tiikuManager.closeDatabase();
	}
	
	@Override
	protected int getTitleColorRes() {
		return com.example.listviewer.R.drawable.drawable_color_tiiku_error_title;
	}

	@Override
	protected int getNoDataStringRes() {
		return R.string.string_tiiku_no_error_tiiku_info;
	}

	
	@Override
	protected void showSelectTiiku(int sub_category_index, int tiiku_index) {
		
		Bundle bundle = new Bundle();
		
		// The sort mode travels as the enum ordinal, so the receiving activity has to map it back
		// by position in SORT_MODE.
		bundle.putInt("KEY_SORT_MODE", TiikuViewActivity.SORT_MODE.SORT_BY_ERROR_TIIKU.ordinal());
		bundle.putString("KEY_SUBCATEGORY", subCategoryInfos[sub_category_index]);
		bundle.putInt("KEY_PARTITION_INDEX", tiiku_index);
		bundle.putInt("KEY_SUBCATEGORY_ID", subCategoryIdArrayList.get(sub_category_index)); //添加sub_category_id
		
		Intent intent = new Intent(context, TiikuViewActivity.class);
		intent.putExtras(bundle);

		// Starting an activity from a Context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		context.startActivity(intent);
	}
}
