/*
 * On Android 10 and later, sends a proxy-retention flag to the messaging service, and skips the
 * call when preferences already hold the same value. When the service's API version is high
 * enough, the request goes through ProxyManager. Otherwise the task fails at once with
 * SERVICE_NOT_AVAILABLE. In both cases RetentionListener receives the outcome.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import java.io.IOException;

public abstract class MessagingProxyHelper {
    public static SharedPreferences getPreferences(Context context) {
        // Uses the application context when there is one and otherwise falls back to the given
        // context.
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            context = applicationContext;
        }
        return context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE);
    }

    public static void setProxyRetention(Context context, Registration registration, boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            SharedPreferences preferences = getPreferences(context);
            // A missing key forces a send even when enabled is false, because getBoolean's default
            // alone would look like a match.
            if (preferences.contains("proxy_retention") && preferences.getBoolean("proxy_retention", false) == enabled) {
                return;
            }
            MessengerWrapper messenger = (MessengerWrapper) registration.messenger;
            Task task;
            if (messenger.apiClient.getVersion() >= 241100000) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("proxy_retention", enabled);
                ProxyManager manager = ProxyManager.getInstance(messenger.context);
                int requestId;
                synchronized (manager) {
                    // Taken under the manager's lock so that concurrent callers get distinct
                    // request ids.
                    requestId = manager.nextRequestId++;
                }
                task = manager.enqueue(new ProxyRequest(requestId, 4, bundle, 0));
            } else {
                task = Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
            }
            task.onComplete(new ListenerAdapter(1), new RetentionListener(context, enabled));
        }
    }
}
