/*
 * Stand-in for the Flutter engine's method-call handler (R8-named k_2), which no registry serves.
 */
package n1;

public interface k_2 {
    void j(m1.b_2 call, Y0.i_2 result);
}
