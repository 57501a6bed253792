/*
 * Holds a spring's tension and friction in solver units. fromTensionAndFriction passes its inputs
 * through OrigamiValueConverter first, while the constructor stores them unchanged.
 */
package com.vivo.frameworksupport.widget.spring;

public class SpringConfig {
    public static SpringConfig DEFAULT = fromTensionAndFriction(40.0d, 7.0d);
    public double friction;
    public double tension;

    public SpringConfig(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
    }

    public static SpringConfig fromTensionAndFriction(double tension, double friction) {
        return new SpringConfig(OrigamiValueConverter.tensionFromOrigamiValue(tension), OrigamiValueConverter.frictionFromOrigamiValue(friction));
    }
}
