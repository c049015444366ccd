package duia.living.sdk.core.view.control.living;

/** Result of loading the live quiz paper. */
public interface LivingACEQbankCallback {
    void onSuccess();

    void onError();

    void onException();
}
