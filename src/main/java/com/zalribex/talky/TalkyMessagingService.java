/*
 * Receives Firebase Cloud Messaging callbacks. New registration tokens go to a TokenRegistry that
 * is created on first use. Incoming messages arriving while the app is in the background are
 * parsed into an IncomingMessage and shown through NotificationHelper.
 */
package com.zalribex.talky;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import unnamed.IncomingMessage;
import unnamed.NotificationHelper;
import unnamed.NotificationParser;
import unnamed.TokenRegistry;

public final class TalkyMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) {
        if (TokenRegistry.instance == null) {
            TokenRegistry.instance = new TokenRegistry();
        }
        TokenRegistry.instance.registerToken(token);
    }

    // Shows the app's own notification for received FCM messages while the app is not in the
    // foreground; otherwise, or on failure, the default handling runs.
    @Override
    public void handleIntent(Intent intent) {
        // Intents other than the receive action skip all parsing and go straight to the
        // superclass.
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            super.handleIntent(intent);
            return;
        }
        boolean handled = false;
        try {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                String payloadType = extras.getString("message_type");
                boolean relevant;
                // A missing message_type or "gcm" marks an ordinary message. Any other type is
                // never handled here.
                if (payloadType == null || payloadType.equals("gcm")) {
                    relevant = !NotificationHelper.isAppInForeground(getApplicationContext());
                } else {
                    relevant = false;
                }
                if (relevant) {
                    RemoteMessage payload = new RemoteMessage(extras);
                    RemoteMessage.Notification parsed = payload.getNotification();
                    IncomingMessage message;
                    if (parsed == null) {
                        message = null;
                    } else {
                        message = NotificationParser.buildNotification(payload.getData(), parsed.getTitle(), parsed.getBody(), parsed.getTag(), parsed.getChannelId(), payload.getMessageId());
                    }
                    // If getNotification or buildNotification returns null, handled stays false and
                    // the superclass handles the intent.
                    if (message != null) {
                        handled = NotificationHelper.handleIncomingMessage(getApplicationContext(), message, extras);
                    }
                }
            }
        } catch (Exception failure) {
            // The exception is logged, not rethrown, so handled stays false and the default path
            // below still runs.
            Log.w("TalkyMessaging", "Falling back to the default FCM notification: " + failure.getMessage());
        }
        if (!handled) {
            super.handleIntent(intent);
        }
    }
}
