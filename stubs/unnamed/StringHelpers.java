/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: removePrefix, trim
 * and isBlank under another name.
 */
package unnamed;

import kotlin.text.StringsKt;

public final class StringHelpers {
    public static String removePrefix(String s, String prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    /** Kotlin's isBlank(): empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return StringsKt.isBlank(s);
    }
}
