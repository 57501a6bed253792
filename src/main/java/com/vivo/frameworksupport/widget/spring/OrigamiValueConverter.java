/*
 * Linear maps to spring tension and friction; input 0 stays 0, and friction 10 gives 25 + 2 × 3 =
 * 31.
 */
package com.vivo.frameworksupport.widget.spring;

public class OrigamiValueConverter {
    public static double tensionFromOrigamiValue(double oValue) {
        return oValue == 0.0d ? 0.0d : (3.62d * (oValue - 30.0d)) + 194.0d;
    }

    public static double frictionFromOrigamiValue(double oValue) {
        return oValue == 0.0d ? 0.0d : 25.0d + ((oValue - 8.0d) * 3.0d);
    }
}
