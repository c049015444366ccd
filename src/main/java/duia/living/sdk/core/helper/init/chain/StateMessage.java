package duia.living.sdk.core.helper.init.chain;

/** The state a step of the player's start-up chain hands on. */
public class StateMessage {

    private int state;
    private String message;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
