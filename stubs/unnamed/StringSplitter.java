/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: trim, trimEnd and
 * split under another name.
 */
package unnamed;

import java.util.List;
import kotlin.text.StringsKt;

public final class StringSplitter {
    public static CharSequence trim(CharSequence s) {
        return StringsKt.trim(s);
    }

    /** Kotlin's trimEnd(c): drops every trailing c. */
    public static String trimEnd(String s, char c) {
        return StringsKt.trimEnd(s, c);
    }

    public static List<String> split(CharSequence s, char[] delimiters) {
        return StringsKt.split(s, delimiters, false, 0);
    }
}
