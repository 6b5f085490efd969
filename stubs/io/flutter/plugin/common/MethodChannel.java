/*
 * Stand-in for the Flutter engine's method channel, which no registry serves. It stands for one
 * named channel: the Dart side finds it by name in channels, as the engine's messenger would, and
 * hands its handler calls with call(); invokeMethod() delivers a call to the Dart side, which here is
 * whoever drives the app, so it is kept in sent for it to read.
 */
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MethodChannel {
    public static final Map<String, MethodChannel> channels = new HashMap<>();

    public final List<MethodCall> sent = new ArrayList<>();
    public MethodCallHandler handler;

    public MethodChannel(String name, MethodCallHandler handler) {
        this.handler = handler;
        channels.put(name, this);
    }

    /** A call from the Dart side; answers what the handler answered. */
    public Result call(String method, Object arguments) {
        Result result = new Result();
        handler.onMethodCall(new MethodCall(method, arguments), result);
        return result;
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        sent.add(new MethodCall(method, arguments));
    }

    /** Answers the calls that arrive on a channel. */
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    /**
     * A call's result. The engine would carry the answer back to Dart; here it keeps the one answer
     * for the Dart side (the example, a test) to read.
     */
    public static class Result {
        /** "success", "error" or "notImplemented"; null until answered. */
        public String kind;
        /** The success value, or the error code. */
        public Object value;
        public String message;

        public void notImplemented() {
            kind = "notImplemented";
        }

        public void error(String code, String message, Object details) {
            kind = "error";
            value = code;
            this.message = message;
        }

        public void success(Object value) {
            kind = "success";
            this.value = value;
        }
    }
}
