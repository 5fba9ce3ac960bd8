/*
 * Stands in for Flutter's BinaryMessenger (the engine's Dart side): joins method channels by name
 * in process. The app's channels set their handlers here; a caller plays the Dart side with invoke
 * and reads what the app sent to Dart in sent.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class lf0 {
    final Map<String, nb2.Handler> handlers = new HashMap<>();
    /** The app's calls to Dart, in order, each as "channel method arguments". */
    public final List<String> sent = new ArrayList<>();

    void setHandler(String channel, nb2.Handler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    void send(String channel, g72 call, nb2.Result result) {
        sent.add(channel + " " + call.a + " " + call.b);
        // The stand-in's Dart side handles no methods.
        if (result != null) result.notImplemented();
    }

    /**
     * Dart's invokeMethod: calls the app's handler on channel. The answer arrives in the returned
     * result, later if the handler answers from another task. As in the engine, a channel without a
     * handler answers notImplemented and an exception thrown by the handler becomes an error.
     */
    public nb2.Result invoke(String channel, String method, Object arguments) {
        nb2.Result result = new nb2.Result();
        nb2.Handler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return result;
        }
        try {
            handler.onMethodCall(new g72(method, arguments), result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
        return result;
    }
}
