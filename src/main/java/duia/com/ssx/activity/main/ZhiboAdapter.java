/*
 * Reads the activity's livingLists on every call instead of copying it, so the count and rows
 * follow whatever list that field holds at the time.
 */
package duia.com.ssx.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.bean.LivingListNew;

/**
 * Rows of the past live classes: title, teacher and date.
 */
class ZhiboAdapter extends BaseAdapter {

	private final ZhiboActivity activity;

	ZhiboAdapter(ZhiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.livingLists.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.livingLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated once and then recycled; each call rewrites both texts, so a reused row
		// keeps nothing from its earlier item.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_zhibo, parent, false);
		}
		LivingListNew l = activity.livingLists.get(position);
		((TextView) convertView.findViewById(R.id.tv_zhibo_item_title)).setText(l.title);
		((TextView) convertView.findViewById(R.id.tv_zhibo_item_info)).setText(l.teacherName + " " + l.liveDate);
		return convertView;
	}
}
