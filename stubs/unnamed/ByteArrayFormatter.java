/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the byte-array
 * functions (joinToString, copyOfRange, plus).
 */
package unnamed;

import kotlin.collections.ArraysKt;

public final class ByteArrayFormatter {
    /** Kotlin's joinToString(separator, transform); mask marks the other arguments as defaulted. */
    public static String joinToString(byte[] bytes, String separator, Alphabet transform, int mask) {
        return ArraysKt.joinToString(bytes, separator, "", "", -1, "...", transform::apply);
    }

    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        return ArraysKt.copyOfRange(bytes, from, to);
    }

    /** The first array followed by the second. */
    public static byte[] concat(byte[] a, byte[] b) {
        return ArraysKt.plus(a, b);
    }
}
