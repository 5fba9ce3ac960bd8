/*
 * The form a self push token must have: RFC 6750 token characters (letters, digits, - . _ ~ + /,
 * then optional =), 16 to 512 of them, so it can travel in the Authorization header.
 */
package unnamed;

import kotlin.text.Regex;

public final class SelfPushValidation {
    public static final Regex tokenPattern = new Regex("[A-Za-z0-9._~+/-]{16,512}=*");
}
