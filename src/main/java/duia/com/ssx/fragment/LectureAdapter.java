/*
 * Draws each row from lecture_title_List and puts the entry of titles at the same position in
 * front of it.
 */
package duia.com.ssx.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.garvador.app.Tiiku.Duia.KJZC.R;

/**
 * Rows of the lecture list: the chapter number and name.
 */
class LectureAdapter extends BaseAdapter {

	private final LectureFragment fragment;

	LectureAdapter(LectureFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// The row count follows lecture_title_List alone, so titles may be shorter than the list.
		return fragment.lecture_title_List.size();
	}

	@Override
	public Object getItem(int position) {
		return fragment.lecture_title_List.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A new row is inflated only when no recycled row is offered. A recycled row has just
			// its text rewritten.
			convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_lecture, parent, false);
		}
		// Rows past the end of titles get no prefix instead of an out-of-range error. For example,
		// with 3 titles, row 3 shows only its name.
		String prefix = position < fragment.titles.length ? fragment.titles[position] : "";
		((TextView) convertView.findViewById(R.id.tv_lecture_title)).setText(prefix + fragment.lecture_title_List.get(position));
		return convertView;
	}
}
