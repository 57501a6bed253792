/*
 * Base class for a list row that shows title, subtitle and summary text, an optional icon and
 * badge, one trailing widget and a bottom divider. Almost every entry point first calls
 * shouldUseNewLayout(themeContext); when that is false, the call is passed to legacyDelegate and
 * nothing else runs. On the new path, the constructor reads dimensions, sets margins and builds
 * the divider, then calls the subclass's initViews. Subclasses measure children with the width
 * helpers here and call updateContentBounds, which fills the rectangle that onDraw paints. Text
 * and arrow colours come from resource ids or from the system palette in updateDynamicColor, and
 * the card-style corner flags are pushed into ListSelectorDrawable backgrounds.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pritadex.helper.PritaDexHelper;
import app.animation.resource.AccessHighTextManager;
import com.torviria.core.utils.ColorLuminanceUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.SvgColorUtil;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.responsive.grid.container.GridContainerManager;
import com.torviria.widget.responsive.grid.rule.GridRule;
import com.torviria.widget.responsive.grid.rule.GridRuleHost;
import com.torviria.widget.responsive.ResponsiveInfo;
import com.torviria.widget.vclickdrawable.CardStyleUtils;
import com.torviria.widget.vclickdrawable.ListSelectorDrawable;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Abstract row container. A subclass supplies initViews, ensureSummaryView and
 * updateTitleTextStyle, and creates the child views that the protected fields point to. The
 * GridRuleHost methods at the end forward to the GridContainerManager singleton, passing this
 * view.
 */
public abstract class VListBase extends ViewGroup implements ListItemViewApi, GridRuleHost {


    // ===== 公共常量 =====
    protected static final boolean DEBUG = OriginLog.debugEnabled;

    // ===== 布局常量 =====
    public static int marginStartLarge;
    /**
     * Static values, so every instance shares one copy and each new-path constructor overwrites
     * it. Going by the constructor, marginStartLarge holds the normal-screen start/end margin and
     * marginEndLarge holds the large-screen one; updateMargins picks between them.
     */
    public static int marginEndLarge;
    /**
     * Reflective method handles cached for the whole process. They stay null until
     * measureTextWithDrawables first needs them, and every instance reuses them after that.
     */
    private static Method measureTextFLayoutMethod = null;
    private static Method solvedMeasureMethod = null;
    /**
     * Written by every new-path constructor, so the values set by the most recently built row
     * apply to all rows. isLargeScreen selects the large divider height, arrow width and margins.
     */
    protected static boolean useFLayoutMeasure = false;
    protected static boolean isLargeScreen = false;


    // ===== 上下文 =====
    protected Context themeContext;

    // ===== 视图 =====
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView subtitleView;
    protected TextView summaryView;
    protected ImageView badgeView;
    protected ProgressBar progressBar;
    protected ImageView arrowView;
    protected View loadingView;
    protected View customWidget;

    // ===== 布局与边距 =====
    protected int marginStart;
    protected int marginEnd;
    protected int paddingStart;
    protected int contentMarginEnd;
    protected int arrowMargin;
    protected int iconPadding;
    protected int arrowWidth;
    /**
     * Subtracted from the end margin to give contentMarginEnd. For example, a margin of 24 and an
     * offset of 4 give 20, which getWidgetWidth adds after the loading widget.
     */
    private int endMarginOffset;
    /**
     * Set from the second argument of updateFlags. When true, the divider starts at the title's
     * (or subtitle's) edge instead of spanning the whole row width.
     */
    private boolean isTextAlignEnd = true;

    // ===== 颜色与资源 =====
    protected int titleColorRes;
    protected int subTitleColorRes;
    protected int summaryColorRes;
    protected int arrowDrawableRes;
    protected int arrowColorRes;
    protected int textSize;

    // ===== 行为开关 =====
    protected boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    protected boolean isThemeIconEnabled = VThemeIconUtils.getThemeIconEnabled();
    /**
     * The trailing widget kind handled by attachChild: 1 means none, 2 arrow, 3 loading switch and
     * 4 a caller's custom view. Because it starts at 1, a first attachChild(1, ...) returns at
     * once without touching visibility.
     */
    protected int widgetType = 1;
    /**
     * Set from the global-theme check. When true, the divider is a child view with a themed
     * drawable instead of a painted rectangle, the arrow drawable is set without tinting, and the
     * disabled alpha depends on the title's luminance.
     */
    protected boolean hasCustomDivider;

    // ===== 分割线 =====
    protected View dividerLineView;
    protected float dividerHeight;
    protected float cornerRadius;
    protected int dividerLineColor = ListItemColors.dividerLineColor;

    // ===== 其他状态 =====
    protected int contentMarginDefault;
    protected int badgeMargin;
    protected int lastUiMode;
    protected boolean configChanged = true;
    protected boolean isReady;
    protected int cardStyle;
    /**
     * cardStyleMargin is the spacing that card styles give to arrowMargin and iconPadding.
     * cardStyleApplied lets setCardStyle reset the row margins only on its first call.
     */
    private int cardStyleMargin;
    private boolean cardStyleApplied;
    /**
     * The start margin chosen by updateMargins. setCardStyle restores both side margins to it on
     * non-tablet devices.
     */
    protected int initialMargin;
    private boolean isNightMode;
    private boolean isNativeId;
    /**
     * A single reusable colour map passed to SvgColorUtil. It is cleared before each use, so it
     * only ever holds the one "ARROW_RIGHT_NORMAL" entry for the arrow being recoloured.
     */
    private HashMap<String, Integer> resourceColorMap = new HashMap<>();

    // ===== 旧版实现 =====
    protected LegacyListDelegate legacyDelegate;



    // ===== Canvas绘制相关逻辑 =====
    protected float backgroundRadius;
    protected Paint dividerPaint;
    /**
     * The divider rectangle in view coordinates. updateContentBounds fills it and onDraw paints it
     * with dividerPaint.
     */
    protected float contentLeft;
    protected float contentTop;
    protected float contentRight;
    protected float contentBottom;
    protected boolean isPaddingEnabled;
    /**
     * Starts true and decides whether disabled-state fading is applied to the custom widget and
     * its children.
     */
    private boolean dividerVisible = true;

    /**
     * Corner flags that applyClickDrawableBackground hands to a ListSelectorDrawable background
     * together with backgroundRadius. They are set by the card-style helpers and by
     * updateBackgroundFillet.
     */
    private boolean isTopFillet;
    private boolean isLeftFillet;
    private boolean isRightFillet;
    private boolean isBottomFillet;
    protected Drawable dividerDrawable;

    /**
     * When true, onConfigurationChanged still records the new night-mode bits but does not
     * recolour the text and arrow.
     */
    protected boolean isConfigLocked = false;
    /**
     * Holds the title colour's luminance as an int, despite its name. -1 means it has not been
     * computed yet; it is computed once by setViewAlpha and never refreshed.
     */
    private int cachedTextColor = -1;

