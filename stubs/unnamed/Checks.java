/* Stands in for Kotlin standard-library helpers: equality, error() and the lateinit check. */
package unnamed;

public final class Checks {
    public static boolean areEqual(Object a, Object b) {
        return Equality.areEqual(a, b);
    }

    /** Kotlin's error(message). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** The error Kotlin throws when a lateinit property is read before it is set. */
    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
