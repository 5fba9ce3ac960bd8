/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the string functions
 * (trim, startsWith, removePrefix, take, split).
 */
package unnamed;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class StringUtils {
    /** Kotlin's trim(): drops leading and trailing whitespace (Kotlin's isWhitespace). */
    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    public static String removePrefix(String s, String prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    /** Kotlin's take(n): the first n characters, or all of them when there are fewer. */
    public static String truncate(int n, String s) {
        return StringsKt.take(s, n);
    }

    /** Kotlin's split(delimiters): every part, empty ones included. */
    public static List<String> split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }

    public static boolean matches(String a, String b) {
        return Intrinsics.areEqual(a, b);
    }
}
