/*
 * Fills the home grid from the activity's parallel names and icons arrays, one cell per name. Cell
 * 0 adds a live note while a class is live. Cell 3 adds the number of days left to the exam of the
 * level chosen by TAB_SKU.
 */
package duia.com.ssx.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The home grid: a name and icon per entry; the live class entry says when a class is live, the
 * countdown entry shows the days left to the exam of the current level.
 */
class GridAdapter extends BaseAdapter {

	private final HomeActivity activity;

	GridAdapter(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.names.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.names[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_home_grid, parent, false);
		}
		((ImageView) convertView.findViewById(R.id.iv_grid_icon)).setImageResource(activity.icons[position]);
		((TextView) convertView.findViewById(R.id.tv_grid_name)).setText(activity.names[position]);
		TextView desc = (TextView) convertView.findViewById(R.id.tv_grid_desc);
		// Cleared first because rows are recycled; without this, a reused cell could keep another
		// entry's text.
		desc.setText("");
		if (position == 0 && activity.is_Living) {
			desc.setText("直播中");
		} else if (position == 3) {
			desc.setText(daysLeft());
		}
		return convertView;
	}

	private String daysLeft() {
		// "middle" picks the ZJ date; any other level, null included, picks the CJ date.
		String date = "middle".equals(activity.TAB_SKU) ? activity.TEST_TIME_ZJ : activity.TEST_TIME_CJ;
		if (date == null) {
			return "";
		}
		try {
			Date exam = new SimpleDateFormat("yyyy-M-d").parse(date);
			// The date parses to midnight at the start of the exam day, and the division truncates
			// toward zero. An exam 2.5 days away gives 2, shown as 3 days left after the +1.
			// During the exam day itself the result is 0, shown as 1 day left; after that it is -1
			// or less, and nothing is shown.
			long days = (exam.getTime() - System.currentTimeMillis()) / (24L * 3600 * 1000);
			return days >= 0 ? "剩" + (days + 1) + "天" : "";
		} catch (ParseException e) {
			return "";
		}
	}
}
