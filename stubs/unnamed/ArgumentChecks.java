/* Stands in for Kotlin standard-library helpers: require(condition) with its message. */
package unnamed;

public final class ArgumentChecks {
    public static void require(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }
}
