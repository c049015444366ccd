package duia.com.ssx.activity.cache;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.garvador.app.Tiiku.Duia.KJZC.R;
import duia.com.ssx.bean.CachedShow;

/**
 * Rows of the cached videos: title, size and, when the video's lecture page is known, a button
 * that reads it.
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
		final CachedShow show = activity.shows.get(position);
		((TextView) convertView.findViewById(R.id.tv_cache_title)).setText(show.getTitle());
		((TextView) convertView.findViewById(R.id.tv_cache_size)).setText(show.getSize());
		View lecture = convertView.findViewById(R.id.tv_cache_lecture);
		lecture.setVisibility(TextUtils.isEmpty(show.getLecturePath()) ? View.GONE : View.VISIBLE);
		lecture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, ShowCacheLectureActivity.class);
				intent.putExtra("lectureName", show.getTitle());
				intent.putExtra("lecturePath", show.getLecturePath());
				activity.startActivity(intent);
			}
		});
		return convertView;
	}
}
