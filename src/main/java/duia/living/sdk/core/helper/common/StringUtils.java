/*
 * Null-tolerant string helpers. Whitespace counts as content, so " " is not empty.
 */
package duia.living.sdk.core.helper.common;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** The text, or "" for null. */
    public static String subStrNull(String s) {
        return s == null ? "" : s;
    }
}
