/* Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the empty map (s). */
package unnamed;

import java.util.Map;
import kotlin.collections.MapsKt;

public final class ur0 {
    public static final Map s = MapsKt.emptyMap();
}
