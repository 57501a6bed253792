/*
 * Adds even horizontal spacing between grid cells. For a GridLayoutManager it reads each item's
 * start column and span size and splits the spacing between the left and right insets, so every
 * column loses the same total width. includeEdge decides whether the outer edges also get spacing,
 * and right-to-left layouts mirror the two sides. A StaggeredGridLayoutManager gets the full
 * spacing on both sides of every item, and other managers leave the offsets untouched.
 */
package com.torviria.widget.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final boolean includeEdge;
    private final int spacing;
    private final int spanCount;

    public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int childPosition = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) layoutManager;
            int span = manager.getSpanSizeLookup().getSpanSize(childPosition);
            // head is the column where the item starts, in the range 0 to spanCount - 1.
            int head = manager.getSpanSizeLookup().getSpanIndex(childPosition, manager.getSpanCount());
            // Layout direction 1 is right-to-left, which swaps which side each value goes to.
            boolean isRtl = ViewCompat.getLayoutDirection(parent) == 1;
            // Example with spanCount 3, spacing 30 and span 1: heads 0, 1 and 2 give left 30/20/10
            // and right 10/20/30. Each column then loses 40 px, and neighbours add up to a 30 px
            // gap.
            if (this.includeEdge) {
                if (isRtl) {
                    outRect.right = this.spacing - (((this.spacing * head) * 1) / this.spanCount);
                    outRect.left = (((span + head) * this.spacing) * 1) / this.spanCount;
                } else {
                    outRect.left = this.spacing - (((this.spacing * head) * 1) / this.spanCount);
                    outRect.right = (((span + head) * this.spacing) * 1) / this.spanCount;
                }
            } else if (isRtl) {
                int right = this.spacing - (((this.spacing * (span + head)) * 1) / this.spanCount);
                int left = ((this.spacing * head) * 1) / this.spanCount;
                outRect.left = right;
                outRect.right = left;
            } else {
                int right2 = this.spacing - (((this.spacing * (span + head)) * 1) / this.spanCount);
                int left2 = ((this.spacing * head) * 1) / this.spanCount;
                outRect.left = left2;
                outRect.right = right2;
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager manager2 = (StaggeredGridLayoutManager) layoutManager;
            outRect.left = this.spacing;
            outRect.right = this.spacing;
        }
    }
}
