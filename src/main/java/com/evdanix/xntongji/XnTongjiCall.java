package com.evdanix.xntongji;

import android.content.Context;
import android.util.Log;

/** Study-time statistics: the start and end of watching a page, written to the log. */
public class XnTongjiCall {

    public static void startSee(Context context, Object... values) {
        Log.i("XnTongji", "startSee " + java.util.Arrays.toString(values));
    }

    public static void endSee(Context context, Object... values) {
        Log.i("XnTongji", "endSee " + java.util.Arrays.toString(values));
    }
}
