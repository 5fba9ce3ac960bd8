/*
 * Stands in for OkHttpClient.Builder's settings as PushClient sets them (timeouts in milliseconds).
 */
package unnamed;

public final class ConnectionConfigBuilder {
    public int connectTimeout;
    public int readTimeout;
    public int writeTimeout;
    public int pingInterval;
    public boolean retryEnabled;
}
