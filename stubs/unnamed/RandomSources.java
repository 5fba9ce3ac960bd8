/* Stands in for Kotlin standard-library helpers: the default random source (Random.Default). */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Supplier;

public final class RandomSources {
    public static final Supplier<Random> DEFAULT = ThreadLocalRandom::current;
}
