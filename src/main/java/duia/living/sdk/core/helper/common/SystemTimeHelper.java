package duia.living.sdk.core.helper.common;

/** The clock the live room's timings are measured against. */
public class SystemTimeHelper {

    private static final SystemTimeHelper INSTANCE = new SystemTimeHelper();

    public static SystemTimeHelper getInstance() {
        return INSTANCE;
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
