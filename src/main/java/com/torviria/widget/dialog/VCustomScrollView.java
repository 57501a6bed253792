package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * Scroll area of a dialog (title/content above, buttons below). It tells its listener whether its
 * content is taller than itself (scrollable) and where a scroll ended; scrolling can be switched
 * off, and the corner levels it is given are kept for its background.
 */
public class VCustomScrollView extends ScrollView {
    private OnScrollableChangeListener scrollableChangeListener;
    private boolean supportScrollable = true;
    /**
     * Boxed so it is null until the first layout, which makes that first layout always report,
     * even when the content fits.
     */
    private Boolean scrollable;
    private int topFilletLevel;
    private int bottomFilletLevel;

    /**
     * Told when the view becomes scrollable or not, and of each scroll.
     */
    public interface OnScrollableChangeListener {
        void onScrollableChanged(boolean scrollable);

        default void onScrollChanged() {
        }

        default void onScrollToTop() {
        }

        default void onScrollToMiddle() {
        }

        default void onScrollToBottom() {
        }
    }

    public VCustomScrollView(Context context) {
        super(context);
    }

    public VCustomScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public void setOnScrollableChangeListener(OnScrollableChangeListener listener) {
        this.scrollableChangeListener = listener;
    }

    public void setFilletLevel(int topLevel, int bottomLevel) {
        this.topFilletLevel = topLevel;
        this.bottomFilletLevel = bottomLevel;
    }

    /**
     * With false the view neither scrolls nor reports itself scrollable.
     */
    public void setSupportScrollable(boolean supportScrollable) {
        this.supportScrollable = supportScrollable;
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Scrollable only when the content range exceeds the visible extent, so equal sizes count
        // as not scrollable. With scrolling switched off this is false whatever the sizes.
        boolean canScroll = supportScrollable && getVerticalScrollRange() > getVerticalScrollExtent();
        // The listener hears only changes. The state is stored even with no listener, so a
        // listener set later hears only the next change.
        if (scrollable == null || scrollable != canScroll) {
            scrollable = canScroll;
            if (scrollableChangeListener != null) {
                scrollableChangeListener.onScrollableChanged(canScroll);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollableChangeListener == null) {
            return;
        }
        scrollableChangeListener.onScrollChanged();
        // A position of 0 or less counts as top. With both ends at 0, a view that cannot scroll
        // reports top.
        if (t <= 0) {
            scrollableChangeListener.onScrollToTop();
        } else if (t >= getVerticalScrollRange() - getVerticalScrollExtent()) {
            scrollableChangeListener.onScrollToBottom();
        } else {
            scrollableChangeListener.onScrollToMiddle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent event) {
        // Refusing to intercept keeps drags on child views from becoming scrolls while scrolling
        // is switched off.
        return supportScrollable && super.onInterceptTouchEvent(event);
    }
}
