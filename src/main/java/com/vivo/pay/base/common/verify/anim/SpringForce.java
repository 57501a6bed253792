/*
 * Solves a unit-mass damped spring in closed form, moving one MassState value and velocity toward
 * finalPosition. The stiffness and damping setters clear configured, and computeState recomputes
 * the roots or damped frequency lazily through initialize before applying the over-, critically-
 * or under-damped formula. setFinalPosition (or reset) must come before the first step.
 * advanceAnimation feeds the stored state back in, so each call advances by the given
 * milliseconds. isAtPosition and isAtEquilibrium test the result against a fractional distance or
 * fixed thresholds.
 */
package com.vivo.pay.base.common.verify.anim;

import vivo.util.VLog;

public final class SpringForce {
    /**
     * This is the square root of stiffness for unit mass. The default is stiffness 1500, about
     * 38.73 rad/s.
     */
    double naturalFrequency = Math.sqrt(1500);
    private final MassState state = new MassState();
    private float mDisplacement = 0f;
    private float mEquilibriumFraction = 1f;
    private float mEquilibriumDistance = 0f;

    private double root1;
    private double root2;
    private double dampedFrequency;
    double dampingRatio = 0.5;
    /**
     * Cleared by any stiffness or damping change; initialize recomputes the constants once and
     * sets it again.
     */
    private boolean configured = false;
    private double valueThreshold = 5.0;
    private double velocityThreshold = 5.0;
    /**
     * MAX_VALUE marks an unset target, which makes initialize throw.
     */
    private double finalPosition = Double.MAX_VALUE;

    /**
     * velocityFactor scales velocity once; multiVelocityApplied records that this one-time scaling
     * has been used.
     */
    private float velocityFactor = 1f;
    private boolean multiVelocityApplied = false;

    public static class MassState{
        public float value = 0f;
        public float velocity = 0f;
    }

    public SpringForce() {
        VLog.d("SpringForce","new SpringForce");
    }


    /**
     * With the defaults (ratio 0.5, frequency ≈ 38.73), only dampedFrequency is set: 38.73 ×
     * sqrt(0.75) ≈ 33.54. A ratio of exactly 1 computes nothing here, because the critical formula
     * needs only naturalFrequency.
     */
    private void initialize() {
        if (configured) {
            return;
        }
        if (finalPosition == Double.MAX_VALUE) {
            throw new IllegalStateException("Error: Final position of the spring must be"
                    + " set before the animation starts");
        }
        if (dampingRatio > 1) {
            // Over damping
            root1 = -dampingRatio * naturalFrequency
                    + naturalFrequency * Math.sqrt(dampingRatio * dampingRatio - 1);
            root2 = -dampingRatio * naturalFrequency
                    - naturalFrequency * Math.sqrt(dampingRatio * dampingRatio - 1);
        } else if (dampingRatio >= 0 && dampingRatio < 1) {
            // Underdamping
            dampedFrequency = naturalFrequency * Math.sqrt(1.0 - dampingRatio * dampingRatio);
        }
        configured = true;
    }

    public SpringForce setDampingRatio(float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        configured = false;
        return this;
    }

    /**
     * frameTime is the time in ms since the state last changed, not a timestamp, because the
     * current state is the starting point.
     */
    public void advanceAnimation(long frameTime) {
        computeState(state.value, state.velocity, frameTime);
    }

    public float getValue() {
        return state.value;
    }

    public float getFinalPosition() {
        return (float) finalPosition;
    }

    /**
     * True when the value is within mEquilibriumDistance of the target. With the default fraction
     * of 1 that distance is 0, so only an exact hit counts.
     */
    public boolean isAtPosition() {
        VLog.d("SpringForce","delta="+Math.abs(state.value - getFinalPosition())
                +" , mEquilibriumDistance="+mEquilibriumDistance);
        return Math.abs(state.value - getFinalPosition()) <= mEquilibriumDistance;
    }

    public boolean isAtEquilibrium() {
        VLog.d("SpringForce","mMassState.mValue="+state.value+" , FinalPosition="+getFinalPosition());
        // Both strict conditions must hold: with the defaults, |velocity| < 5 and |value − target|
        // < 5.
        if (Math.abs(state.velocity) < this.velocityThreshold
                && Math.abs(state.value - getFinalPosition()) < this.valueThreshold) {
            VLog.d("SpringForce","is at equilibrium");
            return true;
        }
        VLog.d("SpringForce","unequilibrium");
        return false;
    }

    /**
     * Makes the current value the new target, stops motion and re-arms the velocity factor. The
     * roots stay valid because they do not depend on the target.
     */
    public void reset() {
        finalPosition = state.value;
        state.velocity = 0f;

        multiVelocityApplied = false;

        mDisplacement = 0;
        mEquilibriumDistance = 0;
    }

    public void setValue(float value) {
        state.value = value;
    }

    public void setEquilibriumFraction(float equilibriumFraction) {
        mEquilibriumFraction = equilibriumFraction;
        // Example: displacement 200 with fraction 0.9 gives an equilibrium distance of 20.
        mEquilibriumDistance = mDisplacement * (1 - mEquilibriumFraction);
    }

