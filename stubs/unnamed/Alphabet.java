/* Stands in for Kotlin standard-library helpers: the per-byte lambda of joinToString, two lowercase hex digits. */
package unnamed;

public final class Alphabet {
    /** The lambda's number in the compiled class; every one the build makes is the hex digits. */
    public final int kind;

    public Alphabet(int kind) {
        this.kind = kind;
    }

    public String apply(byte b) {
        return String.format("%02x", b & 0xff);
    }
}
