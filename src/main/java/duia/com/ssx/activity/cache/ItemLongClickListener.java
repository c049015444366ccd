package duia.com.ssx.activity.cache;

import android.view.View;
import android.widget.AdapterView;

/**
 * A long press asks whether to delete the cached video.
 */
class ItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final HasCacheActivity activity;

	ItemLongClickListener(HasCacheActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showDeletePopup(position);
		return true;
	}
}
