/*
 * Small helpers of the self push client: the WebSocket URL made from the base URL, a masked token
 * for the log, and JSON readers for push frames.
 */
package unnamed;

import org.json.JSONObject;

public final class PushUtils {
    public static final PushConfig config = new PushConfig();

    /** The self push WebSocket path under the base URL. */
    public static final String PATH = "/api/v1/self-push";

    /** Returns the ws(s) URL of the self push socket, or null when the base URL is not http(s). */
    public static String buildUrl(String baseUrl) {
        String base = baseUrl.trim();
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        if (base.startsWith("https://")) return "wss://" + base.substring(8) + PATH;
        if (base.startsWith("http://")) return "ws://" + base.substring(7) + PATH;
        return null;
    }

    /** Keeps the first four characters of a token, so the log never holds the whole token. */
    public static String maskToken(String token) {
        if (token.length() <= 8) return "***";
        return token.substring(0, 4) + "***(" + token.length() + ")";
    }

    /** The value as text, or null when the key is missing or JSON null. */
    public static String optString(JSONObject json, String key) {
        return json.isNull(key) ? null : json.optString(key);
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return json.optBoolean(key, false);
    }
}
