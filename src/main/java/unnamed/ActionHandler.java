/*
 * The mark-read and dismiss actions' background work. Mark read tells the API the conversation is
 * read up to the notification's message, then cancels the conversation's notifications, drops its
 * history and updates the group summary; dismiss (kind 17) only drops the history and updates the
 * group summary.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalribex.talky.TalkyNotificationActionReceiver;

public final class ActionHandler implements Runnable {
    public final int kind;
    public final TalkyNotificationActionReceiver receiver;
    public final Context context;
    public final Intent intent;
    public final String conversationKey;

    /** Mark read; the conversation key is read from the intent. */
    public ActionHandler(TalkyNotificationActionReceiver receiver, Context context, Intent intent) {
        this.kind = 0;
        this.receiver = receiver;
        this.context = context;
        this.intent = intent;
        this.conversationKey = intent.getStringExtra("talkyConversationKey");
    }

    public ActionHandler(int kind, Context context, String conversationKey) {
        this.kind = kind;
        this.receiver = null;
        this.context = context;
        this.intent = null;
        this.conversationKey = conversationKey;
    }

    @Override
    public void run() {
        if (kind == 17) {
            NotificationBridgeStore.INSTANCE.removeHistory(context, conversationKey);
            NotificationHelper.updateSummaryNotification(context);
            return;
        }
        ActionTarget target = TalkyNotificationActionReceiver.resolveConversation(context, intent);
        if (target == null) return;
        try {
            EncryptedApiClient.markConversationRead(context, target.accountId, target.conversationId, target.messageId);
            NotificationHelper.cancelConversationNotifications(context, target.conversationId, target.explicitAccountId);
            NotificationBridgeStore.INSTANCE.removeHistory(context, conversationKey);
            NotificationHelper.updateSummaryNotification(context);
        } catch (Exception e) {
            Log.w("TalkyNotificationAction", "Mark read failed: " + e.getMessage());
        }
    }
}
