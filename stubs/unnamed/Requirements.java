/* Stands in for Kotlin standard-library helpers: a failed require(). */
package unnamed;

public final class Requirements {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
