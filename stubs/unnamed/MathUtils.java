/* Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: coerceIn (clamp). */
package unnamed;

import kotlin.ranges.RangesKt;

public final class MathUtils {
    public static int clamp(int value, int min, int max) {
        return RangesKt.coerceIn(value, min, max);
    }
}
