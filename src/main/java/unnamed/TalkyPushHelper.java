/*
 * Collects many small, unrelated interface implementations and static helpers in one class, and
 * the kind field picks how toString and isEnabled behave. The self push helpers all go through one
 * private SharedPreferences file: loadConfig reads the base URL and token, saveLastError writes an
 * error message, and getTapSecret creates and keeps a random secret. Other helpers decode image
 * data URLs, choose fallbacks and retry delays after load errors, inspect SSL sockets, register
 * encoders, and build executors and byte copies. The instance methods keep no state of their own
 * apart from kind.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import app.zszq.chat.R;

import com.zalribex.talky.SelfPushService;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMethodCodec;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLSocket;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import org.json.JSONObject;

public final class TalkyPushHelper implements ni, ma0, kd0, bf3, ib0, zm0, br, ur, nq2, bu0, wv0, p01, s01, f23 {
    /**
     * Mutable static slot that nothing in this class assigns; whatever reads it gets null until it
     * is assigned somewhere else.
     */
    public static TalkyPushHelper instance;
    /**
     * Shared instances that differ only in kind. Only kinds 6 and 7 change behavior here: kind 6
     * changes toString and kind 7 disables isEnabled.
     */
    public static final TalkyPushHelper VARIANT_1 = new TalkyPushHelper(1);
    public static final TalkyPushHelper VARIANT_2 = new TalkyPushHelper(2);
    public static final TalkyPushHelper VARIANT_3 = new TalkyPushHelper(3);
    public static final TalkyPushHelper VARIANT_4 = new TalkyPushHelper(4);
    public static final TalkyPushHelper VARIANT_5 = new TalkyPushHelper(5);
    public static final TalkyPushHelper VARIANT_6 = new TalkyPushHelper(6);
    public static final TalkyPushHelper VARIANT_7 = new TalkyPushHelper(7);
    public static final TalkyPushHelper VARIANT_8 = new TalkyPushHelper(8);
    public static final TalkyPushHelper VARIANT_9 = new TalkyPushHelper(9);
    public static final TalkyPushHelper VARIANT_10 = new TalkyPushHelper(10);
    /**
     * Set once by a constructor. The int constructor takes any value, while the BinaryMessenger and
     * fu2 constructors fix it at 21 and 17.
     */
    public final int kind;

    /**
     * Sets kind to 21 and registers a yb5 handler on the "flutter/deferredcomponent" channel built
     * from the messenger. The handler gets this instance, so it exists before the object is fully
     * constructed.
     */
    public TalkyPushHelper(BinaryMessenger messenger) {
        kind = 21;
        yb5 handler = new yb5(20, this);
        new MethodChannel(messenger, "flutter/deferredcomponent", StandardMethodCodec.INSTANCE, null).setMethodCallHandler(handler);
        d11.I();
    }

    /** Reads the stored self push endpoint and token; returns null when either is missing or invalid. */
    public static ConnectParams loadConfig(SelfPushService service) {
        // Uses the same application-scoped preferences file as every other helper here, so a value
        // written by saveLastError or getTapSecret shows up in this file too.
        SharedPreferences preferences = getPreferences(service);
        ConnectParams config = null;
        String baseUrl = preferences.getString("baseUrl", null);
        if (baseUrl != null) {
            // An empty base URL counts as missing, so a stored "" gives null instead of a config
            // with a blank endpoint.
            if (baseUrl.length() <= 0) {
                baseUrl = null;
            }
            if (baseUrl != null) {
                // The token is only read after a usable base URL is found. If the base URL is
                // missing, the token is never looked at.
                String storedToken = preferences.getString("token.v1", null);
                String token;
                if (storedToken != null) {
                    // "k:" marks an encrypted token, "p:" a plain one
                    if (StringsKt.startsWith(storedToken, "k:", false)) {
                        try {
                            token = SelfPushCrypto.decrypt(StringsKt.removePrefix(storedToken, "k:"));
                        } catch (Exception e) {
                            // Logs only the exception's class name, so the message of a failed
                            // decryption, which could contain token material, never reaches the
                            // log.
                            Log.w("TalkySelfPush",
                                    "Unable to decrypt the self push token: ".concat(e.getClass().getSimpleName()));
                            token = null;
                        }
                    } else if (StringsKt.startsWith(storedToken, "p:", false)) {
                        token = StringsKt.removePrefix(storedToken, "p:");
                    } else {
                        // A stored token with neither recognised prefix is treated as missing, not
                        // passed through as is.
                        token = null;
                    }
                } else {
                    token = null;
                }
                if (token != null) {
                    Regex tokenRegex = SelfPushValidation.tokenPattern;
                    // Even a decrypted or plain token must match SelfPushValidation.tokenPattern
                    // in full (matches, not find). If it does not, config stays null and the
                    // caller sees the same result as a missing token.
                    if (tokenRegex.toPattern().matcher(token).matches()) {
                        config = new ConnectParams(baseUrl, token);
                    }
                }
            }
        }
        return config;
    }

    /**
     * Accepts only strings that begin with "data:image" and have ";base64" right before the first
     * comma. For example, "data:image/png;base64,AAAA" decodes the text after the comma. Each
     * rejection reports its reason through Diagnostics.warn and returns null.
     */
    public static ByteArrayInputStream decodeImageDataUrl(String dataUrl) {
        if (dataUrl.startsWith("data:image")) {
            int commaIndex = dataUrl.indexOf(',');
            if (commaIndex != -1) {
                if (dataUrl.substring(0, commaIndex).endsWith(";base64")) {
                    commaIndex++;
                    // Malformed payload text makes Base64.decode throw
                    // IllegalArgumentException, which is not caught here.
                    byte[] bytes = Base64.decode(dataUrl.substring(commaIndex), Base64.DEFAULT);
                    return new ByteArrayInputStream(bytes);
                }
                Diagnostics.warn("Not a base64 image data URL.");
                return null;
            }
            Diagnostics.warn("Missing comma in data URL.");
            return null;
        }
        Diagnostics.warn("Not a valid image data URL.");
        return null;
    }

    /**
     * Gives a fallback only when the load error is an nl1 carrying one of the listed HTTP status
     * codes. Option type 1 wins with 300000, otherwise type 2 with 60000, and null means no
     * fallback.
     */
    public static v12 getFallbackSelection(u12 options, ie loadErrorInfo) {
        IOException exception = loadErrorInfo.u;
        if (exception instanceof nl1) {
            int responseCode = ((nl1) exception).u;
            // Other status codes, and errors that are not nl1, skip the fallback completely,
            // whatever options are available.
            if (responseCode == 403 || responseCode == 404 || responseCode == 410 || responseCode == 416
                    || responseCode == 500 || responseCode == 503) {
                if (options.a(1)) {
                    return new v12(1, 300000L);
                }
                if (options.a(2)) {
                    return new v12(2, 60000L);
                }
            }
        }
        return null;
    }

    public static long getRetryDelayMs(ie loadErrorInfo) {
        // Walks the whole cause chain, so a listed error type wrapped inside another exception
        // still ends retrying.
        for (Throwable cause = loadErrorInfo.u; cause != null; cause = cause.getCause()) {
            if (cause instanceof ik2 || cause instanceof FileNotFoundException || cause instanceof kl1 || cause instanceof d22
                    || cause instanceof StatusIoException && ((StatusIoException) cause).statusCode == 2008) {
                // Long.MIN_VALUE plus one acts as a sentinel that no computed delay can equal.
                return -9223372036854775807L;
            }
        }
        // The delay grows with loadErrorInfo.t and is capped. For example, t = 3 gives 2000, and t
        // = 7 gives 6000, which is clamped to 5000.
        return Math.min((loadErrorInfo.t - 1) * 1000, 5000);
    }

    public static void saveLastError(Context context, String message) {
        // apply() saves in the background and returns at once, unlike the commit() in
        // getTapSecret.
        getPreferences(context).edit().putString("lastError", StringsKt.take(message, 300)).apply();
    }

    public static SharedPreferences getPreferences(Context context) {
        // Going through the application context means every caller, whether a service, an activity
        // or another Context, gets the same file.
        return context.getApplicationContext().getSharedPreferences("talky_self_push", Context.MODE_PRIVATE);
    }

    /** Returns the trimmed value for the key, or null when it is absent or blank. */
    public static final String optDecodedString(JSONObject object, String key) {
        if (object != null) {
            // optString returns an empty string for an absent key, so missing keys are handled by
            // the length check below, not by the null test.
            String value = object.optString(key);
            if (value != null) {
                String trimmed = StringsKt.trim(value).toString();
                if (trimmed != null && trimmed.length() > 0) {
                    return trimmed;
                }
            }
        }
        return null;
    }

    @Override
    public Class a() {
        // Tells the caller that o produces InputStream values.
        return InputStream.class;
    }

    @Override
    public byte[] b(byte[] bs, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(bs, offset, copy, 0, length);
        return copy;
    }

    @Override
    public boolean c(SSLSocket socket) {
        // The result comes from StringsKt.startsWith applied to the socket's runtime class name and the Conscrypt
        // package prefix, so only the concrete class matters, not the interfaces it implements.
        return StringsKt.startsWith(socket.getClass().getName(), "com.google.android.gms.org.conscrypt.", false);
    }

    @Override
    public void configure(cu0 config) {
        // Maps each message class to the singleton encoder kept in the a field of its partner
        // class. Each class appears once in the list, so no registration here replaces another.
        config.registerEncoder(g65.class, vs4.a);
        config.registerEncoder(pa5.class, v15.a);
        config.registerEncoder(p65.class, xs4.a);
        config.registerEncoder(u65.class, ct4.a);
        config.registerEncoder(s65.class, at4.a);
        config.registerEncoder(t65.class, ft4.a);
        config.registerEncoder(d45.class, rp4.a);
        config.registerEncoder(b45.class, pp4.a);
        config.registerEncoder(l55.class, wr4.a);
        config.registerEncoder(da5.class, k05.a);
        config.registerEncoder(z35.class, mp4.a);
        config.registerEncoder(x35.class, kp4.a);
        config.registerEncoder(c85.class, pw4.a);
        config.registerEncoder(lb5.class, dr4.a);
        config.registerEncoder(f55.class, lr4.a);
        config.registerEncoder(b55.class, ar4.a);
        config.registerEncoder(d85.class, sw4.a);
        config.registerEncoder(aa5.class, d05.a);
        config.registerEncoder(ba5.class, g05.a);
        config.registerEncoder(z95.class, b05.a);
        config.registerEncoder(y65.class, wt4.a);
        config.registerEncoder(kb5.class, sn4.a);
        config.registerEncoder(z65.class, bu4.a);
        config.registerEncoder(r85.class, jx4.a);
        config.registerEncoder(u85.class, px4.a);
        config.registerEncoder(t85.class, ox4.a);
        config.registerEncoder(s85.class, mx4.a);
        config.registerEncoder(d95.class, hy4.a);
        config.registerEncoder(e95.class, jy4.a);
        config.registerEncoder(g95.class, oy4.a);
        config.registerEncoder(f95.class, ly4.a);
        config.registerEncoder(x65.class, tt4.a);
        config.registerEncoder(h95.class, wy4.a);
        config.registerEncoder(i95.class, zy4.a);
        config.registerEncoder(j95.class, bz4.a);
        config.registerEncoder(k95.class, dz4.a);
        config.registerEncoder(o95.class, kz4.a);
        config.registerEncoder(n95.class, nz4.a);
        config.registerEncoder(c95.class, zx4.a);
        config.registerEncoder(r55.class, js4.a);
        config.registerEncoder(a95.class, ey4.a);
        config.registerEncoder(z85.class, by4.a);
        config.registerEncoder(b95.class, gy4.a);
        config.registerEncoder(ca5.class, i05.a);
        config.registerEncoder(ya5.class, h25.a);
        config.registerEncoder(a35.class, eo4.a);
        config.registerEncoder(w25.class, zn4.a);
        config.registerEncoder(u25.class, wn4.a);
        config.registerEncoder(y25.class, bo4.a);
        config.registerEncoder(c35.class, ko4.a);
        config.registerEncoder(b35.class, ho4.a);
        config.registerEncoder(h35.class, no4.a);
        config.registerEncoder(j35.class, qo4.a);
        config.registerEncoder(l35.class, xo4.a);
        config.registerEncoder(n35.class, zo4.a);
        config.registerEncoder(p35.class, bp4.a);
        config.registerEncoder(mi4.class, fn4.a);
        config.registerEncoder(cn.class, jn4.a);
        config.registerEncoder(oi4.class, in4.a);
        config.registerEncoder(p55.class, es4.a);
        config.registerEncoder(i45.class, up4.a);
        config.registerEncoder(re4.class, aj4.a);
        config.registerEncoder(pe4.class, dj4.a);
        config.registerEncoder(z45.class, uq4.a);
        config.registerEncoder(xe4.class, gj4.a);
        config.registerEncoder(ue4.class, hj4.a);
        config.registerEncoder(cg4.class, lk4.a);
        config.registerEncoder(yf4.class, nk4.a);
        config.registerEncoder(df4.class, kj4.a);
        config.registerEncoder(af4.class, qj4.a);
        config.registerEncoder(yg4.class, yk4.a);
        config.registerEncoder(vg4.class, al4.a);
        config.registerEncoder(gh4.class, ll4.a);
        config.registerEncoder(eh4.class, ml4.a);
        config.registerEncoder(ki4.class, an4.a);
        config.registerEncoder(ii4.class, cn4.a);
        config.registerEncoder(lh4.class, wl4.a);
        config.registerEncoder(jh4.class, zl4.a);
        config.registerEncoder(ph4.class, cm4.a);
        config.registerEncoder(nh4.class, fm4.a);
        config.registerEncoder(gb5.class, s05.a);
        config.registerEncoder(za5.class, wp4.a);
        config.registerEncoder(db5.class, qt4.a);
        config.registerEncoder(cb5.class, nt4.a);
        config.registerEncoder(ab5.class, fr4.a);
        config.registerEncoder(fb5.class, p05.a);
        config.registerEncoder(eb5.class, n05.a);
        config.registerEncoder(ak3.class, v05.a);
        config.registerEncoder(bb5.class, yr4.a);
        config.registerEncoder(jb5.class, l25.a);
        config.registerEncoder(ib5.class, n25.a);
        config.registerEncoder(hb5.class, j25.a);
        config.registerEncoder(fa5.class, z05.a);
        config.registerEncoder(m55.class, bs4.a);
        config.registerEncoder(v55.class, ls4.a);
        config.registerEncoder(s25.class, tn4.a);
        config.registerEncoder(h55.class, or4.a);
        config.registerEncoder(q55.class, hs4.a);
        config.registerEncoder(a55.class, xq4.a);
        config.registerEncoder(m45.class, bq4.a);
        config.registerEncoder(o45.class, eq4.a);
        config.registerEncoder(k45.class, yp4.a);
        config.registerEncoder(q45.class, hq4.a);
        config.registerEncoder(w65.class, kt4.a);
        config.registerEncoder(v65.class, ht4.a);
        config.registerEncoder(ne4.class, si4.a);
        config.registerEncoder(ra5.class, b25.a);
        config.registerEncoder(xa5.class, f25.a);
        config.registerEncoder(ua3.class, d25.a);
        config.registerEncoder(q25.class, pn4.a);
        config.registerEncoder(v35.class, hp4.a);
        config.registerEncoder(t35.class, fp4.a);
        config.registerEncoder(r35.class, dp4.a);
        config.registerEncoder(z75.class, fw4.a);
        config.registerEncoder(b85.class, nw4.a);
        config.registerEncoder(a85.class, hw4.a);
        config.registerEncoder(xf4.class, gk4.a);
        config.registerEncoder(uf4.class, hk4.a);
        config.registerEncoder(e85.class, uw4.a);
        config.registerEncoder(h85.class, ax4.a);
        config.registerEncoder(f85.class, ww4.a);
        config.registerEncoder(g85.class, yw4.a);
        config.registerEncoder(pg4.class, pk4.a);
        config.registerEncoder(ng4.class, sk4.a);
        config.registerEncoder(ka5.class, l15.a);
        config.registerEncoder(ja5.class, j15.a);
        config.registerEncoder(qa5.class, x15.a);
        config.registerEncoder(j93.class, z15.a);
        config.registerEncoder(v85.class, sx4.a);
        config.registerEncoder(y85.class, xx4.a);
        config.registerEncoder(w85.class, tx4.a);
        config.registerEncoder(x85.class, vx4.a);
        config.registerEncoder(j55.class, tr4.a);
        config.registerEncoder(g94.class, fl4.a);
        config.registerEncoder(ah4.class, il4.a);
        config.registerEncoder(i55.class, qr4.a);
        config.registerEncoder(e55.class, hr4.a);
        config.registerEncoder(i85.class, cx4.a);
        config.registerEncoder(k85.class, hx4.a);
        config.registerEncoder(j85.class, fx4.a);
        config.registerEncoder(ug4.class, tk4.a);
        config.registerEncoder(sg4.class, wk4.a);
        config.registerEncoder(q75.class, jv4.a);
        config.registerEncoder(r75.class, lv4.a);
        config.registerEncoder(s75.class, ov4.a);
        config.registerEncoder(of4.class, wj4.a);
        config.registerEncoder(lf4.class, xj4.a);
        config.registerEncoder(n75.class, bv4.a);
        config.registerEncoder(o75.class, ev4.a);
        config.registerEncoder(p75.class, gv4.a);
        config.registerEncoder(jf4.class, sj4.a);
        config.registerEncoder(gf4.class, uj4.a);
        config.registerEncoder(t75.class, qv4.a);
        config.registerEncoder(u75.class, sv4.a);
        config.registerEncoder(bj2.class, vv4.a);
        config.registerEncoder(v75.class, xv4.a);
        config.registerEncoder(tf4.class, ak4.a);
        config.registerEncoder(pf4.class, ek4.a);
        config.registerEncoder(ha5.class, b15.a);
        config.registerEncoder(ga5.class, d15.a);
        config.registerEncoder(p52.class, ns4.a);
        config.registerEncoder(z55.class, rs4.a);
        config.registerEncoder(x55.class, ps4.a);
        config.registerEncoder(b65.class, ts4.a);
        config.registerEncoder(p95.class, pz4.a);
        config.registerEncoder(q95.class, sz4.a);
        config.registerEncoder(zh4.class, nm4.a);
        config.registerEncoder(xh4.class, qm4.a);
        config.registerEncoder(la5.class, n15.a);
        config.registerEncoder(l95.class, fz4.a);
        config.registerEncoder(m95.class, iz4.a);
        config.registerEncoder(uh4.class, gm4.a);
        config.registerEncoder(sh4.class, km4.a);
        config.registerEncoder(ia5.class, h15.a);
        config.registerEncoder(m75.class, fu4.a);
        config.registerEncoder(i75.class, zu4.a);
        config.registerEncoder(f75.class, su4.a);
        config.registerEncoder(e75.class, qu4.a);
        config.registerEncoder(g75.class, uu4.a);
        config.registerEncoder(h75.class, wu4.a);
        config.registerEncoder(d75.class, nu4.a);
        config.registerEncoder(a75.class, du4.a);
        config.registerEncoder(c75.class, ku4.a);
        config.registerEncoder(b75.class, iu4.a);
        config.registerEncoder(x75.class, bw4.a);
        config.registerEncoder(w45.class, oq4.a);
        config.registerEncoder(w75.class, zv4.a);
        config.registerEncoder(y75.class, dw4.a);
        config.registerEncoder(u45.class, mq4.a);
        config.registerEncoder(x45.class, rq4.a);
        config.registerEncoder(ea5.class, x05.a);
        config.registerEncoder(w95.class, uz4.a);
        config.registerEncoder(oa5.class, t15.a);
        config.registerEncoder(y95.class, yz4.a);
        config.registerEncoder(x95.class, wz4.a);
        config.registerEncoder(ma5.class, p15.a);
        config.registerEncoder(fi4.class, tm4.a);
        config.registerEncoder(ci4.class, xm4.a);
        config.registerEncoder(na5.class, r15.a);
        config.registerEncoder(s45.class, kq4.a);
    }

    @Override
    public Object create(ja0 container) {
        gv2 qualified = new gv2(c02.class, Executor.class);
        // The container must really be an h5, or the cast throws ClassCastException. The executor
        // comes from the binding qualified by c02, not from an unqualified Executor lookup.
        Object o = ((h5) container).f(qualified);
        Executor executor = (Executor) o;
        return new qx0(executor);
    }

    @Override
    public CharSequence d(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        String text = editTextPreference.getText();
        return TextUtils.isEmpty(text) ? editTextPreference.s.getString(R.string.not_set) : text;
    }

    @Override
    public cf3 e(SSLSocket socket) throws NoSuchMethodException {
        Class socketClass;
        // Keeps the starting class so the failure message names the socket's own type, not the
        // last superclass checked.
        Class originalClass = socketClass = socket.getClass();
        // Walk up the hierarchy until the OpenSSL socket implementation is found
        while (!socketClass.getSimpleName().equals("OpenSSLSocketImpl")) {
            socketClass = socketClass.getSuperclass();
            if (socketClass == null) {
                // Reaching Object without a match reports the type through lp2.h and returns null.
                // The caller must treat null as unsupported.
                lp2.h(originalClass, "No OpenSSLSocketImpl superclass of socket of type ");
                return null;
            }
        }
        return new ia(socketClass);
    }

    @Override
    public Object g(String algorithm, Provider provider) throws NoSuchAlgorithmException {
        // A null provider means the platform's provider search picks the KeyFactory. Otherwise the
        // provider is fixed, and it throws if that provider lacks the algorithm.
        if (provider == null) {
            return KeyFactory.getInstance(algorithm);
        }
        return KeyFactory.getInstance(algorithm, provider);
    }

    @Override
    public Object get() {
        // Each call creates a new single-thread executor with its own worker thread, so calling it
        // repeatedly does not share one thread.
        return new hi1(Executors.newSingleThreadExecutor());
    }

    @Override
    public void h(ed0 event) {}

    @Override
    public void j() {}

    @Override
    public void k(vt0 value) {}

    @Override
    public void l(Object o) {
        ((List) o).clear();
    }

    @Override
    public int m() {
        return 1;
    }

    @Override
    public u13 n(u13 resource, wi2 options) {
        // asReadOnlyBuffer gives a view with its own position and limit, so reading it below does
        // not move the decoder's buffer.
        ByteBuffer buffer = ((fe1) resource.get()).s.a.gifDecoder.d.asReadOnlyBuffer();
        i04 safeArray;
        // A read-only buffer reports isReadOnly as true, so with the view made above safeArray
        // stays null and the copying branch runs.
        if (!buffer.isReadOnly() && buffer.hasArray()) {
            byte[] bs = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            int limit = buffer.limit();
            safeArray = new i04(bs, arrayOffset, limit);
        } else {
            safeArray = null;
        }
        byte[] bs;
        // Reuse the backing array only when it exactly covers the buffer
        if (safeArray != null && safeArray.a == 0 && safeArray.b == safeArray.c.length) {
            bs = buffer.array();
        } else {
            ByteBuffer readOnly = buffer.asReadOnlyBuffer();
            // The copy is as long as the limit, and position is reset to 0 first so the bytes
            // before the current position are included too.
            bs = new byte[readOnly.limit()];
            ((Buffer) readOnly).position(0);
            readOnly.get(bs);
        }
        return new as(bs);
    }

    @Override
    public Object o(byte[] bs) {
        // Each call wraps the given array without copying it, so later changes to bs show up in
        // the stream.
        return new ByteArrayInputStream(bs);
    }

    @Override
    public void p(tt0 value) {}

    public int toLogPriority(int priority) {
        // Maps priority 7 to 6 and every other value, including 6 itself, to 3.
        if (priority == 7) {
            return 6;
        }
        return 3;
    }

    @Override
    public String toString() {
        // Only kind 6 has its own label. Every other kind falls back to Object's class-and-hash
        // form.
        switch (kind) {
            case 6:
                return "NoDeclaredBrand";
            default:
                return super.toString();
        }
    }

    public boolean isEnabled() {
        // Kind 7 is the only disabled kind, so every VARIANT except VARIANT_7 reports true.
        switch (kind) {
            case 7:
                return false;
            default:
                return true;
        }
    }

    /** Returns the stored tap secret, creating and persisting a random one on first use. */
    public synchronized String getTapSecret(Context context) {
        SharedPreferences preferences = getPreferences(context);
        String secret = null;
        String stored = preferences.getString("tapSecret", null);
        if (stored != null) {
            // A stored empty string counts as missing and is overwritten with a newly generated
            // secret.
            if (stored.length() > 0) {
                secret = stored;
            }
            if (secret != null) {
                return secret;
            }
        }
        // 16 bytes from SecureRandom are turned into hex text before they are stored.
        byte[] secretBytes = new byte[16];
        new SecureRandom().nextBytes(secretBytes);
        String generated = ByteArrayFormatter.joinToString(secretBytes, "", new Alphabet(23), 30);
        // commit() writes synchronously, so the secret is saved before it is returned and a later
        // call reads the same value.
        preferences.edit().putString("tapSecret", generated).commit();
        return generated;
    }

    /**
     * Used by the VARIANT constants and by any caller that needs a particular kind.
     */
    public TalkyPushHelper(int kind) {
        this.kind = kind;
    }

    /**
     * The argument is ignored and kind is fixed at 17.
     */
    public TalkyPushHelper(fu2 unused) {
        kind = 17;
    }
}
