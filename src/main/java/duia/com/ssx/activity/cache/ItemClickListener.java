package duia.com.ssx.activity.cache;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import duia.com.ssx.bean.CachedShow;

/**
 * Plays a cached video.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

	private final HasCacheActivity activity;

	ItemClickListener(HasCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CachedShow show = activity.shows.get(position);
		Intent intent = new Intent(activity, PlayCacheVideoActivity.class);
		intent.putExtra("cacheVideoPlayPath", show.getVideoPath());
		intent.putExtra("cacheVideoName", show.getTitle());
		intent.putExtra("where_cache", activity.cacheWhere);
		activity.startActivity(intent);
	}
}
