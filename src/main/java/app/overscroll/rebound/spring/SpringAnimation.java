package app.overscroll.rebound.spring;

import android.content.Context;

import com.vivo.frameworksupport.widget.spring.Spring;
import com.vivo.frameworksupport.widget.spring.SpringConfig;

/**
 * A spring the scroller steps itself: {@link #advance(double)} moves it by a time span (seconds)
 * from its start position towards its end position with the set {@link ReboundParams}. Built on
 * the toolkit's spring integrator ({@link Spring}). When clamped, the spring stops at the end
 * position instead of overshooting it.
 */
public class SpringAnimation {
    private final Spring spring = new Spring();
    private SpringListener updateListener;
    private boolean running;
    private boolean autoStart;
    private boolean clamped;
    private double startPosition;
    private double endPosition;
    /**
     * Used by isStalled; the spring's own rest threshold keeps its default until
     * setDisplacementThreshold sets both.
     */
    private double displacementThreshold = 0.5;

    /** Prepares the spring for the given context (nothing context-dependent is needed here). */
    public void init(Context context) {
        // The context is not used; init only stops the spring.
        reset();
    }

    public void setParams(ReboundParams params) {
        // Only tension and friction reach the spring; mode, stiffness, damping and dampingRatio of
        // the params are not read here.
        spring.setSpringConfig(new SpringConfig(params.tension, params.friction));
    }

    public void setStartPosition(double position) {
        startPosition = position;
        spring.setCurrentValue(position);
    }

    /** Sets the target; with auto start on this also starts the spring. */
    public void setEndPosition(double position) {
        endPosition = position;
        spring.setEndValue(position);
        if (autoStart) {
            // start only sets the running flag; nothing moves until advance is called.
            start();
        }
    }

    public void setVelocity(double velocity) {
        spring.setVelocity(velocity);
    }

    public void setClamped(boolean clamped) {
        this.clamped = clamped;
    }

    public void setDisplacementThreshold(double threshold) {
        displacementThreshold = threshold;
        spring.setRestDisplacementThreshold(threshold);
    }

    public void setVelocityThreshold(double threshold) {
        spring.setRestSpeedThreshold(threshold);
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void setUpdateListener(SpringListener listener) {
        updateListener = listener;
    }

    public void start() {
        running = true;
    }

    /** Moves the spring by the time span (seconds) and tells the update listener. */
    public void advance(double seconds) {
        // Before start, or once the spring has come to rest, a step does nothing and the listener
        // is not called.
        if (!running) {
            return;
        }
        spring.advance(seconds);
        // Snaps the value back to the end position as soon as the spring passes it.
        if (clamped && spring.isOvershooting()) {
            spring.setCurrentValue(endPosition);
        }
        // Running turns false before the listener is called, so the final step still reaches the
        // listener.
        if (spring.isAtRest()) {
            running = false;
        }
        if (updateListener != null) {
            updateListener.onSpringUpdate(this);
        }
    }

    public boolean isFinished() {
        // Also true for a spring that was never started.
        return !running || spring.isAtRest();
    }

    /** At rest, but short of the end position (it stopped before getting there). */
    public boolean isStalled() {
        // Compared against this class's threshold, 0.5 by default: at rest 0.8 short of the end
        // counts as stalled, 0.3 short does not.
        return isFinished() && Math.abs(getRemainingDistance()) > displacementThreshold;
    }

    public double getPosition() {
        return spring.getCurrentValue();
    }

    public double getVelocity() {
        return spring.getVelocity();
    }

    public double getStartPosition() {
        return startPosition;
    }

    /** Distance left to the end position. */
    public double getRemainingDistance() {
        // Positive while the position is below the end, e.g. end 100 and position 70 give 30.
        return endPosition - spring.getCurrentValue();
    }

    /** Stops the spring where it is. */
    public void reset() {
        // Clearing the flag alone already makes isFinished true until the next start.
        running = false;
        spring.setAtRest();
    }
}
