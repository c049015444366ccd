package duia.com.ssx.activity.cache;

import android.view.View;
import duia.com.ssx.bean.CachedShow;
import java.io.File;

/**
 * Deletes one cached video, its row and its list entry.
 */
class ConfirmDeleteListener2 implements View.OnClickListener {

	private final HasCacheActivity activity;
	private final int position;

	ConfirmDeleteListener2(HasCacheActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		CachedShow show = activity.shows.get(position);
		new File(show.getVideoPath()).delete();
		activity.downloadDao.delete(show.getTitle(), show.getVideoSubject());
		activity.shows.remove(position);
		activity.adapter.notifyDataSetChanged();
		activity.deletePopup.dismiss();
	}
}
