/*
 * A merged Runnable whose kind picks the work:
 * 11: the self push shutdown posted by SelfPushService.onDestroy (first = PushClient, second = its
 *     HandlerThread): the client is marked destroyed, its connection closed, its callbacks and
 *     network watch removed, its executor stopped, then the thread quits.
 * 16: runs a receiver's task (first, a Runnable), then finishes its PendingResult (second).
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.net.ConnectivityManager;
import android.os.HandlerThread;
import android.util.Log;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11: {
                PushClient client = (PushClient) first;
                client.destroyed = true;
                WebSocketConnection connection = client.connection;
                client.reset();
                if (connection != null) {
                    connection.sink.close();
                }
                // Ids acknowledged in the last half second are saved now, since their save task
                // is removed below.
                if (client.recentSavePending) {
                    client.saveRecentIds();
                }
                client.handler.removeCallbacksAndMessages(null);
                NetworkCallbackImpl callback = client.networkCallback;
                if (callback != null) {
                    client.networkCallback = null;
                    try {
                        client.context.getSystemService(ConnectivityManager.class).unregisterNetworkCallback(callback);
                    } catch (Exception e) {
                        Log.w("TalkySelfPush", "Unable to stop watching the network: " + e.getClass().getSimpleName());
                    }
                }
                client.executor.shutdown();
                ((HandlerThread) second).quitSafely();
                break;
            }
            case 16: {
                try {
                    ((Runnable) first).run();
                } finally {
                    ((BroadcastReceiver.PendingResult) second).finish();
                }
                break;
            }
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
