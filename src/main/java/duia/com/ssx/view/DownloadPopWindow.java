/*
 * Full-screen popup listing lecture names in a multiple-choice list. Each tap adds its Lecture to
 * selectedList or removes it from the list. The screen's own listener handles the cancel and start
 * buttons and reads selectedList, and resetSelection empties both the checks and the list.
 */
package duia.com.ssx.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvador.app.Tiiku.Duia.KJZC.R;

import duia.com.ssx.bean.Video;

import java.util.ArrayList;
import java.util.List;

/**
 * The video list's download chooser: the lectures picked for download. Its two buttons ("取消",
 * "下载") go to the listener the screen hands in.
 */
public class DownloadPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

	/**
	 * Holds the chosen Lecture objects in tap order. It is public so the screen's button listener
	 * can read it.
	 */
	public List<Object> selectedList = new ArrayList<Object>();
	private final ListView lv_download;
	/**
	 * This copy keeps list row positions lined up with Lecture objects for onItemClick.
	 */
	private final List<Video.Lecture> lectures = new ArrayList<Video.Lecture>();

	public DownloadPopWindow(Context context, View.OnClickListener itemsOnClick) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_download, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		lv_download = (ListView) getContentView().findViewById(R.id.lv_download);
		// Multiple choice makes each row keep its own checked state, which onItemClick reads.
		lv_download.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		lv_download.setOnItemClickListener(this);
		getContentView().findViewById(R.id.tv_download_cancel).setOnClickListener(itemsOnClick);
		getContentView().findViewById(R.id.tv_download_start).setOnClickListener(itemsOnClick);
	}

	/** The lectures to choose from. */
	public void setLectures(List<Video.Lecture> list) {
		// The list is copied, so a later change to the caller's list does not shift the rows.
		lectures.clear();
		lectures.addAll(list);
		List<String> names = new ArrayList<String>();
		for (Video.Lecture lecture : list) {
			names.add(lecture.lectureName);
		}
		lv_download.setAdapter(new ArrayAdapter<String>(lv_download.getContext(),
				android.R.layout.simple_list_item_multiple_choice, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list has already toggled the row when this runs, so checked means it was just
		// selected.
		if (lv_download.isItemChecked(position)) {
			selectedList.add(lectures.get(position));
		} else {
			// remove drops the first element equal to this lecture.
			selectedList.remove(lectures.get(position));
		}
	}

	/**
	 * Both are cleared together, so the checks and selectedList stay in step.
	 */
	public void resetSelection() {
		lv_download.clearChoices();
		selectedList.clear();
	}
}
