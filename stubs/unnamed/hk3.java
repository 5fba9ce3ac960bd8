/* Stands in for Kotlin standard-library helpers: startsWith (k). */
package unnamed;

public final class hk3 {
    public static boolean k(String s, String prefix, boolean ignoreCase) {
        return StringUtils.startsWith(s, prefix, ignoreCase);
    }
}
