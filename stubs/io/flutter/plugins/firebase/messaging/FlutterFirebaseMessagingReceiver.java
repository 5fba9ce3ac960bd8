/* Compile-only stand-in for the firebase_messaging Flutter plugin's message receiver. */
package io.flutter.plugins.firebase.messaging;

import java.util.HashMap;

public class FlutterFirebaseMessagingReceiver {
    public static HashMap a;
}
