package com.evdanix.qbankbase.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/** The query of the CC video lookup for a question's analysis video. */
public class QbankParamEncoder {

    public static String encode(String videoId) {
        try {
            return "videoid=" + URLEncoder.encode(videoId == null ? "" : videoId, "UTF-8") + "&format=xml";
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
