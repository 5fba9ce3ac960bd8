/* Compile-only stand-in for Google's datatransport event scheduling types. */
package unnamed;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

class EventScheduler {
    static Logger LOGGER;
    Map<String, EventBackend> backendRegistry;
    Executor workQueue;
}

class EventContext {
    String backendName;
}

class TransportHandle {}

class EventData {}

interface EventBackend {}

class DefaultEventBackend implements EventBackend {
    /**
     * Gives null in this stub, while the library's backend returns the decorated event.
     */
    EventData decorate(EventData event) {
        return null;
    }
}

class ScheduledTask implements Runnable {
    ScheduledTask(Object owner, Object request, Object value, int kind) {}

    public void run() {}
}
