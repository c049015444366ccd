/*
 * Stand-in for the GenSee live SDK (a vendor player, not to be had): its shared flags for
 * playing on mobile data, per room key (isAllowMap) and the current choice (isAllow).
 */
package com.gensee.view;

import java.util.Map;

public class ConstantsUtils {

    @SuppressWarnings("rawtypes")
    public static Map isAllowMap;
    public static Boolean isAllow = Boolean.FALSE;
}
