/* Stands in for Kotlin standard-library helpers: the Unit value (a). */
package unnamed;

public final class hp3 {
    public static final hp3 a = new hp3();
}
