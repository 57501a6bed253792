/*
 * Models a one-dimensional mass-spring-damper moving from a start position towards a final
 * position, and answers where it is, how fast it moves, where it peaks and how long it takes to
 * settle. start() clamps the spring parameters, picks the frame interval from the display refresh
 * rate, and then calls solve(). solve() chooses a critically damped, overdamped or underdamped
 * closed-form solution from the sign of damping² − 4·mass·stiffness. Each solution estimates its
 * settling time as soon as it is built, and the estimator reads that value back from it. The
 * solution works in displacement relative to finalPosition, so getPositionAt adds finalPosition
 * back, while the peak value is returned unshifted.
 */
package app.animation.spring;

import app.overscroll.rebound.spring.ReboundParams;
import sybenix.util.DeviceUtils2;
import sybenix.util.SpringLog;
import sybenix.physics.DampingFormulas;

import android.content.Context;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * it include the algorithm to calculate the position , velocity
 * and duration of the spring animation at the time
 */
public class SpringEstimator {
    /**
     * Scale applied to the default position threshold; at 1.0 the default threshold is 0.75.
     */
    private float baseScale = 1.0F;
    /**
     * Written by each solution's duration estimate: the velocity at the point where its search
     * starts, not the live velocity.
     */
    private float currentVelocity;
    protected float finalPosition = 0.0F;
    protected long startTimeMillis = 0L;
    protected float startPosition = 0.0F;
    protected float startVelocity = 0.0F;
    /**
     * Half-width of the band around the target that counts as settled; the constructor replaces
     * this default with getDefaultThreshold().
     */
    protected float threshold = Float.MIN_VALUE;
    /**
     * Velocity limit that ends the underdamped half-period stepping; setThreshold derives it from
     * threshold, while setThresholds takes it as given.
     */
    protected float velocityThreshold = Float.MIN_VALUE;
    /**
     * Public spring coefficients read by solve() and also read live by the underdamped peak and
     * duration maths, so changing them after start() changes those results.
     */
    public float damping = 15.0F;
    public float stiffness = 800.0F;
    public float mass = 1.0F;
    /**
     * Divisor that splits a search interval into steps for the 17 position samples; with the
     * default 16, sample 16 lands exactly on the interval end.
     */
    private float DELTA_TIME_SEC = 16.0F;
    /**
     * Null until start() has run; most query methods then return 0, but getDuration dereferences
     * it directly and needs start() first.
     */
    private SpringSolution solution;
    /**
     * Held weakly, so the estimator does not keep the Context alive; once it is collected,
     * updateDeltaTime keeps the previous frame interval.
     */
    private WeakReference<Context> contextRef = null;

    public SpringEstimator(Context context) {
        this.contextRef = new WeakReference(context);
        // Sets threshold to 0.75 and velocityThreshold to 0.75 × 62.5 = 46.875 with the default
        // baseScale.
        setThreshold(this.getDefaultThreshold());
    }

    private boolean isNearZero(float value, float range) {
        return this.isInRange(value, 0.0F, range);
    }

    /**
     * Mode 0 takes damping and stiffness as given; any other mode treats tension as stiffness and
     * derives damping from the damping ratio. Stiffness is then clamped to [1, 999] and damping to
     * [1, 99]: for example, tension 1200 becomes 999 and damping 0.2 becomes 1.
     */
    private void updateSpringParams(ReboundParams params) {
        double dampingValue;
        double stiffnessValue;
        if (params.mode == 0) {
            dampingValue = params.damping;
            stiffnessValue = params.stiffness;
        } else {
            double dampingRatio = params.dampingRatio;
            stiffnessValue = params.tension;
            dampingValue = DampingFormulas.computeDamping(dampingRatio, stiffnessValue);
            DampingFormulas.passThrough(stiffnessValue);
        }
        this.stiffness = Math.min(Math.max(1.0F, (float) stiffnessValue), 999.0F);
        this.damping = Math.min(Math.max(1.0F, (float) dampingValue), 99.0F);
    }

