/* Stands in for Kotlin standard-library helpers: until (from until to, end excluded). */
package unnamed;

public final class Ranges {
    public static rn1 until(int from, int to) {
        return new rn1(from, to - 1);
    }
}
