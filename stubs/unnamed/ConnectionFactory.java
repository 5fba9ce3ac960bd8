/*
 * Stands in for OkHttpClient: builds a real OkHttp client from the settings and opens WebSockets.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class ConnectionFactory {
    public final OkHttpClient client;

    public ConnectionFactory(ConnectionConfigBuilder config) {
        this.client = new OkHttpClient.Builder()
            .connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
            .readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
            .writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
            .pingInterval(config.pingInterval, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(config.retryEnabled)
            .build();
    }

    /**
     * Unlike OkHttpClient.newWebSocket, which returns the WebSocket itself, this returns a
     * WebSocketConnection that also serves as its listener.
     */
    public WebSocketConnection create(Request request, ConnectionCallback callback) {
        WebSocketConnection connection = new WebSocketConnection(callback);
        connection.socket = client.newWebSocket(request, connection);
        return connection;
    }
}
