/*
 * Simulates one damped spring moving a value toward endValue, using fourth-order Runge-Kutta in
 * fixed one-millisecond sub-steps. Each advance call adds an adjusted frame time to an accumulator
 * and consumes it in whole steps. It then blends the leftover fraction between the last two step
 * states. Setters change the start, end, velocity or config and, while notifiesSystem is true, ask
 * the SpringSystem to activate this spring by id. Rest is judged by speed and displacement
 * thresholds, and restLatched makes advance return early for a spring that has already settled.
 */
package com.vivo.frameworksupport.widget.spring;

public class Spring {
    /**
     * Upper bound on one frame's time, applied only when frameTimeCapped is true.
     */
    private static final double MAX_DELTA_TIME_SEC = 0.064;
    /**
     * Fixed solver step, so a 16 ms frame is worked off as about sixteen steps.
     */
    private static final double SOLVER_TIMESTEP_SEC = 0.001;
    /**
     * Counter shared by all springs and used to build ids in creation order.
     */
    private static int springIdCounter;

    /**
     * While false, advance replaces frame times outside 16 to 17 ms with 16 ms.
     */
    private boolean frameTimeCapped = false;
    private final PhysicsState currentState = new PhysicsState();
    private final PhysicsState previousState = new PhysicsState();
    /**
     * Holds the last Runge-Kutta trial position and velocity, which carry over into the next
     * advance call.
     */
    private final PhysicsState temporaryState = new PhysicsState();
    /**
     * Starts true, so a new spring that is already at rest is not stepped.
     */
    private boolean restLatched = true;
    private double restSpeedThreshold = 0.005;
    private double restDisplacementThreshold = 0.005;
    private double timeAccumulator = 0;
    private SpringConfig springConfig;
    private double startValue;
    private double endValue;
    private boolean overshootClampingEnabled;
    /**
     * The no-argument constructor turns this off, so setters skip the springSystem call.
     */
    private boolean notifiesSystem = true;
    private SpringSystem springSystem;
    private final String springId;

    public Spring() {
        notifiesSystem = false;
        this.springId = "spring:" + (springIdCounter++);

        setSpringConfig(SpringConfig.DEFAULT);
    }

    private double distanceTo(PhysicsState physicsState) {
        return Math.abs(endValue - physicsState.position);
    }

    /**
     * Blends the current state with the last full step, weighted by alpha. For alpha = 0.4 the result is
     * 0.4 * current + 0.6 * previous.
     */
    private void interpolateState(double alpha) {
        PhysicsState physicsState = currentState;
        physicsState.position = (physicsState.position * alpha) + (previousState.position * (1.0d - alpha));
        physicsState.velocity = (physicsState.velocity * alpha) + (previousState.velocity * (1.0d - alpha));
    }

    /**
     * Makes the current position the target and zeroes velocity, after which isAtRest holds.
     * Copying the position into temporaryState makes the next step's first acceleration start from
     * it.
     */
    public Spring setAtRest() {
        temporaryState.position = currentState.position;
        endValue = currentState.position;
        currentState.velocity = 0.0d;
        return this;
    }

    public void advance(double realDeltaTime) {
        double oneFrameTime;

        boolean isSpringAtRest = isAtRest();

        if (isSpringAtRest && restLatched) {
            return;
        }

        // With capping, 0.1 s becomes 0.064 s. Without capping, 0.033 s becomes 0.016 s, while
        // 0.0165 s is kept.
        if (frameTimeCapped) {
            oneFrameTime = realDeltaTime > MAX_DELTA_TIME_SEC ? MAX_DELTA_TIME_SEC : realDeltaTime;
        } else if (realDeltaTime < 0.016 || realDeltaTime > 0.017) {
            oneFrameTime = 0.016;
        } else {
            oneFrameTime = realDeltaTime;
        }

        // The accumulator carries the sub-step remainder from one call to the next.
        timeAccumulator += oneFrameTime;

        // RK4 integration in fixed solver steps
        double tension = springConfig.tension;
        double friction = springConfig.friction;

        double position = currentState.position;
        double velocity = currentState.velocity;
        double tempPosition = temporaryState.position;
        double tempVelocity = temporaryState.velocity;

        while (timeAccumulator >= SOLVER_TIMESTEP_SEC) {
            timeAccumulator -= SOLVER_TIMESTEP_SEC;

            // keep the state of the last full step for interpolating the remainder
            if (timeAccumulator < SOLVER_TIMESTEP_SEC) {
                // The condition holds only on the loop's final step, so previousState ends up as
                // the state just before that last step.
                previousState.position = position;
                previousState.velocity = velocity;
            }

            // Acceleration is tension times the distance to endValue minus friction times
            // velocity. With end 1, position 0, tension 100, friction 10 and velocity 0, it is
            // 100.
            double aAcceleration = (endValue - tempPosition) * tension - friction * velocity;
            double bVelocity = velocity + aAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double bAcceleration = (endValue - (velocity * SOLVER_TIMESTEP_SEC * 0.5 + position)) * tension
                    - friction * bVelocity;
            double cVelocity = velocity + bAcceleration * SOLVER_TIMESTEP_SEC * 0.5;
            double cAcceleration = (endValue - (position + bVelocity * SOLVER_TIMESTEP_SEC * 0.5)) * tension
                    - friction * cVelocity;
            tempPosition = position + cVelocity * SOLVER_TIMESTEP_SEC;
            tempVelocity = velocity + cAcceleration * SOLVER_TIMESTEP_SEC;

            // Weights the four samples 1, 2, 2 and 1, divided by 6, which is the Runge-Kutta
            // average.
            position += (velocity + (bVelocity + cVelocity) * 2.0 + tempVelocity) * 0.16666666666666666 * SOLVER_TIMESTEP_SEC;
            velocity += (aAcceleration + (bAcceleration + cAcceleration) * 2.0
                    + ((endValue - tempPosition) * tension - friction * tempVelocity)) * 0.16666666666666666 * SOLVER_TIMESTEP_SEC;
        }

        // Writes the stepped state back before the remainder is interpolated.
        temporaryState.position = tempPosition;
        temporaryState.velocity = tempVelocity;
        currentState.position = position;
        currentState.velocity = velocity;

        // The leftover time is turned into a fraction of a step. For example, 0.0004 s gives alpha
        // 0.4.
        if (timeAccumulator > 0.0) {
            interpolateState(timeAccumulator / SOLVER_TIMESTEP_SEC);
        }

        // When settling with positive tension, the value snaps to endValue. With zero tension
        // there is no pull, so the end moves to where the spring stopped. With overshoot clamping
        // on, motion also ends as soon as the value passes its target.
        if (isAtRest() || overshootClampingEnabled && isOvershooting()) {
            if (tension > 0.0d) {
                startValue = endValue;
                currentState.position = endValue;
            } else {
                endValue = currentState.position;
                startValue = endValue;
            }
            setVelocity(0.0d);
            isSpringAtRest = true;
        }

        // A spring found at rest before stepping still gets this one frame and then latches. Later
        // calls return at the top until a setter moves it off rest.
        if (restLatched) {
            restLatched = false;
        }

        if (isSpringAtRest) {
            restLatched = true;
        }
    }

