/*
 * Draws a switch as a rounded track with a circular thumb whose position follows mProgress.
 * initButton loads base sizes, timing and radii before onMeasure uses them. Colors start as
 * resource ColorStateLists resolved against the drawable state, and theme colors replace them
 * unless custom colors were set. Dynamic system colors can also overwrite them. updateByProgress
 * blends begin and end colors by progress into the fields that drawButton paints. Each measure
 * pass snaps progress to the checked state.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.ViewConfiguration;

import app.res.values.ids.MiscIds;
import app.res.values.ids.TextIds;

import com.torviria.core.utils.SwipeLayoutUtils;
import com.torviria.core.utils.VThemeIconUtils;

import vivo.util.VLog;

public class VOS5MoveBoolButton extends VMoveBoolButton {

    public VOS5MoveBoolButton(Context context) {
        super(context);
    }

    /**
     * Track fill used by drawButton. It stays 0 (fully transparent) until updateByProgress first
     * runs.
     */
    private int trackColor;
    /**
     * Assigned in initButton before the style check, so onMeasure has them even in default style,
     * though it uses the drawable size there.
     */
    private int baseWidth, baseHeight;

    @Override
    protected void drawButton(Canvas canvas) {
        // Track size is reread from resources on every draw rather than cached at init.
        mTrackHeight = getResources().getDimensionPixelSize(MiscIds.miscId43);
        mTrackWidth = getResources().getDimensionPixelOffset(MiscIds.miscId46);

        // Clamps to 0..1 into mClampedProgress, so an overshoot of 1.08 becomes 1.0. The thumb
        // position below still uses the raw mProgress.
        float fraction = mProgress;
        if (fraction < 0.0f) {
            fraction = 0.0f;
        } else if (fraction > 1.0f) {
            fraction = 1.0f;
        }
        mClampedProgress = fraction;
        // Integer division happens before widening, so a height of 25 gives a center of 12.0.
        float centerY = getHeight() / 2;
        float radius = mTrackHeight / 2;

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(trackColor);
        // The corner radius is half the track height, which makes both ends fully round.
        canvas.drawRoundRect(new RectF(mPaddingLeft, centerY - radius, mPaddingLeft + mTrackWidth, centerY + radius), radius, radius, mPaint);

        // Example: padding 0, both radii 10, track width 50 and progress 0.5 give 0 + 10 + 0.5 ×
        // (50 − 20) = 25, the track's middle.
        float offsetX = mPaddingLeft + mThumbStartRadius + mProgress * (mTrackWidth - mThumbStartRadius - mThumbEndRadius);
        mPaint.setColor(mThumbColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(offsetX, getHeight() / 2, mThumbRadius, mPaint);
    }

    @Override
    protected void updateByProgress() {
        // Colors blend by the raw mProgress, while the radius uses a clamped copy. When initButton
        // set both radii to baseHeight / 2, the travel is 0 and the radius stays fixed.
        mRingColor = interpolateColor(this.mProgress, mRingBeginColor, mRingEndColor);
        float maxMoveDistanceX;
        maxMoveDistanceX = mThumbEndRadius - mThumbStartRadius;
        float mFloatSpringRatio = mProgress < 0.0f ? 0.0f : (mProgress > 1.0f ? 1.0f : mProgress);
        mThumbRadius = mThumbStartRadius + mFloatSpringRatio * maxMoveDistanceX;
        mThumbColor = interpolateColor(mProgress, mThumbBeginColor, mThumbEndColor);
        trackColor = interpolateColor(mProgress, mBgBeginColor, mBgEndColor);
        // Schedules a redraw so drawButton paints the new trackColor and thumb values.
        invalidate();
    }

    @Override
    protected void initButton(Context context) {

        baseWidth = getResources().getDimensionPixelOffset(MiscIds.miscId46);
        baseHeight = getResources().getDimensionPixelOffset(MiscIds.moveBoolButtonHeight);

        mAnimationDuration = 350;
        mInterpolator = SwipeLayoutUtils.createInterpolator(0.28f, 0.4F, 0.2F, 1.0F);
        // Touch slop is 1.5 times the scaled system value, so 8 px becomes 12.
        mTouchSlop = (int) (ViewConfiguration.get(context).getScaledTouchSlop() * 1.5f);
        mDensity = getContext().getResources().getDisplayMetrics().density;
        // Style 0 hands off to the superclass default style and returns, so the ring sizes, radii,
        // checked image state and completeInit below are skipped.
        if (mButtonStyle == 0) {
            super.initDefaultStyle(context);
            return;
        }
        // Multiplying by 0 makes every padding zero whatever the density.
        mPaddingRight = mPaddingLeft = (int) (mDensity * 0);
        mPaddingBottom = mPaddingTop = (int) (mDensity * 0);

        // Left and top are passed for right and bottom too, which matches here because all four
        // are zero.
        setPadding(mPaddingLeft, mPaddingTop, mPaddingLeft, mPaddingTop);
        mRingStrokeWidth = getResources().getDimension(MiscIds.miscId21);
        mRingGap = getResources().getDimension(MiscIds.miscId37);
        mRingRadius = getResources().getDimension(MiscIds.miscId17);
        mThumbStartRadius = baseHeight / 2;  //滑块初始半径
        mThumbEndRadius = baseHeight / 2;  //选中状态下滑块半径
        setImageState(new int[]{android.R.attr.state_checked}, true);
        completeInit();
    }

    @Override
    protected void loadDefaultColors() {
        // Each single resource color becomes a ColorStateList, so every drawable state resolves to
        // that same color. Setting mDefaultColor lets setupColors apply theme colors on top.
        mBgBeginColors = ColorStateList.valueOf(mThemeContext.getResources().
                getColor(TextIds.textId25));
        mBgEndColors = ColorStateList.valueOf(mThemeContext.getResources().
                getColor(TextIds.textId27));
        mThumbBeginColors = ColorStateList.valueOf(mThemeContext.getResources().
                getColor(TextIds.textId30));
        mThumbEndColors = ColorStateList.valueOf(mThemeContext.getResources().
                getColor(TextIds.textId31));
        mRingBeginColors = ColorStateList.valueOf(mThemeContext.getResources().
                getColor(TextIds.textId29));
        mRingEndColors = ColorStateList.valueOf(mThemeContext.getResources().
                getColor(TextIds.textId28));
        mDefaultColor = true;
    }

    @Override
    protected void setupColors() {
        // The fallback 0 is transparent and is used only when a list has no entry for the current
        // state.
        mBgBeginColor = mBgBeginColors.getColorForState(getDrawableState(), 0);
        mBgEndColor = mBgEndColors.getColorForState(getDrawableState(), 0);
        mThumbBeginColor = mThumbBeginColors.getColorForState(getDrawableState(), 0);
        mThumbEndColor = mThumbEndColors.getColorForState(getDrawableState(), 0);
        mRingBeginColor = mRingBeginColors.getColorForState(getDrawableState(), 0);
        mRingEndColor = mRingEndColors.getColorForState(getDrawableState(), 0);

        SwitchLog.d("VOS5MoveBoolButton", "-->setupColors(), (1): mDefaultColor="
                + mDefaultColor + " bg_beginColor=" + Integer.toHexString(mBgBeginColor) + " bg_endColor=" + Integer.toHexString(mBgEndColor)
                + " thumb_beginColor=" + Integer.toHexString(mThumbBeginColor) + " thumb_endColor=" + Integer.toHexString(mThumbEndColor)
                + " ring_beginColor=" + Integer.toHexString(mRingBeginColor) + " ring_endColor=" + Integer.toHexString(mRingEndColor));

        // After setSwitchColors clears mDefaultColor, the state-resolved custom colors stay and
        // theme lookup is skipped.
        if (!mDefaultColor) {
            return;
        }

        // Each theme color starts from its resource color and passes it as the fallback to the
        // theme lookup. The thumb-end and ring-end lookups also receive mThemeContext.
        mThemeBgBeginColor = mThemeContext.getResources().getColor(TextIds.textId25);
        mThemeBgBeginColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.bg_beginColor", mThemeBgBeginColor);
        mThemeBgEndColor = mThemeContext.getResources().getColor(TextIds.textId27);
        mThemeBgEndColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.bg_endColor", mThemeBgEndColor);
        mThemeThumbBeginColor = mThemeContext.getResources().getColor(TextIds.textId30);
        mThemeThumbBeginColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.ring_beginColor", mThemeThumbBeginColor);
        mThemeThumbEndColor = mThemeContext.getResources().getColor(TextIds.textId31);
        mThemeThumbEndColor = VThemeIconUtils.getContextThemeColor(mThemeContext, "torviria.moveboolbutton.ring_endColor", mThemeThumbEndColor);
        mThemeRingBeginColor = mThemeContext.getResources().getColor(TextIds.textId29);
        mThemeRingBeginColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.ring_beginColor", mThemeRingBeginColor);
        mThemeRingEndColor = mThemeContext.getResources().getColor(TextIds.textId28);
        mThemeRingEndColor = VThemeIconUtils.getContextThemeColor(mThemeContext, "torviria.moveboolbutton.ring_endColor", mThemeRingEndColor);

        // In default mode these overwrite the state-resolved values from above, so drawable state
        // does not change the colors.
        mBgBeginColor = mThemeBgBeginColor;
        mBgEndColor = mThemeBgEndColor;
        mThumbBeginColor = mThemeThumbBeginColor;
        mThumbEndColor = mThemeThumbEndColor;
        mRingBeginColor = mThemeRingBeginColor;
        mRingEndColor = mThemeRingEndColor;
        SwitchLog.d("VOS5MoveBoolButton", "-->setupColors(), (2): bg_beginColor=" + Integer.toHexString(mBgBeginColor)
                + " bg_endColor=" + Integer.toHexString(mBgEndColor) + " thumb_beginColor=" + Integer.toHexString(mThumbBeginColor)
                + " thumb_endColor=" + Integer.toHexString(mThumbEndColor) + " ring_beginColor=" + Integer.toHexString(mRingBeginColor) + " ring_endColor=" + Integer.toHexString(mRingEndColor));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored and the size is fixed. A 40 × 24 base with zero padding
        // measures 40 × 24.
        int width = baseWidth;
        int height = baseHeight;
        if (mButtonStyle == 0) {
            width = mSwitchDrawable.getIntrinsicWidth();
            height = mSwitchDrawable.getIntrinsicHeight();
        }
        setMeasuredDimension(width + mPaddingLeft + mPaddingRight, height + mPaddingTop + mPaddingBottom);
        // Any in-between progress from an animation is replaced by 0 or 1 from mChecked on every
        // measure pass.
        mProgress = mChecked ? 1.0f : 0.0f;
        // Without mUpdateOnMeasure, the colors and radius keep their old values until the next
        // updateByProgress.
        if (mUpdateOnMeasure) {
            updateByProgress();
        }
        mIsRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setMyDynamicColor() {

        // In day mode the track end is the accent color with its alpha scaled to 20%: 255 becomes
        // 51 (0x33) while RGB stays. Ring colors are left unchanged.
        mThumbEndColor = VThemeIconUtils.getSystemColor(mThemeContext, VThemeIconUtils.COLOR_TYPE_ACCENT, VThemeIconUtils.ACCENT_DAY_LEVEL);
        mBgEndColor = (int) (0.2f * Color.alpha(mThumbEndColor)) << 24 | (0x00ffffff & mThumbEndColor);
        mThumbBeginColor = VThemeIconUtils.getSystemColor(mThemeContext, VThemeIconUtils.COLOR_TYPE_NEUTRAL, VThemeIconUtils.THUMB_LEVEL);
        mBgBeginColor = VThemeIconUtils.getSystemColor(mThemeContext, VThemeIconUtils.COLOR_TYPE_NEUTRAL, VThemeIconUtils.TRACK_LEVEL);
        updateByProgress();
    }

    @Override
    public void setMyDynamicColorNightMode() {

        mThumbEndColor = VThemeIconUtils.getSystemColor(mThemeContext, VThemeIconUtils.COLOR_TYPE_ACCENT, VThemeIconUtils.ACCENT_NIGHT_LEVEL);
        // Night mode scales the alpha to 40% instead, so 255 becomes 102 (0x66).
        mBgEndColor = (int) (0.4f * Color.alpha(mThumbEndColor)) << 24 | (0x00ffffff & mThumbEndColor);
        mThumbBeginColor = VThemeIconUtils.getSystemColor(mThemeContext, VThemeIconUtils.COLOR_TYPE_NEUTRAL, VThemeIconUtils.THUMB_LEVEL);
        mBgBeginColor = VThemeIconUtils.getSystemColor(mThemeContext, VThemeIconUtils.COLOR_TYPE_NEUTRAL, VThemeIconUtils.TRACK_LEVEL);
        updateByProgress();
    }

    @Override
    public void setSwitchColors(ColorStateList... colors) {
        // Custom colors are ignored entirely unless mCustomColorEnabled is set.
        if (!mCustomColorEnabled) {
            return;
        }
        int colorsLength = colors.length;
        // Null entries keep the current list. Lengths other than six replace nothing but still
        // switch off default colors and reapply.
        if (colorsLength == 6) { //适应来自开发者需求自定义颜色，如果不设置颜色set进来null则用原本颜色
            if (colors[0] != null)
                mBgBeginColors = colors[0];
            if (colors[1] != null)
                mBgEndColors = colors[1];
            if (colors[2] != null)
                mThumbBeginColors = colors[2];
            if (colors[3] != null)
                mThumbEndColors = colors[3];
            if (colors[2] != null)
                mRingBeginColors = colors[2];
            if (colors[3] != null)
                mRingEndColors = colors[3];
        }
        mDefaultColor = false; // 按照开发者自定义颜色生效
        VLog.d("VOS5MoveBoolButton", "-->setSwitchColors(), mDefaultColor=" + mDefaultColor + " colorsLength=" + colorsLength);
        applyColors();
    }

    @Override
    public void setViewDefaultColor() {
        SwitchLog.d("VOS5MoveBoolButton", "-->setViewDefaultColor()");
        // Reapplies colors without touching mDefaultColor, so colors from an earlier
        // setSwitchColors call stay in effect.
        applyColors();
    }
}
