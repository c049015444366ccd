/*
 * The forum server's endpoints (com.evdanix.kj.kjb.api.ApiClient, KjbApiClient, UrlBuilder): the
 * categories of a group (stubs/server-data/kjb/categories.tsv), topics and their counts
 * (topics.tsv), the replies to a user (replies.tsv), the user's info (told of new replies only
 * when there are replies to the user) and the topic page. A sent reply is kept in
 * memory: it shows on the topic page and lands among the replies to the topic's author; clearing
 * empties a user's replies. Each answer is {"state":0|1,"stateInfo":...,"resInfo":...}.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class KjbApi {

    private static final File DIR = new File(LocalServer.DATA, "kjb");
    /** Replies sent through the app: toUserId, topicId, userName, time, content (as in replies.tsv). */
    private static final List<String[]> SENT = new CopyOnWriteArrayList<>();
    private static final Set<String> CLEARED = ConcurrentHashMap.newKeySet();
    /** How many replies to each user the user has already been told of. */
    private static final Map<String, Integer> SEEN = new ConcurrentHashMap<>();

    static void register(LocalServer s) {
        s.route("/kjb/userInfo", r -> ok("{\"userId\":" + num(r, "userId") + ",\"isReceverReplyMe\":"
                + !replies("" + num(r, "userId")).isEmpty() + "}"));
        s.route("/kjb/requestCategories", r -> categories(num(r, "appType")));
        s.route("/kjb/categories", r -> categories(num(r, "groupId")));
        s.route("/kjb/checkNewReply", r -> {
            String user = "" + num(r, "userId");
            int all = replies(user).size();
            int count = all - SEEN.getOrDefault(user, 0);
            SEEN.put(user, all);
            return ok("{\"count\":" + Math.max(count, 0) + "}");
        });
        s.route("/kjb/myReplies", r -> {
            List<String[]> all = replies("" + num(r, "userId"));
            int size = Math.max(num(r, "pageSize"), 1);
            int from = (Math.max(num(r, "pageIndex"), 1) - 1) * size;
            StringBuilder json = new StringBuilder("[");
            for (int i = from; i < Math.min(from + size, all.size()); i++) {
                String[] f = all.get(i);
                String[] topic = topic(f[1]);
                json.append(json.length() > 1 ? "," : "").append("{\"topicId\":").append(f[1])
                        .append(",\"topicTitle\":").append(quote(topic == null ? "" : topic[4]))
                        .append(",\"userName\":").append(quote(f[2])).append(",\"time\":").append(quote(f[3]))
                        .append(",\"content\":").append(quote(f[4])).append("}");
            }
            return ok(json.append("]").toString());
        });
        s.route("/kjb/clearMyReplies", r -> {
            String user = "" + num(r, "userId");
            CLEARED.add(user);
            SENT.removeIf(f -> f[0].equals(user));
            return ok("{}");
        });
        s.route("/kjb/topic", r -> {
            String[] t = topic("" + num(r, "topicId"));
            return t == null ? fail("该帖子不存在") : ok("{\"topicId\":" + t[0] + ",\"title\":" + quote(t[4])
                    + ",\"content\":" + quote(t[5]) + ",\"no1PicUrl\":\"\"}");
        });
        s.route("/kjb/posts", r -> {
            String[] t = topic("" + num(r, "topicId"));
            return t == null ? fail("该帖子不存在") : ok("{\"topicId\":" + t[0] + ",\"zanNum\":" + t[2]
                    + ",\"collectNum\":" + t[3] + "}");
        });
        s.route("/kjb/sendReply", r -> {
            String[] t = topic("" + num(r, "topicId"));
            String content = r.param("content") == null ? "" : URLDecoder.decode(r.param("content"), "UTF-8").trim();
            if (num(r, "userId") <= 0) {
                return fail("请先登录");
            } else if (t == null) {
                return fail("该帖子不存在");
            } else if (content.isEmpty()) {
                return fail("内容不能为空");
            }
            SENT.add(new String[] {t[1], t[0], "用户" + num(r, "userId"),
                    new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()), content});
            return ok("{}");
        });
        s.route("/kjb/topicDetail", r -> {
            String[] t = topic("" + num(r, "topicId"));
            if (t == null) {
                return LocalServer.Response.notFound();
            }
            StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>")
                    .append(escape(t[4])).append("</h3><p>").append(escape(t[5])).append("</p>");
            for (String[] p : posts(t[0])) {
                html.append("<p><b>").append(escape(p[2])).append("</b>：").append(escape(p[4])).append("</p>");
            }
            return new LocalServer.Response(200, "text/html; charset=utf-8",
                    html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    /** The replies sent to a topic through the app. */
    private static List<String[]> posts(String topicId) {
        List<String[]> list = new ArrayList<>();
        for (String[] f : SENT) {
            if (f[1].equals(topicId)) {
                list.add(f);
            }
        }
        return list;
    }

    /** The replies to a user: shipped ones (unless cleared), then those sent through the app. */
    private static List<String[]> replies(String userId) throws IOException {
        List<String[]> list = new ArrayList<>();
        if (!CLEARED.contains(userId)) {
            for (String[] f : rows("replies.tsv")) {
                if (f[0].equals(userId)) {
                    list.add(f);
                }
            }
        }
        for (String[] f : SENT) {
            if (f[0].equals(userId)) {
                list.add(f);
            }
        }
        return list;
    }

    private static String[] topic(String id) throws IOException {
        for (String[] f : rows("topics.tsv")) {
            if (f[0].equals(id)) {
                return f;
            }
        }
        return null;
    }

    private static LocalServer.Response categories(int group) throws IOException {
        StringBuilder json = new StringBuilder("[");
        for (String[] f : rows("categories.tsv")) {
            if (f[0].equals("" + group)) {
                json.append(json.length() > 1 ? "," : "").append("{\"id\":").append(f[1]).append(",\"type\":")
                        .append(f[2]).append(",\"category\":").append(quote(f[3])).append("}");
            }
        }
        return ok(json.append("]").toString());
    }

    private static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(new File(DIR, file).toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static int num(LocalServer.Request r, String name) {
        String v = r.param(name);
        return v != null && v.matches("-?\\d+") ? Integer.parseInt(v) : 0;
    }

    private static LocalServer.Response ok(String resInfo) {
        return LocalServer.Response.json("{\"state\":0,\"stateInfo\":\"\",\"resInfo\":" + resInfo + "}");
    }

    private static LocalServer.Response fail(String info) {
        return LocalServer.Response.json("{\"state\":1,\"stateInfo\":" + quote(info) + "}");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
