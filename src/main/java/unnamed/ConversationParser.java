/*
 * Reads a stored conversation history back: the reverse of Conversation.toJson.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rebuilds a Conversation from its stored JSON. Each entry of "messages" becomes a HistoryMessage,
 * kept in array order, and then the top-level fields fill the Conversation. A required key that is
 * missing or of the wrong type throws JSONException, so one malformed entry fails the whole
 * history.
 */
public final class ConversationParser {
    public static Conversation parse(JSONObject json) throws JSONException {
        ArrayList<HistoryMessage> messages = new ArrayList<>();
        JSONArray array = json.getJSONArray("messages");
        for (int i = 0; i < array.length(); i++) {
            JSONObject messageJson = array.getJSONObject(i);
            // The stored "time" becomes timestamp and "outgoing" becomes fromMe. isNull is true
            // for an absent key as well as for JSON null, so a missing avatarUrl reads as null.
            messages.add(new HistoryMessage(messageJson.getLong("messageId"), messageJson.getLong("senderId"), messageJson.getString("senderName"), messageJson.getString("text"), messageJson.getLong("time"), messageJson.isNull("avatarUrl") ? null : messageJson.getString("avatarUrl"), messageJson.getBoolean("outgoing")));
        }
        // accountUserId, fcmMessageId and sound each read as null when absent or JSON null. Every
        // other field is required.
        return new Conversation(json.getString("key"), json.isNull("accountUserId") ? null : json.getLong("accountUserId"), json.getLong("conversationId"), json.getString("title"), json.getBoolean("isGroup"), json.getString("tag"), json.getBoolean("silent"), messages, json.isNull("fcmMessageId") ? null : json.getString("fcmMessageId"), json.isNull("sound") ? null : json.getString("sound"));
    }
}
