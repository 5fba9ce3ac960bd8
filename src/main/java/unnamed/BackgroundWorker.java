package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

public final class BackgroundWorker {

    public final String name;
    public final int priority;
    public Handler handler;
    public HandlerThread handlerThread;
    public WorkerCallback callback;
    public ErrorHandler errorHandler;

    public BackgroundWorker(String name, int priority) {
        this.name = name;
        this.priority = priority;
    }

    public final synchronized void start(WorkerCallback workerCallback) {
        HandlerThread handlerThread = new HandlerThread(this.name, this.priority);
        this.handlerThread = handlerThread;
        handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.callback = workerCallback;
    }
}
