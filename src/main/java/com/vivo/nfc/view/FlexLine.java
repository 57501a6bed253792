/*
 * Holds the layout data of one line in a flex layout: its main-axis start and end, its cross-axis
 * size, the range and indices of its items, their total weight, and a bounding box grown from each
 * laid-out view. left and top start at Integer.MAX_VALUE and right and bottom at
 * Integer.MIN_VALUE, so the first includeViewBounds call sets all four.
 */
package com.vivo.nfc.view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlexLine {

    int mainStart;

    int mainEnd;

    int crossStart;

    int crossEnd;

    float maxCrossSize;

    int firstIndex;

    int itemCount;

    int dividerCount;

    int totalLength;

    float totalWeight;

    int crossSize;

    boolean hasWrapped;

    boolean isLastLine;

    int left = Integer.MAX_VALUE;

    int top = Integer.MAX_VALUE;
    int right = Integer.MIN_VALUE;
    int bottom = Integer.MIN_VALUE;
    List<Integer> indices = new ArrayList<Integer>();

    FlexLine() {
    }

    public int getFirstIndex() {
        return firstIndex;
    }


    public int getEnd() {
        return mainEnd;
    }


    public int getLength() {
        return mainEnd - mainStart;
    }

    void includeViewBounds(View view, int leftDividerThickness, int topDividerThickness, int rightDividerThickness, int bottomDividerThickness) {
        FlexItem lp = (FlexItem) view.getLayoutParams();
        // Each side extends past the view by its margin and divider; a view at left 10 with margin
        // 4 and divider 2 gives 4.
        left = Math.min(left, view.getLeft() - lp.getMarginLeft() - leftDividerThickness);
        top = Math.min(top, view.getTop() - lp.getMarginTop() - topDividerThickness);
        right = Math.max(right, view.getRight() + lp.getMarginRight() + rightDividerThickness);
        bottom = Math.max(bottom, view.getBottom() + lp.getMarginBottom() + bottomDividerThickness);
    }
}
