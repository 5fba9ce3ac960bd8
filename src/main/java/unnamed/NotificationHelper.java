/*
 * Builds and posts the chat-message, group-summary and incoming-call notifications, and keeps a
 * per-conversation message history in shared preferences under keys prefixed "history:".
 * handleIncomingMessage filters an incoming message, merges it into the stored history and calls
 * postMessageNotification, which renders that history with avatars and reply or mark-read actions.
 * Each post or cancel ends with updateSummaryNotification, which re-reads every stored history to
 * decide whether a group summary is shown. All preference reads and writes of the history entries
 * synchronize on NotificationBridgeStore.INSTANCE, so merges and scans do not interleave. Channel
 * setup must run before posting on API 26 and above, which handleIncomingMessage does through
 * createMessageChannels.
 */
package unnamed;

import android.Manifest;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.zszq.chat.R;

import com.zalribex.talky.MainActivity;
import com.zalribex.talky.TalkyNotificationActionReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper; the abstract modifier keeps it from being instantiated and it holds no
 * per-instance state.
 */
public abstract class NotificationHelper {
    /**
     * The only sound names normalizeSoundName accepts; each is expected to have a matching raw
     * resource and localized label, looked up by getMessageChannelForSound and soundPreferenceKey.
     */
    public static final List soundNames = CollectionsKt.listOf(new String[]{"note", "chime", "pop", "bell", "glass", "pulse"});
    /**
     * Palette for generated fallback avatars, indexed by sender id so the same sender always gets
     * the same color.
     */
    public static final int[] avatarColors = {-2002826, -350348, -5859865, -8664990, -9516597, -10114339, -1148242};

