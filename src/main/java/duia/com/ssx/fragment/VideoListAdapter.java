/*
 * Builds the rows of the video list from the fragment's newLecturesList. A row that starts a
 * chapter, located through countList, shows that chapter's title from titleList. Every other row
 * shows the lecture name followed by the fragment's rowState text for that name.
 */
package duia.com.ssx.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.garvador.app.Tiiku.Duia.KJZC.R;

/**
 * Rows of the video list: each chapter starts with its title row; cached lectures are marked.
 */
class VideoListAdapter extends BaseAdapter {

	private final VideoFragment fragment;

	VideoListAdapter(VideoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return fragment.newLecturesList.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.newLecturesList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A recycled convertView is reused. Only a missing one is inflated, and it is not
			// attached to parent because the ListView adds it itself.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_video, parent, false);
		}
		TextView title = (TextView) convertView.findViewById(R.id.tv_video_title);
		// -1 means an ordinary lecture row. Any other value is the chapter index into titleList.
		int chapter = chapterAt(position);
		if (chapter >= 0) {
			title.setText(fragment.titleList.get(chapter));
		} else {
			String name = fragment.newLecturesList.get(position).lectureName;
			// rowState's text is appended after the name, for example the marker for a cached
			// lecture.
			title.setText(name + fragment.rowState(name));
		}
		return convertView;
	}

	/** The chapter whose title row is at position, or -1. */
	private int chapterAt(int position) {
		// Chapter title rows sit at 0 and then at each countList value except the last. With
		// countList [4, 9], position 4 gives chapter 1. Position 9 gives -1, because the loop ends
		// before testing it.
		int start = 0;
		for (int i = 0; i < fragment.countList.size(); i++) {
			if (position == start) {
				return i;
			}
			start = fragment.countList.get(i);
		}
		return -1;
	}
}
