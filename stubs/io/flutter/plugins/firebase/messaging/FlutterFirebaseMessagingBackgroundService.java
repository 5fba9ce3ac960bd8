/* Compile-only stand-in for the firebase_messaging Flutter plugin's background service. */
package io.flutter.plugins.firebase.messaging;

import android.content.Context;
import android.content.Intent;

public class FlutterFirebaseMessagingBackgroundService {
    public static void d(Context context, Intent intent, boolean highPriority) {}
}
