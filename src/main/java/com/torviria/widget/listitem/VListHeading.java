/*
 * A section-heading list row that either hands each call to a legacy ArrowListItemView or, when
 * shouldUseNewLayout holds, builds and places its own children: a start-side title, an optional
 * end-side summary, an arrow, one end widget chosen by a numeric widget type, and a loading
 * spinner. The constructor makes that check once and creates the delegate only when it fails. Most
 * methods repeat the check and expect the same answer later, because the delegate and the
 * own-layout fields are never both set up. On the own-layout path, onMeasure measures the children
 * and splits the free width between the title and summary text. onLayout then places the arrow,
 * end widget and summary inward from the end edge, and places the title and spinner afterwards
 * because they read those positions. Colours follow the system theme through updateDynamicColor,
 * which runs again each time the view becomes visible.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import pritadex.helper.PritaDexHelper;
import app.animation.resource.AccessHighTextManager;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.SvgColorUtil;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

import java.util.HashMap;

public class VListHeading extends VListBase {
    /**
     * When true, hasSpecialWidgetType reports a special type whatever the widget type is, so
     * updateDynamicColor uses the base class colouring and setWidgetType recolours the title. The
     * constructor reads it from attributes only after the widget has been created, so widget setup
     * there still sees false.
     */
    private boolean contentHeading = false;
    /** The legacy row the calls go to when the new layout is off (see shouldUseNewLayout). */
    private ArrowListItemView layoutDelegate;
    /**
     * Width of the type 16, 17 and 18 image widgets, whose height is itemMinHeight.
     */
    private int iconWidth;
    /**
     * Side of the square LayoutParams that createLoadingView gives the spinner.
     */
    private int loadingSize;
    /**
     * Initial cap set with setMaxWidth when the summary is created; onMeasure later sets its own
     * max width on each pass.
     */
    private int summaryMaxWidth;
    /**
     * Added together with bottomPaddingExtra, arrowMargin and iconPadding to the title, summary or
     * widget height when onMeasure works out the row's minimum height.
     */
    private int titlePaddingExtra;
    private int bottomPaddingExtra;
    /**
     * Base minimum row height, from one of two dimensions chosen by isLargeScreen; the type 16 to
     * 18 widgets also take it as their height.
     */
    private int itemMinHeight;
    /**
     * Kept so onConfigurationChanged can reload the type-16 icon from the same resource.
     */
    private int iconResId;
    private ImageView iconView2;
    /**
     * Kept, like arrowIconResId below, so onConfigurationChanged can reload and retint the arrow
     * widgets.
     */
    private int downArrowIconResId;
    private int arrowIconResId;
    private ImageView downArrowView;
    private ImageView trailingArrowView;
    private View customWidget3;
    /**
     * Top margin handed to layoutChildView for the summary, the title and a type-19 button.
     */
    private int endViewMargin;
    /**
     * Top margin for the arrow when layoutArrowView centres it.
     */
    private int contentTopMargin;
    /**
     * Top margin for the spinner in layoutLoadingView.
     */
    private int loadingTopMargin;
    /**
     * Top margin for the type-16 icon in layoutEndWidget.
     */
    private int iconInsetLarge;
    /**
     * Set by createWidget before its switch, so a type it rejects is still stored; layoutEndWidget
     * reads it to choose edge insets and top margins.
     */
    private int widgetTypeValue;
    /**
     * Taken from isAdaptRequired in the constructor. With high-text mode it picks the
     * trailing-arrow colour, and above version 16 it decides whether that arrow's drawable is
     * recoloured through arrowColorMap.
     */
    private boolean dynamicArrowColor = false;
    /**
     * Colour map passed to SvgColorUtil.fillColorInPlace; cleared and refilled with a single key
     * each time a trailing arrow is built.
     */
    private HashMap<String, Integer> arrowColorMap = new HashMap<>();
    /**
     * Tint restored by setViewDefaultColor; starts as the default theme colour and is replaced by
     * setArrowBlueWidgetColor.
     */
    private ColorStateList defaultArrowTint;

    /**
     * Builds the icon tint from one colour. ColorStateList takes the first state set that matches,
     * so a view that is both enabled and pressed gets the colour after applyAlpha with 77. The
     * empty set matches every other state, and those states get the colour unchanged. On the
     * legacy path the delegate builds the list instead.
     */
    private ColorStateList createColorStateList(int color) {
        if (shouldUseNewLayout(themeContext)) {
            // 按下状态使用带透明度的颜色
            int disabledColor = ResourcesUtils.applyAlpha(color, 77);
            int[][] states = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                new int[]{}
            };
            int[] colors = new int[]{disabledColor, color};

            return new ColorStateList(states, colors);
        } else {
            return layoutDelegate.getTextColorFor(color);
        }
    }

    /**
     * Adds the spinner at most once: later calls find it non-null and add nothing, so
     * setLoadingVisible only toggles visibility afterwards. It starts GONE and copies the disabled
     * alpha when the row is already disabled, so a spinner created after setEnabled(false) matches
     * the other children.
     */
    private void createLoadingView() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.hideArrow();
        } else {
            if (progressBar == null) {
                progressBar = ListItemViewFactory.createProgressBar(themeContext);
                progressBar.setId(ListItemViewIds.viewId05);
                progressBar.setVisibility(View.GONE);
                if (!isEnabled()) {
                    setEnabledWithAlpha(progressBar, false);
                }
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(loadingSize, loadingSize);
                addView(progressBar, params);
            }
        }
    }

    /**
     * Creates the arrow once and keeps it hidden. Its image is chosen in two steps: first a
     * drawable by ROM needs, then a source, either a resolved resource id or PritaDexHelper.
     * arrowDrawableRes and arrowColorRes record the choice.
     */
    private void createArrowView() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.updateArrowState();
        } else {
            if (arrowView == null) {
                arrowView = new ImageView(themeContext);
                arrowView.setId(ListItemViewIds.viewId02);
                arrowView.setVisibility(View.GONE);
                if (!isEnabled()) {
                    setEnabledWithAlpha(arrowView, false);
                }

                int resId;
                // Adaptation takes priority: when isAdaptRequired holds, useFLayoutMeasure is not
                // consulted; when neither holds, the third drawable is used.
                if (VRomVersionUtils.isAdaptRequired(themeContext)) {
                    resId = ListItemDrawableIds.drawableId07;
                } else if (useFLayoutMeasure) {
                    resId = ListItemDrawableIds.drawableId05;
                } else {
                    resId = ListItemDrawableIds.drawableId09;
                }
                // The resolved resource path is used with a custom divider, or below version 13
                // when adaptation is not required. Every other case goes through PritaDexHelper
                // with the drawable as fallback.
                final boolean use_old_svg = hasCustomDivider || (VRomVersionUtils.getMergedRomVersion(themeContext) < 13 && !VRomVersionUtils.isAdaptRequired(themeContext));
                // getResourceIdOrDefault gets the drawable picked above, a flag, and a named
                // drawable with its type and package; the id it returns is both stored and shown.
                if (use_old_svg) {
                    int arrowIconResId = ResourceUtils.getResourceIdOrDefault(themeContext, resId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                    this.arrowDrawableRes = arrowIconResId;
                    arrowView.setImageResource(arrowIconResId);
                } else {
                    this.arrowDrawableRes = resId;
                    Drawable arrowDrawable = ResourcesUtils.getDrawable(themeContext, resId);
                    this.arrowColorRes = ListItemDimenRes.itemPaddingBottom;
                    Drawable temp = arrowDrawable;
                    // The fallback drawable is tinted only above version 16, with SRC_IN, which
                    // keeps the drawable's shape and paints it in the arrowColorRes colour.
                    if (VRomVersionUtils.isAboveVersion16(themeContext)) {
                        temp = ViewUtils.tintDrawable(arrowDrawable,
                            ColorStateList.valueOf(ResourcesUtils.getColorSafe(themeContext, this.arrowColorRes)),
                            PorterDuff.Mode.SRC_IN);
                    }
                    // The helper receives a symbol code, symbol type and colour type, with the
                    // drawable above as default, and sets the arrow's image itself; a fixed
                    // drawable size and auto-mirroring are requested here.
                    PritaDexHelper symbolHelper = PritaDexHelper.getInstance();
                    PritaDexHelper.Params symbolParams = new PritaDexHelper.Params();
                    symbolParams.setSymbolCode(1049896);
                    symbolParams.setSymbolType(SymbolType.VLISTHEADING_ARROW);
                    symbolParams.setColorType(ColorType.ICON_G6);
                    symbolParams.setFixedDrawableSize(true);
                    symbolParams.setAutoMirror(true);
                    symbolParams.setDefaultDrawable(temp);
                    symbolHelper.createDrawableForView(arrowView, symbolParams);
                }

                // Default params only; layoutArrowView sets the real position.
                ViewGroup.LayoutParams params = generateDefaultLayoutParams();
                addView(arrowView, params);
            }
        }
    }

    /**
     * Creates the title once and keeps it hidden. It takes android.R.id.title when
     * isNativeIdEnabled holds, otherwise the library's own id.
     */
    private void createTitleView() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.createTitleView();
        } else {
            if (titleView == null) {
                titleView = new ClickableSpanTextView(themeContext);
                if (isNativeIdEnabled(themeContext)) {
                    titleView.setId(android.R.id.title);
                } else {
                    titleView.setId(ListItemViewIds.viewId09);
                }
                titleView.setVisibility(View.GONE);
                // Overseas builds use 14sp and weight 500; other builds use 12sp on large screens,
                // 13sp otherwise, and the 65 weight variant.
                if (ReflectionUtils.isOverseas()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                } else {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLargeScreen ? 12 : 13);
                }
                if (!isEnabled()) {
                    setEnabledWithAlpha(titleView, false);
                }
                // The colour resource depends on font scaling and, through getResourceIdOrDefault,
                // on hasCustomDivider. It is stored in titleColorRes so setViewDefaultColor can
                // restore it later.
                this.titleColorRes = ResourceUtils.getResourceIdOrDefault(themeContext, isFontScaled(themeContext) ? ListItemDimenRes.itemHeight : ListItemDimenRes.buttonWidth, hasCustomDivider, "vigour_text_color_primary_light", "color", "vivo");
                titleView.setTextColor(ResourcesUtils.getColorSafe(themeContext, titleColorRes));
                if (ReflectionUtils.isOverseas()) {
                    TextWeightUtils.setTextWeight(titleView, 500);
                } else {
                    TextWeightUtils.setTextWeight65(titleView);
                }
                titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

                ViewGroup.LayoutParams params = generateDefaultLayoutParams();
                // Width 0 here; onMeasure sets the title's real width through setMaxWidth and
                // measureTextWidth.
                params.width = 0;
                addView(titleView, params);

                // With scaled fonts the title may wrap to two lines and is then cut with an end
                // ellipsis.
                if (isFontScaled(themeContext)) {
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }

    /**
     * Builds the end widget for types 16 to 19 and returns it without adding it; callers attach it
     * at index 4. Any other type returns null, and callers then fall back to the base widget
     * handling. On the legacy path the delegate's view is returned instead.
     */
    private View createWidget(int widgetType, TypedArray a) {
        if (!shouldUseNewLayout(themeContext)) {
            return layoutDelegate.createArrowView(widgetType, a);
        }

        ViewGroup.LayoutParams widgetParams = generateDefaultLayoutParams();
        widgetTypeValue = widgetType;

        switch (widgetType) {
            case 16:
                // Type 16: a clickable icon with touch feedback. It shows the plain drawable when
                // hasCustomDivider is set; otherwise PritaDexHelper sets it, with that drawable as
                // default.
                iconView2 = new ImageView(themeContext);
                iconResId = ListItemDrawableIds.drawableId01;
                final Drawable iconDrawable = ResourcesUtils.getDrawable(themeContext, iconResId);
                if (hasCustomDivider) {
                    iconView2.setImageDrawable(iconDrawable);
                } else {
                    PritaDexHelper iconHelper = PritaDexHelper.getInstance();
                    PritaDexHelper.Params iconParams = new PritaDexHelper.Params();
                    iconParams.setSymbolCode(1048887);
                    iconParams.setSymbolType(SymbolType.VLISTHEADING_ICON);
                    iconParams.setColorType(ColorType.ICON_G2);
                    iconParams.setAutoMirror(true);
                    iconParams.setDefaultDrawable(iconDrawable);
                    iconHelper.createDrawableForView(iconView2, iconParams);
                }
                iconView2.setClickable(true);
                ViewUtils.enableTouchFeedback(iconView2);
                iconView2.setScaleType(ImageView.ScaleType.CENTER);
                // The three image widgets share this iconWidth by itemMinHeight box and use CENTER
                // scaling, so the drawable is centred in it without being stretched.
                widgetParams.height = itemMinHeight;
                widgetParams.width = iconWidth;
                iconView2.setLayoutParams(widgetParams);
                // 此widget不应参与a11y, 不可聚焦
                iconView2.setFocusableInTouchMode(false);
                iconView2.setFocusable(false);
                iconView2.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return iconView2;

            case 17:
                // Type 17: a down arrow. Unlike the heading arrow, its fallback is tinted only
                // when isAboveVersion16 is false.
                downArrowView = new ImageView(themeContext);
                downArrowIconResId = ListItemDrawableIds.drawableId10;
                this.arrowColorRes = ListItemDimenRes.itemPaddingBottom;
                Drawable downArrowDrawable = ResourcesUtils.getDrawable(themeContext, downArrowIconResId);
                Drawable temp = downArrowDrawable;
                if (!VRomVersionUtils.isAboveVersion16(themeContext)) {
                    temp = ViewUtils.tintDrawable(downArrowDrawable,
                        ColorStateList.valueOf(ResourcesUtils.getColorSafe(themeContext, this.arrowColorRes)),
                        PorterDuff.Mode.SRC_IN);
                }
                if (hasCustomDivider) {
                    downArrowView.setImageDrawable(temp);
                } else {
                    PritaDexHelper downArrowHelper = PritaDexHelper.getInstance();
                    PritaDexHelper.Params downArrowParams = new PritaDexHelper.Params();
                    downArrowParams.setSymbolCode(1049897);
                    downArrowParams.setSymbolType(SymbolType.VLISTHEADING_ARROW);
                    downArrowParams.setColorType(ColorType.ICON_G6);
                    downArrowParams.setDefaultDrawable(temp);
                    downArrowHelper.createDrawableForView(downArrowView, downArrowParams);
                }
                downArrowView.setClickable(true);
                downArrowView.setScaleType(ImageView.ScaleType.CENTER);
                widgetParams.height = itemMinHeight;
                widgetParams.width = iconWidth;
                downArrowView.setLayoutParams(widgetParams);
                // 此widget不应参与a11y, 不可聚焦
                downArrowView.setFocusableInTouchMode(false);
                downArrowView.setFocusable(false);
                downArrowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return downArrowView;

            case 18:
                // Type 18: a trailing arrow whose drawable depends on isAdaptRequired.
                trailingArrowView = new ImageView(themeContext);
                trailingArrowView.setClickable(true);
                trailingArrowView.setScaleType(ImageView.ScaleType.CENTER);
                arrowIconResId = VRomVersionUtils.isAdaptRequired(themeContext)
                    ? ListItemDrawableIds.drawableId08 : ListItemDrawableIds.drawableId06;
                boolean isHighMode = AccessHighTextManager.getInstance().isHighTextOpen(themeContext);
                // The itemPaddingTop colour resource is used only when dynamicArrowColor and
                // high-text mode are both on; every other case uses itemPaddingBottom.
                this.arrowColorRes = dynamicArrowColor && isHighMode ? ListItemDimenRes.itemPaddingTop : ListItemDimenRes.itemPaddingBottom;
                Drawable trailingArrowDrawable = ResourcesUtils.getDrawable(themeContext, arrowIconResId);
                Drawable tempTrailingArrow = trailingArrowDrawable;
                // Above version 16 the drawable is recoloured in place only when dynamicArrowColor
                // is set, by storing the colour under the ARROW_DOWN_NORMAL key. Below version 16
                // the SRC_IN tint is used instead, so at most one of the two recolourings runs.
                if (VRomVersionUtils.isAboveVersion16(themeContext)) {
                    if (dynamicArrowColor) {
                        if (arrowColorMap != null) {
                            arrowColorMap.clear();
                            arrowColorMap.put("ARROW_DOWN_NORMAL", themeContext.getResources().getColor(arrowColorRes));
                        }
                        SvgColorUtil.fillColorInPlace(trailingArrowDrawable, arrowColorMap);
                    }
                } else {
                    tempTrailingArrow = ViewUtils.tintDrawable(trailingArrowDrawable,
                        ColorStateList.valueOf(ResourcesUtils.getColorSafe(themeContext, this.arrowColorRes)),
                        PorterDuff.Mode.SRC_IN);
                }
                if (hasCustomDivider) {
                    trailingArrowView.setImageDrawable(tempTrailingArrow);
                } else {
                    PritaDexHelper trailingArrowHelper = PritaDexHelper.getInstance();
                    PritaDexHelper.Params trailingArrowParams = new PritaDexHelper.Params();
                    trailingArrowParams.setSymbolCode(1049898);
                    trailingArrowParams.setSymbolType(SymbolType.VLISTHEADING_ARROW);
                    trailingArrowParams.setColorType(ColorType.ICON_G6);
                    trailingArrowParams.setDefaultDrawable(tempTrailingArrow);
                    trailingArrowHelper.createDrawableForView(trailingArrowView, trailingArrowParams);
                }

                widgetParams.height = itemMinHeight;
                widgetParams.width = iconWidth;
                trailingArrowView.setLayoutParams(widgetParams);
                // 此widget不应参与a11y, 不可聚焦
                trailingArrowView.setFocusableInTouchMode(false);
                trailingArrowView.setFocusable(false);
                trailingArrowView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                return trailingArrowView;

            case 19:
                // Type 19: a button from ListItemViewFactory. Its text comes from the attribute
                // only when a typed array is passed, so setWidgetType, which passes null, sets no
                // text; setTextWidgetStr can set it later.
                customWidget3 = ListItemViewFactory.createButton(themeContext);
                customWidget3.setClickable(true);

                if (a != null && a.hasValue(ListItemStyleable.indexAttrB4)) {
                    String btn_text = a.getString(ListItemStyleable.indexAttrB4);
                    ListItemViewFactory.setButtonText(customWidget3, btn_text);
                }
                customWidget3.setLayoutParams(widgetParams);
                return customWidget3;

            default:
                return null;
        }
    }

    /**
     * Pins the arrow to the end edge, inset by padding-end plus marginEnd; in right-to-left
     * layouts that edge is the left one. Example: width 1080, padding-end 0, marginEnd 48 and a
     * 72px arrow give right 1032 and left 960 left-to-right, or left 48 and right 120
     * right-to-left.
     */
    private void layoutArrowView() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.updateTextStyle();
        } else {
            if (isRtl()) {
                int left = getPaddingEnd() + marginEnd;
                final int right = left + arrowView.getMeasuredWidth();
                layoutChildView(arrowView, left, right, getMeasuredHeight(), contentTopMargin);
            } else {
                int right = getWidth() - getPaddingEnd() - marginEnd;
                final int left = right - arrowView.getMeasuredWidth();
                layoutChildView(arrowView, left, right, getMeasuredHeight(), contentTopMargin);
            }
        }
    }

    /**
     * Centres the child vertically in a band that starts arrowMargin plus topMargin below the top
     * and ends iconPadding above the bottom. It lays out with the measured height and returns the
     * measured width, which the callers here ignore. Example: parent 200, child 60, arrowMargin
     * 10, iconPadding 20, topMargin 0 gives (200-60-10-20)/2 + 10 = 65.
     */
    private int layoutChildView(View view, int left, int right, int parentHeight, int topMargin) {
        if (!shouldUseNewLayout(themeContext)) {
            return layoutDelegate.measureArrow(view, left, right, parentHeight);
        } else {
            final int measuredHeight = view.getMeasuredHeight();
            final int measuredWidth = view.getMeasuredWidth();
            int top = ((parentHeight - measuredHeight - arrowMargin - iconPadding - topMargin) / 2) + arrowMargin + topMargin;
            view.layout(left, top, right, top + measuredHeight);
            return measuredWidth;
        }
    }

    /**
     * Places customWidget at the end edge like the arrow, but types 16, 17 and 18 sit closer to
     * that edge by 14dp or 18dp taken off marginEnd. Math.max(0, ...) keeps the inset from going
     * negative: if marginEnd is 48px and 14dp is 42px, the inset is 6px, while a 36px marginEnd
     * gives 0. Type 16 uses iconInsetLarge as top margin, type 19 uses endViewMargin, and the
     * others use 0.
     */
    private void layoutEndWidget() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.updateText();
        } else {
            if (isRtl()) {
                int left = getPaddingEnd() + marginEnd;
                int topMargin = 0;
                if (widgetTypeValue == 16) {
                    topMargin = iconInsetLarge;
                    left = getPaddingEnd() + Math.max(0, marginEnd - DensityUtils.dpToPxSystem(14));
                } else if (widgetTypeValue == 18) {
                    left = getPaddingEnd() + Math.max(0, marginEnd - DensityUtils.dpToPxSystem(18));
                } else if (widgetTypeValue == 17) {
                    left = getPaddingEnd() + Math.max(0, marginEnd - DensityUtils.dpToPxSystem(18));
                } else if (widgetTypeValue == 19) {
                    topMargin = endViewMargin;
                }
                final int right = left + customWidget.getMeasuredWidth();
                layoutChildView(customWidget, left, right, getMeasuredHeight(), topMargin);
            } else {
                int right = getWidth() - getPaddingEnd() - marginEnd;
                int topMargin = 0;
                if (widgetTypeValue == 16) {
                    topMargin = iconInsetLarge;
                    right = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - DensityUtils.dpToPxSystem(14));
                } else if (widgetTypeValue == 18) {
                    right = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - DensityUtils.dpToPxSystem(18));
                } else if (widgetTypeValue == 17) {
                    right = getWidth() - getPaddingEnd() - Math.max(0, marginEnd - DensityUtils.dpToPxSystem(18));
                } else if (widgetTypeValue == 19) {
                    topMargin = endViewMargin;
                }
                final int left = right - customWidget.getMeasuredWidth();
                layoutChildView(customWidget, left, right, getMeasuredHeight(), topMargin);
            }
        }
    }

    /**
     * Without useFLayoutMeasure the spinner sits one textSize gap past the title's end side,
     * reading the title's laid-out left or right; it must therefore run after layoutTitleView, and
     * onLayout calls it last. With useFLayoutMeasure it goes to the end edge instead.
     */
    private void layoutLoadingView() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.layoutLoadingView();
        } else {
            if (isRtl()) {
                if (!useFLayoutMeasure) {
                    int right = titleView.getLeft() - textSize;
                    int left = right - progressBar.getMeasuredWidth();
                    layoutChildView(progressBar, left, right, getMeasuredHeight(), loadingTopMargin);
                } else {
                    int left = getPaddingEnd() + marginEnd;
                    final int right = left + progressBar.getMeasuredWidth();
                    layoutChildView(progressBar, left, right, getMeasuredHeight(), loadingTopMargin);
                }
            } else {
                if (!useFLayoutMeasure) {
                    int left = titleView.getRight() + textSize;
                    final int right = left + progressBar.getMeasuredWidth();
                    layoutChildView(progressBar, left, right, getMeasuredHeight(), loadingTopMargin);
                } else {
                    int right = getWidth() - getPaddingEnd() - marginEnd;
                    int left = right - progressBar.getMeasuredWidth();
                    layoutChildView(progressBar, left, right, getMeasuredHeight(), loadingTopMargin);
                }
            }
        }
    }

    /**
     * Anchors the summary one textSize gap inward from the arrow if it is showing, else from the
     * end widget, else at padding-end plus marginEnd. The arrow wins when both are showing.
     * Because it reads their laid-out edges, onLayout must place the arrow and widget first.
     */
    private void layoutSummaryView() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.layoutSummaryView();
        } else {
            if (isRtl()) {
                int left = getPaddingEnd();
                if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                    left = arrowView.getRight() + textSize;
                } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    left = customWidget.getRight() + textSize;
                } else {
                    left += marginEnd;
                }
                final int right = left + summaryView.getMeasuredWidth();
                layoutChildView(summaryView, left, right, getMeasuredHeight(), endViewMargin);
            } else {
                int right = getWidth() - getPaddingEnd();
                if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                    right = arrowView.getLeft() - textSize;
                } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    right = customWidget.getLeft() - textSize;
                } else {
                    right -= marginEnd;
                }
                final int left = right - summaryView.getMeasuredWidth();
                layoutChildView(summaryView, left, right, getMeasuredHeight(), endViewMargin);
            }
        }
    }

    /**
     * Places the title at the start edge and stops it short of whatever sits at the end, using the
     * summary's already laid-out edge first and the widget's only when no summary shows. Example
     * left-to-right: start 48 and measured width 700 in a 1080 row with a 48 end inset give right
     * min(748, 1032) = 748; a summary whose left is 600, with arrowWidth 24, cuts it to 576.
     */
    private void layoutTitleView() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.resetArrow();
        } else {
            if (isRtl()) {
                // The right-to-left branch mirrors this by raising left against the summary's or
                // widget's right edge.
                final int tempRight = getWidth() - getPaddingStart() - marginStart;
                final int tempLeft = tempRight - titleView.getMeasuredWidth();

                int left = tempLeft;
                if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                    final int limit = summaryView.getRight() + arrowWidth;
                    if (left < limit) {
                        left = limit;
                    }
                } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    final int limit = customWidget.getRight() + paddingStart;
                    if (left < limit) {
                        left = limit;
                    }
                }
                final int right = tempRight;
                layoutChildView(titleView, left, right, getMeasuredHeight(), endViewMargin);
            } else {
                final int tempLeft = getPaddingStart() + marginStart;
                final int tempRight = tempLeft + titleView.getMeasuredWidth();

                int right = Math.min(tempRight, getWidth() - getPaddingEnd() - marginEnd);
                int left = tempLeft;
                if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                    final int limit = summaryView.getLeft() - arrowWidth;
                    if (right > limit) {
                        right = limit;
                    }
                } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                    final int limit = customWidget.getLeft() - paddingStart;
                    if (right > limit) {
                        right = limit;
                    }
                }
                layoutChildView(titleView, left, right, getMeasuredHeight(), endViewMargin);
            }
        }
    }

    /**
     * Tints only the type-16 icon, replacing its drawable with the tinted copy; nothing happens
     * when no icon exists. The arrows and the button keep their colours.
     */
    private void setIconTint(ColorStateList iconTintList) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setArrowColor(iconTintList);
        } else {
            if (iconView2 != null) {
                Drawable drawable = iconView2.getDrawable();
                drawable = ViewUtils.tintDrawable(drawable, iconTintList, PorterDuff.Mode.SRC_IN);
                iconView2.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Types 2 and 16, or any type while contentHeading is set, use the base class colouring in
     * updateDynamicColor.
     */
    private boolean hasSpecialWidgetType(int widgetType) {
        return (widgetType == 2)
            || (widgetType == 16)
            || contentHeading;
    }

    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * On the legacy path this creates the delegate, passes it to the base class through
     * legacyDelegate, and returns before any own-layout field or attribute is read. Otherwise it
     * loads the dimensions, applies the styled attributes and marks the row as an accessibility
     * heading.
     */
    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!shouldUseNewLayout(context)) {
            layoutDelegate = new ArrowListItemView(context, attrs, defStyleAttr, defStyleRes, this);
            legacyDelegate = layoutDelegate;
            return;
        }
        dynamicArrowColor = VRomVersionUtils.isAdaptRequired(themeContext);
        itemMinHeight = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, VListBase.isLargeScreen ? ListItemResIds.resIdItem22 : ListItemResIds.resIdItem24);
        iconWidth = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem18);
        loadingSize = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem19);
        summaryMaxWidth = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem20);
        titlePaddingExtra = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem23);
        bottomPaddingExtra = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem21);
        // Base minimum height; onMeasure later raises or replaces it from the measured content.
        setMinimumHeight(itemMinHeight);
        // Attributes are applied in the order title, loading, summary, widget and then content
        // heading.
        TypedArray a = context.obtainStyledAttributes(attrs, ListItemStyleable.styleableAttrsB, defStyleAttr, 0);
        if (a.hasValue(ListItemStyleable.indexAttrB5)) {
            setTitle(a.getString(ListItemStyleable.indexAttrB5));
        }
        if (a.hasValue(ListItemStyleable.indexAttrB2)) {
            setLoadingVisible(a.getBoolean(ListItemStyleable.indexAttrB2, false));
        }
        if (a.hasValue(ListItemStyleable.indexAttrB3)) {
            setSummary(a.getString(ListItemStyleable.indexAttrB3));
        }
        // Types 16 to 19 are attached at once. Type 4 only resizes, and only when a resource is
        // given. Every other type goes through setWidgetType, whose own createWidget call also
        // returns null and so reaches the base handling.
        if (a.hasValue(ListItemStyleable.indexAttrB0)) {
            final int widgetType = a.getInt(ListItemStyleable.indexAttrB0, 1);
            View widgetView = createWidget(widgetType, a);
            if (widgetView != null) {
                attachChild(4, widgetView);
            } else if (widgetType == 4) {
                if (a.hasValue(ListItemStyleable.indexAttrB6)) {
                    final int resId = a.getResourceId(ListItemStyleable.indexAttrB6, 0);
                    updateSizes(widgetType, resId);
                }
            } else {
                setWidgetType(widgetType);
            }
        }
        if (a.hasValue(ListItemStyleable.indexAttrB1)) {
            contentHeading = a.getBoolean(ListItemStyleable.indexAttrB1, false);
        }
        // Starting tint for the icon, restored by setViewDefaultColor until
        // setArrowBlueWidgetColor replaces it.
        defaultArrowTint = ColorStateList.valueOf(VThemeIconUtils.getDefaultThemeColor(themeContext));
        // setAccessibilityHeading exists only from API 28, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            setAccessibilityHeading(true);
        }
        // Recycled last because the widget branch above still reads the typed array.
        a.recycle();
    }

    @Override
    public void attachChild(int index, View view) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.attachChild(index, view);
        } else {
            super.attachChild(index, view);
        }
    }

    @Override
    protected void ensureSummaryView() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.onArrowClick();
        } else {
            if (summaryView == null) {
                summaryView = new ClickableSpanTextView(themeContext);
                summaryView.setId(ListItemViewIds.viewId06);
                summaryView.setVisibility(View.GONE);
                if (!isEnabled()) {
                    setEnabledWithAlpha(summaryView, false);
                }
                summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    VRomVersionUtils.isAdaptRequired(themeContext) ? 13 : 12);
                // The colour resource depends on isAdaptRequired and hasCustomDivider, and is
                // stored in summaryColorRes.
                this.summaryColorRes = ResourceUtils.getResourceIdOrDefault(themeContext, VRomVersionUtils.isAdaptRequired(themeContext) ? ListItemDimenRes.cornerRadius : ListItemDimenRes.dividerMarginEnd, hasCustomDivider, "preference_summary_text_color", "color", "vivo");
                summaryView.setTextColor(ResourcesUtils.getColorSafe(themeContext, summaryColorRes));
                TextWeightUtils.setTextWeight55(summaryView);
                summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                summaryView.setMaxWidth(summaryMaxWidth);
                ViewGroup.LayoutParams params = generateDefaultLayoutParams();
                addView(summaryView, params);

                // As with the title, scaled fonts allow two lines that end in an ellipsis.
                if (isFontScaled(themeContext)) {
                    summaryView.setMaxLines(2);
                    summaryView.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.onTextChanged();
        } else {
            endViewMargin = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem26);
            contentTopMargin = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem16);
            loadingTopMargin = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem17);
            iconInsetLarge = ResourcesUtils.getDimensionPixelSizeSafe(themeContext, ListItemResIds.resIdItem15);

            createTitleView();
            createArrowView();
        }
    }

    @Override
    protected void updateDynamicColor() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.onPressed();
        } else {
            if (hasSpecialWidgetType(getWidgetType())) {
                super.updateDynamicColor();
            } else {
                VThemeIconUtils.applySystemColor(themeContext, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        titleView.setTextColor(VThemeIconUtils.getThemeColor(
                            themeContext,
                            VThemeIconUtils.THEME_COLOR_KEY,
                            VThemeIconUtils.THEME_COLOR_DAY
                        ));
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        titleView.setTextColor(VThemeIconUtils.getThemeColor(
                            themeContext,
                            VThemeIconUtils.THEME_COLOR_KEY,
                            VThemeIconUtils.THEME_COLOR_NIGHT
                        ));
                    }

                    // Day mode takes entry 2 of the system colour array and night mode takes entry
                    // 1; both become an icon tint through createColorStateList.
                    @Override
                    public void setSystemColorByDayModeRom14(int[] colors) {
                        // 箭头颜色
                        setIconTint(createColorStateList(colors[2]));
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] colors) {
                        // 箭头颜色
                        setIconTint(createColorStateList(colors[1]));
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float auxiliaryColor) {
                        // 箭头颜色
                        setIconTint(createColorStateList(VThemeIconUtils.getRom13SystemColor()));
                    }

                    // Restores defaultArrowTint on the icon. Only overseas builds also put the
                    // title back to its stored titleColorRes colour.
                    @Override
                    public void setViewDefaultColor() {
                        setIconTint(defaultArrowTint);

                        // 海外版本标题颜色默认跟随
                        if (ReflectionUtils.isOverseas()) {
                            titleView.setTextColor(themeContext.getResources().getColor(titleColorRes));
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void updateTitleTextStyle() {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.updateTitleTextStyle();
        }
    }

    /**
     * Like the getters below, it returns the delegate's view on the legacy path and the base
     * class's view otherwise.
     */
    @Override
    public ImageView getArrowView() {
        if (!shouldUseNewLayout(themeContext)) {
            return layoutDelegate.getArrowView();
        } else {
            return super.getArrowView();
        }
    }

    @Override
    public View getCustomWidget() {
        if (!shouldUseNewLayout(themeContext)) {
            return layoutDelegate.getCustomWidget();
        } else {
            return super.getCustomWidget();
        }
    }

    @Override
    public TextView getSubtitleView() {
        if (!shouldUseNewLayout(themeContext)) {
            return layoutDelegate.getSubtitleView();
        } else {
            return super.getSubtitleView();
        }
    }

    @Override
    public TextView getSummaryView() {
        if (!shouldUseNewLayout(themeContext)) {
            return layoutDelegate.getSummaryView();
        } else {
            return super.getSummaryView();
        }
    }

    @Override
    public TextView getTitleView() {
        if (!shouldUseNewLayout(themeContext)) {
            return layoutDelegate.getTitleView();
        } else {
            return super.getTitleView();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.onConfigChanged(newConfig);
        } else {
            if (configChanged) {
                configChanged = false;
                if (isConfigLocked) {
                    return;
                }
                if (iconView2 != null && iconView2.getVisibility() == View.VISIBLE) {
                    // The plain resource replaces whatever drawable setIconTint or PritaDexHelper
                    // had set, until updateDynamicColor tints it again.
                    iconView2.setImageResource(iconResId);
                }
                if (downArrowView != null && downArrowView.getVisibility() == View.VISIBLE) {
                    Drawable arrowDrawable = ResourcesUtils.getDrawable(themeContext, downArrowIconResId);
                    // Both arrows reload their resource and are retinted with the stored
                    // arrowColorRes unless hasCustomDivider is set; either way the new drawable
                    // replaces the old one.
                    if (!hasCustomDivider) {
                        arrowDrawable = ViewUtils.tintDrawable(arrowDrawable,
                            ColorStateList.valueOf(ResourcesUtils.getColorSafe(themeContext, arrowColorRes)),
                            PorterDuff.Mode.SRC_IN);
                        downArrowView.setImageDrawable(arrowDrawable);
                    } else {
                        downArrowView.setImageDrawable(arrowDrawable);
                    }
                }
                if (trailingArrowView != null && trailingArrowView.getVisibility() == View.VISIBLE) {
                    Drawable arrowDrawable = ResourcesUtils.getDrawable(themeContext, arrowIconResId);
                    if (!hasCustomDivider) {
                        arrowDrawable = ViewUtils.tintDrawable(arrowDrawable,
                            ColorStateList.valueOf(ResourcesUtils.getColorSafe(themeContext, arrowColorRes)),
                            PorterDuff.Mode.SRC_IN);
                        trailingArrowView.setImageDrawable(arrowDrawable);
                    } else {
                        trailingArrowView.setImageDrawable(arrowDrawable);
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.onLayoutArrow(changed, l, t, r, b);
        } else {
            if (arrowView != null && arrowView.getVisibility() != View.GONE) {
                layoutArrowView();
            }
            if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                layoutEndWidget();
            }
            if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                layoutSummaryView();
            }
            if (titleView != null && titleView.getVisibility() != View.GONE) {
                layoutTitleView();
            }
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                layoutLoadingView();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth below already holds the row's width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setArrowSize(widthMeasureSpec, heightMeasureSpec);
            // The height comes from the suggested minimum height, so on the own-layout path the
            // setMinimumHeight calls before the matching call decide the row height.
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
                measureChildView(summaryView, widthMeasureSpec, heightMeasureSpec);
            }
            if (arrowView != null && arrowView.getVisibility() == View.VISIBLE) {
                measureChildView(arrowView, widthMeasureSpec, heightMeasureSpec);
            }
            if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                // The end widget may take at most half of the row less arrowWidth and both
                // margins: for a 1080 row with 48px for each of the three, that is (1080-144)/2 =
                // 468.
                int customWidgetMaxWidth = (int) ((((getMeasuredWidth() - arrowWidth - marginStart - marginEnd)) * 0.5f));
                int childWidthSpec = MeasureSpec.makeMeasureSpec(customWidgetMaxWidth, MeasureSpec.AT_MOST);
                measureChildView(customWidget, childWidthSpec, heightMeasureSpec);
            }
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                measureChildView(progressBar, widthMeasureSpec, heightMeasureSpec);
            }
            if (titleView != null && titleView.getVisibility() != View.GONE) {
                measureChildView(titleView, widthMeasureSpec, heightMeasureSpec);
            }
            // Natural text widths, used to decide how the free width is shared.
            int leftTextWidth = 0;
            if (titleView != null && titleView.getVisibility() != View.GONE) {
                leftTextWidth = (int) measureTextWithDrawables(titleView);
            }
            int summaryWidth = 0;
            if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                summaryWidth = (int) measureTextWithDrawables(summaryView);
            }
            if (DEBUG) {
                OriginLog.debugWithTag("vlistitem_6.0.1.1", " leftTextWidth:" + leftTextWidth + " summaryWidth:" + summaryWidth + " text:" + titleView.getText());
            }

            int progressWidth = 0;
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressWidth = useFLayoutMeasure ? progressBar.getMeasuredWidth() : (progressBar.getMeasuredWidth() + textSize);
            }
            // usedWidth adds the margins, the spinner (plus a textSize gap unless
            // useFLayoutMeasure), the widget width, a textSize gap for a visible summary unless
            // widgetType is 1, and one arrowWidth when a spinner, widget or summary shows.
            // Example: margins 48 each, a summary with type 2, textSize 24, arrowWidth 24 and no
            // widget width give 144, so a 1080 row leaves 936.
            int usedWidth = marginStart + marginEnd + progressWidth + getWidgetWidth();
            if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
                usedWidth += (widgetType == 1) ? 0 : textSize;
            }
            if (progressBar != null && progressBar.getVisibility() != View.GONE) {
                usedWidth += arrowWidth;
            } else if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                usedWidth += arrowWidth;
            } else if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                usedWidth += arrowWidth;
            }
            final int listContentWidth = getMeasuredWidth();
            final int availableWidth = listContentWidth - usedWidth;
            if (DEBUG) {
                OriginLog.debugWithTag("vlistitem_6.0.1.1", "usedWidth:" + usedWidth + " listContentWidth:" + listContentWidth + " availableWidth:" + availableWidth + " text:" + titleView.getText());
            }
            //如果取最大长度
            final int maxLength = Math.round(availableWidth * 0.35f);
            //第一：如果当前左侧宽度 + 右侧宽度大于主体内容宽度，并且有左侧内容或者右侧内容大于主体内容宽度
            if (leftTextWidth + summaryWidth > availableWidth
                    && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
                // Both texts alone fill the free width, so each gets half: with 600 free, a 700
                // title and a 650 summary each get 300.
                if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                    //如果左右均大于主体内容宽度,那么均分主体内容宽度
                    //主体内容宽度均分
                    final int divideEqually = Math.round(availableWidth * 0.5f);
                    titleView.setMaxWidth(divideEqually);
                    measureTextWidth(titleView, divideEqually);
                    //摘要内容宽度均分
                    if (summaryView != null) {
                        summaryView.setMaxWidth(divideEqually);
                        measureTextWidth(summaryView, divideEqually);
                    }
                    if (DEBUG) {
                        OriginLog.debugWithTag("vlistitem_6.0.1.1", "divide equally:" + divideEqually + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                    }
                } else if (leftTextWidth >= availableWidth) {//2、如果左侧内容大于主体内容宽度 以下情况综合考虑
                    // The title alone overflows: it is tried against the width left after the full
                    // summary, and line and mod count how many such lines the title fills.
                    final int right_max_width = availableWidth - summaryWidth;
                    final int line = leftTextWidth / right_max_width;
                    final int mod = leftTextWidth % right_max_width;
                    boolean isOverflow = !(line <= 2 && (line != 2 || mod == 0));
                    //如果左侧内容需要换行到三行或三行以上，右侧内容最多取35%的最大限制长度
                    //左侧宽度=主体内容宽度-右侧内容取值宽度
                    final int newRightMaxWidth, newLeftMaxWidth;
                    if (!isOverflow) {
                        newLeftMaxWidth = right_max_width;
                        newRightMaxWidth = summaryWidth;
                        if (summaryView != null) {
                            summaryView.setMaxWidth(newRightMaxWidth);
                            measureTextWidth(summaryView, newRightMaxWidth);
                        }
                    } else {
                        if (summaryWidth > maxLength) {
                            newRightMaxWidth = maxLength;
                            newLeftMaxWidth = availableWidth - newRightMaxWidth;
                            if (summaryView != null) {
                                summaryView.setMaxWidth(newRightMaxWidth);
                                measureTextWidth(summaryView, newRightMaxWidth);
                            }
                        } else {
                            newRightMaxWidth = summaryWidth;
                            newLeftMaxWidth = availableWidth - newRightMaxWidth;
                            if (summaryView != null) {
                                summaryView.setMaxWidth(newRightMaxWidth);
                                measureTextWidth(summaryView, newRightMaxWidth);
                            }
                        }
                    }
                    titleView.setMaxWidth(newLeftMaxWidth);
                    measureTextWidth(titleView, newLeftMaxWidth);
                    if (DEBUG) {
                        OriginLog.debugWithTag("vlistitem_6.0.1.1", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + newLeftMaxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                    }
                } else {//3、如果右侧内容大于主体内容宽度 以下情况综合考虑
                    //如果右侧内容需要换行到三行或三行以上，左侧内容最多取35%的最大限制长度
                    //右侧宽度=主体内容宽度-左侧内容取值宽度
                    final int left_max_width = availableWidth - leftTextWidth;
                    final int line = summaryWidth / left_max_width;
                    final int mod = summaryWidth % left_max_width;
                    final int newLeftMaxWidth, newRightMaxWidth;
                    boolean isOverflow = !(line <= 2 && (line != 2 || mod == 0));
                    if (!isOverflow) {
                        newLeftMaxWidth = leftTextWidth;
                        newRightMaxWidth = left_max_width;
                        titleView.setMaxWidth(newLeftMaxWidth);
                        measureTextWidth(titleView, newLeftMaxWidth);
                    } else {
                        if (leftTextWidth > maxLength) {
                            newLeftMaxWidth = maxLength;
                            newRightMaxWidth = availableWidth - newLeftMaxWidth;
                            titleView.setMaxWidth(newLeftMaxWidth);
                            measureTextWidth(titleView, newLeftMaxWidth);
                        } else {
                            newLeftMaxWidth = leftTextWidth;
                            newRightMaxWidth = availableWidth - newLeftMaxWidth;
                            titleView.setMaxWidth(newLeftMaxWidth);
                            measureTextWidth(titleView, newLeftMaxWidth);
                        }
                    }
                    if (summaryView != null) {
                        summaryView.setMaxWidth(newRightMaxWidth);
                        measureTextWidth(summaryView, newRightMaxWidth);
                    }
                    if (DEBUG) {
                        OriginLog.debugWithTag("vlistitem_6.0.1.1", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + newRightMaxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                    }
                }
            } else {
                //如果没有内容超出主体内容宽度，判断左右哪一边稍大，稍小一方最多取一半宽度
                //稍大一方取剩下的
                boolean isTitleLayoutLonger = leftTextWidth >= summaryWidth;
                // Neither text alone fills the free width: the shorter one is capped at half and
                // the longer one gets the rest. With 600 free, a 400 title and a 350 summary give
                // 300 each; a 200 title and a 100 summary give the summary 100 and the title 500.
                final int maxLength2 = Math.round(availableWidth * 0.5f);
                if (isTitleLayoutLonger) {
                    if (summaryWidth > maxLength2) {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(maxLength2);
                            measureTextWidth(summaryView, maxLength2);
                        }
                        final int maxWidth = availableWidth - maxLength2;
                        titleView.setMaxWidth(maxWidth);
                        measureTextWidth(titleView, maxWidth);
                        if (DEBUG) {
                            OriginLog.debugWithTag("vlistitem_6.0.1.1", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength2 + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                        }
                    } else {
                        if (summaryView != null) {
                            summaryView.setMaxWidth(summaryWidth);
                            measureTextWidth(summaryView, summaryWidth);
                        }
                        final int maxWidth = availableWidth - summaryWidth;
                        titleView.setMaxWidth(maxWidth);
                        measureTextWidth(titleView, maxWidth);
                        if (DEBUG) {
                            OriginLog.debugWithTag("vlistitem_6.0.1.1", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength2 + " maxWidth:" + maxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
                        }
                    }
                } else {
                    if (leftTextWidth > maxLength2) {
                        final int leftMaxWidth = maxLength2;
                        titleView.setMaxWidth(leftMaxWidth);
                        measureTextWidth(titleView, leftMaxWidth);
                        final int rightMaxWidth = availableWidth - leftMaxWidth;
                        if (summaryView != null) {
                            summaryView.setMaxWidth(rightMaxWidth);
                            measureTextWidth(summaryView, rightMaxWidth);
                        }
                        if (DEBUG) {
                            OriginLog.debugWithTag("vlistitem_6.0.1.1", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength2 + " maxWidth:" + rightMaxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText() + " titleWidth:" + titleView.getMeasuredWidth());
                        }
                    } else {
                        final int leftMaxWidth = leftTextWidth;
                        titleView.setMaxWidth(leftMaxWidth);
                        measureTextWidth(titleView, leftMaxWidth);
                        final int rightMaxWidth = availableWidth - leftMaxWidth;
                        if (summaryView != null) {
                            summaryView.setMaxWidth(rightMaxWidth);
                            measureTextWidth(summaryView, rightMaxWidth);
                        }
                        if (DEBUG) {
                            OriginLog.debugWithTag("vlistitem_6.0.1.1", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength2 + " maxWidth:" + rightMaxWidth + " summaryHeight:" + (summaryView != null ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText() + " titleWidth:" + titleView.getMeasuredWidth());
                        }
                    }
                }
            }
            // The base minimum grows by the extra top and bottom space: itemMinHeight 120 with 10
            // and 20 becomes 150.
            if (arrowMargin != 0 || iconPadding != 0) {
                //默认最低布局高度 + 上下padding高度。
                setMinimumHeight(itemMinHeight + arrowMargin + iconPadding);
                if (DEBUG) {
                    OriginLog.infoWithTag("vlistitem_6.0.1.1", "increasePaddingTop: " + DensityUtils.pxToSpSystem(arrowMargin) + "mItemIncreasePaddingBottom: " + DensityUtils.pxToSpSystem(iconPadding) + " getMinimumHeight:" + DensityUtils.pxToSpSystem(getMinimumHeight()));
                }
            }
            // A visible title replaces the minimum outright, even with a smaller value; the
            // summary and widget below only raise it. Example: a title of 60 with 10, 20, 30 and
            // 30 of extra space gives 150, and a 100 summary then raises it to 190.
            if (titleView.getVisibility() != View.GONE) {
                int titleHeight = titleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + arrowMargin + iconPadding + titlePaddingExtra + bottomPaddingExtra;
                OriginLog.debugWithTag("vlistitem_6.0.1.1", "titleHeight=" + titleHeight + ",mTitleView.getMeasuredHeight()=" + titleView.getMeasuredHeight());
                setMinimumHeight(titleHeight);
            }
            if (summaryView != null && summaryView.getVisibility() != View.GONE) {
                int minHeight = summaryView.getMeasuredHeight() + arrowMargin + iconPadding + titlePaddingExtra + bottomPaddingExtra;
                setMinimumHeight(Math.max(minHeight, getMinimumHeight()));
            }
            if (customWidget != null && customWidget.getVisibility() != View.GONE) {
                int minHeight = customWidget.getMeasuredHeight() + arrowMargin + iconPadding + titlePaddingExtra + bottomPaddingExtra;
                setMinimumHeight(Math.max(minHeight, getMinimumHeight()));
            }
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                    getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.attachArrow(changedView, visibility);
        } else {
            if (visibility == View.VISIBLE) {
                updateDynamicColor();
            }
        }
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setArrowBlueWidgetColor(colorStateList);
        } else {
            if (iconView2 != null) {
                defaultArrowTint = colorStateList != null ? colorStateList : ColorStateList.valueOf(VThemeIconUtils.getDefaultThemeColor(themeContext));
                updateDynamicColor();
            }
        }
    }

    @Override
    public void setCardStyle(int numAllList) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setCardStyle(numAllList);
        } else {
            if (numAllList == 500) {
                if (VListBase.isTablet(themeContext)) {
                    setMarginStartAndEnd(0);
                } else {
                    setMarginStartAndEnd(contentMarginDefault);
                }
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.onEnabledChanged(enabled);
        } else {
            final int type = getWidgetType();
            if (customWidget != null) {
                if ((type == 2)
                        || (type == 16)
                        || (type == 17)
                        || (type == 18)
                ) {
                    setViewAlpha(customWidget, enabled);
                }
            }
        }
    }

    /**
     * Unlike most methods here it does not check shouldUseNewLayout. Setting the flag recolours an
     * existing title only when there is no custom divider, and setting it back to false leaves the
     * current colour in place.
     */
    public void setIsContentHeading(boolean isContentHeading) {
        this.contentHeading = isContentHeading;
        if (titleView != null) {
            if (!hasCustomDivider) {
                titleView.setTextColor(ResourcesUtils.getColorSafe(themeContext, ListItemDimenRes.buttonHeight));
                if (!isEnabled()) {
                    setViewAlpha(customWidget, false);
                }
            }
        }
    }

    @Override
    public void setLoadingVisible(boolean show) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setLoadingVisible(show);
        } else {
            if (show) {
                createLoadingView();
            }
            if (progressBar != null) {
                progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setSubTitleColorResId(int colorId) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.applySubTitleColorResId(colorId);
        } else {
            super.setSubTitleColorResId(colorId);
        }
    }

    @Override
    public void setSummary(CharSequence summary) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setSummary(summary);
        } else {
            super.setSummary(summary);
        }
    }

    @Override
    public void setSummaryColorResId(int colorId) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.applySummaryColorResId(colorId);
        } else {
            super.setSummaryColorResId(colorId);
        }
    }

    @Override
    public void setTextWidgetColor(ColorStateList textColor) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setTextWidgetColor(textColor);
        } else {
            if (customWidget != null) {
                ListItemViewFactory.setButtonTextColor(customWidget, textColor);
            }
        }
    }

    @Override
    public void setTextWidgetStr(String text) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setTextWidgetStr(text);
        } else {
            if (customWidget != null) {
                ListItemViewFactory.setButtonText(customWidget, text);
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setTitle(title);
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void setTitleColorResId(int colorId) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.applyTitleColorResId(colorId);
        } else {
            super.setTitleColorResId(colorId);
        }
    }

    @Override
    public void setWidgetType(int widgetType) {
        if (!shouldUseNewLayout(themeContext)) {
            layoutDelegate.setWidgetType(widgetType);
        } else {
            // Uses super.attachChild directly at index 4, skipping this class's override.
            View widgetView = createWidget(widgetType, null);
            if (widgetView != null) {
                super.attachChild(4, widgetView);
            } else {
                super.setWidgetType(widgetType);
            }

            // Same recolouring as setIsContentHeading: types 2 and 16, or a content heading, give
            // the title the heading colour when there is no custom divider, and keep the end
            // widget dimmed while the row is disabled.
            if ((widgetType == 2) || (widgetType == 16) || contentHeading) {
                if (titleView != null) {
                    if (!hasCustomDivider) {
                        titleView.setTextColor(ResourcesUtils.getColorSafe(themeContext, ListItemDimenRes.buttonHeight));
                        if (!isEnabled()) {
                            setViewAlpha(customWidget, false);
                        }
                    }
                }
            }
        }
    }

}
