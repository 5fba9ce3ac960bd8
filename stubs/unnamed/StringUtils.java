/* Stands in for Kotlin standard-library helpers: the string functions (trim, startsWith, removePrefix, take, split). */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringUtils {
    /** Kotlin's trim(): drops leading and trailing whitespace (Kotlin's isWhitespace). */
    public static CharSequence trim(CharSequence s) {
        int start = 0;
        int end = s.length();
        while (start < end && isWhitespace(s.charAt(start))) start++;
        while (end > start && isWhitespace(s.charAt(end - 1))) end--;
        return s.subSequence(start, end);
    }

    static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
        return s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static String removePrefix(String s, String prefix) {
        return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
    }

    /** Kotlin's take(n): the first n characters, or all of them when there are fewer. */
    public static String truncate(int n, String s) {
        return s.substring(0, Math.min(n, s.length()));
    }

    /** Kotlin's split(delimiters): every part, empty ones included. */
    public static List<String> split(CharSequence s, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        String delimiterSet = new String(delimiters);
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            if (delimiterSet.indexOf(s.charAt(i)) >= 0) {
                parts.add(s.subSequence(start, i).toString());
                start = i + 1;
            }
        }
        parts.add(s.subSequence(start, s.length()).toString());
        return parts;
    }

    public static boolean matches(String a, String b) {
        return Equality.areEqual(a, b);
    }
}
