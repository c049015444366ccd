package duia.com.ssx.fragment;

import duia.com.ssx.bean.ListViewState;
import duia.com.ssx.bean.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * Marks which lectures of the list are watched, then refreshes the list (a row reads whether it is
 * cached when it is drawn, from the last cache scan).
 */
class DbShowThread extends Thread {

	private final VideoFragment fragment;

	DbShowThread(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.isThread = true;
		List<String> watched = new ArrayList<String>();
		for (Video.Lecture lecture : fragment.newLecturesList) {
			ListViewState state = new ListViewState();
			state.title = lecture.lectureName;
			fragment.showList.add(state);
			if (fragment.videoStateDao.findIsWatched(lecture.videoId, fragment.user_id)) {
				watched.add(lecture.lectureName);
			}
		}
		fragment.watchedTitles = watched;
		fragment.isThread = false;
		if (fragment.getActivity() != null) {
			fragment.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (fragment.adapter != null) {
						fragment.adapter.notifyDataSetChanged();
					}
				}
			});
		}
	}
}
