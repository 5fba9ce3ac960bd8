/*
 * Hands on to androidx.core's NotificationCompat: the builder, the big-text, inbox and messaging
 * styles, Person, Action and RemoteInput, under the names and fields the app's code uses.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// NotificationCompat.Builder
class NotificationBuilder {
    private final NotificationCompat.Builder builder;
    // Holds icon, when, flags, defaults and delete intent, handed on at build.
    final Notification notification = new Notification();
    CharSequence contentTitle;
    CharSequence contentText;
    PendingIntent contentIntent;
    String category;
    String groupKey;
    boolean groupSummary;
    int visibility;
    int priority;
    int number;
    boolean showWhen = true;
    boolean autoCancel;
    boolean onlyAlertOnce;
    boolean silent;
    final ArrayList actions = new ArrayList();
    private NotificationStyle style;

    NotificationBuilder(Context context, String channelId) {
        builder = new NotificationCompat.Builder(context, channelId);
        notification.when = System.currentTimeMillis();
    }

    // Cuts text to androidx's limit of 5120 characters.
    static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    /**
     * Only the ongoing, only-alert-once and auto-cancel bits of flags reach the built notification
     * here, since build reads just those three; an androidx builder carries every flag bit into
     * its notification.
     */
    void setFlag(int mask, boolean value) {
        notification.flags = value ? notification.flags | mask : notification.flags & ~mask;
    }

    void setStyle(NotificationStyle style) {
        this.style = style;
    }

    void setSound(Uri sound) {
        builder.setSound(sound);
    }

    Notification build() {
        builder.setSmallIcon(notification.icon).setWhen(notification.when).setShowWhen(showWhen)
                .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent).setCategory(category).setVisibility(visibility)
                .setPriority(priority).setNumber(number).setGroup(groupKey).setGroupSummary(groupSummary)
                .setDefaults(notification.defaults).setSilent(silent)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce(onlyAlertOnce || (notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel(autoCancel || (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        for (Object action : actions) {
            builder.addAction(((NotificationAction) action).action);
        }
        if (style != null) {
            builder.setStyle(style.toCompat());
        }
        return builder.build();
    }
}

abstract class NotificationStyle {
    abstract NotificationCompat.Style toCompat();
}

// NotificationCompat.BigTextStyle; the int is the kind of the merged style class.
class ExpandedTextStyle extends NotificationStyle {
    CharSequence bigText;

    /**
     * kind is ignored, so every value gives the same big-text style.
     */
    ExpandedTextStyle(int kind) {
    }

    @Override
    NotificationCompat.Style toCompat() {
        return new NotificationCompat.BigTextStyle().bigText(bigText);
    }
}

// NotificationCompat.InboxStyle; title is the summary text, shown once summaryEnabled is set (as
// androidx's setSummaryText sets both).
class DigestStyle extends NotificationStyle {
    CharSequence title;
    boolean summaryEnabled;
    final List lines = new ArrayList();

    /**
     * kind is ignored, so every value gives the same inbox style.
     */
    DigestStyle(int kind) {
    }

    @Override
    NotificationCompat.Style toCompat() {
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        if (summaryEnabled) {
            style.setSummaryText(title);
        }
        for (Object line : lines) {
            style.addLine((CharSequence) line);
        }
        return style;
    }
}

// NotificationCompat.MessagingStyle; messages with no person are the user's own.
class ConversationStyle extends NotificationStyle {
    private final NotificationCompat.MessagingStyle style;
    boolean isGroupConversation;
    CharSequence conversationTitle;

    ConversationStyle(MessagePerson self) {
        style = new NotificationCompat.MessagingStyle(self.toPerson());
    }

    void addMessage(StyleMessage message) {
        style.addMessage(message.message);
    }

    @Override
    NotificationCompat.Style toCompat() {
        return style.setConversationTitle(conversationTitle).setGroupConversation(isGroupConversation);
    }
}

// androidx.core.app.Person
class MessagePerson {
    CharSequence name;
    IconCompat icon;
    String uri;
    String key;
    boolean bot;
    boolean important;

    Person toPerson() {
        return new Person.Builder().setName(name).setIcon(icon).setUri(uri).setKey(key).setBot(bot)
                .setImportant(important).build();
    }
}

// NotificationCompat.MessagingStyle.Message
class StyleMessage {
    final NotificationCompat.MessagingStyle.Message message;

    StyleMessage(CharSequence text, long timestamp, MessagePerson person) {
        message = new NotificationCompat.MessagingStyle.Message(text, timestamp, person == null ? null : person.toPerson());
    }
}

// NotificationCompat.Action.Builder
class NotificationActionBuilder {
    private final NotificationCompat.Action.Builder builder;
    ArrayList remoteInputs;
    boolean allowGeneratedReplies = true;
    int semanticAction;
    boolean showsUserInterface = true;

    NotificationActionBuilder(IconCompat icon, CharSequence title, PendingIntent intent) {
        builder = new NotificationCompat.Action.Builder(icon, title, intent);
    }

    NotificationAction build() {
        if (remoteInputs != null) {
            for (Object input : remoteInputs) {
                builder.addRemoteInput(((ReplyInput) input).input);
            }
        }
        return new NotificationAction(builder.setAllowGeneratedReplies(allowGeneratedReplies)
                .setSemanticAction(semanticAction).setShowsUserInterface(showsUserInterface).build());
    }
}

// NotificationCompat.Action
class NotificationAction {
    final NotificationCompat.Action action;

    NotificationAction(NotificationCompat.Action action) {
        this.action = action;
    }
}

// androidx.core.app.RemoteInput
class ReplyInput {
    final RemoteInput input;

    ReplyInput(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras, Set allowedDataTypes) {
        RemoteInput.Builder builder = new RemoteInput.Builder(resultKey).setLabel(label).setChoices(choices)
                .setAllowFreeFormInput(allowFreeFormInput).addExtras(extras);
        for (Object type : allowedDataTypes) {
            builder.setAllowDataType((String) type, true);
        }
        input = builder.build();
    }
}
