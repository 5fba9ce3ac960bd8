/* Stands in for Kotlin's NoWhenBranchMatchedException: a when expression that matched no branch. */
package unnamed;

public final class WhenBranches {
    public static void noMatch() {
        throw new IllegalStateException("No when branch matched");
    }
}
