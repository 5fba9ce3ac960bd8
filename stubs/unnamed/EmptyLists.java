/* Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the empty list. */
package unnamed;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class EmptyLists {
    public static final List EMPTY = CollectionsKt.emptyList();
}
