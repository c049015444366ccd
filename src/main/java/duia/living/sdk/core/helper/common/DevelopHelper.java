package duia.living.sdk.core.helper.common;

/** Addresses of the living SDK's backends (reached through the app's server setting). */
public class DevelopHelper {

    /** The class server: a class's quiz paper and quiz settings. */
    public static String apiketangURL() {
        return "http://ketang.living.example/ketang/";
    }

    /** The question bank server: a paper's questions and submitted answers. */
    public static String apiTikuURL() {
        return "http://tiku.living.example/tikuapi/";
    }
}
