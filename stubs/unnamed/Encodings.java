/* Stands in for Kotlin standard-library helpers, handing on to kotlin-stdlib: Charsets.UTF_8. */
package unnamed;

import java.nio.charset.Charset;
import kotlin.text.Charsets;

public final class Encodings {
    public static final Charset UTF_8 = Charsets.UTF_8;
}
