/*
 * Reads the tapped chapter from the list stored in SoftApplication.dbManager, not from the
 * adapter. It then starts the matching screen with the chapter's data and the fragment's
 * navigation state.
 */
package duia.com.ssx.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import duia.com.ssx.activity.main.LectureContentActivity;
import duia.com.ssx.activity.main.WebLectureActivity;
import duia.com.ssx.application.SoftApplication;
import duia.com.ssx.bean.BigLecture;

/**
 * Opens a chapter's lecture notes: its .docx document when it has one, else its web lecture page.
 */
class LectureItemClickListener implements AdapterView.OnItemClickListener {

	private final LectureFragment fragment;

	LectureItemClickListener(LectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position is used on the stored list, so that list must be in the same order as the
		// rows shown.
		BigLecture.ResInfo info = SoftApplication.dbManager.getResInfo().get(position);
		Intent intent;
		// A null or empty pptUrl both lead to the web lecture page, which is given the chapter's
		// course and chapter ids.
		if (!TextUtils.isEmpty(info.pptUrl)) {
			intent = new Intent(fragment.getActivity(), LectureContentActivity.class);
			intent.putExtra("ppt_url", info.pptUrl);
		} else {
			intent = new Intent(fragment.getActivity(), WebLectureActivity.class);
			intent.putExtra("courseId", info.courseId);
			intent.putExtra("chapterId", info.chapterId);
		}
		// These extras are sent to either screen.
		intent.putExtra("titleName", info.chapterName);
		intent.putExtra("click_position", position);
		intent.putExtra("home_navigation", fragment.text);
		intent.putExtra("tab_choose", fragment.tab_choose);
		fragment.startActivity(intent);
	}
}
