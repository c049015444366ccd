package duia.com.ssx.view;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * The video list's download chooser: the lectures picked for download.
 */
public class DownloadPopWindow extends PopupWindow {

	public List<Object> selectedList = new ArrayList<Object>();

	public DownloadPopWindow(Context context, View content) {
		super(content);
	}

	public void resetSelection() {
		selectedList.clear();
	}
}
