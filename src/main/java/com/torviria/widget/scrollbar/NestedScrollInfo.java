/*
 * Adapts a VFastNestedScrollView to FastScroller.ScrollDataSource, forwarding scroll metrics,
 * scrollBy and drag flings to the view. Its overlay comes from the nearest enclosing nested-scroll
 * or refresh container when one exists, so scroller decorations draw there rather than inside the
 * scrolling view. Otherwise the view's own overlay is used. It supplies no section text and
 * ignores postUpdate and touch interceptors.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

public class NestedScrollInfo implements FastScroller.ScrollDataSource {
    private final VFastNestedScrollView scrollView;
    private final PositionTitleProvider titleProvider;

    public NestedScrollInfo(VFastNestedScrollView view, PositionTitleProvider positionTitleProvider) {
        this.scrollView = view;
        this.titleProvider = positionTitleProvider;
    }

    @Override
    public int getHorizontalScrollOffset() {
        return scrollView.getHorizontalScrollOffset();
    }

    /**
     * Walks up from v until a view is an instance of one of three container classes named by
     * string. isInstanceOfClass returns false for a class absent at runtime, so in that case the
     * walk climbs all the way up. It returns null when v is null or when a parent is not a
     * ViewGroup, as at the view root. The start view itself qualifies if it matches.
     */
    private static ViewGroup findScrollContainer(View v) {
        while (!ScrollBarUtils.isInstanceOfClass(v, "com.vivo.sybenix.nestedScroll.NestedScrollLayout")
                && !ScrollBarUtils.isInstanceOfClass(v, "com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout")
                && !ScrollBarUtils.isInstanceOfClass(v, "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
            if (v != null) {
                ViewParent parent = v.getParent();
                //获取到上级View并进行类型判断
                if (parent instanceof ViewGroup) {
                    v = (ViewGroup) parent;
                } else {
                    v = null;
                }
            }
            //如果上级view是null了，返回null
            if (v == null) {
                return null;
            }
        }
        return (ViewGroup) v;
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        // Searched again on every call, so a change of parent is picked up.
        ViewGroup container = findScrollContainer(scrollView);
        return container == null ? scrollView.getOverlay() : container.getOverlay();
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
