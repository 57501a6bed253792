/*
 * Applies a font-scale cap to a TextView. The size from setTextSize and the values from both
 * auto-size setters are stored as given, then passed through FontScaleUtils.limitFontSize at
 * fontLimitedLevel before the FontLimitHelper receives them; setFontLimitedLevel replays all three
 * from the stored values. onLayout and onTextChanged let the helper refit the text, and onMeasure
 * saves the specs that forceLayoutImmediately reuses. Marquee handling reads the TextView's
 * internal marquee object by reflection to toggle the fading edge, and reports the view as
 * selected while its first line overflows.
 */
package androidx.appcompat.widget.view;

import ui.collapse.CollapseConfig;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.ViewUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 按字体限制等级调整字号的TextView，支持自动字号
 */
@SuppressLint("RestrictedApi")
public class VFontLimitedTextView extends TextView implements AutoSizeableTextView {

    private static final String TAG = "VFontLimitedTextView";
    /**
     * Assigned only after the TextView super constructor returns, so any override that super
     * invokes while it is still constructing sees null here; that is why every use is guarded by a
     * null check.
     */
    private FontLimitSupport.FontLimitHelper helper;
    /**
     * The marquee object and its reflected isRunning method are looked up on demand and kept once
     * found, so isMarqueeRunning, which runs on every draw, does not repeat the lookup.
     */
    private Object marqueeObj;
    private Method isRunningMethod;
    /**
     * Last specs passed to onMeasure. Integer.MIN_VALUE means no measure has been recorded yet.
     * forceLayoutImmediately remeasures with them.
     */
    private int oldWidthMeasureSpec = Integer.MIN_VALUE;
    private int oldHeightMeasureSpec = Integer.MIN_VALUE;
    /**
     * Called after the helper has refitted the text on each change; setOnTextChangedListener also
     * calls it once on registration.
     */
    private FontLimitSupport.TextChangedListener textChangedListener;
    /**
     * 原始字号（未经限制）
     */
    private float originalFontSize;
    /**
     * 采用的字号单位
     */
    private int fontUnit = 0;
    /**
     * 字号档位对应的字体缩放上限
     */
    private int fontLimitedLevel = -1;
    /**
     * 自动字号配置（未经限制）
     */
    private int autoSizeMinTextSize = -1;
    /**
     * Like the minimum above, these stay -1 until setAutoSizeTextTypeUniformWithConfiguration
     * accepts three positive values.
     */
    private int autoSizeMaxTextSize = -1;
    private int autoSizeStepGranularity = -1;
    /**
     * Unit given to whichever auto-size setter last accepted input; getTextSizeUnit reports it
     * while the helper has auto-size enabled.
     */
    private int autoSizeUnit;
    /**
     * Caller's preset list before limiting; null until setAutoSizeTextTypeUniformWithPresetSizes
     * gets a non-empty array.
     */
    private int[] presetSizes;

    public VFontLimitedTextView(Context context) {
        this(context, null);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VFontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        new RectF(-1.0F, -1.0F, -1.0F, -1.0F);
        // The helper is built once super has finished, and init receives the same attrs and
        // defStyleAttr the view was inflated with.
        helper = new FontLimitSupport.FontLimitHelper(this);
        helper.init(attrs, defStyleAttr);
        // Text direction follows the locale rather than the first strong character of the text.
        setTextDirection(View.TEXT_DIRECTION_LOCALE);
    }

