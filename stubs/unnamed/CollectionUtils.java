/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the collection
 * joinToString with its defaulted arguments.
 */
package unnamed;

import java.util.function.Function;
import kotlin.collections.CollectionsKt;

public final class CollectionUtils {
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
