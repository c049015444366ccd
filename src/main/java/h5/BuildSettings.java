package h5;

import com.garvador.app.Tiiku.Duia.KJZC.BuildConfig;

/** The build's settings: its type ("debug" or "release") and the code of the environment it serves. */
public class BuildSettings {

    public static String buildType() {
        return BuildConfig.DEBUG ? "debug" : "release";
    }

    /** The production environment's code; this build names none, so this answers 0. */
    public static int environmentCode() {
        return 0;
    }
}
