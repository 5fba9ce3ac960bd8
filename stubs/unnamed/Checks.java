/*
 * Stands in for Kotlin standard-library helpers: equality and the lateinit check, handing on to
 * kotlin-stdlib, and error(), inline-only there.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Checks {
    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    /** Kotlin's error(message). */
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** The error Kotlin throws when a lateinit property is read before it is set. */
    public static void throwUninitialized(String name) {
        Intrinsics.throwUninitializedPropertyAccessException(name);
    }
}
