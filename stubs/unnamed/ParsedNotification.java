/*
 * Stands in for Firebase Messaging's RemoteMessage.Notification: the notification keys of an FCM
 * message (see FcmPayload.parse).
 */
package unnamed;

public final class ParsedNotification {
    public final String title;
    public final String body;
    public final String tag;
    public final String channelId;

    public ParsedNotification(String title, String body, String tag, String channelId) {
        this.title = title;
        this.body = body;
        this.tag = tag;
        this.channelId = channelId;
    }
}
