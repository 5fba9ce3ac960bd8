/*
 * Restarts the self push service after a boot, a quick-boot power-on, or an update of this app,
 * provided self push has been configured. It hands off to SelfPushHelper with a boot action and
 * then arms the watchdog alarm. From that point, SelfPushAlarmReceiver brings the service back
 * whenever no instance is running.
 */
package com.zalribex.talky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Set;

import kotlin.collections.SetsKt;

import unnamed.AlarmScheduler;
import unnamed.SelfPushHelper;

public final class SelfPushBootReceiver extends BroadcastReceiver {
    /**
     * QUICKBOOT_POWERON is not an SDK constant, so it is written as a literal string.
     * MY_PACKAGE_REPLACED covers an app update, when no boot broadcast arrives.
     */
    public static final Set<String> bootActions = SetsKt.setOf(new String[]{
        Intent.ACTION_BOOT_COMPLETED,
        Intent.ACTION_MY_PACKAGE_REPLACED,
        "android.intent.action.QUICKBOOT_POWERON"
    });
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null || !bootActions.contains(action)) return;
        Context appContext = context.getApplicationContext();
        SharedPreferences preferences = appContext.getApplicationContext()
            .getSharedPreferences("talky_self_push", Context.MODE_PRIVATE);
        String baseUrl = preferences.getString("baseUrl", null);
        // A missing or empty base URL, or an absent token.v1, means self push is not set up. In
        // that case nothing is started and no alarm is armed.
        if (baseUrl == null || baseUrl.length() == 0 || !preferences.contains("token.v1")) return;
        Log.i("TalkySelfPush", "Starting after " + action);
        SelfPushHelper.handleSelfPush(appContext, "com.zalribex.talky.selfpush.BOOT");
        AlarmScheduler.scheduleWatchdog(appContext, 900000L);
    }
}
