/*
 * Keeps the latest Firebase Cloud Messaging registration token; TalkyMessagingService creates the
 * instance on first use.
 */
package unnamed;

public final class TokenRegistry {
    public static TokenRegistry instance;

    public volatile String token;

    public void registerToken(String token) {
        this.token = token;
    }
}
