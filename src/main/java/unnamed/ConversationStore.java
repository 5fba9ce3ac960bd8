/*
 * The stored notification credentials (NotificationBridgeStore.loadCredentials): the API base URL,
 * the device id and the accounts by user id, in stored order.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class ConversationStore {
    public final String baseUrl;
    public final String deviceId;
    public final LinkedHashMap<Long, Account> accounts;

    public ConversationStore(String baseUrl, String deviceId, LinkedHashMap<Long, Account> accounts) {
        this.baseUrl = baseUrl;
        this.deviceId = deviceId;
        this.accounts = accounts;
    }
}
