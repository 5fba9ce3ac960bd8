/*
 * The server's ping frame, answered with a pong.
 */
package unnamed;

public final class Ping implements PushFrame {
    public static final Ping INSTANCE = new Ping();
}
