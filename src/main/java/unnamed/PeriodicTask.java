package unnamed;

import android.net.Uri;
import android.os.Handler;

import java.io.Closeable;

/** Repeatedly dispatches an event for the owner's URI until closed. */
public final class PeriodicTask implements Runnable, Closeable {

  public boolean running;
  public final UriLoader owner;
  public final long intervalMs;
  public final Handler handler;

  public PeriodicTask(UriLoader owner, long intervalMs) {
    this.owner = owner;
    this.intervalMs = intervalMs;
    handler = HandlerFactory.create(null);
    running = true;
  }

  @Override
  public final void close() {
    running = false;
    handler.removeCallbacks(this);
  }

  /**
   * Nothing is scheduled until run is first called. Each run dispatches, then reposts itself until
   * closed, also when a receiver of the event closes it.
   */
  @Override
  public final void run() {
    // The owner's fields are read on every tick, so a changed URI or tag takes effect next time.
    EventDispatcher dispatcher = owner.eventDispatcher;
    Uri uri = owner.uri;
    dispatcher.dispatch(
        dispatcher.createEvent(
            4,
            owner.tag,
            EventDefaults.NONE,
            uri));
    if (running) {
      handler.postDelayed(this, intervalMs);
    }
  }
}
