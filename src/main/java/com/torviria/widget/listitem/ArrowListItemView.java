/*
 * Arrow-style list row built on BaseListItemView. The constructor forwards the context,
 * attributes, both style ids and the parent layout unchanged. The class overrides the loading,
 * arrow-color and text-widget setters and adds hooks to create, measure, lay out and draw the
 * arrow. Child attachment goes straight to the inherited attachChild.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ArrowListItemView extends BaseListItemView {
    public ArrowListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup vListItemLayout) {
        super(context, attrs, defStyleAttr, defStyleRes, vListItemLayout);
    }

    @Override
    public void attachChild(int childIndex, View child) {
        super.attachChild(childIndex, child);
    }

    /**
     * Returns null, so any caller of createArrowView has to cope with no arrow view being
     * produced.
     */
    View createArrowView(int defStyleAttribute, TypedArray typedArray) {
        return null;
    }

    void updateArrowState() {
    }

    protected void onArrowClick() {
    }

    void hideArrow() {

    }

    @Override
    public void setLoadingVisible(boolean visible) {

    }

    void showArrow() {

    }

    @Override
    public void  setArrowBlueWidgetColor(ColorStateList colors) {

    }

    @Override
    public void setTextWidgetStr(String widgetText) {

    }

    @Override
    public void setTextWidgetColor(ColorStateList colors) {

    }

    /**
     * Yields null for every style attribute, so a caller must fall back to its own colors.
     */
    ColorStateList getTextColorFor(int defStyleAttributes3) {
        return null;
    }

    void updateText() {
    }

    void updateTextStyle() {
    }

    protected void onTextChanged() {
    }

    /**
     * Takes height before width, the reverse of the framework's width-first measure order, and the
     * result is 0 for any input.
     */
    int measureArrow(View arrow, int parentHeight, int parentWidth, int alignment) {
        return 0;
    }

    void layoutArrow() {

    }

    void drawArrow() {

    }

    protected void onLayoutArrow(boolean changed, int l, int t, int r, int b) {
    }

    protected void setArrowSize(int width, int height) {
    }

    protected void attachArrow(View arrow, int layoutParams) {
    }

    void setArrowColor(ColorStateList colorStateList) {
    }

    protected void resetArrow() {

    }

    void clearArrowCache() {

    }
}
