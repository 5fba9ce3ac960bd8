/* Compile-only stand-in for CameraX (camera-core, camera-video and its futures) types that only unreached code names. */
package unnamed;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.util.Range;
import android.util.Size;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Supplier;

enum UseCaseType {
    IMAGE_CAPTURE,
    PREVIEW,
    STREAM_SHARING,
    METERING_REPEATING,
    IMAGE_ANALYSIS,
    VIDEO_CAPTURE
}

class CameraLog {
    static void debug(String tag, String message) {}

    static void warn(String tag, String message) {}

    static void error(String tag, String message, Throwable error) {}
}

class StateChecks {
    /**
     * This never throws, whereas a checkState precondition throws IllegalStateException when state
     * is false.
     */
    static void checkState(String message, boolean state) {}
}

class VideoQuirks {
    static Map quirks;
}

class RecordingAudioSource {
    Enum state;
    Executor callbackExecutor;
    TaskCallback callback;
}

class TaskCallback {
    TaskCallback(Object owner, Object session, int kind, boolean flag) {}
}

class AudioStreamAdapter {
    AudioStreamImpl stream;
}

interface AudioStreamCallback {}

class AudioExecutor {}

class AudioStreamImpl {
    AtomicBoolean started;
    AudioStreamCallback callback;
    AudioExecutor callbackExecutor;
    RecordingCallback recordingCallback;
    AudioRecord audioRecord;

    void checkNotReleased() {}
}

class RecordingCallback {
    RecordingCallback(AudioStreamImpl stream) {}
}

class AudioRecordCallbacks {
    static void register(AudioRecord record, AudioExecutor executor, RecordingCallback callback) {}

    static void unregister(AudioRecord record, RecordingCallback callback) {}
}

class DynamicRangeSpec {}

class PrimaryProcessorHost {
    Processor processor;
    boolean enabled;

    interface Processor {
        void configure(DynamicRangeSpec spec);
    }
}

class SecondaryProcessorHost {
    PrimaryProcessorHost.Processor processor;
    boolean enabled;
}

interface ListenableResult {}

class SettableResult {}

class DefaultTag {}

class FutureCompleter {
    SettableResult resolvable;
    CompleterFuture future;
    Object tag;

    void set(Object value) {}

    void setException(Throwable error) {}
}

class CompleterFuture implements ListenableResult {
    CompleterFuture(FutureCompleter completer) {}

    /**
     * This is always false here, even after the completer is set, whereas a completer's future
     * reports done once it is resolved.
     */
    boolean isDone() {
        return false;
    }

    void setException(Throwable error) {}
}

class ImmediateFailure implements ListenableResult {
    ImmediateFailure(int kind, Throwable error) {}
}

class FutureBuilder {
    static CompleterFuture create(Object resolver) {
        return null;
    }
}

class FutureHelpers {
    static void addCallback(ListenableResult future, Object callback, Executor executor) {}

    static ListenableResult nonCancellable(ListenableResult future) {
        return null;
    }
}

interface EncoderCallback {
    void notifyError(EncodeError error);
}

class EncodeError {
    EncodeError(String message, Throwable cause) {}
}

enum EncoderState {
    CONFIGURED,
    PENDING_START,
    PENDING_START_PAUSED,
    PENDING_RELEASE,
    ERROR
}

class SurfaceInput {}

class MediaEncoder {
    EncoderState state;
    String tag;
    Object input;
    boolean forceStop;
    boolean stopInsteadOfFlush;
    boolean skipReset;
    MediaCodec mediaCodec;

    void releaseInternal() {}

    void resetCodec() {}

    void setState(EncoderState state) {}

    void startInternal() {}

    void pauseInternal() {}
}

class EncoderInput {
    MediaEncoder encoder;
}

class CallbackTask implements Runnable {
    CallbackTask(Object callback, int kind) {}

    public void run() {}
}

