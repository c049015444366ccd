/*
 * The ssx server's endpoints (duia.com.ssx.api.ApiClient): sign-in against the users it ships
 * (stubs/server-data/ssx/users.tsv), the VIP flags of a user (unpaid as shipped), a level's live
 * classes and push messages (living_<sku>.json, livingList_<sku>.json, pushMsg_<sku>.json), a
 * course's video and lecture lists (videoList_<courseId>.json, lectureList_<courseId>.json; the
 * lecture documents are static files under appLecture/), sign-up (new users are kept in memory,
 * not written to the file) and the forgotten-password check code, whose mails land in an outbox
 * (mailTo); and the lecture videos of LeCloud (lecture.mp4, for each lecture the lists name).
 * Each answer is {"state":0|1,"stateInfo":...,"resInfo":...}.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SsxApi {

    private static final File DIR = new File(LocalServer.DATA, "ssx");
    private static final List<String[]> REGISTERED = new CopyOnWriteArrayList<>();
    private static final Map<String, String> PASSWORDS = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /** The last mail the server sent to an address (a check code or a new password), or null. */
    public static String mailTo(String email) {
        return OUTBOX.get(email);
    }

    static void register(LocalServer s) {
        s.route("/ssx/login", r -> {
            String[] u = user(r.param("email"), null);
            if (u == null || !u[2].equals(r.param("password"))) {
                return fail("用户名或密码错误");
            }
            return ok("{\"id\":" + u[0] + ",\"email\":" + quote(u[1]) + ",\"username\":" + quote(u[3])
                    + ",\"registDate\":" + quote(u[4]) + ",\"picUrl\":" + quote(u[5]) + "}");
        });
        s.route("/ssx/checkVip", r -> {
            String[] u = user(null, r.param("userId"));
            return u == null ? fail("no such user") : ok("{\"primaryvip\":" + u[6] + ",\"middlevip\":" + u[7] + "}");
        });
        s.route("/ssx/livingInfo", r -> file("living_" + sku(r)));
        s.route("/ssx/livingList", r -> file("livingList_" + sku(r)));
        s.route("/ssx/pushMsg", r -> file("pushMsg_" + sku(r)));
        s.route("/ssx/register", r -> {
            String email = r.param("email");
            if (email == null || user(email, null) != null) {
                return fail("该邮箱已注册");
            }
            String id = "" + (2001 + REGISTERED.size());
            REGISTERED.add(new String[] {id, email, r.param("password"), r.param("username"),
                    new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "", "false", "false"});
            return ok("{\"id\":" + id + "}");
        });
        s.route("/ssx/resendEmail", r -> {
            String email = r.param("email");
            if (user(email, null) == null) {
                return fail("该邮箱未注册");
            }
            String code = "" + (100000 + RANDOM.nextInt(900000));
            CODES.put(email, code);
            OUTBOX.put(email, code);
            return ok("{}");
        });
        s.route("/ssx/verifyCheckCode", r -> {
            String email = r.param("email");
            String code = email == null ? null : CODES.get(email);
            if (code == null || !code.equals(r.param("code"))) {
                return fail("验证码错误");
            }
            CODES.remove(email);
            if ("1".equals(r.param("type"))) {
                String password = r.param("password");
                if (password == null || password.isEmpty()) {
                    password = "" + (10000000 + RANDOM.nextInt(90000000));
                    OUTBOX.put(email, password);
                }
                PASSWORDS.put(email, password);
            }
            return ok("{}");
        });
        s.route("/ssx/videoList", r -> course("videoList_", r));
        s.route("/ssx/lectureList", r -> course("lectureList_", r));
        // A LeCloud video (LeCloud stand-in): the sample file, for a lecture that a course list names.
        s.route("/lecloud/video", r -> {
            String lecture = "\"lsVideoId\": \"" + r.param("vu") + "\", \"lsUuId\": \"" + r.param("uu") + "\"";
            for (File list : DIR.listFiles((d, n) -> n.startsWith("videoList_"))) {
                if (new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).contains(lecture)) {
                    return new LocalServer.Response(200, "video/mp4", Files.readAllBytes(new File(DIR, "lecture.mp4").toPath()));
                }
            }
            return LocalServer.Response.notFound();
        });
    }

    private static String sku(LocalServer.Request r) {
        return "133".equals(r.param("sku")) ? "133" : "8";
    }

    /** A course's list file, or a failure for a course the server has none of. */
    private static LocalServer.Response course(String prefix, LocalServer.Request r) throws IOException {
        String id = String.valueOf(r.param("courseId"));
        return id.matches("\\d+") && new File(DIR, prefix + id + ".json").exists() ? file(prefix + id) : fail("no such course");
    }

    /** The user's fields (see users.tsv), by e-mail or by id; null when there is none. */
    private static String[] user(String email, String id) throws IOException {
        for (String line : Files.readAllLines(new File(DIR, "users.tsv").toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("#") || line.trim().isEmpty()) {
                continue;
            }
            String[] f = line.split("\t");
            if (f[1].equals(email) || f[0].equals(id)) {
                return withPassword(f);
            }
        }
        for (String[] f : REGISTERED) {
            if (f[1].equals(email) || f[0].equals(id)) {
                return withPassword(f.clone());
            }
        }
        return null;
    }

    /** A password reset through the check code replaces the shipped or registered one. */
    private static String[] withPassword(String[] f) {
        f[2] = PASSWORDS.getOrDefault(f[1], f[2]);
        return f;
    }

    private static LocalServer.Response file(String name) throws IOException {
        return ok(new String(Files.readAllBytes(new File(DIR, name + ".json").toPath()), StandardCharsets.UTF_8).trim());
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
}
