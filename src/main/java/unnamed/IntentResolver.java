/*
 * Reads a notification tap from an intent that opened MainActivity: NotificationHelper.
 * createLaunchIntent puts the payload under talky_push_tap and the tap secret under
 * talky_push_tap_key, so a tap from any other source is not trusted.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public final class IntentResolver {
    /** Returns the tap payload when the intent carries the stored tap secret, else null. */
    public static String resolveTapPayload(Context context, Intent intent) {
        if (intent == null) return null;
        String payload = intent.getStringExtra("talky_push_tap");
        String key = intent.getStringExtra("talky_push_tap_key");
        if (payload == null || key == null) return null;
        return key.equals(TalkyPushHelper.VARIANT_8.getTapSecret(context)) ? payload : null;
    }
}
