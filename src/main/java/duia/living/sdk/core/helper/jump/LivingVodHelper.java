package duia.living.sdk.core.helper.jump;

public class LivingVodHelper {

    /** Whether the action bits hold the flag (1 open class, 4 open replay, 512 VIP, 16384 system, 65536 special). */
    public static boolean containAction(int actionConfig, int action) {
        return (actionConfig & action) == action;
    }
}
