/*
 * Maps an animator's time fraction onto the position of a simulated spring moving between a start
 * and an end value. A constructor configures the spring model. The first getInterpolation call
 * sets the spring's position, velocity and target and estimates a duration, and so does the first
 * call after an endpoint or a direction change. Each later call turns the change in fraction into
 * a time step by scaling it with that duration, then advances the spring state by that step.
 * Fractions at 0 or 1 return the exact start or end value; others return the clamped spring
 * position, or its share of the start-to-end range.
 */
package app.animation.spring2;

import android.view.animation.Interpolator;

import app.animation.core.VAnimLog;
import com.torviria.animation.google.MotionState;
import com.torviria.animation.google.SpringModel;

/**
 * 自定义Interpolator
 */
public class SpringInterpolator implements Interpolator {
    static final String TAG = "SpringInterpolator";

    private SpringModel mSpringModel;
    /**
     * Every in-range result position is clamped to these bounds, which are unbounded by default.
     */
    float mMaxValue = Float.MAX_VALUE;
    float mMinValue = -Float.MAX_VALUE;

    private MotionState mSpringState = new MotionState();

    private float mStartValue = 0f;
    private float mEndValue = 1f;

    private float mStartVelocity = 0;

    private float mLastFraction = 0;
    /**
     * Cached duration; 0 means not yet estimated, so getDuration and initInterpolation call
     * estimateDuration again.
     */
    private float mEstimatedDuration = 0;
    private float mCriticalDampingFactor = 9.232803f;

    private boolean mInitialized = false;

    private boolean mUsePercentValue = false;
    private float mInverseRange = -1f;

    private boolean mRestartFromCurrent = true;
    private float mTargetValue = Float.MAX_VALUE;

    /**
     * Float.MAX_VALUE means no pending target; any other value makes the next step split its time
     * between the old target and this one.
     */
    private float mPendingTarget = Float.MAX_VALUE;
    private boolean mDirectionChanged = false;
    private boolean mLastReverse = false;
    private float mDurationOffset = 0;

