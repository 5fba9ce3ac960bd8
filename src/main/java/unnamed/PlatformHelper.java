/*
 * Wraps platform calls that exist only on newer API levels and builds the app's notifications.
 * showSelfPushNotification runs a push through a foreground check, then the incoming message
 * handler, and failing that posts a plain notification whose channel, tag, title, sound and launch
 * intent it derives from the payload. The background connection helpers work as a pair:
 * createBackgroundChannel registers the channel that createBackgroundNotification posts to on API
 * 26 and later. getAudioManager keeps a static AudioManager field, and the audio focus helpers
 * choose the request-based or legacy API by SDK level. Most other methods forward a single call
 * and do no version check, so callers must guard them.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.params.OutputConfiguration;
import android.location.Location;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import androidx.core.app.NotificationCompat;

import app.zszq.chat.R;

import com.zalribex.talky.CallForegroundService;
import com.zalribex.talky.SelfPushService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class providing API level compatible methods for platform-specific functionality.
 * <p>
 * This class contains utility methods that handle differences in Android API levels,
 * providing a consistent interface across different Android versions.
 */
public abstract class PlatformHelper {
    /**
     * Shows a self push notification.
     * <p>
     * Nothing is shown while the app is in the foreground. The push is first offered to the
     * incoming message handler; if that does not handle it, a plain notification is posted.
     *
     * @param context Application context
     * @param push Push data containing notification information
     */
    public static void showSelfPushNotification(Context context, PushMessage push) throws JSONException {
        Map<String, String> data = push.data;
        // Returns before any parsing, so a push that arrives while the app is in the foreground
        // produces nothing at all.
        if (NotificationHelper.isAppInForeground(context)) {
            return;
        }
        // Let the incoming message handler show it first, otherwise fall back to a plain notification.
        try {
            // A null message, a false result from the handler, or any exception from parsing or
            // handling all fall through to the plain notification; exceptions are only logged.
            IncomingMessage message = NotificationParser.buildNotification(data, push.title, push.body, push.tag, push.channelId, null);
            if (message != null && NotificationHelper.handleIncomingMessage(context, message, null)) {
                return;
            }
        } catch (Exception e) {
            Log.w("TalkySelfPush", "Falling back to a plain notification: " + e.getMessage());
        }
        // Without permission to post there is nothing more to do, since the channel, tag and
        // builder work below only serves the post.
        if (!NotificationHelper.canPostNotifications(context)) {
            return;
        }
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        if (notificationManager == null) {
            return;
        }
        // With a silent push soundName stays null, so the default channel is never switched to a
        // per-sound channel and no sound is set before API 26.
        boolean mute = push.silent;
        String soundName;
        if (mute) {
            soundName = null;
        } else {
            String sound = push.sound;
            // A sound value first loses its fixed prefix, so prefix plus "chime" becomes "chime",
            // and is then normalized; a null result is treated as no sound.
            soundName = NotificationHelper.normalizeSoundName(
                    sound != null ? StringsKt.removePrefix(sound, "talky_") : null);
        }
        String channelName = push.channelId;
        // On API 26+ the channel must exist, so the message channels are created first and the
        // requested ID is mapped: missing or default becomes the per-sound channel when a sound is
        // set, the silent channel is kept, a per-sound ID is rebuilt from its normalized suffix,
        // the calls channel is created on demand, and any other unregistered ID or any exception
        // falls back to the default message channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                NotificationHelper.createMessageChannels(context);
                NotificationManager manager = context.getSystemService(NotificationManager.class);
                if (manager != null) {
                    channelName = channelName != null ? channelName : "talky_messages";
                    if (channelName.equals("talky_messages")) {
                        if (soundName != null) {
                            channelName = (NotificationHelper.getMessageChannelForSound(context, soundName));
                        } else {
                            channelName = "talky_messages";
                        }
                    } else if (channelName.equals("talky_messages_silent")) {
                        // the silent channel is used as it is
                    } else if (StringsKt.startsWith(channelName, "talky_messages_sound_", false)) {
                        // For example a per-sound ID ending in "chime" yields "chime"; if
                        // normalizing rejects that name, the default message channel is used
                        // instead.
                        String name = StringsKt.removePrefix(channelName, "talky_messages_sound_");
                        name = NotificationHelper.normalizeSoundName(name);
                        if (name == null) {
                            channelName = ("talky_messages");
                        } else {
                            channelName = (NotificationHelper.getMessageChannelForSound(context, name));
                        }
                    } else if (channelName.equals("talky_calls_v1")) {
                        // The calls channel is created only when the system does not know it yet,
                        // and the ID is then kept.
                        if (manager.getNotificationChannel(channelName) == null) {
                            NotificationHelper.createCallsChannel(context);
                        }
                    } else if (manager.getNotificationChannel(channelName) == null) {
                        channelName =("talky_messages");
                    }
                } else {
                    channelName = "talky_messages";
                }
            } catch (Exception e) {
                channelName = "talky_messages";
            }
        } else {
            // Before API 26 no channel is checked or created; the ID is passed on as given, or the
            // default when null.
            channelName = channelName != null ? channelName : "talky_messages";
        }
        // A push without a tag derives one: the conversation ID " 42 " is trimmed to "42" and
        // gives "conversation-42", so later pushes for that conversation replace the same
        // notification; with no usable ID the tag is "self-push-" plus the push ID, or the current
        // time in milliseconds when that ID is empty.
        String tag = push.tag;
        if (tag == null) {
            String conversationId = data.get("conversationId");
            conversationId = conversationId != null ? StringsKt.trim(conversationId).toString() : null;
            conversationId = conversationId != null ? (conversationId.length() > 0 ? conversationId : null) : null;
            tag = conversationId != null ? "conversation-" + conversationId : null;
            if (tag == null) {
                String pushId = push.id;
                tag = "self-push-" + (pushId.isEmpty() ? String.valueOf(System.currentTimeMillis()) : pushId);
            }
        }

        String title = push.title;
        // Blank titles count as missing: the push title is tried, then the "title" data entry,
        // then the app label, and the fixed default remains only if loading the label throws.
        title = title != null ? !StringsKt.isBlank(title) ? title : null : null;
        title = title != null ? title : data.get("title");
        title = title != null ? !StringsKt.isBlank(title) ? title : null : null;
        if (title == null) {
            title = "\u5320\u5fc3";
            try {
                title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            } catch (Exception e) {
                // keep the default title
            }
        }
        // The body comes from the push, then from the "body" data entry, else it is empty.
        String body = push.body;
        if (body == null) {
            String bodyFromData = data.get("body");
            body = bodyFromData != null ? bodyFromData : "";
        }
        // Reads these static fields so that their classes are initialized.
        List soundNames = NotificationHelper.soundNames;
        PushConfig config = PushUtils.config;
        // Every data entry is copied into a JSON object whose string form travels with the launch
        // intent.
        JSONObject payload = new JSONObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            payload.put(entry.getKey(), entry.getValue());
        }
        // The request code is the hash of "self-push:" plus the tag, so pushes with the same tag
        // reuse one PendingIntent request code.
        PendingIntent contentIntent = NotificationHelper.createLaunchIntent(context, null, payload.toString(), ("self-push:" + tag).hashCode());
        NotificationBuilder builder = new NotificationBuilder(context, channelName);
        Notification notification = builder.notification;
        notification.icon = R.drawable.ic_stat_talky;
        builder.contentTitle = NotificationBuilder.limitLength(title);
        builder.contentText = NotificationBuilder.limitLength(body);
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.showWhen = true;
        notification.when = System.currentTimeMillis();
        builder.contentIntent = contentIntent;
        // Only a non-empty body gets the expanded text style, with the same length limit as the
        // content text.
        if (body.length() > 0) {
            ExpandedTextStyle bigTextStyle = new ExpandedTextStyle(0);
            bigTextStyle.bigText = NotificationBuilder.limitLength(body);
            builder.setStyle(bigTextStyle);
        }

        // defaults gathers flags for the notification's defaults field; a call push adds one and
        // gets call category, priority and visibility, while other pushes get priority 1, or 0
        // when silent.
        int defaults = 0;
        if (push.isCall) {
            defaults |= Notification.DEFAULT_VIBRATE;
            builder.priority = NotificationCompat.PRIORITY_MAX;
            builder.category = NotificationCompat.CATEGORY_CALL;
            builder.visibility = NotificationCompat.VISIBILITY_PUBLIC;
        } else {
            builder.priority = !mute ? NotificationCompat.PRIORITY_HIGH : NotificationCompat.PRIORITY_DEFAULT;
        }
        if (mute) {
            builder.silent = true;
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Uri soundUri = null;
            if (soundName != null) {
                int resId = context.getResources().getIdentifier("talky_" + soundName, "raw", context.getPackageName());
                if (resId != 0) {
                    soundUri = Uri.parse("android.resource://" + (context.getPackageName()) + "/" + resId);
                }
            }
            if (soundUri != null) {
                builder.setSound(soundUri);
            } else {
                defaults |= Notification.DEFAULT_SOUND;
            }
        }
        // Writing defaults only when a flag was set leaves the field as the builder left it
        // otherwise.
        if (defaults != 0) {
            notification.defaults = defaults;
        }
        try {
            // With a fixed ID of 0 the tag alone identifies the notification, so a new push with
            // the same tag replaces the one shown; posting failures are logged, not thrown.
            notificationManager.notify(tag, 0, builder.build());
        } catch (Exception e) {
            Log.w("TalkySelfPush", "Unable to post a self push notification: " + e.getMessage());
        }
    }

    /**
     * Enables surface sharing for the OutputConfiguration.
     * <p>
     * Surface sharing allows multiple logical streams to share the same surface.
     *
     */
    static public void enableSurfaceSharing(OutputConfiguration outputConfig) {
        outputConfig.enableSurfaceSharing();
    }

    /**
     * Creates an adaptive icon from the bitmap.
     */
    static public Icon createAdaptiveIcon(Bitmap bitmap) {
        // Adaptive bitmap icons exist from API 26; no version check is made here.
        return Icon.createWithAdaptiveBitmap(bitmap);
    }

    /**
     * Creates a notification builder for the given channel.
     */
    static public Notification.Builder createNotificationBuilder(Context context, String channelId) {
        // The channel-ID constructor exists from API 26; callers must guard it.
        return new Notification.Builder(context, channelId);
    }

    /**
     * Each builder wrapper below forwards one setter that exists from API 26; none of them checks
     * the version.
     */
    static public void clearBadgeIcon(Notification.Builder builder) {
        builder.setBadgeIconType(Notification.BADGE_ICON_NONE);
    }

    static public void applyColorized(Notification.Builder builder, boolean value) {
        builder.setColorized(value);
    }

    static public void applyGroupAlertBehavior(Notification.Builder builder, int behavior) {
        builder.setGroupAlertBehavior(behavior);
    }

    static public void clearSettingsText(Notification.Builder builder) {
        builder.setSettingsText(null);
    }

    static public void applyShortcutId(Notification.Builder builder, String shortcutId) {
        builder.setShortcutId(shortcutId);
    }

    static public void applyTimeoutAfter(Notification.Builder builder, long millis) {
        builder.setTimeoutAfter(millis);
    }

    /**
     * Creates the minimum-importance notification channel that backs the background connection.
     */
    static public void createBackgroundChannel(SelfPushService service, ChannelConfig descriptor) {
        // Channels do not exist before API 26, so there is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = service.getSystemService(NotificationManager.class);
        if (manager == null) {
            return;
        }
        String name = descriptor.channelName;
        // Missing descriptor strings fall back to fixed English text for the channel name and
        // description.
        if (name == null) {
            name = ("Background connection");
        }
        // The channel has minimum importance, no sound, vibration, lights or badge, and is hidden
        // on the lock screen; a creation failure is only logged.
        NotificationChannel channel =
                new NotificationChannel("talky_background_connection", name, NotificationManager.IMPORTANCE_MIN);
        String description = descriptor.channelDescription;
        if (description == null) {
            description = ("Keeps a connection open so new messages arrive while the app is in the background");
        }
        channel.setDescription(description);
        channel.setShowBadge(false);
        channel.setSound(null, null);
        channel.enableVibration(false);
        channel.enableLights(false);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        try {
            manager.createNotificationChannel(channel);
        } catch (Exception e) {
            Log.w("TalkySelfPush", "Unable to create the background connection channel: " + e.getMessage());
        }
    }

    /**
     * Builds the ongoing, silent notification shown for the background connection.
     */
    static public Notification createBackgroundNotification(SelfPushService service, ChannelConfig descriptor) {
        // Posts to the channel that createBackgroundChannel registers, so on API 26+ that method
        // must run first; a missing title falls back to the app label, then the fixed default.
        NotificationBuilder builder = new NotificationBuilder(service, "talky_background_connection");
        builder.notification.icon = R.drawable.ic_stat_talky;
        String title = descriptor.title;
        if (title == null) {
            title = "\u5320\u5fc3";
            try {
                title = service.getApplicationInfo().loadLabel(service.getPackageManager()).toString();
            } catch (Exception e) {
                // keep the default title
            }
        }
        builder.contentTitle = NotificationBuilder.limitLength(title);
        String text = descriptor.text;
        builder.contentText = NotificationBuilder.limitLength(text == null ? "Connected to receive new messages" : text);
        // Ongoing marks it as a running event, and alert-once keeps later updates of the same
        // notification from alerting again.
        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        builder.silent = true;
        builder.showWhen = false;
        builder.priority = NotificationCompat.PRIORITY_MIN;
        builder.category = NotificationCompat.CATEGORY_SERVICE;
        builder.visibility = NotificationCompat.VISIBILITY_SECRET;
        // The launch intent carries no payload and uses a fixed request code, so every call
        // targets the same PendingIntent slot.
        builder.contentIntent = NotificationHelper.createLaunchIntent(service, null, null, 9403);
        return builder.build();
    }

    /**
     * Starts the call foreground service, as a foreground service on API 26+.
     */
    static public void startCallService(Context context, boolean isVideo) {
        Intent startServiceIntent = new Intent(context, CallForegroundService.class).putExtra("video", isVideo);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26+ a service started this way must call startForeground shortly after
            // starting, or the system treats it as an error.
            context.startForegroundService(startServiceIntent);
        } else {
            context.startService(startServiceIntent);
        }
    }

    /**
     * Starts the given service as a foreground service.
     */
    static public void startForegroundServiceCompat(Context context, Intent intent) {
        // startForegroundService exists only from API 26 and this method does no version check, so
        // callers must guard it.
        context.startForegroundService(intent);
    }

    /**
     * Registers a receiver without a permission and without flags, delivering on the given handler.
     */
    static public Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter, Handler handler) {
        // The five-argument overload runs onReceive on the handler's thread; the returned Intent
        // is a matching sticky broadcast if one exists.
        return context.registerReceiver(receiver, filter, null, handler, 0);
    }

    // Cached AudioManager; from another looper thread it is fetched on the main thread.
    public static AudioManager audioManager;
    /**
     * Synchronized on the class, so callers are serialized, including while one waits on the
     * signal below.
     */
    public synchronized static AudioManager getAudioManager(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A non-null application context clears the cached field, so in that case the lookup below
        // runs again on every call.
        if (applicationContext != null) {
            audioManager = null;
        }
        if (audioManager != null) {
            return audioManager;
        }
        Looper myLooper = Looper.myLooper();
        // On a looper thread other than the main one, the lookup is handed to a background
        // executor task and this thread blocks until the signal is released, then returns whatever
        // the static field holds; on the main thread or a thread without a looper it is fetched
        // directly.
        if (myLooper != null && myLooper != Looper.getMainLooper()) {
            WaitSignal conditionVariable = new WaitSignal();
            ExecutorProvider.background().execute(new IndexedRunnable( 4, applicationContext, conditionVariable));
            conditionVariable.block();
            return audioManager;
        }
        audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager;
    }

    /**
     * Requests audio focus on the correct API path.
     */
    static public int requestAudioFocus(AudioManager manager, FocusRequest focusRequest) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object request = focusRequest.platformRequest;
            // getClass() fails fast with NullPointerException when the platform request is
            // missing, before any focus is requested.
            request.getClass();
            return manager.requestAudioFocus((AudioFocusRequest) request);
        }
        AudioManager.OnAudioFocusChangeListener listener = focusRequest.listener;
        // The legacy call takes the listener, a fixed stream type and the focus gain; attributes
        // must still be non-null, or getClass() throws.
        focusRequest.attributes.getClass();
        return manager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, focusRequest.focusGain);
    }

    /**
     * Abandons audio focus on the correct API path.
     */
    static public void abandonAudioFocus(AudioManager manager, FocusRequest focusRequest) {
        // Must receive the same FocusRequest that requested focus, since its request object or
        // listener identifies the focus holder to release.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Object request = focusRequest.platformRequest;
            request.getClass();
            manager.abandonAudioFocusRequest((AudioFocusRequest) request);
        } else {
            //noinspection deprecation
            manager.abandonAudioFocus(focusRequest.listener);
        }
    }

    /**
     * Checks whether the location has a vertical accuracy.
     */
    static public boolean hasVerticalAccuracy(Location location) {
        // The Location accuracy accessors below exist from API 26 and are called without a version
        // check.
        return location.hasVerticalAccuracy();
    }

    /**
     * Gets the vertical accuracy for the location.
     *
     * @see #hasVerticalAccuracy(Location)
     */
    static public float getVerticalAccuracy(Location location) {
        return location.getVerticalAccuracyMeters();
    }

    /**
     * Checks whether the location has a speed accuracy.
     */
    static public boolean hasSpeedAccuracy(Location location) {
        return location.hasSpeedAccuracy();
    }

    /**
     * Gets the speed accuracy for the location.
     *
     * @see #hasSpeedAccuracy(Location)
     */
    static public float getSpeedAccuracy(Location location) {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    /**
     * Checks whether the location has a bearing accuracy.
     */
    static public boolean hasBearingAccuracy(Location location) {
        return location.hasBearingAccuracy();
    }

    /**
     * Gets the bearing accuracy for the location.
     *
     * @see #hasBearingAccuracy(Location)
     */
    static public float getBearingAccuracy(Location location) {
        return location.getBearingAccuracyDegrees();
    }

    /**
     * Finalizes output configurations.
     * <p>
     * This method applies the {@link OutputConfiguration}s to the camera session. Checked
     * exceptions are rethrown without being declared.
     */
    static public void finalizeOutputs(CameraCaptureSession captureSession, ArrayList<OutputConfiguration> configs) {
        try {
            // Any throwable, including the checked CameraAccessException, leaves this method
            // unchanged and undeclared.
            captureSession.finalizeOutputConfigurations(configs);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /** Adds the given output {@link Surface surface} to the output configuration. */
    static public void addOutputSurface(OutputConfiguration outputConfig, Surface surface) {
        // Rejects a null surface with NullPointerException before the configuration is touched.
        surface.getClass();
        outputConfig.addSurface(surface);
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so the unchecked cast lets the original
        // throwable pass as is; the return type only allows callers to write throw
        // sneakyThrow(...), since it never returns.
        throw (T) thrown;
    }
}
