/* Stands in for Kotlin standard-library helpers: IntRange, first to last inclusive. */
package unnamed;

import java.util.Iterator;

public final class rn1 implements Iterable<Integer> {
    public final int first;
    public final int last;

    public rn1(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new RangeIterator(first, last);
    }
}
