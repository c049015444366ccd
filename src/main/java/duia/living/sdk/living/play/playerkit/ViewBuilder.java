package duia.living.sdk.living.play.playerkit;

import duia.living.sdk.core.base.BaseViewBuilder;

/** The live player's view builder (the player itself is not in the tree). */
public class ViewBuilder extends BaseViewBuilder {

    public ViewBuilder(ContainerControl containerControl) {
        super(containerControl);
    }
}
