/* Stands in for Kotlin standard-library helpers: the data-class hashCode steps (hash + field) * multiplier. */
package unnamed;

public final class HashHelper {
    public static int mixLong(long value, int hash, int multiplier) {
        return (hash + Long.hashCode(value)) * multiplier;
    }

    /** A null string adds 0. */
    public static int mixString(int hash, int multiplier, String value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }
}
