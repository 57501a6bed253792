/*
 * Draws a custom bar under the tabs of a TabLayout in place of the TabLayout's own indicator, and
 * keeps it in step with an optional ViewPager. setupWithTabLayout has to be called before any
 * tab-dependent call, since most methods read tabLayout without a null check. Page scroll
 * callbacks rebuild indicatorRect by blending the positions of two adjacent tab views, then
 * invalidate, and onDraw fills that rectangle. Tab selections drive the pager when one is attached
 * and otherwise move the bar directly, while page selections select the matching tab.
 */
package com.vivo.wallet.base.component.view;

import lib.ui.view.ScrollUtils;

import app.resources.widgets.Attributes;
import app.device.LogUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

public class CustomerIndicatorView extends View implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {

    private Paint paint;

    private int indicatorColor = Color.GREEN;

    private int indicatorWidth = 100;

    private int indicatorHeight = 20;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private RectF indicatorRect;

    public CustomerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, 0);
    }

    /**
     * A new rectangle is made on every call, so when a tab view is missing it stays empty and
     * drawIndicator draws nothing. The bar is centred horizontally in the tab span and sits at the
     * tab's bottom, lifted by this view's bottom padding.
     */
    private void updateIndicatorRect(int position, float positionOffset) {
        indicatorRect = new RectF();
        View selectedTabView = getTabView(position);
        if (selectedTabView == null) {
            return;
        }
        // Blending happens only while moving toward a tab that exists, and at offset 0 or on the
        // last tab the else branch is used.
        if (positionOffset > 0.0f && position < tabLayout.getTabCount() - 1) {
            View tabViewNext = getTabView(position + 1);
            if (tabViewNext == null) {
                return;
            }
            // Interpolate between the current tab and the next one while scrolling
            float left = tabViewNext.getLeft() * positionOffset + selectedTabView.getLeft() * (1.0f - positionOffset);
            // Example: the current tab spans 0..200, the next spans 200..400 and the offset is
            // 0.5, which gives left 100 and right 300.
            float right = tabViewNext.getRight() * positionOffset + selectedTabView.getRight() * (1.0f - positionOffset);
            int padding = 0;
            int newLeft = (int) left + padding;
            int newRight = (int) right + padding;
            // Continuing the example with the default width of 100: (300 - 100 - 100) / 2 = 50, so
            // the bar spans 150..250.
            int width = (newRight - newLeft - indicatorWidth) / 2;
            int y2 = selectedTabView.getBottom() - getPaddingBottom();
            int y1 = y2 - indicatorHeight;
            indicatorRect.set(newLeft + width, y1, newRight - width, y2);
        } else {
            int left = selectedTabView.getLeft() ;
            int right = selectedTabView.getRight() ;
            // A tab narrower than indicatorWidth makes this inset negative, so the bar reaches
            // past both edges of the tab.
            int width = (right - left - indicatorWidth) / 2;
            int y2 = selectedTabView.getBottom() - getPaddingBottom();
            int y1 = y2 - indicatorHeight;
            indicatorRect.set(left + width, y1, right - width, y2);
        }
    }

    private void drawIndicator(Canvas canvas) {
        if (indicatorRect == null || indicatorRect.isEmpty()) {
            return;
        }
        // Canvas state is saved and restored around the draw, so any later drawing starts from the
        // same state.
        int checkPoint = canvas.save();
        canvas.drawRect(indicatorRect, paint);
        canvas.restoreToCount(checkPoint);
    }

    private View getTabView(int position) {
        if (tabLayout == null || tabLayout.getTabCount() <= 0) {
            return null;
        }
        // The first child of the TabLayout is cast to the strip that holds one view per tab, and a
        // position out of range gives null.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        return tabStrip != null ? tabStrip.getChildAt(position) : null;
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        // The defaults here match the field initialisers: green, 100 px wide and 20 px high.
        TypedArray a = context.obtainStyledAttributes(attrs, Attributes.INDICATOR_STYLEABLE, defStyle, 0);
        indicatorColor = a.getColor(Attributes.INDICATOR_COLOR, Color.GREEN);
        indicatorWidth = a.getDimensionPixelSize(Attributes.INDICATOR_WIDTH, 100);
        indicatorHeight = a.getDimensionPixelSize(Attributes.INDICATOR_HEIGHT, 20);

        a.recycle();

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(indicatorColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Returns the tab strip's hit rectangle in TabLayout coordinates, or null when no TabLayout is
     * set.
     */
    private Rect getTabArea() {
        if (tabLayout != null) {
            View child = tabLayout.getChildAt(0);
            Rect localVisibleRect = new Rect();
            child.getHitRect(localVisibleRect);
            return localVisibleRect;
        } else {
            return null;
        }
    }

    @Override
    public void onPageSelected(int position) {
        try {
            // The tab is selected only when it differs, which stops the loop onTabSelected →
            // setCurrentItem → onPageSelected from repeating. Any exception, such as a null tab,
            // is logged and swallowed.
            if (tabLayout.getSelectedTabPosition() != position) {
                TabLayout.Tab currentTab = tabLayout.getTabAt(position);
                currentTab.select();
            }
        } catch (Exception e) {
            LogUtils.logError("CustomerIndicatorView", "Exception:" + e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateIndicatorRect(position, positionOffset);
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tab == null) {
            return;
        }
        // With a pager attached, the bar follows the pager's scroll callbacks instead of jumping
        // straight to the tab.
        if (viewPager != null) {
            int position = tab.getPosition();
            int currentItem = viewPager.getCurrentItem();
            if (position != currentItem) {
                viewPager.setCurrentItem(tab.getPosition());
            }
        } else {
            updateIndicatorRect(tab.getPosition(), 0.0f);
            invalidate();
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
       drawIndicator(canvas);
    }

    /**
     * A negative index is ignored. Other indices go through onTabSelected, so the same
     * pager-or-direct rule applies.
     */
    public void setCurrentItem(int index) {
        if (index < 0) {
            return;
        }
        TabLayout.Tab tab = tabLayout.getTabAt(index);
        onTabSelected(tab);
    }

    public void setupWithTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
        // Hides the built-in indicator so that only this view's bar is visible.
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.addOnTabSelectedListener(this);
        final ViewTreeObserver observer = tabLayout.getViewTreeObserver();
        observer.addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Keeps this view's scroll offset equal to the TabLayout's, so coordinates taken
                // from tab views match this view's canvas.
                if (CustomerIndicatorView.this.tabLayout.getScrollX() != getScrollX()) {
                    scrollTo(CustomerIndicatorView.this.tabLayout.getScrollX(), CustomerIndicatorView.this.tabLayout.getScrollY());
                }
            }
        });
        ScrollUtils.syncScroll(this, ScrollUtils.findScrollView(this.tabLayout));
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            View tabView = getTabView(i);
            if (tabView != null) {
                // Clears each tab's background resource.
                tabView.setBackgroundResource(0);
            }
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
    }
}
