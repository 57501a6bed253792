/*
 * Check-style list row built on BaseListItemView. It overrides the subtitle, ellipsize, icon,
 * badge and switch-view entry points and adds its own measure, layout, divider and refresh steps.
 * resetState is the one method here that calls another: it pushes -1 through setIndicatorState, so
 * overriding setIndicatorState also changes what a reset does.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

public class CheckListItemView extends BaseListItemView {
    public CheckListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes, ViewGroup vListItemLayout) {
        super(context, attrs, defStyleAttr, defStyleRes, vListItemLayout);
    }

    @Override
    public void resetState() {
        setIndicatorState(-1);
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {

    }

    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt overflow) {

    }

    void updateLayout() {

    }

    void updateContent() {

    }

    protected void onTextUpdated() {

    }

    int getLeadingOffset() {
        return 0;
    }

    void layoutContent(int startOffset, int endOffset, int parentHeight, int parentWidth) {

    }

    void measureContent(int parentHeight, int parentWidth, int widthMode) {

    }

    /**
     * Height is passed before width, as in measureContent, and the result is 0 for any child,
     * including null.
     */
    int measureChild(View child, int availableHeight, int availableWidth, int widthMode) {
        return 0;
    }

    void updateIcon() {

    }

    protected void onIconChanged() {

    }

    @Override
    public void setIcon(Drawable icon) {

    }

    @Override
    public void setIconSize(int size) {

    }

    @Override
    public void setCustomIconView(ImageView customIconView) {

    }

    void updateSwitch() {

    }

    void updateBadge() {

    }

    @Override
    public void setBadgeVisible(boolean badgeVisible) {

    }

    void refreshTitle() {

    }

    void refreshSummary() {

    }

    void updateArrow() {

    }

    void updateDivider() {

    }

    void setDividerMargins(int itemPosition, int totalItemCount) {

    }

    public void layoutItem(boolean changed, int l, int t, int r, int b) {

    }

    /**
     * Note the spec order: heightMeasureSpec comes first, the reverse of View.onMeasure, so
     * callers must swap the arguments when forwarding from onMeasure.
     */
    protected int measureWidth(int heightMeasureSpec, int widthMeasureSpec) {
        return 0;
    }

    public void attachView(View view, int layoutParams) {

    }

    protected void onDetach() {

    }

    void updateState() {

    }

    /**
     * Returns null, so code asking this row for its switch view gets none and must null-check the
     * result.
     */
    @Override
    public View getSwitchView() {
        return null;
    }

    public void setCheckable(boolean checkable) {

    }

    void clearCache() {

    }

    public void setIndicatorState(int state) {

    }

}
