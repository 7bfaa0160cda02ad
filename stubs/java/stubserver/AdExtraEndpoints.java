/*
 * Stand-in for the ad server's banner, icon, push, log and install endpoints (net.prinevan.ad's
 * AdBannerLayoutView, AdIconLayoutView, PushAdManager, BIInterface and CVRReceiver), served by
 * StubServer: not the real service. The ad groups and the images they name come from
 * stubs/data/ad_extra.json; each image is a plain PNG of the size and colour given there.
 */
package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves the banner, icon, push, log and install endpoints from one JSON file, which is read and
 * parsed when register runs. Handlers that look up a group parse the request body as JSON, where a
 * body that is not JSON counts as an empty object. They pick a group from adGroups by popupType or
 * adGroupId and answer resultCode "0" with the group's parts, or "-1" when no group fits. The log
 * and install handlers answer "0" without reading the body. Each image listed under images is
 * built once as a one-colour PNG and then served from memory.
 */
final class AdExtraEndpoints {

    private static final String DATA_FILE = "stubs/data/ad_extra.json";

    private AdExtraEndpoints() {
    }

    static void register() {
        final JSONObject data;
        try {
            // A missing file or text that is not a JSON object makes register throw
            // IllegalStateException before any handler of this class is registered.
            data = new JSONObject(new String(Files.readAllBytes(Paths.get(DATA_FILE)), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        // Every handler captures this one array, so edits to the file after register are not seen.
        final JSONArray groups = data.optJSONArray("adGroups");

        StubServer.register("ad_getAdForBanner", request -> {
            JSONObject body = body(request);
            // find only considers groups that have an "ad". For groups [{popupType 2, no ad},
            // {popupType 1, ad}, {popupType 3, ad}], popupType 3 gives the third group, while
            // popupType 5 or no popupType falls back to the second.
            JSONObject group = find(groups, "popupType", body.optInt("popupType", -1), "ad");
            return group == null ? failure() : answer("adInfo", adInfo(group));
        });
        StubServer.register("ad_getAdGroupForIcon", request -> {
            JSONObject body = body(request);
            // With part null, any group qualifies, including one that has neither an ad nor apps,
            // and the fallback is simply the first group.
            JSONObject group = find(groups, "popupType", body.optInt("popupType", -1), null);
            if (group == null) {
                return failure();
            }
            JSONObject info = new JSONObject();
            put(info, "iconUrl", group.optString("iconUrl"));
            put(info, "adGroupId", group.optString("adGroupId"));
            put(info, "adGroupName", group.optString("adGroupName"));
            // popupType goes out as a string, as adInfo does, and is "0" for a group that lacks
            // one.
            put(info, "popupType", String.valueOf(group.optInt("popupType")));
            return answer("adGroupInfo", info);
        });
        StubServer.register("ad_getAdForIcon", request -> {
            JSONObject group = byId(groups, body(request).optString("adGroupId"));
            // An adGroupId that matches no group, or a group without an "ad", gives resultCode
            // "-1".
            return group == null || !group.has("ad") ? failure() : answer("adInfo", adInfo(group));
        });
        StubServer.register("ad_getRecommendAppsForIcon", request -> {
            JSONObject group = byId(groups, body(request).optString("adGroupId"));
            if (group == null || !group.has("apps")) {
                return failure();
            }
            JSONObject answer = new JSONObject();
            put(answer, "resultCode", "0");
            put(answer, "adGroupId", group.optString("adGroupId"));
            put(answer, "recomApps", group.optJSONArray("apps"));
            return json(answer);
        });
        StubServer.register("ad_geAdOrRecommendAppsForPush", request -> {
            int popupType = body(request).optInt("popupType", -1);
            JSONObject group = null;
            // The loop stops at the first group whose popupType is 1 to 3 and equals the
            // request's, or is any of them when the request has none. Unlike find there is no
            // fallback: with groups of types 1 and 4, a request for 2 fails.
            for (int i = 0; i < groups.length() && group == null; i++) {
                JSONObject candidate = groups.optJSONObject(i);
                int type = candidate.optInt("popupType");
                if (type >= 1 && type <= 3 && (popupType == -1 || popupType == type)) {
                    group = candidate;
                }
            }
            if (group == null) {
                return failure();
            }
            JSONObject answer = new JSONObject();
            put(answer, "resultCode", "0");
            put(answer, "adGroupId", group.optString("adGroupId"));
            put(answer, "popupType", String.valueOf(group.optInt("popupType")));
            // A missing ad or app list goes out as an empty object or array, so the answer always
            // holds both keys.
            put(answer, "adInfo", group.has("ad") ? adInfo(group) : new JSONObject());
            put(answer, "recomApps", group.has("apps") ? group.optJSONArray("apps") : new JSONArray());
            return json(answer);
        });
        StubServer.register("ad_saveAdLog", request -> ok());
        StubServer.register("application_installApp", request -> ok());

        JSONObject images = data.optJSONObject("images");
        for (Iterator<String> names = images.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONArray spec = images.optJSONArray(name);
            // spec is [width, height, colour] with a colour Color.decode reads, such as "#3366CC";
            // [320, 50, "#3366CC"] gives a 320x50 PNG. A colour it cannot read throws
            // NumberFormatException out of register.
            final byte[] png = png(spec.optInt(0), spec.optInt(1), Color.decode(spec.optString(2)));
            StubServer.register(name, request -> new StubServer.Response(200, "image/png", png));
        }
    }

    /** The group's ad as the client reads it: the group's id and popup type go with it. */
    private static JSONObject adInfo(JSONObject group) {
        JSONObject ad = group.optJSONObject("ad");
        JSONObject info = new JSONObject();
        try {
            // Callers pass only groups that have an "ad", so every key of that ad is copied as it
            // stands.
            for (Iterator<String> keys = ad.keys(); keys.hasNext(); ) {
                String key = keys.next();
                info.put(key, ad.get(key));
            }
            // These two are written after the copy, so they replace any adGroupId or popupType
            // that the ad itself holds.
            info.put("adGroupId", group.optString("adGroupId"));
            info.put("popupType", String.valueOf(group.optInt("popupType")));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return info;
    }

    /**
     * The first group whose key matches the value and that holds the part wanted (or any group
     * when the value is -1 or none matches).
     */
    private static JSONObject find(JSONArray groups, String key, int value, String part) {
        JSONObject first = null;
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            // When part is set, a group without it is neither returned nor kept as the fallback.
            if (part != null && !group.has(part)) {
                continue;
            }
            // optInt gives 0 for a group without the key, so a value of 0 matches such groups.
            if (group.optInt(key) == value) {
                return group;
            }
            if (first == null) {
                first = group;
            }
        }
        return first;
    }

    private static JSONObject byId(JSONArray groups, String adGroupId) {
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.optJSONObject(i);
            // optString gives "" for a missing id, so a request without adGroupId matches the
            // first group that has none.
            if (group.optString("adGroupId").equals(adGroupId)) {
                return group;
            }
        }
        return null;
    }

    private static JSONObject body(StubServer.Request request) {
        try {
            // A body that is not a JSON object leaves the handlers with their defaults: popupType
            // -1 and adGroupId "".
            return new JSONObject(request.bodyText());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StubServer.Response answer(String key, JSONObject value) {
        JSONObject answer = new JSONObject();
        put(answer, "resultCode", "0");
        put(answer, key, value);
        return json(answer);
    }

    private static StubServer.Response ok() {
        JSONObject answer = new JSONObject();
        put(answer, "resultCode", "0");
        return json(answer);
    }

    private static StubServer.Response failure() {
        JSONObject answer = new JSONObject();
        put(answer, "resultCode", "-1");
        return json(answer);
    }

    private static StubServer.Response json(JSONObject answer) {
        return StubServer.Response.text("application/json", answer.toString());
    }

    private static byte[] png(int width, int height, Color color) {
        // TYPE_INT_RGB keeps no alpha, so the colour is drawn opaque. A width or height of 0,
        // which optInt gives when missing, makes BufferedImage throw IllegalArgumentException.
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
