/* Stands in for Kotlin standard-library helpers: startsWith (f). */
package unnamed;

public final class zd3 {
    public static boolean f(String s, String prefix, boolean ignoreCase) {
        return StringUtils.startsWith(s, prefix, ignoreCase);
    }
}
