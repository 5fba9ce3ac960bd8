/* Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: toLongOrNull. */
package unnamed;

import kotlin.text.StringsKt;

public final class NumberParser {
    public static Long parseLong(String s) {
        return StringsKt.toLongOrNull(s);
    }
}
