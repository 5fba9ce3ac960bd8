/*
 * The server's pong frame, the answer to the client's ping.
 */
package unnamed;

public final class Pong implements PushFrame {
    public static final Pong INSTANCE = new Pong();
}
