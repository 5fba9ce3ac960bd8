/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the collection
 * functions (size hint, firstOrNull, listOf, joinToString).
 */
package unnamed;

import java.util.List;
import java.util.function.Function;
import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
    /** The collection's size, or the default for an iterable of unknown size. */
    public static int collectionSizeOrDefault(Iterable<?> items, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(items, defaultSize);
    }

    public static int sizeOrDefault(Iterable<?> items, int defaultSize) {
        return collectionSizeOrDefault(items, defaultSize);
    }

    public static <T> T firstOrNull(Iterable<T> items) {
        return CollectionsKt.firstOrNull(items);
    }

    public static <T> List<T> listOf(T[] items) {
        return CollectionsKt.listOf(items);
    }

    /**
     * Kotlin's joinToString; a null prefix, postfix or transform takes its default ("", "" and
     * toString), which is what the mask of defaulted arguments asks for.
     */
    public static String joinToString(Iterable<?> items, String separator, String prefix, String postfix,
            Function<Object, CharSequence> transform, int mask) {
        return CollectionsKt.joinToString(items, separator, prefix != null ? prefix : "",
                postfix != null ? postfix : "", -1, "...", transform != null ? transform::apply : null);
    }
}