class ObservableValue {
    Map observers;
    ValueSnapshot currentValue;
}

interface ValueObserver {}

class ValueSnapshot {}

class NotifyTask implements Runnable {
    NotifyTask(int kind, Object observer, Object value) {}

    public void run() {}
}

class SurfaceRequestHandler {
    VideoRecorder recorder;
}

class VideoSurfaceRequest {
    FutureCompleter completion;
    DynamicRangeSpec dynamicRange;
    Size resolution;
    Range frameRateRange;
}

class InputTimebase {}

enum EncoderSessionState {
    INITIALIZING
}

class EncoderSession {
    EncoderSessionState state;
    VideoSurfaceRequest surfaceRequest;
    Executor callbackExecutor;
    FutureCompleter releasedCompleter;
    CompleterFuture releasedFuture;
    FutureCompleter readyToReleaseCompleter;
    CompleterFuture readyToReleaseFuture;

    EncoderSession(Object encoderFactory, Executor sequentialExecutor, Executor ioExecutor) {}
}

class SessionCallback {
    SessionCallback(int kind, EncoderSession session) {}
}

class VideoRecorder {
    EncoderSession encoderSession;
    Object encoderFactory;
    Executor sequentialExecutor;
    Executor ioExecutor;
    Object mediaSpec;
    Object videoCapabilities;
    boolean applyDataSpaceQuirk;
    EncoderVideoConfig videoEncoderConfig;

    static Object unwrap(Object value) {
        return null;
    }

    boolean shouldReconfigure() {
        return false;
    }
}

class MediaSpecInfo {
    VideoSpecInfo videoSpec;
}

class VideoSpecInfo {}

class EncoderProfileInfo {}

class EncoderConfigChoice {
    Object mimeInfo;
    EncoderProfileInfo profile;
}

class EncoderConfigResolver {
    static EncoderConfigChoice resolve(Object capabilities, DynamicRangeSpec dynamicRange, MediaSpecInfo mediaSpec) {
        return null;
    }
}

class ProfileConfigSupplier implements Supplier {
    ProfileConfigSupplier(Object mimeInfo, InputTimebase timebase, VideoSpecInfo videoSpec, Size resolution,
            EncoderProfileInfo profile, DynamicRangeSpec dynamicRange, Range frameRateRange) {}

    public Object get() {
        return null;
    }
}

class DefaultConfigSupplier implements Supplier {
    DefaultConfigSupplier(Object mimeInfo, InputTimebase timebase, VideoSpecInfo videoSpec, Size resolution,
            DynamicRangeSpec dynamicRange, Range frameRateRange) {}

    public Object get() {
        return null;
    }
}

class DataSpaceInfo {
    static DataSpaceInfo UNSPECIFIED;
    static DataSpaceInfo FALLBACK;
}

class EncoderVideoConfig {
    String mimeType;
    int profile;
    InputTimebase inputTimebase;
    Size resolution;
    int colorFormat;
    DataSpaceInfo dataSpace;
    int frameRate;
    int captureFrameRate;
    int keyFrameInterval;
    int bitrate;
}

class EncoderVideoConfigBuilder {
    String mimeType;
    int profile;
    InputTimebase inputTimebase;
    Size resolution;
    int colorFormat;
    DataSpaceInfo dataSpace;
    int frameRate;
    int captureFrameRate;
    int keyFrameInterval;
    int bitrate;

    EncoderVideoConfig build() {
        return null;
    }
}

class ClientBinder {
    Owner owner;

    static class Owner {
        Object session;
    }
}

class ClientSession {
    ConnectionManager connection;
    String clientId;
}

class ConnectionManager {
    Registry registry;
    boolean dirty;

    void refresh() {}

    static class Registry {
        Groups groups;
    }

    static class Groups {
        Map streams;
    }
}

interface GroupInfo {
    StreamHandle getStream();

    int getId();
}

class StreamHandle {}
