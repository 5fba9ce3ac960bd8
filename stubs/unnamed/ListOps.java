/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the list functions
 * (firstOrNull, plus, toList, sortedWith, take).
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;

public final class ListOps {
    public static <T> T firstOrNull(List<T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    public static <T> T firstOfSet(Set<T> set) {
        return CollectionsKt.firstOrNull(set);
    }

    /**
     * Kotlin's list + element: the list's elements followed by the element. Histories are kept
     * oldest first, so the newest message goes last.
     */
    public static ArrayList prepended(Object element, Collection list) {
        return (ArrayList) CollectionsKt.plus(list, element);
    }

    /** A new mutable copy (Kotlin's toMutableList). */
    public static List toList(Collection items) {
        return CollectionsKt.toMutableList(items);
    }

    /** A sorted copy; equal elements keep their order. */
    public static List sortedWith(Comparator comparator, Collection items) {
        return CollectionsKt.sortedWith(items, comparator);
    }

    /** The first n elements, or all of them when there are fewer. */
    public static List take(int n, List items) {
        return CollectionsKt.take(items, n);
    }
}
