/*
 * A linear smooth scroller that drives the final scroll with an interpolator given by the caller.
 * When the target view is found, it takes the straight-line pixel distance needed to make the view
 * visible and turns it into a duration. It then hands dx, dy, that time and the interpolator to
 * the action. Snap sides follow the sign of the target vector. With no vector component, vertical
 * snaps to the end and horizontal uses a default that can be set.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class InterpolatedSmoothScroller extends LinearSmoothScroller {
    private Interpolator interpolator;
    private int timeOffset;

    public InterpolatedSmoothScroller(Context context, Interpolator interpolator) {
        super(context);
        this.timeOffset = 0;
        this.interpolator = interpolator;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        Interpolator interpolator;
        int dy = calculateDyToMakeVisible(targetView, getVerticalSnapPreference());
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        // Example: dx 30 and dy 40 give a distance of 50 px.
        int distance = (int) Math.sqrt((dy * dy) + (dx * dx));
        int time = calculateTimeForDeceleration(distance);
        // When the time is zero or no interpolator is set, the action is left unchanged.
        if (time > 0 && (interpolator = this.interpolator) != null) {
            action.update(-dx, -dy, time, interpolator);
        }
    }

    @Override
    public int calculateDtToFit(int dx, int viewStart, int viewEnd, int snapPreference, int maxSnapping) {
        // Shifts every fit delta by timeOffset pixels, including the deltas behind the dx and dy
        // measured in onTargetFound.
        return super.calculateDtToFit(dx, viewStart, viewEnd, snapPreference, maxSnapping) - this.timeOffset;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // 100 divided by densityDpi is milliseconds per pixel, which makes 100 ms per inch at any
        // density; at 440 dpi that is about 0.23 ms per pixel.
        return 100.0f / displayMetrics.densityDpi;
    }

    @Override
    protected int getVerticalSnapPreference() {
        PointF snap = mTargetVector;
        if (snap != null) {
            if (!(snap.y == 0.0f)) {
                return snap.y > 0.0f ? 1 : -1;
            }
        }
        // No vertical target direction: snap to the end, as a list scrolled forward does.
        return 1;
    }

    @Override
    public int getHorizontalSnapPreference() {
        PointF snap = mTargetVector;
        if (snap != null) {
            if (!(snap.x == 0.0f)) {
                return snap.x > 0.0f ? 1 : -1;
            }
        }
        // With no horizontal vector component, the default is the start side (-1) unless
        // defaultHorizontalForward is set.
        if (!this.defaultHorizontalForward) {
            return -1;
        }
        return 1;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

    /**
     * false keeps the fallback horizontal snap at the start; true moves it to the end.
     */
    private boolean defaultHorizontalForward = false;

    public void setDefaultHorizontalForward(boolean defaultHorizontalForward) {
        this.defaultHorizontalForward = defaultHorizontalForward;
    }
}
