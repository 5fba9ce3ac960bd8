/*
 * Hosts the app's UI and passes platform events to it. Notification taps, talky: or https deep
 * links from onNewIntent, and picture-in-picture changes are sent under names such as onTap,
 * onLink and pictureInPictureChanged to the MethodChannel fields. They are null until assigned, and
 * events arriving earlier are dropped. Picture-in-picture uses a fixed 9:16 ratio; Android 12+
 * enters it automatically through the params, while Android 8 to 11 enters it by hand in
 * onUserLeaveHint when pipAutoEnter is set. setLauncherIcon switches the visible launcher entry by
 * enabling one component from launcherIcons and disabling all the others.
 */
package com.zalribex.talky;

import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.ComponentEnabledSetting;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import unnamed.IntentResolver;
import unnamed.NotificationHelper;
import unnamed.PlatformHelper;
import unnamed.SelfPushHelper;
import unnamed.Strings;
import unnamed.TaskHost;

public final class MainActivity extends FlutterActivity {
    /**
     * Maps each icon key to the class-name suffix of its launcher component, which is appended to
     * the package name. The static block fixes the insertion order.
     */
    public static final LinkedHashMap<String, String> launcherIcons;

    static {
        Pair[] icons = {
            new Pair("talky_icon1", "LauncherTalky1"),
            new Pair("talky_icon2", "LauncherTalky2"),
            new Pair("talky_icon3", "LauncherTalky3"),
            new Pair("calculator_icon1", "LauncherCalculator1"),
            new Pair("calculator_icon2", "LauncherCalculator2"),
            new Pair("calculator_icon3", "LauncherCalculator3"),
            new Pair("calculator_icon4", "LauncherCalculator4"),
            new Pair("calculator_icon5", "LauncherCalculator5"),
            new Pair("calculator_icon6", "LauncherCalculator6")
        };
        LinkedHashMap<String, String> map = new LinkedHashMap<>(MapsKt.mapCapacity(9));
        MapsKt.putAll(map, icons);
        launcherIcons = map;
    }

    public TaskHost tapHandler;
    public MethodChannel linkChannel;
    public String pendingLink;
    public MethodChannel pipChannel;
    public boolean pipAutoEnter;

