/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: closeFinally of
 * use {}.
 */
package unnamed;

import java.io.Closeable;
import kotlin.io.CloseableKt;

public final class Closeables {
    /** Closes after a failure; an error from close is added to the cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
