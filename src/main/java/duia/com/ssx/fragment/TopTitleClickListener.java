/*
 * Scrolls the video list to the first chapter start that lies below the first visible row, and
 * shows that chapter's title in the top bar.
 */
package duia.com.ssx.fragment;

import android.view.View;

/**
 * The chapter bar jumps to the title row of the next chapter.
 */
class TopTitleClickListener implements View.OnClickListener {

	private final VideoFragment fragment;

	TopTitleClickListener(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		int first = fragment.lv_video_01.getFirstVisiblePosition();
		int start = 0;
		// Chapter i starts at 0 when i is 0, otherwise at countList.get(i-1). With countList [4,
		// 9] and row 2 first visible, the start 0 fails the test and start becomes 4; for i=1, 4 >
		// 2, so the list selects row 4 and the bar shows titleList.get(1). When no tested start
		// lies past the first visible row, nothing changes.
		for (int i = 0; i < fragment.countList.size(); i++) {
			if (start > first) {
				fragment.lv_video_01.setSelection(start);
				fragment.tv_show_toptitle.setText(fragment.titleList.get(i));
				return;
			}
			start = fragment.countList.get(i);
		}
	}
}
