/*
 * The living SDK's server (com.evdanix.living_sdk.living.api.ServerApi, paths /app/* and
 * /chatApp/*): online sessions of a live room (started with a uuid, ended with it), watch time
 * kept per course and student, nicknames, comments, the lag-report button and the chat keywords
 * from stubs/server-data/living/living.properties. The VIP skus of a user are none (unpaid)
 * unless a test's own purchase() sets them.
 * Each answer is {"state":0|1,"stateInfo":...,"resInfo":...}.
 * The in-class quiz (duia.living.sdk, paths /ketang/* and /tikuapi/*): a class's paper and quiz
 * settings; a paper's questions (paper_<id>.json) with, per exam key, how many answered each
 * option, right and wrong, and the asking device's own answer; submitted answers are kept
 * (one per device and question) and the paper comes back counted ({"status":200,"data":...}).
 */
package host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class LivingApi {

    private static final Map<String, String[]> SESSIONS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> WATCHED = new ConcurrentHashMap<>();
    private static final Map<String, String> NICKNAMES = new ConcurrentHashMap<>();
    private static final Map<String, java.util.Set<Integer>> PURCHASES = new ConcurrentHashMap<>();

    /** A test's own purchase: the user holds the sku from now on. */
    public static void purchase(int userId, int sku) {
        PURCHASES.computeIfAbsent(String.valueOf(userId), k -> new java.util.TreeSet<>()).add(sku);
    }

    /** exam key "/" question id -> device -> answer. */
    private static final Map<String, Map<String, String>> QUIZ_ANSWERS = new ConcurrentHashMap<>();

    /** The answer a device gave to a quiz question under an exam key (e.g. "C_501"), or null. */
    public static String quizAnswer(String examKey, int titleId, String device) {
        Map<String, String> answers = QUIZ_ANSWERS.get(examKey + "/" + titleId);
        return answers == null ? null : answers.get(device);
    }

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
        s.route("/app/findVipSkusByUserId", r -> {
            java.util.Set<Integer> skus = PURCHASES.get(String.valueOf(r.param("id")));
            return ok(quote(skus == null ? "" : skus.toString().replace(" ", "")));
        });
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
        registerQuiz(s);
        s.route("/chatApp/getChatKeyWord", r -> {
            String words = setting("keywords." + r.param("type"));
            return words == null ? fail("no keywords") : ok(quote(words));
        });
    }

    private static void registerQuiz(LocalServer s) {
        s.route("/ketang/getQuizzes", r -> {
            String paper = setting("quiz.class." + r.param("classId"));
            return paper == null ? fail("no quiz") : ok("{\"paperId\":" + paper + "}");
        });
        s.route("/ketang/getQuizzesConfig", r -> {
            String on = setting("quiz.switch.sku." + r.param("skuId"));
            String sw = quote(on != null ? on : "0.0");
            return ok("{\"publicClassSwitch\":" + sw + ",\"systemClassSwitch\":" + sw + ",\"specialClassSwitch\":" + sw
                    + ",\"quizzTime\":" + setting("quiz.time") + "}");
        });
        s.route("/tikuapi/getQuestionList", r -> paper(r.param("a"), r.param("b"), r.param("d")));
        s.route("/tikuapi/submitAnswer", r -> {
            JsonObject a = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            String exam = a.get("examinationId").getAsString();
            String device = a.get("deviceId").getAsString();
            for (JsonElement q : a.getAsJsonArray("answerList")) {
                JsonObject question = q.getAsJsonObject();
                JsonArray given = question.getAsJsonArray("userAnswerList");
                if (given.size() == 0 || !given.get(0).getAsJsonObject().has("userAnswer")) {
                    continue;
                }
                QUIZ_ANSWERS.computeIfAbsent(exam + "/" + question.get("testQuestionId").getAsString(),
                        k -> new ConcurrentHashMap<>())
                        .putIfAbsent(device, given.get(0).getAsJsonObject().get("userAnswer").getAsString());
            }
            return paper(a.get("questionId").getAsString(), exam, device);
        });
    }

    private static LocalServer.Response paper(String paperId, String exam, String device) throws IOException {
        File file = new File(new File(LocalServer.DATA, "living"), "paper_" + paperId + ".json");
        if (paperId == null || !paperId.matches("\\d+") || !file.isFile()) {
            return LocalServer.Response.json("{\"status\":404,\"message\":\"no such paper\"}");
        }
        JsonObject paper = new JsonParser().parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
        for (JsonElement g : paper.getAsJsonArray("titleGroups")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("titles")) {
                JsonObject title = t.getAsJsonObject();
                Map<String, String> answers = QUIZ_ANSWERS.getOrDefault(exam + "/" + title.get("titleId").getAsString(),
                        new ConcurrentHashMap<>());
                String right = title.getAsJsonArray("rightAnswers").get(0).getAsJsonObject().get("answer").getAsString();
                int truePeople = 0;
                for (String answer : answers.values()) {
                    truePeople += answer.equals(right) ? 1 : 0;
                }
                title.addProperty("truePeople", truePeople);
                title.addProperty("falsePeople", answers.size() - truePeople);
                JsonArray options = title.getAsJsonArray("options");
                for (int i = 0; i < options.size(); i++) {
                    String letter = title.get("questionType").getAsInt() == 3 ? (i == 0 ? "对" : "错")
                            : String.valueOf((char) ('A' + i));
                    int chose = 0;
                    for (String answer : answers.values()) {
                        chose += answer.equals(letter) ? 1 : 0;
                    }
                    options.get(i).getAsJsonObject().addProperty("fallibility", chose);
                }
                if (answers.containsKey(device)) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("answer", answers.get(device));
                    JsonArray mine = new JsonArray();
                    mine.add(answer);
                    title.add("userAnswers", mine);
                }
            }
        }
        return LocalServer.Response.json("{\"status\":200,\"data\":" + paper + "}");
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