    /**
     * Maps known refresh rates to a frame interval used as the sample-step divisor. Any rate
     * outside 30, 60, 72, 90, 120 and 144 falls through the switch and keeps the current value,
     * which starts at 16.
     */
    private void updateDeltaTime() {
        SpringLog.logVerbose("SpringEstimateUtils", "setMaxDeltaTimeSec");
        if (null == this.contextRef) {
            SpringLog.logVerbose("SpringEstimateUtils", "null == mContextWeakReference");
        } else {
            Context context = this.contextRef.get();
            if (context == null) {
                SpringLog.logVerbose("SpringEstimateUtils", "null == context");
            } else {
                // frame interval matching the display refresh rate
                int refreshRate = DeviceUtils2.getDisplayRefreshRate(context);
                switch (refreshRate) {
                    case 30:
                        this.DELTA_TIME_SEC = 33.0F;
                        break;
                    case 60:
                        this.DELTA_TIME_SEC = 16.0F;
                        break;
                    case 72:
                        this.DELTA_TIME_SEC = 14.0F;
                        break;
                    case 90:
                        this.DELTA_TIME_SEC = 11.0F;
                        break;
                    case 120:
                        this.DELTA_TIME_SEC = 8.0F;
                        break;
                    case 144:
                        this.DELTA_TIME_SEC = 7.0F;
                }

                SpringLog.logVerbose("SpringEstimateUtils", "DELTA_TIME_SEC=" + this.DELTA_TIME_SEC);
            }
        }
    }

    /**
     * A negative time means "now": the seconds elapsed since start(), for example 250 ms elapsed
     * gives 0.25. Without a solution this returns 0.
     */
    public float getVelocityAt(float time) {
        if (time < 0.0F) {
            time = (float) ((double) (SystemClock.elapsedRealtime() - this.startTimeMillis) / 1000.0D);
        }

        SpringSolution currentSolution = this.solution;
        return currentSolution != null ? currentSolution.getVelocityAt(time) : 0.0F;
    }

    public float getCurrentVelocity() {
        return this.currentVelocity;
    }

    public float getFinalPosition() {
        return this.finalPosition;
    }

    /**
     * Solutions report seconds, with -1 meaning the estimate did not converge. That sentinel
     * becomes a fixed 500 ms, and any other value is converted to milliseconds, so 0.42 s becomes
     * 420.
     */
    public float getDuration() {
        float duration = this.solution.getDuration();
        return Float.compare(duration, -1.0F) == 0 ? 500.0F : duration * 1000.0F;
    }

    /**
     * Returns the peak displacement relative to finalPosition, without adding finalPosition back.
     */
    public float getPeakPosition() {
        SpringSolution currentSolution = this.solution;
        return currentSolution != null ? currentSolution.getPeakPosition() : 0.0F;
    }

    public float getStartTime() {
        return (float) this.startTimeMillis;
    }

    public float getStartPosition() {
        return this.startPosition;
    }

    public float getDefaultThreshold() {
        return this.baseScale * 0.75F;
    }

    /**
     * The solution returns displacement from the target, so finalPosition is added back: with
     * start 100, end 0 and t = 0 the result is 100. Negative time again means the time elapsed
     * since start().
     */
    public float getPositionAt(float time) {
        if (time < 0.0F) {
            time = (float) ((double) (SystemClock.elapsedRealtime() - this.startTimeMillis) / 1000.0D);
        }

        SpringSolution currentSolution = this.solution;
        return currentSolution != null ? this.finalPosition + currentSolution.getPositionAt(time) : 0.0F;
    }

    /**
     * At rest requires the position to be strictly within threshold of finalPosition and the
     * velocity strictly within the same threshold of zero; velocityThreshold is not used here.
     */
    public boolean isAtRest(float time) {
        if (time < 0.0F) {
            time = (float) ((double) (SystemClock.elapsedRealtime() - this.startTimeMillis) / 1000.0D);
        }

        return this.isInRange(this.getPositionAt(time), this.finalPosition, this.threshold) && this.isNearZero(this.getVelocityAt(time), this.threshold);
    }

    /**
     * The velocity limit is tied to the position threshold by a factor of 62.5, so 0.75 gives
     * 46.875.
     */
    public SpringEstimator setThreshold(float thresholdValue) {
        this.threshold = Math.abs(thresholdValue);
        this.velocityThreshold = (float) ((double) this.threshold * 62.5D);
        return this;
    }

