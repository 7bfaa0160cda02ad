/*
 * Stand-in for the ad server's endpoints (net.prinevan.ad), served by StubServer: not the real service.
 * createSession lists the networks of stubs/data/ad_networks.txt, getAdvertising answers with the
 * house ad of stubs/data/house_ad.txt, whose image (and any other file in stubs/data/ads/) is served
 * under its file name. The report endpoints only answer OK: StubServer records every request.
 * Both files are read at each request. As a mediation server keeps a configuration per app, another
 * list or house ad (in the same formats) can be set for one app's sdkKey by a POST of it to
 * /adNetworks?sdkKey=KEY or /houseAd?sdkKey=KEY on this server.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AdEndpoints {

    private static final File DATA = new File("stubs/data");
    private static final File IMAGES = new File(DATA, "ads");
    private static final String OK = "{\"resultCode\":\"0\"}";
    private static final AtomicInteger NEXT_SESSION = new AtomicInteger(1);
    /** The sdkKey each session was opened with; getAdvertising answers other ids as expired (-100012). */
    private static final Map<String, String> SESSION_KEYS = new ConcurrentHashMap<>();
    /** Network lists and house ads set for one sdkKey, in the data files' formats. */
    private static final Map<String, String> NETWORKS = new ConcurrentHashMap<>();
    private static final Map<String, String> HOUSE_ADS = new ConcurrentHashMap<>();

    private AdEndpoints() {
    }

    static void register() {
        StubServer.register("application_createSession", AdEndpoints::createSession);
        StubServer.register("application_getAdvertising", AdEndpoints::getAdvertising);
        StubServer.register("application_requestAdNetwork", AdEndpoints::report);
        StubServer.register("application_clickAdNetwork", AdEndpoints::report);
        StubServer.register("application_clickAdvertising", AdEndpoints::report);
        StubServer.register("adNetworks", request -> configure(request, NETWORKS));
        StubServer.register("houseAd", request -> configure(request, HOUSE_ADS));
        File[] images = IMAGES.listFiles();
        if (images != null) {
            for (File image : images) {
                StubServer.register(image.getName(), request -> image(image));
            }
        }
    }

    /** application_createSession: a new session id, the refresh interval and the listed networks. */
    private static StubServer.Response createSession(StubServer.Request request) throws IOException {
        String sdkKey = field(request, "sdkKey");
        if (sdkKey.isEmpty()) {
            return json("{\"version\":\"9\",\"resultCode\":\"-1\"}");
        }
        String flushTime = "20";
        StringBuilder sdks = new StringBuilder();
        for (String line : read(NETWORKS, sdkKey, "ad_networks.txt").split("\n")) {
            String[] parts = line.trim().split("\\s+");
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            }
            if (parts[0].equals("flushTime")) {
                flushTime = parts[1];
                continue;
            }
            sdks.append(sdks.length() == 0 ? "" : ",")
                    .append("{\"sdkType\":\"").append(parts[0])
                    .append("\",\"sdkWeight\":\"").append(parts.length > 1 ? parts[1] : "0")
                    .append("\",\"sdkSyn\":\"0\",\"failJump\":\"").append(parts.length > 2 ? parts[2] : "0")
                    .append("\"}");
        }
        String sessionId = "local-" + NEXT_SESSION.getAndIncrement();
        SESSION_KEYS.put(sessionId, sdkKey);
        return json("{\"version\":\"9\",\"resultCode\":\"0\",\"sessionId\":\"" + sessionId
                + "\",\"flushTime\":\"" + flushTime + "\",\"sdks\":[" + sdks + "]}");
    }

    /** application_getAdvertising: the house ad, for a session this server opened. */
    private static StubServer.Response getAdvertising(StubServer.Request request) throws IOException {
        String sdkKey = SESSION_KEYS.get(field(request, "sessionId"));
        if (sdkKey == null) {
            return json("{\"resultCode\":\"-100012\"}");
        }
        Properties ad = new Properties();
        ad.load(new StringReader(read(HOUSE_ADS, sdkKey, "house_ad.txt")));
        StringBuilder body = new StringBuilder("{\"version\":\"9\",\"resultCode\":\"0\"");
        for (String key : new String[] {"advertisingId", "advertisingType", "href", "packageName", "iconUrl",
                "planId", "adText"}) {
            body.append(",\"").append(key).append("\":\"").append(escape(ad.getProperty(key, ""))).append('"');
        }
        return json(body.append('}').toString());
    }

    /** application_requestAdNetwork, application_clickAdNetwork, application_clickAdvertising. */
    private static StubServer.Response report(StubServer.Request request) {
        return json(OK);
    }

    /** /adNetworks?sdkKey=KEY, /houseAd?sdkKey=KEY: the body is used for that app from now on. */
    private static StubServer.Response configure(StubServer.Request request, Map<String, String> settings) {
        String query = request.query == null ? "" : request.query;
        if (!query.startsWith("sdkKey=") || !request.method.equals("POST")) {
            return new StubServer.Response(400, "text/plain", new byte[0]);
        }
        settings.put(URLDecoder.decode(query.substring("sdkKey=".length()), StandardCharsets.UTF_8), request.bodyText());
        return json(OK);
    }

    /** The text set for this sdkKey, else the data file's. */
    private static String read(Map<String, String> settings, String sdkKey, String dataFile) throws IOException {
        String text = settings.get(sdkKey);
        return text != null ? text : new String(Files.readAllBytes(new File(DATA, dataFile).toPath()), StandardCharsets.UTF_8);
    }

    /** A file from stubs/data/ads/, by its name. */
    private static StubServer.Response image(File image) throws IOException {
        String name = image.getName().toLowerCase();
        String type = name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png" : "image/jpeg";
        return new StubServer.Response(200, type, Files.readAllBytes(image.toPath()));
    }

    /** A string field of the request's JSON body, or "". */
    private static String field(StubServer.Request request, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"")
                .matcher(request.bodyText());
        return m.find() ? m.group(1) : "";
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private static StubServer.Response json(String body) {
        return StubServer.Response.text("application/json", body);
    }
}
