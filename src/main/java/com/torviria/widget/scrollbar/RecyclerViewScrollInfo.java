/*
 * Adapts a RecyclerView to FastScroller.ScrollDataSource. Metrics come from its compute scroll
 * methods, drags scroll via scrollBy or a posted fling, and section titles are read at the first
 * attached child's position. postUpdate registers a scroll listener that routes scrolls to the
 * FastScroller given to setScrollListener, or to the passed runnable while none is set.
 * setTouchInterceptor routes touch events through an EventFilter. The overlay is resolved once
 * from an enclosing container and cached.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

class RecyclerViewScrollInfo implements FastScroller.ScrollDataSource {
    private final PositionTitleProvider titleProvider;
    private final RecyclerView recyclerView;
    /**
     * Filled on the first getOverlay2 call and never reset.
     */
    private ViewGroupOverlay overlay = null;
    /**
     * While set, a scroll callback also calls onScrolled on the listener; every callback clears
     * it.
     */
    private boolean scrollPending = false;
    private FastScroller scrollListener;

    /**
     * The view must be a RecyclerView, or this cast throws.
     */
    RecyclerViewScrollInfo(View view, PositionTitleProvider titleProvider) {
        recyclerView = ((RecyclerView) view);
        this.titleProvider = titleProvider;
    }

    /**
     * Same upward search as in NestedScrollInfo: stops at the first view matching one of three
     * class names, or returns null at a null or non-ViewGroup parent.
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

    /**
     * Reads the adapter position of the child at index 0 through the layout manager. Returns -1
     * when there are no children or the manager is not a vertical LinearLayoutManager.
     */
    private int getFirstVisibleIndex() {
        if (recyclerView.getChildCount() == 0) {
            return -1;
        }
        View child = recyclerView.getChildAt(0);
        RecyclerView.LayoutManager layoutManager = getLinearLayoutManager();
        if (layoutManager == null) return -1;
        return layoutManager.getPosition(child);
    }

    private LinearLayoutManager getLinearLayoutManager() {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so vertical grids pass this check;
        // StaggeredGridLayoutManager does not.
        if (!(manager instanceof LinearLayoutManager)) {
            return null;
        }

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
        // only vertical layouts are supported
        if (linearLayoutManager.getOrientation() != RecyclerView.VERTICAL) {
            return null;
        }
        return linearLayoutManager;
    }

    @Override
    public int getHorizontalScrollOffset() {
        return recyclerView.computeHorizontalScrollOffset();
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        if (overlay == null) {
            ViewGroup container = findScrollContainer(recyclerView);
            overlay = container == null ? recyclerView.getOverlay() : container.getOverlay();
        }
        return overlay;
    }

    @Override
    public int getScrollOffset() {
        return recyclerView.computeVerticalScrollOffset();
    }

    @Override
    public CharSequence getSectionText() {
        PositionTitleProvider provider = titleProvider;
        // Explicit provider first, then the adapter if it implements PositionTitleProvider; null
        // when neither exists or no child is attached.
        if (provider == null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof PositionTitleProvider) {
                provider = (PositionTitleProvider) adapter;
            }
        }
        if (provider == null) {
            return null;
        }
        int firstIndex = getFirstVisibleIndex();
        if (firstIndex == -1) {
            return null;
        }
        return provider.getSectionTitle(firstIndex);
    }

    @Override
    public void postUpdate(Runnable fullUpdate) {
        // Each call adds another listener. With a FastScroller set, dx and dy go to
        // onScrollChanged; without one, the full-update runnable runs on every scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrollChanged(dx, dy);
                    if (scrollPending) {
                        scrollListener.onScrolled();
                    }
                }else {
                    fullUpdate.run();
                }
                // Cleared after every callback, whichever branch ran, so onScrolled fires once per
                // setting of the flag.
                scrollPending = false;
            }

        });
    }

    @Override
    public void setTouchInterceptor(final EventFilter<MotionEvent> filter) {
        // Returning true from onInterceptTouchEvent makes the RecyclerView send the rest of that
        // gesture to onTouchEvent, where the filter still sees each event but its result is
        // ignored.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(
                    RecyclerView recyclerView, MotionEvent motionEvent) {
                return filter.test(motionEvent);
            }

            @Override
            public void onTouchEvent(
                    RecyclerView recyclerView, MotionEvent motionEvent) {
                filter.test(motionEvent);
            }
        });
    }

    @Override
    public int getScrollExtent() {
        return recyclerView.computeVerticalScrollExtent();
    }

    @Override
    public void scrollByOffset(int xOffset, int yOffset) {
        recyclerView.scrollBy(xOffset, yOffset);
    }

    @Override
    public int getScrollRevision() {
        // Item count from the layout manager; 0 when none is attached.
        return recyclerView != null && recyclerView.getLayoutManager() != null ? recyclerView.getLayoutManager().getItemCount() : 0;
    }

    @Override
    public int getHorizontalScrollExtent() {
        return recyclerView.computeHorizontalScrollExtent();
    }

    @Override
    public int getScrollRange() {
        return recyclerView.computeVerticalScrollRange();
    }

    @Override
    public void onScrollbarDragged(final int velocity) {
        // Posted, so the fling starts on a later pass of the message queue, not inside the current
        // drag callback; only the vertical axis gets velocity.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.fling(0, velocity);
            }
        });
    }

    @Override
    public int getHorizontalScrollRange() {
        return recyclerView.computeHorizontalScrollRange();
    }

    public void scrollToPosition(int position) {
        if (recyclerView != null) recyclerView.scrollToPosition(position);
    }

    public void setScrollListener(FastScroller listener) {
        this.scrollListener = listener;
    }

}