    /**
     * Order matters: the frame interval and the spring coefficients must be set before solve()
     * reads them, and the clock is stamped only after solving, so elapsed time excludes solve
     * time. Velocity arrives as an int and is widened to float. startPos is reused to hold the
     * initial displacement, for example start 100 and end 0 give 100.
     */
    public void start(float startPos, float endPos, int velocity, ReboundParams params, float thresholdValue, float velocityThresholdValue) {
        this.updateDeltaTime();
        this.mass = 1.0F;
        this.updateSpringParams(params);
        this.solution = null;
        this.startPosition = startPos;
        this.finalPosition = endPos;
        this.startVelocity = (float) velocity;
        this.startTimeMillis = 0L;
        this.setThresholds(thresholdValue, velocityThresholdValue);
        startPos = this.startPosition - this.finalPosition;
        this.solution = this.solve(startPos, this.startVelocity);
        this.startTimeMillis = SystemClock.elapsedRealtime();
    }

    /**
     * Unlike setThreshold, the velocity limit is stored as given, without taking its absolute
     * value.
     */
    public SpringEstimator setThresholds(float thresholdValue, float velocityThresholdValue) {
        this.threshold = Math.abs(thresholdValue);
        this.velocityThreshold = velocityThresholdValue;
        return this;
    }

    /**
     * Solves m·x'' + c·x' + k·x = 0 for displacement x with x(0) = displacement and x'(0) =
     * velocity. With the defaults c = 15, k = 800, m = 1, c² = 225 is below 4mk = 3200, so the
     * spring is underdamped. For c = 40, k = 400 the two sides are equal, which is the critical
     * case, and for c = 99, k = 100 it is overdamped.
     */
    public SpringSolution solve(float displacement, float velocity) {
        SpringLog.logVerbose("SpringEstimateUtils", "solve : s=" + displacement + " , velocity=" + velocity);
        float dampingValue = this.damping;
        float massValue = this.mass;
        float stiffnessValue = this.stiffness;
        float dampingSquared = dampingValue * dampingValue;
        float fourMassStiffness = 4.0F * massValue * stiffnessValue;
        float discriminant = dampingSquared - fourMassStiffness;
        int compare = Float.compare(dampingSquared, fourMassStiffness);
        SpringLog.logVerbose("SpringEstimateUtils", "compare=" + compare);
        // The critical case needs exact float equality of c² and 4mk.
        if (compare == 0) {
            // critically damped
            float root = -dampingValue / (massValue * 2.0F);
            // x(t) = (A + B·t)·e^(r·t) with r = −c/2m, A = x0 and B = v0 − r·x0 from x'(0) = v0.
            return new SpringEstimator.CriticalSolution(displacement, velocity - root * displacement, root);
        }
        if (compare > 0) {
            // overdamped
            double negativeDamping = -dampingValue;
            double discriminantValue = discriminant;
            double twoMass = massValue * 2.0F;
            float rootOne = (float) ((negativeDamping - Math.sqrt(discriminantValue)) / twoMass);
            float rootTwo = (float) ((negativeDamping + Math.sqrt(discriminantValue)) / twoMass);
            // From x0 = C1 + C2 and v0 = r1·C1 + r2·C2: C2 = (v0 − r1·x0)/(r2 − r1) and C1 = x0 −
            // C2.
            float coefficient = (velocity - rootOne * displacement) / (rootTwo - rootOne);
            return new SpringEstimator.OverdampedSolution(displacement - coefficient, coefficient, rootOne, rootTwo);
        }
        // underdamped
        double sqrt = Math.sqrt((double) fourMassStiffness - dampingSquared);
        float twoMass = massValue * 2.0F;
        float frequency = (float) (sqrt / twoMass);
        float decayRate = -dampingValue / twoMass;
        return new SpringEstimator.UnderdampedSolution(displacement, (velocity - decayRate * displacement) / frequency, frequency, decayRate);
    }

