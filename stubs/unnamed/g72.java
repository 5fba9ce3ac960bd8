/* Stands in for Flutter's MethodCall: the method name (a) and its arguments (b). */
package unnamed;

import java.util.Map;

public final class g72 {
    public final String a;
    public final Object b;

    public g72(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    /** argument(key): the value under key of map arguments, null without arguments. */
    public Object a(String key) {
        if (b == null) return null;
        if (b instanceof Map) return ((Map<?, ?>) b).get(key);
        throw new ClassCastException("arguments are not a map");
    }
}
