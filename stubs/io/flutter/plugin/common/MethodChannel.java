/*
 * Stands in for Flutter's MethodChannel, with its MethodCallHandler and Result: a named channel on
 * the engine stand-in's messenger (BinaryMessenger). invokeMethod sends a call to the Dart side,
 * setMethodCallHandler sets the handler of the Dart side's calls. Result records the answer the
 * Dart side gets.
 */
package io.flutter.plugin.common;

public final class MethodChannel {
    public final BinaryMessenger messenger;
    public final String name;

    /** The codec and task queue are kept by the engine; the stand-in passes values in process. */
    public MethodChannel(BinaryMessenger messenger, String name, StandardMethodCodec codec, Object taskQueue) {
        this.messenger = messenger;
        this.name = name;
    }

    /** invokeMethod: sends method with arguments to the Dart side; result may be null. */
    public void invokeMethod(String method, Object arguments, Result result) {
        messenger.send(name, new MethodCall(method, arguments), result);
    }

    /** setMethodCallHandler: handler gets the Dart side's calls on this channel; null removes it. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /** The reply to one call: answered once, from any thread. */
    public static final class Result {
        public volatile boolean answered;
        public Object value;
        public String errorCode;
        public String errorMessage;

        public synchronized void success(Object value) {
            this.value = value;
            answered = true;
        }

        public synchronized void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            answered = true;
        }

        public synchronized void notImplemented() {
            errorCode = "notImplemented";
            answered = true;
        }

        @Override
        public synchronized String toString() {
            if (!answered) return "pending";
            return errorCode == null ? "success " + value : "error " + errorCode + " " + errorMessage;
        }
    }
}