    /**
     * Builds the broadcast for dismiss, reply and mark-read actions, carrying the conversation
     * key, conversation id, message id and, when present, the account id so the receiver can find
     * the conversation.
     */
    public static PendingIntent createActionIntent(Context context, String action, Conversation conversation, HistoryMessage message, boolean isReply) {
        Intent intent = new Intent(context, TalkyNotificationActionReceiver.class);
        intent.setAction(action);
        String talkyConversationKey = conversation.key;
        intent.putExtra("talkyConversationKey", talkyConversationKey);
        intent.putExtra("conversationId", conversation.conversationId);
        intent.putExtra("messageId", message.messageId);
        Number accountUserId = conversation.accountUserId;
        if (accountUserId != null) {
            intent.putExtra("accountUserId", accountUserId.longValue());
        }
        // Reply actions must stay mutable so the system can attach the typed text
        int mutability = !isReply ? PendingIntent.FLAG_IMMUTABLE : Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? 0 : PendingIntent.FLAG_MUTABLE;
        // The request code is the hash of action plus conversation key, for example the reply
        // action plus "42:7", so each action of each conversation gets its own PendingIntent; the
        // update-current flag replaces the extras of an existing one, keeping messageId
        // current.
        return PendingIntent.getBroadcast(context, action.concat(talkyConversationKey).hashCode(), intent, mutability | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Returns the trimmed lower-case name only when it is in soundNames, for example " Bell "
     * gives "bell" while "horn", null or blank gives null.
     */
    public static String normalizeSoundName(String sound) {
        String trimmed;
        String lowerCase;
        if (sound == null || (trimmed = StringsKt.trim(sound).toString()) == null || (lowerCase = trimmed.toLowerCase(Locale.ROOT)) == null || !soundNames.contains(lowerCase)) {
            return null;
        }
        return lowerCase;
    }

    /**
     * Below API 33 no runtime permission exists for notifications, so posting is always allowed
     * there; from API 33 the post-notifications permission must be granted.
     */
    public static boolean canPostNotifications(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Crops the largest centered square out of the bitmap and masks it to a circle; the input is
     * left untouched and a new ARGB bitmap is returned.
     */
    public static Bitmap circleCrop(Bitmap bitmap) {
        int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        float size = min;
        // Shifts the shader so the square is taken from the middle; for a 200x100 bitmap min is
        // 100 and the offset is (-50, 0), dropping 50 pixels on each side horizontally.
        matrix.setTranslate((-(bitmap.getWidth() - min)) / 2.0f, (-(bitmap.getHeight() - min)) / 2.0f);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        float radius = size / 2.0f;
        // A circle of radius min/2 centered in the square output, so the corners stay transparent.
        canvas.drawCircle(radius, radius, radius, paint);
        return output;
    }

    /**
     * Cancels every posted notification belonging to one conversation, across the accounts that
     * could own it, then refreshes the group summary.
     */
    public static void cancelConversationNotifications(Context context, long conversationId, Long accountUserId) {
        ArrayList matchingKeys;
        NotificationBridgeStore notificationStore = NotificationBridgeStore.INSTANCE;
        // The key scan runs under the store lock so it does not see a history entry half-written
        // by handleIncomingMessage.
        synchronized (notificationStore) {
            Set<String> keySet = NotificationBridgeStore.getPreferences(context).getAll().keySet();
            ArrayList historyKeys = new ArrayList();
            for (Object obj : keySet) {
                String key = (String) obj;
                if (StringsKt.startsWith(key, "history:", false)) {
                    historyKeys.add(obj);
                }
            }
            ArrayList conversationKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(historyKeys, 10));
            Iterator historyKeyIterator = historyKeys.iterator();
            while (historyKeyIterator.hasNext()) {
                String historyKey = (String) historyKeyIterator.next();
                conversationKeys.add(StringsKt.removePrefix(historyKey, "history:"));
            }
            matchingKeys = new ArrayList();
            Iterator conversationKeyIterator = conversationKeys.iterator();
            while (conversationKeyIterator.hasNext()) {
                Object next = conversationKeyIterator.next();
                // Keys have the form "<accountUserId>:<conversationId>", with 0 for no account
                List parts = StringsKt.split((String) next, new char[]{':'}, false, 0);
                // Matches keys whose second part is the conversation id and, when an account is
                // given, whose first part is that account or "0". For conversation 7 and account
                // 42, keys "42:7" and "0:7" match but "43:7" does not; with a null account every
                // key ending in ":7" matches.
                if (parts.size() == 2 && Intrinsics.areEqual(parts.get(1), String.valueOf(conversationId)) && (accountUserId == null || Intrinsics.areEqual(parts.get(0), String.valueOf(accountUserId.longValue())) || Intrinsics.areEqual(parts.get(0), "0"))) {
                    matchingKeys.add(next);
                }
            }
        }
        Iterator matchingIterator = matchingKeys.iterator();
        while (matchingIterator.hasNext()) {
            // The history supplies the tag the notification was posted under; notifications are
            // always posted with id 0, so tag alone identifies them.
            Conversation history = NotificationBridgeStore.INSTANCE.loadHistory(context, (String) matchingIterator.next());
            if (history != null) {
                String compatTag = history.tag;
                NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                if (notificationManager != null) {
                    notificationManager.cancel(compatTag, 0);
                }
            }
        }
        // Runs even when nothing matched, so the summary always reflects the remaining
        // conversations.
        updateSummaryNotification(context);
    }

    /**
     * Creates the high-importance calls channel with the default ringtone; creating a channel that
     * already exists leaves its user-changed settings in place.
     */
    public static void createCallsChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel notificationChannel = new NotificationChannel("talky_calls_v1", "匠心 calls", NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setDescription("Incoming 匠心 voice and video calls");
        notificationChannel.enableVibration(true);
        notificationChannel.setShowBadge(false);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // Ringtone usage and sonification content type let the call sound follow the ringer volume
        // rather than the notification volume.
        notificationChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE), new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Creates the default and silent message channels only if missing, so user changes to them are
     * never overwritten.
     */
    public static void createMessageChannels(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            if (notificationManager.getNotificationChannel("talky_messages") == null) {
                NotificationChannel notificationChannel = new NotificationChannel("talky_messages", "匠心", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.enableVibration(true);
                notificationChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            if (notificationManager.getNotificationChannel("talky_messages_silent") == null) {
                // The silent channel uses default importance and has sound and vibration turned
                // off; it is chosen for conversations flagged silent.
                NotificationChannel silentChannel = new NotificationChannel("talky_messages_silent", NotificationBridgeStore.getLocalizedString(context, "nsSilentChannel"), NotificationManager.IMPORTANCE_DEFAULT);
                silentChannel.setSound(null, null);
                silentChannel.enableVibration(false);
                silentChannel.setShowBadge(true);
                notificationManager.createNotificationChannel(silentChannel);
            }
        }
    }

    /**
     * Returns the ID of a per-sound channel, creating it on first use, because a channel's sound
     * cannot be changed once it exists; any failure falls back to the default message channel.
     */
    public static String getMessageChannelForSound(Context context, String sound) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return "talky_messages";
        }
        // For sound "chime" the channel ID is the fixed prefix followed by "chime", so each sound
        // maps to exactly one channel.
        String channelId = "talky_messages_sound_".concat(sound);
        try {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                if (notificationManager.getNotificationChannel(channelId) == null) {
                    // Looks up a raw resource named after the sound; 0 means no such resource
                    // exists, so no custom-sound channel is created.
                    int identifier = context.getResources().getIdentifier("talky_".concat(sound), "raw", context.getPackageName());
                    if (identifier == 0) {
                        return "talky_messages";
                    }
                    Uri soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + identifier);
                    // The channel name is the localized "apSoundChannel" template with {sound}
                    // replaced by the localized sound label, for example the label keyed
                    // "apSoundChime".
                    String channelName = StringsKt.replace(NotificationBridgeStore.getLocalizedString(context, "apSoundChannel"), "{sound}", NotificationBridgeStore.getLocalizedString(context, soundPreferenceKey(sound)), false);
                    NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setShowBadge(true);
                    notificationChannel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build());
                    notificationManager.createNotificationChannel(notificationChannel);
                }
                // An existing channel is reused as is, without checking that its sound still
                // matches the resource.
                return channelId;
            }
        } catch (Exception unused) {
        }
        return "talky_messages";
    }

    /**
     * Treats the app as foregrounded only when the screen is unlocked and this process reports
     * foreground importance; a locked keyguard, a missing service or an empty process list all
     * give false.
     */
    public static boolean isAppInForeground(Context context) {
        KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
        if (keyguardManager == null || !keyguardManager.isKeyguardLocked()) {
            ActivityManager activityManager = context.getSystemService(ActivityManager.class);
            if (activityManager != null) {
                int myPid = android.os.Process.myPid();
                List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
                if (runningAppProcesses != null && !runningAppProcesses.isEmpty()) {
                    Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningAppProcesses.iterator();
                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = iterator.next();
                        // Importance 100 is the foreground level in RunningAppProcessInfo;
                        // visible-but-not-foreground processes do not count.
                        if (info.pid == myPid && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the PendingIntent that opens the main activity when a notification is tapped; the
     * request code keeps intents for different conversations apart.
     */
    public static PendingIntent createLaunchIntent(Context context, String pushMessageId, String tapPayload, int requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // The flags start the activity in a new task and reuse it when it is already on top,
        // rather than stacking a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // A push message id takes precedence; the tap payload and its secret are attached only
        // when no push id exists.
        if (pushMessageId != null) {
            intent.putExtra("google.message_id", pushMessageId);
        } else if (tapPayload != null) {
            intent.putExtra("talky_push_tap", tapPayload);
            intent.putExtra("talky_push_tap_key", TalkyPushHelper.VARIANT_8.getTapSecret(context));
        }
        // The flags make the intent immutable and replace extras of an earlier PendingIntent with
        // the same request code.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Renders one conversation history as a notification; alert false posts quietly, and a
     * non-null failureNotice is shown in place of the summary or as an extra warning line.
     */
    public static void postMessageNotification(Context context, Conversation conversationHistory, boolean alert, String failureNotice) throws NoSuchAlgorithmException, JSONException {
        if (!canPostNotifications(context)) {
            return;
        }
        boolean isGroup = conversationHistory.isGroup;
        Long accountUserId = conversationHistory.accountUserId;
        String title = conversationHistory.title;
        boolean silent = conversationHistory.silent;
        List messages = conversationHistory.messages;
        // Group and private chats have separate preview settings; without preview only a count of
        // new messages is shown.
        boolean showPreview = NotificationBridgeStore.isPreferenceEnabled(context, isGroup ? "groupPreview" : "privatePreview");
        ArrayList unreadMessages = new ArrayList();
        Iterator messageIterator = messages.iterator();
        while (messageIterator.hasNext()) {
            Object next = messageIterator.next();
            if (!((HistoryMessage) next).fromMe) {
                unreadMessages.add(next);
            }
        }
        // The first message not sent by the user drives the timestamp, dismiss and action intents;
        // if all are the user's own, the first message is used, and an empty history posts
        // nothing.
        HistoryMessage historyMessage = (HistoryMessage) CollectionsKt.firstOrNull(unreadMessages);
        if (historyMessage == null && (historyMessage = (HistoryMessage) CollectionsKt.firstOrNull(messages)) == null) {
            return;
        }
        String latestText = historyMessage.text;
        String channelId;
        if (silent) {
            channelId = "talky_messages_silent";
        } else {
            String sound = conversationHistory.sound;
            channelId = sound != null ? getMessageChannelForSound(context, sound) : "talky_messages";
        }
        ConversationStore accountSettings = NotificationBridgeStore.loadCredentials(context);
        Long settingsAccountId;
        // Without an account on the history, the first account found in the settings is used both
        // for the reply check and for avatar downloads.
        if (accountUserId == null) {
            Set accountIds = accountSettings != null ? accountSettings.accounts.keySet() : null;
            settingsAccountId = accountIds != null ? (Long) CollectionsKt.firstOrNull(accountIds) : null;
        } else {
            settingsAccountId = accountUserId;
        }
        Account conversationSettings;
        // Reply and mark-read actions are offered only when settings exist for that account and it
        // is not muted.
        boolean canReply = settingsAccountId != null && accountSettings != null
                && (conversationSettings = accountSettings.accounts.get(settingsAccountId)) != null
                && !conversationSettings.privacyProtected;
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, channelId);
        Notification notification = notificationBuilder.notification;
        notification.icon = R.drawable.ic_stat_talky;
        notificationBuilder.category = NotificationCompat.CATEGORY_MESSAGE;
        // Silent conversations use private lock-screen visibility, others public.
        notificationBuilder.visibility = silent ? NotificationCompat.VISIBILITY_PRIVATE : NotificationCompat.VISIBILITY_PUBLIC;
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        notification.when = historyMessage.timestamp;
        notificationBuilder.autoCancel = true;
        notificationBuilder.groupKey = "com.zalribex.talky.MESSAGES";
        // The badge number counts only messages not sent by the user; for three received and one
        // sent it is 3.
        notificationBuilder.number = unreadMessages.size();
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, !alert);
        String pushMessageId = conversationHistory.fcmMessageId;
        String tapPayload;
        // Without a push message id, a JSON tap payload such as
        // {"type":"message","conversationId":"7","recipientUserId":"42"} lets the app route the
        // tap to the conversation.
        if (pushMessageId == null) {
            long conversationId = conversationHistory.conversationId;
            JSONObject payload = new JSONObject().put("type", "message").put("conversationId", String.valueOf(conversationId));
            if (accountUserId != null) {
                payload.put("recipientUserId", String.valueOf(accountUserId.longValue()));
            }
            tapPayload = payload.toString();
        } else {
            tapPayload = null;
        }
        notificationBuilder.contentIntent = createLaunchIntent(context, pushMessageId, tapPayload, conversationHistory.key.hashCode());
        // Dismissing the notification sends a broadcast that identifies the conversation and the
        // anchor message.
        notification.deleteIntent = createActionIntent(context, "com.zalribex.talky.notification.DISMISS", conversationHistory, historyMessage, false);
        // Silent or non-alerting posts only sound on the first post, so updates to an existing
        // notification stay quiet.
        if (silent || !alert) {
            notificationBuilder.onlyAlertOnce = true;
        }
        // Without preview, the body is the singular text for one new message, or the plural
        // template with {count} set, for example 4; a failure notice replaces it.
        if (!showPreview) {
            String summary = unreadMessages.size() > 1
                    ? StringsKt.replace(NotificationBridgeStore.getLocalizedString(context, "nsNewMessages"), "{count}", String.valueOf(unreadMessages.size()), false)
                    : NotificationBridgeStore.getLocalizedString(context, "nsNewMessage");
            notificationBuilder.contentTitle = NotificationBuilder.limitLength(title);
            notificationBuilder.contentText = NotificationBuilder.limitLength(failureNotice != null ? failureNotice : summary);
        } else {
            // The local user is the style's own person; messages passed with a null sender below
            // appear as sent by this person.
            MessagePerson self = new MessagePerson();
            self.name = NotificationBridgeStore.getLocalizedString(context, "nsYou");
            self.icon = null;
            self.uri = null;
            self.key = "me";
            self.bot = false;
            self.important = false;
            ConversationStyle conversationStyle = new ConversationStyle(self);
            conversationStyle.isGroupConversation = isGroup;
            if (isGroup) {
                conversationStyle.conversationTitle = title;
            }
            // Caches one person per sender id, so each sender's avatar is built once per call even
            // if they sent several messages.
            HashMap senders = new HashMap();
            for (HistoryMessage message : (List<HistoryMessage>) messages) {
                boolean fromMe = message.fromMe;
                String senderName = message.senderName;
                long senderId = message.senderId;
                MessagePerson sender;
                if (fromMe) {
                    sender = null;
                } else {
                    Long senderKey = senderId;
                    Object cached = senders.get(senderKey);
                    if (cached == null) {
                        // The person key comes from the sender id, keeping the same sender
                        // recognizable across updates.
                        String personKey = KeyFormatter.keyFor(senderId, "u");
                        String avatarUrl = message.avatarUrl;
                        Bitmap bitmap = null;
                        if (avatarUrl != null) {
                            File avatarDir = new File(context.getCacheDir(), "talky_notify_avatars");
                            avatarDir.mkdirs();
                            // The cache file name comes from the SHA-1 digest of the avatar URL,
                            // so one URL always maps to one file and unsafe URL characters never
                            // reach the file system.
                            byte[] digest = MessageDigest.getInstance("SHA-1").digest(avatarUrl.getBytes(Charsets.UTF_8));
                            File avatarFile = new File(avatarDir, ByteArrayFormatter.joinToString(digest, "", new Alphabet(27), 30).concat(".img"));
                            try {
                                boolean canDecode = true;
                                // Cached avatars are downloaded again once they are older than a day
                                if (!avatarFile.exists() || System.currentTimeMillis() - avatarFile.lastModified() > 86400000L) {
                                    // A null download leaves any stale file unused and falls
                                    // through to the generated avatar.
                                    byte[] download = EncryptedApiClient.fetchResource(context, settingsAccountId, avatarUrl);
                                    if (download == null) {
                                        canDecode = false;
                                    } else {
                                        try (FileOutputStream fileOutputStream = new FileOutputStream(avatarFile)) {
                                            fileOutputStream.write(download);
                                        }
                                    }
                                }
                                if (canDecode) {
                                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                                    bounds.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(avatarFile.getPath(), bounds);
                                    int sampleSize = 1;
                                    // Doubles the sample size until both sides fit within 256
                                    // pixels; a 1000x600 image stops at 4, decoding as 250x150.
                                    while (bounds.outWidth / sampleSize > 256 || bounds.outHeight / sampleSize > 256) {
                                        sampleSize *= 2;
                                    }
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    options.inSampleSize = sampleSize;
                                    // A failed decode returns null, and any exception in download,
                                    // write or decode is swallowed, both leading to the fallback
                                    // avatar.
                                    Bitmap decoded = BitmapFactory.decodeFile(avatarFile.getPath(), options);
                                    if (decoded != null) {
                                        bitmap = circleCrop(decoded);
                                    }
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (bitmap == null) {
                            // Fall back to a colored circle with the sender's initial
                            bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            int[] colors = avatarColors;
                            // Adding the length before the second modulo keeps the index
                            // non-negative for negative ids; for id -3 and seven colors, -3 % 7 is
                            // -3, plus 7 gives 4.
                            paint.setColor(colors[(int) (senderId % colors.length + colors.length) % colors.length]);
                            canvas.drawCircle(64.0f, 64.0f, 64.0f, paint);
                            // Takes the first code point, not the first char, so a name starting
                            // with a surrogate pair still yields one whole character; a blank name
                            // yields "?".
                            String trimmedName = StringsKt.trim(senderName).toString();
                            if (trimmedName.length() <= 0) {
                                trimmedName = null;
                            }
                            String initial;
                            if (trimmedName != null) {
                                char[] chars = Character.toChars(trimmedName.codePointAt(0));
                                initial = new String(chars).toUpperCase(Locale.ROOT);
                            } else {
                                initial = "?";
                            }
                            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            textPaint.setColor(Color.WHITE);
                            textPaint.setTextSize(53.76f);
                            textPaint.setTextAlign(Paint.Align.CENTER);
                            textPaint.setFakeBoldText(true);
                            float descent = textPaint.descent();
                            // Offsets the baseline by half of ascent plus descent to center the
                            // glyph vertically; with ascent -50 and descent 13 the baseline is at
                            // 82.5.
                            canvas.drawText(initial, 64.0f, 64.0f - (textPaint.ascent() + descent) / 2.0f, textPaint);
                        }
                        IconCompat icon = IconCompat.createWithBitmap(bitmap);
                        MessagePerson person = new MessagePerson();
                        person.name = senderName;
                        person.icon = icon;
                        person.uri = null;
                        person.key = personKey;
                        person.bot = false;
                        person.important = false;
                        senders.put(senderKey, person);
                        cached = person;
                    }
                    sender = (MessagePerson) cached;
                }
                // The user's own messages are added with a null sender, which the style shows as
                // the self person.
                conversationStyle.addMessage(new StyleMessage(message.text, message.timestamp, sender));
            }
            // A failure notice is appended as a warning line timestamped now and attributed to the
            // user.
            if (failureNotice != null) {
                conversationStyle.addMessage(new StyleMessage("⚠ ".concat(failureNotice), System.currentTimeMillis(), null));
            }
            notificationBuilder.setStyle(conversationStyle);
            notificationBuilder.contentTitle = NotificationBuilder.limitLength(title);
            if (isGroup) {
                // In groups the collapsed text is prefixed with the sender name of the anchor
                // message.
                latestText = Strings.concat(historyMessage.senderName, ": ", latestText);
            }
            notificationBuilder.contentText = NotificationBuilder.limitLength(latestText);
        }
        // Both actions are broadcasts that run without opening the app; the reply action carries a
        // free-text input whose result key the receiver reads.
        if (canReply) {
            HashSet allowedDataTypes = new HashSet();
            Bundle extras = new Bundle();
            ReplyInput replyInput = new ReplyInput("talky_reply_text", NotificationBridgeStore.getLocalizedString(context, "nsReplyPlaceholder"), null, true, extras, allowedDataTypes);
            // The reply PendingIntent is the only mutable one, since the system must attach the
            // typed text.
            NotificationActionBuilder replyBuilder = new NotificationActionBuilder(IconCompat.createWithResource(context, R.drawable.ic_stat_talky), NotificationBridgeStore.getLocalizedString(context, "nsReply"), createActionIntent(context, "com.zalribex.talky.notification.REPLY", conversationHistory, historyMessage, true));
            replyBuilder.remoteInputs = new ArrayList();
            replyBuilder.remoteInputs.add(replyInput);
            replyBuilder.allowGeneratedReplies = true;
            replyBuilder.semanticAction = NotificationCompat.Action.SEMANTIC_ACTION_REPLY;
            replyBuilder.showsUserInterface = false;
            NotificationAction replyAction = replyBuilder.build();
            ArrayList actions = notificationBuilder.actions;
            actions.add(replyAction);
            NotificationActionBuilder markReadBuilder = new NotificationActionBuilder(IconCompat.createWithResource(context, R.drawable.ic_stat_talky), NotificationBridgeStore.getLocalizedString(context, "nsMarkRead"), createActionIntent(context, "com.zalribex.talky.notification.MARK_READ", conversationHistory, historyMessage, false));
            markReadBuilder.semanticAction = NotificationCompat.Action.SEMANTIC_ACTION_MARK_AS_READ;
            markReadBuilder.showsUserInterface = false;
            actions.add(markReadBuilder.build());
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            // Posting uses the conversation tag with id 0, the same pair
            // cancelConversationNotifications and the legacy cleanup cancel.
            notificationManager.notify(conversationHistory.tag, 0, notificationBuilder.build());
            updateSummaryNotification(context);
        }
    }

    /**
     * Returns false when the message is suppressed, has no sender name or its account is muted;
     * returns true when the category is disabled, the message is a duplicate, or it was stored and
     * posted.
     */
    public static boolean handleIncomingMessage(Context context, IncomingMessage incomingMessage, Bundle bundle) throws NoSuchAlgorithmException, JSONException {
        if (incomingMessage.suppressed) {
            return false;
        }
        String senderName = incomingMessage.senderName;
        if (senderName == null) {
            return false;
        }
        ConversationStore accountSettings = NotificationBridgeStore.loadCredentials(context);
        Long accountUserId = incomingMessage.accountUserId;
        Account conversationSettings;
        // Muting is checked per account; a message without an account id is never muted here.
        if (accountUserId != null) {
            conversationSettings = accountSettings != null ? accountSettings.accounts.get(accountUserId) : null;
        } else {
            conversationSettings = null;
        }
        if (conversationSettings != null && conversationSettings.privacyProtected) {
            return false;
        }
        Boolean groupFlag = incomingMessage.isGroup;
        boolean isGroup;
        if (groupFlag != null) {
            isGroup = groupFlag.booleanValue();
        } else {
            isGroup = incomingMessage.groupName != null;
        }
        // A disabled category returns true, treating the message as handled so no other
        // notification is shown for it.
        if (!NotificationBridgeStore.isPreferenceEnabled(context, isGroup ? "groupEnabled" : "privateEnabled")) {
            return true;
        }
        // Channels must exist before posting on API 26 and above; this creates them on first use.
        createMessageChannels(context);
        // The history key is account id and conversation id joined by a colon, with 0 when no
        // account exists; account 42 and conversation 7 give "42:7", none gives "0:7".
        String historyKey = (incomingMessage.accountUserId != null ? incomingMessage.accountUserId.longValue() : 0L) + ":" + incomingMessage.conversationId;
        // Conversations with an account use a tag that includes both ids; this keeps the same
        // conversation id under two accounts apart.
        String compatTag = incomingMessage.accountUserId != null
                ? "account-" + incomingMessage.accountUserId + "-conversation-" + incomingMessage.conversationId
                : KeyFormatter.keyFor(incomingMessage.conversationId, "conversation-");
        NotificationBridgeStore notificationStore = NotificationBridgeStore.INSTANCE;
        // Duplicate check before taking the lock; message id 0 or negative skips it, so messages
        // without an id are never treated as duplicates.
        Conversation existing = notificationStore.loadHistory(context, historyKey);
        // A message that is already in the history was notified before
        if (incomingMessage.messageId > 0 && existing != null && !existing.messages.isEmpty()) {
            Iterator existingIterator = existing.messages.iterator();
            while (existingIterator.hasNext()) {
                if (((HistoryMessage) existingIterator.next()).messageId == incomingMessage.messageId) {
                    return true;
                }
            }
        }
        Long historyAccountId = incomingMessage.accountUserId;
        long conversationId = incomingMessage.conversationId;
        String title;
        if (isGroup) {
            String groupName = incomingMessage.groupName;
            // Group titles fall back to the conversation name when no group name is sent; private
            // chats use the sender name.
            title = groupName == null ? incomingMessage.conversationName : groupName;
        } else {
            title = senderName;
        }
        boolean silent = incomingMessage.silent;
        Iterable noMessages = CollectionsKt.emptyList();
        String pushMessageId = incomingMessage.pushMessageId;
        if (pushMessageId == null) {
            // Falls back to the push id in the delivery bundle so a tap can be matched with the
            // original push.
            pushMessageId = bundle != null ? bundle.getString("google.message_id") : null;
        }
        String sound = incomingMessage.sound;
        // The stored timestamp is the local receive time, not a sender time.
        HistoryMessage newMessage = new HistoryMessage(incomingMessage.messageId, incomingMessage.senderId, senderName, incomingMessage.body, System.currentTimeMillis(), incomingMessage.avatarUrl, false);
        Conversation updatedHistory;
        // The history is re-read under the lock because another message may have been merged since
        // the duplicate check.
        synchronized (notificationStore) {
            Conversation current = notificationStore.loadHistory(context, historyKey);
            Iterable previousMessages = current != null ? current.messages : noMessages;
            ArrayList keptMessages = new ArrayList();
            for (Object obj : previousMessages) {
                HistoryMessage previous = (HistoryMessage) obj;
                long newMessageId = newMessage.messageId;
                // Drops an older copy of the same message id, so a re-delivered message replaces
                // rather than duplicates its entry.
                if (newMessageId > 0 && previous.messageId == newMessageId) {
                    continue;
                }
                keptMessages.add(obj);
            }
            // The new message is combined with the kept ones before trimming.
            ArrayList combined = (ArrayList) CollectionsKt.plus(keptMessages, newMessage);
            int size = combined.size();
            List limited;
            // Only the last seven entries are kept
            if (7 >= size) {
                limited = CollectionsKt.toMutableList(combined);
            } else {
                ArrayList lastEntries = new ArrayList(7);
                // For nine entries this copies indexes 2 to 8, discarding the first two.
                for (int index = size - 7; index < size; index++) {
                    lastEntries.add(combined.get(index));
                }
                limited = lastEntries;
            }
            updatedHistory = new Conversation(historyKey, historyAccountId, conversationId, title, isGroup, compatTag, silent, limited, pushMessageId, sound);
            // Re-entering the same monitor is allowed in Java; the write is queued with apply
            // while the lock is still held.
            synchronized (notificationStore) {
                NotificationBridgeStore.getPreferences(context).edit().putString("history:".concat(updatedHistory.key), updatedHistory.toJson().toString()).apply();
            }
        }
        String mentionTag = KeyFormatter.keyFor(incomingMessage.conversationId, "mention-");
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            // A new message in the conversation clears any mention notification posted for it.
            notificationManager.cancel(mentionTag, 0);
        }
        // When the conversation uses the account-scoped tag, a notification posted under the plain
        // conversation tag is cancelled so the conversation never shows twice.
        if (!compatTag.equals("conversation-" + incomingMessage.conversationId)) {
            String legacyTag = KeyFormatter.keyFor(incomingMessage.conversationId, "conversation-");
            NotificationManager legacyManager = context.getSystemService(NotificationManager.class);
            if (legacyManager != null) {
                legacyManager.cancel(legacyTag, 0);
            }
        }
        // Always alerts, with no failure notice; postMessageNotification itself returns early
        // without the notification permission.
        postMessageNotification(context, updatedHistory, true, null);
        return true;
    }

    /**
     * Shows a reply that could not be sent by re-posting the conversation with the draft added as
     * the user's own message, without alerting; the combined history is not written back to the
     * store.
     */
    public static void appendFailedReply(Context context, String conversationKey, String draft) throws NoSuchAlgorithmException, JSONException {
        Conversation history = NotificationBridgeStore.INSTANCE.loadHistory(context, conversationKey);
        if (history == null) {
            return;
        }
        List messages = history.messages;
        // The draft has id 0, sender 0 and an empty name, and is marked as sent by the user, so it
        // does not raise the unread count.
        ArrayList withDraft = (ArrayList) CollectionsKt.plus(messages, new HistoryMessage(0L, 0L, "", draft, System.currentTimeMillis(), null, true));
        String key = history.key;
        Long accountUserId = history.accountUserId;
        long conversationId = history.conversationId;
        String title = history.title;
        boolean isGroup = history.isGroup;
        String compatTag = history.tag;
        boolean silent = history.silent;
        String pushMessageId = history.fcmMessageId;
        String sound = history.sound;
        // The localized "nsReplyFailed" text becomes the failure notice, replacing the body
        // without preview or added as a warning line with preview.
        postMessageNotification(context, new Conversation(key, accountUserId, conversationId, title, isGroup, compatTag, silent, withDraft, pushMessageId, sound), false, NotificationBridgeStore.getLocalizedString(context, "nsReplyFailed"));
    }

    /**
     * Builds the localization key for a sound label by capitalizing its first letter; "pop" gives
     * "apSoundPop", and an empty name gives "apSound".
     */
    public static String soundPreferenceKey(String sound) {
        if (sound.length() > 0) {
            String first = String.valueOf(sound.charAt(0)).toUpperCase(Locale.ROOT);
            sound = first + sound.substring(1);
        }
        return "apSound".concat(sound);
    }

    /**
     * Shows one group summary covering all conversations with received messages, or removes it
     * when fewer than two such conversations exist or posting is not allowed.
     */
    public static void updateSummaryNotification(Context context) {
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        ArrayList histories;
        NotificationBridgeStore notificationStore = NotificationBridgeStore.INSTANCE;
        // Reads all entries under the store lock; entries that fail to parse are skipped rather
        // than aborting the summary.
        synchronized (notificationStore) {
            Map<String, ?> all = NotificationBridgeStore.getPreferences(context).getAll();
            LinkedHashMap historyEntries = new LinkedHashMap();
            for (Map.Entry entry : all.entrySet()) {
                String key = (String) entry.getKey();
                if (StringsKt.startsWith(key, "history:", false)) {
                    historyEntries.put(entry.getKey(), entry.getValue());
                }
            }
            histories = new ArrayList();
            for (Object value : historyEntries.values()) {
                Conversation history = null;
                try {
                    history = ConversationParser.parse(new JSONObject((String) value));
                } catch (Exception ignored) {
                }
                if (history != null) {
                    histories.add(history);
                }
            }
        }
        // Keeps conversations holding at least one message not sent by the user; conversations
        // with only the user's messages or none are left out.
        ArrayList withUnread = new ArrayList();
        Iterator historyIterator = histories.iterator();
        while (historyIterator.hasNext()) {
            Object next = historyIterator.next();
            List messages = ((Conversation) next).messages;
            if (messages.isEmpty()) {
                continue;
            }
            Iterator messageIterator = messages.iterator();
            while (messageIterator.hasNext()) {
                if (!((HistoryMessage) messageIterator.next()).fromMe) {
                    withUnread.add(next);
                    break;
                }
            }
        }
        // A single conversation needs no summary, so below two the summary is cancelled rather
        // than left stale.
        if (withUnread.size() < 2 || !canPostNotifications(context)) {
            notificationManager.cancel("talky-summary", 0);
            return;
        }
        Iterator unreadIterator = withUnread.iterator();
        int unreadCount = 0;
        while (unreadIterator.hasNext()) {
            List messages = ((Conversation) unreadIterator.next()).messages;
            int conversationCount = 0;
            if (!messages.isEmpty()) {
                Iterator messageIterator = messages.iterator();
                while (messageIterator.hasNext()) {
                    // Counts received messages per conversation and throws if the counter wraps
                    // past the int range.
                    if (!((HistoryMessage) messageIterator.next()).fromMe && ++conversationCount < 0) {
                        throw new ArithmeticException("Count overflow has happened.");
                    }
                }
            }
            unreadCount += conversationCount;
        }
        // The total spans all conversations; histories with 3 and 1 received messages give {count}
        // 4 in the plural template.
        String summary = StringsKt.replace(NotificationBridgeStore.getLocalizedString(context, "nsNewMessages"), "{count}", String.valueOf(unreadCount), false);
        DigestStyle digestStyle = new DigestStyle(1);
        digestStyle.title = NotificationBuilder.limitLength(summary);
        digestStyle.summaryEnabled = true;
        // At most six conversation titles appear as lines, in the order of the RecentFirst
        // comparator; null titles are skipped.
        Iterator recentIterator = CollectionsKt.take(CollectionsKt.sortedWith(withUnread, new RecentFirst(6)), 6).iterator();
        while (recentIterator.hasNext()) {
            String title = ((Conversation) recentIterator.next()).title;
            if (title != null) {
                digestStyle.lines.add(NotificationBuilder.limitLength(title));
            }
        }
        NotificationBuilder notificationBuilder = new NotificationBuilder(context, "talky_messages");
        notificationBuilder.notification.icon = R.drawable.ic_stat_talky;
        notificationBuilder.contentTitle = NotificationBuilder.limitLength("匠心");
        notificationBuilder.contentText = NotificationBuilder.limitLength(summary);
        notificationBuilder.setStyle(digestStyle);
        notificationBuilder.groupKey = "com.zalribex.talky.MESSAGES";
        // Marked as the summary of the same group key used by message notifications, so the system
        // bundles them beneath it.
        notificationBuilder.groupSummary = true;
        notificationBuilder.priority = NotificationCompat.PRIORITY_MAX;
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        notificationBuilder.onlyAlertOnce = true;
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        notificationBuilder.number = unreadCount;
        // Tapping the summary opens the app without conversation routing, using request code 0.
        notificationBuilder.contentIntent = createLaunchIntent(context, null, null, 0);
        Notification notification = notificationBuilder.build();
        // A fixed tag with id 0 means each call replaces the previous summary instead of adding
        // another.
        notificationManager.notify("talky-summary", 0, notification);
    }
}
