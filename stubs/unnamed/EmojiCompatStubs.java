/* Compile-only stand-in for androidx.emoji2's font-provider loading types. */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

class FontLoaderFactory {
    Context context;
}

interface FontLoadListener {
    void onFailed(Throwable error);
}

class FontProviders {
    static FontConfig create(Context context) {
        return null;
    }
}

class FontConfig {
    FontLoader loader;
}

class FontLoader {
    Object lock;
    Executor executor;

    /**
     * Does nothing in this stub, while emoji2's loader fetches the font and reports to the
     * callback.
     */
    void load(FontLoadCallback callback) {}
}

class FontLoadCallback {
    FontLoadCallback(FontLoadListener listener, ThreadPoolExecutor executor) {}
}
