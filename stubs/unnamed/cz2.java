/*
 * Stands in for kotlin.text.Regex (obfuscated as cz2), handing on to kotlin-stdlib's: the compiled
 * java.util.regex.Pattern in s.
 */
package unnamed;

import java.util.regex.Pattern;
import kotlin.text.Regex;

public final class cz2 {
    public final Pattern s;

    public cz2(String pattern) {
        this.s = new Regex(pattern).toPattern();
    }
}
