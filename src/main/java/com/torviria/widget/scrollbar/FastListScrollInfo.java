/*
 * Adapts a VFastListView to the FastScroller.ScrollDataSource contract. It forwards offset, extent
 * and range queries and drag flings straight to the list view. Section text comes from the
 * supplied PositionTitleProvider or, failing that, the adapter, and is read at the first visible
 * position. postUpdate and setTouchInterceptor do nothing, so the scroller gets no scroll
 * callbacks or touch filtering through this source.
 */
package com.torviria.widget.scrollbar;

import android.view.MotionEvent;
import android.view.ViewGroupOverlay;
import android.widget.BaseAdapter;

class FastListScrollInfo implements FastScroller.ScrollDataSource {
    private final VFastListView listView;
    private final PositionTitleProvider titleProvider;

    FastListScrollInfo(VFastListView listView, PositionTitleProvider titleProvider) {
        this.listView = listView;
        this.titleProvider = titleProvider;
    }

    /**
     * Returns the position of the first visible item in the list view, or -1 if
     * the list view contains no children.
     *
     * @return The position of the first visible item in the list view
     */
    private int firstVisibleIndex() {
        // Without children the first visible position has no item behind it, so -1 marks an empty
        // or not yet laid out list for getSectionText.
        if (listView.getChildCount() == 0) {
            return -1;
        }
        return listView.getFirstVisiblePosition();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return listView.getHorizontalScrollOffset();
    }

    @Override
    public ViewGroupOverlay getOverlay2() {
        return listView.getOverlay();
    }

    @Override
    public int getScrollOffset() {
        return listView.getVerticalScrollOffset();
    }

    @Override
    public int getScrollExtent() {
        return listView.getVerticalScrollExtent();
    }

    @Override
    public void scrollByOffset(int xOffset, int yOffset) {
        listView.setFastScrollOffset(xOffset, yOffset);
    }

    @Override
    public int getScrollRevision() {
        // The item count serves as the revision, so it differs once the count changes; a null list
        // yields 0.
        return listView!=null?listView.getCount():0;
    }

    @Override
    public CharSequence getSectionText() {
        PositionTitleProvider provider = titleProvider;
        if (provider == null) {
            // An explicit provider wins; otherwise the adapter is used if it implements
            // PositionTitleProvider. The cast needs the adapter to be a BaseAdapter or null.
            BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
            if (adapter instanceof PositionTitleProvider) {
                provider = (PositionTitleProvider) adapter;
            }
        }
        if (provider == null) {
            return null;
        }
        int firstIndex = firstVisibleIndex();
        if (firstIndex == -1) {
            return null;
        }
        return provider.getSectionTitle(firstIndex);
    }

    @Override
    public void postUpdate(Runnable fullUpdate) {
    }

    @Override
    public void setTouchInterceptor(EventFilter<MotionEvent> interceptor) {
    }


    @Override
    public int getHorizontalScrollExtent() {
        return listView.getHorizontalScrollOExtent();
    }

    @Override
    public int getScrollRange() {
        return listView.getVerticalScrollRange();
    }

    @Override
    public void onScrollbarDragged(int velocity) {
        listView.flingWithStartVelocity(velocity);
    }

    @Override
    public int getHorizontalScrollRange() {
        return listView.getHorizontalScrollRange();
    }
}
