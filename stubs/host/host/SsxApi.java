/*
 * The ssx server's endpoints (duia.com.ssx.api.ApiClient): sign-in against the users it ships
 * (stubs/server-data/ssx/users.tsv), the VIP flags of a user (unpaid as shipped), a level's live
 * classes and push messages (living_<sku>.json, livingList_<sku>.json, pushMsg_<sku>.json), a
 * course's video and lecture lists (videoList_<courseId>.json, lectureList_<courseId>.json; the
 * lecture documents are static files under appLecture/), sign-up (new users are kept in memory,
 * not written to the file) and the forgotten-password check code, whose mails land in an outbox
 * (mailTo), the lecture videos of LeCloud (lecture.mp4, for each lecture the lists name), avatar uploads (kept in memory, shown at the next sign-in), consult clicks counted by
 * message, and the web pages of the messages, lectures and live rooms, made from the same data.
 * Each answer is {"state":0|1,"stateInfo":...,"resInfo":...}.
 */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
    private static final Map<String, byte[]> AVATARS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> CLICKS = new ConcurrentHashMap<>();
    private static final Random RANDOM = new Random();

    /** The last mail the server sent to an address (a check code or a new password), or null. */
    public static String mailTo(String email) {
        return OUTBOX.get(email);
    }

    static void register(LocalServer s) throws IOException {
        s.route("/ssx/login", r -> {
            String[] u = user(r.param("email"), null);
            if (u == null || !u[2].equals(r.param("password"))) {
                return fail("用户名或密码错误");
            }
            String picUrl = AVATARS.containsKey(u[0]) ? avatarUrl(u[0]) : u[5];
            return ok("{\"id\":" + u[0] + ",\"email\":" + quote(u[1]) + ",\"username\":" + quote(u[3])
                    + ",\"registDate\":" + quote(u[4]) + ",\"picUrl\":" + quote(picUrl) + "}");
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
        s.route("/ssx/uploadAvatar", r -> {
            String id = r.param("userId");
            if (user(null, id) == null || r.body.length == 0) {
                return fail("头像上传失败");
            }
            AVATARS.put(id, r.body);
            return ok("{\"picUrl\":" + quote(avatarUrl(id)) + "}");
        });
        s.route("/ssx/avatar", r -> {
            byte[] image = AVATARS.get(String.valueOf(r.param("userId")));
            return image == null ? LocalServer.Response.notFound() : new LocalServer.Response(200, "image/jpeg", image);
        });
        s.route("/ssx/consultClick", r -> ok("{\"clicks\":" + CLICKS.merge(String.valueOf(r.param("htmlId")), 1, Integer::sum) + "}"));
        s.route("/appLectureWap/lecture", SsxApi::lecturePage);
        // The pages of each level's messages and live rooms, by the ids in its data.
        for (String sku : new String[] {"8", "133"}) {
            for (JsonElement m : array("pushMsg_" + sku)) {
                String title = m.getAsJsonObject().get("title").getAsString();
                s.route("/appMsg/view/" + m.getAsJsonObject().get("id").getAsString(), r -> page(title, "<p>" + title + "，详情请关注示例学堂。</p>"));
            }
            for (JsonElement live : array("livingList_" + sku)) {
                JsonObject l = live.getAsJsonObject();
                s.route("/videoLive/go/" + l.get("id").getAsString(), r -> page(l.get("title").getAsString(),
                        "<p>主讲：" + l.get("teacherName").getAsString() + "</p><p>直播日期：" + l.get("liveDate").getAsString() + "</p>"));
            }
        }
    }

    private static String avatarUrl(String id) {
        return "http://api.ssx.example/ssx/avatar?userId=" + id;
    }

    /** A chapter's lecture page: its course, chapter and lectures, from the course's video list. */
    private static LocalServer.Response lecturePage(LocalServer.Request r) throws IOException {
        String course = String.valueOf(r.param("courseId"));
        File file = new File(DIR, "videoList_" + course + ".json");
        if (!course.matches("\\d+") || !file.exists()) {
            return LocalServer.Response.notFound();
        }
        JsonObject video = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement c : video.getAsJsonArray("chapters")) {
            JsonObject chapter = c.getAsJsonObject();
            if (chapter.get("id").getAsString().equals(r.param("chapterId"))) {
                StringBuilder body = new StringBuilder("<ul>");
                for (JsonElement lecture : chapter.getAsJsonArray("lectures")) {
                    body.append("<li>").append(lecture.getAsJsonObject().get("lectureName").getAsString()).append("</li>");
                }
                return page(video.getAsJsonObject("course").get("courseName").getAsString() + " " + chapter.get("chapterName").getAsString(),
                        body.append("</ul>").toString());
            }
        }
        return LocalServer.Response.notFound();
    }

    private static JsonArray array(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(DIR, name + ".json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static LocalServer.Response page(String title, String body) {
        return new LocalServer.Response(200, "text/html; charset=utf-8", ("<html><head><meta charset=\"utf-8\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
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
