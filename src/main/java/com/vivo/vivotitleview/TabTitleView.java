/*
 * Extends the base title bar with a tab selector that takes the place of the bar's own center
 * views while selector mode is on. createLayoutHelper records the views already in
 * backgroundLayout and inflates the tab content into that same container. It then wraps the base
 * layout helper in a delegate that forwards to a tab-sizing helper while mode is MODE_SELECTOR.
 * setMode swaps visibility between the selector and the recorded center views and sets the
 * scrollable flag that the tab helper reports. The constructor switches to selector mode, so tab
 * sizing applies from the start.
 */
package com.vivo.vivotitleview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class TabTitleView extends BbkTitleView {
    /**
     * MODE_NULL hides both the selector and the center views, and it is also the value mode starts
     * with.
     */
    public enum ViewMode {
        MODE_NULL,
        MODE_SELECTOR,
        MODE_NORMAL,
    }

    // Uses the tab layout in selector mode and the base layout otherwise.
    private final class ModeSwitchDelegate extends LayoutHelper {
        private LayoutHelper baseDelegate;
        private LayoutHelper tabDelegate;

        ModeSwitchDelegate(LayoutHelper base, LayoutHelper tab) {
            this.tabDelegate = tab;
            this.baseDelegate = base;
        }

        @Override
        public int getSideWidth() {
            return mode == ViewMode.MODE_SELECTOR ? tabDelegate.getSideWidth() : baseDelegate.getSideWidth();
        }

        @Override
        public int getCenterWidth() {
            return mode == ViewMode.MODE_SELECTOR ? tabDelegate.getCenterWidth() : baseDelegate.getCenterWidth();
        }

        @Override
        public void setSize(int leftSize, int rightSize) {
            if (mode == ViewMode.MODE_SELECTOR) tabDelegate.setSize(leftSize, rightSize);
            else baseDelegate.setSize(leftSize, rightSize);
        }

        /**
         * scrollable is false whenever selector mode is set, so this reports false in that mode
         * and the base helper's answer in the others.
         */
        @Override
        public boolean isSplitLayout() {
            return mode == ViewMode.MODE_SELECTOR ? tabDelegate.isSplitLayout() : baseDelegate.isSplitLayout();
        }
    }

    /**
     * Sizes the tab selector: side width is the fixed minimum, center width is the selector's own
     * unconstrained measurement, and setSize resizes the tabs to fit between the side regions.
     */
    private final class TabWidthDelegate extends LayoutHelper {
        private int minWidth = 0;
        private int maxWidth = 0;
        private int defaultWidth = 0;

        TabWidthDelegate() {
            // Widths are kept doubled. With density 2, minWidth = 120 * 2 = 240 px and maxWidth =
            // defaultWidth = 180 * 2 = 360 px, and each tab starts at half the default, 180 px.
            float density = context.getResources().getDisplayMetrics().density;
            minWidth = ((int) (60 * density)) * 2;
            maxWidth = defaultWidth = ((int) (90 * density)) * 2;
            tabSelector.setTabWidth(defaultWidth / 2);
        }

        @Override
        public int getSideWidth() {
            return minWidth;
        }

        @Override
        public int getCenterWidth() {
            // UNSPECIFIED specs yield the width the tabs ask for; setSize later reads this same
            // measured width.
            tabSelector.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            return tabSelector.getMeasuredWidth();
        }

        @Override
        public void setSize(int leftSize, int rightSize) {
            // Reads the last measured widths, so this view and the selector must both have been
            // measured before this runs.
            int measure_width = TabTitleView.this.getMeasuredWidth();
            int tab_width = tabSelector.getMeasuredWidth();
            // The center gets what is left after reserving the larger side on both edges, capped
            // at maxWidth. With density 2, a 1080 px bar and sides of 200 and 150 give min(1080 -
            // 400, 360) = 360.
            int center_max_width = Math.min(measure_width - 2 * Math.max(0, Math.max(leftSize, rightSize)), maxWidth);
            if (tab_width < defaultWidth || tab_width > center_max_width) {
                // Even on a narrow bar the selector keeps at least 120dp, so it may overflow the
                // space computed above. The width is shared by the visible tabs, two or three.
                center_max_width = Math.max(center_max_width, minWidth);
                // A GONE child at index 1 means two tabs, so the selector needs at least two
                // children. Example: a 600 px bar with a 200 px side leaves 200, which is raised
                // to 240, so three tabs get 80 px each.
                int tabs = tabSelector.getChildAt(1).getVisibility() == View.GONE ? 2 : 3;
                tabSelector.setTabWidth(center_max_width / tabs);
            }
        }

        @Override
        public boolean isSplitLayout() {
            return scrollable;
        }
    }

    private ViewMode mode = ViewMode.MODE_NULL;
    private boolean scrollable = false;
    private TabSelector tabSelector;
    private List<View> centerViews;

    /**
     * Acts on the views that were in backgroundLayout before the tab content was inflated, never
     * on the selector.
     */
    private void setCenterViewsVisible(int visible) {
        for (View view : centerViews) {
            view.setVisibility(visible);
        }
    }

    @Override
    protected LayoutHelper createLayoutHelper() {
        LayoutHelper base = super.createLayoutHelper();
        // Children are captured before inflating, so the list holds only the base bar's own center
        // views.
        centerViews = new ArrayList<View>();
        for (int i = 0, count = backgroundLayout.getChildCount(); i < count; i++) {
            centerViews.add(backgroundLayout.getChildAt(i));
        }

        LayoutInflater.from(this.context).inflate(LayoutIds.layoutTabContent, this.backgroundLayout);
        // The id must resolve within this view's hierarchy after inflation; if no selector is
        // found, construction fails with a RuntimeException.
        tabSelector = (TabSelector) findViewById(ViewIds.viewTabLabel);
        if(null == tabSelector){
            throw new RuntimeException("create TabSelector failed");
        }
        return new ModeSwitchDelegate(base, new TabWidthDelegate());
    }

    public TabSelector getTabSelector() {
        return tabSelector;
    }

    public void setMode(ViewMode mode) {
        ViewMode previousMode = this.mode;
        // Setting the current mode again does nothing. Because mode starts as MODE_NULL, the
        // constructor's switch to selector mode is applied.
        if (mode == previousMode) return;

        this.mode = mode;
        switch (this.mode) {
            case MODE_NORMAL:
                tabSelector.setVisibility(View.GONE);
                setCenterViewsVisible(View.VISIBLE);
                scrollable = true;
                break;
            case MODE_SELECTOR:
                tabSelector.setVisibility(View.VISIBLE);
                setCenterViewsVisible(View.GONE);
                scrollable = false;
                break;
            case MODE_NULL:
                tabSelector.setVisibility(View.GONE);
                setCenterViewsVisible(View.GONE);
                scrollable = true;
                break;
            default:
                this.mode = previousMode;
                Log.w("TabTitleView", "setMode unkown mode : " + mode);
        }
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setMode(ViewMode.MODE_SELECTOR);
    }
}
