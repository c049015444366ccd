package duia.living.sdk.core.view.control.record;

/** Told when the replay quiz closes, and whether an answer was submitted. */
public interface RecordACEDismissCallback {
    void dismiss(boolean isSubmit);
}
