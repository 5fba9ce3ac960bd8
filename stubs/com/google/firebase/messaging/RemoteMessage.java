/*
 * Stands in for Firebase Messaging's RemoteMessage: reads the data keys, the message id and the
 * notification keys ("gcm.n.*", formerly "gcm.notification.*") of an FCM intent's extras.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Bundle extras;

    public RemoteMessage(Bundle extras) {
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
    public Notification getNotification() {
        if (!"1".equals(notificationKey("e"))) {
            return null;
        }
        return new Notification(notificationKey("title"), notificationKey("body"), notificationKey("tag"), notificationKey("android_channel_id"));
    }

    private String notificationKey(String name) {
        String value = extras.getString("gcm.n." + name);
        return value != null ? value : extras.getString("gcm.notification." + name);
    }

    /**
     * Stands in for Firebase Messaging's RemoteMessage.Notification: the notification keys of an
     * FCM message (see getNotification).
     */
    public static final class Notification {
        private final String title;
        private final String body;
        private final String tag;
        private final String channelId;

        public Notification(String title, String body, String tag, String channelId) {
            this.title = title;
            this.body = body;
            this.tag = tag;
            this.channelId = channelId;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getTag() {
            return tag;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
