package duia.com.ssx.activity.slidingmenus;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import duia.com.ssx.activity.main.HomeActivity;

/**
 * The home screen's sliding menu: a horizontal scroller holding the menu (left) and the content;
 * closed, it is scrolled to show the content; open, the menu shows and the content keeps a strip
 * on the right. It tells the home screen when it opens or closes.
 */
public class SlidingMenu extends HorizontalScrollView {

	private int menuWidth;
	private boolean once;
	private boolean isOpen;
	private boolean canScroll = true;

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!once) {
			int screen = getResources().getDisplayMetrics().widthPixels;
			int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());
			LinearLayout wrapper = (LinearLayout) getChildAt(0);
			ViewGroup menu = (ViewGroup) wrapper.getChildAt(0);
			ViewGroup content = (ViewGroup) wrapper.getChildAt(1);
			menuWidth = screen - right;
			menu.getLayoutParams().width = menuWidth;
			content.getLayoutParams().width = screen;
			once = true;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(isOpen ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!canScroll) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			if (getScrollX() >= menuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public boolean isOpen() {
		return isOpen;
	}

	public void openMenu() {
		scrollWhenLaidOut(0);
		setOpen(true);
	}

	public void closeMenu() {
		scrollWhenLaidOut(menuWidth);
		setOpen(false);
	}

	/** Before the first layout there is nothing to animate: onLayout places the menu as it is set. */
	private void scrollWhenLaidOut(int x) {
		if (isLaidOut()) {
			smoothScrollTo(x, 0);
		}
	}

	public void toggle() {
		if (isOpen) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	/** Whether a swipe may move the menu. */
	public void setIscanscrool(boolean canScroll) {
		this.canScroll = canScroll;
	}

	private void setOpen(boolean open) {
		isOpen = open;
		if (getContext() instanceof HomeActivity) {
			((HomeActivity) getContext()).slidingMenu_state_change(open);
		}
	}
}
