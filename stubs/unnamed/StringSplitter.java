/* Stands in for Kotlin standard-library helpers: trim, trimEnd and split under another name. */
package unnamed;

import java.util.List;

public final class StringSplitter {
    public static CharSequence trim(CharSequence s) {
        return StringUtils.trim(s);
    }

    /** Kotlin's trimEnd(c): drops every trailing c. */
    public static String trimEnd(String s, char c) {
        int end = s.length();
        while (end > 0 && s.charAt(end - 1) == c) end--;
        return s.substring(0, end);
    }

    public static List<String> split(CharSequence s, char[] delimiters) {
        return StringUtils.split(s, delimiters);
    }
}
