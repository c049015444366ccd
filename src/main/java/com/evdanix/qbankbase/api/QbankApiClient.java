/*
 * Fetches the CC video service's XML answer for a path and gathers the text of each <copy> element
 * into a CCVideoDataXml, in document order. The Observable from request is cold, so the connection
 * opens only when it is subscribed, on whatever scheduler the caller picks.
 */
package com.evdanix.qbankbase.api;

import android.util.Xml;

import com.evdanix.qbankbase.bean.CCVideoDataXml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/** The CC video service's lookup of a video's playable copies (an XML answer of <copy> addresses). */
public class QbankApiClient {

    public static final String HOST = "http://spark.bokecc.com/";

    private static final QbankApiClient instance = new QbankApiClient();

    public static QbankApiClient getClient() {
        return instance;
    }

    public Observable<CCVideoDataXml> request(final String path) {
        return Observable.fromCallable(new Callable<CCVideoDataXml>() {
            @Override
            public CCVideoDataXml call() throws Exception {
                HttpURLConnection conn = (HttpURLConnection) new URL(HOST + path).openConnection();
                CCVideoDataXml data = new CCVideoDataXml();
                // The stream is closed even when parsing throws, and the exception then reaches
                // the subscriber through onError.
                try (InputStream in = conn.getInputStream()) {
                    XmlPullParser parser = Xml.newPullParser();
                    parser.setInput(in, "UTF-8");
                    for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                        if (e == XmlPullParser.START_TAG && "copy".equals(parser.getName())) {
                            // An answer with no <copy> element gives an empty list, never null.
                            data.getList().add(new CCVideoDataXml.Copy(parser.nextText()));
                        }
                    }
                }
                return data;
            }
        });
    }
}
