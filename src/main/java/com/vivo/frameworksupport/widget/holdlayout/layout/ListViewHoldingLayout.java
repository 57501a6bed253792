/*
 * Binds HoldingLayout to a ListView placed as the second child, after the header: it supplies the
 * top-of-list test, forwards content flings to the list and, after the first global layout,
 * derives holdDistance, maxScrollDistance and zoomRatio from the header's image bottom and the
 * screen height.
 */
package com.vivo.frameworksupport.widget.holdlayout.layout;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * HoldingLayout whose scrolling content is a ListView.
 */
public class ListViewHoldingLayout extends HoldingLayout
        implements HoldingChild {

    private ListView listView;

    public ListViewHoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Assigning itself as scrollChild lets the base class ask whether a list is bound.
        scrollChild = this;
    }

    @Override
    public boolean hasContentView() {
        return null != listView;
    }

    @Override
    protected boolean isAtTop() {
        // True when no list or no first child exists, or when item 0 is first visible and its top
        // sits exactly at the list's top padding.
        return null == listView || null == listView.getChildAt(0)
                || (listView.getFirstVisiblePosition() == 0
                && listView.getChildAt(0).getTop() == listPaddingTop);
    }

    @Override
    protected void flingContent(int fling) {
        if (null != listView) {
            listView.fling(fling);
        }
    }

    @TargetApi(24)
    protected void initHeaderBounds() {
        if (null == headerLayout) {
            throw new IllegalStateException("please check HoldingLayout, HeaderLayout");
        }
        if (null != listView) {
            listPaddingTop = listView.getPaddingTop();
        }
        headerLayout.setState(BaseHeaderLayout.State.RESET);
        if (null != stateListener) {
            stateListener.onStateChanged(0x00);
        }
        int imageViewBottom = headerLayout.getImageViewBottom();
        // E.g. image bottom 240 and maxPullDistance 300 give maxScrollDistance 540; a 1920 screen
        // gives floorDiv(1680, 300) = 5, and top padding -240 hides the header.
        holdDistance = imageViewBottom;
        maxScrollDistance = maxPullDistance + holdDistance;
        zoomRatio = Math.floorDiv(screenHeight - holdDistance, maxPullDistance);
        setPadding(getPaddingLeft(), -holdDistance, getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (apiLevel < 11.0 && !isFileManager) {
            return;
        }

        // Index 1, because the constructor already placed the header at index 0.
        if (getChildAt(1) instanceof ListView) {
            listView = (ListView) getChildAt(1);
        } else {
            Log.i("ListViewHoldingLayout", "please check HoldingLayout, this layout need ListView");
        }
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                initHeaderBounds();
                // Removed after the first layout so the bounds are computed once, once the header
                // has been measured.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setListView(ListView listView) {
        if (apiLevel < 11.0 && !isFileManager) {
            return;
        }
        this.listView = listView;
    }

}
