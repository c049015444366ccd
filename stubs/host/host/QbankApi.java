/*
 * The question banks' backend on the local server. com.evdanix.qbank: papers from
 * stubs/server-data/qbank/paper-<id>.json, and the graded papers users submit, kept in memory for
 * the life of the JVM and read back (the user's paper by paper and user, its answers by id).
 * com.evdanix.qbankbase: the subjects (subjects.json, with each one's exam dates), the user's
 * results in a subject (summed from the papers the user submitted in it, with the exam date and
 * target score the user set there), the user's sync and the paper lists (papers.json: each paper or
 * chapter with its list type c and parent d, 0 at the top; a real or predicted paper with its year d
 * and city e, -1 asking for all), and the recite entries of the
 * knowledge points (recite.json) with the entries each user collected or remembered, kept in memory;
 * the papers to answer (base-paper-<id>.json), each user's saved attempts at them, and the attempts
 * the users submitted, graded here from the answers they hold (they count in the user's results),
 * the questions each user collected and asked about, with the CC lookup of an analysis video and
 * the video (the lectures' sample, ssx/lecture.mp4);
 * each submitted attempt's report, and a contest paper's rank page.
 */
package host;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

final class QbankApi {

    private static final Map<String, JsonObject> userPapers = new LinkedHashMap<>();
    private static final Map<String, JsonArray> answers = new LinkedHashMap<>();
    private static final Map<String, JsonObject> targets = new LinkedHashMap<>();
    /** "collect" or "remember" : user : entry id. */
    static final java.util.Set<String> marks = new java.util.HashSet<>();

    private QbankApi() {
    }

