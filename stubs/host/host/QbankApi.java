/*
 * The question banks' backend on the local server. com.evdanix.qbank: papers from
 * stubs/server-data/qbank/paper-<id>.json, and the graded papers users submit, kept in memory for
 * the life of the JVM and read back (the user's paper by paper and user, its answers by id).
 * com.evdanix.qbankbase: the subjects (subjects.json, with each one's exam dates), the user's
 * results in a subject (summed from the papers the user submitted in it, with the exam date and
 * target score the user set there), the user's sync and the paper lists (papers.json: each paper or
 * chapter with its list type c and parent d, 0 at the top).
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

    private QbankApi() {
    }

    private static JsonObject subjects() throws java.io.IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(LocalServer.DATA, "qbank/subjects.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void register(LocalServer s) {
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
                answers.put(paper.get("id").getAsString(), o.getAsJsonArray("answers"));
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
                        done += answers.get(p.get("id").getAsString()).size();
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
                if (p.get("c").getAsString().equals(r.param("c")) && p.get("d").getAsString().equals(r.param("d"))) {
                    list.add(p);
                }
            }
            JsonObject o = new JsonObject();
            o.add("paperList", list);
            return LocalServer.Response.json(o.toString());
        });
        s.route("/sync", r -> LocalServer.Response.json("{\"state\":0}"));
        s.route("/qbank/userPaperAnswers", r -> {
            synchronized (QbankApi.class) {
                JsonArray a = answers.get(r.param("userPaperId"));
                return LocalServer.Response.json(a == null ? "[]" : a.toString());
            }
        });
    }
}
