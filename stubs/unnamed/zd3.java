/* Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: startsWith (f). */
package unnamed;

import kotlin.text.StringsKt;

public final class zd3 {
    public static boolean f(String s, String prefix, boolean ignoreCase) {
        return StringsKt.startsWith(s, prefix, ignoreCase);
    }
}