    /**
     * Only the aspect ratio applies everywhere. Auto-enter and seamless resize exist only from
     * Android S, so older versions get a plain 9:16 window.
     */
    public static PictureInPictureParams buildPipParams(boolean autoEnter) {
        PictureInPictureParams.Builder builder = new PictureInPictureParams.Builder()
            .setAspectRatio(new Rational(9, 16));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder.setAutoEnterEnabled(autoEnter);
            builder.setSeamlessResizeEnabled(true);
        }
        return builder.build();
    }

    public void updatePipAutoEnter(boolean enabled) {
        pipAutoEnter = enabled;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Below Android S the params always carry autoEnter false. The flag is still stored in
            // pipAutoEnter so that onUserLeaveHint can enter picture-in-picture by hand.
            setPictureInPictureParams(buildPipParams(enabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S));
        }
    }

    public static String linkFromIntent(Intent intent) {
        // Only VIEW intents carry links. A relaunch from recents replays the old intent with
        // LAUNCHED_FROM_HISTORY set, and that case is ignored so the same link is not reopened.
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) return null;
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) return null;
        Uri uri = intent.getData();
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null) return null;
        // The scheme is lower-cased in the ROOT locale, so "HTTPS" matches on any device language.
        // A URL longer than 2048 characters, for example one of 3000 characters, returns null.
        switch (scheme.toLowerCase(Locale.ROOT)) {
            case "talky":
            case "https":
                String value = uri.toString();
                return value.length() <= 2048 ? value : null;
            default:
                return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationHelper.createCallsChannel(this);
        pendingLink = linkFromIntent(getIntent());
    }

    /**
     * Wires the channels to the engine: taps and the notification bridge on talky/notifications,
     * links on talky/links, picture-in-picture on talky/pip, and launcher icon, calls and self
     * push settings on talky/app. A method the Dart side names but the app lacks is answered
     * notImplemented.
     */
    @Override
    public void configureFlutterEngine(BinaryMessenger messenger) {
        tapHandler = new TaskHost(new MethodChannel(messenger, "talky/notifications", StandardMethodCodec.INSTANCE, null), getApplicationContext());
        linkChannel = new MethodChannel(messenger, "talky/links", StandardMethodCodec.INSTANCE, null);
        linkChannel.setMethodCallHandler((call, result) -> {
            if (!"getInitialLink".equals(call.method)) {
                result.notImplemented();
                return;
            }
            // The link that started the activity is handed over once.
            result.success(pendingLink);
            pendingLink = null;
        });
        pipChannel = new MethodChannel(messenger, "talky/pip", StandardMethodCodec.INSTANCE, null);
        pipChannel.setMethodCallHandler((call, result) -> {
            if (!"updatePipAutoEnter".equals(call.method)) {
                result.notImplemented();
                return;
            }
            updatePipAutoEnter(Boolean.TRUE.equals(call.arguments));
            result.success(null);
        });
        new MethodChannel(messenger, "talky/app", StandardMethodCodec.INSTANCE, null).setMethodCallHandler((call, result) -> {
            switch (call.method) {
                case "setLauncherIcon":
                    setLauncherIcon((String) call.arguments);
                    break;
                case "startCallService":
                    PlatformHelper.startCallService(this, Boolean.TRUE.equals(call.arguments));
                    break;
                case "stopCallService":
                    stopService(new Intent(this, CallForegroundService.class));
                    break;
                case "applySelfPush":
                    try {
                        SelfPushHelper.applySettings(this, (String) call.argument("baseUrl"), (String) call.argument("token"), (Map<?, ?>) call.argument("strings"));
                    } catch (Exception e) {
                        result.error("error", e.toString(), null);
                        return;
                    }
                    break;
                default:
                    result.notImplemented();
                    return;
            }
            result.success(null);
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later getIntent calls see this newest one, not the
        // launch intent.
        setIntent(intent);
        String payload = IntentResolver.resolveTapPayload(getApplicationContext(), intent);
        // A payload is forwarded only when tapHandler is already set. There is no queue here, so a
        // tap arriving earlier is lost.
        if (payload != null && tapHandler != null)
            tapHandler.channel.invokeMethod("onTap", payload, null);
        String link = linkFromIntent(intent);
        if (link != null && linkChannel != null)
            linkChannel.invokeMethod("onLink", link, null);
    }

    @Override
    public void onPictureInPictureModeChanged(boolean inPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(inPictureInPictureMode, newConfig);
        if (pipChannel != null) pipChannel.invokeMethod("pictureInPictureChanged", inPictureInPictureMode, null);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // On Android O to R there is no automatic entry, so the activity enters by hand when the
        // user leaves, for example by pressing Home. On S and later the params set in
        // updatePipAutoEnter do this instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.S
            && pipAutoEnter && !isInPictureInPictureMode()) enterPictureInPictureMode(buildPipParams(false));
    }

    public void setLauncherIcon(String iconName) {
        PackageManager packageManager = getApplicationContext().getPackageManager();
        String activeIcon = launcherIcons.get(iconName);
        // A key mapped to null would still pass this check. An unknown key throws before any
        // component is touched, so a bad name leaves the icons as they were.
        if (activeIcon == null && !launcherIcons.containsKey(iconName)) {
            throw new NoSuchElementException("Key " + iconName + " is missing in the map.");
        }
        // From Android 13 every component is switched in one batched call: the active one is
        // enabled and all others are disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Iterable<String> iconClasses = launcherIcons.values();
            Iterator<String> it = iconClasses.iterator();
            List<ComponentEnabledSetting> componentEnabledSettings = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iconClasses, 10));
            while (it.hasNext()) {
                String className = it.next();
                ComponentName component = new ComponentName(getApplicationContext(), Strings.concat(getPackageName(), ".", className));
                int state = Intrinsics.areEqual(className, activeIcon)
                    ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                    : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
                componentEnabledSettings.add(new ComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP));
            }
            packageManager.setComponentEnabledSettings(componentEnabledSettings);
        } else {
            // On older versions the new icon is enabled before the rest are disabled, so there is
            // never a moment with every launcher entry off. DONT_KILL_APP keeps the process
            // running through each change.
            ComponentName component = new ComponentName(getApplicationContext(), Strings.concat(getPackageName(), ".", activeIcon));
            packageManager.setComponentEnabledSetting(
                component,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            );
            Iterable<String> iconClasses = launcherIcons.values();
            Collection<String> disabledIcons = new ArrayList<>();
            for (String iconClass : iconClasses) {
                if (!Intrinsics.areEqual(iconClass, activeIcon)) {
                    disabledIcons.add(iconClass);
                }
            }
            for (String iconClass : disabledIcons) {
                ComponentName disabledComponent = new ComponentName(getApplicationContext(), Strings.concat(getPackageName(), ".", iconClass));
                packageManager.setComponentEnabledSetting(
                    disabledComponent,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP
                );
            }
        }
    }
}
