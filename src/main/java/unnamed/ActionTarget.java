/*
 * The conversation a notification action works on, as TalkyNotificationActionReceiver's
 * resolveConversation finds it: the account to call the API as, the account the intent named
 * (null when it named none), the conversation and the message the notification was anchored to.
 */
package unnamed;

public final class ActionTarget {
    public final long accountId;
    public final Long explicitAccountId;
    public final long conversationId;
    public final long messageId;

    public ActionTarget(long accountId, Long explicitAccountId, long conversationId, long messageId) {
        this.accountId = accountId;
        this.explicitAccountId = explicitAccountId;
        this.conversationId = conversationId;
        this.messageId = messageId;
    }
}
