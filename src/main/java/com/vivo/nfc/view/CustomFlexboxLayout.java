/*
 * ViewGroup that places visible children in rows from left to right, starting a new row when
 * flexWrap is nonzero and the next child would pass the inner width. onMeasure and onLayout apply
 * the same break rule, so the rows they compute agree. onMeasure sums the row heights and takes
 * the widest row; onLayout places each child at a running left and top.
 */
package com.vivo.nfc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The chooser page's grid of app cells: children flow left to right (flex direction 0, row) and
 * wrap onto the next row when the width is used up (flex wrap 1). The alignment values are kept
 * as set; cells are placed from the start of each row.
 */
public class CustomFlexboxLayout extends ViewGroup {
    private int alignContent;
    private int alignItems;
    private int flexDirection;
    private int flexWrap;

    public CustomFlexboxLayout(Context context) {
        this(context, null);
    }

    public CustomFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignContent(int alignContent) {
        this.alignContent = alignContent;
        requestLayout();
    }

    public void setAlignItems(int alignItems) {
        this.alignItems = alignItems;
        requestLayout();
    }

    public void setFlexDirection(int flexDirection) {
        this.flexDirection = flexDirection;
        requestLayout();
    }

    public void setFlexWrap(int flexWrap) {
        this.flexWrap = flexWrap;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width a row may fill: the spec size minus horizontal padding.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // An UNSPECIFIED width sets no limit, so measuring never breaks a row and all children
        // count as one line.
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // GONE children take no space and never start or end a row.
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild gives each child the parent's specs less padding; child margins play no
            // part here.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A break needs wrapping on, a bounded width, a row already holding a child, and an
            // overflow. The third condition keeps a child wider than maxWidth on a row of its own.
            // Example: with maxWidth 300 and widths 120, 120, 120, the third child sees 240 + 120
            // = 360 > 300 and opens row two.
            if (flexWrap != 0 && bounded && lineWidth > 0 && lineWidth + childWidth > maxWidth) {
                usedHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // Adds the height of the last row, which the loop never closes.
        usedHeight += lineHeight;
        // resolveSize fits the content size to the spec: EXACTLY replaces it and AT_MOST caps it.
        setMeasuredDimension(
                resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the inner area in this view's own coordinates.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            // Same break rule as onMeasure. Here left > getPaddingLeft() means the row already
            // holds a child, and the limit is the width actually laid out.
            if (flexWrap != 0 && left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            child.layout(left, top, left + childWidth, top + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
