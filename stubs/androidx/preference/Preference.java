/* Compile-only stand-in for androidx.preference.Preference. */
package androidx.preference;

import android.content.Context;

public class Preference {
    public Context s;
}
