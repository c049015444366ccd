package duia.living.sdk.core.net.anytimeclassroomexamination;

/** A question bank answer: status 200 is success, with its data. */
public class BaseACEModel<T> {

    private int status;
    private String message;
    private T data;

    public int getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "BaseACEModel{status=" + status + ", message=" + message + "}";
    }
}
