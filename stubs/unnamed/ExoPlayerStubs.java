/* Compile-only stand-in for Media3 ExoPlayer types (load error policy, data source errors, metadata, formats, audio focus and release, analytics queue) that only unreached code names. */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

class ie {
    IOException u;
    int t;
}

class u12 {
    boolean a(int type) {
        return false;
    }
}

class v12 {
    v12(int type, long exclusionDurationMs) {}
}

class nl1 extends IOException {
    int u;
}

class ik2 extends IOException {}

class kl1 extends IOException {}

class d22 extends IOException {}

interface Describable {}

class FormatInfo {}

class LoudnessController {
    Object listener;
}

class OffloadConfig {
    OffloadConfig(OffloadAttributes attributes) {}
}

interface IndexedSource {}

class FocusRequest {
    Object platformRequest;
    AudioManager.OnAudioFocusChangeListener listener;
    Object attributes;
    int focusGain;
}

class IndexedRunnable implements Runnable {
    IndexedRunnable(int kind, Context context, WaitSignal signal) {}

    public void run() {}
}

class WaitSignal {
    /**
     * Returns at once in this stub instead of blocking the caller until the signal is opened.
     */
    void block() {}
}

class ExecutorProvider {
    static Executor background() {
        return null;
    }
}

interface AudioSinkListener {}

class AudioTrackReleaser {
    static Object releaseLock;
    static int pendingReleaseCount;
    static ExecutorService releaseExecutor;
}

class SimpleTask implements Runnable {
    SimpleTask(int kind, Object arg) {}

    public void run() {}
}

class QueueListener {
    EventCollector collector;
}

interface QueueSource {
    ItemList getItems();
}

interface ItemList extends List {}

class MediaItemId {}

class PeriodInfo {}

class EventCollector {
    StateHolder queueTracker;
    PlayerHandle player;
}

interface PlayerHandle {}

class PlayerImpl {
    Object getCurrentState() {
        return null;
    }
}

class ItemSnapshot {
    static ItemSnapshot of(ItemList items) {
        return null;
    }
}

class StateHolder {
    ItemSnapshot queue;
    MediaItemId head;
    Object target;
    Object current;
    Object period;

    static Object resolveCurrent(PlayerHandle player, ItemSnapshot queue, MediaItemId head, PeriodInfo period) {
        return null;
    }

    void refresh(Object state) {}
}
