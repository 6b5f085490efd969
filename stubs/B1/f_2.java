/*
 * Stand-in for the Flutter engine's method channel (R8-named f_2), which no registry serves. It
 * stands for one named channel: the Dart side finds it by name in channels, as the engine's
 * messenger would, and hands its handler calls with call(); o() delivers a call to the Dart side,
 * which here is whoever drives the app, so it is kept in sent for it to read.
 */
package B1;

import Y0.i_2;
import m1.b_2;
import n1.k_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class f_2 {
    public static final Map<String, f_2> channels = new HashMap<>();

    public final List<b_2> sent = new ArrayList<>();
    public k_2 handler;

    public f_2(String name, k_2 handler) {
        this.handler = handler;
        channels.put(name, this);
    }

    /** A call from the Dart side; answers what the handler answered. */
    public i_2 call(String method, Object arguments) {
        i_2 result = new i_2();
        handler.j(new b_2(method, arguments), result);
        return result;
    }

    public void o(String method, Object arguments, i_2 callback) {
        sent.add(new b_2(method, arguments));
    }
}
