/*
 * Draws a radio button that paints its own vector icon: either a state drawable built here and
 * recolored at runtime, or, for some older ROM setups, a drawable supplied by the system.
 * Construction reads styled attributes in initFromAttributes. That method calls
 * shouldUseSystemRadio to pick the mode, resolves the default background and frame colors, loads
 * the vectors and builds the icon through refreshRadioDrawables and updateButtonDrawable. The
 * system-color callbacks copy new colors into mCurrentRadioBackgroundColor and
 * mCurrentRadioFrameColor, and rebuild the icon only when a value actually changed. Checked and
 * unchecked animations load lazily on a setChecked made with window focus, and are then added as
 * transitions. onMeasure and onDraw share a cached StaticLayout and the mIsMeasuredWithoutParams
 * flag to size and place the icon and text under font scaling.
 */
package com.torviria.widget.selection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.AnimatedStateListDrawable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RadioButton;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.SvgColorUtil;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

public class VRadioButton extends RadioButton implements VThemeIconUtils.ISystemColorRom14 {
    private static final boolean DEBUG = OriginLog.debugEnabled;
    /**
     * Mode values stored in mThemeMode. COMPAT_LATEST forces the library icon. COMPAT_TO_ROM11
     * allows the system icon only below ROM 13. UNSET_MODE leaves the choice to the merged ROM
     * version in shouldUseSystemRadio.
     */
    public static int UNSET_MODE = -1;
    public static int COMPAT_LATEST = 10;
    public static int COMPAT_TO_ROM11 = 20;
    private int mThemeMode = UNSET_MODE;
    /**
     * Fixed once in initFromAttributes. When true, the recolor and animation paths have no visible
     * effect and only the system drawable is shown.
     */
    private boolean mUseSystemRadio = false; // 使用系统radio
    private boolean mFollowSystemColor = VThemeIconUtils.getDefaultFollowSystemColor();
    /**
     * The button drawable this class installed, either the state drawable or the system drawable.
     * onMeasure sizes the view from its intrinsic size and getRadioDrawable returns it. It stays
     * null if neither path produced a drawable.
     */
    private Drawable mSysRadioDrawable; // 当前按钮 drawable

    /**
     * Set by onMeasure when the layout params width and height are both non-positive and no custom
     * button drawable is set. onDraw then uses font-scaled icon sizes.
     */
    private boolean mIsMeasuredWithoutParams = false;

    // 背景
    Drawable mCheckedBackgroundDrawable = null;
    Drawable mUncheckedBackgroundDrawable = null;
    /**
     * Copies drawn at alpha 77 of 255, about 30% opacity, used for the disabled states.
     */
    Drawable mCheckedBackgroundTranslucentDrawable = null;
    Drawable mUncheckedBackgroundTranslucentDrawable = null;

    // 动画
    Drawable mCheckedAnimDrawable = null;
    /**
     * Null until loadAnimationResources runs. Once they are set, every later updateButtonDrawable
     * also wires them in as transitions.
     */
    Drawable mUncheckedAnimDrawable = null;
    // drawable文件名集合
    private int mDrawableStyleId = 0;
    /**
     * Per-state tables of resource ids and color flags; only row 0 of each table is ever read.
     */
    private SelectionStateProvider mDrawableResMap;

    // 效果色
    private int mDefaultRadioBackgroundColor; // 效果色
    /**
     * The current fields hold the colors actually painted into the vectors, and the default fields
     * hold the resolved defaults. The color callbacks switch the current values between the
     * defaults and system colors.
     */
    private int mCurrentRadioBackgroundColor;
    private int mDefaultRadioFrameColor; // 边框颜色
    private int mCurrentRadioFrameColor;
    /**
     * Text layout cache shared by onMeasure and onDraw, keyed by mLayoutWidth and the text.
     * mLayoutWidth is written only in onMeasure.
     */
    private StaticLayout mTextLayout;
    private int mLayoutWidth;
    private boolean mDisableFontScale;
    private boolean allowAccessibilityClick = false;

    /**
     * 无焦点情况下允许加载checked动画，默认是false
     */
    private boolean mAllowLoadAnimWithoutFocus = false;

    /**
     * Color resource ids taken from attributes, left at zero when the attribute resolved to the
     * stock default. resetDefaultColors re-reads any non-zero id, so configuration-specific values
     * apply.
     */
    private int mRadioFrameColorResId;
    private int mRadioBackgroundColorResId;

    private boolean mUseFallbackFrameColor = false; // 使用灰色兜底
    private boolean mShouldRefreshDefaultRes = true; // 配置更改时默认刷色

    /**
     * Context returned by ResMapManager.byRomVer, used for every resource and theme lookup in
     * place of getContext(). It is null while the superclass constructor runs.
     */
    private Context mContext;
    /**
     * Set by setVBackgroundDrawable and setVButtonDrawable when they receive a non-null drawable.
     * A custom background stops updateButtonDrawable from clearing the background. A custom button
     * turns off font-scaled measuring and the visibility and configuration recoloring.
     */
    private boolean mVBackgroundDrawableSet;
    private boolean mVButtonDrawableSet;

    /**
     * Passed to FontScaleUtils.getLimitedFontSize when icon dimensions are scaled; setFontLimit
     * changes it.
     */
    private int mFontLimit = 7;

    /**
     * Debug-only dump of the four color fields in hex, together with the follow flag, text and
     * hash code.
     */
    private void logState(String info) {
        if (DEBUG) {
            OriginLog.infoWithTag("vcheckbox_6.0.1.2",
                info + " mCurrentRadioBackgroundColor:"+ Integer.toHexString(mCurrentRadioBackgroundColor)
                    + " mDefaultRadioBackgroundColor:"+ Integer.toHexString(mDefaultRadioBackgroundColor)
                    + " mCurrentRadioFrameColor:" + Integer.toHexString(mCurrentRadioFrameColor)
                    + " mDefaultRadioFrameColor:"+ Integer.toHexString(mDefaultRadioFrameColor)
                    + " mFollowSystemColor:" + mFollowSystemColor
                    + " text:" + getText() + " hash:" + hashCode());
        }
    }

    /**
     * 创建程序化控件时可指定API版本的生效效果
     *
     * @param context
     * @param mode    COMPAT_TO_ROM11 或 COMPAT_LATEST
     */
    public VRadioButton(Context context, int mode) {
        // The superclass gets the unwrapped context and no attributes. The mode is stored before
        // initFromAttributes so shouldUseSystemRadio sees it, but an indexVariantFour value in the
        // typed array still overrides it.
        super(context, null, 0, SelectionStrings.styleCheckboxChecked);
        mContext = ResMapManager.byRomVer(context);
        mThemeMode = mode;
        initFromAttributes(mContext, ResMapManager.obtainTypedArray(mContext, null, SelectionStyleable.attrsRadio, 0, SelectionStrings.styleCheckboxChecked));
    }

