package com.torviria.widget.sheet;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pointer hover effect of the sheet on pad devices: keeps the hover targets (views with their
 * target sizes in dp) and the view under the pointer. The system hover renderer is not part of
 * this build, so nothing is drawn; the helper only tracks targets and the pointer.
 */
public class HoverEffectHelper {
    private final List<View> targets = new ArrayList<>();
    private ViewGroup hostView;
    private View hoveredView;

    /** Binds the helper to the view that hosts the effect. */
    public void setupHoverEffect(ViewGroup host, Context context) {
        hostView = host;
    }

    /** Adds hover targets inside the given container; sizes and corner are in dp. */
    public void addHoverTargets(View container, List<View> views, List<Integer> widths, List<Integer> heights, int corner) {
        for (View view : views) {
            // Null entries and views already added are skipped, so each view is tracked once, in
            // insertion order.
            if (view != null && !targets.contains(view)) {
                targets.add(view);
            }
        }
    }

    /** Tracks the target under a hover pointer. */
    public void dispatchHoverEvent(MotionEvent ev) {
        track(ev);
    }

    /** Tracks the target under a touching pointer. */
    public void dispatchTouchEvent(MotionEvent ev) {
        track(ev);
    }

    /** Clears the pointer; the flag says whether to animate (unused without a renderer). */
    public void resetPointer(boolean animate) {
        hoveredView = null;
    }

    /** Called after the given target moved. */
    public void updateTargetsPosition(View view) {
        // Clears the hover only when the moved view is the hovered one and is no longer shown.
        if (view != null && view == hoveredView && !view.isShown()) {
            hoveredView = null;
        }
    }

    /** Called after all targets moved. */
    public void updateAllTargetsPosition() {
        if (hoveredView != null && !hoveredView.isShown()) {
            hoveredView = null;
        }
    }

    private void track(MotionEvent ev) {
        // Exit, up and cancel end tracking. Every other action, including down and move,
        // recomputes the hovered target.
        if (ev.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT || ev.getActionMasked() == MotionEvent.ACTION_UP
                || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            hoveredView = null;
            return;
        }
        // Cleared first, so a pointer outside every target leaves nothing hovered.
        hoveredView = null;
        int[] location = new int[2];
        // Each hit overwrites the last one, so where targets overlap the one added latest wins.
        for (View view : targets) {
            view.getLocationOnScreen(location);
            // The right and bottom edges are exclusive. A 100 px wide view at screen x 50 matches
            // raw x from 50 up to, but not including, 150. Hidden views never match.
            if (view.isShown() && ev.getRawX() >= location[0] && ev.getRawX() < location[0] + view.getWidth()
                    && ev.getRawY() >= location[1] && ev.getRawY() < location[1] + view.getHeight()) {
                hoveredView = view;
            }
        }
    }
}
