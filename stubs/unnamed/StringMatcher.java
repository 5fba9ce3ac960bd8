/* Stands in for Kotlin standard-library helpers: startsWith and replace under another name. */
package unnamed;

public final class StringMatcher {
    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return StringUtils.startsWith(s, prefix, ignoreCase);
    }

    /** Kotlin's replace(old, new): every occurrence. */
    public static String replace(String s, String oldValue, String newValue) {
        return s.replace(oldValue, newValue);
    }
}
