/*
 * The living SDK's server (com.evdanix.living_sdk.living.api.ServerApi, paths /app/* and
 * /chatApp/*): online sessions of a live room (started with a uuid, ended with it), watch time
 * kept per course and student, nicknames, comments, the lag-report button and the chat keywords
 * from stubs/server-data/living/living.properties. The VIP skus of a user are none (unpaid).
 * Each answer is {"state":0|1,"stateInfo":...,"resInfo":...}.
 */
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LivingApi {

    private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> WATCHED = new ConcurrentHashMap<>();
    private static final Map<String, String> NICKNAMES = new ConcurrentHashMap<>();

    /** A session as "userId liveId open|ended", or null when the server never started it. */
    public static String session(String uuid) {
        String[] s = SESSIONS.get(uuid);
        return s == null ? null : String.join(" ", s);
    }

    /** The seconds of live class a student watched in a course, as reported by saveTake. */
    public static Integer watched(String courseId, String studentId) {
        return WATCHED.get(courseId + "/" + studentId);
    }

    static void register(LocalServer s) {
        s.route("/app/liveOnlineStart", r -> ok(quote(start(r))));
        s.route("/app/liveOnlineStartNew", r -> {
            String uuid = start(r);
            return ok(quote("{\"nickname\":" + quote(nickname(r.param("userId"))) + ",\"uuid\":" + quote(uuid)
                    + ",\"status\":1}"));
        });
        s.route("/app/liveOnlineEnd", r -> {
            String[] session = SESSIONS.get(String.valueOf(r.param("uuid")));
            if (session == null || !session[0].equals(r.param("userId")) || session[2].equals("ended")) {
                return fail("no such session");
            }
            session[2] = "ended";
            return ok("\"\"");
        });
        s.route("/app/saveTake", r -> {
            WATCHED.merge(r.param("courseId") + "/" + r.param("studentId"), Integer.parseInt(r.param("useSecond")),
                    Integer::sum);
            return ok("\"\"");
        });
        s.route("/app/getLiveNickName", r -> ok(quote(nickname(r.param("userId")))));
        s.route("/app/getLiveNickNameOld", r -> {
            NICKNAMES.put(String.valueOf(r.param("userId")), String.valueOf(r.param("nickname")));
            return ok("\"\"");
        });
        s.route("/app/changeLiveNickname", r -> {
            String[] session = SESSIONS.get(String.valueOf(r.param("uuid")));
            return session == null ? fail("no such session") : ok(quote(nickname(session[0])));
        });
        s.route("/app/pushLiveCommentNew", r -> r.param("liveId") == null ? fail("no live") : ok("\"\""));
        s.route("/app/findVipSkusByUserId", r -> ok("\"\""));
        s.route("/app/stuckButtonShow", r -> {
            String sku = r.param("skuId");
            String qq = setting(sku != null ? "stuck.sku." + sku : "stuck.class." + r.param("classID"));
            return ok(quote(qq != null ? qq : "0"));
        });
        s.route("/app/contactButlerButtonClick", r -> ok(quote(String.valueOf(setting("stuck.class." + r.param("classID"))))));
        s.route("/app/watchTeacherCourse", r -> {
            String has = setting("teacher." + r.param("teacherId"));
            return ok(quote(has != null ? has : "0"));
        });
        s.route("/chatApp/getChatKeyWord", r -> {
            String words = setting("keywords." + r.param("type"));
            return words == null ? fail("no keywords") : ok(quote(words));
        });
    }

    private static String start(LocalServer.Request r) {
        String uuid = UUID.randomUUID().toString();
        SESSIONS.put(uuid, new String[] {String.valueOf(r.param("userId")), String.valueOf(r.param("liveId")), "open"});
        return uuid;
    }

    private static String nickname(String userId) {
        String name = NICKNAMES.get(String.valueOf(userId));
        return name != null ? name : "学员" + userId;
    }

    private static String setting(String key) throws IOException {
        Properties p = new Properties();
        try (InputStreamReader in = new InputStreamReader(
                new FileInputStream(new File(new File(LocalServer.DATA, "living"), "living.properties")),
                StandardCharsets.UTF_8)) {
            p.load(in);
        }
        return p.getProperty(key);
    }

    private static LocalServer.Response ok(String resInfo) {
        return LocalServer.Response.json("{\"state\":0,\"stateInfo\":\"ok\",\"resInfo\":" + resInfo + "}");
    }

    private static LocalServer.Response fail(String info) {
        return LocalServer.Response.json("{\"state\":1,\"stateInfo\":" + quote(info) + ",\"resInfo\":\"\"}");
    }

    private static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
