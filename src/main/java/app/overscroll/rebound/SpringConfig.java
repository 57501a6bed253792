/*
 * Holds tuning numbers as mutable static fields and has no logic of its own. The float fields are
 * public and the int, long and remaining float fields are package-private, so code in this package
 * can change any of them at run time.
 */
package app.overscroll.rebound;

public class SpringConfig {
    static int duration = 2300;
    public static float stiffness = 230.0f;
    public static float damping = 27.0f;
    public static float mass = 1.0f;
    public static float tension = 145.0f;
    public static float velocityFactor = 2.0f;
    public static float threshold = 20.0f;
    public static float friction = 20.0f;
    static int maxTimeout = 180000;
    static int timeout = 12000;
    static long delay = 700;
    static float scale = 1.5f;
    static float ratio = 2.0f;
}
