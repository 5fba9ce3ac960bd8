/*
 * Runs the self push connection as a sticky foreground service. onCreate starts a dedicated worker
 * thread, prepares a partial wake lock, creates the PushClient on that thread, and publishes the
 * service in instance for the alarm receiver. Each start command shows the background
 * notification, reads the saved connection parameters, re-arms the watchdog and posts an ApplyTask
 * to the worker thread, so connection work stays off the main thread. onDestroy clears instance,
 * queues shutdown work on the worker thread and releases the wake lock.
 */
package com.zalribex.talky;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONObject;

import unnamed.AlarmScheduler;
import unnamed.ApplyTask;
import unnamed.ChannelConfig;
import unnamed.ConnectParams;
import unnamed.PlatformHelper;
import unnamed.PushClient;
import unnamed.TalkyPushHelper;
import unnamed.TaskRunnable;
import unnamed.WakeLockHolder;

public final class SelfPushService extends Service {
    /**
     * Marked volatile so that the writes in onCreate and onDestroy are visible to any thread that
     * reads it.
     */
    public static volatile SelfPushService instance;
    public PushClient connection;
    public HandlerThread workerThread;
    public Handler workerHandler;
    /**
     * SelfPushAlarmReceiver reads and acquires this lock. It stays null when the power service is
     * unavailable or lock creation fails, so every user must null-check it.
     */
    public volatile PowerManager.WakeLock wakeLock;

    @Override public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread("TalkySelfPush");
        thread.start();
        workerThread = thread;
        workerHandler = new Handler(thread.getLooper());
        // Failures while creating the wake lock are swallowed. The service then runs without a
        // lock rather than failing to start.
        try {
            PowerManager powerManager = getSystemService(PowerManager.class);
            PowerManager.WakeLock lock = powerManager != null
                ? powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":self-push") : null;
            if (lock != null) lock.setReferenceCounted(false);
            wakeLock = lock;
        } catch (Exception ignored) {
        }
        // The connection calls back into keepAwake(long) on this service.
        connection = new PushClient(getApplicationContext(), workerHandler,
            new WakeLockHolder(1, this, SelfPushService.class, "keepAwake", "keepAwake(J)V", 0, 0, 12));
        // Assigned last, so anyone who reads instance finds the worker handler, the wake lock and
        // the connection already set.
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SharedPreferences metadataPreferences = getApplicationContext().getSharedPreferences("talky_self_push", Context.MODE_PRIVATE);
        String stringsJson = metadataPreferences.getString("strings", null);
        JSONObject strings;
        // Missing or malformed strings JSON becomes null, and null is then passed to
        // optDecodedString for every text.
        if (stringsJson != null) {
            try {
                strings = new JSONObject(stringsJson);
            } catch (Exception ignored) {
                strings = null;
            }
        } else {
            strings = null;
        }
        ChannelConfig channelConfig = new ChannelConfig(
            TalkyPushHelper.optDecodedString(strings, "channelName"),
            TalkyPushHelper.optDecodedString(strings, "channelDescription"),
            TalkyPushHelper.optDecodedString(strings, "serviceTitle"),
            TalkyPushHelper.optDecodedString(strings, "serviceText")
        );
        PlatformHelper.createBackgroundChannel(this, channelConfig);
        android.app.Notification notification = PlatformHelper.createBackgroundNotification(this, channelConfig);
        try {
            // From API level 34 a foreground type must be declared, and this service uses special
            // use. If entering the foreground is refused, a reason of at most 300 characters is
            // stored as lastError. The service then stops with START_NOT_STICKY, so the system
            // does not restart it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                startForeground(9403, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
            } else {
                startForeground(9403, notification);
            }
        } catch (Exception failure) {
            Log.w("TalkySelfPush", "Unable to enter the foreground: "
                + failure.getClass().getSimpleName() + ": " + failure.getMessage());
            getApplicationContext().getSharedPreferences("talky_self_push", Context.MODE_PRIVATE)
                .edit().putString("lastError", StringsKt.take(
                    "startForeground failed: " + failure.getClass().getSimpleName(), 300)).apply();
            stopSelf();
            return START_NOT_STICKY;
        }
        ConnectParams params = TalkyPushHelper.loadConfig(this);
        if (params == null) {
            Log.i("TalkySelfPush", "No saved parameters, stopping");
            // The notification shown just above is removed before stopping, since there is nothing
            // to run.
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
            return START_NOT_STICKY;
        }
        AlarmScheduler.scheduleWatchdog(this, 900000L);
        // Only the APPLY action forces a reconnect. Boot starts, watchdog starts and sticky
        // restarts with a null intent all pass false.
        boolean forceReconnect = intent != null && "com.zalribex.talky.selfpush.APPLY".equals(intent.getAction());
        workerHandler.post(new ApplyTask(this, params, forceReconnect, 0));
        // START_STICKY makes the system recreate the service after a kill. It then calls this
        // method with a null intent, which reads the saved parameters again.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // When the app's task is removed, the watchdog is armed with 10_000 instead of the usual
        // 900000, so the service is checked again much sooner.
        AlarmScheduler.scheduleWatchdog(this, 10_000L);
    }

    @Override
    public void onDestroy() {
        // instance is cleared only if it still points here, so a newer instance is not wiped out.
        if (instance == this) instance = null;
        PushClient client = connection;
        if (client == null) Intrinsics.throwUninitializedPropertyAccessException("connection");
        HandlerThread thread = workerThread;
        if (thread == null) Intrinsics.throwUninitializedPropertyAccessException("thread");
        Handler handler = workerHandler;
        if (handler == null) Intrinsics.throwUninitializedPropertyAccessException("handler");
        // The TaskRunnable is queued behind any work already posted to the worker thread, so that
        // work runs first.
        handler.post(new TaskRunnable(11, client, thread));
        stopForeground(STOP_FOREGROUND_REMOVE);
        PowerManager.WakeLock lock = wakeLock;
        try {
            if (lock != null && lock.isHeld()) lock.release();
        } catch (Exception ignored) {
        }
        wakeLock = null;
        super.onDestroy();
    }

    /**
     * Keeps the device awake for the given time; the PushClient calls it through WakeLockHolder.
     */
    public void keepAwake(long timeoutMs) {
        PowerManager.WakeLock lock = wakeLock;
        if (lock != null) lock.acquire(timeoutMs);
    }
}
