/* Stands in for Kotlin standard-library helpers: null-safe equality (Intrinsics.areEqual). */
package unnamed;

import java.util.Objects;

public final class Equality {
    public static boolean areEqual(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
