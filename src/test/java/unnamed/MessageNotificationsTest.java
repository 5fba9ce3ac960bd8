/*
 * Message notifications from FCM: TalkyMessagingService hands a received message to
 * NotificationParser and NotificationHelper, which keep the conversation history and post it as a
 * messaging-style notification; then the rules that rest on.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;

import com.zalribex.talky.TalkyMessagingService;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import keystore.DeviceKeyStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageNotificationsTest {
    private Application app;
    private NotificationManager nm;
    private TaskHost host;

    @Before
    public void setUp() {
        DeviceKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        // Granted up front so that posting is not refused; every test reads what was posted back
        // from the shadow NotificationManager.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // A locked screen: the app is in the background.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        host = new TaskHost(new MethodChannel(new BinaryMessenger(), "talky/notifications", null, null), app);
        // Every test starts with account 42 stored, unprotected; the data() defaults name 42 as
        // recipientUserId, which is why notifications land under "account-42-…" tags.
        saveAccount(false);
    }

    /**
     * Passing true is what makes account 42 skip the app's own notification in the muted-account
     * test.
     */
    private void saveAccount(boolean privacyProtected) {
        Map<String, Object> account = Map.of("userId", 42, "refreshToken", "r1", "privacyProtected", privacyProtected);
        new AccountStoreTask(new MethodCall("saveAccounts", Map.of("baseUrl", "https://api.example", "accounts", List.of(account))), host, 0).invoke();
    }

    // The extras FCM delivers: data keys, the message id and a notification part.
    private static Intent fcm(String... data) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", "0:fcm1").putExtra("from", "123")
                .putExtra("gcm.n.e", "1").putExtra("gcm.n.title", "Ann").putExtra("gcm.n.body", "hi");
        // Arguments are key, value pairs; an odd count reads past the end at data[i + 1] and
        // throws.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        return intent;
    }

    private static Map<String, String> data(String... kv) {
        Map<String, String> map = new HashMap<>(Map.of("conversationId", "7", "senderName", "Ann", "senderId", "5", "recipientUserId", "42", "isGroup", "false"));
        // Later pairs overwrite the defaults, e.g. data("conversationId", "0") replaces 7 with 0.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    private boolean handle(String... kv) throws Exception {
        // Skips FCM and the service: the data map goes straight to the parser with every other
        // argument null, and the helper's boolean is returned.
        return NotificationHelper.handleIncomingMessage(app, NotificationParser.buildNotification(data(kv), null, null, null, null, null), null);
    }

    private void receive(Intent intent) {
        Robolectric.buildService(TalkyMessagingService.class, intent).create().startCommand(0, 1);
    }

    private List<Long> historyIds(String key) {
        List<Long> ids = new ArrayList<>();
        // History keys are "account:conversation", e.g. "42:7"; each stored message is cast to
        // HistoryMessage to read its id.
        for (Object m : NotificationBridgeStore.INSTANCE.loadHistory(app, key).messages) {
            ids.add(((HistoryMessage) m).messageId);
        }
        return ids;
    }

    @Test
    public void fcmMessageForStoredAccountPostsTheConversationWithActionsAndHistory() {
        // A NEW_TOKEN intent goes to onNewToken, which is expected to record the token in
        // TokenRegistry.
        receive(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-1"));
        assertEquals("tok-1", TokenRegistry.instance.token);

        receive(fcm("type", "message", "conversationId", "7", "messageId", "100", "senderId", "5", "senderName", "Ann", "recipientUserId", "42", "isGroup", "false"));
        // The notification tag is built from the recipient account and the conversation id, with
        // notification id 0.
        Notification n = shadowOf(nm).getNotification("account-42-conversation-7", 0);
        assertEquals("talky_messages", n.getChannelId());
        assertEquals("Ann", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Notification.MessagingStyle.Message message = Notification.MessagingStyle.Message.getMessagesFromBundleArray(
                n.extras.getParcelableArray(Notification.EXTRA_MESSAGES)).get(0);
        assertEquals("hi", message.getText().toString());
        assertEquals("Ann", message.getSenderPerson().getName().toString());
        assertEquals("Reply", n.actions[0].title.toString());
        assertEquals("talky_reply_text", n.actions[0].getRemoteInputs()[0].getResultKey());
        assertEquals("Mark as read", n.actions[1].title.toString());
        // The tap intent keeps FCM's message id, so opening the notification can tell which push
        // it came from.
        assertEquals("0:fcm1", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("google.message_id"));
        assertEquals(List.of(100L), historyIds("42:7"));
        assertEquals(1, shadowOf(nm).size());
    }

    @Test
    public void parserRules() {
        // Each of these must yield null: a type other than message, a conversation id of 0, and a
        // conversation id that is not a number.
        assertNull(NotificationParser.buildNotification(data("type", "offer"), null, null, null, null, null));
        assertNull(NotificationParser.buildNotification(data("conversationId", "0"), null, null, null, null, null));
        assertNull(NotificationParser.buildNotification(data("conversationId", "x"), null, null, null, null, null));
        // By what is asserted: the type is trimmed and its case ignored; the second argument wins
        // over the data title as the conversation name; a blank third argument lets the data body
        // "b" through; the last argument becomes the push message id.
        IncomingMessage m = NotificationParser.buildNotification(data("type", " Message ", "title", "T", "body", "b"), "Fallback", " ", null, "ch", "fcm-9");
        assertEquals(7L, m.conversationId);
        assertEquals("Fallback", m.conversationName);
        assertEquals("b", m.body);
        assertEquals("fcm-9", m.pushMessageId);
        // The account id comes from the data's recipientUserId, 42 by default.
        assertEquals(Long.valueOf(42L), m.accountUserId);
        // Privacy prefix hides the content.
        m = NotificationParser.buildNotification(data(), "t", "b", "privacy-message-7", null, null);
        assertTrue(m.suppressed);
        assertNull(m.senderName);
        // Mention flag or prefix strips "@ "; groups (assumed when the flag is absent) strip "Ann: ".
        m = NotificationParser.buildNotification(data("isMention", "1"), null, "@ hello", null, null, null);
        assertTrue(m.mention);
        assertEquals("hello", m.body);
        assertTrue(NotificationParser.buildNotification(data(), null, "x", "mention-7", null, null).mention);
        // Taking isGroup out of the defaults is what makes this a group; the next case keeps
        // isGroup false, so "Ann: " stays in the body.
        Map<String, String> group = data("body", "Ann: hi");
        group.remove("isGroup");
        assertEquals("hi", NotificationParser.buildNotification(group, null, null, null, null, null).body);
        assertEquals("Ann: hi", NotificationParser.buildNotification(data("body", "Ann: hi"), null, null, null, null, null).body);
    }

    @Test
    public void duplicatesAreSkippedAndTheHistoryKeepsTheLatestSeven() throws Exception {
        // Eight distinct ids are posted; the history keeps only the seven newest, so id 1 drops
        // out.
        for (int id = 1; id <= 8; id++) {
            assertTrue(handle("messageId", String.valueOf(id), "body", "m" + id));
        }
        assertEquals(List.of(2L, 3L, 4L, 5L, 6L, 7L, 8L), historyIds("42:7"));
        // A repeated id still reports true, but the history is unchanged, so nothing is appended
        // or reordered.
        assertTrue(handle("messageId", "5", "body", "again"));
        assertEquals(List.of(2L, 3L, 4L, 5L, 6L, 7L, 8L), historyIds("42:7"));
        Notification n = shadowOf(nm).getNotification("account-42-conversation-7", 0);
        // Index 6 is the last of the seven shown messages; "m8" there means they are ordered
        // oldest first.
        assertEquals("m8", Notification.MessagingStyle.Message.getMessagesFromBundleArray(
                n.extras.getParcelableArray(Notification.EXTRA_MESSAGES)).get(6).getText().toString());
    }

    @Test
    public void mutedAccountFallsBackToFcmAndUnstoredAccountGetsNoActions() throws Exception {
        // Another account id: shown, but without reply or mark-read.
        assertTrue(handle("recipientUserId", "99"));
        assertNull(shadowOf(nm).getNotification("account-99-conversation-7", 0).actions);

        saveAccount(true);
        receive(fcm("conversationId", "8", "senderName", "Bob", "recipientUserId", "42", "gcm.n.tag", "t8"));
        assertNull(shadowOf(nm).getNotification("account-42-conversation-8", 0));
        Notification n = shadowOf(nm).getNotification("t8", 0);
        assertEquals("fcm_fallback_notification_channel", n.getChannelId());
        assertEquals("hi", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void previewOffShowsTheCount() throws Exception {
        // Turning privatePreview off makes the notification show only a message count.
        new AccountStoreTask(host, new MethodCall("savePreferences", Map.of("preferences", Map.of("privatePreview", false)))).invoke();
        handle("messageId", "1", "body", "secret");
        handle("messageId", "2", "body", "secret");
        Notification n = shadowOf(nm).getNotification("account-42-conversation-7", 0);
        // Two messages in one conversation give the count text, and no MessagingStyle messages are
        // attached.
        assertEquals("2 new messages", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(n.extras.getParcelableArray(Notification.EXTRA_MESSAGES));
    }

    @Test
    public void summaryAppearsAtTwoConversations() throws Exception {
        handle("messageId", "1");
        // With one conversation there is no group summary yet.
        assertNull(shadowOf(nm).getNotification("talky-summary", 0));
        handle("conversationId", "8", "messageId", "2", "senderName", "Bob");
        Notification summary = shadowOf(nm).getNotification("talky-summary", 0);
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        assertEquals("2 new messages", summary.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The summary text counts the conversations, and it has one line for each.
        assertEquals(2, summary.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES).length);
    }

    @Test
    public void soundPicksItsChannelAndSilentTheSilentOne() throws Exception {
        // The sound name is trimmed and lowercased into the channel id, e.g. " Bell " gives
        // "talky_messages_sound_bell". The channel uses the raw resource talky_bell of the app's
        // package.
        handle("sound", " Bell ");
        NotificationChannel channel = nm.getNotificationChannel("talky_messages_sound_bell");
        assertEquals("Messages \u00b7 Bell", channel.getName().toString());
        assertEquals("android.resource://app.zszq.chat/" + app.getResources().getIdentifier("talky_bell", "raw", "app.zszq.chat"), channel.getSound().toString());
        assertEquals("talky_messages_sound_bell", shadowOf(nm).getNotification("account-42-conversation-7", 0).getChannelId());
        // silent "true" moves the notification to the silent channel, even without a sound key.
        handle("conversationId", "8", "silent", "true");
        assertEquals("talky_messages_silent", shadowOf(nm).getNotification("account-42-conversation-8", 0).getChannelId());
    }

    @Test
    public void foregroundAppPostsNothing() {
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(false);
        receive(fcm("conversationId", "7", "messageId", "1"));
        assertEquals(0, shadowOf(nm).size());
        assertFalse(app.getSharedPreferences("talky_notification_bridge", 0).contains("history:42:7"));
    }
}
