package unnamed;

import android.media.AudioRecord;
import android.media.MediaFormat;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import kotlin.Pair;

public final class AudioStreamRecorder implements AudioRecorder {

    public final RecorderListener listener;
    public final LinkedBlockingQueue commandQueue;
    public final RecordingConfig config;

    public volatile ActiveRecorder activeRecorder;
    public PayloadListener activeEncoder;
    public Thread captureThread;

    public AudioStreamRecorder(RecordingConfig cs, RecorderListener listener) {
        cs.getClass();
        this.listener = listener;
        this.config = cs.copy();
        this.commandQueue = new LinkedBlockingQueue();
    }

    @Override
    public final boolean resume() {
        boolean isAlive;
        try {
            Thread captureThread = this.captureThread;
            if (captureThread != null) {
                isAlive = captureThread.isAlive();
            } else {
                isAlive = false;
            }
            if (!isAlive) {
                return false;
            }
            this.commandQueue.put(ResumeCommand.INSTANCE);
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final boolean pause() {
        boolean isAlive;
        try {
            Thread captureThread = this.captureThread;
            if (captureThread != null) {
                isAlive = captureThread.isAlive();
            } else {
                isAlive = false;
            }
            if (!isAlive) {
                return false;
            }
            this.commandQueue.put(PauseCommand.INSTANCE);
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void stop(boolean deleteFile, StopCallback callback) {
        try {
            Thread thread = this.captureThread;
            this.captureThread = null;
            if (thread == null) {
                releaseResources(new PendingStop(this, deleteFile, callback));
            } else {
                StopCommand item = new StopCommand(deleteFile, callback);
                this.commandQueue.put(item);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public final double getPeakDb() {
        ActiveRecorder activeRecorder = this.activeRecorder;
        if (activeRecorder != null) {
            return activeRecorder.peakDb;
        }
        return -160.0;
    }

    public final void onStopFailed(boolean deleteFile, Throwable th, StopCallback callback) {
        if (deleteFile) {
            String path = this.config.outputPath;
            if (path != null) {
                try {
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } catch (SecurityException unused) {
                }
            }
        }
        callback.accept(th);
    }

    public final void releaseResources(ReleaseListener callback) {
        ActiveRecorder recorder = this.activeRecorder;
        PayloadListener encoder = this.activeEncoder;
        this.activeRecorder = null;
        this.activeEncoder = null;
        lt2 failure = new lt2();
        if (recorder != null) {
            try {
                AudioRecord audioRecord = recorder.audioRecord;
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                AudioEffects effects = recorder.effects;
                AudioEffect agc = (AutomaticGainControl) effects.agc;
                if (agc != null) {
                    agc.release();
                }
                AudioEffect aec = (AcousticEchoCanceler) effects.aec;
                if (aec != null) {
                    aec.release();
                }
                AudioEffect ns = (NoiseSuppressor) effects.ns;
                if (ns != null) {
                    ns.release();
                }
                audioRecord.release();
            } catch (Exception e) {
                failure.s = e;
            }
        }
        if (encoder == null) {
            callback.onReleased(failure.s);
        } else {
            encoder.finish(new ErrorInfo(5, callback, failure));
        }
    }

    @Override
    public final RecordingConfig start() throws IOException, IllegalAccessException {
        try {
            RecordingConfig config = this.config;
            config.getClass();
            if (config.outputPath == null && !EncoderRegistry.lookup(config).supportsStreaming(config)) {
                Logger.error(Protos.concat("Streaming is not supported for encoder '", config.encoder.getName(), "'"));
            }
            Pair prepared = EncoderRegistry.prepare(this.config, this);
            PayloadListener encoder = (PayloadListener) prepared.getFirst();
            MediaFormat format = (MediaFormat) prepared.getSecond();
            this.activeEncoder = encoder;
            (this.activeRecorder = new ActiveRecorder(this.config, format)).audioRecord.startRecording();
            encoder.onComplete();
        } catch (Exception e) {
            releaseResources(new Alphabet(17));
            throw e;
        }
        String path;
        Thread thread = new Thread(new RunnableTask(17, this),
                "record-capture-".concat((path = this.config.outputPath) == null ? "stream" : path));
        thread.setDaemon(true);
        thread.start();
        this.captureThread = thread;
        return this.config;
    }

    // Rethrows any throwable (including checked ones) without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
