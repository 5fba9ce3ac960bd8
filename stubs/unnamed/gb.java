/* Stands in for Kotlin standard-library helpers: reports a rejection reason (f) as a warning. */
package unnamed;

public final class gb {
    public static void f(String message) {
        Diagnostics.warn(message);
    }
}
