/*
 * Posted by SelfPushService.onStartCommand to its worker thread: hands the saved parameters to the
 * PushClient.
 */
package unnamed;

import com.zalribex.talky.SelfPushService;

public final class ApplyTask implements Runnable {
    public final SelfPushService service;
    public final ConnectParams params;
    public final boolean forceReconnect;
    public final int kind;

    public ApplyTask(SelfPushService service, ConnectParams params, boolean forceReconnect, int kind) {
        this.service = service;
        this.params = params;
        this.forceReconnect = forceReconnect;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.connection.connect(params, forceReconnect);
    }
}
