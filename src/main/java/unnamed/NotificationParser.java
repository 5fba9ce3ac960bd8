/*
 * Turns a push payload map plus optional fallback strings into an IncomingMessage, or null when
 * the payload is not a chat message or lacks a valid conversation id. buildNotification does the
 * work, using parseBoolean for lenient flags and nonBlankOrNull to turn blank text into null.
 * Non-blank fallback title and body win over the payload's own values, and tag prefixes can force
 * privacy or mention handling. No state is kept between calls.
 */
package unnamed;

import java.util.Map;
import java.util.Locale;

import kotlin.text.StringsKt;

public abstract class NotificationParser {
    public static IncomingMessage buildNotification(
            Map<String, String> data,
            String fallbackTitle,
            String fallbackBody,
            String messageTag,
            String channelId,
            String pushMessageId
    ) {
        // Type is trimmed and lowercased with the root locale, so " Message " matches; a missing
        // key gives null, which, like an empty type, is treated as a message.
        String normalizedType = (data.get("type") != null) ? StringsKt.trim(data.get("type")).toString().toLowerCase(Locale.ROOT) : null;
        if ((normalizedType == null || normalizedType.length() <= 0 || normalizedType.equals("message"))) {
            String conversationIdRaw = data.get("conversationId");
            // A missing, unparsable, zero or negative conversation id rejects the whole payload,
            // so every result carries a positive conversation id.
            if (conversationIdRaw == null || (conversationIdRaw = StringsKt.trim(conversationIdRaw).toString()) == null) return null;
            Long conversationId = StringsKt.toLongOrNull(conversationIdRaw);
            if (conversationId == null || conversationId <= 0L) return null;

            // The caller's title wins when it is non-blank after trimming; otherwise the payload's
            // trimmed title is used, or an empty string when absent.
            String resolvedTitle = (fallbackTitle != null) ? StringsKt.trim(fallbackTitle).toString() : null;
            if (resolvedTitle == null || resolvedTitle.length() == 0) resolvedTitle = null;
            if (resolvedTitle == null) resolvedTitle = data.get("title") != null ? StringsKt.trim(data.get("title")).toString() : "";
            if (resolvedTitle == null) resolvedTitle = "";

            // Body follows the title rule: non-blank fallback first, then the payload body, then
            // an empty string.
            String resolvedBody = (fallbackBody != null) ? StringsKt.trim(fallbackBody).toString() : null;
            if (resolvedBody == null || resolvedBody.length() == 0) resolvedBody = null;
            if (resolvedBody == null) resolvedBody = data.get("body") != null ? StringsKt.trim(data.get("body")).toString() : "";
            if (resolvedBody == null) resolvedBody = "";

            String resolvedTag = (messageTag != null) ? StringsKt.trim(messageTag).toString() : null;
            if (resolvedTag == null) resolvedTag = "";

            Boolean privacyRaw = parseBoolean(data.get("privacyLocked"));
            // Content is hidden when the tag starts with privacy-message-, otherwise when
            // privacyLocked parses as true, and also whenever the title equals the fixed literal
            // below; an unparsable flag counts as false.
            boolean hideContent = resolvedTag.startsWith("privacy-message-");
            if (!hideContent) hideContent = (privacyRaw != null) ? privacyRaw : false;
            hideContent = hideContent || resolvedTitle.equals("广告");

            Boolean isMentionRaw = parseBoolean(data.get("isMention"));
            boolean isMention = (isMentionRaw != null) ? isMentionRaw : false;
            // A mention comes from either the isMention flag or a mention- tag prefix.
            isMention = isMention || resolvedTag.startsWith("mention-");

            // Sender, avatar and conversation name are dropped when content is hidden, and blank
            // values become null.
            String sender = hideContent ? null : nonBlankOrNull(data.get("senderName"));
            Boolean isGroupRaw = parseBoolean(data.get("isGroup"));

            String body = resolvedBody;
            // Prefixes are stripped only from visible content: a mention body "@ hello" becomes
            // "hello", and in a group (assumed when isGroup is absent or unparsable) "Alice: hi"
            // from sender Alice becomes "hi".
            if (!hideContent) {
                if (isMention && body.startsWith("@ ")) body = body.substring(2);
                boolean isGroup = (isGroupRaw != null) ? isGroupRaw : true;
                if (isGroup && sender != null && body.startsWith(sender + ": ")) body = body.substring(sender.length() + 2);
            }

            // Message and sender ids default to 0 when missing or unparsable, unlike the
            // conversation id, which rejects the payload.
            long messageId = 0L;
            if (data.get("messageId") != null) {
                String messageIdRaw = StringsKt.trim(data.get("messageId")).toString();
                if (messageIdRaw != null) {
                    Long parsed = StringsKt.toLongOrNull(messageIdRaw);
                    if (parsed != null) messageId = parsed;
                }
            }

            long senderId = 0L;
            if (data.get("senderId") != null) {
                String senderIdRaw = StringsKt.trim(data.get("senderId")).toString();
                if (senderIdRaw != null) {
                    Long parsed = StringsKt.toLongOrNull(senderIdRaw);
                    if (parsed != null) senderId = parsed;
                }
            }

            String senderAvatarUrl = hideContent ? null : nonBlankOrNull(data.get("senderAvatarUrl"));
            String conversationName = hideContent ? null : nonBlankOrNull(data.get("conversationName"));

            Boolean isSilentRaw = parseBoolean(data.get("silent"));
            boolean isSilent = (isSilentRaw != null) ? isSilentRaw : false;

            // recipientUserId takes precedence over accountUserId, and an unparsable value leaves
            // the recipient null rather than 0.
            String accountUserIdRaw = data.get("recipientUserId") != null ? data.get("recipientUserId") : data.get("accountUserId");
            Long recipientUserId = null;
            if (accountUserIdRaw != null) {
                String trimmed = StringsKt.trim(accountUserIdRaw).toString();
                if (trimmed != null) recipientUserId = StringsKt.toLongOrNull(trimmed);
            }

            // An empty tag is stored as null, and the raw isGroup flag is passed on so that an
            // absent flag stays distinct from false.
            String storedTag = resolvedTag.length() == 0 ? null : resolvedTag;
            String sound = NotificationHelper.normalizeSoundName(data.get("sound"));
            return new IncomingMessage(
                    conversationId,
                    messageId,
                    senderId,
                    sender,
                    senderAvatarUrl,
                    conversationName,
                    isGroupRaw != null ? isGroupRaw : null,
                    isSilent,
                    isMention,
                    hideContent,
                    recipientUserId,
                    resolvedTitle,
                    body,
                    storedTag,
                    channelId,
                    pushMessageId,
                    sound
            );
        } else {
            // Any non-empty type other than message yields no notification.
            return null;
        }
    }

    /**
     * Accepts true/false and 1/0 in any case and with surrounding whitespace; any other text
     * returns null so callers can apply their own default.
     */
    public static Boolean parseBoolean(String value) {
        if (value == null) return null;
        String normalized = StringsKt.trim(value).toString().toLowerCase(Locale.ROOT);
        switch (normalized) {
            case "true":
            case "1":
                return true;
            case "false":
            case "0":
                return false;
            default:
                return null;
        }
    }

    /**
     * Returns the trimmed text, or null for null, empty or whitespace-only input.
     */
    public static String nonBlankOrNull(String value) {
        if (value == null) return null;
        String trimmed = StringsKt.trim(value).toString();
        return (trimmed == null || trimmed.length() <= 0) ? null : trimmed;
    }
}