    /**
     * Strict on both sides: a value exactly at center ± range is out of range.
     */
    private boolean isInRange(float value, float center, float range) {
        return value > center - range && value < center + range;
    }

    /**
     * With offset 0, as every caller here passes, this is a plain strict less-than.
     */
    public boolean isBelow(float value, float reference, float offset) {
        return value < reference - offset;
    }

    public boolean isAbove(float value, float reference, float offset) {
        return value > reference - offset;
    }

    /**
     * x(t) = e^(β·t)·(A·cos ωt + B·sin ωt); the duration is estimated once, in the constructor.
     */
    private class UnderdampedSolution extends SpringEstimator.SpringSolution {
        float decayRate;
        float frequency;
        float amplitudeA;
        float amplitudeB;

        UnderdampedSolution(float amplitudeA2, float amplitudeB2, float frequency2, float decayRate2) {
            super();
            this.amplitudeA = amplitudeA2;
            this.amplitudeB = amplitudeB2;
            this.frequency = frequency2;
            this.decayRate = decayRate2;
            this.estimateDuration();
        }

        @Override
        public float getDuration() {
            return this.duration;
        }

        @Override
        public float getVelocityAt(float time) {
            // The velocity is the product-rule derivative of the position formula; the result is
            // also cached in lastVelocity.
            float decay = (float) Math.pow(Math.E, this.decayRate * time);
            float cos = (float) Math.cos(this.frequency * time);
            float sin = (float) Math.sin(this.frequency * time);
            float amplitudeBValue = this.amplitudeB;
            float frequencyValue = this.frequency;
            float amplitudeAValue = this.amplitudeA;
            this.lastVelocity = (amplitudeBValue * frequencyValue * cos - frequencyValue * amplitudeAValue * sin) * decay
                    + this.decayRate * decay * (amplitudeBValue * sin + amplitudeAValue * cos);
            return this.lastVelocity;
        }

        @Override
        public float getPeakPosition() {
            // ζ and ωn are recomputed from the outer fields at call time; ωn·√(1 − ζ²) equals the
            // ω from solve() only while those fields are unchanged.
            float dampingValue = SpringEstimator.this.damping;
            float dampingRatio = (float) Math.sqrt(dampingValue * dampingValue / (SpringEstimator.this.mass * 4.0F * SpringEstimator.this.stiffness));
            float naturalFrequency = (float) Math.sqrt(SpringEstimator.this.stiffness / SpringEstimator.this.mass);
            float dampedFrequency = (float) (naturalFrequency * Math.sqrt(1.0F - dampingRatio * dampingRatio));
            float phase = (float) Math.atan(this.amplitudeB / this.amplitudeA);
            // acos(0) is π/2. The phase sum is reduced modulo π and turned into a time by dividing
            // by the damped frequency, and the position is evaluated there.
            return this.getPositionAt((float) ((Math.acos(0.0D) + (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency)) + phase)
                    % Math.PI / dampedFrequency));
        }

        @Override
        public float getPositionAt(float time) {
            this.lastPosition = (float) Math.pow(Math.E, this.decayRate * time) *
                    (this.amplitudeA * (float) Math.cos((double) (this.frequency * time)) + this.amplitudeB * (float) Math.sin((double) (this.frequency * time)));
            return this.lastPosition;
        }

