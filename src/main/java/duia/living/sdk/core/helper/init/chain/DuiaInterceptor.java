package duia.living.sdk.core.helper.init.chain;

/** One step of the player's start-up chain; it hands on to the next through the chain. */
public interface DuiaInterceptor {

    interface DuiaChain {
        void proceed(StateMessage message);
    }

    void intercept(DuiaChain chain, StateMessage obj);
}
