package duia.com.ssx.activity.cache;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import duia.com.ssx.bean.CachedShow;
import java.io.File;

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
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(show.getVideoPath())), "video/mp4");
		activity.startActivity(intent);
	}
}
