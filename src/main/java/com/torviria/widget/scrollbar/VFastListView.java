/*
 * Extends ListView with a fast scroller that replaces the platform vertical scroll bar, and hands
 * grid-rule binding to the shared GridContainerManager. The scroller is created lazily by
 * setScrollBarEnabled or setFastScrollBarEnabled, and setters such as setScrollBarColor return
 * early while it is null. Layout, scroll, overscroll, configuration and touch callbacks all feed
 * that one scroller: layout caches the scroll range and refreshes it, touches reach it before the
 * list, and detaching releases it. setFastScrollOffset runs the other way, turning a thumb
 * position into a list position passed to setSelection.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.grid.container.GridContainerManager;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.torviria.widget.responsive.grid.rule.GridRuleHost;

public class VFastListView extends ListView implements ScrollbarIndent, GridRuleHost {
    /**
     * Null until one of the two enable setters builds it; each lifecycle and touch override below
     * checks it before use.
     */
    private FastScroller mFastScroll = null;
    /**
     * Range cached at every layout; getVerticalScrollRange compares it with the extent to decide
     * whether to recompute.
     */
    private int mVerticalScrollRange = 0;
    private boolean mEnableIndent;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged that finds a scroller,
     * so exactly one scroll after a configuration change also calls onScrolled.
     */
    private boolean mConfigurationChanged = false;
    private boolean mUseNewCalculationAlgo = true;
    /**
     * Position last passed to setSelection, so repeated offsets that map to the same item skip the
     * call; -1 before any.
     */
    private int mLastDes = -1;

    private ScrollbarIndent mIndentHelper;

    public VFastListView(Context context) {
        this(context, null);
    }

    public VFastListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFastListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Builds a scroller with zero padding and the builder defaults; both callers pass this view.
     */
    private FastScroller createFastScroller(ListView scrollView) {
        final FastScrollerBuilder builder = new FastScrollerBuilder(scrollView);
        builder.setPadding(0, 0, 0, 0);
        builder.initDefaults();
        return builder.build();
    }

    /**
     * Disables the built-in vertical scroll bar.
     */
    private void init() {
        setVerticalScrollBarEnabled(false);
        // Marks the view as a scroll container, which the window uses to decide between resizing
        // and panning when a soft input area opens.
        setScrollContainer(true);
    }

    @Override
    public void bindGridRule(GridRule rule) {
        GridContainerManager.getInstance().bindView(getView(), rule, true);
    }

    /**
     * Creates the indent helper on the first enable and keeps it when disabled; getIndentHelper
     * hides it while indent is off.
     */
    public void bindIndentContainer(boolean enable) {
        if (mEnableIndent == enable) {
            return;
        }
        if (enable && null == mIndentHelper) {
            mIndentHelper = ScrollbarIndent.create(this, mContext);
        }
        mEnableIndent = enable;
    }

    /**
     * Every scroll refreshes the scroller layout; the first scroll after a configuration change
     * also calls onScrolled so the thumb is placed for the new size.
     */
    @Override
    protected void onScrollChanged(int sLeft, int sTop, int oldSLeft, int oldSTop) {
        super.onScrollChanged(sLeft, sTop, oldSLeft, oldSTop);
        if (null != mFastScroll) {
            mFastScroll.refreshLayout();
            if (mConfigurationChanged) {
                mFastScroll.onScrolled();
            }
            mConfigurationChanged = false;
        }
    }

    /**
     * A nonzero scrollY here is overscroll, passed negated, so a scrollY of -40 becomes an offset
     * of 40.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        int topScrolledDistance = getScrollY();
        if (topScrolledDistance != 0) {
            if (this.mFastScroll != null) {
                mFastScroll.setOverscrollOffset(-topScrolledDistance);
            }
        }
    }

    /**
     * The scroller sees each touch first; when it consumes one, for example a thumb drag, the list
     * does not scroll.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != mFastScroll) {
            if (mFastScroll.onTouchEvent(event)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The flag is raised before onScrolled so the next scroll repeats it after layout; the indent
     * helper is told only while indent is enabled.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mConfigurationChanged = true;
        if (mEnableIndent && null != mIndentHelper) {
            mIndentHelper.afterConfigurationChanged(newConfig);
        }
        if (null != mFastScroll) {
            mFastScroll.onScrolled();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mVerticalScrollRange = computeVerticalScrollRange();
        if (mFastScroll != null) {
            mFastScroll.refreshLayout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFastScroll != null) {
            mFastScroll.release();
        }
    }


    /**
     * Uses the cached range unless it exceeds the extent, then recomputes: a cached 800 with an
     * extent of 1000 returns 800, a cached 3000 returns a fresh value.
     */
    public int getVerticalScrollRange() {
        if (mVerticalScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return mVerticalScrollRange;
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    /**
     * Fast slide
     */
    public void flingWithStartVelocity(int velocity) {
        // Zero velocity is ignored; invalidate requests a redraw so the fling is drawn.
        if (velocity != 0) {
            fling(velocity);
            invalidate();
        }
    }

    /**
     * Sets whether the popup window is displayed,Note that it is not the display of scroll bar
     */
    public void setTextPopupViewEnabled(final boolean viewEnabled) {
        // Does nothing before the scroller exists, like the other configuring setters here.
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setPopupEnabled(viewEnabled);
    }

    /**
     * Set whether to draw the scroll bar
     */
    public void setScrollBarShow(final boolean enable) {
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setScrollbarEnabledWithLayout(enable);
    }

    /**
     * Set to draw fast slide
     */
    public void setFastScrollBarShow(final boolean enable) {
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setFastScrollerEnabledWithLayout(enable);
    }

    public FastScroller getFastScroll() {
        return mFastScroll;
    }

    /**
     * Switches the fast scroller to legacy touch handling for editing mode.
     */
    public void setEditingMode(final boolean editModeUsed) {
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setUseLegacyTouch(editModeUsed);
    }

    /**
     * Set the support for vertical sliding of the right bar
     */
    public void setScrollBarEnabled(final boolean enable) {
        // Builds the scroller on first use; this and setFastScrollBarEnabled share one instance.
        if (null == mFastScroll) {
            mFastScroll = createFastScroller(this);
        }
        mFastScroll.setScrollbarEnabled(enable);
    }

    /**
     * Setting to support quick sliding of the bar
     */
    public void setFastScrollBarEnabled(final boolean enable) {
        if (null == mFastScroll) {
            mFastScroll = createFastScroller(this);
        }
        mFastScroll.setFastScrollerEnabled(enable);
    }

    /**
     * Set scroll bar color
     */
    public void setScrollBarColor(final int color) {
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setTrackColor(color);
    }

    /**
     * Sets the insets of the fast scroller.
     */
    @Deprecated
    public void setFastScrollPadding(final int tl, final int tt, final int tr, final int tb) {
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setInsets(tl, tt, tr, tb);
    }
    /**
     * Sets the threshold for the popup text animation.
     */
    public void setPopupViewAnimationDelta(final int limit) {
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setTextAnimationThreshold(limit);
    }

    /**
     * Set the top and bottom margins of the scroll bar
     */
    public void setScrollbarPadding(final int top, final int bottom) {
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setVerticalPadding(top, bottom);
    }

    /**
     *Set the offset value of the scroll bar position
     */
    public void setFastScrollOffset(final int scrollbarX, final int scrollbarY) {
        // Thumb position measured below the scroller's top padding.
        final int out_offy = scrollbarY - mFastScroll.getTopPadding();
        int thumbLength;
        // At version 15.0 or above, or when adaptation is required, the length subtracted is the
        // track height with only the scroll bar on, the drag thumb height when the fast scroller
        // is on, and 0 when neither is.
        float version = VRomVersionUtils.getMergedRomVersion(getContext());
        if ((version >= 15.0f) || VRomVersionUtils.isAdaptRequired(getContext())) {
            thumbLength = 0;
            if(mFastScroll.isScrollbarEnabled()){
                thumbLength = mFastScroll.getTrackHeight();
            }
            if(mFastScroll.isFastScrollerEnabled()){
                thumbLength = mFastScroll.getDragThumbHeight();
            }
        } else {
            thumbLength = mFastScroll.getDragThumbHeight();
        }
        // With height 1000, paddings 20 and 20, thumb 60 and out_offy 450, the usable track is
        // 900; with 100 items and 10 visible the new formula gives round(450*90/900)=45, while the
        // legacy one gives (int)(99*0.5)=49.
        int des;
        if (mUseNewCalculationAlgo) {
            des = Math.round(out_offy
                    * 1.f
                    * (getCount() - (getLastVisiblePosition() - getFirstVisiblePosition()))
                    / (getHeight() - thumbLength - mFastScroll.getTopPadding()
                    - mFastScroll.getBottomPadding()));
        } else {
            float percent = out_offy * 1.f / (getHeight() - thumbLength - mFastScroll.getTopPadding()
                    - mFastScroll.getBottomPadding());
            des = (int) ((getCount()-1)*percent);
        }
        // Any offset at or above the top padding's edge selects the first item.
        if(out_offy <= 0){
            des = 0;
        }
        if (mLastDes != des) {
            setSelection(des);
            mLastDes = des;
        }
    }

    /**
     * Fills in the current configuration, the grid container's responsive state and null user
     * data, then delegates; returns true whatever the delegate reports.
     */
    public boolean filterBreakPoint(int breakPoint) {
        Configuration configuration = getView().getContext().getResources().getConfiguration();
        Object userData = null;
        GridContainerManager manager = GridContainerManager.getInstance();
        ResponsiveInfo responsiveState = manager.getGridContainer().getResponsiveState();
        filterBreakPoint(breakPoint, configuration, responsiveState, userData);
        return true;
    }

    /**
     * Forwards to the shared grid container and always reports true.
     */
    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveInfo responsiveInfo, Object userData) {
        GridContainerManager.getInstance().getGridContainer().filterBreakPoint(breakPoint, configuration, responsiveInfo, userData);
        return true;
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerManager.getInstance().getViewRule(getView());
    }

    public View getView() {
        return this;
    }

    /**
     * Null while indent is disabled, even if a helper was created earlier.
     */
    @Override
    public ScrollbarIndent getIndentHelper() {
        return mEnableIndent ? mIndentHelper : null;
    }

    /**
     * Chooses between the new and the legacy offset-to-position calculation.
     */
    public void setUseNewCalculationAlgo(boolean useNewCalculationAlgo){
        this.mUseNewCalculationAlgo = useNewCalculationAlgo;
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }
}
