/*
 * Builds the entries for a grid selector, one per sub-category found in the question database.
 * getDatas opens a TiikuManager, reads the id-to-name map and turns each id into a Data holding
 * the name, the id, the partition count as text and a resource chosen by position. It then closes
 * the database.
 */
package com.garvador.app.Tiiku;

import android.content.Context;
import android.util.AttributeSet;

import com.garvador.app.Tiiku.TiikuLibrary.TiikuManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class AllTiikuSelectorView extends TiikuGridSelector{
	public AllTiikuSelectorView(Context context) {
		super(context);
	}
   
	public AllTiikuSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AllTiikuSelectorView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public ArrayList<Data> getDatas() {
		TiikuManager tiikuManager=new TiikuManager(context);
		tiikuManager.openDatabase();
		Map<Integer, String> sub_category_names=tiikuManager.getSubCategoryMap();
		
		ArrayList<Data> datas=new ArrayList<TiikuGridSelector.Data>();
		
		Set<Integer> set=sub_category_names.keySet();
		Integer[] sub_category_Ids=new Integer[set.size()];
		set.toArray(sub_category_Ids);
		ArrayList<Integer> arrayList=new ArrayList<Integer>(set);
		// Sorting the ids ascending gives the grid a fixed order whatever order the map's key set
		// comes back in.
		Collections.sort(arrayList);
		
		for (int i = 0; i < arrayList.size(); i++) {
			Data data = new Data();
			data.mainInfo = sub_category_names.get(arrayList.get(i));
			data.subCategoryId = arrayList.get(i);
			data.subInfo = "" + tiikuManager.getPartitionCount(arrayList.get(i));
			// getSubRes gets the position in the sorted list, not the sub-category id, so the
			// resource follows the slot in the grid.
			data.subRes =  getSubRes(i);

			datas.add(data);
		}
		
		tiikuManager.closeDatabase();
		
		return datas;
	}

}
