/*
 * The newer question bank's practice lists on the local server: the exam points of the subject by
 * year (exam-points.json, three levels, each with its father; a level-2 point is practised as the
 * paper of its id), with the user's attempt at each level-2 point (its state, its share right),
 * the years and cities of the real and predicted papers (papers.json), and each user's wrong
 * questions (answered and not right in the last graded attempt that held them, kept in memory, with
 * their removal) and collected ones (those the answer screen marked), listed by paper type a page
 * at a time.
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
import java.util.TreeSet;

final class QbankListApi {

    /** user : title id, the questions taken out of the wrong set. */
    private static final java.util.Set<String> removed = new java.util.HashSet<>();

    private QbankListApi() {
    }

    static JsonArray data(String name) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(new File(LocalServer.DATA, "qbank/" + name).toPath()),
                StandardCharsets.UTF_8)).getAsJsonArray();
    }

    private static LocalServer.Response list(JsonArray as) {
        JsonObject o = new JsonObject();
        o.add("as", as);
        return LocalServer.Response.json(o.toString());
    }

    /** The user's last attempt (saved or submitted) at the paper, or null. */
    private static JsonObject lastAttempt(String user, String paperId) {
        JsonObject last = null;
        synchronized (QbankApi.class) {
            for (JsonObject a : QbankApi.attempts.values()) {
                if (a.get("u").getAsString().equals(user) && a.get("paperId").getAsString().equals(paperId)) {
                    last = a;
                }
            }
        }
        return last;
    }

    /** The points below father (of the year, -1 all), each with its children and the user's attempt. */
    private static JsonArray points(JsonArray all, String father, String year, String user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("father").getAsString().equals(father) && ("-1".equals(year) || p.get("year").getAsString().equals(year))) {
                JsonObject point = p.deepCopy();
                point.add("as", points(all, p.get("id").getAsString(), year, user));
                JsonObject attempt = lastAttempt(user, p.get("id").getAsString());
                if (attempt != null) {
                    int state = attempt.get("paperState").getAsInt();
                    point.addProperty("k", state);
                    point.add("i", attempt.get("userPaperId"));
                    if (state == 100) {
                        point.addProperty("h", Math.round(attempt.get("rightNumber").getAsInt() * 100.0 / attempt.get("titleSum").getAsInt()));
                    }
                }
                list.add(point);
            }
        }
        return list;
    }

    /** The distinct values of a field (years newest first, else in order) of the entries matching c. */
    private static JsonArray distinct(JsonArray all, String c, String field, String name, boolean descending) {
        TreeSet<Integer> seen = new TreeSet<>();
        JsonArray list = new JsonArray();
        for (JsonElement e : all) {
            JsonObject p = e.getAsJsonObject();
            if ((c == null || p.get("c").getAsString().equals(c)) && seen.add(p.get(field).getAsInt())) {
                JsonObject o = new JsonObject();
                o.add(name, p.get(field));
                if (!descending) {
                    o.add("name", p.get("cityName"));
                }
                list.add(o);
            }
        }
        if (descending) {
            list = new JsonArray();
            for (int year : seen.descendingSet()) {
                JsonObject o = new JsonObject();
                o.addProperty(name, year);
                list.add(o);
            }
        }
        return list;
    }

    /** The question with the paper's type and id. */
    private static JsonObject belonging(JsonObject title, JsonObject paper) {
        JsonObject t = title.deepCopy();
        t.add("paperType", paper.get("paperType"));
        t.add("belongPaperId", paper.get("paperId"));
        return t;
    }

    /** The user's wrong (c 6) or collected (c 7) questions of the "types" (all when none), page d of e (10), as one paper. */
    static JsonObject titles(LocalServer.Request r) throws IOException {
        String user = r.param("u");
        java.util.Map<String, JsonObject> found = new java.util.LinkedHashMap<>();
        synchronized (QbankApi.class) {
            if ("6".equals(r.param("c"))) {
                for (JsonObject a : QbankApi.attempts.values()) {
                    if (a.get("u").getAsString().equals(user) && a.get("paperState").getAsInt() == 100) {
                        for (JsonObject t : QbankApi.questions(a)) {
                            String id = t.get("titleId").getAsString();
                            boolean answered = t.has("userAnswers") && t.getAsJsonArray("userAnswers").size() > 0;
                            if (answered && t.get("userScore").getAsDouble() < t.get("titleScore").getAsDouble()) {
                                found.put(id, belonging(t, a));
                            } else if (answered) {
                                found.remove(id);
                            }
                        }
                    }
                }
                found.keySet().removeIf(id -> removed.contains(user + ":" + id));
            } else {
                for (String mark : new TreeSet<>(QbankApi.marks)) {
                    if (mark.startsWith("titlecollect:" + user + ":")) {
                        found.put(mark, null);
                    }
                }
            }
        }
        File[] papers = new File(LocalServer.DATA, "qbank").listFiles((dir, name) -> name.startsWith("base-paper-"));
        for (String mark : new java.util.ArrayList<>(found.keySet())) {
            for (File f : found.get(mark) == null ? papers : new File[0]) {
                JsonObject paper = new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonObject t : QbankApi.questions(paper)) {
                    if (mark.endsWith(":" + t.get("titleId").getAsString())) {
                        found.put(mark, belonging(t, paper));
                    }
                }
            }
        }
        java.util.List<String> types = java.util.Arrays.asList((r.param("types") == null ? "" : r.param("types")).split(","));
        found.values().removeIf(t -> !types.contains("") && !types.contains(t.get("paperType").getAsString()));
        java.util.List<JsonObject> all = new java.util.ArrayList<>(found.values());
        int size = r.param("e") == null ? 10 : Integer.parseInt(r.param("e"));
        int from = Math.min(all.size(), (Integer.parseInt(r.param("d")) - 1) * size);
        JsonArray page = new JsonArray();
        all.subList(from, Math.min(all.size(), from + size)).forEach(page::add);
        JsonObject group = new JsonObject();
        group.addProperty("titleGroupName", "");
        group.add("titles", page);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject paper = new JsonObject();
        paper.addProperty("paperId", r.param("c"));
        paper.addProperty("paperName", "6".equals(r.param("c")) ? "错题集" : "收藏夹");
        paper.addProperty("paperState", 100);
        paper.addProperty("titleSum", all.size());
        paper.add("titleGroups", groups);
        return paper;
    }

    static void register(LocalServer s) {
        s.route("/error/remove", r -> {
            synchronized (QbankApi.class) {
                removed.add(r.param("u") + ":" + r.param("f"));
            }
            return LocalServer.Response.json("{\"state\":0}");
        });
        s.route("/examPoint/years", r -> list(distinct(data("exam-points.json"), null, "year", "year", true)));
        s.route("/examPoint/list", r -> list(points(data("exam-points.json"), r.param("c"), r.param("d"), r.param("u"))));
        s.route("/paper/years", r -> list(distinct(data("papers.json"), r.param("c"), "d", "year", true)));
        s.route("/paper/cities", r -> list(distinct(data("papers.json"), r.param("c"), "e", "id", false)));
    }
}
