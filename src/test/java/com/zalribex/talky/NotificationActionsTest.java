/*
 * Notification actions under Robolectric: the broadcasts a posted message notification carries
 * (reply, mark read, dismiss) reach TalkyNotificationActionReceiver, whose tasks call the API
 * through EncryptedApiClient against the server stand-in on loopback.
 */
package com.zalribex.talky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import keystore.DeviceKeyStore;
import server.TalkyServer;
import unnamed.AccountStoreTask;
import unnamed.EncryptedApiClient;
import unnamed.IncomingMessage;
import unnamed.NotificationBridgeStore;
import unnamed.NotificationHelper;
import unnamed.TaskHost;

@RunWith(RobolectricTestRunner.class)
public class NotificationActionsTest {
    /**
     * Each notification action is this prefix plus REPLY, MARK_READ or DISMISS, matching the
     * filter registered in setUp.
     */
    private static final String PREFIX = "com.zalribex.talky.notification.";
    /**
     * The line appended to a conversation's notification when a reply could not be sent.
     */
    private static final String FAILED = "⚠ Message not sent. Open Relaybox to try again.";
    private Application app;
    private NotificationManager manager;
    private TalkyServer server;

    @Before
    public void setUp() throws Exception {
        DeviceKeyStore.install();
        // The device response key, made as the app's sign-in makes it.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "AndroidKeyStore");
        // RSA 2048 with OAEP padding and a SHA-1 digest, under the alias the API client looks up
        // for decrypting responses; the key is only used for decryption.
        generator.initialize(new KeyGenParameterSpec.Builder("talky_payload_response_key_v1", KeyProperties.PURPOSE_DECRYPT)
            .setKeySize(2048).setDigests(KeyProperties.DIGEST_SHA1)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP).build());
        generator.generateKeyPair();
        // The cache is static, so access tokens cached by an earlier test would otherwise be
        // reused for the same account ids.
        EncryptedApiClient.accessTokenCache.clear();
        app = RuntimeEnvironment.getApplication();
        // Notification posting needs this permission on newer Android levels; without it the
        // shadow manager would record no notifications to check.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        manager = app.getSystemService(NotificationManager.class);
        server = new TalkyServer();
        // Robolectric reads no receivers from the apk's manifest, so the receiver is registered here.
        IntentFilter filter = new IntentFilter();
        for (String action : new String[]{"REPLY", "MARK_READ", "DISMISS"}) filter.addAction(PREFIX + action);
        // The receiver is not exported, so only broadcasts sent within this app, such as the
        // notifications' PendingIntents, reach it.
        app.registerReceiver(new TalkyNotificationActionReceiver(), filter, Context.RECEIVER_NOT_EXPORTED);
    }

    @After
    public void tearDown() throws Exception {
        server.close();
    }

    private static Map<String, Object> account(long id, boolean tokenValid, boolean privacyProtected) {
        Map<String, Object> account = new HashMap<>();
        account.put("userId", id);
        account.put("refreshToken", "refresh-" + id);
        account.put("accessToken", "access-" + id);
        // A valid token expires an hour ahead (3,600,000 ms), and a lapsed one expired a second
        // ago, which forces a refresh before an API call.
        account.put("accessTokenExpiresAt", System.currentTimeMillis() + (tokenValid ? 3600000L : -1000L));
        account.put("privacyProtected", privacyProtected);
        return account;
    }

    // Stores the credentials as the bridge's saveAccounts call does (AccountStoreTask kind 0).
    @SafeVarargs
    private void saveAccounts(Map<String, Object>... accounts) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("baseUrl", server.baseUrl());
        arguments.put("deviceId", "device-1");
        arguments.put("accounts", List.of(accounts));
        TaskHost host = new TaskHost(new MethodChannel(new BinaryMessenger(), "talky/notifications", null, null), app);
        // The task runs directly on the test thread rather than through the bridge, so the
        // credentials are stored before the next line.
        new AccountStoreTask(new MethodCall("saveAccounts", arguments), host, 0).invoke();
    }

    // Posts a message of conversation 7 (or another) and returns its notification.
    private Notification post(long conversationId, Long accountUserId) throws Exception {
        NotificationHelper.handleIncomingMessage(app, new IncomingMessage(conversationId, 100, 5, "Ann", null, null, false,
            false, false, false, accountUserId, "Ann", "hello", null, null, null, null), null);
        // The tag follows the account and conversation: account 42 and conversation 7 give
        // account-42-conversation-7, and no account gives conversation-8.
        String tag = accountUserId != null ? "account-" + accountUserId + "-conversation-" + conversationId : "conversation-" + conversationId;
        return shadowOf(manager).getNotification(tag, 0);
    }

    // Sends the broadcast of a notification's PendingIntent, with typed text for a reply, and waits
    // until the receiver's background task is done.
    private void send(PendingIntent pendingIntent, String typed) throws Exception {
        Intent fillIn = new Intent();
        if (typed != null) {
            Bundle results = new Bundle();
            results.putCharSequence("talky_reply_text", typed);
            // The typed text travels as a RemoteInput result under the key talky_reply_text, the
            // way the system fills in a reply action.
            RemoteInput.addResultsToIntent(new RemoteInput[]{new RemoteInput.Builder("talky_reply_text").build()}, fillIn, results);
        }
        pendingIntent.send(app, 0, fillIn);
        // Idling the main looper delivers the broadcast to the registered receiver, which hands
        // its work to its executor.
        shadowOf(Looper.getMainLooper()).idle();
        // The empty task waits at most 20 seconds and throws a TimeoutException if it has not run
        // by then.
        TalkyNotificationActionReceiver.executor.submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    private List<String> received() {
        List<String> paths = new ArrayList<>();
        for (RecordedRequest request : server.api.received) paths.add(request.getMethod() + " " + request.getPath());
        return paths;
    }

    private static List<String> messageTexts(Notification notification) {
        List<String> texts = new ArrayList<>();
        // These are the MessagingStyle message bundles, each holding its text under the key text.
        for (Parcelable message : notification.extras.getParcelableArray(Notification.EXTRA_MESSAGES)) {
            texts.add(String.valueOf(((Bundle) message).getCharSequence("text")));
        }
        return texts;
    }

    @Test
    public void replySendsTheMessageAndSettlesTheConversation() throws Exception {
        saveAccounts(account(42, true, false));
        Notification notification = post(7, 42L);
        // A second conversation is posted so that two exist and a summary notification is up
        // before the action runs.
        post(8, 42L);
        // The first action is the reply; surrounding spaces and a newline still leave text to
        // send.
        send(notification.actions[0].actionIntent, "  hi \n");
        assertEquals(List.of("POST /api/v1/conversations/7/messages"), received());
        assertNull(shadowOf(manager).getNotification("account-42-conversation-7", 0));
        assertNull(NotificationBridgeStore.INSTANCE.loadHistory(app, "42:7"));
        // One conversation is left, and a summary stands only for two.
        assertNull(shadowOf(manager).getNotification("talky-summary", 0));
        // Before Android 12 a PendingIntent is mutable unless flagged immutable, and the reply
        // needs it mutable.
        int sdk = Build.VERSION.SDK_INT;
        // SDK 30 is Android 11, the last level before PendingIntent mutability must be stated; the
        // old level is restored in finally so a failed check cannot leak it into other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            assertFalse(shadowOf(post(9, 42L).actions[0].actionIntent).isImmutable());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void markReadCallsTheApiThenClearsTheConversation() throws Exception {
        saveAccounts(account(42, true, false));
        Notification notification = post(7, 42L);
        post(8, 42L);
        // The second action marks the conversation read.
        send(notification.actions[1].actionIntent, null);
        assertEquals(List.of("POST /api/v1/conversations/7/read"), received());
        assertNull(shadowOf(manager).getNotification("account-42-conversation-7", 0));
        assertNull(NotificationBridgeStore.INSTANCE.loadHistory(app, "42:7"));
        assertNull(shadowOf(manager).getNotification("talky-summary", 0));
    }

    @Test
    public void dismissDropsTheHistoryAndTheSummary() throws Exception {
        saveAccounts(account(42, true, false));
        Notification notification = post(7, 42L);
        post(8, 42L);
        assertNotNull(shadowOf(manager).getNotification("talky-summary", 0));
        // The delete intent is the dismiss broadcast: it drops only conversation 7's history,
        // calls no API, and with one conversation left the summary goes.
        send(notification.deleteIntent, null);
        assertNull(NotificationBridgeStore.INSTANCE.loadHistory(app, "42:7"));
        assertNotNull(NotificationBridgeStore.INSTANCE.loadHistory(app, "42:8"));
        assertNull(shadowOf(manager).getNotification("talky-summary", 0));
        assertTrue(received().isEmpty());
    }

    @Test
    public void nothingIsSentWithoutConversationIdOrText() throws Exception {
        saveAccounts(account(42, true, false));
        Notification notification = post(7, 42L);
        // Whitespace-only text counts as no text, so nothing is sent.
        send(notification.actions[0].actionIntent, "   ");
        // This intent has the conversation key and account but no conversation id extra, so mark
        // read does nothing; request code 1 keeps it apart from the notification's own
        // PendingIntents.
        Intent noConversation = new Intent(app, TalkyNotificationActionReceiver.class)
            .setAction(PREFIX + "MARK_READ").putExtra("talkyConversationKey", "42:7").putExtra("accountUserId", 42L);
        send(PendingIntent.getBroadcast(app, 1, noConversation, PendingIntent.FLAG_IMMUTABLE), null);
        assertTrue(received().isEmpty());
        assertNotNull(shadowOf(manager).getNotification("account-42-conversation-7", 0));
    }

    @Test
    public void explicitAccountIsUsedElseTheFirst() throws Exception {
        // Account 42 (first) has a valid token; account 9's has lapsed, so using it needs a refresh.
        saveAccounts(account(42, true, false), account(9, false, false));
        // The notification names account 9, whose lapsed token makes the only request a refresh,
        // which gets no reply the client can use, so no read call follows.
        send(post(7, 9L).actions[1].actionIntent, null);
        assertEquals(List.of("POST /api/v1/auth/refresh"), received());
        // The recorded requests are cleared so the next check sees only the second action's calls.
        server.api.received.clear();
        // Without an account on the notification the first stored account calls the API.
        send(post(8, null).actions[1].actionIntent, null);
        assertEquals(List.of("POST /api/v1/conversations/8/read"), received());
    }

    @Test
    public void privacyProtectedAccountGetsNoAction() throws Exception {
        saveAccounts(account(42, true, false));
        Notification notification = post(7, 42L);
        // The account is locked after the notification was posted.
        saveAccounts(account(42, true, true));
        send(notification.actions[0].actionIntent, "hi");
        send(notification.actions[1].actionIntent, null);
        assertTrue(received().isEmpty());
        // With no action taken the conversation's history is kept.
        assertNotNull(NotificationBridgeStore.INSTANCE.loadHistory(app, "42:7"));
    }

    @Test
    public void failedSendShowsTheDraftAndTheFailureLine() throws Exception {
        saveAccounts(account(42, true, false));
        Notification notification = post(7, 42L);
        // Only the next API response is a 500, which makes the reply's send fail.
        server.api.failNext(500);
        send(notification.actions[0].actionIntent, "hi");
        // The notification is rebuilt with the original message, the unsent draft and the failure
        // line, in that order, and the history is kept.
        assertEquals(List.of("hello", "hi", FAILED), messageTexts(shadowOf(manager).getNotification("account-42-conversation-7", 0)));
        assertNotNull(NotificationBridgeStore.INSTANCE.loadHistory(app, "42:7"));
    }

    @Test
    public void rejectedTokenIsRefreshedOnceAndAFailedRefreshFailsTheReply() throws Exception {
        saveAccounts(account(42, true, false));
        Notification notification = post(7, 42L);
        // A 401 on the send makes the client refresh the token once before any retry.
        server.api.failNext(401);
        send(notification.actions[0].actionIntent, "hi");
        // The stand-in cannot seal a new token to the device key, so the refresh fails and no retry follows.
        assertEquals(List.of("POST /api/v1/conversations/7/messages", "POST /api/v1/auth/refresh"), received());
        assertTrue(messageTexts(shadowOf(manager).getNotification("account-42-conversation-7", 0)).contains(FAILED));
    }
}
