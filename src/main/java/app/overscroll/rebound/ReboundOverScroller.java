/*
 * Drives two-axis scrolling for a view: the caller starts a motion (a timed scroll, a fling, or
 * one of several spring-back styles), then calls computeScrollOffset once per frame and reads
 * getCurrX/getCurrY afterwards. Each axis is an AxisScroller that owns its own SpringAnimation and
 * moves through a small state machine. A fling decays under a spring, turns into a bounce when it
 * runs past its range, and becomes a two-stage spring-back when that bounce overshoots too far.
 * The outer mode field chooses between time-interpolated scrolling and spring stepping. The spring
 * configs and the expected frame interval are static, so setters and start calls affect every
 * instance in the process.
 */
package app.overscroll.rebound;

import app.overscroll.rebound.ActionCallback;
import app.overscroll.rebound.spring.ReboundParams;
import app.overscroll.rebound.spring.SpringAnimation;
import app.overscroll.rebound.spring.SpringListener;
import app.overscroll.rebound.spring.SpringUpdateListener;
import app.animation.spring.FlingEstimator;
import app.animation.spring.SpringEstimator;
import sybenix.util.DeviceUtils2;
import sybenix.util.SpringLog;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;

public class ReboundOverScroller
{
    /**
     * Overwritten from a system property by loadDebugConfig on every construction. Because it is
     * static, the most recently constructed instance sets it for all of them.
     */
    private static int flywheelThresholdVelocity = 30000;

    /**
     * Rewritten by loadDebugConfig, whose fallback depends on flywheelDefault: 24000 when it is
     * true, 30000 when it is false.
     */
    private static int thresholdFlingVelocity = 24000;

    /**
     * Gates clampFlingVelocity. loadDebugConfig sets it back to true on each construction.
     */
    private static boolean thresholdEnabled = true;

    /**
     * Flywheel setting used by the one- and two-argument constructors. It also decides which
     * fallback loadDebugConfig uses for the fling threshold property.
     */
    private static boolean flywheelDefault = true;

    /**
     * Caches the reflective lookup done by getAnimationTimeMillis. It is filled on the first
     * successful call and then reused. It stays null, and is retried on each call, if the lookup
     * throws.
     */
    public static Method currentAnimationTimeMethod;

    // Maximum fling velocity when clamping is enabled
    private static int middleTop = SpringConfig.maxTimeout;

    // Default rest velocity threshold
    private static int peekHeight = 25;

    // Default rest displacement threshold
    private static int dragRange = 5;

    // Expected frame interval in ms
    private static int rotationSpan = 16;

    /**
     * When true, update() replaces a near-normal frame time with rotationSpan. When false, the
     * measured frame time is used as it is.
     */
    protected static boolean fadeDistance = true;

    // 0 = scroll, 1 = spring driven
    private int mode;

    /**
     * Cancelled and set to null by cancel(). cancel only touches it when it is non-null.
     */
    private ActionCallback activeAnimation;

    /**
     * Cleared and dropped under lock in cancel().
     */
    private SoftReference<Object> cachedReference;

    /**
     * Wall-clock time in ms of the previous startFling. A gap larger than SpringConfig.delay
     * resets both flywheel counts.
     */
    private long lastFlingTime = 0L;

    /**
     * Number of consecutive same-direction flings on X that passed the flywheel thresholds, with 1
     * meaning no streak. Written only by applyFlywheel and by the reset in startFling.
     */
    private int flywheelCountX = 1;

    private int flywheelCountY = 1;

    /**
     * Guards cachedReference inside cancel().
     */
    private final Object lock = new Object();

    /**
     * Maps the elapsed fraction to progress for mode 0 scrolls. The constructor and
     * setInterpolator both replace null with ExpInterpolator, so this is never null.
     */
    private Interpolator interpolator;

    /**
     * Fixed at construction. When false, startFling never adds leftover velocity from an earlier
     * fling.
     */
    private final boolean flywheel;

    /**
     * The two axes are started and stepped independently, so one can be finished while the other
     * still moves.
     */
    private final AxisScroller scrollerX;

    private final AxisScroller scrollerY;

    private Context context;

    /**
     * Easing curve that rises steeply and then saturates. getInterpolation(0.05) is about 0.070,
     * getInterpolation(0.5) about 0.969, and getInterpolation(1) is 1 after normalization. Most of
     * the motion therefore happens in the first half of the duration.
     */
    static class ExpInterpolator implements Interpolator
    {

        /**
         * easeCurve(1) is about 0.9994 (the tail branch evaluated at 8). Scaling by its inverse
         * makes the curve end at 1.
         */
        private static final float normalization = 1.0f / easeCurve(1.0f);
        /**
         * By construction this is 1 minus a value that is 1 up to float rounding, so it is a
         * residue near zero. It is added only to positive results, so input 0 still maps to 0.
         */
        private static final float offset = 1.0f - normalization * easeCurve(1.0f);

        private static float easeCurve(float input)
        {
            // Input is stretched 8x: the first eighth of the range uses the exponential ramp and
            // the rest uses the saturating tail. The two pieces meet at input = 8 * 0.125,
            // where both give about 0.3679.
            input = input * 8F;
            // Example: input 0.05 becomes 0.4, and this branch gives 0.4 - (1 - e^-0.4), about 0.4
            // - 0.330 = 0.070.
            if (input < 1.0F)
            {
                return input - (1.0F - (float)Math.exp(-input));
            } else
            {
                // Example: input 0.5 becomes 4, giving (1 - e^-3) * 0.632 + 0.368, about 0.969.
                // Input 1 becomes 8 and gives about 0.9994.
                return ((1.0F - (float)Math.exp(1.0F - input)) * 0.63212055F) + 0.36787945F;
            }
        }

        @Override
        public float getInterpolation(float input)
        {
            input = normalization * easeCurve(input);
            // easeCurve(0) is 0, so the offset is skipped there and the curve starts at exactly 0.
            if (input > 0.0F)
            {
                return input + offset;
            } else
            {
                return input;
            }
        }
    }

    public ReboundOverScroller(Context context)
    {
        this(context, null);
    }

    public ReboundOverScroller(Context context, Interpolator interpolator1)
    {
        this(context, interpolator1, flywheelDefault);
    }