    public VRadioButton(Context context) {
        this(context, null);
    }

    public VRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, SelectionStrings.styleCheckboxChecked);
    }

    public VRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are resolved against mContext, not the raw context, so lookups go through
        // ResMapManager.
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = ResMapManager.byRomVer(context);
        TypedArray a = ResMapManager.obtainTypedArray(mContext, attrs, SelectionStyleable.attrsRadio, defStyleAttr, defStyleRes);
        initFromAttributes(mContext, a);
    }

    /**
     * Expects four drawables: index 0 checked, 1 unchecked, 2 translucent checked, 3 translucent
     * unchecked. A non-empty list shorter than four throws IndexOutOfBoundsException. Only the two
     * enabled states get ids, 1 and 2, and the transitions refer to those ids. States match
     * first-wins, yet every disabled entry resolves to a translucent copy. anims[0] plays from
     * checked to unchecked and anims[1] back again; an element that is not an
     * AnimatedVectorDrawable throws ClassCastException.
     */
    @SuppressLint("RestrictedApi")
    public static AnimatedStateListDrawable createAnimatedRadioDrawable(ArrayList<Drawable> drawables, ArrayList<Drawable> anims) {
        AnimatedStateListDrawable stateDrawable = new AnimatedStateListDrawable();
        if (drawables != null && !drawables.isEmpty()) {
            stateDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(0), 1);

            stateDrawable.addState(new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(1), 2);

            stateDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(2));

            stateDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, -android.R.attr.state_window_focused}, drawables.get(3));

            stateDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(2));

            stateDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked, android.R.attr.state_focused}, drawables.get(3));

            stateDrawable.addState(new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}, drawables.get(3));

            stateDrawable.addState(new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked}, drawables.get(2));
        }

        if (anims != null && !anims.isEmpty()) {
            stateDrawable.addTransition(1, 2, (AnimatedVectorDrawable) anims.get(0), false);

            stateDrawable.addTransition(2, 1, (AnimatedVectorDrawable) anims.get(1), false);
        }

        return stateDrawable;
    }

    /**
     * Each time the view becomes visible, system colors are re-applied with follow forced on. This
     * is skipped in system mode, when not following system color, and when a custom button
     * drawable is set.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        logState("onVisibilityChanged");
        if (!mUseSystemRadio) {
            if (visibility == View.VISIBLE && mFollowSystemColor && !mVButtonDrawableSet) {
                VThemeIconUtils.applySystemColor(mContext, true, this);
            }
        }
    }

    /**
     * Returns the dimension unchanged unless font scaling is enabled and
     * ViewUtils.getFontVersion() exceeds 1. In that case FontScaleUtils.getLimitedFontSize
     * computes the size using mFontLimit.
     */
    private int adjustDimensionForFont(int dimension) {
        return (!mDisableFontScale && ViewUtils.getFontVersion() > 1) ? (int) FontScaleUtils.getLimitedFontSize(getContext(), dimension, mFontLimit) : dimension;
    }

    /**
     * Must run before anything reads mDrawableResMap, because every color and drawable step
     * indexes these tables.
     */
    private void loadDrawableResMap() {
        mDrawableResMap = SelectionHelper.createSimpleStateMatrix(mContext, mThemeMode);
    }


    /**
     * Text width is the available width minus start padding, end padding and icon width, floored
     * at 0. For example, 300 available, 16 plus 16 padding and a 30 icon give 238. Below API 28
     * the constructor form cannot set break strategy, hyphenation, justification or max lines;
     * only the Builder applies them.
     */
    private StaticLayout buildTextLayout(int availableWidth, int iconWidth) {
        // The cached layout is rebuilt when there is none, the width has changed or the text
        // differs. Paint changes at the same width reuse the old layout until mTextLayout is cleared.
        if (mTextLayout == null || mLayoutWidth != availableWidth || !TextUtils.equals(mTextLayout.getText(), getText())) {
            TextPaint paint = getPaint();
            int textWidth = availableWidth - getPaddingStart() - getPaddingEnd() - iconWidth;

            if (Build.VERSION.SDK_INT < 28) {
                mTextLayout = new StaticLayout(getText(), paint, Math.max(textWidth, 0), Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            } else {
                mTextLayout = StaticLayout.Builder.obtain(getText(), 0, getText().length(), paint, Math.max(textWidth, 0)).setAlignment(Layout.Alignment.ALIGN_NORMAL).setLineSpacing(getLineSpacingExtra(), getLineSpacingMultiplier()).setIncludePad(getIncludeFontPadding()).setUseLineSpacingFromFallbacks(isFallbackLineSpacing()).setBreakStrategy(getBreakStrategy()).setHyphenationFrequency(getHyphenationFrequency()).setJustificationMode(getJustificationMode()).setMaxLines(getMaxLines()).build();
            }
        }
        return mTextLayout;
    }

    /**
     * A null button drawable returns before anything is drawn, including the text. Below API 23
     * getButtonDrawable is not available, so the drawable is read by reflection from
     * CompoundButton's private mButtonDrawable field. Any exception there is swallowed and leaves
     * the drawable null.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        ReflectionUtils.setCanvasNightMode(canvas, 0);
        Drawable buttonDrawable = null;
        if (Build.VERSION.SDK_INT < 23) {
            Class<?> CompoundButton = null;
            try {
                CompoundButton = Class.forName("android.widget.CompoundButton");
                Field mButtonDrawable = CompoundButton.getDeclaredField("mButtonDrawable");
                mButtonDrawable.setAccessible(true);
                buttonDrawable = (Drawable)mButtonDrawable.get(this);
            } catch (Exception e) {
            }
        } else {
            buttonDrawable = getButtonDrawable();
        }

        if (buttonDrawable == null) {
            // 如果 buttonDrawable 未找到，直接返回
            return;
        }

        // Only the vertical bits are compared, so Gravity.CENTER also takes the CENTER_VERTICAL
        // path.
        final int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        int buttonHeight;
        int buttonWidth;

        // Font-scaled sizes are used only after onMeasure ran without explicit size on ROM 16 and
        // later, and they are capped by the measured size. For example, an intrinsic 24 scaled to
        // 30 in a view measured 28 high is drawn 28 high.
        if (mIsMeasuredWithoutParams && VRomVersionUtils.isAboveVersion16(mContext)) {
            int scaledIntrinsicHeight = adjustDimensionForFont(buttonDrawable.getIntrinsicHeight());
            int scaledIntrinsicWidth = adjustDimensionForFont(buttonDrawable.getIntrinsicWidth());

            // 在字号大时，确保图标不会被裁剪，同时不超出 onMeasure 给出的尺寸限制
            buttonHeight = Math.min(getMeasuredHeight(), scaledIntrinsicHeight);
            buttonWidth = Math.min(getMeasuredWidth(), scaledIntrinsicWidth);
        } else {
            buttonHeight = buttonDrawable.getIntrinsicHeight();
            buttonWidth = buttonDrawable.getIntrinsicWidth();
        }

        float buttonTop;
        switch (gravity) {
            case Gravity.BOTTOM:
                // This top is used only when there is no text; with text, super.onDraw places the
                // icon.
                buttonTop = getHeight() - buttonHeight;
                break;
            case Gravity.CENTER_VERTICAL:
                if (!TextUtils.isEmpty(getText())) {
                    TextPaint textPaint = getPaint();
                    float textAscent = textPaint.getFontMetrics().ascent;
                    float textBottom = textPaint.getFontMetrics().descent;
                    float textTop = textPaint.getFontMetrics().top;

                    // ascent is negative, so half of descent plus ascent is the line's center
                    // relative to the baseline. Subtracting top, which is also negative, measures
                    // that center from the top of the first line. For example, ascent -30, descent
                    // 8 and top -34 give -11 + 34 = 23.
                    float textBottomAddTextTop = textBottom + textAscent;

                    float textCenterYInLine = textBottomAddTextTop / 2 - textTop;
                    float textTopY;
                    float textDrawY;

                    if (mTextLayout == null || !TextUtils.equals(mTextLayout.getText(), getText())) {
                        mTextLayout = buildTextLayout(getMeasuredWidth(), buttonWidth);
                    }
                    // 多行文本布局
                    if (mTextLayout == null || mTextLayout.getLineCount() > 1) {
                        //  textCenterYInLine 小于 getPaddingTop() + buttonDrawable高度一半，控件顶部对齐
                        if (textCenterYInLine < getPaddingTop() + buttonHeight / 2f) {
                            // The icon is pinned at the top padding, and the text moves so that
                            // its first line's center meets the icon center. For example, padding
                            // 8, icon 24 and line center 14 pass the test (14 < 20), giving a text
                            // offset of 20 - 14 = 6.
                            buttonTop = getPaddingTop();
                            textTopY = buttonHeight / 2f + buttonTop;
                            textDrawY = textTopY - textCenterYInLine;
                        } else {
                            // The icon is centered on the first line instead and the text starts
                            // at 0. For example, line center 23, icon 24 and padding 0 give an
                            // icon top of 11.
                            buttonTop = textCenterYInLine - buttonHeight / 2f - getPaddingTop();
                            textDrawY = 0;
                        }
                    } else {
                        // Single line: the icon is centered in the view and the text moves so its
                        // line center meets the icon center. For example, height 60 and icon 24
                        // give top 18; with line center 23 the text offset is 12 + 18 - 23 = 7.
                        buttonTop = (getHeight() - buttonHeight) / 2f;
                        textDrawY = (float) buttonHeight / 2 + buttonTop - textCenterYInLine;
                    }
                    // The rounded icon top is what drawButtonDrawable receives, and it clamps the
                    // value at 0.
                    int textLayoutHeight = Math.round(buttonTop);
                    String language = mContext.getResources().getConfiguration().locale.getLanguage();
                    // On ROM 15 and later with a Chinese locale, the text is raised by one
                    // fourteenth of the text size, for example 3 px at 42 px text.
                    boolean isRom15sAndLaterChinese = VRomVersionUtils.isAboveVersion15(mContext) && TextUtils.equals(language, "zh");
                    int textDrawYInt;
                    if (isRom15sAndLaterChinese) {
                        textDrawYInt = Math.round(textDrawY - getTextSize() / 14);
                    } else {
                        textDrawYInt = Math.round(textDrawY);
                    }
                    drawButtonDrawable(canvas, buttonDrawable, buttonHeight, buttonWidth, textLayoutHeight);

                    if (mTextLayout != null) {
                        // 文本底部超出测量高度时，底部对齐
                        if ((textDrawYInt + mTextLayout.getHeight()) > getMeasuredHeight()) {
                            // Keeps the text bottom inside the measured height. For example,
                            // offset 10 with layout height 60 in a 64-high view becomes 4. The
                            // offset can go negative when the layout is taller than the view.
                            textDrawYInt = (getMeasuredHeight() - mTextLayout.getHeight());
                        }
                        // 使用 StaticLayout 绘制文本
                        if (mTextLayout != null) {
                            TextPaint paint = getPaint();
                            // The layout shares the view's TextPaint, so its color and size are
                            // set to the current state right before drawing.
                            paint.setColor(getCurrentTextColor());
                            paint.setTextSize(getTextSize());
                            // 绘制位置：在 button 图标后面
                            int textX = 0;
                            // In RTL the text starts at the left-side end padding, leaving the
                            // right edge to the icon as drawButtonDrawable places it. In LTR the
                            // text starts after the start padding plus the icon width.
                            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                                textX = getPaddingEnd();
                            } else {
                                textX = getPaddingStart() + buttonWidth;
                            }

                            canvas.save();
                            canvas.translate(textX, textDrawYInt);
                            mTextLayout.draw(canvas);
                            canvas.restore();
                        }
                    }
                    // Returning here skips super.onDraw, so the framework does not draw the text
                    // or the icon a second time.
                    return;
                }
                buttonTop = (getHeight() - buttonHeight) / 2f;
                break;

            default:
                buttonTop = 0;
        }

        // 判断是否有文本显示
        if (!TextUtils.isEmpty(getText())) {
            // 使用 RadioButton 原生实现来绘制文字
            super.onDraw(canvas);
        } else {
            // 无文本时，只绘制图标
            drawButtonDrawable(canvas, buttonDrawable, buttonHeight, buttonWidth, Math.round(buttonTop));
        }
    }

    /**
     * Any gravity other than exactly Gravity.CENTER puts the icon at the start edge, which is the
     * right edge in RTL. For Gravity.CENTER, icon and text are centered as one group using the
     * intrinsic icon width. For example, width 300, icon 24 and text 100.5 give (int)175.5 = 175,
     * halved to 87, so the icon spans 87 to 111.
     */
    private void drawButtonDrawable(Canvas canvas, Drawable drawable, int buttonHeight, int buttonWidth, int buttonTop) {
        int top = Math.max(buttonTop, 0);
        int height = top + buttonHeight;
        int left = 0;
        int right = buttonWidth;

        if (getGravity() != Gravity.CENTER) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                left = getWidth() - buttonWidth;
            }
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                right = getWidth();
            }
        } else {
            Paint paint = this.getPaint();
            String text = this.getText().toString();
            float textWidth = paint.measureText(text);
            left = (int) (getWidth() - drawable.getIntrinsicWidth() - textWidth) / 2;
            right = drawable.getIntrinsicWidth() + left;
        }

        drawable.setBounds(left, top, right, height);
        drawable.draw(canvas);
    }

    /**
     * RadioButton measures first, and its result may then be overridden to fit the font-scaled
     * icon. A spec size of zero or an UNSPECIFIED mode becomes Integer.MAX_VALUE, so the Math.min
     * caps below leave values untouched.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthSize = MeasureSpec.getSize(widthSpec);
        int heightSize = MeasureSpec.getSize(heightSpec);
        int widthMode = MeasureSpec.getMode(widthSpec);
        int heightMode = MeasureSpec.getMode(heightSpec);

        // 约束模式判定：尺寸 > 0 且模式不为 UNSPECIFIED 才限制
        if (widthSize <= 0 || widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = Integer.MAX_VALUE;
        }
        if (heightSize <= 0 || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = Integer.MAX_VALUE;
        }

        super.onMeasure(widthSpec, heightSpec);
        ViewGroup.LayoutParams params = getLayoutParams();

        // Both params must be non-positive, as with wrap_content or match_parent. A fixed size on
        // either axis keeps the superclass result and clears mIsMeasuredWithoutParams.
        if (params != null && params.width <= 0 && params.height <= 0 && !mVButtonDrawableSet) {
            // 固定 Drawable 宽高
            if (mSysRadioDrawable != null) {
                int drawableHeightMin = mSysRadioDrawable.getIntrinsicHeight();

                int drawableWidth;
                int drawableHeight;
                boolean isVersionAbove16;

                isVersionAbove16 = VRomVersionUtils.isAboveVersion16(mContext);
                if (isVersionAbove16) {
                    drawableWidth = adjustDimensionForFont(mSysRadioDrawable.getIntrinsicWidth());
                    drawableHeight = adjustDimensionForFont(mSysRadioDrawable.getIntrinsicHeight());
                } else {
                    drawableWidth = mSysRadioDrawable.getIntrinsicWidth();
                    drawableHeight = mSysRadioDrawable.getIntrinsicHeight();
                }

                // With no text and no background, the view shrinks to the icon size, but only when
                // the superclass measured it taller than the intrinsic icon height.
                if (TextUtils.isEmpty(getText()) && getBackground() == null) {
                    if (getMeasuredHeight() > drawableHeightMin) {
                        setMeasuredDimension(drawableWidth, drawableHeight);
                    }
                } else if (!TextUtils.isEmpty(getText())) {
                    // With text on ROM 16 and later, and a superclass height of at least the
                    // intrinsic icon height, width grows by however much scaling enlarged the
                    // icon. For example, width 200 with a 24 icon scaled to 30 becomes 206, capped
                    // by the spec width.
                    if (isVersionAbove16 && getMeasuredHeight() >= drawableHeightMin) {
                        int textWidth = getMeasuredWidth();
                        int iconWidthDiff = drawableWidth - mSysRadioDrawable.getIntrinsicWidth();
                        int tempWidth = textWidth + iconWidthDiff;
                        int finalWidth = Math.min(tempWidth, widthSize);

                        // 计算文本高度，以决定最终高度
                        // buildTextLayout rebuilds the layout when none exists, the width has
                        // changed or the text differs, so the height below is never stale.
                        buildTextLayout(finalWidth, drawableWidth);

                        // 高度取文字高度和 icon 高度的最大值
                        int tempHeight = Math.max(drawableHeight, mTextLayout.getHeight()) + getPaddingTop() + getPaddingBottom();
                        // For example, icon 30, text 40 and padding 8 plus 8 give 56, capped by
                        // the spec height.
                        int finalHeight = Math.min(tempHeight, heightSize);

                        setMeasuredDimension(finalWidth, finalHeight);
                    }
                }
            }
            // The flag is set whenever the wrap-style branch runs, even if no override happened,
            // such as when mSysRadioDrawable is null. mLayoutWidth records the final width, so a
            // later buildTextLayout at that width reuses the cache.
            mIsMeasuredWithoutParams = true;
            mLayoutWidth = getMeasuredWidth();
        } else {
            mIsMeasuredWithoutParams = false;
        }
    }

    /**
     * Order matters. The mode attribute is read before shouldUseSystemRadio, the state tables load
     * before colors and drawables, and the typed array is recycled before any drawables are built.
     */
    private void initFromAttributes(Context context, TypedArray mTypedArray) {
        mDrawableStyleId  = SelectionStrings.styleCheckboxChecked;
        mUseFallbackFrameColor = SelectionHelper.isLegacyStyle(mContext);
        int styleAttr = SelectionStyleable.indexVariantFour;
        if (mTypedArray.hasValue(styleAttr)) {
            mThemeMode  = mTypedArray.getInt(styleAttr, UNSET_MODE);
        }

        mUseSystemRadio = shouldUseSystemRadio();

        if (!mUseSystemRadio) {
            OriginLog.debugWithTag("vcheckbox_6.0.1.2", "show VRadioButton_vcheckbox_6.0.1.2");
            loadDrawableResMap();

            styleAttr = SelectionStyleable.indexVariantFive;
            if (mTypedArray.hasValue(styleAttr)) {
                mFollowSystemColor = mTypedArray.getBoolean(styleAttr, mFollowSystemColor);
            }

            // 背景
            int defaulrColor = SelectionHelper.getDisabledColor(mContext);
            defaulrColor = ResourcesUtils.getColorSafe(mContext, defaulrColor);
            styleAttr = SelectionStyleable.indexVariantTwo;
            if (mTypedArray.hasValue(styleAttr)) {
                mDefaultRadioBackgroundColor = mTypedArray.getColor(styleAttr, defaulrColor);
            }
            // If the color equals the disabled-derived default, the theme color replaces it. Any
            // other value keeps its resource id so resetDefaultColors can resolve it again.
            if (mDefaultRadioBackgroundColor == defaulrColor) {
                mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(mContext, "torviria.radiobutton.background_color", VThemeIconUtils.getDefaultThemeColor(mContext));
            } else {
                mRadioBackgroundColorResId = mTypedArray.getResourceId(styleAttr, 0);
            }

            mCurrentRadioBackgroundColor = mDefaultRadioBackgroundColor;

            // 边框
            defaulrColor = SelectionHelper.getFocusedColor(mContext);
            defaulrColor = ResourcesUtils.getColorSafe(mContext, defaulrColor);
            styleAttr = SelectionStyleable.indexVariantThree;
            if (mTypedArray.hasValue(styleAttr)) {
                mDefaultRadioFrameColor = mTypedArray.getColor(styleAttr, defaulrColor);
            }
            // The same scheme applies to the frame: a default-valued frame color falls back to the
            // theme frame color, and a custom one keeps its resource id.
            if (mDefaultRadioFrameColor == defaulrColor) {
                mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(mContext, "torviria.radiobutton.frame_color", defaulrColor);
                // 兜底灰色框
                if ((mDefaultRadioFrameColor == defaulrColor) && mUseFallbackFrameColor) {
                    // Legacy styles use SelectionHelper.getDefaultOffset when the theme lookup
                    // also returned the default.
                    mDefaultRadioFrameColor = SelectionHelper.getDefaultOffset(mContext);
                }
            } else {
                mRadioFrameColorResId = mTypedArray.getResourceId(styleAttr, 0);
            }

            styleAttr = SelectionStyleable.indexVariantOne;
            // The start padding is applied only when the layout did not set indexVariantOne, and
            // only if text is already present.
            if (!mTypedArray.hasValue(styleAttr)) {
                applyTextPadding();
            }
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            mTypedArray.recycle();

            // 加载背景drawable对象
            loadBackgroundDrawables(mDrawableResMap.getStateIndexes()[0]);

            // 更新背景drawable的效果色
            refreshRadioDrawables();

            // 设置follow system color
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);

            logState("initOrFillRadioBtnDrawable");
        } else {
            OriginLog.debugWithTag("vcheckbox_6.0.1.2", "show SysRadioButton_vcheckbox_6.0.1.2");
            mTypedArray.recycle();
            // System path: the system drawable is installed when found, and tint and background
            // are cleared so it shows as supplied. The result, possibly null, is recorded in
            // mSysRadioDrawable.
            Drawable sysRadioDrawable = getSysRadioDrawable();
            if (null != sysRadioDrawable) {
                setButtonDrawable(sysRadioDrawable);
            }
            setButtonTintList(null);
            setBackground(null);
            mSysRadioDrawable = sysRadioDrawable;
        }

        ReflectionUtils.setViewNightMode(this, 0);
        G2DebugUtils.attachVersionTag(this, "6.0.1.2");
    }

    /**
     * 判断是否使用系统 radio 样式
     */
    private boolean shouldUseSystemRadio() {
        // ROM 15 and later always use the library icon. Below that, a global theme forces the
        // system icon and COMPAT_LATEST forces the library icon. COMPAT_TO_ROM11 picks the system
        // icon only when the ROM version is below 13. With any other mode, a merged ROM version
        // below 13 picks the system icon. Every remaining case returns false.
        if (VRomVersionUtils.isAboveVersion15(mContext)) {
            return false;
        } else if (ResourceUtils.isApplyGlobalTheme(mContext)) {
            OriginLog.debugWithTag("vcheckbox_6.0.1.2", "user has set GlobalTheme flag");
            return true;
        } else if (mThemeMode == COMPAT_TO_ROM11 || mThemeMode == COMPAT_LATEST) {
            if (mThemeMode == COMPAT_LATEST) {
                OriginLog.debugWithTag("vcheckbox_6.0.1.2", "user set COMPAT_LATEST");
                return false;
            } else if (VRomVersionUtils.getRomVersion() < 13.0f) {
                OriginLog.debugWithTag("vcheckbox_6.0.1.2", "user set COMPAT_TO_ROM11");
                return true;
            }
        } else if (VRomVersionUtils.getMergedRomVersion(mContext) < 13.0f) {
            OriginLog.debugWithTag("vcheckbox_6.0.1.2", "user set torviria.version.limit");
            return true;
        }
        return false;
    }

    /**
     * 加载 checked、unchecked动画对应的drawable对象
     */
    private void loadAnimationResources() {
        // Needs API 23 for getButtonDrawable. It acts only when the current button is the
        // AnimatedStateListDrawable from updateButtonDrawable, so custom or system drawables get
        // no transitions. Animations load once and are colored with the current colors before
        // being added. The checked animation plays from unchecked (2) to checked (1).
        if (!mUseSystemRadio && Build.VERSION.SDK_INT >= 23) {
            if (getButtonDrawable() instanceof AnimatedStateListDrawable) {
                AnimatedStateListDrawable stateDrawable = (AnimatedStateListDrawable) getButtonDrawable();

                if (mCheckedAnimDrawable == null) {
                    loadAnimatedVectors(mDrawableResMap.getStateIndexes()[0]);
                    applyColorFilters(mDrawableResMap.getPressedStates()[0], mDrawableResMap.getDisabledStates()[0],
                        mDrawableResMap.getFocusedStates()[0], mDrawableResMap.getHoverStates()[0]);
                    stateDrawable.addTransition(2, 1, (AnimatedVectorDrawable) mCheckedAnimDrawable, false);
                    stateDrawable.addTransition(1, 2, (AnimatedVectorDrawable) mUncheckedAnimDrawable, false);
                }
            }
            if (DEBUG) {
                OriginLog.infoWithTag("vcheckbox_6.0.1.2", "loadAnimRes radio end");
            }
        }
    }

    private void loadAnimatedVectors(int[] resIds) {
        // Indexes 2 and 3 of the row hold the checked and unchecked animations.
        mCheckedAnimDrawable = SvgColorUtil.getAnimatedVectorDrawable(mContext, mDrawableStyleId, resIds[2]);
        mUncheckedAnimDrawable = SvgColorUtil.getAnimatedVectorDrawable(mContext, mDrawableStyleId, resIds[3]);
    }

    private void loadBackgroundDrawables(int[] resIds) {
        // Indexes 0 and 1 of the row hold the checked and unchecked backgrounds. Alpha 77 is about
        // 30% opacity, used for the disabled copies.
        int alpha = 77;
        mCheckedBackgroundDrawable = SvgColorUtil.getVectorDrawable(mContext, mDrawableStyleId, resIds[0]);
        mCheckedBackgroundTranslucentDrawable = SvgColorUtil.withAlpha(mCheckedBackgroundDrawable, alpha);

        mUncheckedBackgroundDrawable = SvgColorUtil.getVectorDrawable(mContext, mDrawableStyleId, resIds[1]);
        mUncheckedBackgroundTranslucentDrawable = SvgColorUtil.withAlpha(mUncheckedBackgroundDrawable, alpha);
    }


    /**
     * Rebuilds and installs the state drawable from the current vectors. The anims list holds the
     * unchecked animation first, so createAnimatedRadioDrawable plays it from checked (1) to
     * unchecked (2). All four backgrounds must exist, or the button stays as it was. Transitions
     * need both animations and API 24 or later. A rebuild after the animations have loaded carries
     * them along.
     */
    private void updateButtonDrawable() {
        ArrayList<Drawable> drawables = new ArrayList<>();
        ArrayList<Drawable> anims = new ArrayList<>();
        AnimatedStateListDrawable stateDrawable = null;

        if (mUncheckedAnimDrawable != null && mCheckedAnimDrawable != null) {
            anims.add(mUncheckedAnimDrawable);
            anims.add(mCheckedAnimDrawable);
        }
        if (mCheckedBackgroundDrawable != null && mUncheckedBackgroundDrawable != null && mCheckedBackgroundTranslucentDrawable != null && mUncheckedBackgroundTranslucentDrawable != null) {
            drawables.add(mCheckedBackgroundDrawable);
            drawables.add(mUncheckedBackgroundDrawable);
            drawables.add(mCheckedBackgroundTranslucentDrawable);
            drawables.add(mUncheckedBackgroundTranslucentDrawable);
        }
        if (!drawables.isEmpty()) {
            if (anims.isEmpty()) {
                stateDrawable = createAnimatedRadioDrawable(drawables, null);
            } else {
                if (Build.VERSION.SDK_INT < 24) {
                    stateDrawable = createAnimatedRadioDrawable(drawables, null);
                } else {
                    stateDrawable = createAnimatedRadioDrawable(drawables, anims);
                }
            }
        }

        if (stateDrawable != null) {
            setButtonDrawable(stateDrawable);
            setButtonTintList(null);
            // 未自定义背景时清除背景
            if (!mVBackgroundDrawableSet) {
                setBackground(null);
            }
            mSysRadioDrawable = stateDrawable;
        }

        drawables.clear();
        anims.clear();
    }

    /**
     * 有文本时设置起始内边距
     */
    private void applyTextPadding() {
        if (!TextUtils.isEmpty(getText())) {
            this.setPaddingRelative(SelectionHelper.getCheckedColor(mContext), getPaddingTop(), getPaddingEnd(), getPaddingBottom());
        }
    }

    /**
     * Called with the pressed, disabled, focused and hover rows. The first and third rows give
     * plain colors for the checked and unchecked animations; the second and fourth give color
     * pairs. Null rows and unloaded animations are skipped.
     */
    private void applyColorFilters(boolean[] checkedRadioStates, boolean[] checkedRadioStateStrokes, boolean[] uncheckedRadioStates, boolean[] uncheckedRadioStateStrokes) {
        if (checkedRadioStates != null && mCheckedAnimDrawable != null) {
            applyPlainColors(mCheckedAnimDrawable, checkedRadioStates);
        }
        if (checkedRadioStateStrokes != null && mCheckedAnimDrawable != null) {
            applyColorPairs(mCheckedAnimDrawable, checkedRadioStateStrokes);
        }

        if (uncheckedRadioStates != null && mUncheckedAnimDrawable != null) {
            applyPlainColors(mUncheckedAnimDrawable, uncheckedRadioStates);
        }
        if (uncheckedRadioStateStrokes != null && mUncheckedAnimDrawable != null) {
            applyColorPairs(mUncheckedAnimDrawable, uncheckedRadioStateStrokes);
        }

    }

    /**
     * Maps named vector groups to (from, to) color pairs for animated fills. Background groups go
     * from background to frame; frame groups go from frame to background. Flags 2 to 4 are read
     * only when the state matrix is supported, so the array needs two entries, or five when
     * supported.
     */
    private void applyColorPairs(Drawable drawable, boolean[] states) {
        HashMap<String, Pair<Integer, Integer>> colorMap = new HashMap<>();

        if (states[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", new Pair<>(mCurrentRadioBackgroundColor, mCurrentRadioFrameColor));
        }
        if (SelectionHelper.isStateMatrixSupported(mContext, mDrawableResMap) && states[2]) {
            colorMap.put("RADIO_BOX_BACKGROUND_STROKE", new Pair<>(mCurrentRadioBackgroundColor, mCurrentRadioFrameColor));
        }

        if (states[1]) {
            colorMap.put("RADIO_BOX_FRAME", new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }
        if (SelectionHelper.isStateMatrixSupported(mContext, mDrawableResMap) && states[3]) {
            colorMap.put("RADIO_BOX_FRAME_STROKE", new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }
        if (SelectionHelper.isStateMatrixSupported(mContext, mDrawableResMap) && states[4]) {
            colorMap.put("RADIO_BOX_FRAME_1", new Pair<>(mCurrentRadioFrameColor, mCurrentRadioBackgroundColor));
        }

        SvgColorUtil.fillAnimatedColor(drawable, colorMap);
        colorMap.clear();
    }

    /**
     * Fills the two base groups with single colors; a null array changes nothing.
     */
    private void applyPlainColors(Drawable drawable, boolean[] states) {
        if (states == null) {
            return;
        }
        HashMap<String, Integer> colorMap = new HashMap<>();

        if (states[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", mCurrentRadioBackgroundColor);
        }
        if (states[1]) {
            colorMap.put("RADIO_BOX_FRAME", mCurrentRadioFrameColor);
        }

        SvgColorUtil.fillColor(drawable, colorMap);
        colorMap.clear();
    }

    /**
     * Fills in place and adds the background stroke group when the state matrix is supported;
     * index 2 is read only in that case.
     */
    private void applyColorsWithStroke(Drawable drawable, boolean[] states) {
        HashMap<String, Integer> colorMap = new HashMap<>();

        if (states[0]) {
            colorMap.put("RADIO_BOX_BACKGROUND", mCurrentRadioBackgroundColor);
        }
        if (states[1]) {
            colorMap.put("RADIO_BOX_FRAME", mCurrentRadioFrameColor);
        }
        if (SelectionHelper.isStateMatrixSupported(mContext, mDrawableResMap) && states[2]) {
            colorMap.put("RADIO_BOX_BACKGROUND_STROKE", mCurrentRadioBackgroundColor);
        }

        SvgColorUtil.fillColorInPlace(drawable, colorMap);
        colorMap.clear();
    }

    /**
     * Opaque and translucent copies get the same colors, so the disabled states match the enabled
     * ones.
     */
    private void applyStateColors(boolean[] checkedStates, boolean[] uncheckedStates) {
        if (checkedStates != null && mCheckedBackgroundDrawable != null) {
            applyColorsWithStroke(mCheckedBackgroundDrawable, checkedStates);
            applyColorsWithStroke(mCheckedBackgroundTranslucentDrawable, checkedStates);
        }
        if (uncheckedStates != null && mUncheckedBackgroundDrawable != null) {
            applyColorsWithStroke(mUncheckedBackgroundDrawable, uncheckedStates);
            applyColorsWithStroke(mUncheckedBackgroundTranslucentDrawable, uncheckedStates);
        }
    }

    /**
     * Backgrounds and animations are recolored first, then updateButtonDrawable rebuilds the state
     * drawable around the recolored objects.
     */
    private void refreshRadioDrawables() {
        // Apply background colors
        if (!mUseSystemRadio) {
            applyStateColors(mDrawableResMap.getCheckedStates()[0], mDrawableResMap.getUncheckedStates()[0]);
            // Apply animation colors
            applyColorFilters(mDrawableResMap.getPressedStates()[0], mDrawableResMap.getDisabledStates()[0],
                mDrawableResMap.getFocusedStates()[0], mDrawableResMap.getHoverStates()[0]);
            // Update drawable states
            updateButtonDrawable();
        }

    }

    /**
     * 获取系统默认颜色的radio button
     */
    private Drawable getSysRadioDrawable() {
        Drawable sysRadioDrawable = null;
        // Two drawable names are looked up in a system package, trying the second only when the
        // first is missing (id 0). Returns null if neither exists.
        int radioResId = mContext.getResources().getIdentifier("vigour_btn_radio_light", "drawable", "vivo");
        if (radioResId == 0) {
            radioResId = mContext.getResources().getIdentifier("btn_radio", "drawable", "vivo");
        }
        if (radioResId > 0) {
            sysRadioDrawable = mContext.getDrawable(radioResId);
        }
        return sysRadioDrawable;
    }

    /**
     * 返回当前按钮 drawable
     *
     * @param followSystemColor
     */
    public Drawable getRadioDrawable(boolean followSystemColor) {
        // Besides returning the drawable, this changes the follow-system setting and loads the
        // animations if they are absent. In system mode it only returns the stored drawable.
        if (!mUseSystemRadio) {
            setFollowSystemColor(followSystemColor);
            if (mCheckedAnimDrawable == null) {
                loadAnimationResources();
            }
        }

        return mSysRadioDrawable;
    }

    /**
     * 设置是否随系统变色
     *
     * @param followSystemColor true:颜色会跟随系统变化。
     *                          false:保持当前的效果色，不会随系统颜色变化。
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // The view passes itself to VThemeIconUtils.applySystemColor as the ISystemColorRom14
        // target.
        if (!mUseSystemRadio) {
            mFollowSystemColor = followSystemColor;
            VThemeIconUtils.applySystemColor(mContext, followSystemColor, this);
        }
    }

    /**
     * 背景色
     *
     * @param color 设置的颜色
     */
    public void setRadioBackgroundColor(int color) {
        logState("setRadioBackgroundColor");
        // Only the default changes here. The painted color follows only once a callback such as
        // setViewDefaultColor copies the default into the current field.
        if (!mUseSystemRadio) {
            mDefaultRadioBackgroundColor = color;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
        }
    }

    public void setVBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // A null background clears the flag, so the next updateButtonDrawable removes the
        // background again.
        mVBackgroundDrawableSet = background == null ? false : true;
    }

    public void setVButtonDrawable(Drawable buttonButtonDrawable) {
        super.setButtonDrawable(buttonButtonDrawable);
        // A non-null drawable turns off icon-based measuring and the visibility and configuration
        // recoloring. A later updateButtonDrawable, triggered by a color callback, still installs
        // its own state drawable.
        mVButtonDrawableSet = buttonButtonDrawable == null ? false : true;
    }

    /**
     * 效果色框色
     *
     * @param color 设置的颜色
     */
    public void setRadioFrameColor(int color) {
        if (!mUseSystemRadio) {
            mDefaultRadioFrameColor = color;
            VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
        }
    }

    /**
     * The background takes the system background color at the day level. The frame takes the
     * system frame color at 40% alpha. Drawables are rebuilt only when either value differs from
     * the current one.
     */
    @Override
    public void setMyDynamicColor() {
        int backColor = VThemeIconUtils.getSystemColor(
            mContext,
            VThemeIconUtils.SYSTEM_COLOR_BACKGROUND,
            VThemeIconUtils.DAY_BACKGROUND_LEVEL);
        int frontColor = VThemeIconUtils.getSystemColor(
            mContext,
            VThemeIconUtils.SYSTEM_COLOR_FRAME,
            VThemeIconUtils.DAY_FRAME_LEVEL);
        int frontColorCurrent = ViewUtils.colorWithAlpha(frontColor, 0.4f);

        if (mCurrentRadioBackgroundColor != backColor || mCurrentRadioFrameColor != frontColorCurrent) {
            mCurrentRadioBackgroundColor = backColor;
            mCurrentRadioFrameColor = frontColorCurrent;
            refreshRadioDrawables();
        }
        logState("setMyDynamicColor");
    }


    /**
     * Same scheme as the day variant, using the night palette levels.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int backColor = VThemeIconUtils.getSystemColor(
            mContext,
            VThemeIconUtils.SYSTEM_COLOR_BACKGROUND,
            VThemeIconUtils.NIGHT_BACKGROUND_LEVEL);
        int frontColor = VThemeIconUtils.getSystemColor(
            mContext,
            VThemeIconUtils.SYSTEM_COLOR_FRAME,
            VThemeIconUtils.NIGHT_FRAME_LEVEL);
        int frontColorCurrent = ViewUtils.colorWithAlpha(frontColor, 0.4f);

        if (mCurrentRadioBackgroundColor != backColor || mCurrentRadioFrameColor != frontColorCurrent) {
            mCurrentRadioBackgroundColor = backColor;
            mCurrentRadioFrameColor = frontColorCurrent;
            refreshRadioDrawables();
        }
        logState("setMyDynamicColorNightMode");
    }

    /**
     * The background takes the system primary color and the frame returns to its default;
     * drawables are rebuilt only on a change.
     */
    @Override
    public void setSystemColorRom13AndLess(float opacity) {
        int backgroundColorResId = VThemeIconUtils.getSystemPrimaryColor();
        logState("setSystemColorRom13AndLess");
        if (mCurrentRadioBackgroundColor != backgroundColorResId || mCurrentRadioFrameColor != mDefaultRadioFrameColor) {
            mCurrentRadioBackgroundColor = backgroundColorResId;
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            refreshRadioDrawables();
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorArray) {
        // ROM 14 day mode takes index 2 of the array for the background and leaves the frame color
        // unchanged.
        int backColor = systemColorArray[2];
        logState("setSystemColorByDayModeRom14");
        if (mCurrentRadioBackgroundColor != backColor) {
            mCurrentRadioBackgroundColor = backColor;
            refreshRadioDrawables();
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorArray) {
        // Night mode takes index 1 of the array for the background; the frame color is again left
        // unchanged.
        int backColor = systemColorArray[1];
        if (mCurrentRadioBackgroundColor != backColor) {
            mCurrentRadioBackgroundColor = backColor;
            refreshRadioDrawables();
        }
    }

    /**
     * 恢复View所有效果色为view的正常颜色
     */
    @Override
    public void setViewDefaultColor() {
        logState("setViewDefaultColor");
        // Drawables are rebuilt only when a current color differs from its default.
        if (mCurrentRadioBackgroundColor != mDefaultRadioBackgroundColor || mCurrentRadioFrameColor != mDefaultRadioFrameColor) {
            mCurrentRadioBackgroundColor = mDefaultRadioBackgroundColor;
            mCurrentRadioFrameColor = mDefaultRadioFrameColor;
            refreshRadioDrawables();
        }
    }

    /**
     * 重置默认颜色
     *
     * @param resetBackground 是否重置背景色
     * @param resetFrame      是否重置边框色
     * @param resetText       是否重置字体色
     */
    public void resetDefaultColors(Context context, boolean resetBackground, boolean resetFrame, boolean resetText) {
        if (DEBUG && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            OriginLog.infoWithTag("vcheckbox_6.0.1.2",
                "resetDefaultColor uiMode:" + context.getResources().getConfiguration().uiMode + " night: " + context.getResources().getConfiguration().isNightModeActive());
        }
        // Colors are resolved from mContext; the context argument feeds only the debug log. A
        // stored resource id is re-read so configuration-specific values apply; otherwise the
        // theme lookup runs again.
        if (resetBackground) {
            if (mRadioBackgroundColorResId != 0) {
                mDefaultRadioBackgroundColor = ResourcesUtils.getColorSafe(mContext, mRadioBackgroundColorResId);
            } else {
                mDefaultRadioBackgroundColor = VThemeIconUtils.getThemeColor(mContext, "torviria.radiobutton.background_color", VThemeIconUtils.getDefaultThemeColor(mContext));
            }
        }
        if (resetFrame) {
            if (mRadioFrameColorResId != 0) {
                mDefaultRadioFrameColor = ResourcesUtils.getColorSafe(mContext, mRadioFrameColorResId);
            } else {
                int defaultColor = SelectionHelper.getFocusedColor(mContext);
                defaultColor = ResourcesUtils.getColorSafe(mContext, defaultColor);
                mDefaultRadioFrameColor = VThemeIconUtils.getThemeColor(mContext, "torviria.radiobutton.frame_color", defaultColor);
            }
        }

        if (resetText) {
            // The text color resource comes from SelectionHelper.getUncheckedColor.
            int textColor = SelectionHelper.getUncheckedColor(mContext);
            textColor = ResourcesUtils.getColorSafe(mContext, textColor);
            setTextColor(textColor);
        }

        // System color is re-applied so the new defaults can reach the current colors.
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, this);
    }

    /**
     * Also reports focus when mAllowLoadAnimWithoutFocus is set, which lets setChecked load
     * animations in an unfocused window. The override applies to every caller of hasWindowFocus on
     * this view.
     */
    @Override
    public boolean hasWindowFocus() {
        return super.hasWindowFocus() || mAllowLoadAnimWithoutFocus;
    }

    /**
     * Animations must be attached before super.setChecked so that this state change can play a
     * transition. While the superclass constructor runs, mContext is null and mDrawableStyleId is
     * zero, so calls made during construction skip loading.
     */
    @Override
    public void setChecked(boolean checked) {
        if (mContext != null && mDrawableStyleId != 0 && isEnabled() && hasWindowFocus()) {
            loadAnimationResources();
        }
        if (DEBUG) {
            OriginLog.infoWithTag("vcheckbox_6.0.1.2", "setChecked:" + checked  +  " text:" + getText()
                + " hasWindowFocus():" + hasWindowFocus() + " hash: " + this.hashCode()
                + " windowVisible:" + getWindowVisibility() + " visbile:" + getVisibility()
                + " mAllowLoadAnimWithoutFocus:" + mAllowLoadAnimWithoutFocus);
        }
        super.setChecked(checked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // Unless allowAccessibilityClick is set, an enabled checked radio is reported as neither
        // clickable nor checkable.
        if (!allowAccessibilityClick && info.isEnabled() && info.isChecked()) {
            info.setClickable(false);
            info.setCheckable(false);
            // 当前节点已被选中，移除选择和点击操作
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
        }
    }

    /**
     * Runs only in library mode, while following system color, with no custom button drawable.
     * Defaults are re-resolved only when mShouldRefreshDefaultRes is true; otherwise the old
     * defaults stay until resetDefaultColors is called.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!mUseSystemRadio) {
            if (mFollowSystemColor && !mVButtonDrawableSet) {
                if (mShouldRefreshDefaultRes) {
                    resetDefaultColors(mContext, true, true, true);
                }
                VThemeIconUtils.applySystemColor(mContext, true, this);
            }
        }
    }

    /**
     * 控制在configChange时是否刷新默认色值
     * 默认true,每次config更改都会刷新默认颜色,设置为false后,需要开发者手动reset色值
     *
     * @param shouldRefresh 是否刷新默认颜色
     */
    public void setShouldRefreshDefaultResOnConfigChanged(boolean shouldRefresh) {
        this.mShouldRefreshDefaultRes = shouldRefresh;
    }

    /**
     * Takes effect on the next measure or draw; no layout is requested here.
     */
    public void setFontLimit(int limit) {
        mFontLimit = limit;
    }
}
