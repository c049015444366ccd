/*
 * Reaches the question-bank server: call opens an HttpURLConnection to HOST plus a path on an
 * RxJava io thread, reads the whole answer, parses it with Gson into the given Type and delivers
 * it on the Android main thread. get ties that stream to an owner's lifecycle and hands the result
 * to a ResponseObserver, so request, requestStatistics and saveTarget differ only in their paths.
 * query is the shared path builder that the presenters also use.
 */
package com.evdanix.qbankbase.manager;

import com.evdanix.qbankbase.bean.ASList;
import com.evdanix.qbankbase.bean.Subject;
import com.evdanix.qbankbase.bean.UserSubjectStatistics;
import com.evdanix.qbankbase.net.ResponseObserver;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle2.LifecycleProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/** The sku's subjects and the user's subject statistics, from the question-bank server. */
public class SubjectListRequest {

    public static final String HOST = "http://api.qbankbase.example/";

    /** The sku's subjects (with the user's or subject's id and a type, as the server reads them). */
    public void request(LifecycleProvider<?> owner, int skuCode, int id, int type, ResponseObserver<ASList<Subject>> observer) {
        get(owner, "subject/list?a=" + skuCode + "&b=" + id + "&c=" + type, new TypeToken<ASList<Subject>>() {
        }.getType(), observer);
    }

    public void requestStatistics(LifecycleProvider<?> owner, int skuCode, int subjectCode, ResponseObserver<UserSubjectStatistics> observer) {
        get(owner, "subject/statistics?a=" + skuCode + "&b=" + subjectCode + "&u=" + QbankUserInfo.getUserId(),
                UserSubjectStatistics.class, observer);
    }

    /** Stores the user's exam date (ms) or target score in the subject; the answer is {"state":0}. */
    public void saveTarget(LifecycleProvider<?> owner, String field, String value, ResponseObserver<Object> observer) {
        // The sku and subject are read from the shared user info at call time, so the target goes
        // to whichever subject is current; field and value are put into the query as given.
        QbankUserInfo info = QbankUserInfo.getInstance();
        get(owner, "subject/target?a=" + info.getSkuCode() + "&b=" + info.getSubjectCode() + "&u=" + QbankUserInfo.getUserId()
                + "&" + field + "=" + value, Object.class, observer);
    }

    /** The path with the request's values (and the user) as its query. */
    public static String query(String path, java.util.Map<String, Object> params) {
        // Example: "recite/collect" with a LinkedHashMap of lemmaId=5, type=1 gives
        // "recite/collect?lemmaId=5&type=1&u=" followed by the user id; an empty map gives just
        // "path?u=" and the id.
        StringBuilder b = new StringBuilder(path).append('?');
        try {
            for (java.util.Map.Entry<String, Object> e : params.entrySet()) {
                // Values pass through String.valueOf and are URL-encoded in UTF-8, so a null
                // becomes "null"; keys go in as they are, and the last trailing & is taken up by
                // the u pair.
                b.append(e.getKey()).append('=').append(java.net.URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8")).append('&');
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this only turns a checked exception into
            // an unchecked one.
            throw new IllegalStateException(e);
        }
        return b.append("u=").append(QbankUserInfo.getUserId()).toString();
    }

    public <T> void get(LifecycleProvider<?> owner, final String path, final Type type, ResponseObserver<T> observer) {
        // bindToLifecycle disposes the subscription when the owner's lifecycle ends, so the
        // observer is not called after that.
        SubjectListRequest.<T>call(path, null, type)
                .compose(owner.<T>bindToLifecycle())
                .subscribe(observer);
    }

    /** The server's answer to the path (a POST of the JSON body when one is given), on the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> Observable<T> call(final String path, final String body, final Type type) {
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws IOException {
                HttpURLConnection conn = (HttpURLConnection) new URL(HOST + path).openConnection();
                if (body != null) {
                    // Setting doOutput and writing to the output stream makes HttpURLConnection
                    // send a POST instead of a GET.
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    conn.getOutputStream().write(body.getBytes("UTF-8"));
                }
                // Any status other than 200 reaches the subscriber as an error; through
                // ResponseObserver a 500 becomes onError(-1, "HTTP 500", null).
                if (conn.getResponseCode() != 200) {
                    throw new IOException("HTTP " + conn.getResponseCode());
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                in.close();
                // The cast is unchecked, so the caller's Type must match T.
                return (T) new Gson().fromJson(buf.toString("UTF-8"), type);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
