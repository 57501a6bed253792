/*
 * Counts a global layout of the clicked root view as a response. start reads that view from
 * ClickMonitor and adds itself as a layout listener, and the first layout removes it and ends the
 * watch. stop removes it from the view seen at start; with no root view, nothing is watched.
 */
package com.vivo.warnsdk.task.click.detector;

import android.view.View;
import android.view.ViewTreeObserver;

import com.vivo.warnsdk.task.click.ClickMonitor;

public class LayoutDetector extends Detector implements ViewTreeObserver.OnGlobalLayoutListener {
    private View watchedView;
    @Override
    public void stop() {
        try {
            if (watchedView == null) {
                return;
            }
            watchedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void start() {
        watchedView = ClickMonitor.getInstance().getClickedView();
        if (watchedView == null) {
            return;
        }
        watchedView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Removing itself before notifying means the listener fires at most once per start.
        watchedView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        notifyMonitor();
    }
}
