/*
 * Handles the periodic watchdog alarm for the self push connection, and only when a base URL and a
 * saved token exist. It re-arms the next alarm first. If no SelfPushService instance exists, it
 * starts one through SelfPushHelper; otherwise it takes the service's wake lock for 20 seconds and
 * posts a task onto the service's worker thread.
 */
package com.zalribex.talky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.PowerManager;

import kotlin.jvm.internal.Intrinsics;

import unnamed.AlarmScheduler;
import unnamed.SelfPushHelper;
import unnamed.ServiceTask;

public final class SelfPushAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action reaching this receiver is ignored.
        if (!"com.zalribex.talky.selfpush.WATCHDOG_ALARM".equals(intent.getAction())) return;
        Context appContext = context.getApplicationContext();
        SharedPreferences preferences = appContext.getApplicationContext()
            .getSharedPreferences("talky_self_push", Context.MODE_PRIVATE);
        String baseUrl = preferences.getString("baseUrl", null);
        if (baseUrl == null || baseUrl.length() == 0 || !preferences.contains("token.v1")) return;
        // The alarm is re-armed before anything else, so the chain of alarms continues even if the
        // work below fails.
        AlarmScheduler.scheduleWatchdog(appContext, 900000L);
        SelfPushService service = SelfPushService.instance;
        if (service == null) {
            SelfPushHelper.handleSelfPush(appContext, "com.zalribex.talky.selfpush.WATCHDOG");
            return;
        }
        try {
            PowerManager.WakeLock wakeLock = service.wakeLock;
            // The timed acquire releases itself after 20 seconds. Any failure here is ignored so
            // that the task is still posted.
            if (wakeLock != null) wakeLock.acquire(20_000L);
        } catch (Exception ignored) {
        }
        Handler handler = service.workerHandler;
        if (handler == null) Intrinsics.throwUninitializedPropertyAccessException("handler");
        handler.post(new ServiceTask(25, service));
    }
}
