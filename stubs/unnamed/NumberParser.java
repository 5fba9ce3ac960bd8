/* Stands in for Kotlin standard-library helpers: toLongOrNull. */
package unnamed;

public final class NumberParser {
    public static Long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
