/* Stands in for Kotlin standard-library helpers: removePrefix, trim and isBlank under another name. */
package unnamed;

public final class StringHelpers {
    public static String removePrefix(String s, String prefix) {
        return StringUtils.removePrefix(s, prefix);
    }

    public static CharSequence trim(CharSequence s) {
        return StringUtils.trim(s);
    }

    /** Kotlin's isBlank(): empty or only whitespace. */
    public static boolean isBlank(CharSequence s) {
        return StringUtils.trim(s).length() == 0;
    }
}
