/*
 * Adapts the category list it was given to rows; it keeps that list object, so changes made to
 * another list are not seen.
 */
package com.evdanix.kj.kjb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdanix.kj.kjb.R;
import com.evdanix.kj.kjb.entity.KjbCategory;

import java.util.ArrayList;

/** The forum home's rows: a category's icon, name and subtitle (from the host's maps). */
class HomeListAdapter extends BaseAdapter {

	private final HomeActivity activity;
	private final ArrayList<KjbCategory> categories;

	HomeListAdapter(HomeActivity activity, ArrayList<KjbCategory> categories) {
		this.activity = activity;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public KjbCategory getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The category's server id, not the position, is the row id.
		return categories.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.kjb_item_home, parent, false);
		}
		// Views are recycled, so every field is set on each bind; the icon map needs an entry for
		// each shown id, because its value is unboxed to an int resource.
		KjbCategory category = getItem(position);
		((ImageView) convertView.findViewById(R.id.kjb_home_item_iv)).setImageResource(activity.map.get(category.getId()));
		((TextView) convertView.findViewById(R.id.kjb_home_item_name_tv)).setText(category.getCategory());
		// A missing subtitle is shown as "" so a recycled row does not keep the previous
		// category's text.
		String sub = activity.strMap.get(category.getId());
		((TextView) convertView.findViewById(R.id.kjb_home_item_sub_tv)).setText(sub == null ? "" : sub);
		return convertView;
	}
}
