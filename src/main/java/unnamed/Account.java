/*
 * One stored account of ConversationStore: its user id, tokens, and whether it is privacy-protected
 * (no content actions on its notifications).
 */
package unnamed;

public final class Account {
    public final long id;
    public final String refreshToken;
    public final String accessToken;
    public final long accessTokenExpiry;
    public final boolean privacyProtected;
    public final String nickname;

    public Account(long id, String refreshToken, String accessToken, long accessTokenExpiry, boolean privacyProtected, String nickname) {
        this.id = id;
        this.refreshToken = refreshToken;
        this.accessToken = accessToken;
        this.accessTokenExpiry = accessTokenExpiry;
        this.privacyProtected = privacyProtected;
        this.nickname = nickname;
    }
}
