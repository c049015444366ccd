/*
 * The ssx server's endpoints (duia.com.ssx.api.ApiClient): sign-in against the users it ships
 * (stubs/server-data/ssx/users.tsv), the VIP flags of a user (unpaid as shipped), a level's live
 * classes and push messages (living_<sku>.json, livingList_<sku>.json, pushMsg_<sku>.json), a
 * course's video and lecture lists (videoList_<courseId>.json, lectureList_<courseId>.json; the
 * lecture documents are static files under appLecture/). Each answer is {"state":0|1,"stateInfo":...,"resInfo":...}.
 */
package host;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

class SsxApi {

    private static final File DIR = new File(LocalServer.DATA, "ssx");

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
        s.route("/ssx/videoList", r -> course("videoList_", r));
        s.route("/ssx/lectureList", r -> course("lectureList_", r));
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
                return f;
            }
        }
        return null;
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
