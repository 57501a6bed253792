/*
 * A ScrollView with an optional FastScroller, an optional indent helper that reacts to
 * configuration changes, and grid rule hooks that go to the GridContainerManager singleton. The
 * scroller is created lazily, only by setFastScrollBarEnabled or setScrollBarEnabled. Until one of
 * those has run, every other scroller setter returns without effect. Scroll, layout, touch,
 * configuration and detach callbacks forward to the scroller when it exists. A vertical scroll
 * range is cached at layout and whenever the view is at the top, and scroll changes compare it
 * with the live range to report overscroll.
 */
package com.torviria.widget.scrollbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.torviria.widget.responsive.grid.rule.GridRuleHost;
import com.torviria.widget.responsive.grid.container.GridContainerManager;

public class VFastScrollView extends ScrollView
        implements ScrollbarIndent, GridRuleHost {
    private FastScroller mFastScroll = null;
    private ScrollbarIndent mIndentHelper;
    private boolean mEnableIndent;
    /**
     * Cached range, refreshed in onLayout and in computeScroll while scrollY is 0. It is compared
     * with the live range to detect content that grew beyond the cached value.
     */
    private int mVerticalScrollRange = 0;
    /**
     * Set by onConfigurationChanged and cleared by the next onScrollChanged, which calls
     * onScrolled once more while it is set.
     */
    private boolean mConfigurationChanged = false;

    public VFastScrollView(Context context) {
        this(context, null);
    }

    public VFastScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VFastScrollView(Context context, AttributeSet attrs,
                           int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // init runs before grid attributes are parsed.
        init();
        gridAttrParse(attrs, defStyleAttr, defStyleRes);
    }

    public void gridAttrParse(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        GridContainerManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置是否允许内容跟随 ScrollBar 缩进
     * @param enable 是否允许内容跟随 ScrollBar 缩进
     */
    public void bindIndentContainer(boolean enable) {
        // A repeated call with the same value is ignored.
        if (mEnableIndent == enable) {
            return;
        }

        // The helper is created on the first enable and kept when disabled, so enabling again
        // reuses it. getIndentHelper hides it while indent is off.
        if (enable && mIndentHelper == null) {
            mIndentHelper = ScrollbarIndent.create(this, mContext);
        }

        mEnableIndent = enable;
    }

    private void init() {
        setVerticalScrollBarEnabled(false); // 上下滚动不显示

        setScrollContainer(true);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Sampled only at the top, so the cached value is the range with no scroll offset.
        if (getScrollY() == 0) {
            mVerticalScrollRange = this.getVerticalScrollRange();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            //防止IllegalArgumentException导致崩溃
            return true;
        }
    }

    /**
     * 是否启用编辑模式
     * @param editingMode true(启用) false(不启用)
     */
    public void setEditingMode(boolean editingMode) {
        if (mFastScroll != null) {
            mFastScroll.setUseLegacyTouch(editingMode);
        }
    }

    public void setFastScrollBarEnabled(boolean enabled) {
        if (null == mFastScroll) {
            // The first call here builds the scroller; later calls only toggle it.
            mFastScroll = createFastScroller();
        }
        mFastScroll.setFastScrollerEnabled(enabled);
    }

    public void setFastScrollBarShow(boolean isShow) {
        if (mFastScroll == null) return;
        mFastScroll.setFastScrollerEnabledWithLayout(isShow);
    }

    public void setScrollBarShow(boolean isShow) {
        if (mFastScroll == null) return;
        mFastScroll.setScrollbarEnabledWithLayout(isShow);
    }

    public void setScrollBarEnabled(boolean enabled) {
        if (null == mFastScroll) {
            mFastScroll = createFastScroller();
        }
        mFastScroll.setScrollbarEnabled(enabled);
    }

    public void setTextPopupViewEnabled(boolean isShow) {
        if (mFastScroll == null) return;
        mFastScroll.setPopupEnabled(isShow);
    }

    public void setPopupViewAnimationDelta(int range) {
        if (mFastScroll == null) return;
        mFastScroll.setTextAnimationThreshold(range);
    }

    public void setScrollBarColor(int color) {
        if (mFastScroll == null) return;
        mFastScroll.setTrackColor(color);
    }

    public void flingWithStartVelocity(int velocityY) {
        // Posted, so fling runs later on the UI thread instead of inside the current call.
        post(new Runnable() {
            @Override
            public void run() {
                fling(velocityY);
            }
        });
    }

    public void setScrollbarPadding(int paddingTop, int paddingBottom) {
        if (mFastScroll == null) return;
        mFastScroll.setVerticalPadding(paddingTop, paddingBottom);
    }

    public int getVerticalScrollRange() {
        // When the cached range exceeds the visible extent, the live range is returned; otherwise
        // the cached one is. For example, cached 2000 with extent 800 gives the live value, and
        // cached 600 with extent 800 gives 600.
        if (mVerticalScrollRange > computeVerticalScrollExtent()) {
            return this.computeVerticalScrollRange();
        }
        return mVerticalScrollRange;
    }

    public int getVerticalScrollExtent() {
        return this.computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return this.computeVerticalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return this.computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mFastScroll == null) return;
        // A negative scrollY is an overscroll above the top, and its size is passed as a positive
        // offset: scrollY -40 gives 40.
        if (getScrollY() < 0) {
            mFastScroll.setOverscrollOffset(-getScrollY());
        } else {
            // A live range larger than the cached one gives a negative offset: cached 2000 and
            // live 2100 yield -100. When getVerticalScrollRange returns the cached value the two
            // are equal, and only a layout refresh happens.
            if (getVerticalScrollRange() > mVerticalScrollRange) {
                mFastScroll.setOverscrollOffset(mVerticalScrollRange - getVerticalScrollRange());
            } else {
                mFastScroll.refreshLayout();
            }
        }
        // After a configuration change, the first scroll event that follows gives the scroller one
        // extra onScrolled call.
        if (mConfigurationChanged) {
            mFastScroll.onScrolled();
        }
        mConfigurationChanged = false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The scroller sees each touch first; when it consumes one, the ScrollView does not handle
        // it.
        if (mFastScroll != null && mFastScroll.onTouchEvent(ev)) {
            return true;
        }

        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            //防止IllegalArgumentException导致崩溃
            return true;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The helper is told about the change only while indent is enabled.
        if (mEnableIndent && mIndentHelper != null) {
            mIndentHelper.afterConfigurationChanged(newConfig);
        }

        mConfigurationChanged = true;
        if (mFastScroll != null) {
            mFastScroll.onScrolled();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recached at every layout, whatever the scroll position.
        mVerticalScrollRange = this.computeVerticalScrollRange();
        if (mFastScroll == null) return;
        mFastScroll.refreshLayout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mFastScroll != null) {
            // The field keeps the instance after release, so later setter calls still reach it.
            mFastScroll.release();
        }
    }

    private FastScroller createFastScroller() {
        FastScrollerBuilder builder = new FastScrollerBuilder(this);
        // Zero padding is set here, so FastScroller gets a Rect rather than null.
        builder.setPadding(0, 0, 0, 0);
        builder.initDefaults();
        return builder.build();
    }


    public FastScroller getFastScroll() {
        return mFastScroll;
    }

    @Override
    public ScrollbarIndent getIndentHelper() {
        // Returns null while indent is disabled, even when a helper exists.
        return mEnableIndent ? mIndentHelper : null;
    }

    public View getView() {
        return this;
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridContainerManager.getInstance().bindView(getView(), gridRule, true);
    }

    @Override
    public GridRule getGridRule() {
        return GridContainerManager.getInstance().getViewRule(getView());
    }

    @Override
    public boolean filterBreakPoint(int level,
                                    Configuration newConfig,
                                    ResponsiveInfo responsiveState,
                                    Object other) {
        // Returns true whatever the grid container does.
        GridContainerManager.getInstance().getGridContainer().filterBreakPoint(level, newConfig, responsiveState, other);
        return true;
    }

    public boolean filterBreakPoint(int level) {
        // Uses the current resources configuration and the container's responsive state, and
        // passes no extra argument.
        Configuration newConfig = getView().getContext().getResources().getConfiguration();
        ResponsiveInfo responsiveState = GridContainerManager.getInstance().getGridContainer().getResponsiveState();
        this.filterBreakPoint(
                level,
                newConfig,
                responsiveState,
                null
        );
        return true;
    }
}