    public VListBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * On the legacy path only themeContext is set, and every other field keeps its declared
     * default. On the new path the order matters: isLargeScreen and endMarginOffset must be read
     * before updateMargins and initDivider use them, and the margins must exist before initViews
     * builds child views that may read them.
     */
    public VListBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        themeContext = ResMapManager.byRomVer(context);
        if (!shouldUseNewLayout(context)) {
            return;
        }
        this.hasCustomDivider = ResourceUtils.isApplyGlobalTheme(themeContext);
        this.isNightMode = VRomVersionUtils.isAboveVersion15(themeContext);

        G2DebugUtils.attachVersionTag(this, "6.0.1.1");

        paddingStart = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.paddingStart);
        // 普通屏幕左右边距
        marginStartLarge = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.marginStartEnd);
        // 大屏左右边距
        marginEndLarge = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.marginStartEndLarge);

        // 自定义measure分支
        useFLayoutMeasure = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f || shouldUseNewLayout(themeContext);

        isLargeScreen = DeviceTypeUtils.isTablet();
        // 初始化箭头宽度
        arrowWidth = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, isLargeScreen ? ListItemResIds.arrowWidthLarge : (isFontScaled(themeContext) ? ListItemResIds.arrowWidthFontScaled : ListItemResIds.arrowWidth));

        textSize = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.textSize);
        endMarginOffset = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.endMarginOffset);
        badgeMargin = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.badgeMargin);
        contentMarginDefault = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.contentMarginDefault);
        updateMargins();
        initDivider();

        // 卡片样式的外边距
        updateCardStyleMargin();
        initViews();
        setWillNotDraw(false); // 允许draw
        // 保存初始夜间模式状态
        lastUiMode = themeContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ReflectionUtils.setViewNightMode(this, 0);
        applyResponsiveGrid(attrs, defStyleAttr, defStyleRes);

        OriginLog.debugWithTag("VListBase", "vlistitem_6.0.1.1");
    }

    /**
     * 为自定义控件设置ID并添加到布局中
     */
    private void attachCustomWidget(int customWidgetViewId) {
        // Only one custom widget is kept. The view is taken out of any current parent first,
        // because ViewGroup.addView throws IllegalStateException for a child that already has a
        // parent.
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.attachCustomWidget(customWidgetViewId);
            return;
        }
        if (customWidget == null) {
            return;
        }

        // 如果控件已经有父布局，先移除
        if (customWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) customWidget.getParent()).removeView(customWidget);
        }

        // 设置ID
        customWidget.setId(customWidgetViewId);

        // 添加到布局
        ViewGroup.LayoutParams layoutParams = customWidget.getLayoutParams() != null ?
                customWidget.getLayoutParams() : generateDefaultLayoutParams();
        addView(customWidget, layoutParams);
    }

    /**
     * 确保加载指示器视图已初始化
     */
    private void ensureLoadingView() {
        // Creates the loading switch lazily and only once; later calls return as soon as
        // loadingView exists. It is added hidden, and attachChild makes it visible for type 3.
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.ensureLoadingView();
            return;
        }
        if (loadingView != null) return;

        loadingView = ListItemViewFactory.createLoadingSwitch(themeContext);

        // Makes a switch created while the row is disabled match the row, since setEnabled only
        // reaches loadingView once it exists.
        if (!isEnabled()) {
            loadingView.setEnabled(false);
        }
        // The row's switch starts idle: nothing else ever ends a loading state, so a switch made
        // loading here (it was handed the follow-system-colour flag) would never toggle.
        ListItemViewFactory.setLoadingState(loadingView, false);
        loadingView.setId(ListItemViewIds.loadingWidget);
        loadingView.setVisibility(GONE);

        // 添加到布局
        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        addView(loadingView, layoutParams);
    }


    /**
     * 判断是否是平板
     *
     * @param context 上下文
     * @return true 平板
     */
    public static boolean isTablet(Context context) {
        // Both checks must pass: the context's version-15 check and the device tablet check.
        // setCardStyle uses this to decide whether card styles apply.
        return VRomVersionUtils.isAboveVersion15(context) && DeviceTypeUtils.isTablet();
    }

    /**
     * 读取卡片样式的外边距
     */
    private void updateCardStyleMargin() {
        if (!shouldUseNewLayout(themeContext)) {
            return;
        }
        cardStyleMargin = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.cardStyleMargin);
    }

    /**
     * 初始化分割线
     */
    private void initDivider() {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.initDivider();
            return;
        }
        // Gives the starting value of isPaddingEnabled, which controls whether a divider is drawn
        // or laid out. The card-style helpers later overwrite it through updateFlags.
        isPaddingEnabled = VRomVersionUtils.getMergedRomVersion(themeContext) >= 15.0F || VRomVersionUtils.isAboveVersion15(themeContext);
        Resources resources = themeContext.getResources();
        dividerHeight = resources.getDimension(isLargeScreen ? ListItemResIds.dividerHeightLarge : ListItemResIds.dividerHeight);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (hasCustomDivider) {
            // The drawable is looked up by name. An id of 0 means no such resource, so no divider
            // view is added. Because onDraw paints only when hasCustomDivider is false, the row
            // then shows no divider at all.
            int dividerResId = ResourceUtils.getResourceId(themeContext, "vigour_linear_view_divider_light", "drawable", "vivo");
            if (dividerResId != 0) {
                dividerLineView = LayoutInflater.from(themeContext).inflate(ListItemLayoutRes.dividerLine, null);
                addView(dividerLineView);
                try {
                    dividerDrawable = ResourcesUtils.getDrawable(getContext(), dividerResId);
                    if (dividerDrawable != null) {
                        dividerLineView.findViewById(ListItemViewIds.dividerLine).setBackground(dividerDrawable);
                    }
                } catch (Exception e) {
                    OriginLog.errorWithException("vlistitem_6.0.1.1", "GlobalTheme getDrawable error:", e);
                }
            }
        }
        // The paint is set up in every case, even when a divider view exists, so
        // setDividerLineColor and updateDynamicColor can always recolour it. It is created with
        // ANTI_ALIAS_FLAG, but the last line leaves anti-aliasing off.
        dividerPaint.setColor(ResourcesUtils.getColorSafe(themeContext, dividerLineColor));
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(false);
    }

    /**
     * 根据屏幕类型初始化左右边距
     */
    private void updateMargins() {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.updateMargins();
            return;
        }
        // Large screens use marginEndLarge on both sides and other screens use marginStartLarge.
        // For example, a large margin of 24 and an offset of 4 give marginStart 24, marginEnd 24
        // and contentMarginEnd 20.
        if (isLargeScreen) {
            marginStart = marginEndLarge;
            marginEnd = marginEndLarge;
            contentMarginEnd = marginEndLarge - endMarginOffset;
        } else {
            marginStart = marginStartLarge;
            marginEnd = marginStartLarge;
            contentMarginEnd = marginStartLarge - endMarginOffset;
        }
        initialMargin = marginStart;
    }

    /**
     * 按资源颜色刷新文字与箭头颜色
     */
    private void updateTextColors() {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.updateTextColors();
            return;
        }
        // Only visible views are recoloured. A view that is hidden now keeps its old colour until
        // the next call after it becomes visible.
        if (titleView != null && titleView.getVisibility() == VISIBLE) {
            titleView.setTextColor(ResourcesUtils.getColorSafe(themeContext, titleColorRes));
        }
        if (subtitleView != null && subtitleView.getVisibility() == VISIBLE) {
            subtitleView.setTextColor(ResourcesUtils.getColorSafe(themeContext, subTitleColorRes));
        }
        if (summaryView != null && summaryView.getVisibility() == VISIBLE) {
            summaryView.setTextColor(ResourcesUtils.getColorSafe(themeContext, summaryColorRes));
        }
        if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
            Drawable drawable = ResourcesUtils.getDrawable(themeContext, arrowDrawableRes);
            if (!hasCustomDivider) {
                // Below the version-16 check the arrow is tinted with arrowColorRes. From version
                // 16 on, the untinted drawable is passed as the default and PritaDexHelper builds
                // the arrow's drawable from the symbol parameters.
                Drawable arrowDrawable = !VRomVersionUtils.isAboveVersion16(themeContext)
                        ? ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ResourcesUtils.getColorSafe(themeContext, arrowColorRes)), PorterDuff.Mode.SRC_IN)
                        : drawable;
                PritaDexHelper pritaDexHelper = PritaDexHelper.getInstance();
                PritaDexHelper.Params params = new PritaDexHelper.Params();
                params.setSymbolCode(1074472);
                params.setSymbolType(SymbolType.VLISTITEM_ARROW);
                params.setColorType(ColorType.ICON_G6);
                params.setFixedDrawableSize(true);
                params.setAutoMirror(true);
                params.setDefaultDrawable(arrowDrawable);
                pritaDexHelper.createDrawableForView(arrowView, params);
            } else {
                arrowView.setImageDrawable(drawable);
            }
        }
    }

    /*-----------------------------------------公共方法[start]-------------------------------------*/

    /**
     * 设置卡片圆角样式
     * 提供四种圆角样式，可根据需要选择
     *
     * @param cardStyle 卡片样式
     */
    @Override
    public void setCardStyle(int cardStyle) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setCardStyle(cardStyle);
            return;
        }
        // Card styles apply only on tablets: 1 rounds all corners, 2 the top two, 3 the bottom
        // two, and any other value means no rounding. On the first tablet call the side margins
        // change to the card margin; later calls change only the style. On other devices the first
        // call restores initialMargin and resets state, and later calls do nothing.
        if (isTablet(themeContext)) {
            this.cardStyle = cardStyle;
            switch (cardStyle) {
                // 四个角都是圆角
                case 1:
                    allCardStyle();
                    break;

                // 左上角和右上角是圆角
                case 2:
                    topCardStyle();
                    break;

                // 右下角和左下角是圆角
                case 3:
                    bottomCardStyle();
                    break;

                // 默认无卡片圆角
                default:
                    defaultCardStyle();
                    break;
            }
            if (!cardStyleApplied) {
                int defaultMargin = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.cardMarginStartEnd);
                setMarginStartAndEnd(defaultMargin);
                cardStyleApplied = true;
            }
            onViewRecycled();
        } else if (!cardStyleApplied) {
            setMarginStartAndEnd(initialMargin);
            resetState();
            cardStyleApplied = true;
        }
    }

    /**
     * 默认无卡片圆角
     */
    private void defaultCardStyle() {
        // Gives no spacing or icon padding, keeps the divider on (isPaddingEnabled true) and
        // rounds no corners. setItemSpacing writes arrowMargin and setAlignment writes
        // iconPadding.
        setItemSpacing(0);
        setAlignment(0);
        updateFlags(true, true);
        isTopFillet = false;
        isLeftFillet = false;
        isBottomFillet = false;
        isRightFillet = false;
    }

    /**
     * 四个角都是圆角
     */
    private void allCardStyle() {
        // A stand-alone card: both spacings are set to cardStyleMargin, the divider is turned off
        // and all four corners are rounded.
        setItemSpacing(cardStyleMargin);
        setAlignment(cardStyleMargin);
        updateFlags(false,true);
        isTopFillet = true;
        isLeftFillet = true;
        isBottomFillet = true;
        isRightFillet = true;
    }

    /**
     * 底部两个角是圆角
     */
    private void bottomCardStyle() {
        // The last card in a group: no arrow spacing, iconPadding set to cardStyleMargin, no
        // divider under it and the bottom corners rounded.
        setItemSpacing(0);
        setAlignment(cardStyleMargin);
        updateFlags(false,true);
        isTopFillet = false;
        isLeftFillet = false;
        isBottomFillet = true;
        isRightFillet = true;
    }


    /**
     * 顶部两个角是圆角
     */
    private void topCardStyle() {
        // The first card in a group: arrow spacing set to cardStyleMargin, no icon padding, the
        // divider kept so it separates the first card from the next row, and the top corners
        // rounded.
        setItemSpacing(cardStyleMargin);
        setAlignment(0);
        updateFlags(true,true);
        isTopFillet = true;
        isLeftFillet = true;
        isBottomFillet = false;
        isRightFillet = false;
    }

    @Override
    public void updateFlags(boolean preference, boolean preferenceIcon) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.updateFlags(preference, preferenceIcon);
            return;
        }
        // preference turns divider drawing and layout on or off in onDraw and updateContentBounds.
        // preferenceIcon chooses whether the divider starts at the text edge or at the row edge.
        isPaddingEnabled = preference;
        isTextAlignEnd = preferenceIcon;
    }

    /**
     * 将指定类型的控件附加到布局中
     * 根据类型决定是否创建新实例或使用传入的实例
     *
     * @param widgetType 要附加的控件类型
     * @param widgetView 用户自定义组件，只有CUSTOM类型的控件使用
     */
    @Override
    public void attachChild(int widgetType, View widgetView) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.attachChild(widgetType, widgetView);
            return;
        }
        // A custom type needs a view. Setting the same non-custom type again is ignored, but type
        // 4 always runs again because the new view may differ from the old one.
        if (widgetType == 4 && widgetView == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }
        // 如果类型相同且不是自定义类型，就不用设置了
        if (this.widgetType == widgetType && widgetType != 4) {
            return;
        }

        // 设置新的控件类型
        this.widgetType = widgetType;

        // Every widget starts hidden, and the switch shows only the chosen one. For example, going
        // from type 3 to type 2 makes the arrow VISIBLE and the loading switch GONE. An unknown
        // type is stored but hides all three.
        int loadingVisibility = GONE;
        int arrowVisibility = GONE;
        int customWidgetVisibility = GONE;

        switch (widgetType) {
            // 没有控件
            case 1:
                break;

            // 箭头控件
            case 2:
                arrowVisibility = VISIBLE;
                break;

            // 加载指示器控件
            case 3:
                // 确保加载指示器视图已初始化
                ensureLoadingView();
                loadingVisibility = VISIBLE;
                break;

            // 用户自定义组件
            case 4:
                // 如果有旧的 customWidgetView，移除它
                if (customWidget != null && customWidget.getParent() instanceof ViewGroup) {
                    ((ViewGroup) customWidget.getParent()).removeView(customWidget);
                }

                customWidget = widgetView;

                // 设置自定义控件状态
                if (!isEnabled()) {
                    if (dividerVisible) {
                        setViewAlpha(customWidget, false);
                    }
                    customWidget.setEnabled(false);
                }

                // 为自定义控件设置ID并添加到布局中
                attachCustomWidget(customWidget.getId() != View.NO_ID ? customWidget.getId() : ListItemViewIds.customWidget);

                customWidgetVisibility = VISIBLE;
                break;

            default:
                break;
        }

        // 设置所有视图的可见性 - 只有当前类型为VISIBLE，其他为GONE
        if (loadingView != null) {
            loadingView.setVisibility(loadingVisibility);
        }
        if (arrowView != null) {
            arrowView.setVisibility(arrowVisibility);
        }
        if (customWidget != null) {
            customWidget.setVisibility(customWidgetVisibility);
        }
    }

    /**
     * 根据类型和布局ID初始化并添加控件
     *
     * @param widgetType     要附加的控件类型
     * @param customLayoutRes 用于创建自定义视图的布局资源ID
     */
    @Override
    public void updateSizes(int widgetType, int customLayoutRes) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.updateSizes(widgetType, customLayoutRes);
            return;
        }
        // Inflates with a null root, so the layout's root layout_ attributes are dropped and
        // attachCustomWidget falls back to default params. The inflated view is then handled by
        // attachChild, where type 4 replaces any earlier custom view.
        LayoutInflater inflater = LayoutInflater.from(themeContext);
        View view = inflater.inflate(customLayoutRes, null);

        // 如果视图为null，直接返回
        if (view == null) {
            return;
        }

        // 调用attachChild方法处理控件附加逻辑
        attachChild(widgetType, view);
    }

    /**
     * 设置对齐值
     *
     * @param alignment 对齐值
     */
    @Override
    public void setAlignment(int alignment) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setAlignment(alignment);
            return;
        }
        iconPadding = alignment;
    }

    /**
     * 设置间距
     *
     * @param itemSpacing 间距像素值
     */
    @Override
    public void setItemSpacing(int itemSpacing) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setItemSpacing(itemSpacing);
            return;
        }
        arrowMargin = itemSpacing;
    }

    /*-----------------------------------------公共方法[end]-------------------------------------*/


    protected abstract void initViews();

    /**
     * 确保Icon视图已初始化
     */
    protected void ensureIconView() {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.ensureIconView();
        }

    }

    /**
     * 获取Icon控件
     *
     * @return Icon控件，如果不存在则返回null
     */
    @Override
    public ImageView getIconView() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getIconView();
        }
        ensureIconView();
        return iconView;
    }

    /**
     * 获取Badge控件
     *
     * @return Badge控件，如果不存在则返回null
     */
    @Override
    public ImageView getBadgeView() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getBadgeView();
        }
        ensureBadgeView();
        return badgeView;
    }

    /**
     * 确保Badge视图已初始化
     */
    protected void ensureBadgeView() {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.ensureBadgeView();
            return;
        }

    }

    /**
     * 获取Title控件
     *
     * @return Title控件
     */
    @Override
    public TextView getTitleView() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getTitleView();
        }
        return titleView;
    }

    /**
     * 获取Subtitle控件
     *
     * @return Subtitle控件
     */
    @Override
    public TextView getSubtitleView() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getSubtitleView();
        }
        ensureSubtitleView();
        return subtitleView;
    }

    /**
     * 确保Subtitle视图已初始化
     */
    protected void ensureSubtitleView() {

    }

    /**
     * 获取Summary控件
     *
     * @return Summary控件
     */
    @Override
    public TextView getSummaryView() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getSummaryView();
        }
        ensureSummaryView();
        return summaryView;
    }

    /**
     * 确保Summary视图已初始化并添加到布局中
     */
    protected abstract void ensureSummaryView();

    /**
     * 获取Arrow控件
     *
     * @return Arrow控件，如果不存在则返回null
     */
    @Override
    public ImageView getArrowView() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getArrowView();
        }
        return arrowView;
    }

    /**
     * 获取自定义控件
     *
     * @return 自定义控件
     */
    @Override
    public View getCustomWidget() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getCustomWidget();
        }
        return customWidget;
    }

    /**
     * 测量指定的子视图
     */
    protected void measureChildView(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.measureChildView(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
            return;
        }
        // Without layout params the child may use at most this view's measured size minus padding.
        // MATCH_PARENT is measured EXACTLY against this view's own measured size, so a subclass
        // should set its measured dimension first. For example, width 1080 with padding 16 and 16
        // gives the child exactly 1048; before that it gets 0.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            OriginLog.debugWithTag("vlistitem_6.0.1.1", "getLayoutParams is null , childMeasure error");
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST));
        } else {
            int childWidthMeasureSpec;
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
            } else {
                childWidthMeasureSpec = getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            }

            int childHeightMeasureSpec;
            if (lp.height == LayoutParams.MATCH_PARENT) {
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            }

            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    /**
     * 立即更新内容边界
     */
    protected void updateContentBounds() {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.updateContentBounds();
            return;
        }
        // Computes the divider span. In RTL it runs from 0 to the right edge of the title (or of
        // the subtitle if the title is GONE); in LTR it runs from the title's left edge to the
        // full width. When isTextAlignEnd is false it spans the whole row, and if neither text
        // view is showing, the old left or right value is kept.
        if (isRtl()) {
            contentLeft = 0;
            if (isTextAlignEnd) {
                if (null != titleView && titleView.getVisibility() != GONE
                ) {
                    contentRight = titleView.getRight();
                } else if (null != subtitleView && subtitleView.getVisibility() != GONE
                ) {
                    contentRight = subtitleView.getRight();
                }
            } else {
                contentRight = getMeasuredWidth();
            }
        } else {
            contentRight = getMeasuredWidth();
            if (isTextAlignEnd) {
                if (null != titleView && titleView.getVisibility() != GONE
                ) {
                    contentLeft = titleView.getLeft();
                } else if (null != subtitleView && subtitleView.getVisibility() != GONE
                ) {
                    contentLeft = subtitleView.getLeft();
                }
            } else {
                contentLeft = 0;
            }
        }
        // The divider sits at the bottom. For example, a height of 160 and a dividerHeight of 1.5
        // give a rectangle from 158.5 to 160. Children must already be laid out, since getLeft and
        // getRight are read above.
        contentTop = getMeasuredHeight() - dividerHeight;
        contentBottom = getMeasuredHeight();
        // 布局分隔线
        if (isPaddingEnabled && null != dividerLineView) {
            setClipToPadding(false);
            dividerLineView.setVisibility(VISIBLE);
            dividerLineView.layout(
                    (int) (contentLeft),
                    getMeasuredHeight() - dividerLineView.getMeasuredHeight(),
                    (int) (contentRight),
                    getMeasuredHeight()
            );
        } else if (null != dividerLineView) {
            setClipToPadding(true);
            dividerLineView.setVisibility(GONE);
        }
    }

    /**
     * 应用响应式栅格属性
     *
     * @param attrs    属性
     * @param defStyle 默认style
     */
    public void applyResponsiveGrid(AttributeSet attrs, int defStyle, int defStyleRes) {
        GridContainerManager.getInstance().applyAttributes(getView(), attrs, defStyle, defStyleRes);
    }

    /**
     * 是否满足新逻辑布局
     *
     * @param context 上下文
     * @return 是否满足新逻辑布局
     */
    public boolean shouldUseNewLayout(Context context) {
        // True when the ROM version is below 14 or the context passes the version-15 check, so
        // only devices at 14 or above that fail that check take the legacy path. The result is
        // worked out again on every call.
        return !(VRomVersionUtils.getRomVersion() >= 14.0f) || VRomVersionUtils.isAboveVersion15(context);
    }

    /**
     * 读取清单中 torviria.listitem.nativeId 的配置
     *
     * @param context 上下文
     * @return 配置的布尔值
     */
    protected boolean isNativeIdEnabled(Context context) {
        // Only a true result is cached. A false or missing value reads the manifest metadata again
        // on each call. The metadata value is read as text, so "true" in any letter case gives
        // true and anything else gives false; a lookup failure is logged only in debug builds, and
        // the current value is returned.
        if (isNativeId) {
            return isNativeId;
        }
        try {
            final PackageManager packageManager = context.getPackageManager();
            // 获取上下文的包名
            String packageName = context.getPackageName();
            // 使用包管理器获取应用信息，并显式传递GET_META_DATA标志
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // 获取应用的metaData，里面包含应用清单中的meta-data信息
            Bundle metaData = appInfo.metaData;
            // 检查metaData是否不为空
            if (null != metaData) {
                Object isNativeID = metaData.get("torviria.listitem.nativeId");
                if (null != isNativeID) {
                    String isNativeIDValue = isNativeID.toString();
                    if (!TextUtils.isEmpty(isNativeIDValue)) {
                        isNativeId = Boolean.parseBoolean(isNativeIDValue);
                        OriginLog.info("getIsNativeID mIsNativeID : " + isNativeId);
                        return isNativeId;
                    }
                }
            }
        } catch (Exception e) {
            if (OriginLog.debugEnabled) {
                // 捕获异常并输出错误信息
                OriginLog.errorWithException("vlistitem_6.0.1.1", "getIsNativeID error = ", e);
            }
        }
        return isNativeId;
    }

    /**
     * 判断是否为从右到左（RTL）的布局
     *
     * @return 布尔值，表示当前View的布局是否为RTL
     */
    public boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * 判断系统字体是否放大
     *
     * @param context 上下文
     * @return true系统字体放大，false系统字体不放大
     */
    public boolean isFontScaled(Context context) {
        // The result comes only from the version-16 check on the context; the system font scale is
        // not read here.
        return VRomVersionUtils.isAboveVersion16(context);
    }


    /**
     * 测量文本宽度
     *
     * @param textView 文本视图
     * @param width    可用宽度
     */
    protected void measureTextWidth(TextView textView, int width) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.measureTextWidth(textView, width);
            return;
        }
        // The text may take any width up to the given one, and its height is left unspecified so
        // it can wrap to as many lines as it needs.
        textView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    protected void setViewAlpha(View view, boolean enabled) {
        if (null == view) {
            OriginLog.debugWithTag("vlistitem_6.0.1.1", "view is null");
            return;
        }

        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setViewAlpha(view, enabled);
            return;
        }

        // The enabled alpha is always 1.0, and the disabled alpha depends on the mode. With a
        // custom divider it is 0.45 if the title's luminance is above the threshold and 0.4
        // otherwise; in colour-weak mode it is 0.4; otherwise it is 0.3. The first call with a
        // custom divider reads titleView, so the title must exist by then.
        if (hasCustomDivider) {
            if (cachedTextColor == -1) {
                cachedTextColor = (int) ColorLuminanceUtils.getLuminance(titleView.getCurrentTextColor());
            }
            // 按标题文字亮度选择禁用时的透明度
            if (cachedTextColor > CardStyleUtils.titleGrayThreshold) {
                view.setAlpha(enabled ? 1.0f : 0.45f);
            } else {
                view.setAlpha(enabled ? 1.0f : 0.4f);
            }
        } else {
            if (VThemeIconUtils.isColorWeakMode(themeContext)) {
                view.setAlpha(enabled ? 1.0f : 0.4f);
            } else {
                view.setAlpha(enabled ? 1.0f : 0.3f);
            }
        }
    }

    protected float measureTextWithDrawables(TextView textView) {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.measureTextWithDrawables(textView);
        }

        float textWidth;
        Paint paint = textView.getPaint();
        String content = textView.getText().toString();

        // Without the flag, plain Paint.measureText is used. Otherwise a hidden Paint method is
        // called through reflection. On SDK 33 that method is looked up only when a TextView check
        // returns true. If no handle is cached at that point, the invoke throws, and the catch
        // falls back to measureText, as it does for any other failure.
        if (!useFLayoutMeasure) {
            // 测量文本的宽度
            textWidth = paint.measureText(content);
        } else {
            try {
                if (Build.VERSION.SDK_INT == 33) {
                    if (solvedMeasureMethod == null) {
                        solvedMeasureMethod = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                        solvedMeasureMethod.setAccessible(true);
                    }
                    if ((boolean) solvedMeasureMethod.invoke(textView)) {
                        if (measureTextFLayoutMethod == null) {
                            measureTextFLayoutMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                            measureTextFLayoutMethod.setAccessible(true);
                        }
                    }
                } else {
                    if (measureTextFLayoutMethod == null) {
                        measureTextFLayoutMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                        measureTextFLayoutMethod.setAccessible(true);
                    }
                }
                // The reflective result is turned into a string and parsed, so any numeric return
                // type gives a float width.
                textWidth = Float.parseFloat(measureTextFLayoutMethod.invoke(paint, content).toString());
            } catch (Exception e) {
                // 测量文本的宽度
                textWidth = paint.measureText(content);
                if (DEBUG) {
                    OriginLog.errorWithTag("VListBase", "measureTextUseFLayout error:" + e.getMessage());
                }
            }
        }

        // 获取TextView的drawables
        Drawable[] drawables = textView.getCompoundDrawables();

        // Index 0 of getCompoundDrawables is the left drawable and index 2 the right one. Each
        // adds its intrinsic width plus the shared padding. For example, text of 120 with a left
        // icon of 24 and padding of 8 measures 152.
        int drawablePadding = textView.getCompoundDrawablePadding();

        // 加上左侧 drawable 的宽度和 padding
        if (drawables[0] != null) {  // 左侧 drawable
            textWidth += drawables[0].getIntrinsicWidth() + drawablePadding;
        }

        // 加上右侧 drawable 的宽度和 padding
        if (drawables[2] != null) {  // 右侧 drawable
            textWidth += drawables[2].getIntrinsicWidth() + drawablePadding;
        }

        return textWidth;
    }

    protected void setEnabledWithAlpha(View view, boolean enabled) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setEnabledWithAlpha(view, enabled);
            return;
        }
        // The alpha is set before the enabled state. A null view is skipped, which lets setEnabled
        // pass optional children without checking them.
        if (view != null) {
            setViewAlpha(view, enabled);
            view.setEnabled(enabled);
        }
    }

    /**
     * 更新控件颜色动态生效
     */
    protected void updateDynamicColor() {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.updateDynamicColor();
        }
        // 动态取色
        if (!(VRomVersionUtils.getRomVersion() >= 14.0f)) {
            return;
        }
        VThemeIconUtils.applySystemColor(themeContext, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setMyDynamicColor() {
                // 亮色模式 --- start ------
                // 更新标题颜色
                if (null != titleView) {
                    titleView.setTextColor(VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.LIGHT_PRIMARY_INDEX));
                }
                // 更新副标题颜色
                if (null != subtitleView) {
                    subtitleView.setTextColor(VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.LIGHT_SECONDARY_INDEX));
                }
                // 更新摘要颜色
                if (null != summaryView) {
                    summaryView.setTextColor(VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.LIGHT_SECONDARY_INDEX));
                }
                // 更新箭头颜色
                if (null != arrowView && !hasCustomDivider) {
                    // A new arrow drawable is loaded each time. The shared map is reduced to the
                    // one arrow key and the SVG is filled in place, so no colour from an earlier
                    // call carries over.
                    int color = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.LIGHT_SECONDARY_INDEX);
                    Drawable drawable = ResourcesUtils.getDrawable(themeContext, arrowDrawableRes);
                    if (resourceColorMap != null) {
                        resourceColorMap.clear();
                        resourceColorMap.put("ARROW_RIGHT_NORMAL", color);
                    }
                    SvgColorUtil.fillColorInPlace(drawable, resourceColorMap);
                    arrowView.setImageDrawable(drawable);
                }
                // 更新分割线颜色
                if (null != dividerPaint) {
                    // The light palette draws the divider with the primary neutral colour passed
                    // to applyAlpha with 38; the dark variant below uses 51.
                    int color = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.LIGHT_PRIMARY_INDEX);
                    dividerPaint.setColor(ResourcesUtils.applyAlpha(color, 38));
                }
                // 亮色模式 --- end ------
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // 暗色模式 --- start ------
                // 更新标题颜色
                if (null != titleView) {
                    titleView.setTextColor(VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.DARK_PRIMARY_INDEX));
                }
                // 更新副标题颜色
                if (null != subtitleView) {
                    subtitleView.setTextColor(VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.DARK_SECONDARY_INDEX));
                }
                // 更新摘要颜色
                if (null != summaryView) {
                    summaryView.setTextColor(VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.DARK_SECONDARY_INDEX));
                }
                // 更新箭头颜色
                if (null != arrowView && !hasCustomDivider) {
                    int color = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.DARK_SECONDARY_INDEX);
                    Drawable drawable = ResourcesUtils.getDrawable(themeContext, arrowDrawableRes);
                    if (resourceColorMap != null) {
                        resourceColorMap.clear();
                        resourceColorMap.put("ARROW_RIGHT_NORMAL", color);
                    }
                    SvgColorUtil.fillColorInPlace(drawable, resourceColorMap);
                    arrowView.setImageDrawable(drawable);
                }
                // 更新分割线颜色
                if (null != dividerPaint) {
                    int color = VThemeIconUtils.getSystemColor(themeContext, VThemeIconUtils.NEUTRAL_PALETTE, VThemeIconUtils.DARK_PRIMARY_INDEX);
                    dividerPaint.setColor(ResourcesUtils.applyAlpha(color, 51));
                }
                // 暗色模式 --- end ------
            }

            @Override
            public void setViewDefaultColor() {
                // Falls back to the resource ids. The title and subtitle are skipped when their id
                // is -1 and the summary when its id is 0. Any exception, such as a missing colour
                // resource, is logged and ends the method, so later steps are skipped.
                try {
                    // 更新标题颜色
                    if (null != titleView && titleColorRes != -1) {
                        titleView.setTextColor(themeContext.getResources().getColor(titleColorRes));
                    }
                    // 更新副标题颜色
                    if (null != subtitleView && subTitleColorRes != -1) {
                        subtitleView.setTextColor(themeContext.getResources().getColor(subTitleColorRes));
                    }
                    // 更新摘要颜色
                    if (null != summaryView && summaryColorRes != 0) {
                        summaryView.setTextColor(themeContext.getResources().getColor(summaryColorRes));
                    }
                    // 更新箭头颜色
                    if (null != arrowView && arrowView.getVisibility() == VISIBLE) {
                        Drawable drawable = ResourcesUtils.getDrawable(themeContext, arrowDrawableRes);

                        // arrowColorRes is worked out again here: the high-text colour when
                        // isNightMode (set from the version-15 check) and high-text mode are both
                        // on, and the normal arrow colour otherwise. With isNightMode set the SVG
                        // is filled with that colour; otherwise the drawable is tinted.
                        boolean isHighTextOpen = AccessHighTextManager.getInstance().isHighTextOpen(themeContext);
                        arrowColorRes = isNightMode && isHighTextOpen
                                ? ListItemColors.arrowColorHighText
                                : ListItemColors.arrowColor;
                        if (!hasCustomDivider) {
                            if (isNightMode) {

                                if (resourceColorMap != null) {
                                    resourceColorMap.clear();
                                    resourceColorMap.put("ARROW_RIGHT_NORMAL", themeContext.getResources().getColor(arrowColorRes));
                                }
                                SvgColorUtil.fillColorInPlace(drawable, resourceColorMap);
                            } else {
                                drawable = ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ResourcesUtils.getColorSafe(themeContext, arrowColorRes)), PorterDuff.Mode.SRC_IN);
                            }
                            PritaDexHelper pritaDexHelper = PritaDexHelper.getInstance();
                            PritaDexHelper.Params params = new PritaDexHelper.Params();
                            params.setSymbolCode(1074472);
                            params.setSymbolType(SymbolType.VLISTITEM_ARROW);
                            params.setColorType(ColorType.ICON_G6);
                            params.setFixedDrawableSize(true);
                            params.setAutoMirror(true);
                            params.setDefaultDrawable(drawable);
                            pritaDexHelper.createDrawableForView(arrowView, params);
                        } else {
                            arrowView.setImageDrawable(drawable);
                        }
                    }
                } catch (Exception e) {
                    OriginLog.debugWithTag("vlistitem_6.0.1.1", "setViewDefaultColor failed");
                }
            }
        });

    }


    /**
     * 更新背景圆角区域
     *
     * @param backgroundRadius 圆角
     * @param isTopFillet      是否top圆角
     * @param isLeftFillet     是否left圆角
     * @param isRightFillet    是否right圆角
     * @param isBottomFillet   是否bottom圆角
     */
    protected void updateBackgroundFillet(float backgroundRadius, boolean isTopFillet, boolean isLeftFillet, boolean isRightFillet, boolean isBottomFillet) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.updateBackgroundFillet(backgroundRadius, isTopFillet, isLeftFillet, isRightFillet, isBottomFillet);
            return;
        }
        this.backgroundRadius = backgroundRadius;
        this.isTopFillet = isTopFillet;
        this.isLeftFillet = isLeftFillet;
        this.isRightFillet = isRightFillet;
        this.isBottomFillet = isBottomFillet;
        // Setting the same background again goes through the overridden setBackground. That pushes
        // the new radius and corner flags into a ListSelectorDrawable background.
        Drawable background = getBackground();
        if (null != background) {
            setBackground(background);
        }
    }

    /**
     * 更新Title文本样式
     */
    protected abstract void updateTitleTextStyle();


    /**
     * Gives the visible badge's measured width plus badgeMargin, or 0 when there is no badge or it
     * is hidden. It must be called after measuring.
     */
    protected int getBageWidth() {
        int bageWidth = 0;
        if (badgeView != null && badgeView.getVisibility() == VISIBLE) {
            bageWidth = badgeView.getMeasuredWidth() + badgeMargin;
        }
        return bageWidth;
    }

    /**
     * Adds the icon's width plus marginStart and the badge's width plus badgeMargin, counting only
     * visible views. For example, an icon of 48 with margin 24 and a badge of 16 with margin 4
     * give 92.
     */
    protected int getTitleWidgetWidth() {
        int interval = 0;
        if (iconView != null && iconView.getVisibility() == VISIBLE) {
            interval = iconView.getMeasuredWidth() + marginStart;
        }
        if (badgeView != null && badgeView.getVisibility() == VISIBLE) {
            interval += badgeView.getMeasuredWidth() + badgeMargin;
        }
        return interval;
    }

    /**
     * Gives the icon's measured width plus marginStart when the icon is visible, or 0 otherwise.
     * For example, 48 + 24 = 72.
     */
    protected int getIconWidth() {
        int iconWidth = 0;
        if (iconView != null && iconView.getVisibility() == VISIBLE) {
            iconWidth = iconView.getMeasuredWidth() + marginStart;
        }
        return iconWidth;
    }

    /*-----------------------------------------生命周期[start]-------------------------------------*/
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.onConfigurationChanged(newConfig);
            return;
        }
        // Only a change in the night-mode bits counts; rotation or font changes leave the colours
        // as they are. The new mode is recorded even when isConfigLocked stops the recolouring.
        int currentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (currentUiMode != lastUiMode) {
            lastUiMode = currentUiMode;
            configChanged = true;

            if (!isConfigLocked) {
                updateTextColors();
            }
        }
    }

    /**
     * 绘制Divider，自定义
     *
     * @param canvas Canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.onDraw(canvas);
            return;
        }
        // 绘制底部分割线
        if (isPaddingEnabled && !hasCustomDivider) {
            ReflectionUtils.setCanvasNightMode(canvas, 0);
            canvas.drawRect(contentLeft, contentTop, contentRight, contentBottom, dividerPaint);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        if (!shouldUseNewLayout(themeContext)) {
            super.setBackground(background);
            return;
        }
        // The corner style is pushed into the drawable before the base call attaches it. The
        // legacy path skips this and attaches the background directly.
        applyClickDrawableBackground(background);
        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (!shouldUseNewLayout(themeContext)) {
            super.setBackgroundDrawable(background);
            return;
        }
        applyClickDrawableBackground(background);
        super.setBackgroundDrawable(background);
    }

    private boolean applyClickDrawableBackground(Drawable background) {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.applyClickDrawableBackground(background);
        }
        // The radius is cut to an int, so 12.7 becomes 12. The return value tells whether the
        // drawable was a ListSelectorDrawable and received the style.
        if (background instanceof ListSelectorDrawable) {
            ((ListSelectorDrawable) background).setSelectorStyle((int) backgroundRadius, isTopFillet, isLeftFillet, isRightFillet, isBottomFillet);
            return true;
        }
        return false;
    }

    /**
     * 动画更新进度时调用
     */
    @Override
    public void animateProgress(float progress, boolean isTopFillet, boolean isLeftFillet, boolean isRightFillet, boolean isBottomFillet) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.animateProgress(progress, isTopFillet, isLeftFillet, isRightFillet, isBottomFillet);
            return;
        }
        // The animated value is used directly as the corner radius for both the background and
        // cornerRadius, then updateBackgroundFillet restyles the current background.
        this.backgroundRadius = progress;
        this.cornerRadius = progress;
        updateBackgroundFillet(progress, isTopFillet, isLeftFillet, isRightFillet, isBottomFillet);
    }

    /*-----------------------------------------生命周期[end]-------------------------------------*/

    /*----------------------------------------------------重写方法------------------------------------------------------*/
    @Override
    public void setEnabled(boolean enabled) {
        // The base call comes first so that isEnabled already returns the new state. Each child is
        // then faded and toggled, with views that do not exist skipped. The loading switch is
        // toggled without a fade.
        super.setEnabled(enabled);
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setEnabled(enabled);
            return;
        }
        setEnabledWithAlpha(titleView, enabled);
        setEnabledWithAlpha(subtitleView, enabled);
        setEnabledWithAlpha(summaryView, enabled);
        setEnabledWithAlpha(iconView, enabled);
        setEnabledWithAlpha(badgeView, enabled);
        setEnabledWithAlpha(progressBar, enabled);
        setEnabledWithAlpha(arrowView, enabled);
        // 处理用户自定义组件的状态
        setCustomWidgetEnable(enabled);
        if (loadingView != null) {
            loadingView.setEnabled(enabled);
        }
    }


    /*----------------------------------------------------重写方法------------------------------------------------------*/


    /*--------------------------------------------------适配layout公有方法[start]-------------------------------------------------------*/
    @Override
    public void setFollowFillet(boolean followComposeRoundCornerEnable) {
        // On the new path this does nothing; only the legacy delegate uses the value.
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setFollowFillet(followComposeRoundCornerEnable);
            return;
        }
    }

    /**
     * 获取容器视图
     *
     * @return 当前View实例
     */
    public View getView() {
        return this;
    }

    /**
     * 设置是否遵循系统动态颜色
     * @param followSystemColor true 跟随系统颜色，false 不跟随系统颜色
     */
    @Override
    public void setFollowSystemColor(boolean followSystemColor){
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setFollowSystemColor(followSystemColor);
            return;
        }
        // Acts only on a real change. It reapplies the dynamic colours and puts an existing
        // loading switch back to idle.
        if (this.followSystemColor != followSystemColor) {
            this.followSystemColor = followSystemColor;
            updateDynamicColor();
            if (loadingView != null) {
                ListItemViewFactory.setLoadingState(loadingView, false);
            }
        }
    }

    /**
     * 设置起始侧边距
     *
     * @param marginStart 起始侧边距
     */
    @Override
    public void setMarginStart(int marginStart) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setMarginStart(marginStart);
            return;
        }
        // Only the start margin changes; contentMarginEnd stays as it was. requestLayout lets the
        // subclass's layout use the new value.
        this.marginStart = marginStart;
        requestLayout();  // 重新布局
    }

    /**
     * 设置结束侧边距
     *
     * @param marginEnd 结束侧边距
     */
    @Override
    public void setMarginEnd(int marginEnd) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setMarginEnd(marginEnd);
            return;
        }
        // contentMarginEnd follows the new end margin. For example, setting 32 with an offset of 4
        // gives 28.
        this.marginEnd = marginEnd;
        this.contentMarginEnd = marginEnd - endMarginOffset;
        requestLayout();  // 重新布局
    }

    /**
     * 设置相同的水平边距
     *
     * @param margin 边距
     */
    @Override
    public void setMarginStartAndEnd(int margin) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setMarginStartAndEnd(margin);
            return;
        }
        this.marginStart = margin;
        this.marginEnd = margin;
        this.contentMarginEnd = margin - endMarginOffset;
        requestLayout();  // 重新布局
    }

    /**
     * 为true时触发一次动态取色刷新
     *
     * @param isOpen true 触发刷新，false 不处理
     */
    public void setPreferenceUpdateColor(boolean isOpen) {
        // Only true starts a refresh; false does nothing. There is no legacy check here, so
        // updateDynamicColor makes that check itself.
        if (!isOpen) return;
        updateDynamicColor();
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(CharSequence title) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setTitle(title);
            return;
        }
        // titleView must already exist from initViews. A null or empty title hides the view, and
        // the text is still set so that the view holds it.
        titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
        titleView.setText(title);
        updateTitleTextStyle();
    }

    /**
     * 设置摘要
     */
    @Override
    public void setSummary(CharSequence summary) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setSummary(summary);
            return;
        }
        // The summary view is created only for non-empty text. Clearing the summary before any
        // view exists does nothing.
        if (!TextUtils.isEmpty(summary)) {
            ensureSummaryView();
        }
        if (summaryView != null) {
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
            summaryView.setText(summary);
        }
    }

    /**
     * 设置dividerLine颜色
     *
     * @param color 颜色
     */
    @Override
    public void setDividerLineColor(int color) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setDividerLineColor(color);
            return;
        }
        // The argument is treated as a colour resource id and resolved through getColorSafe. Only
        // the painted divider changes; a themed divider view keeps its drawable.
        dividerLineColor = color;
        dividerPaint.setColor(ResourcesUtils.getColorSafe(themeContext, dividerLineColor));
    }

    /**
     * 单独设置主标题色
     */
    public void setTitleColorResId(int resId) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setTitleColorResId(resId);
            return;
        }
        if (titleView != null) {
            // The id is stored only when the view exists. It is applied as a state list so pressed
            // and disabled colours work. updateTextColors later resolves the same id as a single
            // colour.
            titleColorRes = resId;
            titleView.setTextColor(ResourcesUtils.getColorStateListSafe(themeContext, resId));
        } else if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vlistitem_6.0.1.1", "setTitleColorResId mTitleView is null");
        }
    }

    /**
     * 单独设置次标题色
     */
    public void setSubTitleColorResId(int resId) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setSubTitleColorResId(resId);
            return;
        }
        if (subtitleView != null) {
            subTitleColorRes = resId;
            subtitleView.setTextColor(ResourcesUtils.getColorStateListSafe(themeContext, resId));
        } else if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vlistitem_6.0.1.1", "setSubTitleColorResId mSubtitleView is null");
        }
    }

    /**
     * 单独设置摘要色
     */
    public void setSummaryColorResId(int resId) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setSummaryColorResId(resId);
            return;
        }
        if (summaryView != null) {
            summaryColorRes = resId;
            summaryView.setTextColor(ResourcesUtils.getColorStateListSafe(themeContext, resId));
        } else if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag("vlistitem_6.0.1.1", "setSummaryColorResId mSummaryView is null");
        }
    }

    /*--------------------------------------------------适配layout公有方法[end]-------------------------------------------------------*/

    /*--------------------------------------------------适配layout保留方法[start]-------------------------------------------------------*/

    /**
     * 设置widget类型，不支持自定义类型
     *
     * @param type 要设置的widget类型
     */
    @Override
    public void setWidgetType(int type) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setWidgetType(type);
            return;
        }
        // Type 4 is rejected here because attachChild needs a non-null view for it. Any other type
        // is passed on with a null view.
        if (type == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }
        attachChild(type, null);
    }

    /**
     * 获取当前widget类型
     *
     * @return 当前widget类型
     */
    public int getWidgetType() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getWidgetType();
        }
        return widgetType;
    }

    /**
     * @param customViewLayoutId 用于创建自定义视图的布局资源ID
     */
    public void setCustomWidgetView(int customViewLayoutId) {
        // Inflates the layout and attaches the result as the custom widget, replacing any earlier
        // one.
        updateSizes(4, customViewLayoutId);
    }

    public void setCustomWidgetView(View customWidgetView) {
        attachChild(4, customWidgetView);
    }

    /*--------------------------------------------------适配layout保留方法[end]-------------------------------------------------------*/

    /**
     * 获取widget宽度
     */
    protected int getWidgetWidth() {
        if (!shouldUseNewLayout(themeContext)) {
            return this.legacyDelegate.getWidgetWidth();
        }
        // Counts only the widget for the current type. The arrow and custom views add marginEnd,
        // and the loading switch adds contentMarginEnd. For example, an arrow of 24 with a margin
        // of 24 gives 48, and a switch of 52 with contentMarginEnd 20 gives 72. A hidden widget
        // counts as 0.
        int widgetWidth = 0;
        switch (widgetType) {
            // 箭头
            case 2:
                if (arrowView != null && arrowView.getVisibility() != GONE) {
                    widgetWidth = arrowView.getMeasuredWidth() + marginEnd;
                }
                break;
            // 自定义控件
            case 4:
                if (customWidget != null && customWidget.getVisibility() != GONE) {
                    widgetWidth = customWidget.getMeasuredWidth() + marginEnd;
                }
                break;
            // 加载指示器
            case 3:
                if (loadingView != null && loadingView.getVisibility() != GONE) {
                    widgetWidth = loadingView.getMeasuredWidth() + contentMarginEnd;
                }
                break;


            default:
                break;
        }
        return widgetWidth;
    }


    @Override
    public GridRule getGridRule() {
        // Grid rules are stored by the GridContainerManager singleton and keyed by this view.
        return GridContainerManager.getInstance().getViewRule(getView());
    }

    @Override
    public void bindGridRule(GridRule gridRule) {
        GridContainerManager.getInstance().bindView(getView(), gridRule, true);
    }

    /**
     * Hands the breakpoint check to the grid container, as the other grid hosts do.
     */
    @Override
    public boolean filterBreakPoint(int maxWidth, Configuration newConfig, ResponsiveInfo state, Object report) {
        return GridContainerManager.getInstance().getGridContainer().filterBreakPoint(maxWidth, newConfig, state, report);
    }

    /**
     * 设置自定义控件可用状态
     *
     * @param enable 是否可用
     */
    protected void setCustomWidgetEnable(boolean enable) {
        if (!shouldUseNewLayout(themeContext)) {
            this.legacyDelegate.setCustomWidgetEnable(enable);
            return;
        }
        // The custom widget itself is toggled, and then the children of a ViewGroup custom
        // widget as well. A ViewGroup is faded through its children only, so the two alphas do
        // not multiply; its own fade from attachChild is still lifted on enable.
        if (customWidget != null) {
            customWidget.setEnabled(enable);
            // For example, disabling a ViewGroup that holds two children fades each child to the
            // disabled alpha, such as 0.3, and leaves the group's own alpha alone. Enabling it
            // sets the group and both children back to 1.0.
            if (dividerVisible && (enable || !(customWidget instanceof ViewGroup))) {
                setViewAlpha(customWidget, enable);
            }
        }
        if (!(customWidget instanceof ViewGroup)) {
            return;
        }
        ViewGroup customWidgetView = (ViewGroup) customWidget;
        int childCount = customWidgetView.getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View view = customWidgetView.getChildAt(i);
                view.setEnabled(enable);
                if (dividerVisible) {
                    setViewAlpha(view, enable);
                }
            }
        }
    }

}
