/*
 * The per-byte functions handed to ByteArrayFormatter.joinToString, picked by kind: kind 25 (the
 * device key thumbprint) writes two uppercase hex digits, the others (23 tap secret, 24 client
 * message id, 27 avatar file names) two lowercase ones.
 */
package unnamed;

public final class Alphabet {
    public final int kind;

    public Alphabet(int kind) {
        this.kind = kind;
    }

    public String apply(byte b) {
        return String.format(kind == 25 ? "%02X" : "%02x", b & 0xff);
    }
}
