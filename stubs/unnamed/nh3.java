/*
 * Stands in for Flutter's StandardMethodCodec (t is its instance): the engine stand-in passes
 * values in process, so the codec only names itself. Also the compile-only Flutter types that
 * TalkyPushHelper's deferred-component constructor touches (no job runs it): yb5 (its method
 * call handler) and d11 (the engine's injector).
 */
package unnamed;

public final class nh3 {
    public static final nh3 t = new nh3();
}

final class yb5 implements nb2.Handler {
    final int kind;
    final Object owner;

    yb5(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onMethodCall(g72 call, nb2.Result result) {
        throw new UnsupportedOperationException("compile-only");
    }
}

final class d11 {
    static void I() {
        throw new UnsupportedOperationException("compile-only");
    }
}
