package io.flutter.plugin.common;

import java.util.Map;

/**
 * Stand-in for the Flutter embedding's method call: a name and its arguments (a map of them).
 */
public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The argument of this name, cast to what the caller takes (unchecked); null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
