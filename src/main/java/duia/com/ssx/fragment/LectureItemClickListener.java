package duia.com.ssx.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import duia.com.ssx.application.SoftApplication;

/**
 * Opens the lecture notes document of a chapter.
 */
class LectureItemClickListener implements AdapterView.OnItemClickListener {

	private final LectureFragment fragment;

	LectureItemClickListener(LectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String url = SoftApplication.dbManager.getResInfo().get(position).pptUrl;
		fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
