/* Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: Unit (a). */
package unnamed;

import kotlin.Unit;

public final class hp3 {
    public static final Unit a = Unit.INSTANCE;
}
