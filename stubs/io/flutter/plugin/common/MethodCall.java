/* Stands in for Flutter's MethodCall: the method name (method) and its arguments (arguments). */
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** argument(key): the value under key of map arguments, null without arguments. */
    public Object argument(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return ((Map<?, ?>) arguments).get(key);
        throw new ClassCastException("arguments are not a map");
    }
}
