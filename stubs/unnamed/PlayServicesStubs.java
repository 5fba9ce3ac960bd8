/* Compile-only stand-in for Google Play services base types. */
package unnamed;

class ConnectionResult {
    int errorCode;
    Object resolution;
}
