/* Stands in for Kotlin standard-library helpers: the string template prefix + id. */
package unnamed;

public final class KeyFormatter {
    public static String keyFor(long id, String prefix) {
        return prefix + id;
    }
}
