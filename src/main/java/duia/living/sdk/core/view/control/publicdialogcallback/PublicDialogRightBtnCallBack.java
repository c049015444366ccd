package duia.living.sdk.core.view.control.publicdialogcallback;

/** The right button of a LivingPublicDialog. */
public interface PublicDialogRightBtnCallBack {
    void rightButtonClick();
}
