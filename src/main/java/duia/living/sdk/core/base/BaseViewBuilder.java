package duia.living.sdk.core.base;

/** Base of the live and replay players' view builders (the players themselves are not in the tree). */
public class BaseViewBuilder {
}
