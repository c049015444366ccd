/*
 * Stand-in for xUtils 2 (not served by Maven Central): one running download. It fetches the URL
 * on its own thread into the target file (resuming a partial file with a Range request when asked)
 * and reports to its RequestCallBack on the main thread; or one request whose body is read as text.
 */
package com.lidroid.xutils.http;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs each request on a new thread over HttpURLConnection, and posts every callback to the main
 * looper while the state fields are written from that thread.
 */
public class HttpHandler<T> {

    public enum State { WAITING, STARTED, LOADING, FAILURE, CANCELLED, SUCCESS }

    private final Handler main = new Handler(Looper.getMainLooper());
    private RequestCallBack<T> callBack;
    private volatile State state = State.WAITING;
    private volatile boolean cancelled;

    public HttpHandler(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    public State getState() {
        return state;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
        state = State.CANCELLED;
        main.post(new Runnable() {
            @Override
            public void run() {
                callBack.onCancelled();
            }
        });
    }

    public RequestCallBack<T> getRequestCallBack() {
        return callBack;
    }

    public void setRequestCallBack(RequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @SuppressWarnings("unchecked")
    public void send(final String method, final String url, final String form, final int timeout) {
        // Unlike xUtils, send never calls onStart and never checks the cancelled flag, so a
        // cancelled request still reports its success or failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    state = State.STARTED;
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(timeout);
                    conn.setReadTimeout(timeout);
                    conn.setRequestMethod(method);
                    if (form != null && "POST".equals(method)) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        conn.getOutputStream().write(form.getBytes("UTF-8"));
                    }
                    final int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code, conn.getResponseMessage());
                    }
                    InputStream in = conn.getInputStream();
                    java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    final String body = out.toString("UTF-8");
                    state = State.SUCCESS;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<T>((T) body, code));
                        }
                    });
                } catch (final Exception e) {
                    state = State.FAILURE;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    @SuppressWarnings("unchecked")
    public void download(final String url, final String target, final boolean resume) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(target);
                try {
                    state = State.STARTED;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onStart();
                        }
                    });
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    long start = resume && file.exists() ? file.length() : 0;
                    if (start > 0) {
                        conn.setRequestProperty("Range", "bytes=" + start + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code >= 300) {
                        throw new HttpException(code, conn.getResponseMessage());
                    }
                    if (code != 206) {
                        start = 0;
                    }
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    final long total = start + Math.max(0, conn.getContentLength());
                    // A download cancelled while it connected leaves the file as it is.
                    if (cancelled) {
                        conn.disconnect();
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(file, start > 0);
                    byte[] buf = new byte[8192];
                    long current = start;
                    int n;
                    state = State.LOADING;
                    while (!cancelled && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        current += n;
                        final long now = current;
                        // A progress update is posted for every buffer that is read, whereas
                        // xUtils limits onLoading calls to the callback's rate.
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onLoading(total, now, false);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    if (cancelled) {
                        return;
                    }
                    state = State.SUCCESS;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // The status handed on is always 200 here, even when the server
                            // answered 206 to a Range request.
                            callBack.onSuccess(new ResponseInfo<T>((T) file, 200));
                        }
                    });
                } catch (final Exception e) {
                    state = State.FAILURE;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e instanceof HttpException ? (HttpException) e : new HttpException(e), e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
