package duia.com.ssx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The home content beside the sliding menu: while the menu is open a touch on it goes to the
 * layout itself (whose click closes the menu), not to the views inside.
 */
public class SlidingRelativeLayout extends RelativeLayout {

	public boolean menuOpened;

	public SlidingRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return menuOpened || super.onInterceptTouchEvent(ev);
	}
}
