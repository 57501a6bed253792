/*
 * Adapts a VFastScrollView to FastScroller.ScrollDataSource. It forwards scroll metrics, scrollBy
 * and drag flings to the view and uses the view's own overlay. It offers no section titles, and
 * postUpdate and setTouchInterceptor do nothing.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.ViewGroupOverlay;

class ScrollViewScrollInfo implements FastScroller.ScrollDataSource {
    private final VFastScrollView scrollView;
    private final PositionTitleProvider titleProvider;

    ScrollViewScrollInfo(VFastScrollView scrollView, PositionTitleProvider titleProvider) {
        this.scrollView = scrollView;
        this.titleProvider = titleProvider;
    }

    @Override
    public int getHorizontalScrollOffset() {
        return scrollView.getHorizontalScrollOffset();
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        // Unlike NestedScrollInfo, no enclosing container is searched; decorations always draw in
        // the scroll view's own overlay.
        return scrollView.getOverlay();
    }

    @Override
    public int getScrollOffset() {
        return scrollView.getVerticalScrollOffset();
    }

    @Override
    public CharSequence getSectionText() {
        return null;
    }

    @Override
    public int getScrollExtent() {
        return scrollView.getVerticalScrollExtent();
    }

    @Override
    public void scrollByOffset(int xOffset, int yOffset) {
        scrollView.scrollBy(xOffset, yOffset);
    }

    @Override
    public int getScrollRevision() {
        // The first child's height serves as the revision, so it changes when the content height
        // does; 0 without a child.
        return scrollView != null && scrollView.getChildAt(0) != null ? scrollView.getChildAt(0).getHeight() : 0;
    }

    @Override
    public void postUpdate(Runnable fullUpdate) {
    }

    @Override
    public void setTouchInterceptor(EventFilter<MotionEvent> interceptor) {

    }


    @Override
    public int getHorizontalScrollExtent() {
        return scrollView.getHorizontalScrollOExtent();
    }

    @Override
    public int getScrollRange() {
        return scrollView.getVerticalScrollRange();
    }

    @Override
    public void onScrollbarDragged(int velocity) {
        scrollView.flingWithStartVelocity(velocity);
    }

    @Override
    public int getHorizontalScrollRange() {
        return scrollView.getHorizontalScrollRange();
    }
}
