package duia.living.sdk.core.view.control.publicdialogcallback;

/** The left button of a LivingPublicDialog. */
public interface PublicDialogLeftBtnCallBack {
    void leftButtnClick();
}
