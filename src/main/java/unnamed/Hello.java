/*
 * The server's hello frame: the heartbeat in seconds and the server time in milliseconds, or null.
 */
package unnamed;

public final class Hello implements PushFrame {
    public final int heartbeatSeconds;
    public final Long serverTime;

    public Hello(int heartbeatSeconds, Long serverTime) {
        this.heartbeatSeconds = heartbeatSeconds;
        this.serverTime = serverTime;
    }
}
