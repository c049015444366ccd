package com.evdanix.statistic.api;

import android.util.Log;

/** Submit statistics: each submitted paper, by the kind of paper (label), written to the log. */
public class PaperSubmitRecorder {

    public static void recordSubmit(int userId, String userPaperId, String label) {
        Log.i("PaperSubmit", userId + " " + userPaperId + " " + label);
    }
}
