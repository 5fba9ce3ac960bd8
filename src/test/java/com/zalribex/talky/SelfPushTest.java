/*
 * Self push under Robolectric against the server stand-in's WebSocket on loopback: settings are
 * applied, SelfPushService runs PushClient on its real worker thread, and the server's frames are
 * shown, acknowledged or dropped by the rules of the code; then failures, receivers and shutdown.
 */
package com.zalribex.talky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import keystore.DeviceKeyStore;
import server.TalkyServer;
import unnamed.PushClient;
import unnamed.SelfPushHelper;
import unnamed.TalkyPushHelper;

@RunWith(RobolectricTestRunner.class)
public class SelfPushTest {
    private static final String TOKEN = "sp_0123456789abcdefXYZ";
    private Application app;
    private TalkyServer server;
    private ServiceController<SelfPushService> controller;
    private SelfPushService service;
    private PushClient client;

    @Before
    public void setUp() throws Exception {
        DeviceKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        // Locked, so the app does not count as in the foreground and pushes are shown.
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        server = new TalkyServer();
        server.push.token = TOKEN;
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null && SelfPushService.instance == service) controller.destroy();
        server.close();
    }

    private SharedPreferences prefs() {
        return TalkyPushHelper.getPreferences(app);
    }

    // Applies the settings as the bridge would, and runs the service started by it.
    private void start(String baseUrl, String token) throws Exception {
        SelfPushHelper.applySettings(app, baseUrl, token, null);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.zalribex.talky.selfpush.APPLY", started.getAction());
        controller = Robolectric.buildService(SelfPushService.class, started).create().startCommand(0, 1);
        service = controller.get();
        client = service.connection;
    }

    // Lets the worker thread's delayed tasks come due while waiting, boundedly, for the condition.
    private void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(service.workerThread.getLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(condition.getAsBoolean());
        // Lets the worker finish the task that made the condition true.
        shadowOf(service.workerThread.getLooper()).idle();
    }

    private Notification shown(String tag) {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(tag, 0);
    }

    private String push(String id, String extra) {
        return "{\"t\":\"push\",\"id\":\"" + id + "\",\"title\":\"Title " + id + "\",\"body\":\"Body\"" + extra + "}";
    }

    @Test
    public void appliedSettingsConnectShowThePushAndAcknowledgeIt() throws Exception {
        start(server.baseUrl(), TOKEN);
        assertTrue(prefs().getString("token.v1", "").startsWith("k:"));
        server.push.push(push("m1", ""));
        await(() -> server.push.acks.contains("m1"));
        Notification notification = shown("self-push-m1");
        assertNotNull(notification);
        assertEquals("Title m1", notification.extras.getString(Notification.EXTRA_TITLE));
        await(() -> prefs().getString("recentIds", "").contains("m1"));
        // The background notification is up and the watchdog alarm armed.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(9403));
        assertNotNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        // The client keeps the device awake through the service's wake lock while it works.
        assertTrue(service.wakeLock.isHeld());
    }

    @Test
    public void framesFollowTheRules() throws Exception {
        server.push.heartbeat = 40;
        start(server.baseUrl(), TOKEN);
        long expired = System.currentTimeMillis() - 60_000L;
        server.push.push(push("m1", ""));
        await(() -> server.push.acks.contains("m1"));
        app.getSystemService(NotificationManager.class).cancelAll();
        server.push.push(push("m1", ""));
        server.push.push(push("old", ",\"expiresAt\":" + expired));
        server.push.push("not json");
        server.push.push("{\"t\":\"surprise\"}");
        server.push.push("{\"t\":\"ping\"}");
        await(() -> server.push.received.contains("{\"t\":\"pong\"}")
            && Collections.frequency(server.push.acks, "m1") == 2 && server.push.acks.contains("old"));
        // The duplicate and the expired push are acknowledged but not shown.
        assertNull(shown("self-push-m1"));
        assertNull(shown("self-push-old"));
        // The hello set the heartbeat and a clock offset near zero; the connection stays up.
        assertEquals(40, client.heartbeatSeconds);
        assertTrue(Math.abs(client.serverClockOffset) < 5000L);
        assertTrue(client.connected);
    }

    @Test
    public void unauthorizedAndMissingEndpointsAreRecordedAndRetried() throws Exception {
        start(server.baseUrl(), "sp_wrongwrongwrongwrong");
        await(() -> prefs().getBoolean("unauthorized", false));
        assertEquals("HTTP 401", prefs().getString("lastError", null));
        // Right after APPLY a 401 is retried with the short back-off, not the ten-minute wait.
        assertTrue(client.nextRetryAt - SystemClock.elapsedRealtime() < 5000L);
        assertFalse(client.alarmRetry);

        controller.destroy();
        start(server.baseUrl() + "/missing", TOKEN);
        await(() -> "HTTP 404".equals(prefs().getString("lastError", null)));
        await(() -> client.alarmRetry);
        long wait = client.nextRetryAt - SystemClock.elapsedRealtime();
        assertTrue(wait > 9 * 60_000L && wait <= 10 * 60_000L);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertTrue(alarm.getTriggerAtMs() - SystemClock.elapsedRealtime() > 9 * 60_000L);
    }

    @Test
    public void backOffGrowsWithJitterAndStaysUnderOneMinute() {
        PushClient backOff = new PushClient(app, new Handler(Looper.getMainLooper()), null);
        for (int failures = 0; failures < 12; failures++) {
            backOff.scheduleNextRetry();
            long delay = backOff.nextRetryAt - SystemClock.elapsedRealtime();
            long base = Math.min(60_000L, 1000L << Math.min(failures, 6));
            assertTrue(delay >= base && delay <= Math.min(60_000L, base + base / 5));
        }
        assertEquals(12, backOff.failureCount);
    }

    @Test
    public void bootAndAlarmNeedSettingsAndThenStartTheService() throws Exception {
        new SelfPushBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        new SelfPushAlarmReceiver().onReceive(app, new Intent("com.zalribex.talky.selfpush.WATCHDOG_ALARM"));
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        // Without settings a started service stops itself.
        ServiceController<SelfPushService> bare = Robolectric.buildService(SelfPushService.class).create().startCommand(0, 1);
        assertTrue(shadowOf(bare.get()).isStoppedBySelf());
        bare.destroy();

        prefs().edit().putString("baseUrl", server.baseUrl()).putString("token.v1", "p:" + TOKEN).commit();
        new SelfPushBootReceiver().onReceive(app, new Intent("android.intent.action.QUICKBOOT_POWERON"));
        assertEquals("com.zalribex.talky.selfpush.BOOT", shadowOf(app).getNextStartedService().getAction());
        // The armed alarm's broadcast goes to SelfPushAlarmReceiver (delivered here by hand: Robolectric
        // delivers only to receivers with intent filters), which starts the service.
        Intent alarm = shadowOf(shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SelfPushAlarmReceiver.class.getName(), alarm.getComponent().getClassName());
        new SelfPushAlarmReceiver().onReceive(app, alarm);
        assertEquals("com.zalribex.talky.selfpush.WATCHDOG", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void destroyShutsTheClientDown() throws Exception {
        start(server.baseUrl(), TOKEN);
        await(() -> client.connected);
        Thread thread = service.workerThread;
        controller.destroy();
        thread.join(5000L);
        assertFalse(thread.isAlive());
        assertNull(SelfPushService.instance);
        assertTrue(client.destroyed);
        assertNull(client.connection);
        assertNull(client.networkCallback);
        assertTrue(client.executor.isShutdown());
    }
}
