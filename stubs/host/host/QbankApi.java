/*
 * The question bank's (com.evdanix.qbank) backend on the local server: papers from
 * stubs/server-data/qbank/paper-<id>.json, and the graded papers users submit, kept in memory for
 * the life of the JVM and read back (the user's paper by paper and user, its answers by id).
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

    private QbankApi() {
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
        s.route("/qbank/userPaperAnswers", r -> {
            synchronized (QbankApi.class) {
                JsonArray a = answers.get(r.param("userPaperId"));
                return LocalServer.Response.json(a == null ? "[]" : a.toString());
            }
        });
    }
}
