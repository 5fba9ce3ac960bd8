/*
 * A frame received on the self push WebSocket, as DispatchRunnable kind 28 parses it.
 */
package unnamed;

public interface PushFrame {
}
