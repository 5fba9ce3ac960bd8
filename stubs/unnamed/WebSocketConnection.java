/*
 * Stands in for OkHttp's WebSocket as PushClient uses it: send/sendText send a text frame,
 * sink.close() drops the socket. It is also the OkHttp listener that hands the socket's events
 * to the attempt's ConnectionCallback.
 */
package unnamed;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public final class WebSocketConnection extends WebSocketListener {
    public final ConnectionCallback callback;
    public volatile WebSocket socket;
    public final Sink sink = new Sink();

    public WebSocketConnection(ConnectionCallback callback) {
        this.callback = callback;
    }

    public boolean send(String text) {
        return socket.send(text);
    }

    public boolean sendText(String text) {
        return socket.send(text);
    }

    public final class Sink {
        public void close() {
            socket.cancel();
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        callback.onOpen();
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        callback.onMessage(text);
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        webSocket.close(1000, null);
        callback.onClosed(code, reason);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable error, Response response) {
        callback.onFailure(error, response != null ? response.code() : null);
    }
}
