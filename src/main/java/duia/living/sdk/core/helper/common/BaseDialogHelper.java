/*
 * Subclasses supply a layout resource id, and onCreateView inflates it. onStart, which runs on
 * every start of the fragment, applies the stored gravity, width share, dim and cancel settings to
 * the dialog and its window. The setters only store values, so they take effect at the next
 * onStart and should be called before show.
 */
package duia.living.sdk.core.helper.common;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/** A dialog fragment showing setLayoutId(), placed and sized by its setters. */
public abstract class BaseDialogHelper extends DialogFragment {

    /**
     * By default the dialog is centred, dimmed, full width, and cancelable by back and by an
     * outside touch.
     */
    private int gravity = android.view.Gravity.CENTER;
    private boolean dimEnabled = true;
    private float width = 1F;
    private boolean canceledBack = true;
    private boolean canceledOnTouchOutside = true;

    /**
     * Despite the name, this returns the layout resource to inflate.
     */
    protected abstract int setLayoutId();

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setDimEnabled(boolean dimEnabled) {
        this.dimEnabled = dimEnabled;
    }

    /** Width as a share of the screen's (1 is the full width). */
    public void setWidth(float width) {
        this.width = width;
    }

    public void setCanceledBack(boolean canceledBack) {
        this.canceledBack = canceledBack;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment places the returned view in the dialog
        // itself.
        return inflater.inflate(setLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            // getDialog is null when showsDialog is off, and then there is no window to configure.
            return;
        }
        setCancelable(canceledBack);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = gravity;
            // The width is truncated to whole pixels: a 1080 px screen with a width of 0.8 gives
            // 864 px.
            lp.width = (int) (getResources().getDisplayMetrics().widthPixels * width);
            // Dialog windows dim what lies behind them by default, and a dimAmount of 0 makes that
            // dimming invisible.
            lp.dimAmount = dimEnabled ? 0.5F : 0F;
            window.setAttributes(lp);
        }
    }

    /** Takes the dialog out of its fragment manager if it is still there. */
    public void remove() {
        // The guard makes calls on a dialog that was never shown, or that has already been
        // removed, do nothing. commitAllowingStateLoss lets the removal run after the host has
        // saved its state without throwing.
        if (isAdded() && getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
