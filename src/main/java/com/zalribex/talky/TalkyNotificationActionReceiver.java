/*
 * Handles the reply, mark-read and dismiss buttons on message notifications, and every action
 * needs a talkyConversationKey extra. Work leaves onReceive through goAsync and runs on one shared
 * background thread, so actions run one at a time in arrival order. resolveConversation combines
 * the intent extras with the stored ConversationStore to build an ActionTarget. It returns null
 * when the conversation or account cannot be found, or when the account's settings are muted.
 */
package com.zalribex.talky;

import android.app.RemoteInput;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import unnamed.ActionHandler;
import unnamed.ActionTarget;
import unnamed.Account;
import unnamed.ConversationStore;
import unnamed.NotificationBridgeStore;
import unnamed.ReplyTask;
import unnamed.TaskRunnable;

public final class TalkyNotificationActionReceiver extends BroadcastReceiver {
    /**
     * A static single-thread executor is shared across receiver instances, since each broadcast
     * gets a new receiver. Tasks therefore never run at the same time.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ActionTarget resolveConversation(Context context, Intent intent) {
        long conversationId = intent.getLongExtra("conversationId", 0);
        // A missing conversationId reads as 0, and any non-positive id is rejected.
        if (conversationId <= 0) return null;
        // accountUserId is used only when present and positive. Otherwise the first key of the
        // stored LinkedHashMap is used; for example, with no extra and keys [42, 7], the account
        // is 42.
        Long explicitAccountId = intent.hasExtra("accountUserId") ? intent.getLongExtra("accountUserId", 0) : null;
        if (explicitAccountId != null && explicitAccountId <= 0) explicitAccountId = null;
        ConversationStore state = NotificationBridgeStore.loadCredentials(context);
        if (state == null) return null;
        LinkedHashMap<Long, Account> accounts = state.accounts;
        Long effectiveAccountId = explicitAccountId != null
            ? explicitAccountId
            : CollectionsKt.firstOrNull(accounts.keySet());
        if (effectiveAccountId == null) return null;
        Account account = accounts.get(effectiveAccountId);
        if (account == null || account.privacyProtected) return null;
        // explicitAccountId is passed on as well and may be null, so callers can tell whether the
        // intent chose the account. messageId is 0 when absent.
        return new ActionTarget(
            effectiveAccountId,
            explicitAccountId,
            conversationId,
            intent.getLongExtra("messageId", 0)
        );
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        String conversationKey = intent.getStringExtra("talkyConversationKey");
        if (conversationKey == null) return;
        String action = intent.getAction();
        if (action == null) return;
        // Unknown actions fall through the switch and do nothing.
        switch (action) {
            case "com.zalribex.talky.notification.REPLY": {
                Bundle reply = RemoteInput.getResultsFromIntent(intent);
                CharSequence replyText = reply != null ? reply.getCharSequence("talky_reply_text") : null;
                String replyString = replyText != null ? replyText.toString() : null;
                // Missing RemoteInput results or missing text become an empty string, so ReplyTask
                // always receives non-null trimmed text. For example, "  hi \n" becomes "hi".
                String trimmedReply = replyString != null ? StringsKt.trim(replyString).toString() : null;
                if (trimmedReply == null) trimmedReply = "";
                ReplyTask task = new ReplyTask(this, appContext, intent, trimmedReply, conversationKey);
                // goAsync must be called before onReceive returns, and the PendingResult it
                // returns travels with the task to the executor.
                PendingResult pending = goAsync();
                executor.execute(new TaskRunnable(16, task, pending));
                break;
            }
            case "com.zalribex.talky.notification.MARK_READ": {
                ActionHandler task = new ActionHandler(this, appContext, intent);
                PendingResult pending = goAsync();
                executor.execute(new TaskRunnable(16, task, pending));
                break;
            }
            case "com.zalribex.talky.notification.DISMISS": {
                // Dismiss uses a different ActionHandler constructor, which takes the conversation
                // key instead of the intent.
                ActionHandler task = new ActionHandler(17, appContext, conversationKey);
                PendingResult pending = goAsync();
                executor.execute(new TaskRunnable(16, task, pending));
                break;
            }
        }
    }
}
