/*
 * Sends the question bank's HTTP requests, with one public method per request type. Each public
 * method builds a path relative to HOST and passes it to call, along with a JSON body only for
 * submit. call runs the request on a new thread and always posts one Message to the handler, whose
 * what field is the request's code and whose obj is the reply text, or null. Replies therefore
 * arrive on the handler's looper, and callers tell them apart by what.
 */
package com.evdanix.qbank.question_bank.common;

import android.os.Handler;
import android.os.Message;

import com.evdanix.qbank.question_bank.bean.UserPaper;
import com.evdanix.qbank.question_bank.db.UserPaperAnswerDao;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The question bank's server calls. Each runs on its own thread and hands the reply body (a
 * String, null when the call failed) to the handler as a message whose what is the call's code.
 */
public class PaperHttpClient {

    public static final String HOST = "http://api.qbank.example/qbank/";
    /**
     * These codes come back as Message.what, so each must stay distinct for a handler to tell
     * replies apart.
     */
    public static final int LOAD_PAPER = 1;
    public static final int LOAD_USER_PAPER = 2;
    public static final int SYNC_ANSWERS = 3;
    public static final int SUBMIT = 4;
    public static final int FETCH_PAPER_DATA = 5;
    public static final int FETCH_USER_PAPER = 6;

    public void loadPaper(int paperId, int userId, Handler handler) {
        call(handler, LOAD_PAPER, "paper?paperId=" + paperId + "&userId=" + userId, null);
    }

    /**
     * The boolean is sent as "true" or "false" in the all parameter; for example paper 12, user 5
     * and true give "userPaper?paperId=12&userId=5&all=true".
     */
    public void loadUserPaper(int paperId, int userId, Handler handler, boolean all) {
        call(handler, LOAD_USER_PAPER, "userPaper?paperId=" + paperId + "&userId=" + userId + "&all=" + all, null);
    }

    public void syncUserPaperAnswers(int userPaperId, int paperId, Handler handler) {
        call(handler, SYNC_ANSWERS, "userPaperAnswers?userPaperId=" + userPaperId + "&paperId=" + paperId, null);
    }

    /** Sends the graded paper with its answers. */
    public void submitUserPaper(Handler handler, UserPaper userPaper) {
        Gson gson = new Gson();
        JsonObject body = new JsonObject();
        body.add("userPaper", gson.toJsonTree(userPaper));
        // Reads the attempt's answers from the local database on the calling thread, before the
        // network thread starts, and sends them ordered by id.
        body.add("answers", gson.toJsonTree(new UserPaperAnswerDao().selectUserAnswer(userPaper.getId())));
        call(handler, SUBMIT, "submit", body.toString());
    }

    public void fetchPaperData(int subjectId, int paperId, Handler handler) {
        call(handler, FETCH_PAPER_DATA, "paper?paperId=" + paperId + "&subjectId=" + subjectId, null);
    }

    public void fetchUserPaper(int paperId, int subjectId, Handler handler) {
        // Reads the user id from QbankConfig when this is called, so a value of 0 is sent when no
        // user was stored at init.
        call(handler, FETCH_USER_PAPER, "userPaper?paperId=" + paperId + "&subjectId=" + subjectId
                + "&userId=" + QbankConfig.getUserId(), null);
    }

    private void call(final Handler handler, final int what, final String path, final String body) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String reply = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(HOST + path).openConnection();
                    // With a body, setDoOutput makes HttpURLConnection send a POST; without one
                    // the request stays a GET.
                    if (body != null) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    // Only status 200 reads the body; any other status leaves reply null, just as
                    // a thrown exception does.
                    if (conn.getResponseCode() == 200) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream buf = new ByteArrayOutputStream();
                        byte[] b = new byte[4096];
                        // read returns -1 at end of stream, which ends the loop; each chunk of up
                        // to 4096 bytes is appended before decoding the whole buffer as UTF-8.
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                        reply = buf.toString("UTF-8");
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after both success and failure, so the handler always gets exactly one
                // message for each call.
                handler.sendMessage(Message.obtain(handler, what, reply));
            }
        }).start();
    }
}