    private static JsonObject subjects() throws java.io.IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(LocalServer.DATA, "qbank/subjects.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The knowledge points of recite.json named in ids (comma-separated), in their order there. */
    private static java.util.List<JsonObject> recitePoints(String ids) throws java.io.IOException {
        java.util.List<String> wanted = java.util.Arrays.asList(ids.split(","));
        java.util.List<JsonObject> points = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : new JsonParser().parse(new String(Files.readAllBytes(
                new File(LocalServer.DATA, "qbank/recite.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
            if (wanted.contains(e.getAsJsonObject().get("aiPointId").getAsString())) {
                points.add(e.getAsJsonObject());
            }
        }
        return points;
    }

    /** A point's entries with the user's marks; only those the user marked so when kind is given. */
    private static JsonArray reciteEntries(JsonObject point, String user, String kind) {
        JsonArray list = new JsonArray();
        for (com.google.gson.JsonElement e : point.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            String id = entry.get("entryId").getAsString();
            boolean collected;
            boolean remembered;
            synchronized (QbankApi.class) {
                collected = marks.contains("collect:" + user + ":" + id);
                remembered = marks.contains("remember:" + user + ":" + id);
            }
            entry.add("examPointId", point.get("aiPointId"));
            entry.addProperty("whetherCollect", collected ? 1 : 0);
            entry.addProperty("whetherRember", remembered ? 1 : 0);
            if (kind == null || ("collect".equals(kind) ? collected : remembered)) {
                list.add(entry);
            }
        }
        return list;
    }

    /** The questions users asked about questions (u, titleId, question). */
    private static final java.util.List<Map<String, String>> asked = new java.util.ArrayList<>();
    /** User paper id : the attempt (with "u", its user). */
    static final Map<String, JsonObject> attempts = new LinkedHashMap<>();

    /** The user's attempt by its id, or the user's saved attempt of the paper, else the paper new. */
    private static JsonObject loadPaper(String key, String user) throws java.io.IOException {
        synchronized (QbankApi.class) {
            for (JsonObject a : attempts.values()) {
                if (a.get("u").getAsString().equals(user) && (a.get("userPaperId").getAsString().equals(key)
                        || a.get("paperId").getAsString().equals(key) && a.get("paperState").getAsInt() == 2)) {
                    return a;
                }
            }
        }
        JsonObject p = shippedPaper(key);
        if (p == null) {
            return new JsonObject();
        }
        p.addProperty("titleSum", questions(p).size());
        p.addProperty("paperState", 0);
        p.addProperty("usedTime", 0);
        p.addProperty("userPaperId", "");
        return p;
    }

    /** The shipped paper of that id (base-paper-<id>.json), or null. */
    private static JsonObject shippedPaper(String id) throws java.io.IOException {
        File f = new File(LocalServer.DATA, "qbank/base-paper-" + id + ".json");
        if (id == null || !id.matches("\\d+") || !f.isFile()) {
            return null;
        }
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The paper's questions, a composite's sub-questions each. */
    static java.util.List<JsonObject> questions(JsonObject paper) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement g : paper.getAsJsonArray("titleGroups")) {
            for (com.google.gson.JsonElement t : g.getAsJsonObject().getAsJsonArray("titles")) {
                JsonObject title = t.getAsJsonObject();
                if (title.has("dataTitles") && title.getAsJsonArray("dataTitles").size() > 0) {
                    for (com.google.gson.JsonElement sub : title.getAsJsonArray("dataTitles")) {
                        list.add(sub.getAsJsonObject());
                    }
                } else {
                    list.add(title);
                }
            }
        }
        return list;
    }

    private static java.util.List<String> answerTexts(JsonObject title, String field) {
        java.util.List<String> list = new java.util.ArrayList<>();
        if (title.has(field) && title.get(field).isJsonArray()) {
            for (com.google.gson.JsonElement a : title.getAsJsonArray(field)) {
                JsonObject o = a.getAsJsonObject();
                list.add(o.has("answer") && !o.get("answer").isJsonNull() ? o.get("answer").getAsString().trim() : "");
            }
        }
        return list;
    }

    /**
     * Grades the attempt against the shipped paper's keys and scores (a paper not shipped keeps the
     * ones it holds): a choice question is right with exactly its answers picked, a fill-in one
     * with every blank right, a subjective one (short answer, journal entries) scores what the
     * user gave it (0 up to its score; right at full marks). Sets each question's userScore, the paper's userScore, totalScore and
     * rightNumber, and state 100; returns the ids of the questions answered.
     */
    private static JsonArray grade(JsonObject paper) throws java.io.IOException {
        Map<String, JsonObject> keys = new java.util.HashMap<>();
        JsonObject shipped = shippedPaper(paper.get("paperId").getAsString());
        if (shipped != null) {
            for (JsonObject t : questions(shipped)) {
                keys.put(t.get("titleId").getAsString(), t);
            }
        }
        JsonArray answered = new JsonArray();
        double total = 0;
        double got = 0;
        int right = 0;
        for (JsonObject t : questions(paper)) {
            JsonObject key = keys.getOrDefault(t.get("titleId").getAsString(), t);
            double score = key.has("titleScore") ? key.get("titleScore").getAsDouble() : 0;
            java.util.List<String> user = answerTexts(t, "userAnswers");
            java.util.List<String> rightAnswers = answerTexts(key, "rightAnswers");
            int template = t.get("titleTemplate").getAsInt();
            double earned;
            boolean subjective = template == 8 || template == 5 || template == 6;
            if (subjective) {
                double given = t.has("userScore") ? t.get("userScore").getAsDouble() : -1;
                earned = given < 0 ? 0 : Math.min(given, score);
            } else if (template == 7) {
                earned = user.equals(rightAnswers) ? score : 0;
            } else {
                earned = new java.util.HashSet<>(user).equals(new java.util.HashSet<>(rightAnswers)) ? score : 0;
            }
            boolean done = user.stream().anyMatch(a -> !a.isEmpty()) || subjective && t.has("userScore") && t.get("userScore").getAsDouble() >= 0
                    || t.has("userFenluAnswers") && t.getAsJsonArray("userFenluAnswers").size() > 0;
            if (done) {
                answered.add(t.get("titleId"));
            }
            if (done && earned >= score) {
                right++;
            }
            t.addProperty("userScore", earned);
            total += score;
            got += earned;
        }
        paper.addProperty("totalScore", total);
        paper.addProperty("userScore", got);
        paper.addProperty("rightNumber", right);
        paper.addProperty("paperState", 100);
        return answered;
    }

    /** The CC ids of the analysis videos that the shipped papers' questions name. */
    private static java.util.Set<String> analysisVideos() throws java.io.IOException {
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (File f : new File(LocalServer.DATA, "qbank").listFiles((d, n) -> n.startsWith("base-paper-"))) {
            for (JsonObject t : questions(new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject())) {
                if (t.has("titleVideoAnalyze")) {
                    ids.add(t.get("titleVideoAnalyze").getAsString());
                }
            }
        }
        return ids;
    }

    static void register(LocalServer s) throws java.io.IOException {
        s.route("/paper/load", r -> LocalServer.Response.json(("6".equals(r.param("c")) || "7".equals(r.param("c")) ? QbankListApi.titles(r)
                : loadPaper(r.param("k"), r.param("u"))).toString()));
        for (String action : new String[] {"save", "submit"}) {
            s.route("/paper/" + action, r -> {
                JsonObject paper = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
                String user = r.param("u");
                synchronized (QbankApi.class) {
                    String id = paper.has("userPaperId") ? paper.get("userPaperId").getAsString() : "";
                    JsonObject kept = attempts.get(id);
                    if (id.isEmpty() || kept == null || !kept.get("u").getAsString().equals(user)) {
                        id = "u" + user + "-" + paper.get("paperId").getAsString() + "-" + (attempts.size() + 1);
                    } else if (kept.get("paperState").getAsInt() == 100) {
                        return new LocalServer.Response(409, "text/plain", "submitted".getBytes(StandardCharsets.UTF_8));
                    }
                    paper.addProperty("userPaperId", id);
                    paper.addProperty("u", user);
                    paper.addProperty("paperState", 2);
                    if ("submit".equals(action)) {
                        JsonArray answered = grade(paper);
                        JsonObject record = new JsonObject();
                        record.addProperty("id", id);
                        record.addProperty("userId", user);
                        record.add("subjectCode", new com.google.gson.JsonPrimitive(r.param("b") == null ? "0" : r.param("b")));
                        record.add("rightTitlesNumber", paper.get("rightNumber"));
                        userPapers.put("base:" + id, record);
                        answers.put(id, answered);
                    }
                    attempts.put(id, paper);
                }
                return LocalServer.Response.json(paper.toString());
            });
        }
        s.route("/title/collect", r -> {
            String key = "titlecollect:" + r.param("u") + ":" + r.param("titleId");
            synchronized (QbankApi.class) {
                if ("1".equals(r.param("type"))) {
                    marks.add(key);
                } else if ("0".equals(r.param("type"))) {
                    marks.remove(key);
                }
                return LocalServer.Response.json("{\"collect\":" + (marks.contains(key) ? 1 : 0) + "}");
            }
        });
        s.route("/title/question", r -> {
            synchronized (QbankApi.class) {
                asked.add(r.params);
            }
            return LocalServer.Response.json("{\"state\":0}");
        });
        s.route("/api/mobile", r -> {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><video>");
            if (analysisVideos().contains(r.param("videoid"))) {
                xml.append("<copy>http://union.bokecc.com/file/qbank/").append(r.param("videoid")).append(".mp4</copy>");
            }
            return new LocalServer.Response(200, "text/xml; charset=utf-8", xml.append("</video>").toString().getBytes(StandardCharsets.UTF_8));
        });
        // Each analysis video at the address the lookup gives: the sample video of the lectures.
        for (String video : analysisVideos()) {
            s.route("/file/qbank/" + video + ".mp4", r -> new LocalServer.Response(200, "video/mp4",
                    Files.readAllBytes(new File(LocalServer.DATA, "ssx/lecture.mp4").toPath())));
        }
        s.route("/qbank/paper", r -> {
            File f = new File(LocalServer.DATA, "qbank/paper-" + Integer.parseInt(r.param("paperId")) + ".json");
            return f.isFile() ? LocalServer.Response.json(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8))
                    : LocalServer.Response.json("{}");
        });
        s.route("/qbank/submit", r -> {
            JsonObject o = new JsonParser().parse(new String(r.body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject paper = o.getAsJsonObject("userPaper");
            synchronized (QbankApi.class) {
                userPapers.put(paper.get("paperId") + ":" + paper.get("userId"), paper);
                answers.put(oldBankAttempt(paper.get("paperId"), paper.get("id")), o.getAsJsonArray("answers"));
            }
            return LocalServer.Response.json("{\"state\":0}");
        });
        s.route("/qbank/userPaper", r -> {
            JsonObject paper;
            synchronized (QbankApi.class) {
                paper = userPapers.get(r.param("paperId") + ":" + r.param("userId"));
            }
            JsonObject o = new JsonObject();
            if (paper != null) {
                o.add("userPaper", paper);
            }
            return LocalServer.Response.json(o.toString());
        });
        s.route("/subject/list", r -> LocalServer.Response.json(subjects().toString()));
        s.route("/subject/statistics", r -> {
            int done = 0;
            int right = 0;
            synchronized (QbankApi.class) {
                for (JsonObject p : userPapers.values()) {
                    if (p.get("userId").getAsString().equals(r.param("u")) && p.get("subjectCode").getAsString().equals(r.param("b"))) {
                        done += answers.get(p.has("paperId") ? oldBankAttempt(p.get("paperId"), p.get("id")) : p.get("id").getAsString()).size();
                        right += p.get("rightTitlesNumber").getAsInt();
                    }
                }
            }
            JsonObject o = new JsonObject();
            for (com.google.gson.JsonElement e : subjects().getAsJsonArray("as")) {
                if (e.getAsJsonObject().get("subjectCode").getAsString().equals(r.param("b"))) {
                    o = e.getAsJsonObject().deepCopy();
                }
            }
            synchronized (QbankApi.class) {
                JsonObject t = targets.get(r.param("u") + ":" + r.param("b"));
                if (t != null) {
                    for (Map.Entry<String, com.google.gson.JsonElement> en : t.entrySet()) {
                        o.add(en.getKey(), en.getValue());
                    }
                }
            }
            o.addProperty("userTotalNum", done);
            o.addProperty("userCorrectRate", done == 0 ? 0 : right * 100.0 / done);
            return LocalServer.Response.json(o.toString());
        });
        s.route("/subject/target", r -> {
            synchronized (QbankApi.class) {
                JsonObject t = targets.computeIfAbsent(r.param("u") + ":" + r.param("b"), k -> new JsonObject());
                for (String field : new String[] {"userExamDate", "targetScore"}) {
                    if (r.param(field) != null) {
                        t.addProperty(field, Double.parseDouble(r.param(field)));
                    }
                }
            }
            return LocalServer.Response.json("{\"state\":0}");
        });
        s.route("/paper/list", r -> {
            JsonArray list = new JsonArray();
            for (com.google.gson.JsonElement e : new JsonParser().parse(new String(Files.readAllBytes(
                    new File(LocalServer.DATA, "qbank/papers.json").toPath()), StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("c").getAsString().equals(r.param("c")) && ("-1".equals(r.param("d")) || p.get("d").getAsString().equals(r.param("d")))
                        && (r.param("e") == null || "-1".equals(r.param("e")) || p.get("e").getAsString().equals(r.param("e")))) {
                    list.add(p);
                }
            }
            JsonObject o = new JsonObject();
            o.add("paperList", list);
            return LocalServer.Response.json(o.toString());
        });
        s.route("/recite/list", r -> {
            JsonObject o = new JsonObject();
            JsonArray points = new JsonArray();
            int collected = 0;
            int remembered = 0;
            for (JsonObject p : recitePoints(r.param("aiPointIds"))) {
                JsonObject point = new JsonObject();
                point.addProperty("pointName", p.get("pointName").getAsString());
                JsonArray entries = reciteEntries(p, r.param("u"), null);
                for (com.google.gson.JsonElement e : entries) {
                    collected += e.getAsJsonObject().get("whetherCollect").getAsInt();
                    remembered += e.getAsJsonObject().get("whetherRember").getAsInt();
                }
                point.add("reciteDetailList", entries);
                points.add(point);
            }
            o.addProperty("reciteCollectNum", collected);
            o.addProperty("reciteRemberNum", remembered);
            o.add("reciteEntryList", points);
            return LocalServer.Response.json(o.toString());
        });
        for (String kind : new String[] {"collect", "remember"}) {
            String upper = Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
            s.route("/recite/" + kind + "List", r -> {
                JsonArray list = new JsonArray();
                for (JsonObject p : recitePoints(r.param("aiPointIds"))) {
                    int n = reciteEntries(p, r.param("u"), kind).size();
                    if (n > 0) {
                        JsonObject item = new JsonObject();
                        item.add("threePointId", p.get("aiPointId"));
                        item.add("threePointName", p.get("pointName"));
                        item.addProperty("num", n);
                        list.add(item);
                    }
                }
                JsonObject o = new JsonObject();
                o.add("reciteCollectList", list);
                return LocalServer.Response.json(o.toString());
            });
            s.route("/recite/point" + upper + "List", r -> {
                JsonObject o = new JsonObject();
                o.add("reciteDetailList", reciteEntries(recitePoints(r.param("aiPointId")).get(0), r.param("u"), kind));
                return LocalServer.Response.json(o.toString());
            });
            s.route("/recite/" + kind, r -> {
                String key = kind + ":" + r.param("u") + ":" + r.param("lemmaId");
                synchronized (QbankApi.class) {
                    if ("1".equals(r.param("type"))) {
                        marks.add(key);
                    } else {
                        marks.remove(key);
                    }
                }
                return LocalServer.Response.json("{\"state\":0}");
            });
        }
        s.route("/sync", r -> LocalServer.Response.json("{\"state\":0}"));
        s.route("/qbank/userPaperAnswers", r -> {
            synchronized (QbankApi.class) {
                JsonArray a = answers.get(oldBankAttempt(r.param("paperId"), r.param("userPaperId")));
                return LocalServer.Response.json(a == null ? "[]" : a.toString());
            }
        });
    }

    /**
     * Where the old bank's answers are kept: its attempt ids are the device's own (each device
     * counts down from -1), so they are kept under paper and id.
     */
    private static String oldBankAttempt(Object paperId, Object userPaperId) {
        return paperId + ":" + userPaperId;
    }

    /**
     * The report of a graded attempt: its figures (questions right, wrong, score; its groups as
     * graded) and its report (paper, score, rate right, time used, and each knowledge point's
     * questions right). A question is right when answered (as grading found it) at full marks.
     */
    private static JsonObject report(JsonObject attempt) {
        int right = 0;
        int wrong = 0;
        java.util.List<JsonObject> questions = questions(attempt);
        Map<String, JsonObject> points = new LinkedHashMap<>();
        JsonArray answered;
        synchronized (QbankApi.class) {
            answered = answers.get(attempt.get("userPaperId").getAsString());
        }
        for (JsonObject t : questions) {
            boolean done = answered.contains(t.get("titleId"));
            boolean isRight = done && t.get("userScore").getAsDouble() >= (t.has("titleScore") ? t.get("titleScore").getAsDouble() : 0);
            right += isRight ? 1 : 0;
            wrong += done && !isRight ? 1 : 0;
            for (com.google.gson.JsonElement e : t.has("points") ? t.getAsJsonArray("points") : new JsonArray()) {
                JsonObject point = points.computeIfAbsent(e.getAsJsonObject().get("pointId").getAsString(), k -> {
                    JsonObject o = e.getAsJsonObject().deepCopy();
                    o.addProperty("titleNumber", 0);
                    o.addProperty("rightNumber", 0);
                    return o;
                });
                point.addProperty("titleNumber", point.get("titleNumber").getAsInt() + 1);
                point.addProperty("rightNumber", point.get("rightNumber").getAsInt() + (isRight ? 1 : 0));
            }
        }
        JsonObject statistic = new JsonObject();
        statistic.add("paperNumber", attempt.get("paperId"));
        statistic.add("userPaperNumber", attempt.get("userPaperId"));
        statistic.addProperty("titleSum", questions.size());
        statistic.addProperty("rightNumber", right);
        statistic.addProperty("wrongNumber", wrong);
        statistic.addProperty("scoreStatus", attempt.get("totalScore").getAsDouble() > 0 ? 1 : 0);
        statistic.add("g", attempt.get("userScore"));
        statistic.add("as", attempt.get("titleGroups"));
        JsonObject report = new JsonObject();
        report.add("paperName", attempt.get("paperName"));
        report.add("userScore", attempt.get("userScore"));
        report.add("totalScore", attempt.get("totalScore"));
        report.addProperty("correctRate", questions.isEmpty() ? 0 : right * 100 / questions.size());
        report.add("useTime", attempt.get("usedTime"));
        JsonArray list = new JsonArray();
        points.values().forEach(list::add);
        report.add("points", list);
        JsonObject o = new JsonObject();
        o.add("statistic", statistic);
        o.add("report", report);
        return o;
    }

    /** The reports of the submitted attempts, and a contest paper's rank page (each user's best score). */
    static void registerReports(LocalServer s) {
        s.route("/paper/report", r -> {
            JsonObject attempt;
            synchronized (QbankApi.class) {
                attempt = attempts.get(r.param("userPaperId"));
            }
            boolean mine = attempt != null && attempt.get("u").getAsString().equals(r.param("u")) && attempt.get("paperState").getAsInt() == 100;
            return LocalServer.Response.json(mine ? report(attempt).toString() : "{}");
        });
        s.route("/mock/rank", r -> {
            Map<String, Double> best = new LinkedHashMap<>();
            synchronized (QbankApi.class) {
                for (JsonObject a : attempts.values()) {
                    if (a.get("paperId").getAsString().equals(r.param("paperId")) && a.get("paperState").getAsInt() == 100) {
                        best.merge(a.get("u").getAsString(), a.get("userScore").getAsDouble(), Math::max);
                    }
                }
            }
            StringBuilder html = new StringBuilder("<html><body><h3>模考排行榜</h3><ol>");
            JsonArray ranks = new JsonArray();
            best.entrySet().stream().sorted((x, y) -> Double.compare(y.getValue(), x.getValue())).forEach(e -> {
                JsonObject rank = new JsonObject();
                rank.addProperty("rank", ranks.size() + 1);
                rank.addProperty("name", e.getKey().equals(r.param("u")) ? "我" : "学员" + e.getKey());
                rank.addProperty("score", e.getValue());
                ranks.add(rank);
                html.append("<li>").append(rank.get("name").getAsString()).append(" ").append(e.getValue()).append("分</li>");
            });
            JsonObject list = new JsonObject();
            list.add("bs", ranks);
            // The page hands its list to the app's share (the mockRankJs bridge).
            html.append("</ol><script>window.mockRankJs && mockRankJs.setMockListShareData('").append(list).append("');</script>");
            return new LocalServer.Response(200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }
}
