/*
 * Stands in for OkHttp's Request.Builder (the int is the obfuscated class's kind); url and header
 * throw IllegalArgumentException for values OkHttp refuses.
 */
package unnamed;

public final class RequestBuilder {
    public final int kind;
    public final okhttp3.Request.Builder builder = new okhttp3.Request.Builder();

    public RequestBuilder(int kind) {
        this.kind = kind;
    }

    public void url(String url) {
        builder.url(url);
    }

    public void header(String name, String value) {
        builder.header(name, value);
    }

    public Request build() {
        return new Request(builder.build());
    }
}
