/*
 * Bundles a selector and three untyped arguments into one Runnable, so that many unrelated
 * deferred jobs can be posted to executors and handlers through a single class. These jobs include
 * audio track release, encoder stop and restart, event dispatch, Firebase message routing, video
 * surface configuration and push socket frame handling. Each constructor only stores the
 * arguments, and some of them fix the kind. run() switches on kind and casts the three fields to
 * the types that branch reads, so a call site must match both the kind and the slot order, or the
 * cast fails at run time. The object has no mutable state of its own; every effect lands on the
 * objects passed in.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.Log;
import android.util.Range;
import android.util.Size;

import androidx.camera.video.internal.compat.quirk.MediaCodecDefaultDataSpaceQuirk;
import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;

import com.cloudwebrtc.webrtc.GetUserMediaImpl;
import com.google.firebase.messaging.FirebaseMessagingService;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingReceiver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Logger;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import org.json.JSONObject;
import org.webrtc.EglRenderer;

/**
 * Runnable whose behaviour is selected by {@code kind}; the three arguments are interpreted per kind.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run(); 0 to 28 have their own cases, and any other value, negatives
     * included, falls into the default loader branch.
     */
    public final int kind;
    /**
     * The three slots are typed only by the branch that reads them. Usually firstArg is the owning
     * object, secondArg the input and thirdArg a callback or executor, but kind 15 keeps its
     * Throwable in firstArg.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    /**
     * General form: the caller picks kind and must pass the arguments in the order that case casts
     * them.
     */
    public DispatchRunnable(Object firstArg, Object secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes kind 8, which configures the host's processor with the DynamicRangeSpec and settles
     * the FutureCompleter with the outcome.
     */
    public DispatchRunnable(PrimaryProcessorHost firstArg, DynamicRangeSpec secondArg, FutureCompleter thirdArg) {
        this.kind = 8;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes kind 10, the SecondaryProcessorHost counterpart of kind 8.
     */
    public DispatchRunnable(SecondaryProcessorHost firstArg, DynamicRangeSpec secondArg, FutureCompleter thirdArg) {
        this.kind = 10;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * Fixes kind 7; the TransportHandle argument is not kept, so only the scheduler, request
     * context and event reach run().
     */
    public DispatchRunnable(EventScheduler firstArg, EventContext secondArg, TransportHandle unused, EventData thirdArg) {
        this.kind = 7;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * The EventKeys argument is not kept; kinds 4 and 5 read a dispatcher, a source and a payload
     * from these three slots.
     */
    public DispatchRunnable(EventDispatcher firstArg, EventKeys unused, EventSource secondArg, Object thirdArg, int kind) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    /**
     * The Throwable goes to firstArg and the message to thirdArg, matching how case 15 reads them;
     * the int parameter is not stored, so kind is 15 whatever is passed.
     */
    public DispatchRunnable(EncoderCallback secondArg, int kind, String thirdArg, Throwable firstArg) {
        this.kind = 15;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final PendingCallback holder = (PendingCallback) this.secondArg;
                Throwable throwable = (Throwable) this.firstArg;
                List results = (List) this.thirdArg;

                // An error takes precedence over results: onResult is reached only when throwable
                // is null, and then receives the list as given, possibly null.
                if (throwable != null) {
                    holder.callback.onError(throwable);
                } else {
                    holder.callback.onResult(results);
                }
                break;
            }
            case 1: {
                final RecordingAudioSource source = (RecordingAudioSource) this.firstArg;
                final Executor executor = (Executor) this.secondArg;
                final TaskCallback recordingCallback = (TaskCallback) this.thirdArg;
                // Registration only takes effect while the source is in its first state (ordinal
                // 0). Ordinals 1 and 2 fail through Checks.fail, and any other ordinal leaves the
                // source unchanged without complaint.
                switch (source.state.ordinal()) {
                    case 0: {
                        // Executor and callback are set as a pair, so the callback is always
                        // paired with the executor registered alongside it.
                        source.callbackExecutor = executor;
                        source.callback = recordingCallback;
                        break;
                    }
                    case 1:
                    case 2:
                        Checks.fail("The audio recording callback must be registered before the audio source is started.");
                }
                break;
            }
            case 2: {
                AudioTrack audioTrack = (AudioTrack) this.firstArg;
                Handler handler = (Handler) this.secondArg;
                AudioSinkListener listener = (AudioSinkListener) this.thirdArg;
                // Flush comes before release. The finally block makes sure the listener is
                // notified and the pending count drops even if either call throws.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // A post to a handler whose looper thread has ended would not run, so the
                    // listener is only notified while that thread is alive.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new SimpleTask(8, listener));
                    }

                    // pendingReleaseCount counts releases in flight under releaseLock. The release
                    // that takes it to zero (for example 1 to 0) shuts the shared executor down
                    // and clears the field, so a later release needs a new executor.
                    synchronized (AudioTrackReleaser.releaseLock) {
                        int count = AudioTrackReleaser.pendingReleaseCount;
                        AudioTrackReleaser.pendingReleaseCount = count - 1;
                        if (count - 1 == 0) {
                            ExecutorService releaseExecutor = AudioTrackReleaser.releaseExecutor;
                            // getClass() serves as a null check: if the executor field is already
                            // null, this throws a NullPointerException before shutdown.
                            releaseExecutor.getClass();
                            releaseExecutor.shutdown();
                            AudioTrackReleaser.releaseExecutor = null;
                        }
                    }
                }
                break;
            }
            case 3: {
                AudioStreamAdapter adapter = (AudioStreamAdapter) this.firstArg;
                AudioStreamCallback streamCallback = (AudioStreamCallback) this.secondArg;
                AudioExecutor callbackExecutor = (AudioExecutor) this.thirdArg;
                AudioStreamImpl stream = adapter.stream;
                // The callback may only be replaced before the stream starts, and checkNotReleased
                // rejects a released stream; both checks run before any field changes.
                StateChecks.checkState("AudioStream can not be started when setCallback.", !stream.started.get());
                stream.checkNotReleased();
                stream.callback = streamCallback;
                stream.callbackExecutor = callbackExecutor;
                // Below API level 29, only the callback and executor are stored and no recording
                // callback is registered on the AudioRecord.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    break;
                }

                // Any earlier registration is removed first, so the AudioRecord holds at most one
                // registration from this stream, tied to the latest executor.
                RecordingCallback previous = stream.recordingCallback;
                if (previous != null) {
                    AudioRecordCallbacks.unregister(stream.audioRecord, previous);
                }

                // The RecordingCallback is created once and reused for every later setCallback on
                // the same stream.
                if (stream.recordingCallback == null) {
                    stream.recordingCallback = new RecordingCallback(stream);
                }

                AudioRecordCallbacks.register(stream.audioRecord, callbackExecutor, stream.recordingCallback);
                break;
            }
            case 4: {
                EventDispatcher dispatcher = (EventDispatcher) this.firstArg;
                EventSource source = (EventSource) this.secondArg;
                EventPayload payload = (EventPayload) this.thirdArg;

                // The source is mapped to a key with EventKeys.keyFor, and the payload is
                // dispatched under that key.
                dispatcher.dispatchEvent(EventKeys.keyFor(source), payload);

                break;
            }
            case 5: {
                EventDispatcher dispatcher = (EventDispatcher) this.firstArg;
                EventSource source = (EventSource) this.secondArg;
                UpdatePayload payload = (UpdatePayload) this.thirdArg;

                // Same key mapping as kind 4, but the payload goes through dispatchUpdate.
                dispatcher.dispatchUpdate(EventKeys.keyFor(source), payload);

                break;
            }
            case 6: {
                ArrayList tracks = (ArrayList) this.firstArg;
                FrameSink sink = (FrameSink) this.secondArg;
                String trackId = (String) this.thirdArg;

                // A linear scan picks the first entry whose track id equals trackId. If none
                // matches, or the entry has no renderer, the sink is not attached and nothing is
                // reported.
                try {
                    Object found = null;
                    int index = 0;
                    int size = tracks.size();
                    while (index < size) {
                        Object candidate = tracks.get(index);
                        index++;
                        if (Intrinsics.areEqual(((TrackEntry) candidate).getTrackId(), trackId)) {
                            found = candidate;
                            break;
                        }
                    }

                    TrackEntry entry = (TrackEntry) found;

                    if (entry != null) {
                        TrackRenderer renderer = entry.getRenderer();
                        if (renderer != null) {
                            renderer.addSink(sink);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // an invalid track is ignored
                }
                break;
            }
            case 7: {
                final EventScheduler scheduler = (EventScheduler) this.firstArg;
                EventContext prioritizedRequest = (EventContext) this.secondArg;

                String backendName = prioritizedRequest.backendName;

                final EventData event = (EventData) this.thirdArg;

                final Logger logger = EventScheduler.LOGGER;
                try {
                    // The backend is looked up by the request's backend name. An unregistered name
                    // only logs a warning, and the event is not queued.
                    EventBackend backend = scheduler.backendRegistry.get(backendName);
                    if (backend == null) {
                        String message = "Transport backend '" + backendName + "' is not registered";
                        logger.warning(message);
                        new IllegalArgumentException(message);
                    } else {
                        // The backend decorates the event, and the decorated copy is queued on the
                        // scheduler's workQueue as a kind 0 ScheduledTask.
                        EventData encoded = ((DefaultEventBackend) backend).decorate(event);
                        scheduler.workQueue.execute(new ScheduledTask(scheduler, prioritizedRequest, encoded, 0));
                    }
                } catch (Exception e) {
                    logger.warning("Error scheduling event " + e.getMessage());
                }
                return;
            }
            case 8: {
                final PrimaryProcessorHost arg = (PrimaryProcessorHost) this.firstArg;
                DynamicRangeSpec priorityAndOptions = (DynamicRangeSpec) this.secondArg;
                final FutureCompleter completer = (FutureCompleter) this.thirdArg;

                // On success the completer is set to null. A RuntimeException from configure
                // becomes the future's failure, so the caller sees the error through the future
                // rather than on this thread.
                try {
                    arg.processor.configure(priorityAndOptions);
                    completer.set(null);
                    return;
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
                break;
            }
            case 9: {
                final PrimaryProcessorHost arg = (PrimaryProcessorHost) this.firstArg;
                final Runnable whenEnabled = (Runnable) this.secondArg;
                final Runnable otherwise = (Runnable) this.thirdArg;
                // The enabled flag is read when the task runs, not when it was posted; exactly one
                // of the two runnables runs, on the current thread.
                if (arg.enabled) {
                    whenEnabled.run();
                } else {
                    otherwise.run();
                }
                break;
            }
            case 10: {
                final SecondaryProcessorHost arg = (SecondaryProcessorHost) this.firstArg;
                final DynamicRangeSpec priorityAndOptions = (DynamicRangeSpec) this.secondArg;
                final FutureCompleter completer = (FutureCompleter) this.thirdArg;

                try {
                    // Same contract as kind 8: null on success, and the RuntimeException passed to
                    // setException on failure.
                    arg.processor.configure(priorityAndOptions);
                    completer.set(null);
                    return;
                } catch (RuntimeException e) {
                    completer.setException(e);
                }
                break;
            }
            case 11: {
                final SecondaryProcessorHost arg = (SecondaryProcessorHost) this.firstArg;
                final Runnable whenEnabled = (Runnable) this.secondArg;
                final Runnable otherwise = (Runnable) this.thirdArg;
                // Same as kind 9 for the secondary host: the flag is checked at run time and
                // exactly one runnable runs.
                if (arg.enabled) {
                    whenEnabled.run();
                } else {
                    otherwise.run();
                }
                break;
            }
            case 12: {
                EglRenderer.f((EglRenderer) this.firstArg, (CountDownLatch) this.secondArg, (EglRenderer.FrameListener) this.thirdArg);
                break;
            }
            case 13: {
                EglRenderer.b((EglRenderer) this.firstArg, (CountDownLatch) this.secondArg, (EglRenderer.RenderListener) this.thirdArg);
                break;
            }
            case 14: {
                FontLoaderFactory arg = (FontLoaderFactory) this.firstArg;
                FontLoadListener listener = (FontLoadListener) this.secondArg;
                ThreadPoolExecutor executorService = (ThreadPoolExecutor) this.thirdArg;

                try {
                    // A missing provider is turned into a RuntimeException, so it takes the same
                    // failure path as any other error below.
                    FontConfig compat = FontProviders.create(arg.context);
                    if (compat == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    FontLoader loader = compat.loader;
                    // The executor is assigned under the loader's own lock, so it is set as a
                    // single guarded write.
                    synchronized (loader.lock) {
                        loader.executor = executorService;
                    }

                    // On success the executor stays running and is handed to FontLoadCallback
                    // together with the listener.
                    compat.loader.load(new FontLoadCallback(listener, executorService));
                    return;
                } catch (Throwable e) {
                    listener.onFailed(e);
                    executorService.shutdown();
                }
                break;
            }
            case 15: {
                EncoderCallback arg = (EncoderCallback) this.secondArg;
                String message = (String) this.thirdArg;
                Throwable throwable = (Throwable) this.firstArg;

                // The message and cause are wrapped in one EncodeError before notifyError is
                // called.
                arg.notifyError(new EncodeError(message, throwable));
                break;
            }
            case 16: {
                MediaEncoder encoder = (MediaEncoder) this.firstArg;
                ArrayList pendingBuffers = (ArrayList) this.secondArg;
                Runnable onStopped = (Runnable) this.thirdArg;
                // In the ERROR state the codec is left untouched; only onStopped and the state
                // handling below still run.
                if (encoder.state != EncoderState.ERROR) {
                    if (!pendingBuffers.isEmpty()) {
                        CameraLog.debug(encoder.tag, "encoded data and input buffers are returned");
                    }

                    // For a surface input that is not force-stopped, on a device without the
                    // quirk, the codec is stopped or flushed according to stopInsteadOfFlush.
                    // skipReset is then set, so the reset further down is skipped.
                    if (encoder.input instanceof SurfaceInput && !encoder.forceStop && VideoQuirks.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) == null) {
                        if (encoder.stopInsteadOfFlush) {
                            CameraLog.debug(encoder.tag, "mMediaCodec.stop()");
                            encoder.mediaCodec.stop();
                        } else {
                            CameraLog.debug(encoder.tag, "mMediaCodec.flush()");
                            encoder.mediaCodec.flush();
                        }

                        encoder.skipReset = true;
                    } else {
                        // Every other case, including buffer inputs, forced stops and devices with
                        // the quirk, uses stop().
                        CameraLog.debug(encoder.tag, "mMediaCodec.stop()");
                        encoder.mediaCodec.stop();
                    }
                }

                // onStopped runs before any state change, and the previous state is captured
                // before setState overwrites it.
                onStopped.run();
                EncoderState prevDesiredState = encoder.state;

                // A pending release wins. Otherwise the codec is reset unless skipReset is set,
                // the encoder returns to CONFIGURED, and a start requested while stopping is
                // replayed; PENDING_START_PAUSED also pauses right after the start.
                if (prevDesiredState == EncoderState.PENDING_RELEASE) {
                    encoder.releaseInternal();
                } else {
                    if (!encoder.skipReset) {
                        encoder.resetCodec();
                    }

                    encoder.setState(EncoderState.CONFIGURED);
                    if (prevDesiredState == EncoderState.PENDING_START || prevDesiredState == EncoderState.PENDING_START_PAUSED) {
                        encoder.startInternal();
                        if (prevDesiredState == EncoderState.PENDING_START_PAUSED) {
                            encoder.pauseInternal();
                        }
                    }
                }
                break;
            }
            case 17: {
                ObservableValue arg = (ObservableValue) this.firstArg;
                final ValueObserver observer = (ValueObserver) this.secondArg;
                // getClass() null-checks the observer here and the executor below, so a null
                // argument fails before the map changes.
                observer.getClass();
                Map mapOfHash = arg.observers;

                Executor executor = (Executor) this.thirdArg;
                executor.getClass();

                // Map put means re-adding an observer replaces its executor instead of registering
                // it twice.
                mapOfHash.put(observer, executor);

                // The new observer is notified at once on its own executor with the current value,
                // so it need not wait for the next change.
                final ValueSnapshot mediaRef = arg.currentValue;

                executor.execute(new NotifyTask(18, observer, mediaRef));
                break;
            }
            case 18: {
                EncoderInput arg = (EncoderInput) this.firstArg;
                Executor executor = (Executor) this.secondArg;
                EncoderCallback consumer = (EncoderCallback) this.thirdArg;

                MediaEncoder parent = arg.encoder;

                // Nothing is posted once the parent encoder is in ERROR; otherwise the consumer is
                // null-checked and called on the given executor.
                if (parent.state != EncoderState.ERROR) {
                    try {
                        Objects.requireNonNull(consumer);
                        executor.execute(new CallbackTask(consumer, 1));
                    } catch (RejectedExecutionException e) {
                        CameraLog.error(parent.tag, "Unable to post to the supplied executor.", e);
                    }
                }
                break;
            }
            case 19: {
                FirebaseMessagingService arg = (FirebaseMessagingService) this.firstArg;
                Intent intent = (Intent) this.secondArg;
                final CompletionSignal completionSource = (CompletionSignal) this.thirdArg;

                // The completion signal is always set to null in finally, even if the call throws,
                // so whoever waits on it is released.
                try {
                    arg.handleIntent(intent);
                } finally {
                    completionSource.setResult(null);
                }
                break;
            }
            case 20: {
                IncomingRemoteMessage message = (IncomingRemoteMessage) this.firstArg;
                Context context = (Context) this.secondArg;
                final BroadcastReceiver.PendingResult completion = (BroadcastReceiver.PendingResult) this.thirdArg;
                HashMap notifications = FlutterFirebaseMessagingReceiver.a;

                try {
                    // Messages that carry a notification are stored first, whichever route they
                    // take afterwards.
                    if (message.getNotification() != null) {
                        MessageStore.getInstance().storeMessage(message);
                    }
                    // In the foreground, the message is handed in process to a lazily created
                    // ForegroundDispatcher singleton, and no service is started.
                    if (AppStateHelper.isInForeground(context)) {
                        if (ForegroundDispatcher.instance == null) {
                            ForegroundDispatcher.instance = new ForegroundDispatcher();
                        }
                        ForegroundDispatcher.instance.dispatch(message);
                        return;
                    }
                    // The message is handed to the background service as a marshalled parcel
                    Intent startIntent = new Intent(context, FlutterFirebaseMessagingBackgroundService.class);
                    Parcel parcel = Parcel.obtain();
                    message.writeToParcel(parcel, 0);
                    startIntent.putExtra("notification", parcel.marshall());
                    BaseBundle extras = message.bundle;
                    // google.original_priority is preferred and google.priority is the fallback.
                    // The message counts as high priority only if the chosen value is exactly
                    // "high"; original "normal" with priority "high" therefore counts as not high.
                    String priority = extras.getString("google.original_priority");
                    if (priority == null) {
                        priority = extras.getString("google.priority");
                    }
                    boolean isHighPriority =
                            "high".equals(priority);
                    FlutterFirebaseMessagingBackgroundService.d(context, startIntent, isHighPriority);
                } finally {
                    // finish() runs on every path, including the foreground return and any
                    // exception, so the broadcast is always completed.
                    completion.finish();
                }
                break;
            }
            case 21: {
                GetUserMediaImpl arg = (GetUserMediaImpl) this.firstArg;
                Integer cameraId = (Integer) this.secondArg;
                final Runnable callback = (Runnable) this.thirdArg;

                GetUserMediaImpl.a(arg, cameraId, callback);
                break;
            }
            case 22: {
                QueueListener arg = (QueueListener) this.firstArg;
                QueueSource outputGroups = (QueueSource) this.secondArg;
                MediaItemId captureSession = (MediaItemId) this.thirdArg;

                EventCollector shared = arg.collector;
                // The tracker's queue snapshot is always replaced with the new item list.
                ItemList reversed = outputGroups.getItems();

                {
                    StateHolder tracker = shared.queueTracker;
                    PlayerHandle player = shared.player;

                    {
                        // getClass() null-checks the player and the tracker before the tracker is
                        // written.
                        ItemSnapshot snapshot = ItemSnapshot.of(reversed);

                        player.getClass();

                        tracker.getClass();

                        tracker.queue = snapshot;

                        // head and target change only for a non-empty list; an empty list keeps
                        // the previous head and target. captureSession is null-checked first.
                        if (!reversed.isEmpty()) {

                            tracker.head = (MediaItemId) reversed.get(0);
                            captureSession.getClass();
                            tracker.target = captureSession;
                        }

                        // current is only resolved when unset, using the player, the new queue,
                        // the head and the stored period. An existing current is kept, and the
                        // tracker is then refreshed from the player's state.
                        if ((MediaItemId) (tracker.current) == null)
                            tracker.current = StateHolder.resolveCurrent(player, tracker.queue, tracker.head, (PeriodInfo) tracker.period);

                        tracker.refresh(((PlayerImpl) player).getCurrentState());
                    }
                }

                break;
            }
            case 23: {
                BackgroundLoader loader = (BackgroundLoader) this.firstArg;
                // The handler is read before the load, so both the success and the failure outcome
                // are posted to the same handler.
                Handler callbackHandler = (Handler) loader.callbackHandler;
                LoadRequest request = (LoadRequest) this.secondArg;
                ResultCallback callback = (ResultCallback) this.thirdArg;
                try {
                    // load runs on this thread. Its result is posted as a kind 26 PostedTask, and
                    // any Exception as an ErrorTask, so the callback hears exactly once, on the
                    // handler's thread.
                    Serializable arg = loader.load(request);
                    callbackHandler.post(new PostedTask(26, callback, arg));
                } catch (Exception e) {
                    callbackHandler.post(new ErrorTask(callback, e, 1));
                }

                return;
            }
            case 24: {
                SurfaceRequestHandler requestHandler = (SurfaceRequestHandler) this.firstArg;
                VideoSurfaceRequest surfaceRequest = (VideoSurfaceRequest) this.secondArg;
                InputTimebase timebase = (InputTimebase) this.thirdArg;
                // A serviced request, or one the current session already holds, is not configured again
                boolean ignore = surfaceRequest.completion.future.isDone();
                if (!ignore) {
                    EncoderSession currentSession = requestHandler.recorder.encoderSession;
                    // Ordinals 0, 2 and 4 never cause the request to be ignored. Ordinals 1 and 3
                    // ignore it only when the session already holds this same request and the
                    // recorder does not call for a reconfigure. Any other state throws.
                    switch (currentSession.state.ordinal()) {
                        case 0:
                        case 2:
                        case 4:
                            break;
                        case 1:
                        case 3:
                            ignore = currentSession.surfaceRequest == surfaceRequest
                                    && !requestHandler.recorder.shouldReconfigure();
                            break;
                        default:
                            throw new IllegalStateException("State " + currentSession.state
                                    + " is not handled");
                    }
                }
                // An ignored request is logged and left untouched; no session is created and the
                // recorder's current session stays.
                if (ignore) {
                    CameraLog.warn("Recorder",
                            "Ignore the SurfaceRequest " + surfaceRequest + " isServiced: " + surfaceRequest.completion.future.isDone()
                            + " VideoEncoderSession: " + requestHandler.recorder.encoderSession
                            + " has been configured with a persistent in-progress recording.");
                    break;
                }

                VideoRecorder recorder = requestHandler.recorder;
                // The new session shares the recorder's encoder factory, sequential executor and
                // IO executor.
                EncoderSession newSession = new EncoderSession(recorder.encoderFactory, recorder.sequentialExecutor, recorder.ioExecutor);
                MediaSpecInfo mediaSpec = (MediaSpecInfo) VideoRecorder.unwrap(requestHandler.recorder.mediaSpec);
                DynamicRangeSpec dynamicRange = surfaceRequest.dynamicRange;
                // The resolver picks the MIME info and optional profile from the capabilities,
                // dynamic range and media spec. A profile selects ProfileConfigSupplier, and
                // without one DefaultConfigSupplier builds the config from the same request
                // values.
                EncoderConfigChoice configChoice = EncoderConfigResolver.resolve(requestHandler.recorder.videoCapabilities, dynamicRange, mediaSpec);
                VideoSpecInfo videoSpec = mediaSpec.videoSpec;
                Size resolution = surfaceRequest.resolution;
                Range frameRateRange = surfaceRequest.frameRateRange;
                EncoderProfileInfo profile = configChoice.profile;
                EncoderVideoConfig encoderProfiles = (EncoderVideoConfig) (profile != null
                        ? new ProfileConfigSupplier(configChoice.mimeInfo, timebase, videoSpec, resolution, profile, dynamicRange, frameRateRange)
                        : new DefaultConfigSupplier(configChoice.mimeInfo, timebase, videoSpec, resolution, dynamicRange, frameRateRange))
                        .get();

                boolean applyQuirk = requestHandler.recorder.applyDataSpaceQuirk;
                // The data space is only replaced when the config leaves it UNSPECIFIED, the
                // recorder's flag is on and the quirk is present. Every other field is copied
                // unchanged, and the later assignment of FALLBACK is the one that takes effect.
                if (Intrinsics.areEqual(encoderProfiles.dataSpace, DataSpaceInfo.UNSPECIFIED)) {
                    MediaCodecDefaultDataSpaceQuirk quirk = (MediaCodecDefaultDataSpaceQuirk) VideoQuirks.quirks.get(MediaCodecDefaultDataSpaceQuirk.class);
                    if (applyQuirk && quirk != null) {
                        DataSpaceInfo fallback = DataSpaceInfo.FALLBACK;
                        EncoderVideoConfigBuilder builder = new EncoderVideoConfigBuilder();
                        builder.mimeType = encoderProfiles.mimeType;
                        builder.profile = encoderProfiles.profile;
                        builder.inputTimebase = encoderProfiles.inputTimebase;
                        builder.resolution = encoderProfiles.resolution;
                        builder.colorFormat = encoderProfiles.colorFormat;
                        builder.dataSpace = encoderProfiles.dataSpace;
                        builder.frameRate = encoderProfiles.frameRate;
                        builder.captureFrameRate = encoderProfiles.captureFrameRate;
                        builder.keyFrameInterval = encoderProfiles.keyFrameInterval;
                        builder.bitrate = encoderProfiles.bitrate;
                        builder.dataSpace = fallback;
                        encoderProfiles = builder.build();
                    }
                }

                // The recorder keeps the final config, after any data space replacement, before
                // the session is configured.
                requestHandler.recorder.videoEncoderConfig = encoderProfiles;

                ListenableResult result1;
                // A session not in its first state fails at once through an ImmediateFailure
                // future instead of being configured.
                if (newSession.state.ordinal() != 0) {
                    IllegalStateException e = new IllegalStateException("configure() shouldn't be called in "
                            + newSession.state);
                    result1 = new ImmediateFailure(1, e);
                } else {
                    // The state moves to INITIALIZING and the request is recorded before the two
                    // futures are built.
                    newSession.state = EncoderSessionState.INITIALIZING;
                    newSession.surfaceRequest = surfaceRequest;
                    CameraLog.debug("VideoEncoderSession", "Create VideoEncoderSession: " + newSession);

                    // The completer and the future are wired to each other by hand. The generic
                    // tag is then replaced by one naming the session, and an exception while
                    // attaching fails the future instead of escaping.
                    FutureCompleter releasedCompleter = new FutureCompleter();
                    releasedCompleter.resolvable = new SettableResult();
                    CompleterFuture releasedFuture = new CompleterFuture(releasedCompleter);
                    releasedCompleter.future = releasedFuture;
                    releasedCompleter.tag = DefaultTag.class;
                    try {
                        newSession.releasedCompleter = releasedCompleter;
                        releasedCompleter.tag = "ReleasedFuture " + newSession;
                    } catch (Exception e) {
                        releasedFuture.setException(e);
                    }
                    newSession.releasedFuture = releasedFuture;

                    // The ready-to-release pair is built exactly like the released pair.
                    FutureCompleter readyCompleter = new FutureCompleter();
                    readyCompleter.resolvable = new SettableResult();
                    CompleterFuture readyFuture = new CompleterFuture(readyCompleter);
                    readyCompleter.future = readyFuture;
                    readyCompleter.tag = DefaultTag.class;
                    try {
                        newSession.readyToReleaseCompleter = readyCompleter;
                        readyCompleter.tag = "ReadyToReleaseFuture " + newSession;
                    } catch (Exception e) {
                        readyFuture.setException(e);
                    }
                    newSession.readyToReleaseFuture = readyFuture;

                    // A kind 11 ScheduledTask drives configuration inside the future, and the
                    // session's callback is attached on the session's callbackExecutor.
                    CompleterFuture result2 = FutureBuilder.create(new ScheduledTask(newSession, surfaceRequest, encoderProfiles, 11));

                    {
                        SessionCallback callback = new SessionCallback(2, newSession);
                        FutureHelpers.addCallback(result2, callback, newSession.callbackExecutor);
                    }

                    // The returned future cannot be cancelled, so cancelling it does not abort the
                    // configuration underneath.
                    result1 = FutureHelpers.nonCancellable(result2);
                }

                VideoRecorder ownerRecorder = requestHandler.recorder;
                // The recorder switches to the new session whether configuration later succeeds or
                // fails; the TaskCallback on the sequential executor handles the outcome.
                ownerRecorder.encoderSession = newSession;
                FutureHelpers.addCallback(result1, new TaskCallback(requestHandler, newSession, 4, false), ownerRecorder.sequentialExecutor);
                return;
            }
            case 25: {
                RequestObserver observer = (RequestObserver) this.firstArg;
                RequestHandle handle = (RequestHandle) this.secondArg;
                RequestResult result = (RequestResult) this.thirdArg;
                RequestController controller = observer.controller;
                // The result is cast to FailedRequestResult, so this branch only handles failures;
                // the controller, handle and error are then null-checked.
                Throwable error = ((FailedRequestResult) result).error;
                controller.getClass();
                handle.getClass();
                error.getClass();
                ActiveRequest active = controller.activeRequest;
                // Only a result for the still-active handle is acted on; results for a stale
                // handle are dropped. The active request is cleared before completion runs.
                if (active != null && handle == active.handle) {
                    controller.activeRequest = null;
                    RequestController.complete(controller, active, false, error, new ValueTask(7, controller, error), 2);
                    break;
                }

                return;
            }
            case 26: {
                ClientBinder arg = (ClientBinder) this.firstArg;
                String cameraClientId = (String) this.secondArg;
                GroupInfo cameraGroup = (GroupInfo) this.thirdArg;

                ClientSession session = (ClientSession) arg.owner.session;
                ConnectionManager connectionFactory = session.connection;
                // The client id is stored before the group is examined.
                session.clientId = cameraClientId;

                StreamHandle stream = cameraGroup.getStream();
                // A group without a stream changes nothing in the registry; one with a stream is
                // registered under its group id and marks the factory dirty. refresh() runs in
                // both cases.
                if (stream != null) {
                    int cameraGroupId = cameraGroup.getId();
                    connectionFactory.registry.groups.streams.put(cameraGroupId, stream);
                    connectionFactory.dirty = true;
                }

                connectionFactory.refresh();
                break;
            }
            case 27: {
                PushClient client = (PushClient) this.firstArg;
                PushMessage push = (PushMessage) this.secondArg;
                String pushId = (String) this.thirdArg;

                // A failure to show the notification is logged and swallowed, so the follow-up
                // below still runs.
                try {
                    PlatformHelper.showSelfPushNotification(client.context, push);
                } catch (Exception e) {
                    Log.w("AppSelfPush", "Unable to show a push: " + e.getClass().getSimpleName() + ": " + e.getMessage());
                }

                // Only a non-null string schedules the kind 10 DeferredTask on the client's
                // handler.
                if (pushId != null) {
                    client.handler.post(new DeferredTask(10, client, pushId));
                }
                break;
            }
            case 28: {
                PushClient client = (PushClient) this.firstArg;
                ConnectionCallback attempt = (ConnectionCallback) this.secondArg;
                String text = (String) this.thirdArg;
                // Frames from an older socket attempt, or frames arriving after destroy, are
                // dropped before any state changes.
                if (attempt.id != client.attemptId || client.destroyed) {
                    return;
                }

                // lastFrameAt is updated for every frame from the current attempt, malformed ones
                // included.
                client.lastFrameAt = SystemClock.elapsedRealtime();
                PushFrame frame = null;

                // frame stays null when the text is not valid JSON
                parse: {
                    JSONObject json;
                    try {
                        json = new JSONObject(text);
                    } catch (Exception err) {
                        break parse;
                    }
                    // optString returns an empty string for a missing "t", so a frame without a
                    // type ends up as UnsupportedFrame with an empty type.
                    String type = json.optString("t");
                    if (type != null) {
                        switch (type) {
                            case "ping":
                                frame = Ping.INSTANCE;
                                break parse;

                            case "pong":
                                frame = Pong.INSTANCE;
                                break parse;

                            case "push":
                                // Null and JSON null values are skipped, strings are kept as they
                                // are, and other values become their toString(); for example 5
                                // becomes "5". The LinkedHashMap keeps the JSON key order.
                                Map data = new LinkedHashMap();
                                JSONObject dataJson = json.optJSONObject("data");
                                if (dataJson != null) {

                                    Iterator keys = dataJson.keys();

                                    while (keys.hasNext()) {
                                        String key = (String) keys.next();
                                        Object value = dataJson.opt(key);
                                        if (value == null) continue;
                                        if (value.equals(JSONObject.NULL)) continue;
                                        String stringValue = value instanceof String ? (String) value : null;
                                        data.put(key, stringValue == null ? value.toString() : stringValue);
                                    }
                                }

                                // A missing id becomes an empty string and a present one is
                                // trimmed; an empty id later bypasses duplicate checks.
                                String id = PushUtils.optString(json, "id");

                                if (id == null) {
                                    id = "";
                                } else {
                                    id = StringsKt.trim(id).toString();
                                }

                                String title = PushUtils.optString(json, "title");
                                String body = PushUtils.optString(json, "body");
                                String tag = PushUtils.optString(json, "tag");

                                // tag, channel, sound and collapseKey are all trimmed, and a blank
                                // result becomes null; for example "  " becomes null and " a "
                                // becomes "a".
                                String tagValue;
                                if (tag == null) {
                                    tagValue = null;
                                } else {
                                    String mk = StringsKt.trim(tag).toString();
                                    String string = mk;
                                    tagValue = string == null ? null : (string.length() > 0 ? string : null);
                                }

                                String channel = PushUtils.optString(json, "channel");

                                String channelValue;
                                if (channel == null) {
                                    channelValue = null;
                                } else {
                                    String mk = StringsKt.trim(channel).toString();
                                    String string = mk;
                                    channelValue = string == null ? null : (string.length() > 0 ? string : null);
                                }

                                boolean call = PushUtils.optBoolean(json, "call");
                                boolean silent = PushUtils.optBoolean(json, "silent");
                                String sound = PushUtils.optString(json, "sound");

                                String soundValue;
                                if (sound == null) {
                                    soundValue = null;
                                } else {
                                    String mk = StringsKt.trim(sound).toString();
                                    String string = mk;
                                    soundValue = string == null ? null : (string.length() > 0 ? string : null);
                                }

                                String collapseKey = PushUtils.optString(json, "collapseKey");

                                String collapseKeyValue;
                                if (collapseKey == null) {
                                    collapseKeyValue = null;
                                } else {
                                    String mk = StringsKt.trim(collapseKey).toString();
                                    String string = mk;
                                    collapseKeyValue = string == null ? null : (string.length() > 0 ? string : null);
                                }

                                // A missing or negative expiresAt becomes 0, which the expiry
                                // check below treats as never expiring.
                                long expiresAt = json.optLong("expiresAt", 0);
                                long expiresAtFinal = expiresAt < 0 ? 0 : expiresAt;
                                frame = new PushMessage(id, title, body, data, tagValue, channelValue, call, silent, soundValue, collapseKeyValue, expiresAtFinal);
                                break parse;

                            case "hello":
                                // A missing heartbeat defaults to 150, and zero or negative values
                                // also give 150. Positive values go through RangesKt.coerceIn with
                                // bounds 15 and 1800.
                                int heartbeatValue = json.optInt("heartbeat", 150);
                                int heartbeatSeconds = heartbeatValue > 0 ? RangesKt.coerceIn(heartbeatValue, 15, 1800) : 150;
                                long serverTimeRaw = json.optLong("serverTime", 0);
                                // A missing or non-positive serverTime is kept as null, so no
                                // clock offset is derived from it.
                                Long serverTime = serverTimeRaw <= 0 ? null : serverTimeRaw;
                                frame = new Hello(heartbeatSeconds, serverTime);
                                break parse;

                            default:
                                break;
                        }
                    }
                    // Known types leave the block early, so only unknown types reach this line and
                    // become UnsupportedFrame.
                    frame = new UnsupportedFrame(Objects.requireNonNull(type));
                }

                if (frame instanceof Hello) {
                    Hello hello = (Hello) frame;
                    client.heartbeatSeconds = hello.heartbeatSeconds;
                    Number serverTime = hello.serverTime;
                    if (serverTime != null) {
                        // The offset is server time minus local time; for example server 1000500
                        // and local 1000000 give 500, which is later added to the local clock for
                        // expiry checks.
                        client.serverClockOffset = serverTime.longValue() - System.currentTimeMillis();
                    }

                    // A hello resets the failure count; this is the only frame type that does.
                    client.failureCount = 0;
                    break;
                } else if (frame instanceof PushMessage) {
                    PushMessage push = (PushMessage) frame;
                    String pushId = push.id;
                    // A push with an empty id is delivered without duplicate tracking, with a null
                    // id.
                    if (pushId.length() == 0) {
                        client.send(push, null);
                        break;
                    } else {
                        RecentIdStore recentIds = client.recentIds;
                        recentIds.getClass();
                        // An id already shown is not shown again. It is queued in queuedIds, and
                        // at most one flush of idsFlushTask is pending at a time, 200 ms after the
                        // first queued id.
                        if (recentIds.ids.contains(pushId)) {
                            if (client.destroyed) {
                                break;
                            } else {
                                client.queuedIds.add(pushId);
                                if (!client.idsFlushScheduled) {
                                    client.idsFlushScheduled = true;
                                    client.handler.postDelayed(client.idsFlushTask, 200L);
                                    break;
                                } else {
                                    break;
                                }
                            }
                        } else if (client.pendingIds.add(pushId)) {
                            long expiry = push.expiresAt;
                            // Server time is estimated as local time plus the stored offset. With
                            // offset 500, local 2000 and expiry 2400, 2500 is at least 2400, so
                            // the push is acknowledged and dropped; an expiry of 0 never drops.
                            if (System.currentTimeMillis() + client.serverClockOffset >= expiry && expiry > 0L) {
                                Log.i("AppSelfPush", "Dropping an expired push");
                                client.acknowledge(pushId);
                                break;
                            } else {
                                client.send(push, pushId);
                                break;
                            }
                        }
                    }
                } else if (frame instanceof Ping) {
                    // A ping is answered with a pong on the current connection; if there is none,
                    // it goes unanswered.
                    WebSocketConnection connection = client.connection;
                    if (connection != null) {
                        connection.send("{\"t\":\"pong\"}");
                    }
                } else if (!(frame instanceof Pong) && !(frame instanceof UnsupportedFrame)) {
                    if (frame == null) {
                        Log.w("AppSelfPush", "Ignoring a malformed frame");
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                }
                break;
            }
            default: {
                ValueLoader loader = (ValueLoader) this.firstArg;
                // secondArg is a StateHolder whose target serves as the reply handler.
                Handler handler = (Handler) ((StateHolder) this.secondArg).target;

                ResultCallback callback = (ResultCallback) this.thirdArg;
                try {
                    // The loaded value or the Exception is posted to the callback on that handler,
                    // so the callback is always invoked on the handler's thread, never directly
                    // from this task.
                    Object value = loader.load();
                    handler.post(new ResultTask(callback, value, 1));
                } catch (Exception e) {

                    Log.w("AppSelfPush", e.getClass().getSimpleName() + ": " + e.getMessage());
                    handler.post(new ErrorTask(callback, e, 2));
                }

            }
            break;
        }
    }
}
