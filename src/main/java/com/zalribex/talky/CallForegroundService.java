/*
 * Keeps an ongoing voice or video call running while the app is in the background by holding a
 * foreground notification and a partial wake lock. onCreate registers a quiet notification
 * channel, each onStartCommand builds the ongoing call notification and moves the service into the
 * foreground, and onDestroy undoes both. The wake lock field is the only state carried between
 * these callbacks. A held lock is reused rather than replaced.
 */
package com.zalribex.talky;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import app.zszq.chat.R;

public final class CallForegroundService extends Service {
    public static final int STABILITY = 0;
    public PowerManager.WakeLock wakeLock;

    @Override public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate() {
        super.onCreate();
        // Notification channels exist only from Android O, so older versions skip registration.
        // The builder below then uses its channel-less constructor.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationChannel channel = new NotificationChannel(
            "talky_active_call_v1",
            "匠心 active calls",
            NotificationManager.IMPORTANCE_LOW
        );
        channel.setDescription("Keeps an active 匠心 call connected in the background");
        channel.setShowBadge(false);
        // A null sound keeps the channel silent. Each start command re-posts the notification, and
        // IMPORTANCE_LOW already keeps it from popping up.
        channel.setSound(null, null);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, is treated as a voice call.
        boolean video = intent != null && intent.getBooleanExtra("video", false);
        // Tapping the notification brings MainActivity forward. CLEAR_TOP plus SINGLE_TOP deliver
        // the tap to an existing instance through onNewIntent instead of stacking a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(
            this, 0, new Intent(this, MainActivity.class).setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP
            ), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        Notification notification = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? new Notification.Builder(this, "talky_active_call_v1")
            : new Notification.Builder(this))
                .setSmallIcon(R.drawable.ic_stat_talky)
                .setContentTitle("匠心")
                .setContentText(video ? "Video call in progress" : "Voice call in progress")
                .setContentIntent(contentIntent)
                .setCategory(Notification.CATEGORY_CALL)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .build();
        // From Android Q the service must declare its foreground type. A video call claims the
        // camera as well as the microphone, while a voice call claims the microphone only. Reusing
        // id 9402 on every start replaces the existing notification instead of adding another.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            startForeground(9402, notification, video ? ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA | ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE : ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
        else startForeground(9402, notification);
        // The lock is not reference counted and is acquired without a timeout. It therefore stays
        // held until the single release in onDestroy, however many start commands arrive.
        if (wakeLock == null || !wakeLock.isHeld()) {
            wakeLock = getSystemService(PowerManager.class).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":active-call");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
        // With START_NOT_STICKY the system does not recreate the service after killing the
        // process.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        wakeLock = null;
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }
}
