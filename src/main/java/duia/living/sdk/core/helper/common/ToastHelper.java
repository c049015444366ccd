package duia.living.sdk.core.helper.common;

import android.view.Gravity;
import android.widget.Toast;

public class ToastHelper {

    /** A short toast in the middle of the screen. */
    public static void showCenterMessage(String message) {
        Toast toast = Toast.makeText(ApplicationsHelper.context(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
