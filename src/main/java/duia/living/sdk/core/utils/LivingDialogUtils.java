package duia.living.sdk.core.utils;

import android.support.v4.app.FragmentManager;

import duia.living.sdk.core.dialog.LivingPublicDialog;

/** The live room's prompts. */
public class LivingDialogUtils {

    /** What a prompt is for. */
    public enum DialogEnum {
        DIALOG_STK
    }

    /** Tells the viewer that what they tried needs signing in (signing in is the host app's). */
    public static void showLogin(DialogEnum type, FragmentManager fm, String title, String content) {
        LivingPublicDialog.getInstance().setTitle(title).setContent(content).setRightButton("知道了", null).show(fm, type.name());
    }
}
