/* Stands in for Kotlin standard-library helpers: arrayListOf(elements) (e), a list callers can add to. */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class q70 {
    public static <T> ArrayList<T> e(T[] items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
