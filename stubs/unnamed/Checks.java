/* Stands in for Kotlin standard-library helpers: error(), inline-only there. */
package unnamed;

public final class Checks {
    /** Kotlin's error(message). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
