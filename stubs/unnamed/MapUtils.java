/*
 * Stands in for Kotlin standard-library helpers: map capacity, handing on to kotlin-stdlib, and
 * putAll of pairs and mapOf(pairs), which take ResultPair rather than kotlin.Pair.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;

public final class MapUtils {
    /** Kotlin's mapCapacity: a hash map capacity that holds the expected size without rehashing. */
    public static int mapCapacity(int expectedSize) {
        return MapsKt.mapCapacity(expectedSize);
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
