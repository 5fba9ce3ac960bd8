/* Compile-only stand-in for androidx.preference.EditTextPreference. */
package androidx.preference;

public class EditTextPreference extends Preference {
    public String getText() {
        return null;
    }
}
