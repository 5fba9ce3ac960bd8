/*
 * Stands in for OkHttp's duration check (okhttp3.internal.Util.checkDuration) with the unit fixed
 * at seconds: returns the duration in milliseconds.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class Durations {
    public static int checkDuration(long seconds, String name) {
        return okhttp3.internal.Util.checkDuration(name, seconds, TimeUnit.SECONDS);
    }
}
