/*
 * Stand-in for the Flutter engine's method-call result (R8-named i_2), which no registry serves.
 * The engine would carry the answer back to Dart; here it keeps the one answer for the Dart side
 * (the example, a test) to read.
 */
package Y0;

public class i_2 {
    /** "success", "error" or "notImplemented"; null until answered. */
    public String kind;
    /** The success value, or the error code. */
    public Object value;
    public String message;

    /** Not implemented. */
    public void a() {
        kind = "notImplemented";
    }

    /** An error with its code, message and details. */
    public void b(String code, String message, Object details) {
        kind = "error";
        value = code;
        this.message = message;
    }

    /** Success with its value. */
    public void c(Object value) {
        kind = "success";
        this.value = value;
    }
}
