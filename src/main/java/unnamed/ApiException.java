/*
 * The failure EncryptedApiClient reports for an API call that did not succeed: not signed in, no
 * account or device key, a refused refresh, an HTTP error status or a rejected response.
 */
package unnamed;

public final class ApiException extends Exception {
    public ApiException(String message) {
        super(message);
    }
}
