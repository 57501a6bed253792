/*
 * Contract between a list row and the view layer: setters push icon, text, badge, widget, card,
 * margin, size and animation state into a row, and getters hand back its child views. Every method
 * has a default, with setters doing nothing and getters returning null. An implementation
 * overrides only what it supports, and callers must treat null views as absent.
 */
package com.torviria.widget.listitem;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * view层实现的接口
 */
public interface ListItemViewApi {
    /**
     * 设置图标view对象
     */
    default void setCustomIconView(ImageView customIcon) {}

    /**
     * The default ignores the drawable, so a row must override this for setIcon to have any
     * visible effect.
     */
    default void setIcon(Drawable drawable) {
    }

    /**
     * 设置图标尺寸
     * @param iconSize
     */
    default void setIconSize(int iconSize) {

    }

    default void setTitle(CharSequence title) {

    }

    default void setSubtitle(CharSequence subtitle) {

    }

    default void setTitleViewEllipsize(TextUtils.TruncateAt end) {

    }

    default void setSummary(CharSequence summary) {

    }

    default void setLoadingVisible(boolean visible) {

    }

    default void setArrowBlueWidgetColor(ColorStateList colorStateList) {

    }

    default void setTextWidgetColor(ColorStateList colorStateList) {

    }

    default void setTextWidgetStr(String text) {

    }

    default void setBadgeVisible(boolean show) {

    }

    /**
     * 指定后面跟随的widget类型
     * @param type
     */
    default void setWidgetType(int type) {
    }

    /**
     * Getters from here on return null unless overridden, so check for null before using any
     * returned view.
     */
    default ImageView getIconView() {
        return null;
    }

    default TextView getTitleView() {
        return null;
    }

    default TextView getSubtitleView() {
        return null;
    }

    default TextView getSummaryView() {
        return null;
    }

    default ImageView getArrowView() {
        return null;
    }

    default View getSwitchView() {
        return null;
    }

    default View getCustomWidget() {
        return null;
    }

    default ImageView getBadgeView() {
        return null;
    }

    /**
     * 设置卡片样式
     */
    default void setCardStyle(int cardType) {

    }


    default void resetState() {}

    default void attachChild(int index, View child) {}

    default void setFollowSystemColor(boolean followColor) {}

    default void setItemSpacing(int spacing) {}

    default void setDividerLineColor(int color) {}

    default void onViewRecycled() {}

    default void updatePosition(int position, int totalCount, boolean isDividerVisible) {}

    default void setMarginStart(int margin) {}

    default void setMarginEnd(int margin) {}

    default void setMarginStartAndEnd(int margin) {}

    default void updateSize(int parentWidth, int dividerWidth) {}

    default void updateFlags(boolean flag1, boolean flag2) {
    }

    default void updateSizes(int availableWidth, int availableHeight) {}

    default void setFollowFillet(boolean followFillet) {}

    default void setAlignment(int alignment) {}

    /**
     * The parameter names differ from BaseListItemView.applyAnimation, but the shape matches: one
     * float progress, then four booleans.
     */
    default void animateProgress(float progress, boolean animateTextSize, boolean resetRadius, boolean resetMargins, boolean resetItemHeight) {}
}
