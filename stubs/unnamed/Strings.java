/* Stands in for Kotlin standard-library helpers: string concatenation. */
package unnamed;

public final class Strings {
    public static String concat(String a, String b, String c) {
        return a + b + c;
    }
}
