/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: arrayListOf(elements)
 * (e), a list callers can add to.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

public final class q70 {
    public static <T> ArrayList<T> e(T[] items) {
        return CollectionsKt.arrayListOf(items);
    }
}
