/*
 * The app's notification bridge on the Flutter engine: holds its channel and the application
 * context. The Dart side's calls run AccountStoreTask by kind on a background thread and are
 * answered on the main thread; MainActivity sends notification taps on the same channel.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

public final class TaskHost implements MethodChannel.MethodCallHandler {
    // One thread keeps the saves in the order the Dart side sent them.
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    public final MethodChannel channel;
    public final Context context;

    public TaskHost(MethodChannel channel, Context context) {
        this.channel = channel;
        this.context = context;
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Function0<Object> task;
        switch (call.method) {
            case "saveAccounts":
                task = new AccountStoreTask(call, this, 0);
                break;
            case "savePreferences":
                task = new AccountStoreTask(this, call);
                break;
            case "cancelConversationNotifications":
                task = new AccountStoreTask(call, this, 2);
                break;
            default:
                result.notImplemented();
                return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                task.invoke();
                main.post(() -> result.success(null));
            } catch (Exception e) {
                main.post(() -> result.error("error", e.toString(), null));
            }
        });
    }
}
