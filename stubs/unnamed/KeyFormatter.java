/* Stands in for Kotlin standard-library helpers: string templates (prefix + id, a + b + c). */
package unnamed;

public final class KeyFormatter {
    public static String keyFor(long id, String prefix) {
        return prefix + id;
    }

    public static String join(String a, String b, String c) {
        return Strings.concat(a, b, c);
    }
}
