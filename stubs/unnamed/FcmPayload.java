/*
 * Stands in for Firebase Messaging's RemoteMessage: reads the data keys, the message id and the
 * notification keys ("gcm.n.*", formerly "gcm.notification.*") of an FCM intent's extras.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class FcmPayload {
    private final Bundle extras;

    public FcmPayload(Bundle extras) {
        this.extras = extras;
    }

    // Every extra except FCM's own keys is data.
    public Map<String, String> getData() {
        HashMap<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public String getMessageId() {
        String id = extras.getString("google.message_id");
        return id != null ? id : extras.getString("message_id");
    }

    // The notification part, or null when the message is not a notification message.
    public ParsedNotification parse() {
        if (!"1".equals(notificationKey("e"))) {
            return null;
        }
        return new ParsedNotification(notificationKey("title"), notificationKey("body"), notificationKey("tag"), notificationKey("android_channel_id"));
    }

    private String notificationKey(String name) {
        String value = extras.getString("gcm.n." + name);
        return value != null ? value : extras.getString("gcm.notification." + name);
    }
}
