/*
 * Declares what a flex-style layout container exposes: indexed access to child views, storage of
 * FlexLine rows, its wrap, direction, alignment and line-limit settings, its paddings, and hooks
 * that measure children and size lines from measure specs. Only the contract is defined here;
 * implementers supply all behaviour.
 */
package com.vivo.nfc.view;

import android.view.View;

import java.util.List;

/**
 * Package-private, so only code in com.vivo.nfc.view can implement or call it.
 */
interface FlexContainer {

    void addViewAt(int index, View view);

    void addFlexLine(FlexLine flexLine);

    View getViewAt(int index);

    View getOrderedViewAt(int index);

    int getLargestMainSize();

    int getSumOfCrossSize();

    int getFlexWrap();

    int getAlignItems();

    int getFlexDirection();

    int getFlexItemCount();

    int getMaxLine();

    int getAlignContent();

    void setFlexLines(List<FlexLine> flexLines);

    void measureChildInLine(View view, int widthMeasureSpec, int heightMeasureSpec, FlexLine flexLine);

    boolean hasFlexContent();

    List<FlexLine> getFlexLinesInternal();

    int getPaddingStart();

    int getPaddingEnd();

    int getPaddingLeft();

    int getPaddingRight();

    int getPaddingTop();

    int getPaddingBottom();

    int getChildMainSize(View scrapView, int widthSpec, int heightSpec);

    int getChildIndex(View view);

    int adjustMeasureSpec(int measureSpec, int paddingStart, int paddingEnd);

    int calcFlexLineSize(int measureSpec, int paddingStart, int paddingEnd);
    
}
