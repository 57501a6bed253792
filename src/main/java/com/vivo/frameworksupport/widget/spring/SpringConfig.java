package com.vivo.frameworksupport.widget.spring;

public class SpringConfig {
    /**
     * Tension 40 and friction 7 are Origami values, converted by OrigamiValueConverter.
     */
    public static SpringConfig DEFAULT = fromTensionAndFriction(40.0d, 7.0d);
    public double friction;
    public double tension;

    /**
     * Takes tension, then friction, already in solver units with no conversion.
     */
    public SpringConfig(double d, double d2) {
        this.tension = d;
        this.friction = d2;
    }

    public static SpringConfig fromTensionAndFriction(double d, double d2) {
        return new SpringConfig(OrigamiValueConverter.tensionFromOrigamiValue(d), OrigamiValueConverter.frictionFromOrigamiValue(d2));
    }
}
