/*
 * Stands in for Flutter's BinaryMessenger (the engine's Dart side): joins method channels by name
 * in process. The app's channels set their handlers here; a caller plays the Dart side with invoke
 * and reads what the app sent to Dart in sent.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BinaryMessenger {
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** The app's calls to Dart, in order, each as "channel method arguments". */
    public final List<String> sent = new ArrayList<>();

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    void send(String channel, MethodCall call, MethodChannel.Result result) {
        sent.add(channel + " " + call.method + " " + call.arguments);
        // The stand-in's Dart side handles no methods.
        if (result != null) result.notImplemented();
    }

    /**
     * Dart's invokeMethod: calls the app's handler on channel. The answer arrives in the returned
     * result, later if the handler answers from another task. As in the engine, a channel without a
     * handler answers notImplemented and an exception thrown by the handler becomes an error.
     */
    public MethodChannel.Result invoke(String channel, String method, Object arguments) {
        MethodChannel.Result result = new MethodChannel.Result();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return result;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
        return result;
    }
}
