/*
 * Wraps a VPageIndicatorImp in a LinearLayout. The constructor builds that child from the same XML
 * attributes, sets this layout's padding from it and adds it as the only child, then applies
 * responsive grid attributes to this view. Most public methods and every event reaching
 * onTouchEvent are forwarded to the child, so the child holds count, selection, colors and
 * animation state. Padding equals the child's hot padding when long press is enabled and zero
 * otherwise; it is set in init and again each time setLongClickable runs. Grid rule lookup,
 * binding and breakpoint checks go to the GridContainerManager singleton, keyed by this view.
 */
package com.torviria.widget.pageindicator;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.torviria.core.utils.G2DebugUtils;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.responsive.grid.container.GridContainerManager;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.torviria.widget.responsive.grid.rule.GridRuleHost;

public class VPageIndicator extends LinearLayout implements GridRuleHost {
    /**
     * The single child created in init; the delegating methods dereference it, so it is null until
     * init has run.
     */
    public VPageIndicatorImp indicator;

    public interface OnPageLongPressListener {
        void onPageLongPress(int position);
    }

    public interface PageScrollListener {
        void onFollowSystemColorChanged(boolean followSystemColor);

        void onPageScrolled(int position, float positionOffset);

        void onPageSelected(int position);
    }

    /**
     * init must create the child before anything forwards to it; the grid attributes are then read
     * from the same attrs with no default style.
     */
    public VPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
        applyGridRule(attrs, 0, 0);
    }

    public void setCustomLongClickBgColorId(int colorId) {
        this.indicator.setCustomLongClickBgColorId(colorId);
    }

    @Override
    public void setLongClickable(boolean longClickable) {
        super.setLongClickable(longClickable);
        updatePaddingForLongClick(longClickable);
    }

    /**
     * The padding check reads isLongPressEnabled back from the child after setting it, so the
     * child's own answer decides. For example, with hot padding 12 start/end and 8 top/bottom,
     * this layout gets padding (12, 8, 12, 8); disabling long press resets it to all zeros.
     */
    public void updatePaddingForLongClick(boolean longClickable) {
        this.indicator.setLongPressEnabled(longClickable);
        if (this.indicator.isLongPressEnabled()) {
            setPadding(this.indicator.getIndicatorHotPaddingStartEnd(), this.indicator.getIndicatorHotPaddingTopBottom(),
                    this.indicator.getIndicatorHotPaddingStartEnd(), this.indicator.getIndicatorHotPaddingTopBottom());
            return;
        }
        setPadding(0, 0, 0, 0);
    }

    public void applyGridRule(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Hands this view and its attributes to the shared grid manager, which looks them up by
        // view.
        GridContainerManager.getInstance().applyAttributes(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public void init(Context context, AttributeSet attrs) {
        this.indicator = new VPageIndicatorImp(context, attrs);
        // Same padding rule as updatePaddingForLongClick, applied once to the child's initial
        // long-press state before it is added.
        if (!this.indicator.isLongPressEnabled()) {
            setPadding(0, 0, 0, 0);
        } else {
            setPadding(this.indicator.getIndicatorHotPaddingStartEnd(), this.indicator.getIndicatorHotPaddingTopBottom(),
                    this.indicator.getIndicatorHotPaddingStartEnd(), this.indicator.getIndicatorHotPaddingTopBottom());
        }
        addView(this.indicator);
        // Tags this view through G2DebugUtils with a fixed string.
        G2DebugUtils.attachVersionTag(this, "6.0.0.7");
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.indicator.setFollowSystemColor(followSystemColor);
    }

    public void setOnPageLongPressListener(OnPageLongPressListener listener) {
        this.indicator.setOnPageLongPressListener(listener);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.indicator.setInterpolator(interpolator);
    }

    /**
     * Takes an int but the getter returns a long; both only forward to the child.
     */
    public void setAnimationDuration(int interval) {
        this.indicator.setAnimationDuration(interval);
    }

    public long getAnimationDuration() {
        return this.indicator.getAnimationDuration();
    }

    public void setCount(int count) {
        this.indicator.setCount(count);
    }

    public int getCount() {
        return this.indicator.getCount();
    }

    public int getSelectedPosition() {
        return this.indicator.getSelectedPosition();
    }

    public void setSelection(int position) {
        this.indicator.setSelection(position);
    }

    public float getScaleFactor() {
        return this.indicator.getScaleFactor();
    }

    public void setScaleFactor(float scaleFactor) {
        this.indicator.setScaleFactor(scaleFactor);
    }

    @Deprecated
    public void setRadius(int radius) {
        this.indicator.setRadius(radius);
    }

    /**
     * Float counterpart of the deprecated int setRadius; both write the child's radius.
     */
    public void setRadiusOfFloat(float radius) {
        this.indicator.setRadiusOfFloat(radius);
    }

    @Deprecated
    public int getRadius() {
        return this.indicator.getRadius();
    }

    public float getRadiusOfFloat() {
        return this.indicator.getRadiusOfFloat();
    }

    public int getSelectedColor() {
        return this.indicator.getSelectedColor();
    }

    @Deprecated
    public void setSelectedColor(int color) {
        this.indicator.setSelectedColor(color);
    }

    public int getUnselectedColor() {
        return this.indicator.getUnselectedColor();
    }

    @Deprecated
    public void setUnselectedColor(int color) {
        this.indicator.setUnselectedColor(color);
    }

    public int getIndicatorSpacing() {
        return this.indicator.getIndicatorSpacing();
    }

    public void setIndicatorSpacing(int indicatorSpacing) {
        this.indicator.setIndicatorSpacing(indicatorSpacing);
    }

    public void setAnimationType(int animationType) {
        this.indicator.setAnimationType(animationType);
    }

    public int getAnimationType() {
        return this.indicator.getAnimationType();
    }

    public int getStrokeWidth() {
        return this.indicator.getStrokeWidth();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.indicator.setStrokeWidth(strokeWidth);
    }

    @Override
    public void setOrientation(int orientation) {
        // LinearLayout's constructor can call setOrientation from XML before init has created the
        // child, so a null child is skipped. The orientation goes to the child only; super is not
        // called, so this layout keeps its own default.
        if (this.indicator == null) {
            return;
        }
        this.indicator.setOrientation(orientation);
    }

    public void setColorType(int accentColorType) {
        this.indicator.setColorType(accentColorType);
    }

    public int getColorType() {
        return this.indicator.getColorType();
    }

    public void setFlingDistance(float distance) {
        this.indicator.setFlingDistance(distance);
    }

    public float getFlingDistance() {
        return this.indicator.getFlingDistance();
    }

    @Override // android.view.View
    public boolean onTouchEvent(MotionEvent event) {
        // The child's return value decides whether this layout consumes the event.
        // super.onTouchEvent is never called, so View's own click handling on this layout does not
        // run here.
        return this.indicator.handleTouchEvent(event);
    }

    /**
     * Returns this layout; it is the key the grid manager uses in the methods below.
     */
    public View getView() {
        return this;
    }

    @Override // com.torviria.widget.responsive.grid.rule.GridRuleHost
    public GridRule getGridRule() {
        // Reads whichever rule the manager has stored for this view.
        return GridContainerManager.getInstance().getViewRule(getView());
    }

    @Override // com.torviria.widget.responsive.grid.rule.GridRuleHost
    public void bindGridRule(GridRule gridRule) {
        // Stores the given rule for this view in the shared manager.
        GridContainerManager.getInstance().bindView(getView(), gridRule, true);
    }

    /**
     * Hands the breakpoint check to the grid container, as the other grid hosts do.
     */
    @Override // com.torviria.widget.responsive.grid.rule.GridRuleHost
    public boolean filterBreakPoint(int maxWidth, Configuration newConfig, ResponsiveInfo state, Object report) {
        // The result and any use of report come from the shared grid container; this method adds
        // no checks of its own.
        return GridContainerManager.getInstance().getGridContainer().filterBreakPoint(maxWidth, newConfig, state, report);
    }
}
