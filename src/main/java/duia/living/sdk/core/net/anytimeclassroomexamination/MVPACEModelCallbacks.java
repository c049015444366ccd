package duia.living.sdk.core.net.anytimeclassroomexamination;

/** Answer of a question bank request: data, a refusal from the server, or a failure. */
public interface MVPACEModelCallbacks<T> {
    void onSuccess(T data);

    void onException(BaseACEModel model);

    void onError(Throwable e);
}
