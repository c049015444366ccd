/*
 * getInstance builds a new dialog and stores it in the static dialogFragment. The chained setters
 * keep the title, the text, and each button's label and callback in fields, and onCreateDialog
 * reads those fields to build an AlertDialog. The static isShow becomes true in show and false in
 * onDestroyView, so other code can ask whether a dialog is up.
 */
package duia.living.sdk.core.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogLeftBtnCallBack;
import duia.living.sdk.core.view.control.publicdialogcallback.PublicDialogRightBtnCallBack;

/** The live room's message dialog: a title, a text and up to two buttons. One shows at a time. */
public class LivingPublicDialog extends DialogFragment {

    public static boolean isShow;
    /**
     * Each getInstance call overwrites this, so it holds the most recently created dialog, which
     * may not have been shown yet.
     */
    public static LivingPublicDialog dialogFragment;

    private String title;
    private String content;
    private String leftText;
    private String rightText;
    private PublicDialogLeftBtnCallBack left;
    private PublicDialogRightBtnCallBack right;

    /**
     * Call the setters before show, because onCreateDialog reads the fields only when the dialog
     * is built.
     */
    public static LivingPublicDialog getInstance() {
        dialogFragment = new LivingPublicDialog();
        return dialogFragment;
    }

    public LivingPublicDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public LivingPublicDialog setContent(String content) {
        this.content = content;
        return this;
    }

    public LivingPublicDialog setLeftButton(String text, PublicDialogLeftBtnCallBack callBack) {
        leftText = text;
        left = callBack;
        return this;
    }

    public LivingPublicDialog setRightButton(String text, PublicDialogRightBtnCallBack callBack) {
        rightText = text;
        right = callBack;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The flag is set before super.show, which commits the fragment transaction
        // asynchronously, so it is already true before the dialog appears.
        isShow = true;
        super.show(manager, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(content);
        // A button is added only when its label is non-null, so with both labels null the dialog
        // has no buttons. The left button maps to negative and the right to positive, and a null
        // callback leaves a button that only dismisses.
        if (leftText != null) {
            builder.setNegativeButton(leftText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (left != null) {
                        left.leftButtnClick();
                    }
                }
            });
        }
        if (rightText != null) {
            builder.setPositiveButton(rightText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (right != null) {
                        right.rightButtonClick();
                    }
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the flag is cleared in onDestroyView, it also goes back to false when the host
        // screen tears the dialog down, not only after a button press or a cancel.
        isShow = false;
    }
}
