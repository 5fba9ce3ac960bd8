/*
 * Stands in for the Talky server's HTTP API on loopback (served by server.TalkyServer): the routes
 * EncryptedApiClient calls and the avatar resources NotificationHelper downloads. It cannot open
 * the request envelopes, which are sealed to a server key it does not have, so it checks their
 * form and answers by status only; a test queues the statuses of the next calls and reads what
 * was received.
 */
package server;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import org.json.JSONObject;

public final class ApiRoutes {
    /** Statuses for the next API calls, one taken per call; when empty the route's own answer is given. */
    public final Queue<Integer> nextStatuses = new ConcurrentLinkedQueue<>();
    /** Every request received, in order. */
    public final List<RecordedRequest> received = new CopyOnWriteArrayList<>();
    /** Bytes served for GET requests, by path. */
    public final Map<String, byte[]> resources = new ConcurrentHashMap<>();

    public void failNext(int... statuses) {
        for (int status : statuses) nextStatuses.add(status);
    }

    public MockResponse answer(RecordedRequest request) {
        received.add(request);
        String path = request.getRequestUrl().encodedPath();
        boolean api = path.startsWith("/api/v1/");
        if ("GET".equals(request.getMethod())) {
            // API resources carry their envelope in a header; other resources are plain downloads.
            if (api && !wellFormed(request.getHeader("X-Talky-Request-Envelope"))) return status(400);
            Integer next = api ? nextStatuses.poll() : null;
            if (next != null) return status(next);
            byte[] bytes = resources.get(path);
            return bytes == null ? status(404) : new MockResponse().setBody(new Buffer().write(bytes));
        }
        if (!"POST".equals(request.getMethod()) || !api) return status(404);
        String envelope = request.getBodySize() > 0
            ? request.getBody().clone().readUtf8()
            : request.getHeader("X-Talky-Request-Envelope");
        if (!"application/jose".equals(request.getHeader("Accept")) || !wellFormed(envelope)) return status(400);
        Integer next = nextStatuses.poll();
        if (next != null) return status(next);
        // A new access token would have to be sealed to the device key named inside the envelope,
        // which this stand-in cannot read, so a refresh is refused.
        if (path.equals("/api/v1/auth/refresh")) return status(401);
        if (path.matches("/api/v1/conversations/\\d+/messages")) return status(201);
        if (path.matches("/api/v1/conversations/\\d+/read")) return status(204);
        return status(404);
    }

    /** Five base64url parts: the request header EncryptedApiClient writes, the sealed key, a 12-byte IV, the ciphertext and a 16-byte tag. */
    static boolean wellFormed(String envelope) {
        if (envelope == null) return false;
        String[] parts = envelope.split("\\.", -1);
        if (parts.length != 5) return false;
        try {
            byte[][] decoded = new byte[5][];
            for (int i = 0; i < 5; i++) {
                if (!parts[i].matches("[A-Za-z0-9_-]+")) return false;
                decoded[i] = Base64.getUrlDecoder().decode(parts[i]);
            }
            JSONObject header = new JSONObject(new String(decoded[0], "UTF-8"));
            return "RSA-OAEP".equals(header.optString("alg")) && "A256GCM".equals(header.optString("enc"))
                && "talky-request+jwe".equals(header.optString("typ"))
                && "1C1FC14AA5719B272793DF2A2CB194E04760DA03BF21A9619179EFDAB0D7FFDD".equals(header.optString("kid"))
                && decoded[2].length == 12 && decoded[4].length == 16;
        } catch (Exception e) {
            return false;
        }
    }

    private static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }
}
