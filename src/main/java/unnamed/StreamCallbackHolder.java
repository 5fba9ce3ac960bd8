/*
 * Registers a StreamEventListener on an AudioTrack, delivering its events through an executor
 * built on a handler; unregisterCallback undoes the registration.
 */
package unnamed;

import android.os.Handler;

public final class StreamCallbackHolder {

    public final AudioTrackHolder stream;
    public final Handler handler;
    public final StreamEventListener callback;

    public StreamCallbackHolder(AudioTrackHolder stream) {
        this.stream = stream;
        handler = HandlerUtil.createHandler(null);
        callback = new StreamEventListener(this);
        stream.audioTrack.registerStreamEventCallback(new PostingExecutor(0, handler), callback);
    }

    public static void unregisterCallback(StreamCallbackHolder holder) {
        holder.stream.audioTrack.unregisterStreamEventCallback(holder.callback);
        // Clearing the handler drops events already posted, so none reach the listener after
        // unregistering.
        holder.handler.removeCallbacksAndMessages(null);
    }
}
