/* Stands in for Kotlin standard-library helpers: reports a warning to the log. */
package unnamed;

import android.util.Log;

public final class Diagnostics {
    public static void warn(String message) {
        Log.w("Diagnostics", message);
    }
}
