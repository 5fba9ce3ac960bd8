/*
 * Starts the app in its host: Robolectric runs MainActivity as the launcher would, the Flutter
 * engine stand-in plays the Dart side, and what the app sent to Dart is printed.
 * Run: mvn -B test -Dtest=StartApp
 */
package com.zalribex.talky;

import android.content.Intent;
import android.net.Uri;

import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        BinaryMessenger dart = app.get().messenger;
        System.out.println("Dart: updatePipAutoEnter(true) -> " + dart.invoke("talky/pip", "updatePipAutoEnter", true));
        // The system opens a deep link and the user enters picture-in-picture.
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("talky://chat/1")));
        app.get().onPictureInPictureModeChanged(true, app.get().getResources().getConfiguration());
        for (String call : dart.sent) System.out.println("app sent: " + call);
    }
}
