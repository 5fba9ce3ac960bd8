/*
 * A push frame: what PlatformHelper.showSelfPushNotification shows, and its id, which the client
 * acknowledges. expiresAt is in server milliseconds, 0 for never.
 */
package unnamed;

import java.util.Map;

/**
 * Implements PushFrame, so the frame parse can return it alongside Hello, Ping and Pong. All
 * eleven fields are final and set once in the constructor, so a parsed push stays the same while
 * it is shown and then acknowledged.
 */
public final class PushMessage implements PushFrame {
    public final String id;
    public final String title;
    public final String body;
    /**
     * The constructor stores the map as passed, without copying it, so later changes to that map
     * show through here.
     */
    public final Map<String, String> data;
    public final String tag;
    public final String channelId;
    public final boolean isCall;
    public final boolean silent;
    public final String sound;
    public final String collapseKey;
    public final long expiresAt;

    public PushMessage(String id, String title, String body, Map<String, String> data, String tag, String channelId,
            boolean isCall, boolean silent, String sound, String collapseKey, long expiresAt) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.data = data;
        this.tag = tag;
        this.channelId = channelId;
        this.isCall = isCall;
        this.silent = silent;
        this.sound = sound;
        this.collapseKey = collapseKey;
        this.expiresAt = expiresAt;
    }
}
