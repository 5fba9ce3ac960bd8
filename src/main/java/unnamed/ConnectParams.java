/*
 * The saved self push settings that TalkyPushHelper.loadConfig reads: the server's base URL and
 * the decrypted token. Two values are equal when both fields are, so PushClient.connect can tell
 * whether the parameters changed.
 */
package unnamed;

import java.util.Objects;

public final class ConnectParams {
    public final String baseUrl;
    public final String token;

    public ConnectParams(String baseUrl, String token) {
        this.baseUrl = baseUrl;
        this.token = token;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConnectParams)) return false;
        ConnectParams params = (ConnectParams) other;
        return baseUrl.equals(params.baseUrl) && token.equals(params.token);
    }

    @Override
    public int hashCode() {
        return Objects.hash(baseUrl, token);
    }
}
