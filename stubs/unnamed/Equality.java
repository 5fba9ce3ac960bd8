/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: null-safe equality
 * (Intrinsics.areEqual).
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class Equality {
    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }
}
