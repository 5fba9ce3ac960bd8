/* Stands in for Kotlin standard-library helpers: Pair under another name, the same type as ResultPair. */
package unnamed;

public final class yj2 extends ResultPair {
    public yj2(Object first, Object second) {
        super(first, second);
    }
}