    /**
     * True only while ellipsize is MARQUEE and the TextView's internal marquee object reports
     * running. The answer comes from invoking isRunning reflectively; a missing object, or a
     * result StringCheckUtils cannot turn into a boolean, yields false.
     */
    private boolean isMarqueeRunning() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        } else {
            Object marqueeObj = this.getMarqueeObj();
            if (marqueeObj == null) {
                return false;
            } else {
                if (this.isRunningMethod == null) {
                    this.isRunningMethod = ReflectionUtils.getMethod(marqueeObj, "isRunning");
                }

                return StringCheckUtils.objectToBoolean(ReflectionUtils.invokeMethod(marqueeObj, this.isRunningMethod), false);
            }
        }
    }

    /**
     * Re-measures and re-lays out an ancestor with the specs stored in its private
     * mOldWidthMeasureSpec and mOldHeightMeasureSpec fields, read by reflection. If either can't
     * be read or converted it becomes Integer.MIN_VALUE and the method does nothing.
     */
    private static void relayoutView(View view) {
        Object oldWidthMeasureSpecField = ReflectionUtils.getFieldValue(view, "mOldWidthMeasureSpec");
        Object oldHeightMeasureSpecField = ReflectionUtils.getFieldValue(view, "mOldHeightMeasureSpec");
        int oldWidthMeasureSpec = StringCheckUtils.objectToInt(oldWidthMeasureSpecField, Integer.MIN_VALUE);
        int oldHeightMeasureSpec = StringCheckUtils.objectToInt(oldHeightMeasureSpecField, Integer.MIN_VALUE);
        if (oldHeightMeasureSpec != Integer.MIN_VALUE && oldWidthMeasureSpec != Integer.MIN_VALUE) {
            view.forceLayout();
            view.measure(oldWidthMeasureSpec, oldHeightMeasureSpec);
            int left = view.getLeft();
            int top = view.getTop();
            int right = view.getRight();
            int bottom = view.getBottom();
            // The first call shifts the frame by one pixel, so it differs from the current one;
            // the second call changes it back to the original bounds, so both register as frame
            // changes.
            view.layout(left + 1, top, right, bottom);
            view.layout(left, top, right, bottom);
            view.postInvalidate();
        }

    }

    /**
     * draw calls this after every frame, so the fading edge appears and disappears as the marquee
     * starts and stops.
     */
    private void updateFadingEdge() {
        if (this.isMarqueeRunning()) {
            this.setHorizontalFadingEdgeEnabled(true);
        } else {
            this.setHorizontalFadingEdgeEnabled(false);
        }

    }

    /**
     * Decides whether the text overflows the width available to it, judged on the first layout
     * line only, and only while ellipsize is MARQUEE.
     */
    private boolean isMarqueeNeeded() {
        if (this.getEllipsize() != TextUtils.TruncateAt.MARQUEE) {
            return false;
        } else {
            String textString = "" + this.getText();
            if (StringCheckUtils.isBlank(textString)) {
                return false;
            } else if (this.getLayout() == null) {
                return false;
            } else {
                int width;
                // A finite positive maxWidth wins. Otherwise the current width is used, or the
                // measured width while the view has not been laid out yet (width 0).
                if (this.getMaxWidth() > 0 && this.getMaxWidth() < Integer.MAX_VALUE) {
                    width = this.getMaxWidth();
                } else {
                    width = this.getWidth();
                    int measuredWidth = this.getMeasuredWidth();
                    if (width <= 0) {
                        width = measuredWidth;
                    }
                }

                int allowWidth = width - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
                if (allowWidth <= 0) {
                    return true;
                } else {
                    float textWidth = this.getLayout().getLineWidth(0);
                    return !(textWidth <= (float) allowWidth);
                }
            }
        }
    }

    /**
     * Reads the TextView's private mMarquee field by reflection. A null result is not cached, so
     * later calls retry until the marquee exists.
     */
    private Object getMarqueeObj() {
        if (this.marqueeObj == null) {
            this.marqueeObj = ReflectionUtils.getFieldValue(this, "mMarquee");
        }

        return this.marqueeObj;
    }

    /**
     * Used on marquee paths, where isSelected can report true, so that the list's state_selected
     * entry is adjusted through ViewUtils.resetColorForState before TextView receives it.
     */
    private void setTextColorInternal(ColorStateList color) {
        ViewUtils.resetColorForState(color, android.R.attr.state_selected);
        super.setTextColor(color);
    }

    /**
     * Acts only when the view is attached and inside a layout pass. It remeasures itself with the
     * specs saved by onMeasure, relays out its parent and grandparent through relayoutView,
     * requests layout, and then checks again on the next animation frame.
     */
    public void forceLayoutImmediately() {
        if (!this.isAttachedToWindow()) {
        } else {
            boolean isInLayout = isInLayout();
            boolean isLayoutRequested = isLayoutRequested();
            OriginLog.debugWithTag(TAG, "forceLayoutImmeditily: " + (new StringBuffer()).append("isLayoutRequested  = " + isLayoutRequested + ";").append("isInLayout  = " + isInLayout + ";"));

            if (isInLayout) {
                this.forceLayout();
                this.measure(this.oldWidthMeasureSpec, this.oldHeightMeasureSpec);
                this.postInvalidate();
                if (this.getParent() instanceof View) {
                    relayoutView((View) this.getParent());
                }

                if (this.getParent().getParent() instanceof View) {
                    relayoutView((View) this.getParent().getParent());
                }

                this.requestLayout();
                this.postOnAnimation(new Runnable() {
                    @Override
                    public void run() {
                        boolean isLayoutRequested = VFontLimitedTextView.this.isLayoutRequested();
                        boolean isInLayout = VFontLimitedTextView.this.isInLayout();
                        if (CollapseConfig.DEBUG) {
                            OriginLog.debugWithTag(TAG, "forceLayoutImmeditily$run: " + (new StringBuffer()).append("isLayoutRequested  = " + isLayoutRequested + ";").append("isInLayout  = " + isInLayout + ";"));
                        }

                        // By the time this runs the current pass is over; if a layout is still
                        // requested or running, the request is issued again.
                        if (isInLayout || isLayoutRequested) {
                            VFontLimitedTextView.this.requestLayout();
                        }

                    }
                });
            }
        }
    }

    /**
     * True when a helper exists and reports auto-size on; getAutoSizeBestSizeIndex uses this to
     * decide what to return.
     */
    public boolean isFontLimitedActive() {
        return helper != null && helper.isAutoSizeEnabled();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        this.updateFadingEdge();
        if (CollapseConfig.DEBUG) {
            OriginLog.debugWithTag(TAG, "draw:  ");
        }
    }

    /**
     * Returns -1 when no helper exists, unlike getAutoSizeBestSizeIndex, which returns 0 whenever
     * auto-size is off.
     */
    public int getAutoBestSizeIndex() {
        return helper != null ? helper.getBestSizeIndex() : -1;
    }

    public int getAutoSizeBestSizeIndex() {
        if (isFontLimitedActive()) {
            return helper.getBestSizeIndex();
        }
        return 0;
    }

    /**
     * These three getters return the caller's unlimited values, not the limited ones given to the
     * helper, and -1 until a valid configuration is set.
     */
    @Override
    public int getAutoSizeMaxTextSize() {
        return autoSizeMaxTextSize;
    }

    @Override
    public int getAutoSizeMinTextSize() {
        return autoSizeMinTextSize;
    }

    @Override
    public int getAutoSizeStepGranularity() {
        return autoSizeStepGranularity;
    }

    @Override
    public int[] getAutoSizeTextAvailableSizes() {
        if (helper != null) {
            // Comes from the helper, which holds the limited sizes rather than the stored
            // unlimited ones.
            return helper.getAvailableSizes();
        }
        return new int[0];
    }

    @Override
    @SuppressLint({"WrongConstant"})
    public int getAutoSizeTextType() {
        if (helper != null) {
            return helper.getAutoSizeTextType();
        }
        return 0;
    }

    public int getFontLimitedLevel() {
        return fontLimitedLevel;
    }

    @Deprecated
    public float getFontLimitedSize() {
        // TextView's own size in pixels, as held after limiting; this class's getTextSize is
        // overridden to return the unlimited value instead.
        return super.getTextSize();
    }

    public int getFontUnit() {
        return fontUnit;
    }

    public int getOldHeightMeasureSpec() {
        return oldHeightMeasureSpec;
    }

    public int getOldWidthMeasureSpec() {
        return oldWidthMeasureSpec;
    }

    public float getOriginalFontSizeLimited() {
        return this.originalFontSize;
    }

    /**
     * Reports the caller's unlimited size as last passed to setTextSize, in that call's unit, not
     * TextView's pixel size.
     */
    @Override
    public float getTextSize() {
        return getOriginalFontSizeLimited();
    }

    @Override
    public int getTextSizeUnit() {
        // While auto-size is on this is the auto-size unit; otherwise it is the unit last passed
        // to setTextSize, 0 before any call.
        if (helper != null && helper.isAutoSizeEnabled()) {
            return autoSizeUnit;
        }
        return fontUnit;
    }

    @Override
    public boolean isSelected() {
        // Reports selected whenever the text overflows as a marquee, because TextView only scrolls
        // a marquee for a selected or focused view.
        if (this.isMarqueeNeeded()) {
            return true;
        } else {
            return super.isSelected();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A delayed layout request makes onLayout run the helper's autoSizeText again under the
        // new configuration.
        postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 150L);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (this.isMarqueeNeeded()) {
            // The selected state forced by isSelected is hidden from accessibility services, so
            // they do not announce the text as selected just because it scrolls.
            info.setSelected(false);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (helper != null) {
            // After each layout the helper refits the text to the new bounds.
            helper.autoSizeText();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Saved only after super has measured, so forceLayoutImmediately can repeat this exact
        // measure.
        this.oldWidthMeasureSpec = widthMeasureSpec;
        this.oldHeightMeasureSpec = heightMeasureSpec;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The auto-size refit runs first, so the listener sees the change after the size has been
        // updated.
        boolean shouldAutoSize = helper != null && helper.isAutoSizeEnabled();
        if (shouldAutoSize) {
            helper.autoSizeText();
        }

        if (this.textChangedListener != null) {
            this.textChangedListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }
    }

    @Override
    public void setAutoSizeTextTypeUniformWithConfiguration(int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) throws IllegalArgumentException {
        // Any non-positive value makes the whole call do nothing, instead of throwing. Accepted
        // values are stored unlimited, then each is limited at the current level and truncated to
        // int before setupUniform; for example, a limited size of 13.7 reaches the helper as 13.
        if (autoSizeMinTextSize > 0 && autoSizeMaxTextSize > 0 && autoSizeStepGranularity > 0) {
            this.autoSizeMinTextSize = autoSizeMinTextSize;
            this.autoSizeMaxTextSize = autoSizeMaxTextSize;
            this.autoSizeStepGranularity = autoSizeStepGranularity;
            this.autoSizeUnit = unit;
            // Without a helper the values are still kept, so setFontLimitedLevel can apply them
            // later.
            if (helper == null) {
                return;
            }
            float afterLimitMinSize = FontScaleUtils.limitFontSize(getContext(), autoSizeMinTextSize, fontLimitedLevel);
            float afterLimitMaxSize = FontScaleUtils.limitFontSize(getContext(), autoSizeMaxTextSize, fontLimitedLevel);
            float afterLimitStepSize = FontScaleUtils.limitFontSize(getContext(), autoSizeStepGranularity, fontLimitedLevel);
            int afterLimitMinSizeInt = (int) afterLimitMinSize;
            int afterLimitMaxSizeInt = (int) afterLimitMaxSize;
            int afterLimitStepSizeInt = (int) afterLimitStepSize;
            // The helper's current min, max and step are compared with the limited values before
            // setupUniform is called.
            int fontUnitInHelper = helper.getMinTextSize();
            int fontUnitHelper1 = helper.getMaxTextSize();
            int helperUnit = helper.getStepGranularity();
            boolean furthersed = this.autoSizeMaxTextSize == autoSizeMinTextSize && this.autoSizeMinTextSize == autoSizeMaxTextSize && this.autoSizeStepGranularity == autoSizeStepGranularity;
            if (furthersed && fontUnitInHelper == afterLimitMinSizeInt &&
                    fontUnitHelper1 == afterLimitMaxSizeInt &&
                    helperUnit == afterLimitStepSizeInt) {
                return;
            }
            helper.setupUniform(afterLimitMinSizeInt, afterLimitMaxSizeInt, afterLimitStepSizeInt, unit);
        }
    }

    @Override
    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] presetSizes, int unit) throws IllegalArgumentException {
        // A list with no entries is ignored and leaves the stored presets unchanged.
        if (ArrayUtils.getLength(presetSizes) <= 0) {
            return;
        }
        this.presetSizes = presetSizes;
        this.autoSizeUnit = unit;
        if (helper == null) {
            return;
        }
        int[] afterLimitPresetSizes = new int[presetSizes.length];
        for (int i = 0; i < ArrayUtils.getLength(presetSizes); i++) {
            // Each preset is limited at the current level and truncated to int, in the same order
            // as the input.
            afterLimitPresetSizes[i] = (int) FontScaleUtils.limitFontSize(getContext(), presetSizes[i], fontLimitedLevel);
        }

        int[] presetSizeInHelper = helper.getPresetSizes();
        boolean originFurSetted = Arrays.equals(this.presetSizes, presetSizes);
        boolean limitFurtherSetted = Arrays.equals(presetSizeInHelper, afterLimitPresetSizes);
        // setupPresets is skipped when the helper already holds exactly this limited list.
        if (originFurSetted && limitFurtherSetted) {
            return;
        }
        helper.setupPresets(afterLimitPresetSizes, unit);
    }

    @Override
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        // Only the helper's type changes; the stored sizes and presets here stay as they are.
        if (helper != null) {
            helper.setAutoSizeTextType(autoSizeTextType);
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Switching into MARQUEE from another mode re-applies the current colors through
        // setTextColorInternal, because from then on the view may report itself selected.
        boolean needRecolor = where == TextUtils.TruncateAt.MARQUEE && this.getEllipsize() != where;
        super.setEllipsize(where);
        if (needRecolor) {
            ColorStateList colorStateList = this.getTextColors();
            this.setTextColorInternal(colorStateList);
        }

    }

    /**
     * Calling with the current level does nothing. Otherwise the stored unlimited size and both
     * auto-size setups are replayed at the new level; unset uniform values are still -1 and fail
     * the positivity check, so only a configuration that was actually set is reapplied.
     */
    public void setFontLimitedLevel(int fontLimitedLevel) {
        if (this.fontLimitedLevel == fontLimitedLevel) {
            return;
        }

        this.fontLimitedLevel = fontLimitedLevel;
        this.setTextSize(fontUnit, originalFontSize);
        this.setAutoSizeTextTypeUniformWithConfiguration(autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, autoSizeUnit);
        this.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, autoSizeUnit);
    }

    public void setOnTextChangedListener(FontLimitSupport.TextChangedListener listener) {
        this.textChangedListener = listener;
        if (this.textChangedListener != null) {
            // The current text is delivered at once with start, lengthBefore and lengthAfter all
            // -1, which sets this first call apart from real edits.
            this.textChangedListener.onTextChanged(this.getText(), -1, -1, -1);
        }

    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        // While the text overflows as a marquee, colors go through setTextColorInternal; otherwise
        // they go straight to TextView.
        if (this.isMarqueeNeeded()) {
            this.setTextColorInternal(colors);
        } else {
            super.setTextColor(colors);
        }

    }

    @Override
    public void setTextSize(int unit, float size) {
        // Always records the unlimited size and unit, then limits the size at the current level.
        // super.setTextSize is not called; the limited size reaches TextView through the helper,
        // and only while auto-size is off, since otherwise autoSizeText chooses the size.
        this.originalFontSize = size;
        this.fontUnit = unit;
        float fontSizeIfNeeded = FontScaleUtils.limitFontSize(getContext(), originalFontSize, fontLimitedLevel);
        if (CollapseConfig.DEBUG) {
            OriginLog.debugWithTag(TAG, "setTextSize: sb = " + (new StringBuffer()).append("this  = " + this + ";").append("originalFontSizeLimited  = " + originalFontSize + ";")
                    .append("fontUnit  = " + fontUnit + ";")
                    .append("fontSizeIfNeeded  = " + fontSizeIfNeeded + ";"));
        }

        if (helper != null && !helper.isAutoSizeEnabled()) {
            helper.setTextSizeInternal(unit, fontSizeIfNeeded);
        }
    }
}
