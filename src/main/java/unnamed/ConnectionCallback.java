/*
 * One connection attempt of the PushClient (id = the client's attemptId when it was opened): the
 * WebSocket's events come here on the socket's threads and are posted to the client's handler.
 * Frames go to DispatchRunnable kind 28; opens, server closes and failures (with the HTTP status,
 * if there was a response) are reported to the client, which ignores those of an older attempt.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

public final class ConnectionCallback {
    public final PushClient client;
    public final int id;
    public final int kind;

    public ConnectionCallback(PushClient client, int id, int kind) {
        this.client = client;
        this.id = id;
        this.kind = kind;
    }

    public void onOpen() {
        client.handler.post(() -> {
            if (id != client.attemptId || client.destroyed) return;
            Log.i("TalkySelfPush", "Connected");
            client.connecting = false;
            client.connected = true;
            client.lastFrameAt = SystemClock.elapsedRealtime();
        });
    }

    public void onMessage(String text) {
        client.handler.post(new DispatchRunnable(client, this, text, 28));
    }

    public void onClosed(int code, String reason) {
        client.handler.post(() -> PushClient.onServerClosed(client, id, code, reason));
    }

    public void onFailure(Throwable error, Integer responseCode) {
        String reason = responseCode != null ? "HTTP " + responseCode
            : error.getClass().getSimpleName() + ": " + error.getMessage();
        client.handler.post(() -> client.onConnectFailed(reason, id, responseCode));
    }
}
