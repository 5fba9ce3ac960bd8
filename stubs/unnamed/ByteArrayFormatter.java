/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the byte-array
 * joinToString with its defaulted arguments.
 */
package unnamed;

import kotlin.collections.ArraysKt;

public final class ByteArrayFormatter {
    /** Kotlin's joinToString(separator, transform); mask marks the other arguments as defaulted. */
    public static String joinToString(byte[] bytes, String separator, Alphabet transform, int mask) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform::apply);
    }
}
