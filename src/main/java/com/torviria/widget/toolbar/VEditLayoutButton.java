/*
 * A toolbar edit-layout button built on a font-limited text view that can show text, an icon
 * drawable, or both, and paints its own mode-dependent background shape and icon beneath the text.
 * One mode integer, curMenuViewUIMode, drives padding, the width worked out in onMeasure, the
 * background chosen in setCurMenuViewUIMode and which colors the tint methods apply; the text and
 * icon setters switch that mode. onMeasure computes the width and then fills the icon and
 * background canvas rects that draw uses, while setFrame re-fits the icon once real layout exists.
 * System and theme color callbacks recolor text, icon, background shapes and two named vector
 * paths, and two animated swaps cross-fade between text and icon through one lazily built
 * SwipeCardItem.
 */
package com.torviria.widget.toolbar;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Button;

import androidx.appcompat.widget.view.VFontLimitedTextView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.SvgColorUtil;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;

import pritadex.helper.PritaDexHelper;

import java.util.HashMap;

/**
 * VToolbar 编辑布局的按钮
 */
public class VEditLayoutButton extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * Shared by every instance; the same curve fills both interpolator slots of both directions in
     * initIconAnimator.
     */
    private static final Interpolator pathInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

    /**
     * Icon painted by this view itself in draw, not as a compound drawable; its callback is this
     * view, so verifyDrawable and invalidateDrawable must recognise it.
     */
    private Drawable imageDrawable = null;
    // 文字颜色
    private ColorStateList textColors;
    // 记录是否已测量
    private boolean measured = false;
    /**
     * Stays null unless assigned; when non-null it is concatenated onto the canvas before each
     * custom drawable is drawn.
     */
    private Matrix imageMatrix = null;
    // Drawable 透明度
    private int imageAlpha = 0xFF;
    // 是否动态着色
    private boolean dynamicColorEnabled = VThemeIconUtils.isSystemColorEnabled();
    /**
     * Read once from the toolbar; it selects resource-based colors in initColors and is passed to
     * every resource and text-color lookup.
     */
    private boolean inRomMode = false;
    // 按钮内边距
    private final Rect iconPadding = new Rect();
    // UI模式背景的间距
    private final Rect uiModePadding = new Rect();
    // 图标宽高
    private int drawableHeight, drawableWidth;
    // UI模式背景
    private GradientDrawable uiModeBackground;
    /**
     * Cached outline-type background, created on the first switch to such a mode and reused
     * afterwards.
     */
    private GradientDrawable normalBackground;
    /**
     * Cached round-type background, created lazily like normalBackground and tinted with the same
     * cachedTint.
     */
    private GradientDrawable selectedBackground;
    // 按钮状态
    private int curMenuViewUIMode = 4;
    // 图标和背景在画布上的区域
    private Rect iconCanvasRect = new Rect();
    /**
     * Bounds of uiModeBackground in view coordinates, filled by getUIModeBg_canvasRect; all zero
     * for modes that are not small types.
     */
    private Rect uiModeBgCanvasRect = new Rect();
    // 背景着色
    private ColorStateList cachedTint;
    // 当前主题色
    private int themeColor;
    // 非选中状态ColorRes
    private int normalColorRes;
    // 选中状态ColorRes
    private int pressedColorRes;
    // 保存原始最小宽度
    private int minWidth;
    // 保存原始最小高度
    private int minHeight;
    // 默认图标尺寸
    int defaultIconSize = Integer.MAX_VALUE;
    // 紧凑按钮图标尺寸
    private int maxIconSizeRom14;
    // Rom版本号
    private final float romVersion;
    // 当前Ui模式
    private int uiMode;
    // 当前上下文
    private final Context context;
    // 图标与文字切换动画
    private SwipeCardItem iconAnimator;
    // 切换为图标时的动画监听
    private SwipeCardItem.AnimationListener textColorListener, drawableAlphaListener;
    // 切换为文字时的动画监听
    private SwipeCardItem.AnimationListener textSwitchListener, drawableSwitchListener;
    // 切换为文字时的标题
    private CharSequence animTitle;
    // 最大图标限制
    int imageSizeLimit = Integer.MAX_VALUE;
    /**
     * Defaults captured once in initColors; setViewDefaultColor and setSystemColorRom13AndLess
     * copy them back into the live colors below.
     */
    private int defaultCircleColor, defaultPointColor;
    /**
     * Live colors pushed into the vector paths by applyPathColors; every color callback overwrites
     * them before calling it.
     */
    private int circleColor, pointColor;
    /**
     * Used as map keys in applyPathColors: this path receives circleColor and the next one
     * pointColor.
     */
    private String circlePathName = "_R_G_L_1_G_D_0_P_0";
    private String pointPathName = "_R_G_L_0_G_L_0_G_D_0_P_0";
    // 所属VToolbar
    private final VToolbar toolbar;
    // 附加在窗口和可见性配置
    private boolean attachedToWindow = false;
    /**
     * Starts as GONE, so visibleState stays false until an attach and a VISIBLE report both
     * arrive. setVisibility, onVisibilityChanged and onWindowVisibilityChanged all write this one
     * field, so the latest report wins.
     */
    private int windowVisibility = View.GONE;
    /**
     * Last value applied by setVisibleState; repeated equal values are ignored there.
     */
    private boolean visibleState = false;
    /**
     * Set when an icon animation starts and cleared when it is stopped.
     */
    private boolean animating = false;
    /**
     * Resource id given to setImageDrawable, 0 when the icon came from a Drawable or text replaced
     * it; the tint methods reload the icon from this id when no alternate resource exists.
     */
    private int imageResource = 0;

    /**
     * Order matters here: the toolbar, romVersion and inRomMode must be set before initColors and
     * initAttributes read them, and initAttributes fills the paddings and icon sizes that
     * measuring later depends on.
     */
    public VEditLayoutButton(Context context, AttributeSet attrs, int iconButtonStyle, int defStyleButton, VToolbar toolbar) {
        super(context, attrs, iconButtonStyle, defStyleButton);
        this.context = context;
        this.inRomMode = toolbar.isInRomMode();
        this.toolbar = toolbar;
        // Rom版本号
        this.romVersion = toolbar.getRomVersion();
        // 当前Ui模式
        uiMode = getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;

        initColors();
        initAttributes(attrs);
        initView();

        G2DebugUtils.attachVersionTag(this, "6.0.1.8");
    }

    private void checkImageDrawable() {
        if (imageDrawable == null) {
            return;
        }
    }

    /**
     * Mutates the current imageDrawable.
     */
    private void mutateImageDrawable() {
        if (imageDrawable == null) {
            return;
        }

        // mutate() gives this drawable its own state, so alpha and tint changes made here do not
        // spread to other drawables loaded from the same resource; the state is then resynced with
        // the view.
        imageDrawable = imageDrawable.mutate();
        if (imageDrawable.isStateful()) {
            imageDrawable.setState(getDrawableState());
        }
    }

    private void checkUIModeBackground() {
        if (uiModeBackground == null) {
            return;
        }
    }

    /**
     * Mutates the current uiModeBackground.
     *
     */
    private void mutateUIModeBackground() {
        if (uiModeBackground == null) {
            return;
        }

        // The cast holds because mutate returns the same drawable object it is called on.
        uiModeBackground = (GradientDrawable) uiModeBackground.mutate();
        if (uiModeBackground.isStateful()) {
            uiModeBackground.setState(getDrawableState());
        }
    }

    /**
     * Starts from a defaultIconSize square and only uses the drawable's own size once the view has
     * been laid out (measured), an icon is installed, and the drawable is not one PritaDexHelper
     * accepts; accepted drawables always keep the default square.
     */
    private Rect getIconBounds(Drawable drawable) {
        Rect imageBounds = new Rect();
        // 默认图标尺寸
        imageBounds.set(0, 0, defaultIconSize, defaultIconSize);

        boolean symbolValid = PritaDexHelper.getInstance().isValid(drawable);
        if (imageDrawable != null && measured && !symbolValid) {
            int[] pixelSize = ToolbarUtils.getDrawableSize(drawable);
            int[] realSize = ToolbarUtils.getDrawableSize(imageDrawable);
            Rect realBounds = ToolbarUtils.getDrawableBounds(imageDrawable);

            // When the drawable is the current icon and its bounds already equal its intrinsic
            // size, those bounds are kept unchanged so a repeated refresh does not rescale.
            if (drawable == imageDrawable
                    && pixelSize[0] == realSize[0]
                    && pixelSize[1] == realSize[1]
                    && realBounds.width() == pixelSize[0]
                    && realBounds.height() == pixelSize[1]) {
                imageBounds.set(realBounds);
            } else {
                // 获取最大限制
                final int maxSize = getRealIconSizeLimited();

                // 根据图标尺寸限制-计算 图标宽高
                if (pixelSize[0] > maxSize || hasCustomIconSize()) {
                    // Each side over the limit, or any side when a custom limit is set, is fitted
                    // to maxSize keeping aspect: 48x32 with limit 24 gives factor 0.5 and 24x16;
                    // with a custom limit of 20, a 10x40 icon first becomes 20x80, then factor
                    // 0.25 gives 5x20.
                    float factor = (float) maxSize / pixelSize[0];
                    pixelSize[0] = maxSize;
                    pixelSize[1] = (int) (pixelSize[1] * factor);
                }

                if (pixelSize[1] > maxSize || hasCustomIconSize()) {
                    float factor = (float) maxSize / pixelSize[1];
                    pixelSize[1] = maxSize;
                    pixelSize[0] = (int) (pixelSize[0] * factor);
                }
                imageBounds.set(0, 0, pixelSize[0], pixelSize[1]);
            }
        }

        return imageBounds;
    }

    /**
     * Built once and reused by both animated swaps; each direction gets the same curve for both of
     * its interpolators and a duration list of 0, 0, 250 and 250.
     */
    private void initIconAnimator() {
        if (iconAnimator != null) {
            return;
        }
        SwipeCardItem.Builder builder = new SwipeCardItem.Builder();
        builder.setInDurations(0L, 0L, 250L, 250L);
        builder.setInInterpolators(pathInterpolator, pathInterpolator);
        builder.setOutDurations(0L, 0L, 250L, 250L);
        builder.setOutInterpolators(pathInterpolator, pathInterpolator);
        iconAnimator = new SwipeCardItem(builder);
    }

    /**
     * Leaves the size unchanged unless icon scaling is supported and not disabled, and even then
     * only Animatable icons are enlarged, through FontScaleUtils.
     */
    private int adjustIconSize(int iconImageSize) {
        if (!VRomVersionUtils.isIconScaleSupported(getContext()) || ResourceUtils.isIconScaleDisabled(getContext())) {
            return iconImageSize;
        }
        if (imageDrawable instanceof Animatable) {
            // 放大动画图标
            return (int) FontScaleUtils.getScaledSize(getContext(), iconImageSize, 5);
        }
        return iconImageSize;
    }

    /**
     * Rounded width of the first text line, plus the ellipsized width when that line was
     * truncated; onMeasure uses it to size text modes.
     */
    private int getTextWidth(Layout layout) {
        // 获取菜单文本的宽度 0.4999f 作用是四舍五入
        float textWidth = layout.getLineWidth(0) + 0.4999f;
        // 获取菜单文本的省略号宽度 文本是否被截断
        if (getLayout().getEllipsisCount(0) > 0) {
            textWidth += getLayout().getEllipsizedWidth();
        }
        return Math.round(textWidth);
    }

    /**
     * VToolbar 宽度限制
     *
     * @param width 限制宽度
     */
    private int limitWidthByToolbar(int width) {
        // Falls back to the measured width before the first layout; if neither is known, the width
        // is returned uncapped and no max width is set.
        int toolbarWidth = toolbar.getWidth();
        int measuredWidth = toolbar.getMeasuredWidth();
        if (toolbarWidth <= 0) {
            toolbarWidth = measuredWidth;
        }
        if (toolbarWidth <= 0) {
            return width;
        }

        int[] padding = ViewUtils.getHorizontalPadding(toolbar.getVEditLayout());
        int[] margin = ViewUtils.getHorizontalMargins(toolbar.getVEditLayout());
        // The button may take 30 percent of the toolbar's inner width plus its own horizontal icon
        // padding: a 1080 wide toolbar with 16+16 margins, no padding and 24+24 icon padding gives
        // round((1080-32-48)*0.3)+48 = 348. That cap is also stored as the view's max width.
        int limitWidth = Math.round((toolbarWidth - (padding[0] + padding[1] + (margin[0] + margin[1]))
                - (iconPadding.left + iconPadding.right))
                * 0.3f) + (iconPadding.left + iconPadding.right);
        ViewUtils.setMaxWidthCompat(this, limitWidth);
        return Math.min(width, limitWidth);
    }

    /**
     * Reads colors from the styled attributes and derives paddings, icon sizes and minimum size
     * from the toolbar; everything needed from the TypedArray is read before it is recycled.
     */
    private void initAttributes(AttributeSet attrs) {
        // 获取改变的资源id
        TypedArray a = context.obtainStyledAttributes(attrs, ToolbarStyleable.editLayoutButton, ToolbarAttrs.editLayoutButtonStyle, 0);
        // 获取当前使用主题颜色
        themeColor = ToolbarUtils.getButtonTheme(toolbar, a.getResourceId(ToolbarStyleable.editLayoutButtonTextColor, ToolbarColorRes.defaultTitleColor));
        // 设置文字颜色
        themeColor = ResourceUtils.resolveResourceId(context, themeColor, inRomMode, "window_Title_Color_light", "color", "vivo");
        //设置样式的非选中-选中状态
        normalColorRes = a.getResourceId(ToolbarStyleable.editLayoutButtonNormalColor, ToolbarColorRes.defaultButtonColor);
        // Both the normal and pressed ids fall back to the same default color resource when their
        // attribute is absent.
        pressedColorRes = a.getResourceId(ToolbarStyleable.editLayoutButtonPressedColor, ToolbarColorRes.defaultButtonColor);

        // 根据当前的 UI 模式 curMenuViewUIMode 从 Button 中获取对应的 Margins 值，并将其存储在 uiModePadding 中
        uiModePadding.set(ToolbarUtils.getButtonMargins(toolbar, curMenuViewUIMode));
        // iconPadding is the base inset for every mode; setCurMenuViewUIMode adds uiModePadding on
        // top of it for small types.
        iconPadding.set(ToolbarUtils.getTitleMarginsLarge(toolbar));
        // 回收资源
        a.recycle();
        int[] iconPaddings = ToolbarUtils.getIconPaddings(toolbar);
        // Entry 0 is the standard icon limit and entry 2 the limit that getRealIconSizeLimited
        // uses for compact modes.
        defaultIconSize = iconPaddings[0];
        maxIconSizeRom14 = iconPaddings[2];
        // 计算当前设备的最小尺寸，来确定一个 Button 的大小
        int[] minSizes = ToolbarUtils.getButtonSizes(romVersion, context);
        // 最小宽度 高度
        minWidth = iconPadding.left + iconPadding.right;
        // Minimum width is just the horizontal icon padding, so an empty button still keeps its
        // insets; only the second entry of minSizes is used.
        minHeight = minSizes[1];
        // 设置最小宽度、高度
        setMinWidth(minWidth);
        setMinHeight(minHeight);
        // 按钮左右间距
        ViewUtils.setHorizontalPadding(this, iconPadding.left, iconPadding.right);
    }

    // 自定义了图标
    private boolean hasCustomIconSize() {
        // imageSizeLimit uses Integer.MAX_VALUE as its not-set marker, so any other value counts
        // as a custom limit.
        return imageSizeLimit != Integer.MAX_VALUE;
    }

    /**
     * 初始化当前按钮View
     */
    private void initView() {
        // 居中Icon、字体样式
        setGravity(Gravity.CENTER);
        // Text appearance, line handling, font limit level and weight are all taken from
        // toolbar-level settings.
        ToolbarUtils.setTextAppearance(this, toolbar);
        // 设置字体大小，一行、多行显示
        ToolbarUtils.setMarqueeOrEllipsis(toolbar, this, ToolbarUtils.sCachedState);
        // 设置字体限制等级
        setFontLimitedLevel(ToolbarUtils.getMenuButtonCount(toolbar));
        // 设置字体的粗体
        ToolbarUtils.setTextMediumWeight(this);
        // 关闭垂直方向的滚动条
        setVerticalScrollBarEnabled(false);
        // 启用触摸反馈
        ViewUtils.enableTouchFeedback(this);
    }

    /**
     * The first two entries returned by ToolbarUtils.getButtonIconSizes are treated as color
     * resource ids and resolved against a named color in this package. In rom mode the colors come
     * straight from resources; otherwise a theme property is read with the resource color as
     * fallback. Each color is saved as both default and live value.
     */
    private void initColors() {
        int[] colors = ToolbarUtils.getButtonIconSizes(context, toolbar.getRomVersion(), toolbar.getMaterialUIMode());
        int circleColorRes = ResourceUtils.resolveResourceId(context, colors[0], inRomMode, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        int pointColorRes = ResourceUtils.resolveResourceId(context, colors[1], inRomMode, "torviria_progressbar_circle_color_rom14_0", "color", context.getPackageName());
        if (inRomMode) {
            // 初始化Circle color 默认值
            defaultCircleColor = circleColor = ResourcesUtils.getColor(context, circleColorRes);
            // 初始化Point color 默认值
            defaultPointColor = pointColor = ResourcesUtils.getColor(context, pointColorRes);
        } else {
            // 初始化Circle color 默认值
            defaultCircleColor = circleColor = VThemeIconUtils.getPropertyColor(context,
                    "torviria.progressbar.loading_circle_color", ResourcesUtils.getColor(context, circleColorRes));
            // 初始化Point color 默认值
            defaultPointColor = pointColor = VThemeIconUtils.getPropertyColor(context,
                    "torviria.progressbar.loading_point_color", ResourcesUtils.getColor(context, pointColorRes));
        }
    }

    /**
     * Builds a path-name to color map and lets SvgColorUtil recolor those paths of an animated
     * vector; it runs after every change to circleColor or pointColor.
     */
    private void applyPathColors(Drawable drawable) {
        HashMap<String, Integer> pathColors = new HashMap<>();
        pathColors.put(circlePathName, circleColor);
        pathColors.put(pointPathName, pointColor);
        SvgColorUtil.fillAnimatedVectorColor(drawable, pathColors, 1);
    }

    private boolean hasAlternateIcon() {
        // True when ToolbarDimens maps imageResource to a non-zero value, which setImageDrawable
        // then loads in place of imageResource itself.
        return ToolbarDimens.dimenToPx(imageResource, context, romVersion) != 0;
    }

    private void clearImageDrawable() {
        if (imageDrawable == null) {
            return;
        }
        // Dropping the callback stops the old drawable from invalidating this view after it has
        // been replaced.
        imageDrawable.setCallback(null);
        imageDrawable = null;
    }

    private void clearUIModeBackground() {
        if (uiModeBackground == null) {
            return;
        }
        uiModeBackground.setCallback(null);
        uiModeBackground = null;
    }

    /**
     * restore icon for left button type
     */
    private void restoreIcon() {
        // Re-setting the same drawable recomputes its bounds, which matters after a mode switch
        // because compact modes use a different size limit; setIcon returns early when nothing
        // changed.
        if (imageDrawable != null && ToolbarUtils.isLeftButtonType(curMenuViewUIMode)) {
            setIcon(imageDrawable);
        }
    }

    /**
     * Outline modes are checked first, then round modes, then any non-small mode: outline and
     * non-small use the edit-button text color, round uses the normal color resource, and for the
     * remaining small modes textColor is still null when passed on.
     */
    private void updateTextTint() {
        if (!dynamicColorEnabled) {
            return;
        }

        ColorStateList textColor = null;
        if (ToolbarUtils.isOutlineButtonType(curMenuViewUIMode)) {
            textColor = ViewUtils.createDefaultColorStateList(ToolbarUtils.getEditButtonTextColor(context, inRomMode));
        } else if (ToolbarUtils.isRoundButtonType(curMenuViewUIMode)) {
            textColor = ViewUtils.getColorStateList(context, normalColorRes);
        } else if (!ToolbarUtils.isSmallButtonType(curMenuViewUIMode)) {
            textColor = ViewUtils.createDefaultColorStateList(ToolbarUtils.getEditButtonTextColor(context, inRomMode));
        }
        // 设置文字颜色
        ViewUtils.setTextColorStateList(this, textColor);
    }

    /**
     * With update set, a non-null icon first clears the text; an unchanged drawable then stops
     * here. A new drawable stops any running icon animation, is installed, and switches the mode
     * to 0 unless the current mode is a left-button type.
     */
    private void setIconInternal(Drawable drawable, boolean update) {
        if (update && drawable != null) {
            // remove text when setting icon
            setTextInternal(null, true);
        }
        if (imageDrawable == drawable) {
            return;
        }
        stopIconAnimation();
        setIcon(drawable);
        if (drawable != null && !ToolbarUtils.isLeftButtonType(curMenuViewUIMode)) {
            setCurMenuViewUIMode(0);
        }
    }

    /**
     * A 0 color argument is treated as absent. Without an alternate resource the icon is only
     * reloaded from imageResource to restore its default color. Otherwise middle modes use
     * normalTextColor, solid modes pressedTextColor or the pressed color resource, and plain modes
     * subTextColor or the default tint from updateIconTint.
     */
    private void applyIconTint(int normalTextColor, int subTextColor, int pressedTextColor, int alpha) {
        if (!dynamicColorEnabled) {
            return;
        }

        // 没有替换图标时，按资源重新加载图标
        if (!hasAlternateIcon()) {
            if (ResourcesUtils.isValidResId(imageResource)) {
                // sync default color
                setIcon(ResourcesUtils.getDrawable(context, imageResource, true));
            }
            return;
        }

        // 判断是MIDDLE按钮类型
        if (ToolbarUtils.isMiddleButtonType(curMenuViewUIMode)) {
            if (normalTextColor != 0) {
                setIconTintList(ToolbarUtils.createButtonColorStateList(normalTextColor, alpha), PorterDuff.Mode.SRC_IN);
            }
        } else if (ToolbarUtils.isSolidButtonType(curMenuViewUIMode)) {
            if (pressedTextColor == 0) {
                // 如果pressColor 为 0 使用默认颜色
                setIconTintList(ToolbarUtils.createButtonColorStateList(
                        ResourcesUtils.getColor(context, pressedColorRes), alpha), PorterDuff.Mode.SRC_IN);
            } else {
                setIconTintList(ToolbarUtils.createButtonColorStateList(pressedTextColor, alpha), PorterDuff.Mode.SRC_IN);
            }
        } else if (ToolbarUtils.isPlainButtonType(curMenuViewUIMode)) {
            if (subTextColor == 0) {
                //相当于重新设置了defalt颜色
                updateIconTint();
            } else {
                setIconTintList(ViewUtils.createDefaultColorStateList(subTextColor), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Drives the text side of the animated swaps and relies on textColors having been set through
     * a setTextColor override. A negative alpha ends a fade-out: the text is cleared and the full
     * colors restored. At 1 or above the original list returns; in between only the default color
     * is faded.
     */
    private void setTextAlpha(float alpha) {
        int defaultColor = textColors.getDefaultColor();
        if (alpha < 0) {
            // reset text and text color
            setTextInternal(null, true);
            super.setTextColor(textColors);
        } else if (alpha >= 1.0f) {
            super.setTextColor(textColors);
        } else {
            super.setTextColor(ViewUtils.withAlpha(defaultColor, alpha));
        }
        // The view background follows the same alpha, with negative values clamped to 0.
        ViewUtils.applyDrawableAlpha(getBackground(), alpha < 0 ? 0 : alpha);
    }

    /**
     * Replaces the old shape, takes over its callback and layout direction, and starts it visible
     * only when attached, window-visible and shown; mutate follows so later tinting stays on this
     * instance.
     */
    private void setUIModeBackgroundInternal(GradientDrawable drawable) {
        clearUIModeBackground();
        uiModeBackground = drawable;

        uiModeBackground.setCallback(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            uiModeBackground.setLayoutDirection(this.getLayoutDirection());
        }
        final boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        uiModeBackground.setVisible(visible, true);
        mutateUIModeBackground();

        checkUIModeBackground();
    }

    /**
     * Same steps as for the background shape, plus caching the bounds size that draw and the
     * canvas-rect math use; a zero width or height makes draw skip the icon.
     */
    private void setImageDrawableInternal(Drawable drawable, Rect bounds) {
        clearImageDrawable();
        imageDrawable = drawable;

        imageDrawable.setCallback(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            imageDrawable.setLayoutDirection(this.getLayoutDirection());
        }
        final boolean visible = isAttachedToWindow() && getWindowVisibility() == VISIBLE && isShown();
        imageDrawable.setVisible(visible, true);
        drawableWidth = bounds.width();
        drawableHeight = bounds.height();
        mutateImageDrawable();

        checkImageDrawable();
    }

    /**
     * 图标在画布上的位置和大小
     */
    private void getIcon_canvasRect() {
        // Non-left modes without an icon get an empty rect, so nothing is placed for them.
        if (!ToolbarUtils.isLeftButtonType(curMenuViewUIMode) && imageDrawable == null) {
            // 设置icon_canvasRect矩形为空
            iconCanvasRect.set(0, 0, 0, 0);
            return;
        }
        //获得该按钮的宽与高,即测量尺寸
        int changedPartWidth = this.getMeasuredWidth();
        int changedPartHeight = this.getMeasuredHeight();
        // 图标的宽与高
        int imageDrawableWidth = drawableWidth;
        int imageDrawableHeight = drawableHeight;

        //图片左侧的起点
        int _left;
        // The icon sits at the trailing edge. In left-to-right layouts its left is view width
        // minus icon width minus iconPadding.right, and compact modes also subtract
        // uiModePadding.right; in RTL it starts at iconPadding.right, plus uiModePadding.right
        // when compact. Example: width 200, icon 24, iconPadding.right 16, non-compact LTR gives
        // left 160, and height 56 gives top (56-24)/2 = 16.
        if (ToolbarUtils.isCompactButtonType(curMenuViewUIMode)) {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                //position left ，+左间距
                _left = iconPadding.right + uiModePadding.right;
            } else {
                //position right ，+右间距
                // 画布宽度 - 图片宽度 - 图标右侧间距 - uiMode右侧间距 = 图标左边距
                _left = changedPartWidth - imageDrawableWidth - iconPadding.right - uiModePadding.right;
            }
        } else {
            if (getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                // position left ，+左间距
                _left = iconPadding.right;
            } else {
                // position right ，+右间距
                // 画布宽度 - 图片宽度 - 图标右侧间距
                _left = changedPartWidth - imageDrawableWidth - iconPadding.right;
            }
        }
        //图片上与下的起点
        int _top = (changedPartHeight - imageDrawableHeight) / 2;
        //图片区域矩形
        iconCanvasRect.set(_left, _top, _left + imageDrawableWidth, _top + imageDrawableHeight);
    }

    /**
     * 图标UI背景在画布上的位置和大小
     */
    private void getUIModeBg_canvasRect() {
        // Only small modes get a painted background shape; for the others the rect is cleared.
        if (!ToolbarUtils.isSmallButtonType(curMenuViewUIMode)) {
            uiModeBgCanvasRect.set(0, 0, 0, 0);
            return;
        }
        //获得该按钮的宽与高,即测量尺寸
        int changedPartWidth = this.getMeasuredWidth();
        int changedPartHeight = this.getMeasuredHeight();
        int left, right, top, bottom;
        // Left modes wrap the icon: the shape is the icon size plus uiModePadding on each side,
        // placed from iconCanvasRect, so getIcon_canvasRect must run first. A 24x24 icon at
        // (160,16) with padding 8 gets a 40x40 shape at (152,8)-(192,48).
        if (ToolbarUtils.isLeftButtonType(curMenuViewUIMode)) {
            /**
             * set image background drawable location/size
             */
            Rect backgroundDrawableRect = new Rect();
            int backgroundDrawableWidth = drawableWidth + uiModePadding.left + uiModePadding.right;
            int backgroundDrawableHeight = drawableHeight + uiModePadding.top + uiModePadding.bottom;
            backgroundDrawableRect.set(0, 0, backgroundDrawableWidth, backgroundDrawableHeight);
            uiModeBackground.setBounds(backgroundDrawableRect);

            left = iconCanvasRect.left - uiModePadding.left;
            right = left + backgroundDrawableWidth;
            top = iconCanvasRect.top - uiModePadding.top;
            bottom = top + backgroundDrawableHeight;
        } else {
            /**
             * set button background drawable location/size
             */
            Rect backgroundDrawableRect = new Rect();
            // Text modes span the width between the icon paddings and wrap the text layout height
            // plus vertical uiModePadding, centred on the text: width 200, icon padding 16+16,
            // text height 20 and padding 8 give a 168x36 shape starting at top (56-20)/2-8 = 10 in
            // a 56 high view.
            int backgroundDrawableWidth = changedPartWidth - iconPadding.left - iconPadding.right;
            int backgroundDrawableHeight = getLayout().getHeight() + uiModePadding.top + uiModePadding.bottom;
            backgroundDrawableRect.set(0, 0, backgroundDrawableWidth, backgroundDrawableHeight);
            uiModeBackground.setBounds(backgroundDrawableRect);

            left = iconPadding.left;
            right = left + backgroundDrawableWidth;
            top = (changedPartHeight - getLayout().getHeight()) / 2 - uiModePadding.top;
            bottom = top + backgroundDrawableHeight;
        }
        uiModeBgCanvasRect.set(left, top, right, bottom);
    }

    private VToolbar getVToolBar() {
        return toolbar;
    }

    /**
     * Alpha scales the cached imageAlpha, e.g. 0.5 with 255 gives 127. Zero also starts the icon's
     * own animation as a fade-in begins. A negative alpha ends a fade-out: the animation stops,
     * the icon is removed through setIconInternal, and the old drawable gets its original alpha
     * back.
     */
    private void setDrawableAlpha(float alpha) {
        if (imageDrawable == null) {
            return;
        }

        if (alpha < 0) {
            stopIconAnimation();
            Drawable drawable = imageDrawable;
            setIconInternal(null, true);
            drawable.setAlpha(imageAlpha);
            return;
        }

        if (alpha == 0) {
            startIconAnimation();
        }
        imageDrawable.setAlpha((int) (imageAlpha * alpha));
    }

    /**
     * Returns early when the same drawable has the same size and the bounds it would get, which
     * keeps setFrame's refresh from looping through requestLayout. A null source only clears and
     * redraws; a new or resized one gets bounds, is installed and requests layout so onMeasure
     * rebuilds the icon rect.
     */
    private void setIcon(Drawable source) {
        int[] oldPixel = ToolbarUtils.getDrawableSize(source);
        Rect bounds = getIconBounds(source);

        int[] realPixel = ToolbarUtils.getDrawableSize(imageDrawable);
        Rect realBounds = ToolbarUtils.getDrawableBounds(imageDrawable);
        if (source == imageDrawable
                && oldPixel[0] == realPixel[0]
                && oldPixel[1] == realPixel[1]
                && bounds.equals(realBounds)) {
            return;
        }

        if (source == null) {
            clearImageDrawable();
            invalidate();
            return;
        }

        source.setBounds(bounds);
        setImageDrawableInternal(source, bounds);
        requestLayout();
        invalidate();
    }

    protected void updateVisibility() {
        // Visible only while attached and while the last recorded visibility is VISIBLE.
        setVisibleState(attachedToWindow && windowVisibility == View.VISIBLE);
    }

    /**
     * Forwards visibility to the icon and, for Animatable icons that were animating, starts or
     * stops the animation to match; the flag is set back to true afterwards, so a later visible
     * state resumes it.
     */
    protected synchronized void setVisibleState(final boolean visible) {
        if (visibleState == visible) {
            return;
        }
        visibleState = visible;
        if (imageDrawable != null) {
            imageDrawable.setVisible(visible, false);
        }
        if (!animating || !(imageDrawable instanceof Animatable)) {
            return;
        }
        if (visible) {
            startIconAnimation();
        } else {
            stopIconAnimation();
        }
        animating = true;
    }

    /**
     * Drawables that ViewUtils treats as animated are queried through it; any other Animatable
     * reports isRunning directly.
     */
    public boolean isIconAnimating() {
        if (!(imageDrawable instanceof Animatable)) {
            return false;
        }
        if (ViewUtils.isAnimatedDrawable(imageDrawable)) {
            return ViewUtils.isAnimationRunning(this, imageDrawable, true);
        }
        return ((Animatable) imageDrawable).isRunning();
    }

    /**
     * 图标播放动画
     */
    public void startIconAnimation() {
        // 正在播放动画直接返回
        if (isIconAnimating()) {
            return;
        }
        // 非动画图标直接返回
        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        animating = true;
        if (ViewUtils.isAnimatedDrawable(imageDrawable)) {
            ViewUtils.animateDrawable(this, imageDrawable, true);
        } else {
            ((Animatable) imageDrawable).start();
        }
    }

    public void setIsStartLoading(boolean isStartLoading){
    }

    /**
     * Only small modes with dynamic color get tinted shapes; otherwise the view's own background
     * is removed. Both cached shapes receive the same state list built from the two colors.
     */
    public void setLoadingColors(int backgroundColor, int pressedColor) {
        if (!dynamicColorEnabled || !ToolbarUtils.isSmallButtonType(curMenuViewUIMode)) {
            ViewUtils.setBackgroundDrawable(this, null);
            return;
        }

        ColorStateList backgroundTint = ToolbarUtils.createButtonColorStateList(backgroundColor, pressedColor);

        // 设置背景颜色
        ToolbarUtils.tintButtonDrawable(context, selectedBackground, curMenuViewUIMode, backgroundTint);
        ToolbarUtils.tintButtonDrawable(context, normalBackground, curMenuViewUIMode, backgroundTint);
    }

    /**
     * The text is checked in its string form ("" + text). Non-blank text with saveIcon set drops
     * the icon and its resource id before being applied, and non-blank text switches the mode to 4
     * unless the mode is a right-button type.
     */
    public void setTextInternal(CharSequence text, boolean saveIcon) {
        if (saveIcon && !StringCheckUtils.isBlank("" + text)) {
            setIconInternal(null, false);
            imageResource = 0;
        }
        super.setText(text);
        if (!StringCheckUtils.isBlank("" + text) && !ToolbarUtils.isRightButtonType(curMenuViewUIMode)) {
            setCurMenuViewUIMode(4);
        }
    }

    /**
     * Dynamic color is set after the colors, then the toolbar-wide system color pass is applied to
     * this button.
     */
    public void setTextTint(ColorStateList colorStateList, boolean isDynamicColor) {
        setTextColor(colorStateList);
        dynamicColorEnabled = isDynamicColor;
        ToolbarUtils.applySystemColor(context, getVToolBar(), this);
    }

    /**
     * cachedTint is created here only if setCurMenuViewUIMode has not already made it; outline
     * modes tint the normal shape and round modes the selected one.
     */
    public void updateTextColors() {
        if (!dynamicColorEnabled || !ToolbarUtils.isSmallButtonType(curMenuViewUIMode)) {
            ViewUtils.setBackgroundDrawable(this, null);
            return;
        }

        if (cachedTint == null) {
            cachedTint = ViewUtils.createDefaultColorStateList(ToolbarUtils.getEditButtonTextColor(context, inRomMode));
        }

        if (ToolbarUtils.isOutlineButtonType(curMenuViewUIMode)) {
            ToolbarUtils.tintButtonDrawable(context, normalBackground, curMenuViewUIMode, cachedTint);
        } else if (ToolbarUtils.isRoundButtonType(curMenuViewUIMode)) {
            ToolbarUtils.tintButtonDrawable(context, selectedBackground, curMenuViewUIMode, cachedTint);
        }
    }

    /**
     * Without an alternate resource only the drawable is reloaded; otherwise middle modes get the
     * edit-button text color, round modes the pressed color resource and all other modes the theme
     * color.
     */
    public void updateIconTint() {
        if (!dynamicColorEnabled) {
            return;
        }

        if (!hasAlternateIcon()) {
            if (ResourcesUtils.isValidResId(imageResource)) {
                // sync default color
                setIcon(ResourcesUtils.getDrawable(context, imageResource, true));
            }
            return;
        }

        ColorStateList iconColor;
        if (ToolbarUtils.isMiddleButtonType(curMenuViewUIMode)) {
            iconColor = ViewUtils.createDefaultColorStateList(ToolbarUtils.getEditButtonTextColor(context, inRomMode));
        } else if (ToolbarUtils.isRoundButtonType(curMenuViewUIMode)) {
            iconColor = ViewUtils.getColorStateList(context, pressedColorRes);
        } else {
            iconColor = ViewUtils.getColorStateList(context, themeColor);
        }
        setIconTintList(iconColor, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Both paths end in refreshDrawableStateIfChanged so the new tint shows for the current
     * drawable state.
     */
    public void setIconTintList(ColorStateList tint, PorterDuff.Mode tintMode) {
        // Font-symbol drawables are coloured through PritaDexHelper and need an explicit
        // invalidateSelf; all other drawables use the standard tint.
        if (PritaDexHelper.getInstance().isValid(imageDrawable)) {
            PritaDexHelper.getInstance().setColorStateLists(imageDrawable, 0, tint);
            imageDrawable.invalidateSelf();
        } else {
            ViewUtils.tintDrawable(imageDrawable, tint, tintMode);
        }
        ViewUtils.refreshDrawableStateIfChanged(this, imageDrawable);
    }

    /**
     * Text counterpart of applyIconTint: outline and non-small modes take normalText, round modes
     * take pressText or the normal color resource when pressText is 0, and other small modes are
     * left unchanged.
     */
    public void applyDynamicIconTint(int normalText, int pressText, int alpha) {
        if (!dynamicColorEnabled) {
            return;
        }

        if (ToolbarUtils.isOutlineButtonType(curMenuViewUIMode)) {
            ViewUtils.setTextColorStateList(this, ToolbarUtils.createButtonColorStateList(normalText, alpha));
        } else if (ToolbarUtils.isRoundButtonType(curMenuViewUIMode)) {
            if (pressText == 0) {
                ViewUtils.setTextColorStateList(this,
                        ToolbarUtils.createButtonColorStateList(ResourcesUtils.getColor(context, normalColorRes), alpha));
            } else {
                ViewUtils.setTextColorStateList(this, ToolbarUtils.createButtonColorStateList(pressText, alpha));
            }
        } else if (!ToolbarUtils.isSmallButtonType(curMenuViewUIMode)) {
            ViewUtils.setTextColorStateList(this, ToolbarUtils.createButtonColorStateList(normalText, alpha));
        }
    }

    /**
     * The flag is cleared before the drawable is stopped, so setVisibleState will not restart it.
     */
    public void stopIconAnimation() {
        // 未播放动画直接返回
        if (!isIconAnimating()) {
            return;
        }
        // 非动画图标直接返回
        if (!(imageDrawable instanceof Animatable)) {
            return;
        }
        // 停止动画播放
        animating = false;
        if (ViewUtils.isAnimatedDrawable(imageDrawable)) {
            ViewUtils.stopAnimatedDrawable(this, imageDrawable);
            return;
        }
        ((Animatable) imageDrawable).stop();
    }

    /**
     * Both custom drawables are painted before super.draw, so the text lands on top of them.
     * Adding scrollX cancels the scroll offset the framework applies to the canvas, keeping shape
     * and icon in place while the text scrolls.
     */
    @Override
    public void draw(Canvas canvas) {
        // 获取ScrollX，绘制位置需加上滚动偏移
        int _scrollX = getScrollX();
        // draw background | 绘制背景
        if (uiModeBackground != null) {
            final int saveCount = canvas.getSaveCount();
            canvas.save();
            // 移动画布 让UI模式背景绘制矩形的位置
            canvas.translate(_scrollX + uiModeBgCanvasRect.left, uiModeBgCanvasRect.top);
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            uiModeBackground.draw(canvas);
            canvas.translate(-(_scrollX + uiModeBgCanvasRect.left), -uiModeBgCanvasRect.top);
            canvas.restoreToCount(saveCount);
        }
        // draw icon | 绘制图标
        if (imageDrawable != null && drawableWidth != 0 && drawableHeight != 0) {
            final int saveCount = canvas.getSaveCount();
            canvas.translate(_scrollX + iconCanvasRect.left, iconCanvasRect.top);
            if (imageMatrix != null) {
                canvas.concat(imageMatrix);
            }
            imageDrawable.draw(canvas);
            canvas.translate(-(_scrollX + iconCanvasRect.left), -iconCanvasRect.top);
            canvas.restoreToCount(saveCount);
        }

        super.draw(canvas);
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        // Passing the touch point on lets hotspot-aware drawables, such as ripples, in the icon
        // and shape follow the finger.
        super.drawableHotspotChanged(x, y);

        if (imageDrawable != null) {
            imageDrawable.setHotspot(x, y);
        }
        if (uiModeBackground != null) {
            uiModeBackground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Invalidates only when setState reports that the drawable actually changed.
        if (imageDrawable != null && imageDrawable.isStateful()) {
            // 是否需要重绘
            boolean changed = imageDrawable.setState(getDrawableState());
            if (changed) {
                invalidateDrawable(imageDrawable);
            }
        }

        if (uiModeBackground != null && uiModeBackground.isStateful()) {
            boolean changed = uiModeBackground.setState(getDrawableState());
            if (changed) {
                invalidateDrawable(uiModeBackground);
            }
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the view as a Button to accessibility services, although it is a text view.
        return Button.class.getName();
    }

    public String getCirclePathName() {
        return circlePathName;
    }

    public int getCurMenuViewUIMode() {
        return curMenuViewUIMode;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public String getPointPathName() {
        return pointPathName;
    }

    /**
     * 获得| button icon image drawable size limited
     */
    public int getRealIconSizeLimited() {
        // 如果存在自定义尺寸
        if (hasCustomIconSize()) {
            // A custom limit wins over the compact limit, which in turn wins over the default size
            // adjusted by adjustIconSize.
            return imageSizeLimit;
        }
        // 如果是紧凑样式图标限制尺寸
        if (ToolbarUtils.isCompactButtonType(curMenuViewUIMode)) {
            return maxIconSizeRom14;
        }
        return adjustIconSize(defaultIconSize);
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Reports overlapping content only when a background drawable with a current drawable
        // exists.
        return getBackground() != null && getBackground().getCurrent() != null;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        // Every invalidation from the icon or shape re-mutates it, resyncs its state and redraws
        // the view.
        super.invalidateDrawable(drawable);
        if (drawable == imageDrawable) {
            mutateImageDrawable();
            invalidate();
        }
        if (drawable == uiModeBackground) {
            mutateUIModeBackground();
            invalidate();
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (imageDrawable != null) {
            imageDrawable.jumpToCurrentState();
        }
        if (uiModeBackground != null) {
            uiModeBackground.jumpToCurrentState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Combined with windowVisibility in updateVisibility; onDetachedFromWindow clears it the
        // same way.
        attachedToWindow = true;
        updateVisibility();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A day/night switch recolors only when the toolbar follows night mode; any other
        // configuration change always reapplies the system colors.
        int newMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newMode) {
            uiMode = newMode;
            if (toolbar.isNightModeFollowed()) {
                ToolbarUtils.applySystemColor(context, getVToolBar(), this);
            }
        } else {
            ToolbarUtils.applySystemColor(context, getVToolBar(), this);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attachedToWindow = false;
        updateVisibility();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first so getLayout() holds a text layout for getTextWidth and
        // getUIModeBg_canvasRect.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获取宽度的模式和大小
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // 获取高度的模式和大小
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int measuredWidth;
        // Width is the icon limit or text width plus horizontal iconPadding, with uiModePadding
        // added for small modes. Left modes with text take the larger of icon and text widths:
        // limit 24 and text 80 with padding 16+16 gives max(56, 112) = 112.
        if (ToolbarUtils.isSmallButtonType(curMenuViewUIMode)) {
            if (ToolbarUtils.isLeftButtonType(curMenuViewUIMode)) {
                measuredWidth = getRealIconSizeLimited() + iconPadding.left + iconPadding.right + uiModePadding.left + uiModePadding.right;
            } else {
                measuredWidth = getTextWidth(getLayout()) + iconPadding.left + iconPadding.right + uiModePadding.left + uiModePadding.right;
            }
        } else if (ToolbarUtils.isLeftButtonType(curMenuViewUIMode)) {
            measuredWidth = getRealIconSizeLimited() + iconPadding.left + iconPadding.right;
            if (!StringCheckUtils.isBlank("" + getText())) {
                measuredWidth = Math.max(measuredWidth, getTextWidth(getLayout()) + iconPadding.left + iconPadding.right);
            }
        } else {
            measuredWidth = getTextWidth(getLayout()) + iconPadding.left + iconPadding.right;
        }
        int resolveSize = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.AT_MOST);
        // The toolbar cap is applied, then resolved against an AT_MOST spec of the uncapped width;
        // the height keeps the incoming size as is.
        int finalWidthSpec = View.resolveSizeAndState(limitWidthByToolbar(measuredWidth), resolveSize, 0);
        int finalHeightSpec = View.resolveSizeAndState(heightSize, heightMeasureSpec, 0);

        //调用setMeasuredDimension，通知控件大小
        setMeasuredDimension(finalWidthSpec, finalHeightSpec);

        /**
         * 获得icon的位置&大小
         * icon draw rect
         */
        getIcon_canvasRect();
        /**
         * 获得iconBackground的位置&大小
         */
        getUIModeBg_canvasRect();
    }

    /**
     * @param layoutDirection View.LAYOUT_DIRECTION_RTL or others
     */
    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        // Drawable.setLayoutDirection only exists from API 23, hence the version checks.
        if (imageDrawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            imageDrawable.setLayoutDirection(layoutDirection);
        }
        if (uiModeBackground != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            uiModeBackground.setLayoutDirection(layoutDirection);
        }
    }


    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // Recomputes from the values already recorded; the aggregated flag itself is not stored.
        updateVisibility();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This view's own visibility goes into the same field as window visibility, then system
        // colors are reapplied.
        windowVisibility = visibility;
        updateVisibility();
        if (toolbar != null) {
            ToolbarUtils.applySystemColor(context, toolbar, this);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        windowVisibility = visibility;
        updateVisibility();
    }

    /**
     * 设置按钮外观状态
     *
     * @param theme 主题
     */
    public void setButtonAppearance(int theme) {
        // Clearing the flag makes the tint methods that check it return early, so the colors from
        // the theme's text appearance remain.
        dynamicColorEnabled = false;
        setTextAppearance(context, theme);
    }

    /**
     * 设置按钮背景
     */
    public void setButtonBackground(int background) {
        // 设置按钮背景
        setBackgroundResource(background);
    }

    /**
     * Sets the icon tint colors of this button.
     *
     * @param color
     */
    public void setButtonIconColor(ColorStateList color) {
        // The explicit tint is applied first, then dynamic color is turned off so the tint methods
        // that check the flag return early.
        setIconTintList(color, PorterDuff.Mode.SRC_IN);
        dynamicColorEnabled = false;
    }

    public void setCurMenuViewUIMode(int curMenuViewUIMode) {
        // Equal or unset values are ignored. A new mode reloads uiModePadding, adds it to the
        // padding for small modes, picks the cached outline or round shape (creating it on first
        // use) or none, re-fits the icon and reapplies system colors.
        if (this.curMenuViewUIMode != curMenuViewUIMode && !ToolbarUtils.isUnsetValue(curMenuViewUIMode)) {
            this.curMenuViewUIMode = curMenuViewUIMode;
            uiModePadding.set(ToolbarUtils.getButtonMargins(getVToolBar(), this.curMenuViewUIMode));

            if (ToolbarUtils.isSmallButtonType(this.curMenuViewUIMode)) {
                // Shared by both cached shapes; whichever path creates it first sets its color.
                if (cachedTint == null) {
                    cachedTint = ViewUtils.createDefaultColorStateList(ToolbarUtils.getMenuTextColor(context, inRomMode));
                }

                // 设置内边距
                ViewUtils.setPaddingRelativeIfChanged(this,
                        iconPadding.left + uiModePadding.left,
                        iconPadding.top + uiModePadding.top,
                        iconPadding.right + uiModePadding.right,
                        iconPadding.bottom + uiModePadding.bottom);
            } else {
                ViewUtils.setPaddingRelativeIfChanged(this,
                        iconPadding.left,
                        iconPadding.top,
                        iconPadding.right,
                        iconPadding.bottom);
            }

            if (ToolbarUtils.isOutlineButtonType(this.curMenuViewUIMode)) {
                if (normalBackground == null) {
                    normalBackground = ToolbarUtils.createButtonBackground(context, this.curMenuViewUIMode, cachedTint);
                }
                setUIModeBackground(normalBackground);
            } else if (ToolbarUtils.isRoundButtonType(this.curMenuViewUIMode)) {
                if (selectedBackground == null) {
                    selectedBackground = ToolbarUtils.createButtonBackground(context, this.curMenuViewUIMode, cachedTint);
                }
                setUIModeBackground(selectedBackground);
            } else {
                setUIModeBackground(null);
            }

            restoreIcon();
            ToolbarUtils.applySystemColor(context, getVToolBar(), this);
        }
    }

    public void setEditButtonMarqueeCount(int editButtonMarqueeCount) {
        setMarqueeRepeatLimit(editButtonMarqueeCount);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Marks the view as laid out so getIconBounds may use the icon's real size, then re-fits
        // the current icon against it.
        boolean changed = super.setFrame(l, t, r, b);
        /**
         * save and apply measure
         */
        measured = true;
        // refresh
        if (imageDrawable != null) {
            setIcon(imageDrawable);
        }

        return changed;
    }

    public void setImageDrawable(int image) {
        // Passing the id already shown is a no-op.
        if (imageResource == image) return;

        imageResource = image;

        // A non-zero mapped value replaces the id as the resource loaded, and system colors are
        // then reapplied to the new icon.
        int background = ToolbarDimens.dimenToPx(image, context, romVersion);
        int resource = background != 0 ? background : image;

        Drawable drawable = SymbolIconRegistry.getInstance().getSymbolDrawable(context, resource, true);
        setIconInternal(drawable, true);
        if (background != 0) {
            ToolbarUtils.applySystemColor(context, getVToolBar(), this);
        }
    }

    /**
     * Text-to-icon swap. imageResource is cleared because the drawable did not come from
     * setImageDrawable; the icon is installed at alpha 0 with its own alpha cached, its vector
     * paths get the current colors, and the icon-switch listeners take the text from full alpha to
     * cleared and the icon from 0 to its cached alpha.
     */
    public void setImageDrawableByAnim(Drawable drawable) {
        imageResource = 0;
        if (drawable == null) {
            setIconInternal(null, false);
            return;
        }

        applyPathColors(drawable);

        // cache image alpha
        imageAlpha = drawable.getAlpha();
        drawable.setAlpha(0);
        setIconInternal(drawable, false);

        // The listeners are created once and reused. The text listener in setTextByAnim reads the
        // title of the latest call from a field.
        if (textColorListener == null) {
            textColorListener = new SwipeCardItem.AnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // At the end, -1 clears the text and restores its full colors.
                    setTextAlpha(-1.0f);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    setTextAlpha(1.0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue("alpha");
                    setTextAlpha(alpha);
                }
            };
        }

        if (drawableAlphaListener == null) {
            drawableAlphaListener = new SwipeCardItem.AnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setDrawableAlpha(1.0f);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    // Alpha 0 at the start also starts the icon's own animation through
                    // setDrawableAlpha.
                    setDrawableAlpha(0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }
            };
        }
        initIconAnimator();
        iconAnimator.setIconSwitchListeners(textColorListener, drawableAlphaListener);
        iconAnimator.startIconSwitch();
    }

    /**
     * the max height limited to imageDrawable
     */
    public void setImageDrawableHeight(int height) {
        // Height and width setters write the same imageSizeLimit, so the last call wins; onMeasure
        // and getIconBounds pick it up through getRealIconSizeLimited.
        if (imageSizeLimit == height) return;

        imageSizeLimit = height;
        requestLayout();
        invalidate();
    }

    /**
     * the max width limited to imageDrawable
     */
    public void setImageDrawableWidth(int width) {
        if (imageSizeLimit == width) return;

        imageSizeLimit = width;
        requestLayout();
        invalidate();
    }

    @Override
    public void setMyDynamicColor() {
        // Day dynamic color: one main color drives icon, text and shape tints. From romVersion 7
        // the circle takes an assist color, below it a secondary color at 0.1 alpha.
        // applyPathColors runs last so the new path colors reach the current icon.
        final int baseColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14DayMainColor0);
        applyIconTint(baseColor, VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Secondary, VThemeIconUtils.keyRom14DayMainColor2), 0, 0);
        applyDynamicIconTint(baseColor, 0, 0);
        setLoadingColors(baseColor, 0);
        if (romVersion >= 7) {
            circleColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14DayAssistColor1);
            pointColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14DayMainColor0);
        } else {
            pointColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14DayMainColor0);
            circleColor = ViewUtils.withAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Secondary, VThemeIconUtils.keyRom14DayMainColor2), 0.1f);
        }
        applyPathColors(getImageDrawable());
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night counterpart: the sub color goes to the pressed slots with -1 as alpha, and the
        // older branch uses a 0.2 alpha circle.
        final int baseColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14NightMainColor4);
        final int subColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14NightMainColor6);
        applyIconTint(baseColor, 0, subColor, -1);
        applyDynamicIconTint(baseColor, subColor, -1);
        setLoadingColors(baseColor, -1);
        if (romVersion >= 7) {
            circleColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14NightAssistColor2);
            pointColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14NightMainColor4);
        } else {
            pointColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Day, VThemeIconUtils.keyRom14DayMainColor0);
            circleColor = ViewUtils.withAlpha(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.keyRom14Secondary, VThemeIconUtils.keyRom14NightAssistColor2), 0.2f);
        }
        applyPathColors(getImageDrawable());
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColorArray) {

        // Entry 2 feeds the icon, text and shape tints and the point color, entry 0 the circle
        // color; missing entries fall back to -1.
        int bgColor = ArrayUtils.getOrDefault(systemColorArray, 2, -1);
        applyIconTint(bgColor, 0, 0, 0);
        applyDynamicIconTint(bgColor, 0, 0);
        setLoadingColors(bgColor, 0);
        circleColor = ArrayUtils.getOrDefault(systemColorArray, 0, -1);
        pointColor = ArrayUtils.getOrDefault(systemColorArray, 2, -1);
        applyPathColors(getImageDrawable());
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColorArray) {

        // Entry 2 passes through toNightColor for the tints, while circle and point read entries 3
        // and 1 unchanged.
        int bgColor = VThemeIconUtils.toNightColor(ArrayUtils.getOrDefault(systemColorArray, 2, -1));
        applyIconTint(bgColor, 0, 0, 0);
        applyDynamicIconTint(bgColor, 0, 0);
        setLoadingColors(bgColor, 0);
        circleColor = ArrayUtils.getOrDefault(systemColorArray, 3, -1);
        pointColor = ArrayUtils.getOrDefault(systemColorArray, 1, -1);
        applyPathColors(getImageDrawable());
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        final int baseColor = VThemeIconUtils.getSystemPrimaryColor();
        // A 0 primary color leaves every color as it is; otherwise tints follow it and the path
        // colors return to their defaults.
        if (baseColor == 0) {
            return;
        }
        applyIconTint(baseColor, 0, 0, 0);
        applyDynamicIconTint(baseColor, 0, 0);
        setLoadingColors(baseColor, 0);
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        applyPathColors(getImageDrawable());
    }

    public void setTextByAnim(final CharSequence title) {
        // Icon-to-text swap: at the start the text is set at alpha 0 and fades to full, while the
        // icon fades from full alpha and is removed at the end by setDrawableAlpha(-1).
        animTitle = title;
        if (textSwitchListener == null) {
            textSwitchListener = new SwipeCardItem.AnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    setTextAlpha(1.0f);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    setTextAlpha(0f);
                    // saveIcon is false so the icon stays until the drawable listener removes it
                    // at the end.
                    setTextInternal(animTitle, false);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue("alpha");
                    setTextAlpha(alpha);
                }
            };
        }

        if (drawableSwitchListener == null) {
            drawableSwitchListener = new SwipeCardItem.AnimationListener() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    // Negative alpha stops the animation, removes the icon and restores its cached
                    // alpha.
                    setDrawableAlpha(-1f);
                }

                @Override
                public void onAnimationStart(Animator animator) {
                    setDrawableAlpha(1.0f);
                }

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    float alpha = (float) animator.getAnimatedValue("alpha");
                    setDrawableAlpha(alpha);
                }
            };
        }
        initIconAnimator();
        iconAnimator.setTextSwitchListeners(textSwitchListener, drawableSwitchListener);
        iconAnimator.startTextSwitch();
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
        // Keeps textColors in step with what the base class now holds, since setTextAlpha restores
        // from it.
        textColors = getTextColors();
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        super.setTextColor(colors);
        textColors = getTextColors();
    }

    /**
     * Sets the UIMode background drawable for this button.
     *
     * @param drawable The UIMode background drawable to set
     */
    public void setUIModeBackground(GradientDrawable drawable) {
        // Same drawable is a no-op; null clears without relayout, while a new shape requests
        // layout so the canvas rects are rebuilt.
        if (uiModeBackground == drawable) {
            return;
        }

        if (drawable == null) {
            clearUIModeBackground();
            invalidate();
            return;
        }

        setUIModeBackgroundInternal(drawable);
        requestLayout();
        invalidate();
    }

    @Override
    public void setViewDefaultColor() {
        // Icon, text and shape tints are rebuilt from resources first, then the path colors return
        // to their initial defaults.
        updateIconTint();
        updateTextTint();
        updateTextColors();
        circleColor = defaultCircleColor;
        pointColor = defaultPointColor;
        applyPathColors(getImageDrawable());
    }

    @RemotableViewMethod
    @Override
    public void setVisibility(int v) {
        super.setVisibility(v);
        // Explicit visibility also goes into windowVisibility, driving icon visibility and its
        // animation.
        windowVisibility = v;
        updateVisibility();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Accepts the two self-drawn drawables so their invalidation and scheduling calls reach
        // this view.
        boolean verified = super.verifyDrawable(who);
        if (!verified && imageDrawable != null && who == imageDrawable) {
            return true;
        }

        if (!verified && uiModeBackground != null && who == uiModeBackground) {
            return true;
        }

        return verified;
    }

}
