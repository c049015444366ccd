/*
 * Stand-in for the LeCloud video SDK (a player service; can't be had here): init does nothing.
 */
package com.lecloud.common.cde;

import android.content.Context;

public class LeCloud {

    public static void init(Context context) {
    }
}
