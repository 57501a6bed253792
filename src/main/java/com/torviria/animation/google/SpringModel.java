package com.torviria.animation.google;

import app.animation.core.SpringMath;
import app.animation.core.VAnimLog;

/**
 * Analytical damped spring model that computes position and velocity over the elapsed time.
 */
public final class SpringModel {

    private double positionThreshold;
    private double velocityThreshold;

    private final MotionState output = new MotionState();

    // Damping ratio and natural frequency
    double naturalFrequency = Math.sqrt(1500.0);
    double dampingRatio = 0.5;
    double targetNaturalFrequency = Math.sqrt(1500.0);
    double targetDampingRatio = 0.5;

    // Dirty flag that decides if the system of equation needs to be recalculated.
    private boolean computed = false;

    // Equilibrium position of the spring.
    private double finalPosition = Double.MAX_VALUE;

    /**
     * Every parameter setter resets this to false, and computeRoots and advanceTime do nothing
     * while it is false.
     */
    private boolean running = false;

    /**
     * When false, a non-zero start velocity is multiplied by the displacement in
     * initializeFromState.
     */
    private boolean scaleVelocity = true;

    // Set once the elapsed time has passed the period and the target values were saved.
    private boolean settled = false;

    // This tracks the elapsed time to calculate the current position and velocity of the oscillation
    private long elapsedTime = 0;

    /**
     * Long.MAX_VALUE marks the period as not yet computed; setters reset it to that.
     */
    private long period = Long.MAX_VALUE;

    // Cached roots and damped frequency of the current spring.
    private double negativeRoot;
    private double positiveRoot;
    private double dampedFrequency;

    // Values to save the previous spring oscillation when the target changes to a new value.
    private double savedNaturalFrequency;
    private double savedDampingRatio;
    private double savedRootPositive;
    private double savedRootNegative;
    private double savedDampedFrequency;

    // Cached roots and damped frequency of the target spring.
    private double rootPositive;
    private double rootNegative;
    private double dampedFrequencyCache;

    public SpringModel() {
        period = Long.MAX_VALUE;
    }

    /** 根据自然频率和阻尼比计算周期，单位毫秒
     */
    private long computePeriod() {
        // Worked example with the defaults: beta squared is 1500, the damped frequency is
        // sqrt(1500 - 375), about 33.54 rad/s, and half a cycle gives pi / 33.54 * 1000, about 93
        // ms.
        float squareBeta = (float) (naturalFrequency * naturalFrequency);
        // A damping ratio of 1 or more makes the root zero or NaN, so the division yields an
        // infinite or NaN time that the cast turns into a saturated or zero period.
        double dampedFreq = Math.sqrt(squareBeta - squareBeta * dampingRatio * dampingRatio);
        return (long)(Math.PI / dampedFreq * 1000.0);
    }

    /**
     * Updates the cached roots of the target spring based on the targetDampingRatio and
     * targetNaturalFrequency. Does nothing while the model is not running.
     */
    private void computeRoots() {
        if (!running) {
            return;
        }
        // Restarting the target spring also restarts the elapsed-time count toward the period.
        elapsedTime = 0;
        if (period == Long.MAX_VALUE) {
            period = computePeriod();
        }
        // A ratio of exactly 1 updates neither cache, so the old roots and frequency stay in
        // place.
        if (targetDampingRatio > 1) {
            // Overdamping
            rootPositive =
                    -targetDampingRatio * targetNaturalFrequency
                            + targetNaturalFrequency * Math.sqrt(targetDampingRatio * targetDampingRatio - 1);
            rootNegative =
                    -targetDampingRatio * targetNaturalFrequency
                            - targetNaturalFrequency * Math.sqrt(targetDampingRatio * targetDampingRatio - 1);
        } else if (targetDampingRatio >= 0 && targetDampingRatio < 1) {
            // Underdamping or no damping
            dampedFrequencyCache =
                    targetNaturalFrequency * Math.sqrt(1 - targetDampingRatio * targetDampingRatio);
        }
        settled = false;
    }

    /**
     * Once the period is passed, the target spring's cached values become the saved values that
     * computeState actually uses.
     */
    private void advanceTime(long deltaT) {
        if (!running || settled) {
            return;
        }
        elapsedTime += deltaT;
        if (elapsedTime > period) {
            // The elapsed time has reached the oscillation's period. Save the values of the oscillation
            // to check against the target.
            savedNaturalFrequency = targetNaturalFrequency;
            savedDampingRatio = targetDampingRatio;
            savedRootPositive = rootPositive;
            savedRootNegative = rootNegative;
            savedDampedFrequency = dampedFrequencyCache;
            settled = true;
        }
    }

    private void stopIfOverdamped() {
        if (!running || dampingRatio < 1) {
            return;
        }
        running = false;
    }

