/* Stands in for Kotlin standard-library helpers: the collection functions (size hint, firstOrNull, listOf, joinToString). */
package unnamed;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

public final class CollectionUtils {
    /** The collection's size, or the default for an iterable of unknown size. */
    public static int collectionSizeOrDefault(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }

    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return collectionSizeOrDefault(items, defaultSize);
    }

    public static <T> T firstOrNull(Iterable<T> items) {
        Iterator<T> it = items.iterator();
        return it.hasNext() ? it.next() : null;
    }

    public static <T> List<T> listOf(T[] items) {
        return Arrays.asList(items);
    }

    /**
     * Kotlin's joinToString; a null prefix, postfix or transform takes its default ("", "" and
     * toString), which is what the mask of defaulted arguments asks for.
     */
    public static String joinToString(Iterable<?> items, String separator, String prefix, String postfix,
            Function<Object, CharSequence> transform, int mask) {
        StringBuilder sb = new StringBuilder(prefix != null ? prefix : "");
        int count = 0;
        for (Object item : items) {
            if (count++ > 0) sb.append(separator);
            sb.append(transform != null ? transform.apply(item) : String.valueOf(item));
        }
        return sb.append(postfix != null ? postfix : "").toString();
    }
}
