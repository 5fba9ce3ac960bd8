/* Stands in for Kotlin standard-library helpers: map capacity, putAll of pairs and mapOf(pairs). */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    /** Kotlin's mapCapacity: a hash map capacity that holds the expected size without rehashing. */
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 0) return expectedSize;
        if (expectedSize < 3) return expectedSize + 1;
        if (expectedSize < (1 << 30)) return (int) (expectedSize / 0.75f + 1.0f);
        return Integer.MAX_VALUE;
    }

    public static void putAll(Map map, ResultPair[] pairs) {
        for (ResultPair pair : pairs) {
            map.put(pair.first, pair.second);
        }
    }

    /** Kotlin's mapOf(pairs): keeps the order of the pairs. */
    public static Map toMap(ResultPair[] pairs) {
        Map map = new LinkedHashMap(mapCapacity(pairs.length));
        putAll(map, pairs);
        return map;
    }
}
