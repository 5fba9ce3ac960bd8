/*
 * Stands in for kotlin.text.Regex (obfuscated as cz2): the compiled java.util.regex.Pattern in s.
 */
package unnamed;

import java.util.regex.Pattern;

public final class cz2 {
    public final Pattern s;

    public cz2(String pattern) {
        this.s = Pattern.compile(pattern);
    }
}
