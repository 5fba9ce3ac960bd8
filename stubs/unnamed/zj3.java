/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: removePrefix (y),
 * take (D) and trim (E).
 */
package unnamed;

import kotlin.text.StringsKt;

public final class zj3 {
    public static String y(String s, String prefix) {
        return StringsKt.removePrefix(s, prefix);
    }

    public static String D(int n, String s) {
        return StringsKt.take(s, n);
    }

    public static CharSequence E(CharSequence s) {
        return StringsKt.trim(s);
    }
}
