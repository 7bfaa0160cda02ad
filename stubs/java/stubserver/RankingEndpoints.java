/*
 * Stand-in for the ranking server (a game's server) of com.lornelin.menuelib.rev1 RankingManager,
 * served by StubServer: not the real service. The apps it knows, "aid magic" a line, are read from
 * stubs/data/ranking_apps.txt; users and entries are kept in memory while the server runs.
 *   GetUser.php (form: uid)       "0,<name>" ("0," for a user with no name yet), "1,<message>" on error
 *   Entry.php (form: name, changeName, score, mode, aid, uid, culture, versionCode, c)
 *                                 keeps the entry when c = md5(versionCode + uid + culture + score + magic)
 *                                 and answers "0,<rank>"; otherwise "1,<message>", as GetUser.php does
 *   Look.php?aid=<aid>&uid=<uid>  the app's ranking page, best score first, the user's rows marked
 *   Look.php?uid=<uid>            the user's index page: the user's name and the apps with entries
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class RankingEndpoints {

    private static final File APPS = new File("stubs/data/ranking_apps.txt");

    private static final class Entry {
        final String aid;
        final String uid;
        final int score;
        final String culture;

        Entry(String aid, String uid, int score, String culture) {
            this.aid = aid;
            this.uid = uid;
            this.score = score;
            this.culture = culture;
        }
    }

    private static final Map<String, String> USER_NAMES = new HashMap<>();
    private static final List<Entry> ENTRIES = new ArrayList<>();

    private RankingEndpoints() {
    }

    static void register() {
        StubServer.register("GetUser.php", RankingEndpoints::getUser);
        StubServer.register("Entry.php", RankingEndpoints::entry);
        StubServer.register("Look.php", RankingEndpoints::look);
    }

    private static StubServer.Response getUser(StubServer.Request request) {
        String uid = StubServer.form(request.bodyText()).get("uid");
        if (uid == null || uid.isEmpty()) {
            return StubServer.Response.text("text/plain; charset=UTF-8", "1,no user id");
        }
        synchronized (ENTRIES) {
            String name = USER_NAMES.get(uid);
            return StubServer.Response.text("text/plain; charset=UTF-8", "0," + (name == null ? "" : name));
        }
    }

    private static StubServer.Response entry(StubServer.Request request) throws IOException {
        Map<String, String> form = StubServer.form(request.bodyText());
        String name = form.get("name");
        String aid = form.get("aid");
        String uid = form.get("uid");
        String culture = form.getOrDefault("culture", "");
        String versionCode = form.getOrDefault("versionCode", "");
        String magic = aid == null ? null : apps().get(aid);
        int score;
        try {
            score = Integer.parseInt(form.get("score"));
        } catch (NumberFormatException e) {
            return refuse("bad score");
        }
        if (magic == null) {
            return refuse("unknown app");
        }
        if (name == null || name.isEmpty() || uid == null || uid.isEmpty()) {
            return refuse("no name or user id");
        }
        if (!md5(versionCode + uid + culture + score + magic).equals(form.get("c"))) {
            return refuse("check value mismatch");
        }
        synchronized (ENTRIES) {
            if ("1".equals(form.get("changeName")) || !USER_NAMES.containsKey(uid)) {
                USER_NAMES.put(uid, name);
            }
            ENTRIES.add(new Entry(aid, uid, score, culture));
            int rank = 1;
            for (Entry e : ENTRIES) {
                if (e.aid.equals(aid) && e.score > score) {
                    rank++;
                }
            }
            return StubServer.Response.text("text/plain; charset=UTF-8", "0," + rank);
        }
    }

    private static StubServer.Response look(StubServer.Request request) {
        Map<String, String> query = StubServer.form(request.query == null ? "" : request.query);
        String aid = query.get("aid");
        String uid = query.getOrDefault("uid", "");
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>Ranking</title></head><body>\n");
        synchronized (ENTRIES) {
            String you = USER_NAMES.get(uid);
            html.append("<p>You: ").append(escape(you == null ? "(no name yet)" : you)).append("</p>\n");
            if (aid == null) {
                TreeSet<String> aids = new TreeSet<>();
                for (Entry e : ENTRIES) {
                    aids.add(e.aid);
                }
                html.append("<ul>\n");
                for (String a : aids) {
                    html.append("<li><a href=\"Look.php?aid=").append(escape(a)).append("&amp;uid=").append(escape(uid))
                            .append("\">").append(escape(a)).append("</a></li>\n");
                }
                html.append("</ul>\n");
            } else {
                List<Entry> ranking = new ArrayList<>();
                for (Entry e : ENTRIES) {
                    if (e.aid.equals(aid)) {
                        ranking.add(e);
                    }
                }
                ranking.sort((a, b) -> Integer.compare(b.score, a.score));
                html.append("<h1>Ranking ").append(escape(aid)).append("</h1>\n<table>\n");
                for (int i = 0; i < ranking.size(); i++) {
                    Entry e = ranking.get(i);
                    html.append(e.uid.equals(uid) ? "<tr class=\"you\">" : "<tr>")
                            .append("<td>").append(i + 1).append("</td><td>").append(escape(USER_NAMES.get(e.uid)))
                            .append("</td><td>").append(e.score).append("</td><td>").append(escape(e.culture))
                            .append("</td></tr>\n");
                }
                html.append("</table>\n");
            }
        }
        return StubServer.Response.text("text/html; charset=UTF-8", html.append("</body></html>\n").toString());
    }

    private static StubServer.Response refuse(String message) {
        return StubServer.Response.text("text/plain; charset=UTF-8", "1," + message);
    }

    private static Map<String, String> apps() throws IOException {
        Map<String, String> apps = new HashMap<>();
        for (String line : Files.readAllLines(APPS.toPath(), StandardCharsets.UTF_8)) {
            String[] fields = line.trim().split("\\s+");
            if (fields.length == 2 && !fields[0].startsWith("#")) {
                apps.put(fields[0], fields[1]);
            }
        }
        return apps;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
