/*
 * One message of a stored conversation history (see Conversation.toJson and ConversationParser).
 */
package unnamed;

/**
 * Holds one message as ConversationParser reads it back. All seven fields are final and set once
 * in the constructor.
 */
public final class HistoryMessage {
    public final long messageId;
    public final long senderId;
    public final String senderName;
    public final String text;
    public final long timestamp;
    /**
     * Null when the stored value was absent or JSON null.
     */
    public final String avatarUrl;
    public final boolean fromMe;

    public HistoryMessage(long messageId, long senderId, String senderName, String text, long timestamp, String avatarUrl, boolean fromMe) {
        this.messageId = messageId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.text = text;
        this.timestamp = timestamp;
        this.avatarUrl = avatarUrl;
        this.fromMe = fromMe;
    }
}
