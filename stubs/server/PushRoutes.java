/*
 * Stands in for the chat server's self push WebSocket (GET /api/v1/self-push with
 * "Authorization: SelfPush <token>"): answers 404 for another path and 401 for a wrong token,
 * sends {"t":"hello",...} when the socket opens, then the push frames a test gives it (queued
 * until a socket is open), answers {"t":"ping"} with {"t":"pong"} and records the ids of
 * {"t":"ack","ids":[...]} frames.
 */
package server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PushUtils;

public final class PushRoutes {
    /** The token the socket accepts. */
    public volatile String token;
    public volatile int heartbeat = 150;
    /** Every text frame the app sent, and the acknowledged ids among them, in order. */
    public final List<String> received = new CopyOnWriteArrayList<>();
    public final List<String> acks = new CopyOnWriteArrayList<>();
    public final List<WebSocket> sockets = new CopyOnWriteArrayList<>();
    private final List<String> queued = new CopyOnWriteArrayList<>();

    /** Sends a frame to the open socket, or keeps it for the next one. */
    public synchronized void push(String frame) {
        if (sockets.isEmpty()) {
            queued.add(frame);
        } else {
            sockets.get(sockets.size() - 1).send(frame);
        }
    }

    public MockResponse answer(RecordedRequest request) {
        if (!PushUtils.PATH.equals(request.getPath())) return new MockResponse().setResponseCode(404);
        String expected = token;
        if (expected == null || !("SelfPush " + expected).equals(request.getHeader("Authorization"))) {
            return new MockResponse().setResponseCode(401);
        }
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket socket, okhttp3.Response response) {
                socket.send("{\"t\":\"hello\",\"heartbeat\":" + heartbeat + ",\"serverTime\":" + System.currentTimeMillis() + "}");
                synchronized (PushRoutes.this) {
                    sockets.add(socket);
                    for (String frame : queued) socket.send(frame);
                    queued.clear();
                }
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                received.add(text);
                try {
                    JSONObject frame = new JSONObject(text);
                    String type = frame.optString("t");
                    if (type.equals("ping")) {
                        socket.send("{\"t\":\"pong\"}");
                    } else if (type.equals("ack")) {
                        JSONArray ids = frame.getJSONArray("ids");
                        for (int i = 0; i < ids.length(); i++) acks.add(ids.getString(i));
                    }
                } catch (Exception ignored) {
                    // a malformed frame is only recorded
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
                sockets.remove(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable error, okhttp3.Response response) {
                sockets.remove(socket);
            }
        });
    }
}
