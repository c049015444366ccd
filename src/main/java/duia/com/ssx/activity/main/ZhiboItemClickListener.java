/*
 * Opens LivingActivity for the tapped past class, passing its numeric id as a string under
 * "LivingVideo_Id"; the position indexes livingLists directly, so it relies on matching the
 * adapter's rows.
 */
package duia.com.ssx.activity.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A past live class opens its live room page.
 */
class ZhiboItemClickListener implements AdapterView.OnItemClickListener {

	private final ZhiboActivity activity;

	ZhiboItemClickListener(ZhiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, LivingActivity.class);
		intent.putExtra("LivingVideo_Id", String.valueOf(activity.livingLists.get(position).id));
		activity.startActivity(intent);
	}
}
