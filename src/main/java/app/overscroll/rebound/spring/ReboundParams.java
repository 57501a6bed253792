package app.overscroll.rebound.spring;

/**
 * Parameters of a spring: tension and friction (the spring constant and the damping of a unit
 * mass). {@link #mode} 0 means {@link #stiffness} and {@link #damping} apply as given (the
 * constructor sets them from tension and friction); any other mode derives the damping from
 * {@link #dampingRatio} and the tension.
 */
public class ReboundParams {
    public double tension;
    public double friction;
    public int mode;
    public double stiffness;
    public double damping;
    /**
     * Left 0 by the constructor; set it before choosing a nonzero mode.
     */
    public double dampingRatio;

    public ReboundParams(double tension, double friction) {
        this.tension = tension;
        this.friction = friction;
        // Mode stays 0, so stiffness and damping start equal to tension and friction, e.g. (40, 7)
        // gives stiffness 40 and damping 7.
        this.stiffness = tension;
        this.damping = friction;
    }
}
