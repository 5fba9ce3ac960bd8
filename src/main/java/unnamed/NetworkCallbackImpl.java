/*
 * Watches the default network for the PushClient (kind 1). A network that becomes available lets
 * a waiting client connect at once, and a switch to another network replaces a connection made on
 * the old one; a wait after 401 or 404 is kept. The work runs on the client's handler.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public final int kind;
    public final PushClient client;

    public NetworkCallbackImpl(int kind, PushClient client) {
        this.kind = kind;
        this.client = client;
    }

    @Override
    public void onAvailable(Network network) {
        client.handler.post(() -> {
            Network previous = client.activeNetwork;
            client.activeNetwork = network;
            if (client.destroyed || client.params == null) return;
            if (client.connected || client.connecting) {
                if (previous == null || previous.equals(network)) return;
                WebSocketConnection old = client.connection;
                client.reset();
                if (old != null) old.sink.close();
            } else if (client.alarmRetry) {
                return;
            }
            client.failureCount = 0;
            client.cancelReconnect();
            client.openConnection("network");
        });
    }

    @Override
    public void onLost(Network network) {
        client.handler.post(() -> {
            if (network.equals(client.activeNetwork)) client.activeNetwork = null;
        });
    }
}