    /**
     * The displacement is measured from the value at call time, so setValue must come first.
     * Example: value 0 and target 200 give 200.
     */
    public SpringForce setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        // mDisplacement for absolute fraction mode.
        mDisplacement = Math.abs(finalPosition - state.value);
        setEquilibriumFraction(mEquilibriumFraction);
        return this;
    }

    public SpringForce setStiffness(float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        this.naturalFrequency = Math.sqrt(stiffness);
        configured = false;
        return this;
    }

    /**
     * Works relative to finalPosition, so ndisplacement is the offset from the target. At
     * frameTime 0 every branch returns that offset with lastVelocity, leaving the state unchanged.
     * Results go into the shared state, and that same object is returned.
     */
    public SpringForce.MassState computeState(double lastDisplacement, double lastVelocity, long frameTime) {
        initialize();
        double timeElapsedSeconds = frameTime / 1000.0;
        double ndisplacement = lastDisplacement - finalPosition;
        double velocity = 0;
        double displacement = 0;
        if (dampingRatio > 1) {
            // coeffA and coeffB satisfy displacement(0) = ndisplacement and velocity(0) =
            // lastVelocity for the two real roots from initialize.
            double coeffA = ndisplacement - (root2 * ndisplacement - lastVelocity) / (root2 - root1);
            double coeffB = (ndisplacement * root2 - lastVelocity) / (root2 - root1);
            displacement = coeffA * Math.pow(Math.E, root2 * timeElapsedSeconds)
                    + coeffB * Math.pow(Math.E, root1 * timeElapsedSeconds);
            velocity = coeffA * root2 * Math.pow(Math.E, root2 * timeElapsedSeconds)
                    + coeffB * root1 * Math.pow(Math.E, root1 * timeElapsedSeconds);
        } else if (dampingRatio == 1) { // Critical damping
            // Uses (A + Bt)e^(−ωt), where B = v0 + ωA, so that velocity(0) = −ωA + B = v0. The
            // velocity expression is its derivative.
            double coeffA = ndisplacement;
            double coeffB = lastVelocity + naturalFrequency * ndisplacement;
            displacement = (coeffA + coeffB * timeElapsedSeconds)
                    * Math.pow(Math.E, -naturalFrequency * timeElapsedSeconds);
            velocity = (coeffA + coeffB * timeElapsedSeconds)
                    * Math.pow(Math.E, -naturalFrequency * timeElapsedSeconds) * -naturalFrequency
                    + coeffB * Math.pow(Math.E, -naturalFrequency * timeElapsedSeconds);
        } else { // Underdamping
            double dampedSin = Math.sin(dampedFrequency * timeElapsedSeconds);
            double dampedCos = Math.cos(dampedFrequency * timeElapsedSeconds);
            // Damped sine wave formula:
            // Pe^(-alpha * t) * sin(bt) +  Qe^(-alpha * t) * cos(bt).
            // where alpha = frequency * dampingRatio and coefficients P, Q and b.
            double coeffA = ndisplacement;
            // Solving P, Q and b based on the conditions as follows:
            //      displacement(0) = coeffA,
            //      velocity(0) = lastVelocity,
            //      as well as the damped frequency formula:
            //      b = naturalFrequency * sqrt(1 - dampingRatio^2)
            double coeffB = 1 / dampedFrequency * (dampingRatio * naturalFrequency * ndisplacement + lastVelocity);
            displacement = Math.pow(Math.E, -dampingRatio * naturalFrequency * timeElapsedSeconds)
                    * (coeffA * dampedCos + coeffB * dampedSin);

            velocity = -naturalFrequency * displacement * dampingRatio
                    + Math.pow(Math.E, -dampingRatio * naturalFrequency * timeElapsedSeconds)
                    * (-dampedFrequency * coeffA * dampedSin
                    + coeffB * dampedFrequency * dampedCos);
        }

        state.value = (float) (displacement + finalPosition);
        VLog.d("SpringForce","mMultiVelocityFactor="+multiVelocityApplied);
        // The factor multiplies velocity only on the first computeState after setVelocityFactor or
        // reset; later calls store the raw velocity.
        state.velocity = multiVelocityApplied?(float) (velocity):(float) (velocity) * velocityFactor;
        if (!multiVelocityApplied) {
            VLog.d("SpringForce",velocity + " * " + velocityFactor
                    + " = mVelocity: " + state.velocity);
        } else {
            VLog.d("SpringForce","mVelocity: " + state.velocity);
        }
        multiVelocityApplied = true;
        return state;
    }

    public void setVelocityFactor(float velocityFactor) {
        // Stores the ratio to the previously stored factor rather than the argument itself.
        // Starting from 1, passing 2 stores 2, then passing 3 stores 1.5.
        this.velocityFactor = velocityFactor / this.velocityFactor;
        multiVelocityApplied = false;
        VLog.d("SpringForce","setVelocityFactor: "+this.velocityFactor);
    }

}
