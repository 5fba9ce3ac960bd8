/*
 * The reply action's background work: sends the typed text to the conversation through
 * EncryptedApiClient, then clears the conversation's notification and history, or, when the send
 * fails, re-posts the notification quietly with the draft and the failure line.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalribex.talky.TalkyNotificationActionReceiver;

public final class ReplyTask implements Runnable {
    public final TalkyNotificationActionReceiver receiver;
    public final Context context;
    public final Intent intent;
    public final String text;
    public final String conversationKey;

    public ReplyTask(TalkyNotificationActionReceiver receiver, Context context, Intent intent, String text, String conversationKey) {
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        this.text = text;
        this.conversationKey = conversationKey;
    }

    @Override
    public void run() {
        if (text.length() == 0) return;
        ActionTarget target = TalkyNotificationActionReceiver.resolveConversation(context, intent);
        if (target == null) return;
        try {
            EncryptedApiClient.sendMessage(context, target.accountId, target.conversationId, text);
        } catch (Exception e) {
            Log.w("TalkyNotificationAction", "Reply not sent: " + e.getMessage());
            try {
                NotificationHelper.appendFailedReply(context, conversationKey, text);
            } catch (Exception failure) {
                Log.w("TalkyNotificationAction", "Unable to show the failed reply: " + failure.getMessage());
            }
            return;
        }
        // The sent reply settles the conversation, as mark read does.
        NotificationHelper.cancelConversationNotifications(context, target.conversationId, target.explicitAccountId);
        NotificationBridgeStore.INSTANCE.removeHistory(context, conversationKey);
        NotificationHelper.updateSummaryNotification(context);
    }
}