    /**
     * springType picks which SpringModel setter receives the two float arguments: 0, 1 and 2
     * select the three setters below, and any other value throws. Start and end are stored, and
     * spring setup waits for the first getInterpolation call.
     */
    public SpringInterpolator(float start, float end, float dampingRatio, float frequency, int springType) {
        switch (springType) {
            case 0:
                mSpringModel = new SpringModel();
                mSpringModel.setStiffnessAndDampingRatio(dampingRatio, frequency);
                break;
            case 1:
                mSpringModel = new SpringModel();
                mSpringModel.setStiffnessAndBounce(dampingRatio, frequency);
                break;
            case 2:
                mSpringModel = new SpringModel();
                mSpringModel.setStiffnessAndDamping(dampingRatio, frequency);
                break;
            default:
                throw new IllegalArgumentException("springType must be one of the TYPE_SPRING, TYPE_DURATION, TYPE_REBOUND constants!");
        }

        setStartValue(start);
        setEndValue(end);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * Uses damping ratio 0.5 and stiffness 1500, with start 0 and end 1 taken from the field
     * initializers.
     */
    public SpringInterpolator() {
        mSpringModel = new SpringModel();
        mSpringModel.setDampingRatio(0.5f);
        mSpringModel.setStiffness(1500f);
        mInitialized = false;
        mEstimatedDuration = 0;
    }

    /**
     * Clearing mInitialized makes the next frame reinitialize the spring with the new value; the
     * cached duration is kept.
     */
    public SpringInterpolator setStartValue(float startValue) {
        mStartValue = startValue;
        mInitialized = false;
        return this;
    }

    public SpringInterpolator setEndValue(float endValue) {
        mEndValue = endValue;
        mInitialized = false;
        return this;
    }

    public void setValueThreshold(double threshold) {
        if (mSpringModel == null) {
            mSpringModel = new SpringModel();
        }
        mSpringModel.setValueThreshold(threshold);
    }

    /**
     * While the model is running, the result is its period plus a settling term built from the
     * target damping ratio and frequency. Otherwise the current ratio and frequency are used.
     * mDurationOffset is added on every path except the early return.
     */
    private float estimateDuration() {
        float duration = 0;

        if (mSpringModel != null) {
            if (mSpringModel.isRunning()) {
                long period = mSpringModel.getPeriod();
                float dampingRatio = mSpringModel.getTargetDampingRatio();
                float frequency = mSpringModel.getTargetNaturalFrequency();

                duration = period + (long) (Math.log(1000f / (float) Math.sqrt(1.0f - dampingRatio * dampingRatio)) / (dampingRatio * frequency) * 1000.0);
            } else {
                float gamma = 1000;
                float dampingRatio = mSpringModel.getDampingRatio();
                float frequency = mSpringModel.getNaturalFrequency();
                // Non-positive damping or frequency returns 0 without the offset, so callers keep
                // re-estimating on each use.
                if (dampingRatio <= 0 || frequency <= 0) {
                    VAnimLog.logError(TAG, "Uninitialized spring model");
                    return duration;
                }
                // For ratio ζ below 1 and frequency ω, the result is 1000·ln(1000/√(1−ζ²))/(ζω);
                // e.g. ζ=0.5, ω=10 gives ln(1154.7)/5 ≈ 1.41, so about 1410. A ratio of exactly 1
                // uses the fixed factor over ω, and ratios above 1 keep 0.
                if (dampingRatio < 1.0f) {
                    duration = (float) (Math.log(gamma / (float) Math.sqrt(1.0f - dampingRatio * dampingRatio)) / (dampingRatio * frequency));
                    duration *= 1000f;
                } else if (dampingRatio == 1.0f) {
                    duration = mCriticalDampingFactor / frequency * 1000f;
                }
            }
        }

        duration += mDurationOffset;

        VAnimLog.logInfo(TAG, "estimateDuration is :" + duration);

        return duration;
    }

    private void initInterpolation(float fraction, boolean isReverse) {
        // Returns early unless the state is uninitialized or the direction just flipped. A reverse
        // run starts the spring at mEndValue, aiming at mStartValue.
        if (mInitialized && !mDirectionChanged) {
            return;
        }

        if (mStartValue == 0f && mEndValue == 0f) {
            throw new IllegalArgumentException("Spring start value and end value are disable.");
        }

        VAnimLog.logDebug(TAG, "initInterpolation: mStartValue" + mStartValue + ", mEndValue:" + mEndValue + ", mStartVelocity:" + mStartVelocity + ", mLastReverse:" + mLastReverse + ", mDirectionChanged:" + mDirectionChanged);

        if (isReverse) {
            mSpringState.position = mEndValue;
            mTargetValue = mStartValue;
        } else {
            mSpringState.position = mStartValue;
            mTargetValue = mEndValue;
        }

        // On a flip the new target is queued, so getInterpolation blends the old and new targets
        // in the next step.
        if (mDirectionChanged) {
            mPendingTarget = mTargetValue;
        }
        mSpringState.velocity = mStartVelocity;

        mSpringModel.setScaleVelocity(mRestartFromCurrent);
        mSpringModel.setFinalPosition(mTargetValue);
        mSpringModel.invalidate();
        // The velocity returned by initializeFromState replaces the one assigned above.
        mSpringState.velocity = (float) mSpringModel.initializeFromState(mStartValue, mStartVelocity);
        mInverseRange = 1.0f / (mEndValue - mStartValue);
        // Recording the fraction here makes the time step of this same frame zero.
        mLastFraction = fraction;

        if (mEstimatedDuration == 0f) {
            mEstimatedDuration = estimateDuration();
        }
        mInitialized = true;
    }

    public float getDuration() {
        if (mEstimatedDuration == 0f) {
            mEstimatedDuration = estimateDuration();
        }
        return mEstimatedDuration;
    }

    public boolean isAtRest() {
        return mSpringModel.isAtEquilibrium(mSpringState.position, mSpringState.velocity);
    }

    /**
     * Reverse is detected only strictly inside (0, 1), when the fraction falls below the previous
     * one; e.g. 0.6 then 0.5 is reverse. Fractions at or beyond the endpoints always count as
     * forward.
     */
    @Override
    public float getInterpolation(float fraction) {
        //mDirectionChanged是由mLastReverse来决定的
        boolean isReverse = ((fraction <= 0 || fraction >= 1) ? false : (fraction < mLastFraction));
        mDirectionChanged = (isReverse != mLastReverse);
        mLastReverse = isReverse;
        //初始化插值器
        initInterpolation(fraction, isReverse);
        //下面应当是为了计算每一帧的变化值
        long duration = (long) (Math.abs(fraction - mLastFraction) * mEstimatedDuration);
        // The step just computed is |Δfraction| times the estimated duration, truncated; e.g. 0.50
        // to 0.52 with 1410 gives 28. Updating here sets the base for the next frame.
        mLastFraction = fraction;

        // At equilibrium the state snaps to the target with zero velocity.
        if (isAtRest()) {
            mSpringState.position = mSpringModel.getFinalPosition();
            mSpringState.velocity = 0f;
        } else if (mPendingTarget == Float.MAX_VALUE) {
            //这里面就是正常的计算了
            mSpringState = mSpringModel.computeState(mSpringState.position, mSpringState.velocity, duration);
            mSpringState.position = Math.min(mSpringState.position, mMaxValue);
            mSpringState.position = Math.max(mSpringState.position, mMinValue);
        } else {
            //mPendingTarget != MAX_VALUE：先朝原目标推进一半时间，再切换到新目标推进另一半
            MotionState next = mSpringModel.computeState(mSpringState.position, mSpringState.velocity, duration / 2L);
            mSpringModel.setFinalPosition(mPendingTarget);
            // Clearing the sentinel sends later frames down the normal branch.
            mPendingTarget = Float.MAX_VALUE;
            mSpringState = mSpringModel.computeState(next.position, next.velocity, duration / 2);
            mSpringState.position = Math.min(mSpringState.position, mMaxValue);
            mSpringState.position = Math.max(mSpringState.position, mMinValue);
        }

        // Reaching 0 or 1 returns the exact endpoint and clears mInitialized, so the next frame
        // restarts the spring from scratch.
        if (fraction <= 0 || fraction >= 1) {
            mInitialized = false;
            float value;
            if (isReverse) {
                value = (fraction >= 1 ? mEndValue : mStartValue);
            } else {
                value = (fraction <= 0 ? mStartValue : mEndValue);
            }
            VAnimLog.logDebug(TAG, "fraction: " + fraction + ", Endpoints actual value =" + value);

            return value;
        } else {
            if (!mUsePercentValue) {
                VAnimLog.logDebug(TAG, "fraction: " + fraction + ", actual value =" + mSpringState.position);

                return mSpringState.position;
            } else {
                VAnimLog.logDebug(TAG, "fraction: " + fraction + ", percent value =" + (mSpringState.position - mStartValue) * mInverseRange);

                // Percent mode maps the position into the start-to-end range: start 0, end 200 and
                // position 150 give 0.75. A position past the end gives more than 1.
                return (mSpringState.position - mStartValue) * mInverseRange;
            }
        }
    }

    /**
     * The value threshold is three quarters of the visible change, e.g. 2 gives 1.5; zero or
     * negative input throws.
     */
    public void setMinimumVisibleChange(float minimumVisibleChange) {
        if (minimumVisibleChange <= 0) {
            throw new IllegalArgumentException("Minimum visible change must be positive.");
        } else {
            setValueThreshold(minimumVisibleChange * 0.75f);
        }
    }
}
