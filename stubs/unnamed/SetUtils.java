/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: setOf(elements),
 * keeping their order.
 */
package unnamed;

import java.util.Set;
import kotlin.collections.SetsKt;

public final class SetUtils {
    public static <T> Set<T> setOf(T[] items) {
        return SetsKt.setOf(items);
    }
}
