/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: startsWith and
 * replace under another name.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class StringMatcher {
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }

    /** Kotlin's replace(old, new): every occurrence. */
    public static String replace(String s, String oldValue, String newValue) {
        return StringsKt.replace(s, oldValue, newValue, false);
    }
}
