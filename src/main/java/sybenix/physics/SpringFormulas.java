/*
 * Static helpers: computeFrequency returns d2·√d/2.2, and computeDampedFrequency returns
 * √(d−d2²)/2π/2.5.
 */
package sybenix.physics;

public class SpringFormulas {
    public static double computeFrequency(double d, double d2) {
        return d2 * Math.sqrt(d) / 2.2d;
    }

    public static double computeDampedFrequency(double d, double d2) {
        double d4 = d2 * d2;
        // When d does not exceed d2², the result is 0. Example: d=100 and d2=6 give 8/2π/2.5,
        // about 0.51.
        if (d > d4) {
            return (Math.sqrt(d - d4) / 6.283185307179586d) / 2.5d;
        }
        return 0.0d;
    }
}
