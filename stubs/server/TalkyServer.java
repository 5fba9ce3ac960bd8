/*
 * Stand-in for the chat server, on loopback: one MockWebServer whose WebSocket upgrades go to
 * PushRoutes (the self push socket) and whose other requests go to ApiRoutes (the encrypted API).
 * Tests and the start run point the app's stored base URL at baseUrl().
 */
package server;

import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class TalkyServer implements Closeable {
    public final MockWebServer server = new MockWebServer();
    public final ApiRoutes api = new ApiRoutes();
    public final PushRoutes push = new PushRoutes();

    public TalkyServer() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return "websocket".equalsIgnoreCase(request.getHeader("Upgrade")) ? push.answer(request) : api.answer(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getPort();
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }
}
