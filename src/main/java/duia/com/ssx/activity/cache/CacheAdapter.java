package duia.com.ssx.activity.cache;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import duia.com.ssx.bean.CachedShow;

/**
 * Rows of the cached videos: title and size.
 */
class CacheAdapter extends BaseAdapter {

	private final HasCacheActivity activity;

	CacheAdapter(HasCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.shows.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.shows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_cache, parent, false);
		}
		CachedShow show = activity.shows.get(position);
		((TextView) convertView.findViewById(R.id.tv_cache_title)).setText(show.getTitle());
		((TextView) convertView.findViewById(R.id.tv_cache_size)).setText(show.getSize());
		return convertView;
	}
}
