/*
 * Starts SelfPushService with an action, and applies the self push settings that the Dart side
 * sends through the bridge: the base URL and the token, stored as TalkyPushHelper.loadConfig reads
 * them (the token encrypted by SelfPushCrypto, as "k:..."), then the service is started with the
 * APPLY action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalribex.talky.SelfPushService;

public final class SelfPushHelper {
    public static void handleSelfPush(Context context, String action) {
        Intent intent = new Intent(context, SelfPushService.class).setAction(action);
        if (Build.VERSION.SDK_INT >= 26) {
            PlatformHelper.startForegroundServiceCompat(context, intent);
        } else {
            context.startService(intent);
        }
    }

    public static void applySettings(Context context, String baseUrl, String token) throws Exception {
        TalkyPushHelper.getPreferences(context).edit()
            .putString("baseUrl", baseUrl)
            .putString("token.v1", "k:" + SelfPushCrypto.encrypt(token))
            .apply();
        handleSelfPush(context, "com.zalribex.talky.selfpush.APPLY");
    }
}
