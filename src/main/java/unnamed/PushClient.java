/*
 * Keeps one authenticated server connection alive and recovers it after failures. connect stores
 * the parameters and calls openConnection, which builds the request, increments attemptId and
 * passes that id to the connection callback. onServerClosed and onConnectFailed ignore any attempt
 * id that is no longer current, and reset increments the id to retire the active attempt. Retries
 * use either scheduleNextRetry's backoff or scheduleReconnect's fixed delay, while checkHealth
 * pings quiet connections, drops stale ones, times out handshakes and starts retries that are due.
 * Acknowledged ids are saved to preferences and queued for a batched flush.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import kotlin.random.Random;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import okhttp3.Request;
import okhttp3.internal.Util;

public final class PushClient {

    public final Context context;
    public final Handler handler;
    public final WakeLockHolder wakeLock;
    public final ConnectionFactory clientFactory;
    public final ExecutorService executor;
    public final RecentIdStore recentIds;
    public final HashSet pendingIds;
    /**
     * Acknowledged ids that wait for idsFlushTask; they keep insertion order, duplicates collapse,
     * and reset discards them.
     */
    public final LinkedHashSet queuedIds;

    public ConnectParams params;
    public WebSocketConnection connection;
    public NetworkCallbackImpl networkCallback;
    public Network activeNetwork;
    public long serverClockOffset;
    public boolean connecting;
    public volatile boolean connected;
    public boolean destroyed;
    /**
     * Expected seconds between server frames; checkHealth treats three times this with no frame as
     * stale, which is 450 s at the default of 150.
     */
    public int heartbeatSeconds = 150;
    /**
     * Generation counter that each new attempt and each reset increments, so any callback that
     * carries an older id is ignored.
     */
    public int attemptId;
    /**
     * Count of consecutive failures that sets the backoff exponent; it returns to 0 whenever a
     * connection is started afresh.
     */
    public int failureCount;
    /**
     * The elapsedRealtime at which the pending retry is due, or 0 when no retry is pending;
     * checkHealth does not connect before this time.
     */
    public long nextRetryAt;
    public boolean alarmRetry;
    public boolean recentSavePending;
    public boolean idsFlushScheduled;
    /**
     * The elapsedRealtime until which a 401 retries with normal backoff instead of the 10-minute
     * wait; connect sets it when called after an auth failure.
     */
    public long unauthorizedUntil;
    public long lastFrameAt;
    public long lastPingAt;
    public long connectStartedAt;
    public final ClientRunnable reconnectTask;
    public final WatchdogRunnable watchdogTask;
    public final ClientRunnable idsFlushTask;
    public final ClientRunnable idsSaveTask;

    public boolean watchdogScheduled;

    public PushClient(Context context, Handler handler, WakeLockHolder wakeLock) {
        super();
        // Each task object is created once, so handler.removeCallbacks can cancel it by identity.
        this.reconnectTask = new ClientRunnable(this, 0);
        this.watchdogTask = new WatchdogRunnable(10, this);
        this.idsFlushTask = new ClientRunnable(this, 1);
        this.idsSaveTask = new ClientRunnable(this, 2);

        this.context = context;
        this.handler = Objects.requireNonNull(handler);
        this.wakeLock = wakeLock;

        ConnectionConfigBuilder config = new ConnectionConfigBuilder();
        // Connect and write time out after 15 s and reads after 20 s; the ping interval is 0, and
        // checkHealth sends its own text ping.
        config.connectTimeout = Util.checkDuration("timeout", 15L, TimeUnit.SECONDS);
        config.readTimeout = Util.checkDuration("timeout", 20L, TimeUnit.SECONDS);
        config.writeTimeout = Util.checkDuration("timeout", 15L, TimeUnit.SECONDS);
        config.pingInterval = Util.checkDuration("interval", 0L, TimeUnit.SECONDS);
        config.retryEnabled = true;
        this.clientFactory = new ConnectionFactory(config);
        // A single thread, so tasks submitted by send run one at a time in submission order.
        this.executor = Executors.newSingleThreadExecutor();

        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("talky_self_push", Context.MODE_PRIVATE);
        String stored = prefs.getString("recentIds", null);

        RecentIdStore ids = new RecentIdStore(22);
        if (stored != null) {
            // Restores saved ids from a comma-separated string, trimming each one and dropping
            // blanks; for example, " a, ,b" yields a and b.
            List<String> split = StringsKt.split(stored, new char[]{','}, false, 0);
            List<String> trimmed = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(split, 10));
            for (String s : split) {
                trimmed.add(StringsKt.trim(s).toString());
            }
            List<String> filtered = new ArrayList<>();
            for (String s : trimmed) {
                if (s.length() > 0) {
                    filtered.add(s);
                }
            }
            for (String s : filtered) {
                ids.add(s);
            }
        }
        this.recentIds = ids;
        this.pendingIds = new HashSet();
        this.queuedIds = new LinkedHashSet();
    }

    /**
     * Repeated calls with equal params only restart a connection that is neither open nor opening;
     * new params tear down the current connection and start over.
     */
    public final void connect(final ConnectParams params, boolean fromAuthFailure) {
        if (this.destroyed) return;
        // Registered only once; if registration throws, the field stays null and the next connect
        // tries again.
        if (this.networkCallback == null) {
            ConnectivityManager cm = this.context.getSystemService(ConnectivityManager.class);
            if (cm != null) {
                final NetworkCallbackImpl cb = new NetworkCallbackImpl(1, this);
                try {
                    cm.registerDefaultNetworkCallback(cb);
                    this.networkCallback = cb;
                } catch (Exception e) {
                    Log.w("TalkySelfPush", "Unable to watch network changes: " + e.getClass().getSimpleName());
                }
            }
        }
        // Starts the watchdog one minute later, once for each client.
        if (!this.watchdogScheduled) {
            this.watchdogScheduled = true;
            this.handler.postDelayed(this.watchdogTask, TimeUnit.MINUTES.toMillis(1L));
        }
        if (fromAuthFailure) {
            // Opens a two-minute window in which a 401 uses normal backoff before the 10-minute
            // wait applies.
            this.unauthorizedUntil = SystemClock.elapsedRealtime() + TimeUnit.MINUTES.toMillis(2L);
        }
        // The first call always takes the else branch, because equals on non-null params never
        // matches null.
        if (params.equals(this.params)) {
            if (!this.connected && !this.connecting) {
                this.failureCount = 0;
                cancelReconnect();
                openConnection("start");
            }
        } else {
            String oldParams = this.params == null ? "Starting" : "Parameters changed";
            String token = params.token;
            Log.i("TalkySelfPush", oldParams + ", token " + PushUtils.maskToken(token));

            this.params = params;
            WebSocketConnection oldConn = this.connection;
            // Resets before closing, so any callback that the close triggers carries a retired
            // attempt id and is ignored.
            reset();
            if (oldConn != null) {
                oldConn.sink.close();
            }
            // New parameters get a fresh backoff sequence and an immediate attempt.
            this.failureCount = 0;
            cancelReconnect();
            openConnection("start");
        }
    }

    public static void onServerClosed(PushClient client, final int attemptId, int code, String reason) {
        if (attemptId == client.attemptId && !client.destroyed) {
            Log.i("TalkySelfPush", "Closed by the server: " + code + " " + reason);
            client.reset();
            // The saved error is "closed <code> <reason>", with the reason cut to 100 characters
            // and the result trimmed, so an empty reason with code 1000 gives "closed 1000".
            String reasonTruncated = StringsKt.take(reason, 100);
            StringBuilder sb = new StringBuilder("closed " + code + " ");
            sb.append(reasonTruncated);
            String msg = StringsKt.trim(sb.toString()).toString();
            TalkyPushHelper.saveLastError(client.context, msg);
            client.scheduleNextRetry();
        }
    }

    public final void onConnectFailed(String reason, final int attemptId, Integer responseCode) {
        if (attemptId == this.attemptId && !this.destroyed) {
            WebSocketConnection oldConn = this.connection;
            reset();
            if (oldConn != null) {
                oldConn.sink.close();
            }
            Log.w("TalkySelfPush", "Connection failed: " + reason);
            // A 401 marks the saved state as unauthorized; inside the unauthorizedUntil window it
            // retries with backoff, and otherwise it waits 10 minutes with an alarm.
            if (responseCode != null && responseCode == 401) {
                SharedPreferences prefs = this.context.getApplicationContext().getSharedPreferences("talky_self_push", Context.MODE_PRIVATE);
                String error = StringsKt.take(reason, 300);
                prefs.edit().putString("lastError", error).putBoolean("unauthorized", true).apply();
                if (SystemClock.elapsedRealtime() < this.unauthorizedUntil) {
                    scheduleNextRetry();
                } else {
                    scheduleReconnect(TimeUnit.MINUTES.toMillis(10L), true);
                }
            } else if (responseCode != null && responseCode == 404) {
                TalkyPushHelper.saveLastError(this.context, reason);
                scheduleReconnect(TimeUnit.MINUTES.toMillis(10L), true);
            } else {
                TalkyPushHelper.saveLastError(this.context, reason);
                scheduleNextRetry();
            }
        }
    }

    public final void cancelReconnect() {
        this.handler.removeCallbacks(this.reconnectTask);
        // Setting nextRetryAt to zero tells checkHealth that no retry is waiting.
        this.nextRetryAt = 0L;
        this.alarmRetry = false;
    }

    public final void checkHealth(String event) {
        if (this.destroyed) return;
        ConnectParams connectParams = this.params;
        if (connectParams == null) return;

        long elapsed = SystemClock.elapsedRealtime();
        if (this.connected) {
            long elapsedRealtime = elapsed - this.lastFrameAt;
            int heartbeatSeconds = this.heartbeatSeconds;
            // A connection is stale after three heartbeats with no frame, that is 3000 ms times
            // heartbeatSeconds, or 450 000 ms at the default of 150. It reconnects at once with a
            // fresh backoff instead of waiting.
            if (elapsedRealtime > 3000L * heartbeatSeconds) {
                Log.w("TalkySelfPush", "No frame from the server for " + (elapsedRealtime / 1000L) + "" + event + "), reconnecting");
                WebSocketConnection oldConn = this.connection;
                reset();
                if (oldConn != null) {
                    oldConn.sink.close();
                }
                TalkyPushHelper.saveLastError(this.context, "heartbeat timeout");
                this.failureCount = 0;
                openConnection("stale");
                return;
            }
            // Sends a text ping once the server is 15 s past one heartbeat interval (165 s at the
            // default of 150), and at most once every 30 s.
            if (elapsedRealtime > heartbeatSeconds * 1000L + 15000L && elapsed - this.lastPingAt > 30000L) {
                this.lastPingAt = elapsed;
                WebSocketConnection conn = this.connection;
                if (conn != null) {
                    conn.sendText("{\"t\":\"ping\"}");
                    return;
                }
                return;
            }
            return;
        }
        if (this.connecting) {
            if (elapsed - this.connectStartedAt > 30000L) {
                // Passes the current attempt id so that the failure is not discarded as stale.
                onConnectFailed("handshake timeout", this.attemptId, null);
                return;
            }
        } else {
            long retryAt = this.nextRetryAt;
            // A pending retry that is not yet due is left to its timer.
            if (retryAt != 0 && elapsed < retryAt) return;

            cancelReconnect();
            openConnection(event);
        }
    }

    public final void openConnection(String event) {
        if (this.destroyed || this.connected || this.connecting) return;
        ConnectParams params = this.params;
        if (params == null) return;

        // buildUrl can return null, and the request builder throws IllegalArgumentException on a
        // bad URL; both cases end in the 10-minute retry below.
        String url = PushUtils.buildUrl(params.baseUrl);
        Request request = null;
        if (url != null) {
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(url);
                builder.header("Authorization", "SelfPush ".concat(params.token));
                request = builder.build();
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (request == null) {
            Log.w("TalkySelfPush", "Invalid base URL, retrying later");
            TalkyPushHelper.saveLastError(this.context, "invalid baseUrl");
            scheduleReconnect(TimeUnit.MINUTES.toMillis(10L), true);
            return;
        }
        cancelReconnect();
        this.wakeLock.acquire(20000L);
        // The new id goes into the callback and ties its events to this attempt.
        int attemptId = this.attemptId + 1;
        this.attemptId = attemptId;
        this.connecting = true;
        this.connectStartedAt = SystemClock.elapsedRealtime();
        String token = params.token;
        StringBuilder msg = new StringBuilder("Connecting (");
        msg.append(event);
        msg.append("");
        msg.append(url);
        msg.append(", token ");
        msg.append(PushUtils.maskToken(token));
        Log.i("TalkySelfPush", msg.toString());

        WebSocketConnection conn;
        try {
            conn = this.clientFactory.create(request, new ConnectionCallback(this, attemptId, 11));
        } catch (Exception e) {
            // A failed creation leaves no connection to clean up, so only the connecting flag is
            // undone before the backoff.
            this.connecting = false;
            Log.w("TalkySelfPush", "Unable to open the connection: " + e.getClass().getSimpleName());
            TalkyPushHelper.saveLastError(this.context, e.getClass().getSimpleName() + ": " + e.getMessage());
            scheduleNextRetry();
            return;
        }
        this.connection = conn;
        this.handler.postDelayed(new AttemptTimeoutRunnable(attemptId, this, 9), 30000L);
    }

    /**
     * Retires the current attempt without closing its socket; callers that still hold the socket
     * close it afterwards. Queued acknowledgements are dropped and their flush is cancelled, while
     * pendingIds and recentIds are kept.
     */
    public final void reset() {
        this.connection = null;
        this.connecting = false;
        this.connected = false;
        this.attemptId++;
        this.handler.removeCallbacks(this.idsFlushTask);
        this.idsFlushScheduled = false;
        this.queuedIds.clear();
    }

    public final void saveRecentIds() {
        String joinedIds;
        // Cleared first, so an acknowledge that arrives after this point schedules another save.
        this.recentSavePending = false;
        joinedIds = CollectionUtils.joinToString(this.recentIds.ids, ",", null, null, null, 62);
        SharedPreferences prefs = this.context.getApplicationContext().getSharedPreferences("talky_self_push", Context.MODE_PRIVATE);
        prefs.edit().putString("recentIds", joinedIds).apply();
    }

    public final void acknowledge(String id) {
        this.pendingIds.remove(id);
        this.recentIds.add(id);
        // Acknowledgements within 500 ms share one save, and ids are still saved after destroy.
        if (!this.recentSavePending) {
            this.recentSavePending = true;
            this.handler.postDelayed(this.idsSaveTask, 500L);
        }
        if (this.destroyed) return;
        // Ids gathered over 200 ms go out together in one run of idsFlushTask.
        this.queuedIds.add(id);
        if (this.idsFlushScheduled) return;
        this.idsFlushScheduled = true;
        this.handler.postDelayed(this.idsFlushTask, 200L);
    }

    public final void scheduleNextRetry() {
        double jitter = Random.Default.nextDouble();
        int attempt = this.failureCount;
        this.failureCount = attempt + 1;
        // The shift is clamped at 6, so failures 0 to 6 give 1, 2, 4, 8, 16, 32 and 64 s, and the
        // 60 s cap turns the last into 60 s. For example, failure 3 with jitter 0.5 waits 8000 +
        // 800 = 8800 ms.
        long baseDelayMs = Math.min(TimeUnit.MINUTES.toMillis(1L), 1000L << RangesKt.coerceIn(attempt, 0, 6));
        double clampedJitter = 0.0d;
        if (!(jitter < 0.0d)) {
            clampedJitter = jitter > 1.0d ? 1.0d : jitter;
        }
        // Exponential backoff with up to 20% jitter, capped at one minute
        scheduleReconnect(Math.min(TimeUnit.MINUTES.toMillis(1L), baseDelayMs + (long) (0.2d * baseDelayMs * clampedJitter)), false);
    }

    public final void scheduleReconnect(long delayMs, boolean useAlarm) {
        if (this.destroyed) return;
        // Replaces any pending reconnect, so only one reconnect timer is live.
        this.handler.removeCallbacks(this.reconnectTask);
        // Recorded so that checkHealth does not open a connection before the delay has passed.
        this.nextRetryAt = SystemClock.elapsedRealtime() + delayMs;
        this.alarmRetry = useAlarm;
        this.handler.postDelayed(this.reconnectTask, delayMs);
        Log.i("TalkySelfPush", "Reconnecting in " + (delayMs / 1000L) + "");
        // A delay backed by an alarm also schedules AlarmScheduler's watchdog one second after the
        // retry time.
        if (useAlarm) {
            AlarmScheduler.scheduleWatchdog(this.context, delayMs + 1000L);
        }
    }

    public final void send(PushMessage message, String id) {
        // The wake lock is taken before the work is handed to the single-thread executor, which
        // runs each DispatchRunnable in order.
        this.wakeLock.acquire(20000L);
        try {
            this.executor.execute(new DispatchRunnable(this, message, id, 27));
        } catch (RejectedExecutionException unused) {
            // When the executor refuses the task, its id is dropped from pendingIds.
            if (id != null) {
                this.pendingIds.remove(id);
            }
        }
    }
}
