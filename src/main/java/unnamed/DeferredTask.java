/*
 * Posted to the PushClient's handler once a push has been shown (kind 10): acknowledges its id.
 */
package unnamed;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final PushClient client;
    public final String id;

    public DeferredTask(int kind, PushClient client, String id) {
        this.kind = kind;
        this.client = client;
        this.id = id;
    }

    @Override
    public void run() {
        client.acknowledge(id);
    }
}