    public float getTargetDampingRatio() {
        return (float) targetDampingRatio;
    }

    public float getDampingRatio() {
        return (float) dampingRatio;
    }

    /**
     * The first call after a reset computes the period; later calls return the cached period.
     */
    public long getPeriod() {
        if (period == Long.MAX_VALUE) {
            period = computePeriod();
            return period;
        }
        return period;
    }

    public float getFinalPosition() {
        return (float) finalPosition;
    }

    public float getNaturalFrequency() {
        return (float) naturalFrequency;
    }

    public float getTargetNaturalFrequency() {
        return (float) targetNaturalFrequency;
    }

    /**
     * Gets the base vspringanimation instance ready for analytical calculation, such as computing
     * the roots.
     *
     * @param position the current position of the spring.
     * @param startVelocity the starting velocity.
     * @return the scaled base vspringanimation velocity
     */
    public double initializeFromState(double position, double startVelocity) {
        // The cached state is reused until invalidate or a setter clears the flag, and in that
        // case the velocity is returned without scaling.
        if (computed) {
            return startVelocity;
        }

        if (finalPosition == Double.MAX_VALUE) {
            throw new IllegalStateException(
                    "Error: Final position of the spring must be set"
                            + " before the vspringanimation starts");
        }
        // These roots and frequency describe the current spring, and they are copied into the
        // saved values below, which computeState reads.
        if (dampingRatio > 1) {
            // Overdamped scenario.
            positiveRoot = -dampingRatio * naturalFrequency + naturalFrequency * Math.sqrt(dampingRatio * dampingRatio - 1);
            negativeRoot = -dampingRatio * naturalFrequency - naturalFrequency * Math.sqrt(dampingRatio * dampingRatio - 1);
        } else if (dampingRatio >= 0 && dampingRatio < 1) {
            dampedFrequency = naturalFrequency * Math.sqrt(1 - dampingRatio * dampingRatio);
        }
        savedNaturalFrequency = naturalFrequency;
        savedDampingRatio = dampingRatio;
        savedRootPositive = positiveRoot;
        savedRootNegative = negativeRoot;
        savedDampedFrequency = dampedFrequency;

        // A ratio of 1 or more clears the running flag, so computeRoots right after it returns
        // early.
        stopIfOverdamped();
        computeRoots();
        double velocity = startVelocity;
        // 计算需要速度缩放的逻辑
        if (velocity != 0) {
            double displacement = this.finalPosition - position;
            // A zero displacement only logs a warning, and the velocity is left as it was.
            if (displacement == 0) {
                VAnimLog.logWarn("SpringForce", "The displacement is 0, Please check the parameters!");
            } else if (!scaleVelocity) {
                velocity *= displacement;
            }
        }
        computed = true;
        return velocity;
    }

    public boolean isAtEquilibrium(float value, float velocity) {
        // With a threshold of 0 this can never be true, because both comparisons are strict.
        return Math.abs(velocity) < velocityThreshold
                && Math.abs(value - getFinalPosition()) < positionThreshold;
    }

    /** Invalidate the cache of the model. This forces the underlying math models to be recalculated. */
    public void invalidate(){
        computed = false;
    }

    public boolean isRunning() {
        return running;
    }

    /*
    设置阻尼比，不能为负数
     */
    public  SpringModel setDampingRatio( float dampingRatio) {
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        this.dampingRatio = dampingRatio;
        computed = false;
        running = false;
        this.period = Long.MAX_VALUE;
        return this;
    }

