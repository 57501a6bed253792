/*
 * Two static helpers: computeDamping returns 2·d·√d2, and passThrough returns its argument
 * unchanged.
 */
package sybenix.physics;

public class DampingFormulas {
    public static double computeDamping(double d, double d2) {
        return (d * 2.0d) * Math.sqrt(d2);
    }

    public static double passThrough(double d) {
        return d;
    }
}
