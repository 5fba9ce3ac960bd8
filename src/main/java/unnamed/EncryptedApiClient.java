/*
 * Sends API calls for stored accounts as encrypted envelopes and decrypts the replies. callApi and
 * refreshAccessToken both go through postEnvelope, which builds an envelope with encryptRequest,
 * posts it, and passes protected responses to decryptResponse. fetchResource attaches an envelope
 * only as a header on same-origin API GETs and returns the raw response bytes. Every request
 * carries a fresh request id and the device key's public key and key id from the Android keystore,
 * and decryptResponse accepts a reply only if it was encrypted to that key and echoes the same id.
 * Access tokens come from the shared accessTokenCache, then from the account, and otherwise from a
 * refresh, and callApi retries once after a 401.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;
import javax.crypto.spec.SecretKeySpec;

import kotlin.Pair;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class EncryptedApiClient {

    /**
     * Shared generator for per-request AES keys, GCM IVs and the random part of client message
     * ids.
     */
    public static final SecureRandom random = new SecureRandom();
    /**
     * Maps a boxed Long account id to a Pair of (access token, expiry in epoch millis). Keys
     * must stay Long, because callApi removes with Long.valueOf and an Integer key would never
     * match.
     */
    public static final ConcurrentHashMap accessTokenCache = new ConcurrentHashMap<>();

    /**
     * Tries the cache first, then the token stored on the account, and only then refreshes. Both
     * sources need more than 60 s of validity left, e.g. expiry 1,000,000 ms at now 940,000 leaves
     * exactly 60,000, which is not greater, so the next source is tried.
     */
    public static String getAccessToken(ConversationStore conversations, Account account) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        long now = System.currentTimeMillis();
        long accountId = account.id;
        String accessToken = account.accessToken;
        Pair cached = (Pair) accessTokenCache.get(accountId);

        // Reuse a cached token while it stays valid for more than a minute
        if (cached != null) {
            String token = (String) cached.getFirst();
            // cached.getSecond() is an expiry in millis. A token within 60 s of expiry is not reused,
            // so a request does not start with a token that lapses in flight.
            if (((Number) cached.getSecond()).longValue() - now > 60000L) {
                return token;
            }
        }

        // An empty stored token is skipped even when its expiry is far off.
        if (accessToken.length() > 0 && account.accessTokenExpiry - now > 60000L) {
            return accessToken;
        }
        // Refreshing also puts the new token into accessTokenCache, so the next call finds it in
        // the cache.
        return refreshAccessToken(conversations, account);
    }

    /**
     * Posts body as an encrypted envelope to the API path for one account and returns the
     * decrypted response body. The result may be null for a 2xx reply, for example when the reply
     * has no protected payload. Any non-2xx status after the retry throws ApiException.
     */
    public static Object callApi(Context context, long accountId, String path, JSONObject body) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        // A null store means no credentials are saved, which is treated as signed out.
        ConversationStore conversations = NotificationBridgeStore.loadCredentials(context);
        if (conversations == null) {
            throw new ApiException("Not signed in");
        }
        String baseUrl = conversations.baseUrl;
        Account account = conversations.accounts.get(accountId);

        if (account == null) {
            throw new ApiException("Account unavailable");
        }
        String accessToken = getAccessToken(conversations, account);
        // The caller's path is placed under the API version prefix, e.g. "/conversations/7/read"
        // becomes "/api/v1/conversations/7/read".
        Pair response = postEnvelope(baseUrl, "/api/v1".concat(path), body, "Bearer " + accessToken);

        // Retry once with a freshly refreshed token when the server rejects the current one
        if (((Number) response.getFirst()).intValue() == 401) {
            // Dropping the cache entry first means that if the refresh below throws, later calls
            // will not reuse the rejected token from the cache.
            accessTokenCache.remove(Long.valueOf(accountId));
            String refreshedToken = refreshAccessToken(conversations, account);
            // Only one retry is made: a second 401 falls through to the HTTP error below.
            response = postEnvelope(baseUrl, "/api/v1".concat(path), body, "Bearer ".concat(refreshedToken));
        }

        Object statusObject = response.getFirst();
        Number status = (Number) statusObject;
        int statusCode = status.intValue();

        // Any status from 200 to 299 returns the decrypted body. Anything else throws, e.g. "HTTP
        // 500".
        if (200 <= statusCode) {
            if (statusCode < 300) {
                return response.getSecond();
            }
        }

        throw new ApiException("HTTP " + statusObject);
    }

    public static byte[] decodeBase64(String value) {
        // These flags give the base64url form the envelope segments
        // use. encodeBase64 uses the same flags so both sides round-trip.
        return Base64.decode(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * With no padding, 32 bytes encode to 43 characters, a 12-byte IV to 16 and a 16-byte tag to
     * 22.
     */
    public static String encodeBase64(byte[] value) {
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    /**
     * Returns the device public key as base64url plus a thumbprint of it. encryptRequest sends
     * these as responseKey and responseKeyId, and decryptResponse compares the reply's kid with
     * the thumbprint.
     */
    public static Pair getDeviceKeyInfo() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, ApiException {
        KeyStore.PrivateKeyEntry deviceKeyEntry = loadDeviceKeyEntry();

        byte[] publicKeyBytes = deviceKeyEntry.getCertificate().getPublicKey().getEncoded();

        String keyBase64 = encodeBase64(publicKeyBytes);
        // The digest is over the encoded public key bytes, so the thumbprint changes whenever the
        // keystore key changes.
        byte[] fingerprint = MessageDigest.getInstance("SHA-256").digest(publicKeyBytes);

        Alphabet alphabet = new Alphabet(25);
        // Both the request's responseKeyId and the check in decryptResponse take their value from
        // this same call, so they always use the same formatting.
        String thumbprint = ByteArrayFormatter.joinToString(fingerprint, "", alphabet, 30);

        return new Pair(keyBase64, thumbprint);
    }

    /**
     * Reads the device key pair used to decrypt response envelopes. It throws ApiException instead
     * of returning null, so callers can rely on a usable entry.
     */
    public static KeyStore.PrivateKeyEntry loadDeviceKeyEntry() throws IOException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, ApiException {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // An AndroidKeyStore instance must be loaded, with a null parameter, before any entry can
        // be read.
        keyStore.load(null);

        KeyStore.Entry entry = keyStore.getEntry("talky_payload_response_key_v1", null);
        // An entry of any other kind, such as a secret key under this alias, counts as missing.
        KeyStore.PrivateKeyEntry privateKeyEntry = entry instanceof KeyStore.PrivateKeyEntry
                ? (KeyStore.PrivateKeyEntry) entry
                : null;

        if (privateKeyEntry == null) {
            throw new ApiException("Device key unavailable");
        }
        return privateKeyEntry;
    }

    /**
     * Downloads a resource and returns its raw bytes, or null when not signed in, when the
     * resource is blank, when no account exists for an API request, or on a non-2xx status.
     * Relative paths are resolved against the stored base URL. Only API requests carry an
     * encrypted envelope header, and their response is returned without decryption.
     */
    public static byte[] fetchResource(Context context, Long accountId, String resource) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        ConversationStore conversations = NotificationBridgeStore.loadCredentials(context);
        if (conversations == null) {
            return null;
        }
        LinkedHashMap<Long, Account> accounts = conversations.accounts;
        String baseUrl = conversations.baseUrl;
        // Surrounding whitespace is dropped first, so a resource of only spaces becomes empty and
        // yields null.
        String url = StringsKt.trim(resource).toString();

        // Relative resources are resolved against the base URL, with bare /api paths moved under /api/v1
        if (url.length() == 0) {
            url = null;
        } else if (!StringsKt.startsWith(url, "https://", false)
                && !StringsKt.startsWith(url, "http://", false)) {
            if (!StringsKt.startsWith(url, "/", false)) {
                url = "/".concat(url);
            }
            // Examples: "api/users/1" becomes "/api/users/1" and then "/api/v1/users/1", "/api"
            // becomes "/api/v1" because substring(4) is empty, "/api/v1/x" is left alone, and
            // "/apix" does not match.
            if ((url.equals("/api") || StringsKt.startsWith(url, "/api/", false))
                    && !url.equals("/api/v1") && !StringsKt.startsWith(url, "/api/v1/", false)) {
                url = "/api/v1".concat(url.substring(4));
            }
            url = StringsKt.trimEnd(baseUrl, '/') + url;
        }

        if (url != null) {
            URL urlObj = new URL(url);
            URL baseUrlObj = new URL(baseUrl);
            // Credentials are only attached to requests for the API on the same origin
            boolean isApiRequest = Intrinsics.areEqual(urlObj.getHost(), baseUrlObj.getHost())
                    && Intrinsics.areEqual(urlObj.getProtocol(), baseUrlObj.getProtocol())
                    && (Intrinsics.areEqual(urlObj.getPath(), "/api/v1") || StringsKt.startsWith(urlObj.getPath(), "/api/v1/", false));
            HttpURLConnection httpURLConnection = (HttpURLConnection) urlObj.openConnection();

            try {
                // These 3 s timeouts are shorter than the 8 s and 10 s that postEnvelope uses.
                httpURLConnection.setConnectTimeout(3000);
                httpURLConnection.setReadTimeout(3000);
                httpURLConnection.setInstanceFollowRedirects(true);
                if (isApiRequest) {
                    // A null or unknown accountId falls back to the first account in the map's
                    // insertion order. With no accounts at all, the method returns null.
                    Account account = accountId != null ? accounts.get(accountId.longValue()) : null;

                    if (account == null) {
                        account = CollectionsKt.firstOrNull(accounts.values());
                        if (account == null) {
                            return null;
                        }
                    }

                    String accessToken = getAccessToken(conversations, account);

                    String path = urlObj.getPath();

                    String query = urlObj.getQuery();
                    // The envelope describes a GET for the URL's path and its query with a leading
                    // "?", and it has no body. Only the envelope string is used, so the request id
                    // goes unused and the reply is not checked against it.
                    Pair encryptedEnvelope = encryptRequest(
                            "GET", path, query != null ? "?".concat(query) : null,
                            "Bearer " + accessToken, null
                    );

                    httpURLConnection.setRequestProperty(
                            "X-Talky-Request-Envelope", (String) encryptedEnvelope.getFirst()
                    );
                }
                // Unlike callApi, a 401 here is not retried and simply yields null.
                int responseCode = httpURLConnection.getResponseCode();

                if (200 <= responseCode && responseCode < 300) {
                    InputStream inputStream = httpURLConnection.getInputStream();

                    // readAllBytes returns null for bodies over 2 MiB, and that null is returned
                    // here.
                    return readAllBytes(inputStream);
                }
                return null;
            } finally {
                // The finally block disconnects on every path, including the early return when no
                // account exists.
                httpURLConnection.disconnect();
            }
        }

        return null;
    }

    /**
     * Tells the server the conversation has been read up to messageId. The response is ignored,
     * and failures surface as exceptions from callApi.
     */
    public static void markConversationRead(Context context, long accountId, long conversationId, long messageId) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        callApi(context, accountId, "/conversations/" + conversationId + "/read", new JSONObject().put("messageId", messageId));
    }

    /**
     * Builds one encrypted request envelope and returns it paired with its request id. A random
     * AES-256 key encrypts the JSON payload with GCM, and the embedded RSA public key wraps that
     * AES key with OAEP. The result is five base64url segments joined by dots. The payload carries
     * the device's response key, so the reply can be encrypted back to this device.
     */
    public static Pair encryptRequest(String method, String path, String query, String authorization, JSONObject body) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        Pair deviceKeyInfo = getDeviceKeyInfo();

        // A new random id for each request. decryptResponse requires the reply to echo it, in both
        // the header and the payload.
        String requestId = UUID.randomUUID().toString();

        Object responseKey = deviceKeyInfo.getFirst();
        Object responseKeyId = deviceKeyInfo.getSecond();

        JSONObject payload = new JSONObject();
        payload.put("v", 1);
        payload.put("rid", requestId);
        // The issue time is in whole seconds, matching the seconds that decryptResponse compares
        // against.
        payload.put("iat", System.currentTimeMillis() / 1000L);

        // Locale.ROOT keeps the uppercase conversion independent of the device's default locale.
        String upperMethod = method.toUpperCase(Locale.ROOT);

        payload.put("method", upperMethod);

        payload.put("path", path);

        // JSONObject.NULL keeps the key present with a JSON null, whereas putting a Java null
        // would remove the key.
        payload.put("query", query != null ? query : JSONObject.NULL);
        payload.put("authorization", authorization != null ? authorization : JSONObject.NULL);

        payload.put("responseKey", responseKey);
        payload.put("responseKeyId", responseKeyId);

        // A content type is sent only when there is a body.
        payload.put("contentType", body != null ? "application/json; charset=utf-8" : JSONObject.NULL);

        payload.put("body", body != null ? body : JSONObject.NULL);

        // The request typ differs from the "talky-response+jwe" value that decryptResponse
        // requires on replies.
        JSONObject header = new JSONObject()
                .put("alg", "RSA-OAEP")
                .put("enc", "A256GCM")
                .put("typ", "talky-request+jwe")
                .put("kid", "1C1FC14AA5719B272793DF2A2CB194E04760DA03BF21A9619179EFDAB0D7FFDD");

        String payloadJson = payload.toString();

        String headerJson = header.toString();

        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        // The recipient's RSA public key is in X.509 SubjectPublicKeyInfo form and is decoded with
        // the same base64url flags as the envelope segments.
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(
                decodeBase64("MIIBojANBgkqhkiG9w0BAQEFAAOCAY8AMIIBigKCAYEAvQO4qfX951QzZ68qrv3yGULX6FMLQ7DIyFryB_CG-BOXs5h30nZxJ6cstjXTPwxhzVfCgPwkd62Mcu0PtMC8HmuCFUOtYYsOUPr_GMbsICgPTr6NtslJxG2yiDH2npaT9kh-GQ9A1gUzMsgRnLrkt0WW-afQjpXg0I0PPykLoyW_TsyAHaO8z4SuBdRmEOW8724SjR66L6ZNdaqhZVhtI43mC23vIPGKNO2N9ub-SZ4PZ7Z7uBN_6krtVSFqONrqZwBMZsxaDuBqGubokc1q46J57vLuWEv_EJMNSvq4nx9IZlLnmMRefowbck83PirkpxHu4PbX1YTvi3HfHJzBguFVb97I4sWHIxlBOTF8Ld0-K5Ny0crQbsoz_sqDGsKkhT1EEOk_GyMvyaZmpO1LOLuB0D81oVIgJpWbTa1iFxTuyG68p72MQvTZ8ChVBsCOYFyzXdMW9q6Mn4omicXEsTPEsJqTwcgrevDueWmYhBczhSfQSTF0MyChNzwWBNsbAgMBAAE"));

        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);

        // A fresh 32-byte key is made for each request. The finally block below zeroes it.
        byte[] aesKey = new byte[32];
        random.nextBytes(aesKey);

        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
            // Giving the parameters explicitly fixes both the OAEP digest and the MGF1 digest at
            // SHA-1, the same pair that decryptResponse uses.
            OAEPParameterSpec oaepParams = new OAEPParameterSpec("SHA-1",
                    "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);

            cipher.init(Cipher.ENCRYPT_MODE, publicKey, oaepParams);
            byte[] encryptedKey = cipher.doFinal(aesKey);

            // A 12-byte IV, the only length decryptResponse accepts, made new for each request.
            byte[] iv = new byte[12];
            random.nextBytes(iv);

            byte[] headerBytes = headerJson.getBytes(StandardCharsets.UTF_8);

            String headerValue = encodeBase64(headerBytes);

            Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");

            GCMParameterSpec gcmParams = new GCMParameterSpec(128, iv);
            cipher2.init(Cipher.ENCRYPT_MODE, secretKey, gcmParams);

            // The authenticated data is the base64url header text rather than the raw JSON.
            // Changing segment 0 therefore breaks the tag, and decryptResponse authenticates
            // segment 0 the same way.
            byte[] headerAuth = headerValue.getBytes(StandardCharsets.US_ASCII);

            cipher2.updateAAD(headerAuth);

            byte[] payloadBytes = payloadJson.getBytes(StandardCharsets.UTF_8);

            // GCM output is ciphertext followed by the 16-byte authentication tag
            byte[] encryptedPayload = cipher2.doFinal(payloadBytes);

            // Example: a 100-byte payload gives 116 bytes of output, split into ciphertext bytes 0
            // to 100 and tag bytes 100 to 116.
            byte[] ciphertext = ArraysKt.copyOfRange(encryptedPayload, 0, encryptedPayload.length - 16);
            byte[] authTag = ArraysKt.copyOfRange(encryptedPayload, encryptedPayload.length - 16, encryptedPayload.length);

            // JWE compact serialization: header.encryptedKey.iv.ciphertext.tag
            return new Pair(CollectionUtils.joinToString(CollectionsKt.listOf(new String[]{
                    headerValue, encodeBase64(encryptedKey),
                    encodeBase64(iv), encodeBase64(ciphertext), encodeBase64(authTag)
            }), ".", null, null, null, 62), requestId);
        } finally {
            // The key is zeroed whether encryption succeeds or throws.
            Arrays.fill(aesKey, 0, 32, (byte) 0);
        }
    }

    /**
     * Reads a stream fully in 8 KiB chunks and closes it on every path. It returns null once the
     * body exceeds 2 MiB.
     */
    public static byte[] readAllBytes(InputStream stream) throws IOException {
        byte[] result;

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[8192];

            // result is set only on reaching end of stream, so breaking out on size leaves it
            // null. Example: 256 full chunks total exactly 2,097,152 bytes and reading continues,
            // but a 257th chunk gives 2,105,344 and the result is null.
            result = null;
            while (true) {
                int bytesRead = stream.read(buffer);
                if (bytesRead < 0) {
                    result = outputStream.toByteArray();
                    break;
                }
                outputStream.write(buffer, 0, bytesRead);

                // Give up on bodies larger than 2 MiB
                if (outputStream.size() > 2097152) {
                    break;
                }
            }
        } catch (Throwable e) {
            // closeFinally closes the stream while keeping the original exception as the one
            // thrown.
            CloseableKt.closeFinally(stream, e);
            throw e;
        }
        // The normal path, including the over-limit case, closes the stream here.
        stream.close();
        return result;
    }

    /**
     * Exchanges the account's refresh token for a new access token through an encrypted POST with
     * no authorization. It caches the token under the account id and throws ApiException on any
     * failure.
     */
    public static String refreshAccessToken(ConversationStore conversations, Account account) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        String deviceId = conversations.deviceId;
        if (deviceId == null) {
            throw new ApiException("Device id unavailable");
        }

        // The body is non-null, so postEnvelope sends the envelope as the request body rather than
        // as a header.
        JSONObject request = new JSONObject().put("refreshToken", account.refreshToken).put("deviceId", deviceId);

        Pair resultPair = postEnvelope(conversations.baseUrl, "/api/v1/auth/refresh", request, null);

        Object status = resultPair.getFirst();
        Object responseBody = resultPair.getSecond();
        JSONObject response = responseBody instanceof JSONObject ? (JSONObject) responseBody : null;

        // optString gives "" for a missing key, so a reply without a token ends up in the
        // empty-token failure below.
        String accessToken = (response != null ? response.optString("accessToken") : null);
        if (accessToken == null) {
            accessToken = "";
        }

        Number number = (Number) status;
        int statusCode = number.intValue();

        // Examples: status 200 with no accessToken fails, and a 401 fails whatever its body holds.
        if (200 > statusCode || statusCode >= 300 || accessToken.length() == 0) {
            throw new ApiException("Refresh failed");
        }

        // Cache the new token for ten minutes
        Long cacheKey = account.id;
        // The entry lasts 600,000 ms. With the 60 s margin in getAccessToken, it is reused for
        // about nine minutes.
        Long expiresAt = System.currentTimeMillis() + 600000L;
        Pair cacheEntry = new Pair(accessToken, expiresAt);

        accessTokenCache.put(cacheKey, cacheEntry);
        return accessToken;
    }

    /**
     * Posts one encrypted envelope and returns a pair of the HTTP status and the decrypted body.
     * The body is null when the reply is empty or lacks the payload-protection marker.
     */
    public static Pair postEnvelope(String baseUrl, String path, JSONObject body, String authorization) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        Pair encryptResult = encryptRequest("POST", path, null, authorization, body);

        String envelope = (String) encryptResult.getFirst();

        String requestId = (String) encryptResult.getSecond();
        StringBuilder joinUrl = new StringBuilder();
        // Trailing slashes on the base URL are trimmed, so the path, which starts with "/", joins
        // without doubling the slash.
        joinUrl.append(StringsKt.trimEnd(baseUrl, '/'));
        joinUrl.append(path);

        HttpURLConnection connection = (HttpURLConnection) new URL(joinUrl.toString()).openConnection();

        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(10000);
            // The client asks for a JOSE-formatted reply, and decryptResponse parses that format.
            connection.setRequestProperty("Accept", "application/jose");
            // Without a body the envelope travels in a header, otherwise it is the request body
            if (body == null) {
                connection.setRequestProperty("X-Talky-Request-Envelope", envelope);
            } else {
                byte[] envelopeBytes = envelope.getBytes(StandardCharsets.UTF_8);

                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/jose");
                // The envelope contains only base64url characters and dots, so its UTF-8 byte
                // count equals its length, and that count fixes the streamed Content-Length.
                connection.setFixedLengthStreamingMode(envelopeBytes.length);

                OutputStream output = connection.getOutputStream();
                try {
                    output.write(envelopeBytes);
                } catch (Throwable e) {
                    // The stream is closed while the write exception is kept and rethrown.
                    CloseableKt.closeFinally(output, e);
                    throw e;
                }
                output.close();
            }

            int responseCode = connection.getResponseCode();
            // Error replies are read from the error stream, which can be null. Then the body stays
            // empty and the status is still returned.
            InputStream inputStream = responseCode >= 400
                    ? connection.getErrorStream()
                    : connection.getInputStream();

            byte[] responseBytes = inputStream != null ? readAllBytes(inputStream) : null;

            if (responseBytes == null) {
                responseBytes = new byte[0];
            }

            // A reply is decrypted only when the protection header equals "jwe-v1". Otherwise the
            // status comes back with a null body, which callApi returns as-is on a 2xx.
            if (!Intrinsics.areEqual(connection.getHeaderField("X-Talky-Payload-Protection"), "jwe-v1")) {
                return new Pair(responseCode, null);
            }

            String responseText = new String(responseBytes, StandardCharsets.UTF_8);
            if (responseText.length() == 0) {
                return new Pair(responseCode, null);
            }
            // Passing the request id ties the reply to this exact request.
            Object decrypted = decryptResponse(responseCode, responseText, requestId);

            return new Pair(responseCode, decrypted);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Posts a text message and returns the id the server assigned, or null when the reply has no
     * positive id.
     */
    public static Long sendMessage(Context context, long accountId, long conversationId, String content) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        JSONObject message = new JSONObject();
        byte[] randomBytes = new byte[4];

        // Milliseconds times 1000, so 1234 ms becomes 1234000. The last three digits are always
        // zero.
        long timestampMicros = System.currentTimeMillis() * 1000;

        random.nextBytes(randomBytes);

        // The client message id combines the timestamp with 4 random bytes formatted by
        // ByteArrayFormatter. The attachment and mention lists are empty, and the reply target is
        // JSON null.
        message.put("clientMessageId", "mobile-" + timestampMicros + "-" + ByteArrayFormatter.joinToString(randomBytes, "", new Alphabet(24), 30)).put("type", "text").put("content", content).put("attachmentIds", new JSONArray()).put("replyToMessageId", JSONObject.NULL).put("mentionedUserIds", new JSONArray()).put("clientTime", System.currentTimeMillis());

        Object result = callApi(context, accountId, "/conversations/" + conversationId + "/messages", message);

        JSONObject response = result instanceof JSONObject
                ? (JSONObject) result
                : null;

        if (response != null) {
            // optLong gives 0 for a missing or non-numeric id, and 0 leads to null.
            long messageId = response.optLong("id");
            if (messageId > 0L) {
                return messageId;
            }
        }

        return null;
    }

    /**
     * Opens a five-segment response envelope with the device private key and checks that it
     * answers this request. It returns the payload's body value, or null. Header and payload
     * mismatches throw ApiException, and a bad tag throws from the cipher.
     */
    public static Object decryptResponse(int statusCode, String rawBody, String requestId) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, CertificateException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException, ApiException {
        // Examples: "a.b.c" gives three segments and is refused, and "a..b.c.d" gives five but one
        // of them is empty.
        List segments = StringsKt.split(StringsKt.trim(rawBody).toString(), new char[]{'.'}, false, 0);

        if (segments.size() != 5) {
            Requirements.fail("Failed requirement.");
            return null;
        }

        if (!segments.isEmpty()) {
            Iterator iterator = segments.iterator();
            while (iterator.hasNext()) {
                String segment = (String) iterator.next();

                if (segment.length() <= 0) {
                    Requirements.fail("Failed requirement.");
                    return null;
                }
            }
        }

        // The content key was wrapped with the public key that encryptRequest sent as responseKey,
        // so only this keystore entry can unwrap it.
        KeyStore.PrivateKeyEntry deviceKeyEntry = loadDeviceKeyEntry();

        PrivateKey privateKey = deviceKeyEntry.getPrivateKey();

        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        OAEPParameterSpec oaepParams = new OAEPParameterSpec("SHA-1", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);

        // The OAEP parameters mirror encryptRequest.
        cipher.init(Cipher.DECRYPT_MODE, privateKey, oaepParams);

        byte[] encryptedKey = decodeBase64((String) segments.get(1));

        // Unwrapping happens before the try block, so if it throws there is no key to zero yet.
        byte[] aesKey = cipher.doFinal(encryptedKey);

        String headerJson;
        String plainBody;
        try {
            // Only a 32-byte key, that is AES-256, is accepted.
            if (aesKey.length != 32) {
                throw new IllegalArgumentException("Failed requirement.");
            }

            byte[] iv = decodeBase64((String) segments.get(2));

            byte[] ciphertext = decodeBase64((String) segments.get(3));

            byte[] authTag = decodeBase64((String) segments.get(4));

            // The IV and tag lengths must match those encryptRequest produces, 12 and 16 bytes.
            if (iv.length != 12) {
                throw new IllegalArgumentException("Failed requirement.");
            }

            if (authTag.length != 16) {
                throw new IllegalArgumentException("Failed requirement.");
            }

            Cipher cipher2 = Cipher.getInstance("AES/GCM/NoPadding");
            SecretKeySpec secretKey = new SecretKeySpec(aesKey, "AES");

            GCMParameterSpec gcmParams = new GCMParameterSpec(128, iv);

            cipher2.init(Cipher.DECRYPT_MODE, secretKey, gcmParams);

            String encodedHeader = (String) segments.get(0);
            byte[] headerAad = encodedHeader.getBytes(StandardCharsets.US_ASCII);

            cipher2.updateAAD(headerAad);

            // The cipher expects the tag appended to the ciphertext, the reverse of the split in
            // encryptRequest.
            byte[] encryptedCombined = ArraysKt.plus(ciphertext, authTag);

            // doFinal checks the tag over the ciphertext and the header text. A mismatch throws
            // AEADBadTagException, a kind of BadPaddingException, and nothing is returned.
            byte[] plainPayload = cipher2.doFinal(encryptedCombined);

            plainBody = new String(plainPayload, StandardCharsets.UTF_8);

            // The header JSON is read only after decryption has authenticated it.
            headerJson = new String(decodeBase64((String) segments.get(0)), StandardCharsets.UTF_8);
        } finally {
            // The key is zeroed whether decryption succeeds or throws.
            Arrays.fill(aesKey, 0, aesKey.length, (byte) 0);
        }

        JSONObject header = new JSONObject(headerJson);
        // Reloads the keystore key and recomputes its thumbprint for the kid comparison.
        String keyId = (String) getDeviceKeyInfo().getSecond();

        // All five header fields must match. A wrong typ, kid or rid rejects the reply even when
        // it decrypted correctly.
        if (Intrinsics.areEqual(header.optString("alg"), "RSA-OAEP")
                && Intrinsics.areEqual(header.optString("enc"), "A256GCM")
                && Intrinsics.areEqual(header.optString("typ"), "talky-response+jwe")
                && Intrinsics.areEqual(header.optString("kid"), keyId)
                && Intrinsics.areEqual(header.optString("rid"), requestId)) {

            JSONObject data = new JSONObject(plainBody);

            // A missing iat reads as 0, which fails the freshness check below.
            long responseTime = data.optLong("iat", 0L);
            long currentTime = System.currentTimeMillis() / 1000L;

            if (data.optInt("v") != 1 || !Intrinsics.areEqual(data.optString("rid"), requestId)) {
                throw new ApiException("Response rejected");
            }
            // Reject stale responses and responses whose inner status differs from the HTTP status
            if (Math.abs(currentTime - responseTime) > 300L || data.optInt("status") != statusCode) {
                // Example: at 1000 s, an iat of 1301 is 301 s off and rejected, while an iat of
                // 700 is exactly 300 s off and accepted.
                throw new ApiException("Response rejected");
            }

            // A missing bodyEncoding counts as "json". Any other non-empty value returns null, and
            // an empty value is handled like "json".
            String bodyEncoding = data.optString("bodyEncoding", "json");

            if (!Intrinsics.areEqual(bodyEncoding, "json")) {
                if (bodyEncoding.length() > 0) {
                    return null;
                }
            }

            // A body of JSON null returns null. Otherwise the value is returned as parsed, whether
            // object, array, string or number.
            if (!data.isNull("body")) {
                return data.get("body");
            }
            return null;

        } else {
            // Thrown when any header field differs, before the payload is parsed.
            throw new ApiException("Response header rejected");
        }
    }
}
