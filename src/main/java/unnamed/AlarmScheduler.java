/*
 * Arms the self push alarm: an AlarmManager alarm, allowed while idle, whose broadcast
 * (com.zalribex.talky.selfpush.WATCHDOG_ALARM) reaches SelfPushAlarmReceiver. There is one such
 * alarm; arming it again moves it.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.zalribex.talky.SelfPushAlarmReceiver;

public final class AlarmScheduler {
    public static void scheduleWatchdog(Context context, long delayMs) {
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        if (alarmManager == null) return;
        Intent intent = new Intent(context, SelfPushAlarmReceiver.class)
            .setAction("com.zalribex.talky.selfpush.WATCHDOG_ALARM");
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + delayMs, operation);
    }
}
