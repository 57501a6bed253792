/*
 * Extends the androidx NestedScrollView with the same lazily built fast scroller and grid-rule
 * binding as the list version. Layout caches the scroll range, scrolls refresh the scroller,
 * configuration changes re-run onScrolled, and detaching releases it. Unlike the list, overscroll
 * reaches the scroller only through the public onScrollChanged(float) overload, flings are posted
 * rather than run at once, and an IllegalArgumentException raised while dispatching or handling a
 * touch is treated as a consumed event.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.grid.container.GridContainerManager;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.torviria.widget.responsive.grid.rule.GridRuleHost;

public class VFastNestedScrollView extends NestedScrollView implements ScrollbarIndent, GridRuleHost {
    /**
     * Null until setScrollBarEnabled or setFastScrollBarEnabled builds it.
     */
    private FastScroller mFastScroll = null;
    /**
     * Updated at each layout and, while scrolled to the top, in computeScroll.
     */
    private int mVerticalScrollRange = 0;
    private boolean mEnableIndent;
    /**
     * Raised on configuration change and cleared by the next scroll that finds a scroller, which
     * then also calls onScrolled.
     */
    private boolean mConfigurationChanged = false;
    private ScrollbarIndent mIndentHelper;

    public VFastNestedScrollView(Context context) {
        this(context, null);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        gridAttrParse(attrs, defStyleAttr, 0);
    }

    /**
     * Builds a scroller for this view with zero padding and the builder defaults.
     */
    private FastScroller createFastScroller() {
        final FastScrollerBuilder builder = new FastScrollerBuilder(this);
        builder.setPadding(0, 0, 0, 0);
        builder.initDefaults();
        return builder.build();
    }

    /**
     * Disables the built-in vertical scroll bar.
     */
    private void init() {
        setVerticalScrollBarEnabled(false);
        setScrollContainer(true);
    }



    @Override
    public void bindGridRule(GridRule rule) {
        GridContainerManager.getInstance().bindView(getView(), rule, true);
    }

    /**
     * The helper is made on the first enable and kept afterwards; getIndentHelper returns it only
     * while enabled.
     */
    public void bindIndentContainer(boolean enable) {
        if (mEnableIndent == enable) {
            return;
        }
        if (enable && null == mIndentHelper) {
            mIndentHelper = ScrollbarIndent.create(this, getContext());
        }
        mEnableIndent = enable;
    }

    /**
     * At scrollY 0 the cached range is refreshed through getVerticalScrollRange, which recomputes
     * only when the cached value exceeds the extent.
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        int topScrolledDistance = getScrollY();
        if (topScrolledDistance == 0) {
            mVerticalScrollRange = getVerticalScrollRange();
        }
    }

    /**
     * A framework IllegalArgumentException during dispatch ends the gesture as consumed instead of
     * propagating.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Treat a framework IllegalArgumentException as a consumed event
            return true;

        }
    }


    /**
     * The scroller gets the first look at each touch; the parent's handling is wrapped so an
     * IllegalArgumentException also counts as consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (null != mFastScroll) {
            if (mFastScroll.onTouchEvent(event)) {
                return true;
            }
        }
        try {
            return super.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

    /**
     * Unlike the list, the indent helper is told before the flag is raised; onScrolled then runs
     * at once and again on the next scroll.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mEnableIndent && null != mIndentHelper) {
            mIndentHelper.afterConfigurationChanged(newConfig);
        }
        mConfigurationChanged = true;
        if (null != mFastScroll) {
            mFastScroll.onScrolled();
        }

    }

    /**
     * Caches the range after the children are laid out, then refreshes the scroller to match.
     */
    @SuppressLint("RestrictedApi")
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mVerticalScrollRange = computeVerticalScrollRange();
        if (null != mFastScroll) {
            mFastScroll.refreshLayout();
        }
    }

    /**
     * Refreshes the scroller on every scroll; the configuration flag adds one onScrolled call.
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

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFastScroll != null) {
            mFastScroll.release();
        }
    }


    /**
     * Returns the cached range unless it is larger than the extent, in which case a fresh range is
     * computed.
     */
    @SuppressLint("RestrictedApi")
    public int getVerticalScrollRange() {
        if (mVerticalScrollRange > computeVerticalScrollExtent()) {
            return computeVerticalScrollRange();
        }
        return mVerticalScrollRange;
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @SuppressLint("RestrictedApi")
    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    /**
     * fast scroll
     */
    public void flingWithStartVelocity(final int velocity) {
        // Posted, so the fling starts on a later pass of the message queue rather than inside this
        // call; a zero velocity is still posted.
        post(new Runnable() {
            @Override
            public void run() {
                fling(velocity);
            }
        });
    }

    /**
     * Sets whether the popup window is displayed,Note that it is not the display of scroll bar
     */
    public void setTextPopupViewEnabled(final boolean viewEnabled) {
        // Does nothing before the scroller exists, as with the other configuring setters.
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

    public FastScroller getFastScroll(){
        return mFastScroll;
    }
    /**
     * Switches the fast scroller to legacy touch handling for editing mode.
     */
    public void setEditingMode(final boolean editModeUsed){
        if(null == mFastScroll){
            return;
        }
        mFastScroll.setUseLegacyTouch(editModeUsed);
    }


    /**
     * Set to support vertical sliding of the right column
     */
    public void setScrollBarEnabled(final boolean enable) {
        // First use builds the scroller; setFastScrollBarEnabled reuses the same instance.
        if (null == mFastScroll) {
            mFastScroll = createFastScroller();
        }
        mFastScroll.setScrollbarEnabled(enable);
    }

    /**
     * Set to support quick sliding of the bar
     */
    public void setFastScrollBarEnabled(final boolean enable) {
        if (null == mFastScroll) {
            mFastScroll = createFastScroller();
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
     * Sets the threshold for the popup text animation.
     */
    public void setPopupViewAnimationDelta(final int limit){
        if (null == mFastScroll) {
            return;
        }
        mFastScroll.setTextAnimationThreshold(limit);
    }

    @Override
    public ScrollbarIndent getIndentHelper() {
        return mEnableIndent ? mIndentHelper : null;
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerManager.getInstance().getViewRule(getView());
    }

    public View getView() {
        return this;
    }

    /**
     * Delegates to the shared grid container and reports true regardless of its result.
     */
    @Override
    public boolean filterBreakPoint(int breakPoint, Configuration configuration, ResponsiveInfo responsiveInfo, Object userData) {
        GridContainerManager.getInstance().getGridContainer().filterBreakPoint(breakPoint, configuration, responsiveInfo, userData);
        return true;
    }

    /**
     * Gathers the current configuration and responsive state with null user data and calls the
     * four-argument form.
     */
    public boolean filterBreakPoint(int breakPoint) {
        Configuration configuration = getView().getContext().getResources().getConfiguration();
        Object userData = null;
        GridContainerManager manager = GridContainerManager.getInstance();
        ResponsiveInfo responsiveState = manager.getGridContainer()
                .getResponsiveState();
        filterBreakPoint(breakPoint, configuration, responsiveState, userData);
        return true;
    }

    /**
     * Overload taking a float, not the framework callback; callers use it to pass an overscroll
     * offset straight to the scroller.
     */
    public void onScrollChanged(float yOffset) {
        if (null != mFastScroll) {
            mFastScroll.setOverscrollOffset(yOffset);
        }

    }

    /**
     * Set the top and bottom margins of the scroll bar
     */
    public void setScrollbarPadding(final int top, final int bottom){
        if(null == mFastScroll){
            return;
        }
        mFastScroll.setVerticalPadding(top,bottom);
    }
    /**
     * Hands the XML attributes and style references to the shared manager for this view; the
     * constructor calls it with a style resource of 0.
     */
    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }
}