    /*
     * 设置弹性和回弹；这样就不用自己计算阻尼比了
     */
    public SpringModel setStiffnessAndBounce(float stiffness, float bounce) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring duration constant must be positive.");
        }
        if (bounce < 0) {
            throw new IllegalArgumentException("Spring bounce must be non-negative");
        }
        // A bounce of 0 passes the non-negative check here.
        dampingRatio = SpringMath.inverseOnePlus(bounce);
        naturalFrequency = SpringMath.durationToDecay(stiffness, (float) dampingRatio);
        running = false;
        computed = false;
        period = Long.MAX_VALUE;
        return this;
    }


    public void setScaleVelocity(boolean scale) {
        scaleVelocity = scale;
    }

    public SpringModel setFinalPosition(float finalPosition) {
        this.finalPosition = finalPosition;
        return this;
    }

    /**
     * 通过弹簧刚度和阻尼设置阻尼比和自然频率
     *
     * @param stiffness  Stiffness constant of the ideal spring model. Must be larger than 0.
     * @param damping    Damping coefficient of the ideal spring model. Must not be negative.
     * @return           This spring model
     */
    public SpringModel setStiffnessAndDamping(float stiffness, float damping) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Rebound tension constant must be positive.");
        }
        if (damping < 0) {
            throw new IllegalArgumentException("Rebound friction must be non-negative");
        }
        naturalFrequency = SpringMath.naturalFrequency(stiffness);
        dampingRatio = SpringMath.dampingFromMass(stiffness, damping);
        running = false;
        computed = false;
        period = Long.MAX_VALUE;
        return this;
    }


    /*
    设置刚度
     */
    public  SpringModel setStiffness( float stiffness) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        // This assumes unit mass, so stiffness 400 gives a natural frequency of 20 rad/s, and the
        // damping ratio is left unchanged.
        naturalFrequency = Math.sqrt(stiffness);	//自然频率
        computed = false;
        running = false;
        period = Long.MAX_VALUE;
        return this;
    }

    /**
     * 设置刚度和阻尼比
     */
    public SpringModel setStiffnessAndDampingRatio(float stiffness, float dampingRatio) {
        if (stiffness <= 0) {
            throw new IllegalArgumentException("Spring stiffness constant must be positive.");
        }
        if (dampingRatio < 0) {
            throw new IllegalArgumentException("Damping ratio must be non-negative");
        }
        naturalFrequency = Math.sqrt(stiffness);
        this.dampingRatio = dampingRatio;
        running = false;
        computed = false;
        period = Long.MAX_VALUE;
        return this;
    }

    public  void setValueThreshold( double threshold) {
        positionThreshold = Math.abs(threshold);
        // The velocity threshold scales with the position threshold: 0.01 gives 0.625.
        velocityThreshold = positionThreshold * 62.5;
    }
    /*
    根据经过的时间计算当前位置和速度
     */
    public MotionState computeState(double position, double startVelocity, long deltaT) {
        // This must run before advanceTime, because a first call sets up the saved roots that the
        // branches below read.
        double velocity = initializeFromState(position, startVelocity);
        advanceTime(deltaT);
        // The time is in milliseconds, so 16 ms gives 0.016 s, and each call works on that step
        // from the given position, not on the total time.
        double deltaSeconds = deltaT / 1000.0;
        // The motion is solved relative to equilibrium, and the final position is added back to
        // the result at the end.
        double x = position - this.finalPosition;
        double newPosition;
        double velocityS ;
        // The check reads only the saved ratio, which changes when the model settles or is
        // reinitialised.
        if (savedDampingRatio > 1) {
            // Overdamping
            double coefficientA = x - (savedRootNegative * x - velocity) / (savedRootNegative - savedRootPositive);
            double coefficientB = (x * savedRootNegative - velocity) / (savedRootNegative - savedRootPositive);
            newPosition =
                    coefficientA * Math.pow(Math.E, savedRootNegative * deltaSeconds)
                            + coefficientB * Math.pow(Math.E, savedRootPositive * deltaSeconds);
            velocityS =
                    coefficientA
                            * savedRootNegative
                            * Math.pow(Math.E, savedRootNegative * deltaSeconds)
                            + coefficientB
                            * savedRootPositive
                            * Math.pow(Math.E, savedRootPositive * deltaSeconds);
        } else if (savedDampingRatio == 1) {
            // Critical damping
            double coefficientB = velocity + savedNaturalFrequency * x;
            double coefficientA = x + coefficientB * deltaSeconds;
            newPosition = coefficientA * Math.pow(Math.E, -savedNaturalFrequency * deltaSeconds);
            velocityS =
                    coefficientA * Math.pow(Math.E, -savedNaturalFrequency * deltaSeconds) * -savedNaturalFrequency
                            + coefficientB * Math.pow(Math.E, -savedNaturalFrequency * deltaSeconds);
        } else {
            // Underdamping
            double naturalFreq = savedNaturalFrequency;
            double coefficientB = 1 / savedDampedFrequency * (savedDampingRatio * naturalFreq * x + velocity);
            newPosition =
                    Math.pow(Math.E, -savedDampingRatio * naturalFreq * deltaSeconds)
                            * (Math.cos(savedDampedFrequency * deltaSeconds) * x
                            + Math.sin(savedDampedFrequency * deltaSeconds) * coefficientB);
            velocityS =
                    -savedNaturalFrequency * newPosition * savedDampingRatio
                            + Math.pow(Math.E, -savedDampingRatio * savedNaturalFrequency * deltaSeconds)
                            * (-savedDampedFrequency * x * Math.sin(savedDampedFrequency * deltaSeconds)
                            + coefficientB
                            * savedDampedFrequency
                            * Math.cos(savedDampedFrequency * deltaSeconds));
        }
        // The returned object is shared, so callers must copy its fields before the next call.
        output.position = (float) (newPosition + this.finalPosition);
        output.velocity = (float) velocityS;
        return output;
    }
}
