/*
 * Stands in for Firebase Messaging's FirebaseMessagingService: the service FCM hands its intents
 * to. handleIntent(Intent) is its intent handler: a new token goes to onNewToken(String), and a
 * received notification message is shown as FCM shows it when the app is in the background.
 */
package com.google.firebase.messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import unnamed.NotificationHelper;

public class FirebaseMessagingService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Runs handleIntent synchronously on the calling thread, unlike Firebase, which
            // handles each intent on a background executor.
            handleIntent(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onNewToken(String token) {
    }

    public void handleIntent(Intent intent) {
        if ("com.google.firebase.messaging.NEW_TOKEN".equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
            return;
        }
        Bundle extras = intent.getExtras();
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction()) || extras == null) {
            return;
        }
        String type = extras.getString("message_type");
        RemoteMessage.Notification parsed = new RemoteMessage(extras).getNotification();
        if ((type != null && !type.equals("gcm")) || parsed == null || NotificationHelper.isAppInForeground(this)) {
            return;
        }
        NotificationManager manager = getSystemService(NotificationManager.class);
        String channelId = parsed.getChannelId();
        if (channelId == null || manager.getNotificationChannel(channelId) == null) {
            channelId = "fcm_fallback_notification_channel";
            if (manager.getNotificationChannel(channelId) == null) {
                manager.createNotificationChannel(new NotificationChannel(channelId, "Misc", NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent contentIntent = null;
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtras(extras);
            contentIntent = PendingIntent.getActivity(this, (int) SystemClock.uptimeMillis(), launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        }
        int icon = getApplicationInfo().icon != 0 ? getApplicationInfo().icon : android.R.drawable.sym_def_app_icon;
        Notification notification = new Notification.Builder(this, channelId).setSmallIcon(icon)
                .setContentTitle(parsed.getTitle()).setContentText(parsed.getBody()).setAutoCancel(true).setContentIntent(contentIntent).build();
        String tag = parsed.getTag() != null ? parsed.getTag() : "FCM-Notification:" + SystemClock.uptimeMillis();
        manager.notify(tag, 0, notification);
    }
}
