/*
 * Stands in for Flutter's FlutterActivity: a plain activity that makes the engine stand-in's
 * messenger in onCreate and hands it to configureFlutterEngine, where the app wires its channels.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

public class BaseActivity extends Activity {
    /** The engine stand-in's messenger; a caller plays the Dart side through it. */
    public lf0 messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new lf0();
        configureFlutterEngine(messenger);
    }

    /** Called once the engine stand-in exists, as FlutterActivity calls configureFlutterEngine. */
    public void configureFlutterEngine(lf0 messenger) {}
}
