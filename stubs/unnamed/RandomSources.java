/*
 * Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: the default random
 * source (Random.Default).
 */
package unnamed;

import java.util.Random;
import java.util.function.Supplier;
import kotlin.random.PlatformRandomKt;

public final class RandomSources {
    public static final Supplier<Random> DEFAULT =
            () -> PlatformRandomKt.asJavaRandom(kotlin.random.Random.Default);
}
