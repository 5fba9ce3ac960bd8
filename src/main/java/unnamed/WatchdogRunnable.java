/*
 * The PushClient's once-a-minute health check on its handler (kind 10): a stale connection is
 * reopened, a quiet one pinged, a stuck handshake failed and a due retry run.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class WatchdogRunnable implements Runnable {
    public final int kind;
    public final PushClient client;

    public WatchdogRunnable(int kind, PushClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void run() {
        if (client.destroyed) return;
        client.checkHealth("watchdog");
        client.handler.postDelayed(this, TimeUnit.MINUTES.toMillis(1L));
    }
}
