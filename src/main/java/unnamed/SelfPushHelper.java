/*
 * Starts SelfPushService with an action, and applies the self push settings that the Dart side
 * sends through the bridge: the base URL and the token, stored as TalkyPushHelper.loadConfig reads
 * them (the token encrypted by SelfPushCrypto, as "k:..."), and the background notification's texts
 * when given (string values only, as JSON under "strings"), then the service is started with the
 * APPLY action.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Map;

import org.json.JSONObject;

import com.zalribex.talky.SelfPushService;

public final class SelfPushHelper {
    public static void handleSelfPush(Context context, String action) {
        Intent intent = new Intent(context, SelfPushService.class).setAction(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            PlatformHelper.startForegroundServiceCompat(context, intent);
        } else {
            context.startService(intent);
        }
    }

    public static void applySettings(Context context, String baseUrl, String token, Map<?, ?> strings) throws Exception {
        SharedPreferences.Editor editor = TalkyPushHelper.getPreferences(context).edit()
            .putString("baseUrl", baseUrl)
            .putString("token.v1", "k:" + SelfPushCrypto.encrypt(token));
        if (strings != null) {
            JSONObject json = new JSONObject();
            for (Map.Entry<?, ?> entry : strings.entrySet()) {
                if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
                    json.put((String) entry.getKey(), entry.getValue());
                }
            }
            editor.putString("strings", json.toString());
        }
        editor.apply();
        handleSelfPush(context, "com.zalribex.talky.selfpush.APPLY");
    }
}
