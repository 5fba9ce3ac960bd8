/*
 * Stands in for OkHttp's Request: holds the real one.
 */
package unnamed;

public final class Request {
    public final okhttp3.Request request;

    public Request(okhttp3.Request request) {
        this.request = request;
    }
}
