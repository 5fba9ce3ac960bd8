/*
 * A frame of a type this client does not know; it is ignored.
 */
package unnamed;

public final class UnsupportedFrame implements PushFrame {
    public final String type;

    public UnsupportedFrame(String type) {
        this.type = type;
    }
}
