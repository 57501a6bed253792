package com.torviria.widget.listitem;

import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * The row implementation VListBase hands its calls to when the new layout is off
 * ({@link VListBase#shouldUseNewLayout}): VListContent sets a {@link CheckListItemView}, VListHeading
 * an {@link ArrowListItemView}, both through {@link BaseListItemView}. As in {@link ListItemViewApi},
 * every member has an empty default (no size, no widget), so an implementation overrides only what
 * its row draws.
 */
public interface LegacyListDelegate extends ListItemViewApi {
    default void attachCustomWidget(int customWidgetViewId) {
    }

    default void ensureLoadingView() {
    }

    default void ensureIconView() {
    }

    default void ensureBadgeView() {
    }

    default void initDivider() {
    }

    default void updateMargins() {
    }

    default void updateTextColors() {
    }

    default void updateContentBounds() {
    }

    default void updateDynamicColor() {
    }

    /**
     * By default the radius and the four corner flags have no effect.
     */
    default void updateBackgroundFillet(float radius, boolean top, boolean left, boolean right, boolean bottom) {
    }

    default void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
    }

    default void measureTextWidth(TextView textView, int width) {
    }

    /**
     * Returns 0 unless overridden, so text sized from this gets no width.
     */
    default float measureTextWithDrawables(TextView textView) {
        return 0f;
    }

    default void setViewAlpha(View view, boolean enabled) {
    }

    default void setEnabledWithAlpha(View view, boolean enabled) {
    }

    default void setEnabled(boolean enabled) {
    }

    default void onConfigurationChanged(Configuration newConfig) {
    }

    default void onDraw(Canvas canvas) {
    }

    /**
     * @return whether the delegate took the background
     */
    default boolean applyClickDrawableBackground(Drawable background) {
        return false;
    }

    /**
     * The set* and apply* colour setters are separate members and both are empty by default. An
     * implementation must override the ones its callers use.
     */
    default void setTitleColorResId(int resId) {
    }

    default void setSubTitleColorResId(int resId) {
    }

    default void setSummaryColorResId(int resId) {
    }

    default int getWidgetType() {
        // The default widget type is 1, not 0. An implementation without its own widget still
        // reports type 1.
        return 1;
    }

    default int getWidgetWidth() {
        // Rows without a widget report a width of 0 unless this is overridden.
        return 0;
    }

    default void setCustomWidgetEnable(boolean enable) {
    }

    default void layoutCustomWidget() {
    }

    default void createTitleView() {
    }

    default void layoutLoadingView() {
    }

    default void layoutSummaryView() {
    }

    default void updateTitleTextStyle() {
    }

    default void onEnabledChanged(boolean enabled) {
    }

    /**
     * These apply* setters are not tied to the set* setters above. Overriding one pair leaves the
     * other empty.
     */
    default void applyTitleColorResId(int colorId) {
    }

    default void applySubTitleColorResId(int colorId) {
    }

    default void applySummaryColorResId(int colorId) {
    }
}
