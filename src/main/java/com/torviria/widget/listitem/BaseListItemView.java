/*
 * Abstract base of the list-row views, implementing LegacyListDelegate. Subclasses hand the
 * context, attributes, style attribute, style resource and parent layout to its constructor. They
 * inherit hooks for press, release, recycle, theme, configuration, card-margin and animation
 * changes. Queries at this level give neutral answers (0 for sizes, 0f for line height, false for
 * canDrawIcon), so a subclass that relies on them must override them.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * item的view的基础类
 */
public abstract class BaseListItemView implements LegacyListDelegate {
    public BaseListItemView(Context context, AttributeSet attrs, int defStyleAttr, int styleRes, ViewGroup parent) {
    }

    protected void refreshViews() {
    }

    protected void setStyleLevel(int level) {
    }

    protected void onRecycle() {
    }

    protected void drawContent(Canvas canvas) {
    }

    protected void onReleased() {
    }

    protected void onPressed() {
    }

    /**
     * Argument order is child, then height, then width, matching the height-first order the
     * subclasses' measure helpers use.
     */
    protected void layoutChild(View child, int availableHeight, int availableWidth) {
    }

    protected int getContentHeight() {
        return 0;
    }

    public int getContentWidth() {
        return 0;
    }

    protected void setEnabledState(boolean isEnabled) {
    }

    public void onConfigChanged(Configuration newConfig) {
    }

    /**
     * Reports false for every drawable, null included, unless a subclass overrides it.
     */
    protected boolean canDrawIcon(Drawable icon) {
        return false;
    }

    protected void updateTheme() {
    }

    protected void resetLayout() {
    }

    public void setMarginValue(int marginValue) {
    }

    public void setFollowSystem(boolean followSystem) {
    }

    protected void setTextSizeTo(TextView textView, int textSize) {
    }

    protected float getTextLineHeight(TextView textView) {
        return 0f;
    }

    protected void setViewEnabled(View view, boolean isEnabled) {
    }

    public void setCardMargin(int cardHorizontalMargin) {
    }

    protected void applyAnimation(float progress, boolean animateTextSize, boolean roundedCorners, boolean resetMargins, boolean resetProgressBar) {
    }

    public void setCardStyleLevel(int styleLevel) {

    }

    protected void setViewVisibility(View view, boolean isVisible) {

    }

    protected void invalidateLayout() {

    }

    void updateMeasurements() {

    }

    protected void onAnimationEnd() {
    }
}
