/*
 * The PushClient's own handler tasks, by kind: 0 reconnects when a retry is due, 1 sends the
 * queued acknowledged ids to the server in one frame, 2 saves the recent ids.
 */
package unnamed;

import org.json.JSONArray;

public final class ClientRunnable implements Runnable {
    public final PushClient client;
    public final int kind;

    public ClientRunnable(PushClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                client.openConnection("retry");
                break;
            case 1: {
                client.idsFlushScheduled = false;
                WebSocketConnection connection = client.connection;
                if (client.queuedIds.isEmpty() || connection == null || !client.connected) return;
                // The acknowledgement frame: {"t":"ack","ids":["a","b"]}
                String frame = "{\"t\":\"ack\",\"ids\":" + new JSONArray(client.queuedIds) + "}";
                if (connection.send(frame)) {
                    client.queuedIds.clear();
                }
                break;
            }
            case 2:
                client.saveRecentIds();
                break;
            default:
                throw new IllegalStateException("Unknown kind " + kind);
        }
    }
}
