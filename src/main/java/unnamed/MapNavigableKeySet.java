/*
 * Exposes a NavigableMap's keys as a NavigableSet. Lookups delegate to the map's key methods.
 * Descending views and range views wrap the matching view of the map in a new instance that shares
 * the same owner. pollFirst and pollLast take the first element from the ascending or the
 * descending iterator and remove it through that iterator.
 */
package unnamed;

import java.util.Iterator;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.SortedSet;

public final class MapNavigableKeySet extends SortedKeySet implements NavigableSet {
    public final KeySetOwner owner;

    public MapNavigableKeySet(KeySetOwner owner, NavigableMap map) {
        super(owner, map);
        this.owner = owner;
    }

    @Override
    public final Object ceiling(Object o) {
        return getBackingMap().ceilingKey(o);
    }

    @Override
    public final NavigableMap getBackingMap() {
        // The superclass keeps the map as backingMap, and the constructor only accepts a
        // NavigableMap, so this cast holds for maps passed in there.
        return (NavigableMap) this.backingMap;
    }

    @Override
    public final Iterator descendingIterator() {
        return ((KeySet) descendingSet()).iterator();
    }

    @Override
    public final NavigableSet descendingSet() {
        return new MapNavigableKeySet(this.owner, getBackingMap().descendingMap());
    }

    @Override
    public final Object floor(Object o) {
        return getBackingMap().floorKey(o);
    }

    @Override
    public final NavigableSet headSet(Object o, boolean inclusive) {
        return new MapNavigableKeySet(this.owner, getBackingMap().headMap(o, inclusive));
    }

    @Override
    public final Object higher(Object o) {
        return getBackingMap().higherKey(o);
    }

    @Override
    public final Object lower(Object o) {
        return getBackingMap().lowerKey(o);
    }

    @Override
    public final Object pollFirst() {
        // For an empty set this returns null without removing anything.
        KeySetIterator keyIterator = (KeySetIterator) iterator();
        if (keyIterator.hasNext()) {
            Object next = keyIterator.next();
            keyIterator.remove();
            return next;
        }
        return null;
    }

    @Override
    public final Object pollLast() {
        // Iterating over the descending view reaches the largest key first, so this removes the
        // last element.
        Iterator it = descendingIterator();
        if (it.hasNext()) {
            Object next = it.next();
            it.remove();
            return next;
        }
        return null;
    }

    @Override
    public final NavigableSet subSet(Object o, boolean fromInclusive, Object toElement, boolean toInclusive) {
        return new MapNavigableKeySet(this.owner, getBackingMap().subMap(o, fromInclusive, toElement, toInclusive));
    }

    @Override
    public final NavigableSet tailSet(Object o, boolean inclusive) {
        return new MapNavigableKeySet(this.owner, getBackingMap().tailMap(o, inclusive));
    }

    /**
     * The one-argument forms follow SortedSet bounds. For keys 1, 2, 3: headSet(2) is {1},
     * tailSet(2) is {2, 3}, and subSet(1, 3) is {1, 2}.
     */
    @Override
    public final SortedSet headSet(Object o) {
        return headSet(o, false);
    }

    @Override
    public final SortedSet subSet(Object o, Object toElement) {
        return subSet(o, true, toElement, false);
    }

    @Override
    public final SortedSet tailSet(Object o) {
        return tailSet(o, true);
    }
}
