/* Compile-only stand-in for Firebase Messaging's RemoteMessage and Task types and the firebase_messaging Flutter plugin's helpers. */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;

class IncomingRemoteMessage {
    Bundle bundle;

    Object getNotification() {
        return null;
    }

    void writeToParcel(Parcel parcel, int flags) {}
}

class MessageStore {
    static MessageStore getInstance() {
        return null;
    }

    void storeMessage(IncomingRemoteMessage message) {}
}

class AppStateHelper {
    /**
     * Always false in this stub, whatever the app's actual foreground state.
     */
    static boolean isInForeground(Context context) {
        return false;
    }
}

class ForegroundDispatcher {
    static ForegroundDispatcher instance;

    void dispatch(IncomingRemoteMessage message) {}
}

class CompletionSignal {
    void setResult(Object result) {}
}
