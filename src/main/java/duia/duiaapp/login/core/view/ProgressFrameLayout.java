/*
 * The first call to showLoading adds one centred ProgressBar child. Both public methods then go
 * through show, which sets every child's visibility by comparing that child with the progress bar.
 */
package duia.duiaapp.login.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/** A frame that shows either its content or a centred progress bar. */
public class ProgressFrameLayout extends FrameLayout {

    private ProgressBar progress;

    public ProgressFrameLayout(Context context) {
        super(context);
    }

    public ProgressFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showLoading() {
        // The bar is created once and reused, so later calls only change visibility.
        if (progress == null) {
            progress = new ProgressBar(getContext());
            addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        show(false);
    }

    /**
     * If showLoading has never run, progress is null and no child matches it, so every child is
     * made visible.
     */
    public void showContent() {
        show(true);
    }

    private void show(boolean content) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With content true, the bar gives (true != true) = false and becomes GONE, while the
            // other children give (false != true) and stay VISIBLE. With content false the result
            // is reversed.
            child.setVisibility((child == progress) != content ? VISIBLE : GONE);
        }
    }
}
