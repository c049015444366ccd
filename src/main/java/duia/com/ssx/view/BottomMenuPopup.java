package duia.com.ssx.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garvador.app.Tiiku.Duia.KJZC.R;

/**
 * A menu that slides up from the bottom of the screen (share targets, photo choices).
 */
public class BottomMenuPopup extends PopupWindow {

	public BottomMenuPopup(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.popup_bottom_menu, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
	}
}
