/*
 * Drives a vertical scroll position with physics springs and exposes it through
 * computeScrollOffset and getCurrY. Each axis is an AxisScroller wrapping one Spring; startScroll,
 * fling and flingBounded set its config, start value, velocity and target, and each update
 * advances the spring by the real time since the previous update and rounds its value into
 * mCurrent. registerListeners creates a ChoreographerSpringSystem whose activation callback calls
 * computeScrollOffset once per loop, reporting start while scrolling continues, or stop and
 * unregistration when it ends.
 */
package com.vivo.frameworksupport.widget.spring;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public class SpringScroller {
    /**
     * Shared by the outer mState and AxisScroller.mState; AxisScroller also enters state 3 once
     * springTo retargets a bouncing scroll.
     */
    private static final int SCROLL_MODE = 0;
    private static final int SPRING_MODE = 1;

    private final boolean bounceEnabled;
    private final SpringScroller.AxisScroller xAxis;
    private final SpringScroller.AxisScroller yAxis;
    private Interpolator interpolator;
    private int mState;
    private ChoreographerSpringSystem springSystem;
    private SpringSystemListener springListener;
    private SpringListener listener;

    public SpringScroller(Context context) {
        this(context, null);
    }

    public SpringScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    public SpringScroller(Context context, Interpolator interpolator, boolean bounceEnabled) {
        // A null interpolator becomes ViscousFluidInterpolator, and nothing else assigns the
        // field, so it is never null.
        if (interpolator == null) {
            this.interpolator = new SpringScroller.ViscousFluidInterpolator();
        } else {
            this.interpolator = interpolator;
        }

        this.bounceEnabled = bounceEnabled;
        this.xAxis = new SpringScroller.AxisScroller(context);
        this.yAxis = new SpringScroller.AxisScroller(context);
    }

    /**
     * yAxis.fling treats velocityY as the spring's target position and starts with zero velocity;
     * it always returns true because startFling clears mFinished.
     */
    public boolean fling(int start, int velocityY) {
        mState = SPRING_MODE;
        return yAxis.fling(start, velocityY);
    }

    /**
     * Both axes snap to mFinal with their springs at rest, and dropping the listeners means no
     * further start or stop reports.
     */
    public void abortAnimation() {
        xAxis.finish();
        yAxis.finish();
        unregisterListeners();
    }

    public void setListener(SpringListener listener) {
        this.listener = listener;
    }

    /**
     * The spring-system reference is dropped, so the next registerListeners builds a new system
     * instead of reusing this one.
     */
    public void unregisterListeners() {
        if (listener != null) {
            listener = null;
        }
        if (springSystem != null) {
            if (springListener != null) springSystem.unregisterListener(springListener);
            springSystem = null;
        }
    }

    public void startScroll(int startY, int dy, int mMinY, int mMaxY, int mOverscrollDistance) {
        if (bounceEnabled && (isFinished() == false)) {
            // mCurrentVelocity holds the velocity given when the axis was last started, not the
            // live spring velocity; e.g. 300 and dy 200 give dy 500, while dy -200 is left
            // unchanged.
            float yvel = this.yAxis.mCurrentVelocity;
            if (Math.signum((float) dy) == Math.signum(yvel)) {
                dy = (int) ((float) dy + yvel);
            }
        }

        mState = SPRING_MODE;

        this.yAxis.startScroll(startY, dy,
                mMinY, mMaxY, mOverscrollDistance);
    }


    public boolean computeScrollOffset() {
        // Returns true even on the call in which the axes finish, so callers see false only on the
        // next call.
        if (isFinished()) {
            return false;
        }

        switch (mState) {
            case SCROLL_MODE:
                long time = AnimationUtils.currentAnimationTimeMillis();
                // Progress is elapsed time over xAxis.mTouchOffset, e.g. 50 ms of 200 gives 0.25
                // before the interpolator; at or past the offset both axes are aborted.
                final long sinceStart = time - this.xAxis.mStartTime;

                if (sinceStart < this.xAxis.mTouchOffset) {
                    float q = (float) (sinceStart) / this.xAxis.mTouchOffset;
                    q = this.interpolator.getInterpolation(q);
                    if (!xAxis.mFinished)
                        this.xAxis.interpolateTo(q);
                    if (!yAxis.mFinished)
                        this.yAxis.interpolateTo(q);
                } else {
                    abortAnimation();
                }
                break;
            case SPRING_MODE:
                // finish replaces any 0 that update wrote into mCurrent with mFinal, so getCurrY
                // ends on the target.
                if (!xAxis.mFinished)
                    if (!this.xAxis.update()) {
                        this.xAxis.finish();
                    }
                if (!yAxis.mFinished)
                    if (!this.yAxis.update()) {
                        this.yAxis.finish();
                    }
                break;

        }

        return true;
    }

    public final int getCurrY() {
        return this.yAxis.mCurrent;
    }

    public final boolean isFinished() {
        return this.xAxis.mFinished && this.yAxis.mFinished;
    }

    public boolean flingBounded(int start, int end, int vel) {
        mState = SPRING_MODE;
        return yAxis.flingBounded(start, end, vel);
    }

    public void registerListeners() {
        if (springSystem != null && springListener != null) {
            springSystem.unregisterListener(springListener);
        }
        springSystem = ChoreographerSpringSystem.create();
        springSystem.registerListener(springListener = new SpringSystemListener() {
            @Override
            public void onSpringSystemActivated(SpringSystem springSystem) {
                // Each loop steps the scroll exactly once through computeScrollOffset; once it
                // returns false the listener hears stop and this callback is unregistered.
                if (computeScrollOffset()) {
                    if (listener != null)
                        listener.start();
                } else {
                    if (listener != null)
                        listener.stop();
                    unregisterListeners();
                }
            }

            @Override
            public void onSpringSystemDeactivated(SpringSystem springSystem) {

            }
        });

    }

    public void startWithListener(SpringListener startedCallback) {
        setListener(startedCallback);
        registerListeners();
    }

    /**
     * Maps progress with an exponential ease-in up to input 1/8 followed by an exponential
     * ease-out, scaled so input 1 gives about 1 and input 0 gives 0.
     */
    static class ViscousFluidInterpolator implements Interpolator {
        /**
         * Controls the viscous fluid effect (how much of it).
         */
        private static final float VISCOUS_FLUID_SCALE = 8.0f;

        /**
         * VISCOUS_FLUID_SCALE is a compile-time constant, so it is set before these initializers
         * call viscousFluid; viscousFluid(1.0) is about 0.99942, so NORMALIZE is about 1.00058 and
         * OFFSET only absorbs the remaining float rounding.
         */
        private static final float VISCOUS_FLUID_NORMALIZE = 1.0f / viscousFluid(1.0f);
        private static final float VISCOUS_FLUID_OFFSET = 1.0f - VISCOUS_FLUID_NORMALIZE * viscousFluid(1.0f);

        private static float viscousFluid(float v) {
            v *= VISCOUS_FLUID_SCALE;
            // Both branches give 1/e at scaled input 1 (1 - (1 - e^-1) and 1/e + 0), so the curve
            // is continuous where they meet.
            if (v < 1.0f) {
                v -= (1.0f - (float) Math.exp(-v));
            } else {
                float start = 0.36787944117f;   // 1/e == exp(-1)
                v = 1.0f - (float) Math.exp(1.0f - v);
                v = start + v * (1.0f - start);
            }
            return v;
        }

        @Override
        public float getInterpolation(float input) {
            float interpolated = VISCOUS_FLUID_NORMALIZE * viscousFluid(input);
            if (interpolated > 0) {
                interpolated += VISCOUS_FLUID_OFFSET;
            }
            return interpolated;
        }
    }

    /**
     * Very simple class used to spring the scroller back into its bounds
     */
    static class AxisScroller {
        /**
         * SCROLL_SPRING_CONFIG drives startFling, BOUNCE_SPRING_CONFIG an in-bounds startScroll,
         * and FLING_SPRING_CONFIG the return spring set by springTo.
         */
        private static SpringConfig FLING_SPRING_CONFIG = new SpringConfig(100, 22);
        private static SpringConfig SCROLL_SPRING_CONFIG = new SpringConfig(120, 22);
        private static SpringConfig BOUNCE_SPRING_CONFIG = new SpringConfig(0, 2.5);

        private static double velocityScale = 1;
        private Spring mSpring;
        private int mCurrent;
        /**
         * SCROLL_MODE while an in-bounds scroll bounces, SPRING_MODE for a run toward a fixed
         * target, and 3 after springTo.
         */
        private int mState;
        private long mStartTime;
        private int mMax;
        private int mMin;
        private int mStart;
        private int mFinal;
        private float mVelocity;
        private float mCurrentVelocity;
        /**
         * Overscroll margin that widens the bounds in updateBounds and isOutOfBounds; startFling
         * overwrites it with 100.
         */
        private int mTouchOffset;
        private int mThreshold;
        private boolean mFinished;
        private RestCallback mRestCallback;

        AxisScroller(Context context) {
            ViewConfiguration.getScrollFriction();

            mState = 0;
            mMax = Integer.MAX_VALUE;
            mMin = 0;
            this.mSpring = new Spring();
            this.mSpring.setRestSpeedThreshold(1.0);
            this.mFinished = true;
        }

        /**
         * Starts a SPRING_MODE run from start toward end; update ends it when the rounded value
         * reaches or passes end in the travel direction, or when the spring rests.
         */
        private void startFling(int start, int end, int velocity) {
            mFinished = false;
            mVelocity = mCurrentVelocity = velocity;
            mState = SPRING_MODE;
            mStart = start;
            mCurrent = start;
            mFinal = end;
            mThreshold = 100;
            mStartTime = SystemClock.uptimeMillis();

            mSpring.setSpringConfig(SCROLL_SPRING_CONFIG);

            this.mSpring.setCurrentValue(start);

            if (velocity != 0) {
                int scaledVelocity = (int) (velocity * velocityScale);
                this.mSpring.setVelocity(scaledVelocity);
            }

            mSpring.setEndValue(end);
        }

        void springTo(int start, int end, int threshold) {
            // Only SCROLL_MODE retargets: the spring keeps its current velocity but switches to
            // FLING_SPRING_CONFIG and heads from start to end; the axis then enters state 3, where
            // further springTo calls do nothing.
            switch (mState) {
                case SCROLL_MODE:
                    mThreshold = threshold;
                    float velocity = (float) mSpring.getVelocity();

                    mSpring.setSpringConfig(FLING_SPRING_CONFIG);

                    mState = 3;

                    mStart = start;
                    mStartTime = SystemClock.uptimeMillis();
                    this.mSpring.setCurrentValue(start);
                    this.mSpring.setVelocity(velocity);
                    this.mSpring.setEndValue(end);
                    this.mFinal = end;
                    break;
                case 4:
                    mCurrent = 0;
                    mFinal = 0;
                    mFinished = true;
            }
        }

        /**
         * Returns false while inside the bounds and true otherwise; update ignores the result.
         */
        boolean updateBounds() {
            if (mState == SCROLL_MODE) {
                if (mCurrent >= mMin && (mCurrent <= mMax || mVelocity == 0)) {

                    if (mVelocity == 0) {
                        springTo(mCurrent, mMin, mThreshold);
                    }
                    return false;
                }

                if (mRestCallback != null) {
                    mRestCallback.onRest();
                }

                // With min 0, max 1000 and threshold 100: 500 at velocity 0 springs to 0, -30
                // springs to 0, and with non-zero velocity 1050 springs to 1000 while 1150
                // restarts at 1100 toward 1000.
                int outOfBoundsStart = mMax + mThreshold;

                if (mCurrent < mMax) {
                    if (mCurrent > outOfBoundsStart) {
                        springTo(outOfBoundsStart, mMin, mThreshold);
                    } else {
                        springTo(mCurrent, mMin, mThreshold);
                    }
                }

                if (mCurrent > mMax) {
                    if (mCurrent > outOfBoundsStart) {
                        springTo(outOfBoundsStart, mMax, mThreshold);
                    } else {
                        springTo(mCurrent, mMax, mThreshold);
                    }
                }

                return true;
            }

            return true;
        }

        void finish() {
            this.mCurrent = mFinal;
            this.mFinished = true;
            this.mSpring.setAtRest();
        }

        /**
         * Inside the bounds, dy becomes the spring's velocity and the bouncy config aims at the
         * far bound: with min 0 and max 1000, start 400 targets 1000 while start 1000 targets 0.
         * Outside, start 1200 flings to 1000.
         */
        void startScroll(int start, int dyUnbound, int min, int max, int threshold) {
            int dy = (int) (dyUnbound * velocityScale);

            this.mThreshold = threshold;
            this.mFinished = false;
            this.mVelocity = mCurrentVelocity = dy;
            mTouchOffset = 0;
            this.mStart = start;
            this.mCurrent = start;

            // We immediately fling if the values are out of bounds.
            if (start > max || start < min) {
                // we're out of bounds
                int finalY = start > max ? max : min;

                startFling(start, finalY, dy);
            } else {
                // within bounds
                this.mMax = max;
                this.mMin = min;
                this.mState = SCROLL_MODE;
                this.mStartTime = SystemClock.uptimeMillis();
                this.mSpring.setCurrentValue(start);
                this.mSpring.setVelocity(dy);
                this.mSpring.setSpringConfig(BOUNCE_SPRING_CONFIG);
                this.mSpring.setRestDisplacementThreshold(50.0);

                int dest = start >= max ? min : max;
                this.mSpring.setEndValue(dest);
            }
        }

        /**
         * Check if we are outside the bounds expanded on either side by
         * the overflow 'threshold'
         */
        protected boolean isOutOfBounds() {
            int outOfBoundsStart = mMax + mThreshold;
            int outOfBoundsEnd = mMin - mThreshold;

            return mCurrent > outOfBoundsStart || mCurrent < outOfBoundsEnd;
        }

        boolean fling(int start, int velocityY) {
            mStart = mFinal = start;
            mVelocity = 0.0f;
            mTouchOffset = 0;

            startFling(start, velocityY, 0);

            return !mFinished;
        }

        /**
         * Inside [min, max] no run starts, so mFinished keeps its value and the result reflects
         * the previous state; e.g. start -100 with min 0 flings to 0.
         */
        boolean springBack(int start, int min, int max) {
            mStart = mFinal = start;
            mVelocity = 0.0f;
            mTouchOffset = 0;

            if (start < min) {
                startFling(start, min, 0);
            } else if (start > max) {
                startFling(start, max, 0);
            }

            return !mFinished;
        }

        boolean flingBounded(int start, int end, int velocity) {
            mStart = mFinal = start;
            mVelocity = velocity;
            mTouchOffset = 0;

            startFling(start, end, velocity);

            return !mFinished;
        }

        boolean update() {
            long time = SystemClock.uptimeMillis();
            this.mSpring.advance((time - mStartTime) / 1000.0D);
            this.mVelocity = (float) this.mSpring.getVelocity();

            mStartTime = time;

            switch (mState) {
                case SCROLL_MODE:
                    // mFinal follows mCurrent, so finish leaves the position where the spring is;
                    // the step continues while the spring is not at rest.
                    mFinal = mCurrent = (int) Math.round(mSpring.getCurrentValue());
                    updateBounds();

                    return !mSpring.isAtRest();
                case SPRING_MODE:
                    mCurrent = (int) Math.round(mSpring.getCurrentValue());

                    // E.g. start 0, target 1000 and value 1003 end the run; when start equals
                    // target, only rest ends it. The 0 written to mCurrent is later replaced by
                    // finish.
                    if ((mStart < mFinal && mCurrent >= mFinal)
                            || (mStart > mFinal && mCurrent <= mFinal)
                            || mSpring.isAtRest()) {
                        mCurrent = 0;

                        if (!mSpring.isAtRest()) {
                            mSpring.setAtRest();
                        }
                        return false;
                    }

                    return true;
                case 3:
                    mCurrent = (int) Math.round(mSpring.getCurrentValue());

                    // Beyond the widened bounds, the spring is halted and the position clamped to
                    // the bound plus or minus mThreshold; e.g. max 1000, threshold 100 and 1130
                    // give a new SPRING_MODE run from 1100 to 1000.
                    if (isOutOfBounds()) {
                        if (!mSpring.isAtRest()) {
                            mSpring.setAtRest();
                        }
                        if (mCurrent < mMin) {
                            int finalY = mMin - mThreshold;
                            springBack(mCurrent = finalY, mMin, mMax);
                        } else if (mCurrent > mMax) {
                            int finalY = mThreshold + mMax;
                            springBack(mCurrent = finalY, mMin, mMax);
                        }
                    }

                    // These tests read mStart and mFinal after springBack may have reset them, so
                    // the position tests do not end a run springBack has just started.
                    if ((mStart > mFinal && mCurrent <= mFinal)
                            || (mStart < mFinal && mCurrent >= mFinal)
                            || mSpring.isAtRest()) {
                        mCurrent = 0;
                        if (!mSpring.isAtRest()) {
                            mSpring.setAtRest();
                        }
                        return false;
                    }

                    return true;
            }

            return true;
        }

        void interpolateTo(float progress) {
            // Linear blend by progress: start 100, final 300 and progress 0.5 give 200.
            this.mCurrent = this.mStart + Math.round(progress * (this.mFinal - this.mStart));
        }
    }
}
