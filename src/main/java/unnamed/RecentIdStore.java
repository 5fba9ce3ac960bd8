/*
 * The ids of the pushes most recently shown or dropped, oldest first, so that a push delivered
 * again is not shown twice. It keeps at most CAPACITY ids, dropping the oldest.
 */
package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;

public final class RecentIdStore {
    public static final int CAPACITY = 500;
    public final int kind;
    public final LinkedHashSet<String> ids = new LinkedHashSet<>();

    public RecentIdStore(int kind) {
        this.kind = kind;
    }

    public void add(String id) {
        // Re-adding moves the id to the newest end.
        ids.remove(id);
        ids.add(id);
        Iterator<String> oldest = ids.iterator();
        while (ids.size() > CAPACITY) {
            oldest.next();
            oldest.remove();
        }
    }
}
