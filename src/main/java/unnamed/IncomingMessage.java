/*
 * One chat message taken from a push payload: what NotificationParser.buildNotification builds and
 * NotificationHelper.handleIncomingMessage shows. suppressed marks hidden (privacy-locked) content.
 */
package unnamed;

public final class IncomingMessage {
    public final long conversationId;
    public final long messageId;
    public final long senderId;
    public final String senderName;
    public final String avatarUrl;
    // The payload's conversation name, sent for groups.
    public final String groupName;
    public final Boolean isGroup;
    public final boolean silent;
    public final boolean mention;
    public final boolean suppressed;
    public final Long accountUserId;
    // The notification title, the fallback name of a group conversation.
    public final String conversationName;
    public final String body;
    public final String tag;
    public final String channelId;
    public final String pushMessageId;
    public final String sound;

    public IncomingMessage(long conversationId, long messageId, long senderId, String senderName, String avatarUrl, String groupName, Boolean isGroup, boolean silent, boolean mention, boolean suppressed, Long accountUserId, String conversationName, String body, String tag, String channelId, String pushMessageId, String sound) {
        this.conversationId = conversationId;
        this.messageId = messageId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.avatarUrl = avatarUrl;
        this.groupName = groupName;
        this.isGroup = isGroup;
        this.silent = silent;
        this.mention = mention;
        this.suppressed = suppressed;
        this.accountUserId = accountUserId;
        this.conversationName = conversationName;
        this.body = body;
        this.tag = tag;
        this.channelId = channelId;
        this.pushMessageId = pushMessageId;
        this.sound = sound;
    }
}