    public double getCurrentValue() {
        return currentState.position;
    }

    public String getId() {
        return springId;
    }

    public double getVelocity() {
        return currentState.velocity;
    }

    /**
     * Zero tension skips the displacement test, so a spring with no pull rests once it is slow
     * enough. Both thresholds default to 0.005.
     */
    public boolean isAtRest() {
        return Math.abs(currentState.velocity) <= restSpeedThreshold &&
                (distanceTo(currentState) <= restDisplacementThreshold || springConfig.tension == 0.0d);
    }

    /**
     * The direction comes from startValue. Moving from 0 to 1, a value of 1.02 counts as
     * overshoot, and equal start and end values never do.
     */
    public boolean isOvershooting() {
        return springConfig.tension > 0.0d &&
                ((startValue < endValue && getCurrentValue() > endValue) ||
                        (startValue > endValue && getCurrentValue() < endValue));
    }

    public Spring setCurrentValue(double value) {
        setCurrentValue(value, true);
        return this;
    }

    /**
     * Sets both the start and the position. With atRest true, it also makes the value the new end
     * and zeroes velocity.
     */
    public Spring setCurrentValue(double value, boolean atRest) {
        SpringSystem system;
        startValue = value;
        currentState.position = value;
        if (notifiesSystem) {
            system = springSystem;
            system.activateSpring(getId());
        }
        if (atRest) {
            setAtRest();
        }
        return this;
    }

    public Spring setEndValue(double endVal) {
        // An unchanged target on a resting spring returns without notifying the system.
        if (endValue == endVal && isAtRest()) {
            return this;
        }
        SpringSystem system;
        // The new startValue is what isOvershooting uses to tell the direction of travel.
        startValue = getCurrentValue();
        endValue = endVal;
        if (notifiesSystem) {
            system = springSystem;
            system.activateSpring(getId());
        }
        return this;
    }

    public Spring setRestSpeedThreshold(double speedToRestThreshold) {
        this.restSpeedThreshold = speedToRestThreshold;
        return this;
    }

    public Spring setRestDisplacementThreshold(double displacementFromRestThreshold) {
        this.restDisplacementThreshold = displacementFromRestThreshold;
        return this;
    }

    /**
     * Null is rejected. The object is stored by reference, so later writes to its public fields
     * change this spring's behaviour.
     */
    public Spring setSpringConfig(SpringConfig springConfig) {
        if (springConfig == null) {
            throw new IllegalArgumentException("springConfig is required");
        }
        this.springConfig = springConfig;
        return this;
    }

    public Spring setVelocity(double velocity) {
        // An equal velocity returns early, without notifying the system.
        if (velocity == currentState.velocity) {
            return this;
        }
        currentState.velocity = velocity;
        if (notifiesSystem) {
            SpringSystem system = springSystem;
            system.activateSpring(getId());
        }
        return this;
    }

    private static class PhysicsState {
        double position;
        double velocity;
    }

    public boolean isRestLatched() {
        return restLatched;
    }

    /**
     * True while the spring is moving, or while it is at rest but not yet latched and so still
     * needs one more advance.
     */
    public boolean isActive() {
        return !isAtRest() || !isRestLatched();
    }
}