    /**
     * The context must be non-null, because AxisScroller's constructor calls getResources on it.
     * loadDebugConfig runs last and rewrites static thresholds shared by all instances.
     */
    public ReboundOverScroller(Context context, Interpolator interpolator1, boolean flywheelEnabled)
    {
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("flywheel=").append(flywheelEnabled).toString());
        if (interpolator1 == null)
        {
            // A null interpolator means the built-in ExpInterpolator.
            interpolator1 = new ExpInterpolator();
        }
        interpolator = interpolator1;
        flywheel = flywheelEnabled;
        scrollerX = new AxisScroller(context);
        scrollerY = new AxisScroller(context);
        // Only the Y axis spring is put into auto-start mode. The X spring keeps its default.
        scrollerY.spring.setAutoStart(true);
        this.context = context;
        loadDebugConfig();
    }

    /**
     * Boosts a fling that follows a previous one in the same direction. When the signs agree, the
     * leftover speed exceeds SpringConfig.duration and the new speed exceeds SpringConfig.timeout,
     * the count rises by one and the two velocities are added. Otherwise the count drops to 1 and
     * the velocity comes back unchanged. The count is stored into the field named by axis; an axis
     * string other than "X" or "Y" stores nothing.
     */
    private int applyFlywheel(int flywheelCount, float leftoverVelocity, int velocity, String axis)
    {
        StringBuilder stringbuilder = (new StringBuilder()).append(axis).append("-> ").append(Math.abs(leftoverVelocity)).append(" >").append(SpringConfig.duration).append(":");
        float f1 = SpringConfig.duration;
        int count = 1;
        SpringLog.logVerbose("ReboundOverScroller", stringbuilder.append(Math.abs(leftoverVelocity) > f1).append("-> ").append(Math.abs(velocity)).append(" >").append(SpringConfig.timeout).append(":").append(Math.abs(velocity) > SpringConfig.timeout).toString());
        float f2 = velocity;
        // Math.signum(0) is 0, so a zero fling velocity matches only a zero leftover, and that
        // case then fails the magnitude test below.
        if (Math.signum(f2) != Math.signum(leftoverVelocity))
        {
            SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("Signum mFlywheelCount").append(axis).append(" = 1!").toString());
        } else
        if (Math.abs(leftoverVelocity) > SpringConfig.duration && Math.abs(velocity) > SpringConfig.timeout)
        {
            // Example: the count was 7, the leftover is 5000 and the new velocity 6000 in the same
            // direction. The count becomes 8 and the velocity 11000, which case 8 then multiplies
            // by SpringConfig.scale.
            count = flywheelCount + 1;
            velocity = (int)(f2 + leftoverVelocity);
            // The count here is at least 2. Counts 2 to 7 and counts above 13 keep the summed
            // velocity unscaled. Count 8 uses SpringConfig.scale and 9 to 13 use
            // SpringConfig.ratio, with the int cast truncating.
            switch (count)
            {
            default:
                break;

            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                f1 = SpringConfig.ratio;
                velocity = (int)(f1 * (float)velocity);
                break;

            case 8:
                f1 = SpringConfig.scale;
                velocity = (int)(f1 * (float)velocity);
                break;
            }
            SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("Satisfied mFlywheelCount").append(axis).append(" = ").append(count).append("!").toString());
        } else
        {
            SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("Unsatisfied mFlywheelCount").append(axis).append(" = 1!").toString());
        }
        if (axis.equals("X"))
        {
            flywheelCountX = count;
        } else
        if (axis.equals("Y"))
        {
            flywheelCountY = count;
        }
        return velocity;
    }

    // Frame interval in ms for the current display refresh rate
    private int computeFrameDeltaTime()
    {
        // 60 Hz and any rate not listed give 16 ms, and 30 Hz gives 33. A null context skips the
        // display query. Callers store the result in the static rotationSpan, which update() uses
        // for frame smoothing.
        int frameTime = 16;
        if (context == null)
        {
            return 16;
        }
        int refreshRate = DeviceUtils2.getDisplayRefreshRate(context);
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("getDeltaCurrTime rate = ").append(refreshRate).toString());
        switch (refreshRate)
        {
        default:
            return 16;

        case 30:
            return 33;

        case 60:
            break;

        case 72:
            frameTime = 14;
            break;

        case 90:
            frameTime = 11;
            break;

        case 120:
            frameTime = 8;
            break;

        case 144:
            frameTime = 7;
            break;
        }
        return frameTime;
    }

    /**
     * Calls AnimationUtils.currentAnimationTimeMillis reflectively and falls back to
     * SystemClock.uptimeMillis on any exception. Both clocks share the uptime time base, so start
     * times and update times stay comparable whichever path runs.
     */
    private static long getAnimationTimeMillis()
    {
        long l;
        try
        {
            if (currentAnimationTimeMethod == null)
            {
                currentAnimationTimeMethod = Class.forName("android.view.animation.AnimationUtils").getMethod("currentAnimationTimeMillis");
            }
            l = ((Long)currentAnimationTimeMethod.invoke(null)).longValue();
        }
        catch (Exception exception)
        {
            SpringLog.logError("ReboundOverScroller", (new StringBuilder()).append("getCurrentAnimationTimeMillis error: ").append(exception.getMessage()).toString());
            return SystemClock.uptimeMillis();
        }
        return l;
    }

    /**
     * Reads a float override from a system property, using the string form of the default as the
     * fallback. A value that does not parse throws NumberFormatException. Inside the AxisScroller
     * static initializers that exception fails class initialization.
     */
    private static float getDebugFloat(String name, float defaultValue)
    {
        return Float.parseFloat(DeviceUtils2.getSystemProperty((new StringBuilder()).append("persis.debug.").append(name).toString(), String.valueOf(defaultValue)));
    }

    /**
     * Limits the magnitude to middleTop while keeping the sign. For instance, with middleTop at
     * 20000, -35000 becomes -20000 and 15000 passes through.
     */
    private int clampFlingVelocity(int velocity)
    {
        if (thresholdEnabled && Math.abs(velocity) > middleTop)
        {
            velocity = (int)Math.signum(velocity) * middleTop;
        }
        return velocity;
    }

    /**
     * Same as startFling with no overshoot allowance, so overDistance becomes 0 on both axes.
     */
    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY)
    {
        startFling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    /**
     * Snaps both axes to their final positions and marks them finished before dropping any pending
     * animation. setFinished, by contrast, leaves positions where they are.
     */
    public void stop()
    {
        scrollerX.stopAtFinal();
        scrollerY.stopAtFinal();
        cancel();
    }

    /**
     * Does not touch the axis scrollers or their springs. It only releases the soft reference and
     * the action callback.
     */
    public void cancel()
    {
        synchronized (lock)
        {
            SoftReference<Object> reference = cachedReference;
            if (reference != null)
            {
                reference.clear();
                cachedReference = null;
            }
        }
        if (activeAnimation != null)
        {
            SpringLog.logVerbose("ReboundOverScroller", "cancel and removeAllListeners");
            activeAnimation.cancel();
            activeAnimation = null;
        }
    }

    /**
     * Called once per frame. It returns false only when both axes were already finished on entry.
     * The frame on which motion ends still returns true, so the caller reads the final position
     * once more.
     */
    public boolean computeScrollOffset()
    {
        SpringLog.logVerbose("test_log >>", "computeScrollOffset");
        if (isFinished())
        {
            return false;
        }
        switch (mode)
        {
        default:
            return true;

        case 0:
            // Both axes use the X scroller's start time and duration, which startScroll sets
            // together. Example: with duration 250 and 100 ms elapsed, the fraction is 0.4 before
            // the interpolator runs.
            long elapsed = AnimationUtils.currentAnimationTimeMillis() - scrollerX.startTime;
            int duration = scrollerX.duration;
            if (elapsed < duration)
            {
                float progress = interpolator.getInterpolation((float)elapsed / duration);
                if (!scrollerX.finished)
                {
                    scrollerX.updatePosition(progress);
                }
                if (!scrollerY.finished)
                {
                    scrollerY.updatePosition(progress);
                }
            } else
            {
                // Once the duration is reached, stop() places both axes exactly on their final
                // positions, covering any rounding left by updatePosition.
                stop();
            }
            break;

        case 1:
            // update() returning false means that axis's spring came to rest. stopAtFinal then
            // replaces the position update() left, which is 0 in the cubic and bounce cases, with
            // finalPosition.
            if (!scrollerX.finished && !scrollerX.update())
            {
                scrollerX.stopAtFinal();
            }
            if (!scrollerY.finished && !scrollerY.update())
            {
                scrollerY.stopAtFinal();
            }
            break;
        }
        return true;
    }

    /**
     * Prepares both axes for a spring-driven fling. If both components are below 750, the
     * positions are pinned to the start and the velocities become zero. Flywheel boosting may then
     * add leftover velocity from the previous fling, and each component is clamped and handed to
     * its axis. overX and overY set how far each axis may overshoot before its bounce is cut
     * short.
     */
    public void startFling(int startX, int startY, int initialVelocityX, int velocityY, int minX, int maxX, int minY, int maxY, 
            int overX, int overY)
    {
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("fling: Vx=").append(initialVelocityX).append(" , Vy=").append(velocityY).append(" , minVel=").append(750).append(" , sX=").append(startX).append(" , sY=").append(startY).toString());
        int velocityX = 0;
        // Both components must be below 750 in magnitude for this branch. If only one is slow,
        // both pass through unchanged, so a 300 px/s Y component survives next to a fast X one.
        if (Math.abs(initialVelocityX) < 750 && Math.abs(velocityY) < 750)
        {
            setXPosition(startX);
            setYPosition(startY);
            velocityY = 0;
        } else
        {
            velocityX = initialVelocityX;
        }
        // Wall-clock time, unlike the uptime-based animation clock. It is only compared with
        // lastFlingTime.
        long now = System.currentTimeMillis();
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("mFlywheel=").append(flywheel).toString());
        if (flywheel)
        {
            // The leftover is the last spring velocity each axis recorded, even if that axis has
            // since finished, because stopAtFinal does not clear it.
            float leftoverVelocityX = scrollerX.velocity;
            float leftoverVelocityY = scrollerY.velocity;
            // A gap longer than SpringConfig.delay since the previous fling ends the streak, and
            // this fling is not boosted.
            if (Math.abs(now - lastFlingTime) > SpringConfig.delay)
            {
                flywheelCountX = 1;
                flywheelCountY = 1;
                SpringLog.logVerbose("ReboundOverScroller", "> sMaxWheelFlingInterval mFlywheelCountX/Y = 1!");
            } else
            {
                velocityX = applyFlywheel(flywheelCountX, leftoverVelocityX, velocityX, "X");
                velocityY = applyFlywheel(flywheelCountY, leftoverVelocityY, velocityY, "Y");
            }
        }
        // Recorded whether or not the flywheel is enabled.
        lastFlingTime = now;
        int clampedX = clampFlingVelocity(velocityX);
        int clampedY = clampFlingVelocity(velocityY);
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("mFlywheelCountX=").append(flywheelCountX).append(" ,velocityX=").append(clampedX).toString());
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("mFlywheelCountY=").append(flywheelCountY).append(" ,velocityY=").append(clampedY).toString());
        // Refreshed before the axes start so that update() smooths against the current display
        // rate.
        rotationSpan = computeFrameDeltaTime();
        mode = 1;
        scrollerX.startFling(startX, clampedX, minX, maxX, overX);
        scrollerY.startFling(startY, clampedY, minY, maxY, overY);
    }

    /**
     * Marks both axes finished without moving them, so getCurrX and getCurrY keep their last
     * computed positions. After this, computeScrollOffset returns false.
     */
    public final void setFinished(boolean finished)
    {
        scrollerX.finished = scrollerY.finished = finished;
        cancel();
    }

    public float getCurrVelocityY()
    {
        // Velocity from the last update() step, or the start velocity right after a start.
        // startScroll sets it to 0.
        return scrollerY.currVelocity;
    }

    public float getCurrVelocityX()
    {
        return scrollerX.currVelocity;
    }

    public final int getCurrX()
    {
        return scrollerX.currPosition;
    }

    public final int getCurrY()
    {
        return scrollerY.currPosition;
    }

    public final int getFinalX()
    {
        return scrollerX.finalPosition;
    }

    public final boolean isFinished()
    {
        // True only when both axes are finished. A single-axis start leaves the other axis's flag
        // as it was.
        return scrollerX.finished && scrollerY.finished;
    }

    public final int getFinalY()
    {
        return scrollerY.finalPosition;
    }

    /**
     * Runs from every constructor and writes static fields, so its values apply to all instances.
     * Integer.valueOf throws NumberFormatException if a property holds a non-integer.
     */
    void loadDebugConfig()
    {
        thresholdFlingVelocity = Integer.valueOf(!flywheelDefault
                ? DeviceUtils2.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(30000))
                : DeviceUtils2.getSystemProperty("persist.debug.threshold_fling_velocity", String.valueOf(24000)));
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("THRESHOLD_FLING_VELOCITY=").append(thresholdFlingVelocity).toString());
        flywheelThresholdVelocity = Integer.valueOf(DeviceUtils2.getSystemProperty("persist.debug.threshold_fling_velocity_flywheel", String.valueOf(30000)));
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("THRESHOLD_FLING_VELOCITY_FLYWHEEL=").append(flywheelThresholdVelocity).toString());
        thresholdEnabled = true;
    }

    /**
     * Replaces the static cubicConfig shared by all instances. It drives water-back springs and
     * the duration estimate for cubic spring-back.
     */
    public void setEndConfig(double tension, double friction)
    {
        AxisScroller.cubicConfig = new ReboundParams(tension, friction);
    }

    /**
     * -1 is not positive, so every start method falls back to its built-in default rest velocity
     * rather than using none.
     */
    public void disableVelocityThreshold()
    {
        scrollerX.setRestVelocity(-1);
        scrollerY.setRestVelocity(-1);
        SpringLog.logVerbose("ReboundOverScroller", "mRestVelocityThreshold = -1");
    }

    /**
     * As with the velocity threshold, -1 makes each start method use its default rest
     * displacement.
     */
    public void disableDisplacementThreshold()
    {
        scrollerX.setRestDisplacement(-1);
        scrollerY.setRestDisplacement(-1);
        SpringLog.logVerbose("ReboundOverScroller", "mRestDisplacementThreshold = -1");
    }

    /**
     * Puts X at rest at position by moving both the current and final values, so a later
     * stopAtFinal keeps it there. The finished flag and the spring are untouched.
     */
    public void setXPosition(int position)
    {
        scrollerX.currPosition = position;
        scrollerX.finalPosition = position;
    }

    /**
     * Only mode 0 scrolls from startScroll use this interpolator.
     */
    public void setInterpolator(Interpolator interpolator1)
    {
        if (interpolator1 == null)
        {
            interpolator1 = new ExpInterpolator();
        }
        interpolator = interpolator1;
    }

    public void setYPosition(int position)
    {
        scrollerY.currPosition = position;
        scrollerY.finalPosition = position;
    }

    /**
     * Controls the friction ramp that update() applies near the end of a fling in state 0.
     */
    public void setSmoothEnabled(boolean enabled)
    {
        scrollerX.setSmoothEnabledFlag(enabled);
        scrollerY.setSmoothEnabledFlag(enabled);
    }

    /**
     * Mutates the shared static params object in place, so the change reaches every instance.
     */
    public void setRelayConfig1(double tension, double friction)
    {
        AxisScroller.relay1Config.tension = tension;
        AxisScroller.relay1Config.friction = friction;
    }

    /**
     * Each start method in this family sets spring mode, refreshes the frame interval and starts
     * one axis with a spring style: 0 is water, 1 cubic, 2 bounce and 3 snap. It returns true when
     * that axis is now running, and leaves the other axis as it was.
     */
    public boolean startWaterBackY(int start, int end, int velocity)
    {
        mode = 1;
        rotationSpan = computeFrameDeltaTime();
        return scrollerY.startWithMode(start, end, velocity, 0);
    }

    public boolean startBoundBackX(int start, int end, int velocity)
    {
        mode = 1;
        rotationSpan = computeFrameDeltaTime();
        return scrollerX.startWithMode(start, end, velocity, 2);
    }

    /**
     * Same in-place, all-instance update as setRelayConfig1, for the second relay.
     */
    public void setRelayConfig2(double tension, double friction)
    {
        AxisScroller.relay2Config.tension = tension;
        AxisScroller.relay2Config.friction = friction;
    }

    /**
     * Unlike setRestVelocityThreshold, negative values are kept. Zero or negative values make the
     * start methods use their defaults.
     */
    public void setRestDisplacementThreshold(int threshold)
    {
        scrollerX.setRestDisplacement(threshold);
        scrollerY.setRestDisplacement(threshold);
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("mRestDisplacementThreshold = ").append(threshold).toString());
    }

    public void setRestVelocityThreshold(int threshold)
    {
        // A negative value is made positive, so -20 becomes 20. Zero still means the default is
        // used.
        if (threshold < 0)
        {
            threshold = Math.abs(threshold);
        }
        scrollerX.setRestVelocity(threshold);
        scrollerY.setRestVelocity(threshold);
        SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("mRestVelocityThreshold = ").append(threshold).toString());
    }

    public boolean startBoundBackY(int start, int end, int velocity)
    {
        mode = 1;
        rotationSpan = computeFrameDeltaTime();
        return scrollerY.startWithMode(start, end, velocity, 2);
    }

    /**
     * The snap spring uses flingConfigDefault, built from SpringConfig stiffness and damping. When
     * no positive thresholds are set it falls back to dragRange and peekHeight.
     */
    public boolean startFlingSnapX(int start, int end, int velocity)
    {
        mode = 1;
        rotationSpan = computeFrameDeltaTime();
        return scrollerX.startWithMode(start, end, velocity, 3);
    }

    /**
     * Two-stage spring-back: relay1Config heads toward 90% of the span, then relay2Config runs to
     * end once 70% has been passed.
     */
    public boolean startCubicBackX(int start, int end, int velocity)
    {
        mode = 1;
        rotationSpan = computeFrameDeltaTime();
        return scrollerX.startWithMode(start, end, velocity, 1);
    }

    public boolean startFlingSnapY(int start, int end, int velocity)
    {
        mode = 1;
        rotationSpan = computeFrameDeltaTime();
        return scrollerY.startWithMode(start, end, velocity, 3);
    }

    public boolean startCubicBackY(int start, int end, int velocity)
    {
        mode = 1;
        rotationSpan = computeFrameDeltaTime();
        return scrollerY.startWithMode(start, end, velocity, 1);
    }

    public boolean startWaterBackX(int start, int end, int velocity)
    {
        mode = 1;
        rotationSpan = computeFrameDeltaTime();
        return scrollerX.startWithMode(start, end, velocity, 0);
    }

    /**
     * Time-based scroll. Both axes get the same duration, and the X start time drives
     * computeScrollOffset. Example: startX 100 and dx 200 give finalX 300.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        mode = 0;
        scrollerX.startScroll(startX, dx, duration);
        scrollerY.startScroll(startY, dy, duration);
    }

    /**
     * Holds one axis of motion. A start method fills startPosition, finalPosition and state and
     * sets the spring's parameters. update() then advances the spring by one frame and copies
     * position and velocity out, switching state when a fling leaves its range. The static configs
     * below are read once at class load, and each can be overridden by a system property.
     */
    public static class AxisScroller
    {

        protected static final float bounceTension = ReboundOverScroller.getDebugFloat("test_bounceconfig_tension", 120.0F);
        protected static final float bounceFriction = ReboundOverScroller.getDebugFloat("test_bounceconfig_friction", 26.0F);
        protected static final float bounceEndTension = ReboundOverScroller.getDebugFloat("test_bounceendconfig_tension", 260.0F);
        protected static final float bounceEndFriction = ReboundOverScroller.getDebugFloat("test_bounceendconfig_friction", 45.0F);
        protected static final float cubicTension = ReboundOverScroller.getDebugFloat("test_cubicconfig_tension", 176.0F);
        protected static final float cubicFriction = ReboundOverScroller.getDebugFloat("test_cubicconfig_friction", 26.0F);
        protected static final float scrollTension = ReboundOverScroller.getDebugFloat("test_scroll_config_tension", 15.5F);
        protected static final float scrollFriction = ReboundOverScroller.getDebugFloat("test_scroll_config_friction", 8.0F);
        protected static final float relay1Tension = ReboundOverScroller.getDebugFloat("test_cubic_relay_config1_tension", 600.0F);
        protected static final float relay1Friction = ReboundOverScroller.getDebugFloat("test_cubic_relay_config1_friction", 56.0F);
        protected static final float relay2Tension = ReboundOverScroller.getDebugFloat("test_cubic_relay_config2_tension", 196.0F);
        protected static final float relay2Friction = ReboundOverScroller.getDebugFloat("test_cubic_relay_config2_friction", 28.0F);
        protected static final float scrollTensionRebound = ReboundOverScroller.getDebugFloat("test_scroll_config_tension_rebound", SpringConfig.stiffness);
        protected static final float scrollFrictionRebound = ReboundOverScroller.getDebugFloat("test_scroll_config_friction_rebound", SpringConfig.damping);
        /**
         * Shared by all instances. bounceConfig drives the outward bounce, and bounceEndConfig
         * takes over once the velocity reverses.
         */
        private static ReboundParams bounceConfig = new ReboundParams(bounceTension, bounceFriction);
        private static ReboundParams bounceEndConfig = new ReboundParams(bounceEndTension, bounceEndFriction);
        private static ReboundParams cubicConfig = new ReboundParams(cubicTension, cubicFriction);
        /**
         * Tension 0 and friction 2: the fling spring used in state 0. Its friction is also the
         * base that computeSplineDecay starts from.
         */
        private static ReboundParams splineConfig = new ReboundParams(0.0D, 2D);
        /**
         * Fractions of the start-to-end span used by startCubicSpringback: 0.9 sets the first
         * relay's target and 0.7 the point where the second relay takes over.
         */
        private static float springBackRatio1 = 0.9F;
        private static float springBackRatio2 = 0.7F;
        private static ReboundParams relay1Config = new ReboundParams(relay1Tension, relay1Friction);
        private static ReboundParams relay2Config = new ReboundParams(relay2Tension, relay2Friction);
        /**
         * Thresholds used by bounce and cubic spring-back when none is configured. Fling, snap and
         * water-back use dragRange and peekHeight instead.
         */
        private static float defaultRestDisplacement = 0.5F;
        private static float defaultRestVelocity = 10F;
        private static ReboundParams flingConfigDefault = new ReboundParams(scrollTensionRebound, scrollFrictionRebound);
        /**
         * Multiplies every start velocity. At 1.0 it leaves int velocities unchanged.
         */
        private static double velocityScale = 1.0;

        private int currPosition;
        /**
         * Set by startCubicSpringback: intermediateTarget is the first relay's end, edgeTarget the
         * switch point, and springBackEnd the second relay's end.
         */
        private int intermediateTarget;
        private int edgeTarget;
        private int springBackEnd;
        /**
         * Velocity seen at the last direction check. edgeListener compares signs against it.
         */
        private float lastVelocity;
        private int startPosition;
        private int finalPosition;
        private float currVelocity;
        /**
         * Raw spring velocity. It is also written by edgeListener, and the outer flywheel reads it
         * as leftover speed.
         */
        private float velocity;
        private int duration;
        private long startTime;
        private int flingDistance;
        /**
         * Notified from isOverFlung when a fling leaves its range, but only if it holds a live
         * listener.
         */
        private SoftReference<FinishCallback> cachedListener;
        /**
         * Elapsed-realtime stamp of the switch to the second relay. It is read only for log
         * output.
         */
        private long relayStartTime = 0L;
        private boolean smoothEnabled = true;
        /**
         * When true, the near-end friction ramp is skipped. startFling clears it.
         */
        private boolean splineDisabled = false;
        // Allowed overshoot beyond the fling range
        private int overDistance = 1000;
        // 0 = spline, 1 = cubic, 3 = bounce, 4 = scroll
        private int state;
        /**
         * Bounds of the current fling. They are set only when a fling starts inside them, and the
         * bounce and overshoot checks read them.
         */
        private int overflingMaxRange;
        private int overflingMinRange;
        private Interpolator scrollInterpolator;
        private int restDisplacementThreshold;
        private int restVelocityThreshold;
        /**
         * Remaining distance below which the friction ramp starts.
         */
        private double flingSplineLimit;
        /**
         * Scratch params reused every frame by the friction ramp.
         */
        private ReboundParams splineAdjust;
        /**
         * Time step of the last update in ms. lastUpdateTime is the elapsed time at that update,
         * counted from startTime.
         */
        private long frameDelta;
        private long lastUpdateTime;
        private boolean frameSmoothing;
        private SpringListener edgeListener;
        private SpringAnimation spring;
        /**
         * Used only to estimate duration for spring-backs. The motion itself comes from spring.
         */
        private SpringEstimator flingSolver;
        /**
         * Estimates fling duration and distance so that finalPosition can be set at the start.
         */
        private FlingEstimator flingEstimator;
        private boolean finished;

        static
        {
            Math.log(0.78);
            Math.log(0.9);
        }

        /**
         * The axis starts finished, with no thresholds configured (-1) and an unbounded maximum
         * range. The context must be non-null because getResources is called on it.
         */
        AxisScroller(Context context) {
            ViewConfiguration.getScrollFriction();
            state = 0;
            overflingMaxRange = Integer.MAX_VALUE;
            overflingMinRange = 0;
            scrollInterpolator = new DecelerateInterpolator();
            restDisplacementThreshold = -1;
            restVelocityThreshold = -1;
            flingSplineLimit = 2000.0;
            splineAdjust = new ReboundParams(0.0D, 2D);
            frameDelta = 0l;
            lastUpdateTime = 0l;
            frameSmoothing = true;
            // Switches to the end config once the velocity changes direction
            edgeListener = new SpringUpdateListener() {
                @Override
                public void onSpringUpdate(SpringAnimation animation) {
                    velocity = (float) animation.getVelocity();
                    // Math.signum(0) is 0, so slowing to zero also counts as a change. Copying
                    // velocity into lastVelocity afterwards makes the switch fire once per
                    // reversal rather than on every frame.
                    if (Math.signum(velocity) != Math.signum(lastVelocity))
                    {
                        spring.setParams(bounceEndConfig);
                        SpringLog.logVerbose("ReboundOverScroller", "When velocity begin reverse.");
                        lastVelocity = velocity;
                        spring.start();
                    }
                }
            };
            spring = new SpringAnimation();
            spring.init(context);
            flingSolver = new SpringEstimator(context);
            flingEstimator = new FlingEstimator();
            finished = true;
            float density = context.getResources().getDisplayMetrics().density;
        }

        /**
         * Friction for the last stretch of a fling. It equals splineConfig.friction at
         * flingSplineLimit and rises linearly as the remaining distance shrinks. Example with
         * friction 2 and limit 2000: 2000 left gives 2.0, 500 gives 2.9, and 0 gives 3.2.
         */
        private float computeSplineDecay(double remaining)
        {
            return (float)(((remaining - flingSplineLimit) * -0.00060000000000000001D) + splineConfig.friction);
        }

        /**
         * Bounces toward end with bounceConfig, and edgeListener swaps in bounceEndConfig at the
         * first velocity reversal. The state is 1, so update() handles it like the cubic case.
         * duration is only an estimate from flingSolver; the motion ends when the spring rests.
         */
        private void startBounceBack(int start, int end, int startVelocity)
        {
            SpringLog.logInfo("ReboundOverScroller", (new StringBuilder()).append("start bound back , tension=").append(bounceConfig.tension).append(" , friction=").append(bounceConfig.friction).append(" , endtension=").append(bounceEndConfig.tension).append(" , endfriction=").append(bounceEndConfig.friction).toString());
            finished = false;
            currVelocity = startVelocity;
            velocity = startVelocity;
            state = 1;
            startPosition = start;
            currPosition = start;
            finalPosition = end;
            startTime = getAnimationTimeMillis();
            spring.setParams(bounceConfig);
            spring.setStartPosition(start);
            // The same scaled velocity goes to both the spring and the estimator, so the estimated
            // duration describes the motion actually run.
            int scaledVelocity = (int)((double)startVelocity * velocityScale);
            spring.setVelocity(scaledVelocity);
            spring.setClamped(true);
            spring.setDisplacementThreshold(restDisplacementThreshold > 0 ? (double)restDisplacementThreshold : defaultRestDisplacement);
            spring.setVelocityThreshold(restVelocityThreshold > 0 ? (double)restVelocityThreshold : defaultRestVelocity);
            spring.setEndPosition(end);
            spring.start();
            spring.setUpdateListener(edgeListener);
            flingSolver.start((float)start, (float)end, scaledVelocity, bounceConfig, restDisplacementThreshold > 0 ? restDisplacementThreshold : defaultRestDisplacement, restVelocityThreshold > 0 ? restVelocityThreshold : defaultRestVelocity);
            duration = (int)flingSolver.getDuration();
        }

        /**
         * Snaps toward end with flingConfigDefault. startTime comes from SystemClock.uptimeMillis,
         * which is the same time base update() reads.
         */
        private void startFlingSnapBack(int start, int end, int startVelocity)
        {
            SpringLog.logVerbose("ReboundOverScroller", "start flingSnap back");
            finished = false;
            currVelocity = startVelocity;
            velocity = startVelocity;
            state = 1;
            startPosition = start;
            currPosition = start;
            finalPosition = end;
            startTime = SystemClock.uptimeMillis();
            spring.setParams(flingConfigDefault);
            SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("mCubicConfig:").append(flingConfigDefault.tension).append(" / ").append(flingConfigDefault.friction).toString());
            spring.setStartPosition(start);
            int scaledVelocity = (int)((double)startVelocity * velocityScale);
            spring.setVelocity(scaledVelocity);
            spring.setClamped(true);
            // Falls back to dragRange and peekHeight (5 and 25) when no positive threshold is set.
            spring.setDisplacementThreshold(restDisplacementThreshold <= 0 ? ReboundOverScroller.dragRange : restDisplacementThreshold);
            spring.setVelocityThreshold(restVelocityThreshold <= 0 ? ReboundOverScroller.peekHeight : restVelocityThreshold);
            spring.setEndPosition(end);
            spring.start();
            flingSolver.start((float)start, (float)end, scaledVelocity, flingConfigDefault, (float)(restDisplacementThreshold <= 0 ? ReboundOverScroller.dragRange : restDisplacementThreshold), restVelocityThreshold <= 0 ? ReboundOverScroller.peekHeight : restVelocityThreshold);
            duration = (int)flingSolver.getDuration();
        }

        // Springs back in two relays: towards an intermediate target, then to the end
        private void startCubicSpringback(int start, int end, int startVelocity)
        {
            SpringLog.logInfo("ReboundOverScroller", "startSpringback Cubic back");
            // Example: start 0 and end 100 give intermediateTarget 90 and edgeTarget 70. Start 300
            // and end 200 give 210 and 230. The int cast truncates toward zero, so small spans
            // round toward start.
            intermediateTarget = start + (int)(springBackRatio1 * (float)(end - start));
            edgeTarget = start + (int)(springBackRatio2 * (float)(end - start));
            springBackEnd = end;
            finished = false;
            currVelocity = startVelocity;
            velocity = startVelocity;
            state = 1;
            startPosition = start;
            currPosition = start;
            finalPosition = end;
            startTime = getAnimationTimeMillis();
            spring.setParams(relay1Config);
            SpringLog.logInfo("ReboundOverScroller", (new StringBuilder()).append("startSpringback startRelay1, friction = ").append(relay1Config.friction).append(", tension = ").append(relay1Config.tension).toString());
            spring.setStartPosition(start);
            int scaledVelocity = (int)((double)startVelocity * velocityScale);
            spring.setVelocity(scaledVelocity);
            spring.setClamped(true);
            spring.setDisplacementThreshold(restDisplacementThreshold > 0 ? (double)restDisplacementThreshold : defaultRestDisplacement);
            spring.setVelocityThreshold(restVelocityThreshold > 0 ? (double)restVelocityThreshold : defaultRestVelocity);
            spring.setEndPosition(intermediateTarget);
            spring.start();
            spring.setUpdateListener(new SpringUpdateListener() {
                @Override
                public void onSpringUpdate(SpringAnimation animation) {
                    final int position = (int) Math.round(animation.getPosition());

                    // Once past the edge target, continue with the second relay towards the end
                    if (((start > end) && (position < edgeTarget)) ||
                            ((start < end) && (position > edgeTarget))) {
                        spring.setParams(relay2Config);
                        spring.setEndPosition(springBackEnd);
                        spring.start();
                        SpringLog.logInfo("ReboundOverScroller", "startSpringback startRelay2, friction = " + relay2Config.friction +
                                ", tension = " + relay2Config.tension);
                        relayStartTime = SystemClock.elapsedRealtime();
                    }
                }
            });
            // duration is estimated from cubicConfig over the whole span from start to end.
            flingSolver.start((float)start, (float)end, scaledVelocity, cubicConfig, restDisplacementThreshold > 0 ? restDisplacementThreshold : defaultRestDisplacement, restVelocityThreshold > 0 ? restVelocityThreshold : defaultRestVelocity);
            duration = (int)flingSolver.getDuration();
        }

        /**
         * Runs a single spring to end with cubicConfig, which setEndConfig can replace. Thresholds
         * fall back to dragRange and peekHeight.
         */
        private void startWaterBack(int start, int end, int startVelocity)
        {
            SpringLog.logVerbose("ReboundOverScroller", "start water back");
            finished = false;
            currVelocity = startVelocity;
            velocity = startVelocity;
            state = 1;
            startPosition = start;
            currPosition = start;
            finalPosition = end;
            startTime = getAnimationTimeMillis();
            spring.setParams(cubicConfig);
            SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("mCubicConfig:").append(cubicConfig.tension).append(" / ").append(cubicConfig.friction).toString());
            spring.setStartPosition(start);
            int scaledVelocity = (int)((double)startVelocity * velocityScale);
            spring.setVelocity(scaledVelocity);
            spring.setClamped(true);
            spring.setDisplacementThreshold(restDisplacementThreshold <= 0 ? ReboundOverScroller.dragRange : restDisplacementThreshold);
            spring.setVelocityThreshold(restVelocityThreshold <= 0 ? ReboundOverScroller.peekHeight : restVelocityThreshold);
            spring.setEndPosition(end);
            spring.start();
            flingSolver.start((float)start, (float)end, scaledVelocity, cubicConfig, (float)(restDisplacementThreshold <= 0 ? ReboundOverScroller.dragRange : restDisplacementThreshold), restVelocityThreshold <= 0 ? ReboundOverScroller.peekHeight : restVelocityThreshold);
            duration = (int)flingSolver.getDuration();
        }

        /**
         * Inside [min, max] the axis enters state 0. flingEstimator predicts distance and
         * duration, finalPosition is that distance from start clamped to the range, and the spring
         * runs with splineConfig toward the far bound. Outside the range no fling runs; the axis
         * springs back to the nearer bound instead.
         */
        void startFling(int start, int flingVelocity, int min, int max, int over)
        {
            SpringLog.logInfo("ReboundOverScroller", "start fling");
            int scaledVelocity = (int)((double)flingVelocity * velocityScale);
            overDistance = over;
            finished = false;
            float f = scaledVelocity;
            currVelocity = f;
            velocity = f;
            duration = 0;
            startPosition = start;
            currPosition = start;
            if (start <= max && start >= min)
            {
                overflingMaxRange = max;
                overflingMinRange = min;
                state = 0;
                flingEstimator.configure(start, f, restVelocityThreshold <= 0 ? ReboundOverScroller.peekHeight : restVelocityThreshold, (float)splineConfig.friction);
                SpringLog.logVerbose("ReboundOverScroller", "fling mFlingConfig==================");
                double distance = 0.0;
                // A zero velocity skips the estimate. Duration and distance stay 0, so
                // finalPosition equals start.
                if (scaledVelocity != 0)
                {
                    duration = (int)flingEstimator.getDuration();
                    distance = Math.abs(flingEstimator.getDistance());
                    SpringLog.logVerbose("ReboundOverScroller", "EstimatedDuration=" + duration + " , EstimatedDistance=" + distance);
                }
                // Example: start 100, velocity 3000, estimated distance 800 and range 0 to 500
                // give flingDistance 800 and finalPosition 900, which is clamped to 500.
                flingDistance = (int)(distance * Math.signum(f));
                finalPosition = flingDistance + start;
                if (finalPosition < min)
                {
                    finalPosition = min;
                }
                if (finalPosition > max)
                {
                    finalPosition = max;
                }
                startTime = getAnimationTimeMillis();
                spring.setStartPosition(start);
                spring.setVelocity(scaledVelocity);
                spring.setParams(splineConfig);
                spring.start();
                spring.setClamped(true);
                spring.setVelocityThreshold(restVelocityThreshold <= 0 ? ReboundOverScroller.peekHeight : restVelocityThreshold);
                spring.setDisplacementThreshold(restDisplacementThreshold <= 0 ? ReboundOverScroller.dragRange : restDisplacementThreshold);
                SpringLog.logVerbose("ReboundOverScroller", "sRestThresholdVelocity=" + ReboundOverScroller.peekHeight + " , mRestDisplacementThreshold=" + restDisplacementThreshold);
                // Aims at max unless start already sits at or above it, in which case it aims at
                // min. With start 100 and range 0 to 500 the end is 500.
                spring.setEndPosition(start >= max ? (double)min : max);
                splineDisabled = false;
                return;
            }
            // A start above max springs back to max. Otherwise (below min) it springs back to min,
            // keeping the fling velocity.
            startCubicSpringback(start, start > max ? max : min, scaledVelocity);
        }

        /**
         * Applies only in state 0. A position below min always counts; a position above max counts
         * only while the axis is still moving. When it counts, the listener is told and the axis
         * switches to a bounce toward the crossed bound. It then returns true, so update() leaves
         * finalPosition alone.
         */
        boolean isOverFlung()
        {
            if(state != 0){
                return false;
            }else if(currPosition >= overflingMinRange && (currPosition <= overflingMaxRange || currVelocity == 0.0F)){
                return false;
            }else {
                SpringLog.logVerbose("ReboundOverScroller", "over fling need to spring back");
                SoftReference<FinishCallback> reference = cachedListener;
                if(reference != null && reference.get() != null){
                    cachedListener.get().onFinished();
                }

                SpringLog.logVerbose("ReboundOverScroller", "mOverflingMinRange=" + overflingMinRange + " , mOverflingMaxRange=" + overflingMaxRange + " , mCurrentPosition=" + currPosition + " , mOver=" + overDistance);
                int o = overflingMaxRange;
                int o1 = overDistance;
                // mx is the outer limit beyond max, and a position past it is pulled back to it.
                // Example: with max 500 and overDistance 100, position 650 bounces from 600, while
                // 540 bounces from 540.
                int mx = o + o1;
                int i = overflingMinRange;
                if (currPosition < i){
                    if(currPosition > mx){
                        notifyEdgeReached(mx, i, o1);
                    }else{
                        notifyEdgeReached(currPosition, i, o1);
                    }
                }
                o = overflingMaxRange;
                if (currPosition > o){
                    if(currPosition > mx){
                        notifyEdgeReached(mx, o, overDistance);
                    }else{
                        notifyEdgeReached(currPosition, o, overDistance);
                    }
                }
                return true;
            }
        }

        /**
         * Snaps to finalPosition and resets the spring, so no further motion comes from it.
         */
        void stopAtFinal()
        {
            currPosition = finalPosition;
            finished = true;
            spring.reset();
        }

        /**
         * From a fling (state 0) it starts a bounce (state 3) that carries the spring's current
         * velocity toward end, using the default rest thresholds rather than configured ones. From
         * a scroll (state 4) it zeroes the position and finishes. Any other state is left
         * unchanged.
         */
        void notifyEdgeReached(int start, int end, int over)
        {
            SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("start notify edge reached. mState=").append(state).toString());
            if (state == 0) {
                overDistance = over;
                float currentVelocity = (float)spring.getVelocity();
                SpringLog.logInfo("ReboundOverScroller", (new StringBuilder()).append("notifyEdgeReached, start bounce, tension = ").append(bounceConfig.tension).append(", friction = ").append(bounceConfig.friction).toString());
                // Seeding lastVelocity with the carried velocity keeps edgeListener from swapping
                // configs on the first frame. The swap happens only once the direction reverses.
                lastVelocity = currentVelocity;
                spring.setParams(bounceConfig);
                state = 3;
                startPosition = start;
                startTime = getAnimationTimeMillis();
                spring.setStartPosition(start);
                spring.setVelocity(currentVelocity);
                spring.setClamped(true);
                spring.start();
                spring.setUpdateListener(edgeListener);
                spring.setDisplacementThreshold(defaultRestDisplacement);
                spring.setVelocityThreshold(defaultRestVelocity);
                spring.setEndPosition(end);

                finalPosition = end;
            } else if (state == 4) {
                currPosition = 0;
                finalPosition = 0;
                finished = true;
            }

        }

        protected boolean isOutOfBounds()
        {
            // Example: a range of 0 to 500 with overDistance 100 counts as out of bounds above 600
            // or below -100.
            SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("overScrollBy, mCurrentPosition = ").append(currPosition).append(", mOver = ").append(overDistance).append(", mFlingMaxRange = ").append(overflingMaxRange).toString());
            // The allowed overshoot overDistance is applied on both sides of [min, max].
            return currPosition > overflingMaxRange + overDistance || currPosition < overflingMinRange - overDistance;
        }

        void setRestDisplacement(int threshold)
        {
            restDisplacementThreshold = threshold;
        }

        public void setSmoothEnabledFlag(boolean enabled)
        {
            smoothEnabled = enabled;
        }

        void setRestVelocity(int threshold)
        {
            restVelocityThreshold = threshold;
        }

        boolean startSpringBack(int start, int min, int max)
        {
            // Finished is set first, so a start already inside [min, max] does nothing and returns
            // false. The cubic start clears it otherwise.
            finished = true;
            // finalPosition equals start, so if nothing starts, a later stopAtFinal leaves the
            // axis where it is. Example: with range 0 to 500, start -40 springs back to 0 and
            // returns true, while start 200 returns false.
            finalPosition = start;
            startPosition = start;
            currVelocity = 0.0F;
            duration = 0;
            if (start < min)
            {
                startCubicSpringback(start, min, 0);
            } else
            if (start > max)
            {
                startCubicSpringback(start, max, 0);
            }
            return !finished;
        }

        /**
         * Records only the timing and the target. The position is moved by mode 0 in
         * computeScrollOffset, or by update() in state 4. currPosition is not reset here and keeps
         * its old value until the first step.
         */
        void startScroll(int start, int distance, int scrollDuration)
        {
            finished = false;
            startPosition = start;
            finalPosition = start + distance;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            duration = scrollDuration;
            currVelocity = 0.0F;
            state = 4;
        }

        /**
         * Modes 0 to 3 select water-back, cubic, bounce and snap. Any other value starts nothing,
         * leaves finished as it was and leaves finalPosition at start. The return value is true
         * when the axis is running.
         */
        boolean startWithMode(int start, int end, int startVelocity, int springMode)
        {
            finalPosition = start;
            startPosition = start;
            currVelocity = startVelocity;
            duration = 0;
            switch (springMode)
            {
            case 1:
                startCubicSpringback(start, end, startVelocity);
                break;

            case 2:
                startBounceBack(start, end, startVelocity);
                break;

            case 0:
                startWaterBack(start, end, startVelocity);
                break;

            case 3:
                startFlingSnapBack(start, end, startVelocity);
                break;
            }
            return !finished;
        }

        /**
         * Example: start 100, final 300 and progress 0.25 give 150.
         */
        void updatePosition(float progress)
        {
            currPosition = startPosition + Math.round(progress * (float)(finalPosition - startPosition));
        }

        /**
         * Advances the axis one frame and returns whether it is still moving. State 4 is purely
         * time-driven. The spring states step the spring by the measured frame time, optionally
         * snapped to rotationSpan, then copy the position and check for rest, overshoot or leaving
         * the range.
         */
        boolean update()
        {
            long now = getAnimationTimeMillis();
            long elapsed = now - startTime;

            if (state == 4)
            {
                if (elapsed < duration)
                {
                    float progress = scrollInterpolator.getInterpolation((float)elapsed / duration);
                    if (!finished)
                    {
                        updatePosition(progress);
                    }
                    return true;
                }
                // Once the duration has passed, stopAtFinal lands exactly on finalPosition.
                stopAtFinal();
                return false;
            }

            // The delta is taken between successive elapsed values counted from startTime. A
            // negative delta keeps the previous frameDelta. This can happen on the first frame
            // after a restart, since lastUpdateTime still holds the previous run's elapsed time.
            long delta = elapsed - lastUpdateTime;
            frameDelta = delta < 0L ? frameDelta : delta;
            lastUpdateTime = elapsed;
            if (frameSmoothing)
            {
                // Snap the frame time to the expected interval when it is close to it
                int expectedFrameTime = ReboundOverScroller.rotationSpan;
                // With rotationSpan 16, deltas from 9 to 24 ms become 16, so a 19 ms frame counts
                // as 16. A 30 ms or 0 ms frame is used as measured and logged.
                if (frameDelta > 0L && expectedFrameTime > 0 && (double)frameDelta <= 1.5D * (double)expectedFrameTime && (double)frameDelta > (double)expectedFrameTime * 0.5D)
                {
                    if (ReboundOverScroller.fadeDistance)
                    {
                        frameDelta = expectedFrameTime;
                    }
                } else
                {
                    SpringLog.logInfo("ReboundOverScroller", (new StringBuilder()).append("update, disable smooth deltatime = ").append(frameDelta).append(" mState = ").append(state).toString());
                }
            }
            // advance takes seconds, so a 16 ms frame is passed as 0.016.
            spring.advance((double)frameDelta / 1000D);
            currVelocity = velocity = (float)spring.getVelocity();
            SpringLog.logVerbose("test_log >>", (new StringBuilder()).append("UPDATE : mVelocity=").append(currVelocity).toString());
            switch (state)
            {
            default:
                return true;

            case 1:
                currPosition = (int)Math.round(spring.getPosition());
                SpringLog.logVerbose("test_log >>", (new StringBuilder()).append("CUBIC : mCurrentPosition=").append(currPosition).toString());
                if (spring.isFinished())
                {
                    SpringLog.logVerbose("ReboundOverScroller", (new StringBuilder()).append("case CUBIC : spring is reset. deltaTime:").append(SystemClock.elapsedRealtime() - relayStartTime).toString());
                    // The 0 written here is replaced by the caller, because computeScrollOffset
                    // calls stopAtFinal when update() returns false.
                    currPosition = 0;
                    if (!spring.isFinished())
                    {
                        spring.reset();
                    }
                    return false;
                }
                return true;

            case 3:
                currPosition = (int)Math.round(spring.getPosition());
                SpringLog.logVerbose("test_log >>", (new StringBuilder()).append("BOUNCE : mCurrentPosition=").append(currPosition).toString());
                // A bounce that passes overDistance beyond the range is replaced by a cubic
                // spring-back from the overshoot limit, which sets state 1 for later frames.
                // Example: with range 0 to 500 and overDistance 100, position 640 restarts from
                // 600 toward 500.
                if (isOutOfBounds())
                {
                    SpringLog.logError("ReboundOverScroller", "case BOUNCE : current position is too over, rest current spring");
                    if (!spring.isFinished())
                    {
                        spring.reset();
                    }
                    if (currPosition < overflingMinRange)
                    {
                        currPosition = overflingMinRange - overDistance;
                        startSpringBack(currPosition, overflingMinRange, overflingMaxRange);
                    } else
                    if (currPosition > overflingMaxRange)
                    {
                        currPosition = overDistance + overflingMaxRange;
                        startSpringBack(currPosition, overflingMinRange, overflingMaxRange);
                    }
                }
                // Rest is reported only when the spring is finished and not stalled. A stalled
                // spring keeps the axis reporting motion.
                if (spring.isFinished() && !spring.isStalled())
                {
                    SpringLog.logVerbose("ReboundOverScroller", "case BOUNCE : spring is reset");
                    currPosition = 0;
                    if (!spring.isFinished())
                    {
                        spring.reset();
                    }
                    return false;
                }
                return true;

            case 0:
                // Near the end of a fling, computeSplineDecay raises the friction each frame,
                // reusing splineAdjust. setSmoothEnabled(false) keeps the plain splineConfig
                // throughout.
                if (smoothEnabled && !splineDisabled)
                {
                    double d = spring.getRemainingDistance();
                    if (Math.abs(d) <= flingSplineLimit)
                    {
                        splineAdjust.friction = computeSplineDecay(Math.abs(d));
                        spring.setParams(splineAdjust);
                    }
                }
                currPosition = (int)Math.round(spring.getPosition());
                // isOverFlung runs first and may switch the axis to a bounce. Only a fling still
                // inside its range records its resting position as finalPosition.
                if (!isOverFlung() && spring.isFinished())
                {
                    finalPosition = currPosition;
                }
                SpringLog.logVerbose("test_log >>", (new StringBuilder()).append("SPLINE : mCurrentPosition=").append(currPosition).toString());
                return !spring.isFinished();
            }
        }
    }
}
