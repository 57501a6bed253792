/*
 * A RecyclerView smooth scroller that moves toward a target position that is not yet laid out, in
 * large linear steps. onSeekTargetStep takes each scrolled delta off an interim target. When both
 * remainders are used up or passed, updateActionForInterimTarget works out a unit direction and
 * queues the next step. onStop clears that shared state. onTargetFound always throws, so a
 * subclass must supply the handling once the target view appears.
 */
package snap.fling;

import sybenix.util.DeviceUtils2;
import sybenix.util.SpringLog;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

public class SpringSmoothScroller extends RecyclerView.SmoothScroller {
    private static final String TAG = "OooO0o0.OooO0Oo.OooO0o.OooO0o.OooO0O0";
    /**
     * Read once at class load from a system property, with a default of 1.3; it scales the dx of
     * each queued step.
     */
    private static final float SCROLL_DISTANCE_FACTOR = DeviceUtils2.getFloatProperty("test_target_seek_scroll_distance_factor", 1.3f);
    private final float millisPerPixel;
    protected final LinearInterpolator linearInterpolator = new LinearInterpolator();
    protected final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    protected int interimTargetDx = 0;
    protected int interimTargetDy = 0;
    protected PointF scrollVector;

    /**
     * Example: on a 480 dpi screen this gives 25/480, about 0.052 ms per pixel.
     */
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 25 ms per inch of scrolling, as the platform's linear smooth scroller.
        return 25f / displayMetrics.densityDpi;
    }

    @Override
    protected void onStart() {
    }

    public SpringSmoothScroller(Context context) {
        // The per-pixel time is fixed here once, from the screen density at construction.
        this.millisPerPixel = calculateSpeedPerPixel(context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onSeekTargetStep(int dx, int dy, RecyclerView.State state, Action action) {
        // With no children there is nothing to seek against, so the scroll stops.
        if (getChildCount() == 0) {
            stop();
            return;
        }
        SpringLog.logVerbose(TAG, "onSeekTargetStep : mInterimTargetDx=" + this.interimTargetDx + " , mInterimTargetDy=" + this.interimTargetDy);
        SpringLog.logVerbose(TAG, "onSeekTargetStep : dx=" + dx + " , dy=" + dy);
        // dx and dy are the distances just scrolled, so each call shrinks the remaining interim
        // target.
        this.interimTargetDx = computeDelta(this.interimTargetDx, dx);
        this.interimTargetDy = computeDelta(this.interimTargetDy, dy);
        // Before the first step both remainders are 0, and computeDelta keeps them at 0, so the
        // first seek call always queues a step.
        if (this.interimTargetDx == 0 && this.interimTargetDy == 0) {
            updateActionForInterimTarget(action);
        }
    }

    @Override
    protected void onTargetFound(View view, RecyclerView.State state, Action action) {
        // Always throws, so any usable subclass must override this.
        throw new AbstractMethodError();
    }

    @Override
    protected void onStop() {
        // Reset so that a later run starts from zero and queues a fresh step on its first seek
        // call.
        this.interimTargetDx = 0;
        this.interimTargetDy = 0;
        this.scrollVector = null;
    }

    /**
     * The sign of dx is ignored. Example: at 0.05 ms per pixel, dx=-10000 gives ceil(500) = 500
     * ms.
     */
    protected int calculateTimeForScrolling(int dx) {
        SpringLog.logVerbose(TAG, "calculateTimeForScrolling : " + Math.ceil((double) (this.millisPerPixel * ((float) Math.abs(dx)))));
        return (int) Math.ceil((double) (this.millisPerPixel * ((float) Math.abs(dx))));
    }

    protected void updateActionForInterimTarget(Action action) {
        SpringLog.logVerbose(TAG, "updateActionForInterimTarget");
        // A null or zero vector gives no direction, so the scroller jumps straight to the target
        // position and stops.
        PointF scrollVector = computeScrollVectorForPosition(getTargetPosition());
        if (scrollVector == null || (scrollVector.x == 0.0f && scrollVector.y == 0.0f)) {
            action.jumpTo(getTargetPosition());
            stop();
            return;
        }
        // Once the vector is unit length, multiplying it by 10000 gives the step in pixels. For
        // example, (0, 1) yields interimTargetDy=10000.
        normalize(scrollVector);
        this.scrollVector = scrollVector;
        SpringLog.logVerbose(TAG, "scrollVector=" + scrollVector + "|  scrollVector.x=" + scrollVector.x + " , scrollVector.y=" + scrollVector.y);
        this.interimTargetDx = (int) (scrollVector.x * 10000.0f);
        this.interimTargetDy = (int) (scrollVector.y * 10000.0f);
        // The time is for a 10000-pixel length, whatever the direction.
        int time = calculateTimeForScrolling(10000);
        // The queued distance and time are 1.2 times the interim values, so the interim remainder
        // reaches 0 and the next step is queued before this one ends. Example: dy 10000 becomes
        // 12000 px over 600 ms at 500 ms base time, and dx 10000 is also scaled by the factor,
        // giving about 15600 at the default 1.3.
        action.update((int) (((float) this.interimTargetDx) * 1.2f * SCROLL_DISTANCE_FACTOR), (int) (((float) this.interimTargetDy) * 1.2f), (int) (((float) time) * 1.2f), this.linearInterpolator);
    }

    // Remaining distance once consumed is taken off, or 0 once the sign flips (target passed).
    private int computeDelta(int remaining, int consumed) {
        int newRemaining = remaining - consumed;
        // The product is positive only while the old and new remainders share a sign. For example,
        // remaining=100 and consumed=30 give 70, while remaining=100 and consumed=120 give 0.
        return remaining * newRemaining > 0 ? newRemaining : 0;
    }
}
