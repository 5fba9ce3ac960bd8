/*
 * Stands in for Flutter's FlutterActivity: a plain activity that makes the engine stand-in's
 * messenger in onCreate and hands it to configureFlutterEngine, where the app wires its channels.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterActivity extends Activity {
    /** The engine stand-in's messenger; a caller plays the Dart side through it. */
    public BinaryMessenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new BinaryMessenger();
        configureFlutterEngine(messenger);
    }

    /** Called once the engine stand-in exists, as FlutterActivity calls configureFlutterEngine. */
    public void configureFlutterEngine(BinaryMessenger messenger) {}
}
