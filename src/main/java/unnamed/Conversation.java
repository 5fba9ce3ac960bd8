/*
 * Holds a chat conversation's identifiers, title, flags, message list and delivery metadata in
 * final fields, and serializes them with toJson. toJson writes the scalar fields first, then casts
 * each entry of messages to HistoryMessage and appends one JSON object per entry under "messages".
 * equals and hashCode use the same ten fields, so instances with equal fields match as map or set
 * keys. Any throwable raised while building JSON is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Conversation {

    public final String key;

    public final Long accountUserId;

    public final long conversationId;

    public final String title;

    public final boolean isGroup;

    public final String tag;

    public final boolean silent;

    public final List messages;

    public final String fcmMessageId;

    public final String sound;

    public Conversation(String key, Long accountUserId, long conversationId, String title, boolean isGroup, String tag, boolean silent, List messages, String fcmMessageId, String sound) {
        // Throws NullPointerException right away when title is null; key and tag get no such
        // check, but equals and hashCode call methods on them.
        title.getClass();
        this.key = key;
        this.accountUserId = accountUserId;
        this.conversationId = conversationId;
        this.title = title;
        this.isGroup = isGroup;
        this.tag = tag;
        this.silent = silent;
        this.messages = messages;
        this.fcmMessageId = fcmMessageId;
        this.sound = sound;
    }

    public final JSONObject toJson() {
        try {
            Long userId = this.accountUserId;
            // org.json's put drops a key whose value is null, so the nullable accountUserId is
            // written as JSONObject.NULL to keep "accountUserId" present with a JSON null.
            JSONObject json = new JSONObject().put("key", this.key).put("accountUserId", userId == null ? JSONObject.NULL : userId).put("conversationId", this.conversationId).put("title", this.title).put("isGroup", this.isGroup).put("tag", this.tag).put("silent", this.silent);
            String messageId = this.fcmMessageId;
            JSONObject jsonWithMessageId = json.put("fcmMessageId", messageId == null ? JSONObject.NULL : messageId);
            String soundName = this.sound;
            JSONObject jsonWithSound = jsonWithMessageId.put("sound", soundName == null ? JSONObject.NULL : soundName);
            JSONArray messagesArray = new JSONArray();
            // Every element of messages must be a HistoryMessage, or the cast fails.
            Iterator it = this.messages.iterator();
            while (it.hasNext()) {
                HistoryMessage chatMessage = (HistoryMessage) it.next();
                chatMessage.getClass();
                // A null avatarUrl becomes JSONObject.NULL for the same reason, so every message
                // object has the same keys.
                Object avatarUrl = chatMessage.avatarUrl;
                if (avatarUrl == null) {
                    avatarUrl = JSONObject.NULL;
                }
                // The JSON keys differ from some field names: timestamp is written as "time" and
                // fromMe as "outgoing".
                JSONObject messageJson = new JSONObject().put("messageId", chatMessage.messageId).put("senderId", chatMessage.senderId).put("senderName", chatMessage.senderName).put("text", chatMessage.text).put("time", chatMessage.timestamp).put("avatarUrl", avatarUrl).put("outgoing", chatMessage.fromMe);
                messageJson.getClass();
                // JSONArray.put returns the same array, so this reassignment keeps appending to
                // one array.
                messagesArray = messagesArray.put(messageJson);
            }
            JSONObject result = jsonWithSound.put("messages", messagesArray);
            result.getClass();
            return result;
        } catch (Throwable e) {
            // Rethrows the original throwable without wrapping, so callers see its real type.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Conversation) {
            Conversation conversation = (Conversation) other;
            // Nullable fields go through Intrinsics.areEqual, which treats two nulls as equal. key
            // and tag use equals directly, and messages uses List.equals, which compares elements
            // in order.
            if (this.key.equals(conversation.key) && Intrinsics.areEqual(this.accountUserId, conversation.accountUserId) && this.conversationId == conversation.conversationId && Intrinsics.areEqual(this.title, conversation.title) && this.isGroup == conversation.isGroup && this.tag.equals(conversation.tag) && this.silent == conversation.silent && this.messages.equals(conversation.messages) && Intrinsics.areEqual(this.fcmMessageId, conversation.fcmMessageId) && Intrinsics.areEqual(this.sound, conversation.sound)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in the order equals checks them, and a null field
        // adds 0. Example: key hash 2 and a null accountUserId give (2*31 + 0)*31 = 1922 before
        // HashHelper folds in conversationId.
        int keyHash = this.key.hashCode() * 31;
        Long userId = this.accountUserId;
        int userIdHash = (keyHash + (userId == null ? 0 : userId.hashCode())) * 31;
        int titleHash = HashHelper.mixString(HashHelper.mixLong(this.conversationId, userIdHash, 31), 31, this.title);
        int tagHash = HashHelper.mixString((Boolean.hashCode(this.isGroup) + titleHash) * 31, 31, this.tag);
        int silentHash = (Boolean.hashCode(this.silent) + tagHash) * 31;
        int messagesHash = (this.messages.hashCode() + silentHash) * 31;
        String messageId = this.fcmMessageId;
        int messageIdHash = (messagesHash + (messageId == null ? 0 : messageId.hashCode())) * 31;
        String soundName = this.sound;
        if (soundName != null) {
            return messageIdHash + soundName.hashCode();
        }
        // A null sound adds 0, the same as the other nullable fields.
        return messageIdHash + 0;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Conversation(key=");
        sb.append(this.key);
        sb.append(", accountUserId=");
        sb.append(this.accountUserId);
        sb.append(", conversationId=");
        sb.append(this.conversationId);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", isGroup=");
        sb.append(this.isGroup);
        sb.append(", tag=");
        sb.append(this.tag);
        sb.append(", silent=");
        sb.append(this.silent);
        sb.append(", messages=");
        sb.append(this.messages);
        // ProtoBuilders.appendFields appends the last two label/value pairs.
        ProtoBuilders.appendFields(sb, ", fcmMessageId=", this.fcmMessageId, ", sound=", this.sound);
        return sb.append(")").toString();
    }

    /**
     * The cast to T is erased, so a checked exception escapes with no throws clause. The
     * RuntimeException return type lets callers write "throw sneakyThrow(e)", so the compiler sees
     * that branch end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
