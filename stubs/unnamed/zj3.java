/* Stands in for Kotlin standard-library helpers: removePrefix (y), take (D) and trim (E). */
package unnamed;

public final class zj3 {
    public static String y(String s, String prefix) {
        return StringUtils.removePrefix(s, prefix);
    }

    public static String D(int n, String s) {
        return StringUtils.truncate(n, s);
    }

    public static CharSequence E(CharSequence s) {
        return StringUtils.trim(s);
    }
}
