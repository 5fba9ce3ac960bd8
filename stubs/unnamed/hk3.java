/* Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: startsWith (k). */
package unnamed;

import kotlin.text.StringsKt;

public final class hk3 {
    public static boolean k(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
