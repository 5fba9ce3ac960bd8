/*
 * Adapts a PlayerCore to the ErrorSource interface and pushes an optional override clock time into
 * it. flushAndCheck rethrows the loader's error first, then the player's stored pending error.
 */
package unnamed;

import java.io.IOException;

/** {@link ErrorSource} that reports the errors of a {@link PlayerCore}. */
public final class PlaybackTask implements ErrorSource {
    public final PlayerCore player;

    public PlaybackTask(PlayerCore playerInternal) {
        this.player = playerInternal;
    }

    @Override
    public void flushAndCheck() {
        try {
            PlayerCore playerInternal = this.player;
            playerInternal.loader.maybeThrowError();
            IOException iOException = playerInternal.pendingError;
            if (iOException != null) {
                throw iOException;
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public void updatePlaybackClock() {
        PlayerCore playerInternal = this.player;
        long timeMs;
        // Reading under the lock means enabled and timeMs are seen together; the value is stored
        // in the player before update(true) runs.
        synchronized (TimeOverride.lock) {
            // Long.MIN_VALUE + 1 when no time is set
            timeMs = TimeOverride.enabled ? TimeOverride.timeMs : -9223372036854775807L;
        }
        playerInternal.clockTimeMs = timeMs;
        playerInternal.update(true);
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
