/*
 * The Tiiku part's backends on the local server: the Duia account service (/portal/mRegist,
 * /portal/mLogin, /portal/lecture/mPlay) that UserSignActivity uses through DuiaUserCenter, and the
 * question bank's own web services (/restlet/...: accounts, VIP, video counts, monthly video time,
 * the videos the server holds, from stubs/server-data/tiiku/videos.tsv). Accounts are kept in
 * memory for the life of the JVM; VIP and trial answers are unpaid.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

final class TiikuApi {

    private static final Map<String, String> passwords = new LinkedHashMap<>();
    private static final Map<String, Integer> ids = new LinkedHashMap<>();
    private static final Map<String, int[]> videoCounts = new LinkedHashMap<>();
    private static final Map<String, Integer> playSeconds = new LinkedHashMap<>();

    private TiikuApi() {
    }

    /** The new user's id, or -1 when the name is taken or empty. */
    private static synchronized int register(String name, String password) {
        if (name == null || name.isEmpty() || password == null || passwords.containsKey(name)) {
            return -1;
        }
        passwords.put(name, password);
        ids.put(name, ids.size() + 1);
        return ids.get(name);
    }

    /** The user's id, or -1 when the password does not match. */
    private static synchronized int login(String name, String password) {
        return password != null && password.equals(passwords.get(name)) ? ids.get(name) : -1;
    }

    private static String user(int id, String name) {
        return "{\"s\":true,\"m\":\"\",\"obj\":{\"id\":" + id + ",\"userImg\":\"\",\"username\":\"" + name.replace("\"", "") + "\"}}";
    }

    private static String refused(String message) {
        return "{\"s\":false,\"m\":\"" + message + "\",\"obj\":null}";
    }

    /** The row of videos.tsv (ccId, hashed id, DVD path, slide course) whose column holds value; null when none. */
    private static String[] video(int column, String value) throws IOException {
        for (String line : Files.readAllLines(new File(new File(LocalServer.DATA, "tiiku"), "videos.tsv").toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (!line.startsWith("#") && f.length == 4 && f[column].equals(value)) {
                return f;
            }
        }
        return null;
    }

    /** The given column of the video whose key column holds the request's param, or "" when the server has no such video. */
    private static LocalServer.Response videoField(LocalServer.Request r, String param, int key, int column) throws IOException {
        String[] f = video(key, String.valueOf(r.param(param)));
        return LocalServer.Response.text(f == null ? "" : f[column]);
    }

    private static synchronized int[] counts(String vid) {
        return videoCounts.computeIfAbsent(vid, v -> new int[3]);
    }

    static void register(LocalServer s) {
        s.route("/portal/mRegist", r -> {
            int id = register(r.param("email"), r.param("password"));
            return LocalServer.Response.json(id == -1 ? refused("该邮箱已注册") : user(id, r.param("email")));
        });
        s.route("/portal/mLogin", r -> {
            int id = login(r.param("email"), r.param("password"));
            return LocalServer.Response.json(id == -1 ? refused("邮箱或密码错误") : user(id, r.param("email")));
        });
        s.route("/portal/lecture/mPlay", r -> {
            counts(r.param("ccid"))[0]++;
            return LocalServer.Response.json("{\"s\":true}");
        });
        s.route("/restlet/user/signUp", r -> LocalServer.Response.text("" + register(r.param("userId"), r.param("psw"))));
        s.route("/restlet/user/signIn", r -> LocalServer.Response.text("" + login(r.param("userId"), r.param("psw"))));
        s.route("/restlet/purchase/addMoreDate", r -> LocalServer.Response.text("false"));
        s.route("/restlet/purchase/expiredDayCount", r -> LocalServer.Response.text("0"));
        s.route("/restlet/video/isFree", r -> LocalServer.Response.text("false"));
        s.route("/restlet/video/dvdPath", r -> videoField(r, "ccId", 0, 2));
        s.route("/restlet/video/ccId", r -> videoField(r, "id", 1, 0));
        s.route("/restlet/video/course", r -> videoField(r, "vid", 0, 3));
        s.route("/restlet/video/count", r -> {
            int[] c = counts(r.param("vid"));
            return LocalServer.Response.text(c[0] + "," + c[1] + "," + c[2]);
        });
        s.route("/restlet/video/play", r -> {
            counts(r.param("vid"))[0]++;
            return LocalServer.Response.text("true");
        });
        s.route("/restlet/video/like", r -> {
            counts(r.param("vid"))[1]++;
            return LocalServer.Response.text("true");
        });
        s.route("/restlet/video/dislike", r -> {
            counts(r.param("vid"))[2]++;
            return LocalServer.Response.text("true");
        });
        // A download is granted for a video the server holds.
        s.route("/restlet/video/download", r -> LocalServer.Response.text("" + (video(0, String.valueOf(r.param("vid"))) != null)));
        // The client reads the server's clock from the Date header; the body gives it in ms.
        s.route("/restlet/time", r -> LocalServer.Response.text("" + System.currentTimeMillis()));
        s.route("/restlet/time/record", r -> {
            String key = r.param("userIndex") + "/" + r.param("categoryId") + "/" + r.param("yearMonth");
            synchronized (playSeconds) {
                playSeconds.merge(key, Integer.parseInt(r.param("seconds")), Integer::sum);
            }
            return LocalServer.Response.text("true");
        });
        s.route("/restlet/time/total", r -> {
            String key = r.param("userIndex") + "/" + r.param("categoryId") + "/" + r.param("yearMonth");
            synchronized (playSeconds) {
                return LocalServer.Response.text("" + playSeconds.getOrDefault(key, 0));
            }
        });
    }
}
