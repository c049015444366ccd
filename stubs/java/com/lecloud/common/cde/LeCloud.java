/*
 * Stand-in for the LeCloud video SDK (a player service; can't be had here): init does nothing;
 * a video (user unique id uu, video unique id vu) plays and downloads from one address, which the
 * server setting sends to the local server. A plain VideoView plays it.
 */
package com.lecloud.common.cde;

import android.content.Context;
import android.net.Uri;

public class LeCloud {

    public static void init(Context context) {
    }

    /** The address of a video's file. */
    public static String getVideoUrl(String uu, String vu) {
        return "http://video.lecloud.example/lecloud/video?uu=" + Uri.encode(uu) + "&vu=" + Uri.encode(vu);
    }
}
