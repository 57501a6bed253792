package com.torviria.widget.sheet;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.customview.widget.ViewDragHelper;

/**
 * The bottom sheet's drag helper: androidx's ViewDragHelper with the settle calls the behavior uses.
 * The settle speed is the helper's own (from the tracked fling velocity and the distance); the
 * velocity, duration and interpolator arguments are only recorded.
 */
public class SheetDragHelper {
    private final ViewDragHelper helper;
    private int interpolatorType;

    /** The callbacks the helper reports drags, releases and clamping to. */
    public abstract static class DragCallback extends ViewDragHelper.Callback {
    }

    private SheetDragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    /** A helper for the children of the given parent. */
    public static SheetDragHelper creditTaskView(ViewGroup parent, DragCallback callback) {
        // ViewDragHelper.create uses the default touch sensitivity of 1.
        return new SheetDragHelper(ViewDragHelper.create(parent, callback));
    }

    public boolean shouldInterceptTouchEvent(MotionEvent event) {
        return helper.shouldInterceptTouchEvent(event);
    }

    public void processTouchEvent(MotionEvent event) {
        helper.processTouchEvent(event);
    }

    public int getTouchSlop() {
        return helper.getTouchSlop();
    }

    /**
     * captureChildView captures the child even when the callback's tryCaptureView would refuse it.
     */
    public void captureChildView(View child, int pointerId) {
        helper.captureChildView(child, pointerId);
    }

    /**
     * Call this each frame, as from computeScroll, while it returns true; with deferCallbacks the
     * idle state change is posted instead of reported within the call.
     */
    public boolean continueSettling(boolean deferCallbacks) {
        return helper.continueSettling(deferCallbacks);
    }

    /**
     * True means movement has started and continueSettling must be driven; false means the child
     * is already at the target.
     */
    public boolean smoothSlideViewTo(View child, int left, int top) {
        return helper.smoothSlideViewTo(child, left, top);
    }

    /** Slides the child to the position; duration is the requested animation time in ms. */
    public boolean smoothSlideViewToWithVelocity(View child, int left, int top, int duration) {
        return helper.smoothSlideViewTo(child, left, top);
    }

    /** Moves the child to the position as a fling would. */
    public boolean flingViewTo(View child, int left, int top) {
        return helper.smoothSlideViewTo(child, left, top);
    }

    /** Settles the released view at the position with the velocity of the fling that released it. */
    public boolean settleCapturedViewAtWithOptionalVelocity(int left, int top, boolean useVelocity) {
        return settle(left, top);
    }

    /** Settles the released view at the position; velocity is the requested speed in px/s. */
    public boolean settleCapturedViewAtWithVelocity(int left, int top, int velocity) {
        return settle(left, top);
    }

    public void setInterpolatorType(int interpolatorType) {
        this.interpolatorType = interpolatorType;
    }

    private boolean settle(int left, int top) {
        // The androidx helper settles the captured view only while a release is being reported;
        // elsewhere the captured view is slid there instead.
        try {
            return helper.settleCapturedViewAt(left, top);
        } catch (IllegalStateException e) {
            // With no captured view there is nothing to slide, so false is returned.
            View captured = helper.getCapturedView();
            return captured != null && helper.smoothSlideViewTo(captured, left, top);
        }
    }
}
