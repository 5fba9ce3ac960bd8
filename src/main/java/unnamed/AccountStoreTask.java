/*
 * Runs one of three channel actions when invoked, chosen by the kind given to the constructor:
 * kind 0 rebuilds and encrypts the stored account credentials, kind 1 stores notification
 * preference and string maps, and any other kind cancels a conversation's notifications. The first
 * two branches read their inputs from the MethodCall and write through NotificationBridgeStore's
 * SharedPreferences, ending with apply(), which queues the write instead of committing it
 * synchronously. Any throwable from a branch, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import io.flutter.plugin.common.MethodCall;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountStoreTask
    implements Function0<Object> {
    public final TaskHost host;
    public final MethodCall params;
    /**
     * Picks the branch in invoke: 0 for credentials, 1 for preferences and strings, any other
     * value for notification cancelling.
     */
    public final int kind;

    /**
     * Fixes kind at 1, so tasks built this way always take the preferences-and-strings branch.
     */
    public AccountStoreTask(TaskHost taskHost, MethodCall call) {
        this.kind = 1;
        this.host = taskHost;
        this.params = call;
    }

    public AccountStoreTask(MethodCall call, TaskHost taskHost, int kind) {
        this.kind = kind;
        this.params = call;
        this.host = taskHost;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
            case 0: {
                Object object = this.params.arguments;
                // A non-map argument is swapped for MapsKt.emptyMap(), so the lookups below still run.
                Map arguments = object instanceof Map ? (Map)object : null;
                if (arguments == null) {
                    arguments = MapsKt.emptyMap();
                }
                Context context = this.host.context;
                JSONArray accounts = new JSONArray();
                // A missing or non-list "accounts" value leaves the array empty, which sends
                // control down the clear-everything path below.
                Object accountsValue = arguments.get("accounts");
                Iterable accountList = accountsValue instanceof List ? (List)accountsValue : null;
                if (accountList != null) {
                    // An entry is kept only if it is a map with a numeric userId and a non-empty
                    // refreshToken; any other entry is skipped silently, so one malformed entry
                    // does not drop the rest.
                    for (Object item : accountList) {
                        Map account = item instanceof Map ? (Map)item : null;
                        if (account == null) continue;
                        Object userIdValue = account.get("userId");
                        Number userId = userIdValue instanceof Number ? (Number)userIdValue : null;
                        if (userId == null) continue;
                        // longValue truncates a fractional number, so 12.9 is stored as 12.
                        long id = userId.longValue();
                        Object refreshTokenValue = account.get("refreshToken");
                        String refreshToken = refreshTokenValue instanceof String ? (String)refreshTokenValue : null;
                        if (refreshToken == null || refreshToken.length() == 0) continue;
                        Object accessTokenValue = account.get("accessToken");
                        String accessToken = accessTokenValue instanceof String ? (String)accessTokenValue : null;
                        Object expiresAtValue = account.get("accessTokenExpiresAt");
                        Number expiresAt = expiresAtValue instanceof Number ? (Number)expiresAtValue : null;
                        Object nicknameValue = account.get("nickname");
                        Object nickname = nicknameValue instanceof String ? nicknameValue : null;
                        // Optional fields get defaults: a missing accessToken becomes "", a
                        // missing expiry 0, privacyProtected is true only for Boolean.TRUE (the
                        // string "true" gives false), and a missing or non-string nickname is
                        // stored as JSON null.
                        accounts.put(new JSONObject().put("userId", id).put("refreshToken", refreshToken).put("accessToken", accessToken != null ? accessToken : "").put("accessTokenExpiresAt", expiresAt != null ? expiresAt.longValue() : 0L).put("privacyProtected", Intrinsics.areEqual(account.get("privacyProtected"), Boolean.TRUE)).put("nickname", nickname != null ? nickname : JSONObject.NULL));
                    }
                }
                SharedPreferences.Editor editor = NotificationBridgeStore.getPreferences(context).edit();
                if (accounts.length() == 0) {
                    // No valid account left: drop the stored credentials and every history entry.
                    editor.remove("credentials.v1");
                    // Keys are read from the stored preferences rather than the editor, then every
                    // key starting with "history:" (case-sensitive) is gathered and removed, so
                    // all removals land in the single apply below.
                    Set<String> keys = NotificationBridgeStore.getPreferences(context).getAll().keySet();
                    ArrayList<String> historyKeys = new ArrayList<>();
                    for (String key : keys) {
                        if (!StringsKt.startsWith(key, "history:", false)) continue;
                        historyKeys.add(key);
                    }
                    for (String key : historyKeys) {
                        editor.remove(key);
                    }
                    editor.apply();
                    return Unit.INSTANCE;
                }
                Object baseUrlValue = arguments.get("baseUrl");
                String baseUrl = baseUrlValue instanceof String ? (String)baseUrlValue : null;
                Object deviceIdValue = arguments.get("deviceId");
                Object deviceId = deviceIdValue instanceof String ? deviceIdValue : null;
                // A missing baseUrl is stored as "" and a missing deviceId as JSON null; the whole
                // document, accounts included, is encrypted as one JSON string.
                JSONObject jsonObject = new JSONObject().put("baseUrl", baseUrl != null ? baseUrl : "").put("deviceId", deviceId == null ? JSONObject.NULL : deviceId).put("accounts", accounts);
                String json = jsonObject.toString();
                // No IV is passed to init, so the IV the cipher uses must be read back with getIV
                // after encryption; a reader has to split it off the front of the decoded bytes to
                // decrypt.
                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                cipher.init(Cipher.ENCRYPT_MODE, NotificationBridgeStore.getOrCreateKey());
                byte[] encrypted = cipher.doFinal(json.getBytes(StandardCharsets.UTF_8));
                byte[] iv = cipher.getIV();
                // Stored value is the IV followed by the ciphertext.
                String encoded = Base64.encodeToString(ArraysKt.plus(iv, encrypted), Base64.NO_WRAP);
                // Overwrites any earlier credentials.v1 value; NO_WRAP keeps the Base64 text on
                // one line.
                editor.putString("credentials.v1", encoded).apply();
                return Unit.INSTANCE;
            }
            // Each map is optional: a null argument leaves its stored key untouched, while a
            // present map replaces the whole stored JSON object, so keys missing from the new map
            // are dropped.
            case 1: {
                Context context = this.host.context;
                Map preferences = (Map)this.params.argument("preferences");
                Map strings = (Map)this.params.argument("strings");
                SharedPreferences.Editor editor = NotificationBridgeStore.getPreferences(context).edit();
                if (preferences != null) {
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry entry : (Set<Map.Entry>)preferences.entrySet()) {
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        // Entries with a non-String key or a non-Boolean value are skipped without
                        // error.
                        if (key instanceof String && value instanceof Boolean) {
                            jsonObject.put((String)key, ((Boolean)value).booleanValue());
                        }
                    }
                    editor.putString("preferences", jsonObject.toString());
                }
                if (strings != null) {
                    JSONObject jsonObject = new JSONObject();
                    for (Map.Entry entry : (Set<Map.Entry>)strings.entrySet()) {
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        // Only String-to-String entries are kept; any other entry is left out of
                        // the stored object.
                        if (key instanceof String && value instanceof String) {
                            jsonObject.put((String)key, value);
                        }
                    }
                    editor.putString("strings", jsonObject.toString());
                }
                editor.apply();
                return Unit.INSTANCE;
            }
            default: {
                // A missing conversationId becomes 0, and zero or negative ids make this branch a
                // no-op that still returns Unit.
                Number conversationIdValue = (Number)this.params.argument("conversationId");
                long conversationId = conversationIdValue != null ? conversationIdValue.longValue() : 0L;
                if (conversationId > 0L) {
                    Context context = this.host.context;
                    Number accountUserId = (Number)this.params.argument("accountUserId");
                    // accountUserId is passed as a boxed Long, or null when the argument is
                    // absent.
                    NotificationHelper.cancelConversationNotifications(context, conversationId, accountUserId != null ? Long.valueOf(accountUserId.longValue()) : null);
                }
                return Unit.INSTANCE;
            }
            }
        } catch (Throwable e) {
            // sneakyThrow always throws; the throw statement only gives the catch block a
            // terminating statement.
            throw sneakyThrow(e);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast has no effect at run time, so the original throwable propagates with its own
        // type and stack trace.
        throw (T)thrown;
    }
}
