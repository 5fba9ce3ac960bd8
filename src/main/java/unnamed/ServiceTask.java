/*
 * Posted by SelfPushAlarmReceiver to the running service's worker thread (kind 25): the alarm's
 * health check of the connection, which also runs a retry that is due.
 */
package unnamed;

import com.zalribex.talky.SelfPushService;

public final class ServiceTask implements Runnable {
    public final int kind;
    public final SelfPushService service;

    public ServiceTask(int kind, SelfPushService service) {
        this.kind = kind;
        this.service = service;
    }

    @Override
    public void run() {
        service.connection.checkHealth("alarm");
    }
}
