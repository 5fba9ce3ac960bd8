/*
 * Fails a connection attempt whose handshake has not finished 30 seconds after it started (kind 9).
 */
package unnamed;

public final class AttemptTimeoutRunnable implements Runnable {
    public final int attemptId;
    public final PushClient client;
    public final int kind;

    public AttemptTimeoutRunnable(int attemptId, PushClient client, int kind) {
        this.attemptId = attemptId;
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (client.attemptId == attemptId && client.connecting) {
            client.onConnectFailed("handshake timeout", attemptId, null);
        }
    }
}
