/* Stands in for Kotlin standard-library helpers: the byte-array functions (joinToString, copyOfRange, plus). */
package unnamed;

import java.util.Arrays;

public final class ByteArrayFormatter {
    /** Kotlin's joinToString(separator, transform); mask marks the other arguments as defaulted. */
    public static String joinToString(byte[] bytes, String separator, Alphabet transform, int mask) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) sb.append(separator);
            sb.append(transform.apply(bytes[i]));
        }
        return sb.toString();
    }

    public static byte[] copyOfRange(byte[] bytes, int from, int to) {
        return Arrays.copyOfRange(bytes, from, to);
    }

    /** The first array followed by the second. */
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] result = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }
}
