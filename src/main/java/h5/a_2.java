package h5;

import com.garvador.app.Tiiku.Duia.KJZC.BuildConfig;

/** The build's settings: d() its type ("debug" or "release"), f() the code of the environment it serves. */
public class a_2 {

    /** The production environment's code; this build names none, so f() answers 0. */
    public static String d() {
        return BuildConfig.DEBUG ? "debug" : "release";
    }

    public static int f() {
        return 0;
    }
}
