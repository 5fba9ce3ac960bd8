/* Stands in for Kotlin standard-library helpers: closeFinally of use {}. */
package unnamed;

import java.io.Closeable;

public final class Closeables {
    /** Closes after a failure; an error from close is added to the cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
