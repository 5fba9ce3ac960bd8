/* Stands in for Kotlin standard-library helpers: the list functions (firstOrNull, plus, toList, sortedWith, take). */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class ListOps {
    public static <T> T firstOrNull(List<T> list) {
        return CollectionUtils.firstOrNull(list);
    }

    public static <T> T firstOfSet(Set<T> set) {
        return CollectionUtils.firstOrNull(set);
    }

    /**
     * Kotlin's list + element: the list's elements followed by the element. Histories are kept
     * oldest first, so the newest message goes last.
     */
    public static ArrayList prepended(Object element, Collection list) {
        ArrayList combined = new ArrayList(list.size() + 1);
        combined.addAll(list);
        combined.add(element);
        return combined;
    }

    public static List toList(Collection items) {
        return new ArrayList(items);
    }

    /** A sorted copy; equal elements keep their order. */
    public static List sortedWith(Comparator comparator, Collection items) {
        List sorted = new ArrayList(items);
        sorted.sort(comparator);
        return sorted;
    }

    /** The first n elements, or all of them when there are fewer. */
    public static List take(int n, List items) {
        return new ArrayList(items.subList(0, Math.min(n, items.size())));
    }
}