        /**
         * Steps from the first velocity extremum by half periods until the extremum velocity drops
         * to velocityThreshold or below. It then brackets the threshold crossing around crossTime
         * and refines it with solveDuration. The duration becomes -1 when stepping hits the cap or
         * no bracket case matches.
         */
        public final void estimateDuration() {
            SpringLog.logVerbose("SpringEstimateUtils", "Solution3 doEstimateDuration");
            float dampingValue = SpringEstimator.this.damping;
            float dampingRatio = (float) Math.sqrt(dampingValue * dampingValue / (SpringEstimator.this.mass * 4.0F * SpringEstimator.this.stiffness));
            float naturalFrequency = (float) Math.sqrt(SpringEstimator.this.stiffness / SpringEstimator.this.mass);
            float dampedFrequency = (float) Math.sqrt(1.0F - dampingRatio * dampingRatio) * naturalFrequency;
            float halfPeriod = 3.1415927F / dampedFrequency;
            float phase = (float) Math.atan(this.amplitudeB / this.amplitudeA);
            // atan(B/A) is NaN only when B/A is NaN, for example when both amplitudes are zero,
            // meaning the spring starts at rest on the target; the duration is then 0.
            if (Float.isNaN(phase)) {
                this.duration = 0.0F;
                return;
            }
            // time of the first velocity extremum
            float peakTime = ((float) Math.acos(0.0D) + phase) % 3.1415927F / this.frequency;
            float velocity = this.getVelocityAt(peakTime);
            // Publishes the velocity at the first extremum to the outer estimator before any
            // stepping.
            SpringEstimator.this.currentVelocity = velocity;
            SpringLog.logVerbose("SpringEstimateUtils", "Solution3 curVelocity=" + SpringEstimator.this.currentVelocity);
            float crossTime = ((float) Math.acos(0.0D) + (float) Math.atan(dampedFrequency / (dampingRatio * naturalFrequency)) + phase)
                    % 3.1415927F / dampedFrequency;
            int iterations = 0;
            float elapsed = 0.0F;
            // step half periods until the velocity peak falls below the velocity threshold
            while (!(Math.abs(velocity) <= SpringEstimator.this.velocityThreshold)) {
                int nextIterations = iterations + 1;
                // The cap stops the search after 999 half-period steps when the velocity never
                // falls below the limit, for example when that limit is zero.
                if (iterations >= 999.0F) {
                    iterations = nextIterations;
                    break;
                }
                peakTime += halfPeriod;
                velocity = this.getVelocityAt(peakTime);
                elapsed += halfPeriod;
                crossTime += halfPeriod;
                iterations = nextIterations;
            }
            float result = -1.0F;
            if (iterations >= 999.0F) {
                this.duration = -1.0F;
                return;
            }
            // If crossTime lies in [elapsed, peakTime), or no step was taken, the crossing is
            // searched over the half period after crossTime. If peakTime comes first, the search
            // covers the half period before crossTime, clamped at 0.
            if (elapsed <= crossTime && crossTime < peakTime || elapsed == peakTime) {
                result = this.solveDuration(crossTime, halfPeriod + crossTime);
                SpringLog.logVerbose("SpringEstimateUtils", "res=" + result);
            } else if (elapsed < peakTime && peakTime < crossTime) {
                result = this.solveDuration(Math.max(0.0F, crossTime - halfPeriod), crossTime);
            }
            this.duration = result;
        }
    }

    /**
     * x(t) = A·e^(r1·t) + B·e^(r2·t) with two real negative roots; the duration is estimated in
     * the constructor.
     */
    private class OverdampedSolution extends SpringEstimator.SpringSolution {
        float amplitudeA;
        float amplitudeB;
        float rootOne;
        float rootTwo;

        OverdampedSolution(float amplitudeA2, float amplitudeB2, float rootOne2, float rootTwo2) {
            super();
            SpringLog.logVerbose("SpringEstimateUtils", "Solution2 c1=" + amplitudeA2 + " , c2=" + amplitudeB2 + " , r1=" + rootOne2 + " , r2=" + rootTwo2);
            this.amplitudeA = amplitudeA2;
            this.amplitudeB = amplitudeB2;
            this.rootOne = rootOne2;
            this.rootTwo = rootTwo2;
            this.estimateDuration();
        }

        @Override
        public float getDuration() {
            return this.duration;
        }

        @Override
        public float getVelocityAt(float time) {
            this.lastVelocity = this.amplitudeA * this.rootOne * (float) Math.pow(Math.E, this.rootOne * time) + this.amplitudeB * this.rootTwo * (float) Math.pow(Math.E, this.rootTwo * time);
            return this.lastVelocity;
        }

        @Override
        public float getPeakPosition() {
            // This is the time at which the two velocity terms have equal magnitude. A negative or
            // infinite result falls back to t = 0, the start position.
            float peakTime = ((float) Math.log(Math.abs(this.amplitudeA * this.rootOne)) - (float) Math.log(Math.abs(-this.amplitudeB * this.rootTwo)))
                    / (this.rootTwo - this.rootOne);
            if (peakTime < 0.0F || Float.isInfinite(peakTime)) {
                peakTime = 0.0F;
            }

            return this.getPositionAt(peakTime);
        }

        @Override
        public float getPositionAt(float time) {
            this.lastPosition = this.amplitudeA * (float) Math.pow(Math.E, this.rootOne * time) + this.amplitudeB * (float) Math.pow(Math.E, this.rootTwo * time);
            return this.lastPosition;
        }

        /**
         * Starts from the time at which the two acceleration terms have equal magnitude. It halves
         * that time while the position is already inside threshold, then runs Newton steps t −=
         * x/v until |x| ≤ threshold. A negative, NaN or infinite start time makes the search start
         * at 0.
         */
        public final void estimateDuration() {
            SpringLog.logVerbose("SpringEstimateUtils", "Solution2 doEstimateDuration");
            float logA = (float) Math.log(Math.abs(this.amplitudeA * this.rootOne * this.rootOne));
            float time = (logA - (float) Math.log(Math.abs(-this.amplitudeB * this.rootTwo * this.rootTwo))) / (this.rootTwo - this.rootOne);
            int iterations = 0;
            if (!(time < 0.0F) && !Float.isInfinite(time) && !Float.isNaN(time)) {
                // halve the start time while the position is still inside the threshold
                float startPositionValue = this.getPositionAt(time);
                int halvings = 0;
                // Halving moves the start earlier, towards t = 0, until |x| reaches threshold.
                // After more than 999 halvings the current time is taken as the duration.
                for (; SpringEstimator.this.isBelow(Math.abs(startPositionValue), SpringEstimator.this.threshold, 0.0F); startPositionValue = this.getPositionAt(time)) {
                    ++halvings;
                    if ((float) halvings > 999.0F) {
                        break;
                    }

                    time = (time + 0.0F) / 2.0F;
                }

                if ((float) halvings > 999.0F) {
                    this.duration = time;
                    return;
                }
            } else {
                time = 0.0F;
            }

            float position = this.getPositionAt(time);
            float velocity = this.getVelocityAt(time);
            SpringEstimator.this.currentVelocity = velocity;
            SpringLog.logVerbose("SpringEstimateUtils", "Solution2 curVelocity=" + SpringEstimator.this.currentVelocity);

            // Newton iteration towards the threshold crossing
            while (SpringEstimator.this.isAbove(Math.abs(position), SpringEstimator.this.threshold, 0.0F)) {
                ++iterations;
                if ((float) iterations > 999.0F) {
                    break;
                }

                // A step that lands at negative, NaN or infinite time, for example when velocity
                // is zero, ends the estimate with duration 0 rather than -1.
                time -= position / velocity;
                if (time < 0.0F || Float.isNaN(time) || Float.isInfinite(time)) {
                    this.duration = 0.0F;
                    return;
                }

                position = this.getPositionAt(time);
                velocity = this.getVelocityAt(time);
            }

            // Hitting the iteration cap yields -1, which getDuration turns into 500 ms.
            if ((float) iterations > 999.0F) {
                this.duration = -1.0F;
            } else {
                this.duration = time;
            }

        }
    }

    /**
     * x(t) = (A + B·t)·e^(r·t) with a repeated root r; the duration is estimated in the
     * constructor.
     */
    private class CriticalSolution extends SpringEstimator.SpringSolution {
        float amplitudeA;
        float amplitudeB;
        float root;

        CriticalSolution(float amplitudeA2, float amplitudeB2, float root2) {
            super();
            SpringLog.logVerbose("SpringEstimateUtils", "Solution3 c1=" + amplitudeA2 + " , c2=" + amplitudeB2 + " , r=" + root2);
            this.amplitudeA = amplitudeA2;
            this.amplitudeB = amplitudeB2;
            this.root = root2;
            this.estimateDuration();
        }

        @Override
        public float getDuration() {
            return this.duration;
        }

        @Override
        public float getVelocityAt(float time) {
            float decay = (float) Math.pow(Math.E, this.root * time);
            this.lastVelocity = this.root * (this.amplitudeA + this.amplitudeB * time) * decay + this.amplitudeB * decay;
            return this.lastVelocity;
        }

        @Override
        public float getPeakPosition() {
            float peakTime = this.amplitudeA;
            // Setting x'(t) = e^(rt)·(r·(A + B·t) + B) to zero gives t = −(B/r + A)/B. Past or
            // infinite times fall back to 0, though B = 0 with A ≠ 0 gives NaN here, and NaN
            // passes this check.
            peakTime = -(this.amplitudeB / this.root + peakTime) / this.amplitudeB;
            if (peakTime < 0.0F || Float.isInfinite(peakTime)) {
                peakTime = 0.0F;
            }

            return this.getPositionAt(peakTime);
        }

        @Override
        public float getPositionAt(float time) {
            this.lastPosition = (float) ((double) (this.amplitudeA + this.amplitudeB * time) * Math.pow(Math.E, (double) (this.root * time)));
            return this.lastPosition;
        }

        /**
         * Starts at the zero of the acceleration, where r²·(A + B·t) + 2r·B = 0 gives t = −(2B/r +
         * A)/B. The halving and Newton search then proceed as in the overdamped case.
         */
        public final void estimateDuration() {
            float time = this.amplitudeA;
            time = -(this.amplitudeB * 2.0F / this.root + time) / this.amplitudeB;
            int iterations = 0;
            if (!(time < 0.0F) && !Float.isInfinite(time) && !Float.isNaN(time)) {
                // halve the start time while the position is still inside the threshold
                float startPositionValue = this.getPositionAt(time);
                int halvings = 0;
                for (; SpringEstimator.this.isBelow(Math.abs(startPositionValue), SpringEstimator.this.threshold, 0.0F); startPositionValue = this.getPositionAt(time)) {
                    ++halvings;
                    if ((float) halvings > 999.0F) {
                        break;
                    }

                    time = (time + 0.0F) / 2.0F;
                }

                if ((float) halvings > 999.0F) {
                    this.duration = time;
                    return;
                }
            } else {
                time = 0.0F;
            }

            float position = this.getPositionAt(time);
            float velocity = this.getVelocityAt(time);
            // Records the velocity at the point where the Newton search begins, after any halving.
            SpringEstimator.this.currentVelocity = velocity;
            SpringLog.logVerbose("SpringEstimateUtils", "Solution1 curVelocity=" + SpringEstimator.this.currentVelocity);

            // Newton iteration towards the threshold crossing
            while (SpringEstimator.this.isAbove(Math.abs(position), SpringEstimator.this.threshold, 0.0F)) {
                ++iterations;
                if ((float) iterations > 999.0F) {
                    break;
                }

                time -= position / velocity;
                if (time < 0.0F || Float.isNaN(time) || Float.isInfinite(time)) {
                    this.duration = 0.0F;
                    return;
                }

                position = this.getPositionAt(time);
                velocity = this.getVelocityAt(time);
            }

            if ((float) iterations > 999.0F) {
                this.duration = -1.0F;
            } else {
                this.duration = time;
            }

        }
    }

    /**
     * Shared base for the three closed forms. It holds the cached duration and the last evaluated
     * position and velocity, and provides a sampled root search for the underdamped bracket.
     */
    private abstract class SpringSolution {
        protected float duration = 0.0F;
        protected float lastPosition = 0.0F;
        protected float lastVelocity = 0.0F;
        /**
         * The 17 position samples are filled by solveDuration and read by interpolateRoot, so they
         * must be refilled before each interpolation.
         */
        private float[] positionSamples = new float[17];

        protected SpringSolution() {
        }

        // linear interpolation of the time at which the sampled positions reach the target
        private float interpolateRoot(float target, float start, float end) {
            float step = (end - start) / SpringEstimator.this.DELTA_TIME_SEC;
            SpringLog.logVerbose("SpringEstimateUtils", "delta=" + step);
            float midVelocity = this.getVelocityAt((end + start) / 2.0F);
            boolean rising;
            if (midVelocity > 0.0F) {
                rising = true;
            } else {
                rising = false;
            }

            for (int index = 1; index < 17; ++index) {
                int previous = index - 1;
                float difference = this.positionSamples[index] - this.positionSamples[previous];
                if (rising && !(this.positionSamples[index] < target)) {
                    if (difference == 0.0F) {
                        return start + (float) previous * step;
                    }

                    return start + ((float) previous + (target - this.positionSamples[previous]) / difference) * step;
                }
                if (!rising && !(this.positionSamples[index] > target)) {
                    if (difference == 0.0F) {
                        return start + (float) previous * step;
                    }

                    // Falling, with s[2] = 1.0, s[3] = 0.5 and target 0.75, gives (0.5 −
                    // 0.75)/(−0.5) = 0.5, so the time is start + (3 − 0.5)·step, again 2.5 steps.
                    return start + ((float) index - (this.positionSamples[index] - target) / difference) * step;
                }
            }

            return end;
        }

        /**
         * Returns the settling time in [start, end]. It samples the position, picks whichever of
         * +threshold or −threshold the samples cross first, and narrows the crossing by
         * interpolation. Newton steps then finish the search, and -1 is returned after the
         * iteration cap. If the samples never cross either level, start itself is returned.
         */
        public float solveDuration(float start, float end) {
            float step = (end - start) / SpringEstimator.this.DELTA_TIME_SEC;
            float target = SpringEstimator.this.threshold;
            for (int index = 0; index < 17; ++index) {
                this.positionSamples[index] = this.getPositionAt((float) index * step + start);
            }

            // find the first sample interval that crosses +threshold or -threshold
            boolean crossed = true;
            int index = 1;
            float iterations = 0.0F;
            while (true) {
                if (index >= 17) {
                    crossed = false;
                    break;
                }
                int previous = index - 1;
                float thresholdValue = SpringEstimator.this.threshold;
                // A negative product means the two samples lie on opposite sides of the level; a
                // sample exactly on it gives 0 and is skipped.
                if ((this.positionSamples[previous] - thresholdValue) * (this.positionSamples[index] - thresholdValue) < 0.0F) {
                    target = thresholdValue;
                    break;
                }
                if ((this.positionSamples[previous] + thresholdValue) * (this.positionSamples[index] + thresholdValue) < 0.0F) {
                    target = -thresholdValue;
                    break;
                }
                ++index;
            }

            if (!crossed) {
                return start;
            }

            float nextEnd = this.interpolateRoot(target, start, end);
            while (true) {
                float previousEnd = end;
                end = nextEnd;
                float absPosition = Math.abs(this.getPositionAt(end));
                // Refinement continues only while the new end is still inside threshold and moved
                // earlier by at least 0.0625 s, so it stops once the estimate stops shrinking
                // noticeably.
                if (!(absPosition < SpringEstimator.this.threshold) || !(previousEnd - end >= 0.0625F)) {
                    break;
                }
                // Resampling over the shortened interval [start, end] gives the next interpolation
                // finer steps.
                float refinedStep = (end - start) / SpringEstimator.this.DELTA_TIME_SEC;
                for (int sample = 0; sample < 17; ++sample) {
                    this.positionSamples[sample] = this.getPositionAt((float) sample * refinedStep + start);
                }
                nextEnd = this.interpolateRoot(target, start, end);
            }

            float position = this.getPositionAt(end);
            float velocity = this.getVelocityAt(end);
            // Newton iteration until the position is within the threshold
            while (!(Math.abs(position) <= SpringEstimator.this.threshold)) {
                float nextIterations = 1.0F + iterations;
                if (iterations >= 999.0F) {
                    iterations = nextIterations;
                    break;
                }

                end -= position / velocity;
                position = this.getPositionAt(end);
                velocity = this.getVelocityAt(end);
                iterations = nextIterations;
            }

            return this.validateResult(iterations, end);
        }

        /**
         * Any count above 999 means Newton hit its cap, and the -1 sentinel is returned instead of
         * the time.
         */
        private float validateResult(float iterations, float time) {
            if (iterations <= 999.0F) {
                return time;
            }
            return -1.0F;
        }

        public abstract float getDuration();

        public abstract float getVelocityAt(float time);

        public abstract float getPeakPosition();

        public abstract float getPositionAt(float time);
    }
}
