package duia.living.sdk.core.base;

/**
 * Base of the live and replay players' view builders (the players themselves are not in the
 * tree): it gives access to the player's control layer.
 */
public class BaseViewBuilder {

    /** The player's control layer over the video. */
    public interface ContainerControl {
        /** Hides the player's controls. */
        void setLivingControlHide();
    }

    private final ContainerControl containerControl;

    public BaseViewBuilder(ContainerControl containerControl) {
        this.containerControl = containerControl;
    }

    public ContainerControl getContainerControl() {
        return containerControl;
    }
}
