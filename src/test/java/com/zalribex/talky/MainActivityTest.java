/*
 * MainActivity and its Flutter bridge under Robolectric: the engine stand-in (BinaryMessenger)
 * plays the Dart side, invoking the app's methods and reading what the app sent.
 */
package com.zalribex.talky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Looper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import app.zszq.chat.R;
import keystore.DeviceKeyStore;
import unnamed.NotificationBridgeStore;
import unnamed.NotificationHelper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private BinaryMessenger dart;

    @Before
    public void launch() {
        // Robolectric has no AndroidKeyStore provider of its own, so one is installed before the
        // activity is built and before anything in a test can reach the key store.
        DeviceKeyStore.install();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through create, start and resume, so the channels and the
        // calls notification channel exist before any test runs.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        // This is the activity's own messenger; its sent list records each message the app pushes
        // to Dart as "channel method argument", which the tests compare as whole lists.
        dart = activity.messenger;
    }

    // The bridge answers from its background thread through the main looper.
    private MethodChannel.Result bridge(String method, Object arguments) throws InterruptedException {
        // The result is polled for its answered flag at most 500 times with 10 ms sleeps, about
        // five seconds, idling the main looper each time so a reply posted there is delivered; an
        // unanswered result is returned as it is and fails the caller's assertion.
        MethodChannel.Result result = dart.invoke("talky/notifications", method, arguments);
        for (int i = 0; i < 500 && !result.answered; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }

    private SharedPreferences prefs() {
        // Reads the same preferences file the notification bridge writes, so the tests can check
        // what each bridge call stored or removed.
        return NotificationBridgeStore.getPreferences(activity);
    }

    @Test
    public void launchWiresChannelsAndCreatesCallsChannel() throws Exception {
        ComponentName launcherEntry = new ComponentName(activity, "app.zszq.chat.LauncherTalky1");
        // The launcher alias is declared as an activity-alias whose target is MainActivity, which
        // is how the launcher entry opens this activity.
        assertEquals(MainActivity.class.getName(), activity.getPackageManager().getActivityInfo(launcherEntry, 0).targetActivity);
        assertNotNull(activity.getSystemService(NotificationManager.class).getNotificationChannel("talky_calls_v1"));
        assertSame(activity.getApplicationContext(), activity.tapHandler.context);
        assertNotNull(activity.linkChannel);
        assertNotNull(activity.pipChannel);
        // A method the app channel does not handle is answered with notImplemented rather than an
        // error.
        assertEquals("notImplemented", dart.invoke("talky/app", "unknown", null).errorCode);
    }

    @Test
    public void deepLinksFollowSchemeLengthAndHistoryRules() {
        String at2048 = "https://e.com/" + "a".repeat(2034);
        controller.newIntent(view("talky://chat/1"));
        controller.newIntent(view("HTTPS://example.com/x"));
        controller.newIntent(view(at2048));
        controller.newIntent(view(at2048 + "a"));
        // Plain http is not one of the accepted schemes, though the https check ignores case, as
        // the upper-case HTTPS link above shows.
        controller.newIntent(view("http://example.com"));
        // A link replayed from recents carries FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY and is not
        // forwarded, even with the talky scheme.
        controller.newIntent(view("talky://old").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY));
        assertEquals(List.of("talky/links onLink talky://chat/1", "talky/links onLink HTTPS://example.com/x",
            "talky/links onLink " + at2048), dart.sent);
    }

    @Test
    public void launchLinkIsHandedOverOnce() {
        BinaryMessenger viewed = Robolectric.buildActivity(MainActivity.class, view("talky://conversation/808")).setup().get().messenger;
        // The launch link is answered once and then cleared: the second call returns null.
        assertEquals("success talky://conversation/808", viewed.invoke("talky/links", "getInitialLink", null).toString());
        assertEquals("success null", viewed.invoke("talky/links", "getInitialLink", null).toString());
        // A link relaunched from history and a link with an unaccepted scheme both leave no
        // initial link.
        for (Intent other : List.of(view("talky://old").addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY), view("ftp://x/1"))) {
            BinaryMessenger none = Robolectric.buildActivity(MainActivity.class, other).setup().get().messenger;
            assertEquals("success null", none.invoke("talky/links", "getInitialLink", null).toString());
        }
        assertEquals("notImplemented", dart.invoke("talky/links", "other", null).errorCode);
    }

    @Test
    public void notificationTapSendsPayloadOnlyWithTheSecret() {
        // The saved intent of the notification's PendingIntent carries the talky_push_tap_key
        // extra; the two copies below alter or remove it.
        Intent tap = shadowOf(NotificationHelper.createLaunchIntent(activity, null, "{\"c\":7}", 5)).getSavedIntent();
        controller.newIntent(tap);
        controller.newIntent(new Intent(tap).putExtra("talky_push_tap_key", "wrong"));
        Intent noKey = new Intent(tap);
        noKey.removeExtra("talky_push_tap_key");
        controller.newIntent(noKey);
        // Only the first, untouched tap reaches Dart; a wrong or missing key drops the payload
        // without sending anything.
        assertEquals(List.of("talky/notifications onTap {\"c\":7}"), dart.sent);
    }

    @Test
    public void pipAutoEnterAndModeChanges() {
        assertEquals("success null", dart.invoke("talky/pip", "updatePipAutoEnter", true).toString());
        assertTrue(activity.pipAutoEnter);
        // From Android S the params enter picture-in-picture; onUserLeaveHint leaves it to them.
        activity.onUserLeaveHint();
        assertFalse(activity.isInPictureInPictureMode());
        // Only the mode change is reported to Dart; setting auto-enter on or off sends nothing, so
        // the sent list holds a single entry.
        activity.onPictureInPictureModeChanged(true, activity.getResources().getConfiguration());
        dart.invoke("talky/pip", "updatePipAutoEnter", false);
        assertFalse(activity.pipAutoEnter);
        assertEquals(List.of("talky/pip pictureInPictureChanged true"), dart.sent);
    }

    @Test
    public void launcherIconEnablesOneAliasAndUnknownNameChangesNothing() {
        // The name calculator_icon2 maps to the alias LauncherCalculator2; every other alias in
        // launcherIcons ends up disabled, so exactly one launcher entry is enabled.
        assertEquals("success null", dart.invoke("talky/app", "setLauncherIcon", "calculator_icon2").toString());
        PackageManager pm = activity.getPackageManager();
        for (String alias : MainActivity.launcherIcons.values()) {
            int state = pm.getComponentEnabledSetting(new ComponentName(activity, "app.zszq.chat." + alias));
            assertEquals(alias, alias.equals("LauncherCalculator2") ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, state);
        }
        MethodChannel.Result unknown = dart.invoke("talky/app", "setLauncherIcon", "nope");
        // The unknown name fails on the map lookup before any component state changes, so the
        // alias enabled above stays enabled.
        assertEquals("Key nope is missing in the map.", unknown.errorMessage);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            pm.getComponentEnabledSetting(new ComponentName(activity, "app.zszq.chat.LauncherCalculator2")));
    }

    @Test
    public void callServiceRunsInTheForegroundUntilStopped() {
        dart.invoke("talky/app", "startCallService", true);
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        // The start intent is only recorded by Robolectric, so the service is built and started by
        // hand from it; start id 1 here and 2 for the restart.
        ServiceController<CallForegroundService> call = Robolectric.buildService(CallForegroundService.class, started).create().startCommand(0, 1);
        CallForegroundService service = call.get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Video call in progress", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // A video call asks for camera and microphone foreground types, while a voice call, below,
        // keeps only the microphone.
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, service.getForegroundServiceType());
        dart.invoke("talky/app", "startCallService", false);
        call.withIntent(shadowOf(activity.getApplication()).getNextStartedService()).startCommand(0, 2);
        assertEquals("Voice call in progress", shadowOf(service).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE, service.getForegroundServiceType());
        // The wake lock is kept in a local because the assertions after destroy must check the
        // same lock object.
        android.os.PowerManager.WakeLock wakeLock = service.wakeLock;
        assertTrue(wakeLock.isHeld());

        assertEquals("success null", dart.invoke("talky/app", "stopCallService", null).toString());
        // stopCallService only issues the stop request, which Robolectric records, so the
        // controller destroys the service by hand below.
        assertEquals(CallForegroundService.class.getName(),
            shadowOf(activity.getApplication()).getNextStoppedService().getComponent().getClassName());
        call.destroy();
        // Destroying the service releases the wake lock and takes it out of the foreground.
        assertFalse(wakeLock.isHeld());
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void selfPushSettingsAreStoredAndTheServiceApplied() {
        // The token is stored in a different form: the stored value under token.v1 starts with
        // "k:" rather than holding the string that was passed.
        MethodChannel.Result result = dart.invoke("talky/app", "applySelfPush", Map.of("baseUrl", "http://127.0.0.1:1", "token", "abcdefghijklmnop0123",
            "strings", Map.of("serviceTitle", "Verbunden", "serviceText", "Talky wartet", "count", 1)));
        assertEquals("success null", result.toString());
        SharedPreferences push = activity.getSharedPreferences("talky_self_push", 0);
        assertEquals("http://127.0.0.1:1", push.getString("baseUrl", null));
        assertTrue(push.getString("token.v1", "").startsWith("k:"));
        Intent started = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals("com.zalribex.talky.selfpush.APPLY", started.getAction());
        // The applied settings start the service with the APPLY action, and its foreground
        // notification takes its title and text from the strings map.
        ServiceController<SelfPushService> service = Robolectric.buildService(SelfPushService.class, started).create().startCommand(0, 1);
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Verbunden", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("Talky wartet", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Destroying the service shuts the push client and its worker thread down, so they do not
        // run on into later tests.
        service.destroy();
    }

    @Test
    public void bridgeSavesAccountsPreferencesAndCancelsAConversation() throws Exception {
        // Only userId 42 of the three entries is stored: the map with only a userId and the
        // non-map entry are not kept.
        Map<String, Object> account = Map.of("userId", 42, "refreshToken", "r-secret", "nickname", "Ann");
        assertEquals("success null", bridge("saveAccounts", Map.of("baseUrl", "https://api.example", "deviceId", "d1",
            "accounts", List.of(account, Map.of("userId", 43), "not a map"))).toString());
        // The stored credentials never contain the refresh token in plain text, yet loading them
        // still yields account 42.
        assertFalse(prefs().getString("credentials.v1", null).contains("r-secret"));
        assertEquals(Set.of(42L), NotificationBridgeStore.loadCredentials(activity).accounts.keySet());

        bridge("savePreferences", Map.of("preferences", Map.of("preview", false, "bad", "x"), "strings", Map.of("nsSend", "Go")));
        // Of the preferences, only the boolean survives; the string value under bad is dropped.
        assertEquals("{\"preview\":false}", prefs().getString("preferences", null));
        assertEquals("{\"nsSend\":\"Go\"}", prefs().getString("strings", null));

        // The stored history for key 42:7 holds the tag t7, and the notification posted below
        // under that tag with id 0 is the one the cancel call removes.
        prefs().edit().putString("history:42:7", "{\"key\":\"42:7\",\"accountUserId\":42,\"conversationId\":7,\"title\":\"Ann\","
            + "\"isGroup\":false,\"tag\":\"t7\",\"silent\":false,\"fcmMessageId\":null,\"sound\":null,\"messages\":[]}").commit();
        NotificationManager nm = activity.getSystemService(NotificationManager.class);
        nm.notify("t7", 0, new Notification.Builder(activity, "talky_calls_v1").setSmallIcon(R.drawable.ic_stat_talky).build());
        assertEquals("success null", bridge("cancelConversationNotifications", Map.of("conversationId", 7, "accountUserId", 42)).toString());
        assertNull(shadowOf(nm).getNotification("t7", 0));
    }

    @Test
    public void bridgeBranchesEmptyListAndNonMapArguments() throws Exception {
        prefs().edit().putString("credentials.v1", "x").putString("history:42:7", "{}").putString("preferences", "{}").commit();
        bridge("saveAccounts", Map.of("baseUrl", "https://api.example", "accounts", List.of()));
        // An empty accounts list clears the credentials and every history entry, but leaves the
        // preferences.
        assertEquals(Set.of("preferences"), prefs().getAll().keySet());

        // saveAccounts reads non-map arguments as an empty map; the other kinds answer an error.
        prefs().edit().putString("credentials.v1", "x").commit();
        assertEquals("success null", bridge("saveAccounts", "oops").toString());
        // The non-map argument is read as empty, so the credentials written just before are
        // removed.
        assertFalse(prefs().contains("credentials.v1"));
        assertEquals("error", bridge("savePreferences", "oops").errorCode);
        assertEquals("notImplemented", bridge("unknown", null).errorCode);
    }
}
