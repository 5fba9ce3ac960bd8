/* Stands in for Kotlin standard-library helpers: the empty map (s). */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ur0 {
    public static final Map s = Collections.emptyMap();
}
