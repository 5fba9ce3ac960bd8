/*
 * Compile-only stand-in for small types of bundled libraries whose library the obfuscation hides
 * (callbacks, listeners, loaders). Also the compile-only Flutter types that TalkyPushHelper's
 * deferred-component constructor touches (nothing here runs it): yb5 (its method call handler) and d11
 * (the engine's injector).
 */
package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.Signature;

import androidx.preference.Preference;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.Serializable;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.List;

interface ni {
    byte[] b(byte[] bs, int offset, int length);
}

interface kd0 {
    Object g(String algorithm, Provider provider) throws NoSuchAlgorithmException;
}

interface nq2 {
    CharSequence d(Preference preference);
}

interface ib0 {
    int m();
}

interface zm0 {
    void j();
}

interface wv0 {
    void h(ed0 event);
}

interface s01 {
    void k(vt0 value);

    void p(tt0 value);
}

class ed0 {}

class vt0 {}

class tt0 {}

class fu2 {}

interface WorkerCallback {}

interface ErrorHandler {}

class FileRecord {
    FileRecord(File session, File sessionBeginFile, String relativeFilePath) {}
}

class Config {}

abstract class PackageFetcherBase {
    PackageFetcherBase(int n) {}

    abstract Signature[] getSignatures(PackageManager packageManager, String packageName)
            throws PackageManager.NameNotFoundException;
}

class ErrorInfo {}

interface CodedEnum {
    int getCode();
}

class PendingCallback {
    Callback callback;

    interface Callback {
        void onError(Throwable error);

        void onResult(List results);
    }
}

interface EventDispatcher {
    void dispatchEvent(Object key, EventPayload payload);

    void dispatchUpdate(Object key, UpdatePayload payload);
}

class EventKeys {
    static Object keyFor(EventSource source) {
        return null;
    }
}

class EventSource {}

class EventPayload {}

class UpdatePayload {}

interface ValueLoader {
    Object load() throws Exception;
}

class ResultCallback {}

class ResultTask implements Runnable {
    ResultTask(ResultCallback callback, Object value, int kind) {}

    public void run() {}
}

class ErrorTask implements Runnable {
    ErrorTask(ResultCallback callback, Exception error, int kind) {}

    public void run() {}
}

class BackgroundLoader {
    Object callbackHandler;

    Serializable load(LoadRequest request) throws Exception {
        return null;
    }
}

class LoadRequest {}

class PostedTask implements Runnable {
    PostedTask(int kind, Object first, Object second) {}

    public void run() {}
}

class RequestObserver {
    RequestController controller;
}

class RequestHandle {}

interface RequestResult {}

class FailedRequestResult implements RequestResult {
    Throwable error;
}

class ActiveRequest {
    RequestHandle handle;
}

class RequestController {
    ActiveRequest activeRequest;

    static void complete(RequestController controller, ActiveRequest request, boolean success, Throwable error,
            ValueTask task, int kind) {}
}

class ValueTask {
    ValueTask(int kind, Object owner, Object value) {}
}

final class yb5 implements MethodChannel.MethodCallHandler {
    final int kind;
    final Object owner;

    yb5(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Throws on every call instead of replying through result, as a working MethodChannel
        // handler must.
        throw new UnsupportedOperationException("compile-only");
    }
}

final class d11 {
    static void I() {
        throw new UnsupportedOperationException("compile-only");
    }
}
