package duia.living.sdk.core.view.control.record;

/** Result of loading the replay quiz paper. */
public interface RecordACEQbankCallback {
    void onSuccess();

    void onError();

    void onException();
}
