/*
 * Stands in for Kotlin's NoWhenBranchMatchedException, handing on to kotlin-stdlib's: a when
 * expression that matched no branch.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

public final class WhenBranches {
    public static void noMatch() {
        throw new NoWhenBranchMatchedException();
    }
}
