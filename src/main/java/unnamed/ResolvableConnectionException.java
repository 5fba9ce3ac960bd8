/*
 * Wraps a connection result in a checked exception; the constructor rejects any result that has a
 * zero error code or no resolution.
 */
package unnamed;

public final class ResolvableConnectionException extends Exception {
    public final ConnectionResult connectionResult;

    public ResolvableConnectionException(ConnectionResult connectionResult) {
        ArgumentChecks.require(
                "ResolvableConnectionException can only be created with a connection result containing a resolution.",
                (connectionResult.errorCode != 0) && (connectionResult.resolution != null)
        );

        this.connectionResult = connectionResult;
    }
}
