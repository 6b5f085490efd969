/*
 * Stand-in for the Flutter engine's method call (R8-named b_2), which no registry serves: the
 * method name in field g, and its arguments, read by key with g(key) when they are a map.
 */
package m1;

import java.util.Map;

public class b_2 {
    public final String g;
    public final Object arguments;

    public b_2(String method, Object arguments) {
        this.g = method;
        this.arguments = arguments;
    }

    public Object g(String key) {
        return arguments == null ? null : ((Map<?, ?>) arguments).get(key);
    }
}
