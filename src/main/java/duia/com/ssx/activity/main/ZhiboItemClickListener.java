package duia.com.ssx.activity.main;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

/**
 * A past live class opens its replay page.
 */
class ZhiboItemClickListener implements AdapterView.OnItemClickListener {

	private final ZhiboActivity activity;

	ZhiboItemClickListener(ZhiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://www.live-classroom.example/videoLive/go/" + activity.livingLists.get(position).id)));
	}
}
