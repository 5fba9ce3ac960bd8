/*
 * Stands in for androidx.core's NotificationCompat: the builder, the big-text, inbox and messaging
 * styles, Person, Action and RemoteInput. Each builds the real platform object from its fields, so
 * what the app sets is what the system shows.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;
import android.app.RemoteInput;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

// NotificationCompat.Builder
class NotificationBuilder {
    private final Context context;
    private final String channelId;
    // Holds icon, when, flags, defaults, sound and delete intent, as in androidx.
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
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    // Cuts text to androidx's limit of 5120 characters.
    static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    void setFlag(int mask, boolean value) {
        notification.flags = value ? notification.flags | mask : notification.flags & ~mask;
    }

    void setStyle(NotificationStyle style) {
        this.style = style;
    }

    void setSound(Uri sound) {
        notification.sound = sound;
        notification.audioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
    }

    Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon).setWhen(notification.when).setShowWhen(showWhen)
                .setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent)
                .setDeleteIntent(notification.deleteIntent).setCategory(category).setVisibility(visibility)
                .setPriority(priority).setNumber(number).setGroup(groupKey).setGroupSummary(groupSummary)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce(onlyAlertOnce || (notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel(autoCancel || (notification.flags & Notification.FLAG_AUTO_CANCEL) != 0);
        int defaults = notification.defaults;
        Uri sound = notification.sound;
        // Silent, as androidx does it: no sound or vibration, and the group alerts through the
        // other side.
        if (silent) {
            sound = null;
            defaults &= ~(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            builder.setGroupAlertBehavior(groupSummary ? Notification.GROUP_ALERT_CHILDREN : Notification.GROUP_ALERT_SUMMARY);
            if (groupKey == null || groupKey.isEmpty()) {
                builder.setGroup("silent");
            }
        }
        builder.setDefaults(defaults).setSound(sound, notification.audioAttributes);
        for (Object action : actions) {
            builder.addAction(((NotificationAction) action).action);
        }
        if (style != null) {
            builder.setStyle(style.toPlatform());
        }
        return builder.build();
    }
}

abstract class NotificationStyle {
    abstract Notification.Style toPlatform();
}

// NotificationCompat.BigTextStyle; the int is the kind of the merged style class.
class ExpandedTextStyle extends NotificationStyle {
    CharSequence bigText;

    ExpandedTextStyle(int kind) {
    }

    @Override
    Notification.Style toPlatform() {
        return new Notification.BigTextStyle().bigText(bigText);
    }
}

// NotificationCompat.InboxStyle; title is the summary text, shown once summaryEnabled is set (as
// androidx's setSummaryText sets both).
class DigestStyle extends NotificationStyle {
    CharSequence title;
    boolean summaryEnabled;
    final List lines = new ArrayList();

    DigestStyle(int kind) {
    }

    @Override
    Notification.Style toPlatform() {
        Notification.InboxStyle style = new Notification.InboxStyle();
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
    private final MessagePerson self;
    private final List<StyleMessage> messages = new ArrayList<>();
    boolean isGroupConversation;
    CharSequence conversationTitle;

    ConversationStyle(MessagePerson self) {
        this.self = self;
    }

    void addMessage(StyleMessage message) {
        messages.add(message);
    }

    @Override
    Notification.Style toPlatform() {
        Notification.MessagingStyle style = new Notification.MessagingStyle(self.toPerson());
        style.setConversationTitle(conversationTitle);
        style.setGroupConversation(isGroupConversation);
        for (StyleMessage message : messages) {
            style.addMessage(new Notification.MessagingStyle.Message(message.text, message.timestamp, message.person == null ? null : message.person.toPerson()));
        }
        return style;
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
        return new Person.Builder().setName(name).setIcon(icon == null ? null : icon.toIcon()).setUri(uri)
                .setKey(key).setBot(bot).setImportant(important).build();
    }
}

// NotificationCompat.MessagingStyle.Message
class StyleMessage {
    final CharSequence text;
    final long timestamp;
    final MessagePerson person;

    StyleMessage(CharSequence text, long timestamp, MessagePerson person) {
        this.text = text;
        this.timestamp = timestamp;
        this.person = person;
    }
}

// NotificationCompat.Action.Builder
class NotificationActionBuilder {
    private final IconCompat icon;
    private final CharSequence title;
    private final PendingIntent intent;
    ArrayList remoteInputs;
    boolean allowGeneratedReplies = true;
    int semanticAction;
    boolean showsUserInterface = true;

    NotificationActionBuilder(IconCompat icon, CharSequence title, PendingIntent intent) {
        this.icon = icon;
        this.title = title;
        this.intent = intent;
    }

    NotificationAction build() {
        Notification.Action.Builder builder = new Notification.Action.Builder(icon == null ? null : icon.toIcon(), title, intent)
                .setAllowGeneratedReplies(allowGeneratedReplies).setSemanticAction(semanticAction);
        if (remoteInputs != null) {
            for (Object input : remoteInputs) {
                builder.addRemoteInput(((ReplyInput) input).toRemoteInput());
            }
        }
        // The platform has no field for it; androidx keeps it in the action's extras.
        builder.getExtras().putBoolean("android.support.action.showsUserInterface", showsUserInterface);
        return new NotificationAction(builder.build());
    }
}

// NotificationCompat.Action
class NotificationAction {
    final Notification.Action action;

    NotificationAction(Notification.Action action) {
        this.action = action;
    }
}

// androidx.core.app.RemoteInput
class ReplyInput {
    private final String resultKey;
    private final CharSequence label;
    private final CharSequence[] choices;
    private final boolean allowFreeFormInput;
    private final Bundle extras;
    private final Set allowedDataTypes;

    ReplyInput(String resultKey, CharSequence label, CharSequence[] choices, boolean allowFreeFormInput, Bundle extras, Set allowedDataTypes) {
        this.resultKey = resultKey;
        this.label = label;
        this.choices = choices;
        this.allowFreeFormInput = allowFreeFormInput;
        this.extras = extras;
        this.allowedDataTypes = allowedDataTypes;
    }

    RemoteInput toRemoteInput() {
        RemoteInput.Builder builder = new RemoteInput.Builder(resultKey).setLabel(label).setChoices(choices)
                .setAllowFreeFormInput(allowFreeFormInput).addExtras(extras);
        for (Object type : allowedDataTypes) {
            builder.setAllowDataType((String) type, true);
        }
        return builder.build();
    }
}
