/*
 * Builds one list row by hand: a title with an optional subtitle, badge and icon on the start
 * side, and a summary plus an arrow, custom widget or switch on the end side. Almost every method
 * first asks shouldUseNewLayout; when it answers no, the call goes to the CheckListItemView in
 * secondaryDelegate and the rest of the method is skipped. onMeasure measures the visible
 * children, then computes the text widths and the width left for text, then sets each text view's
 * maximum width, and finally sets the vertical padding and minimum height. onLayout places the
 * end-side views first, because the summary, subtitle and badge positions are computed from their
 * bounds. Touch feedback comes from one lazily created ListSelectorDrawable that the selector,
 * color and configuration paths share.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.TextWeightUtils;
import com.torviria.core.utils.TextAutoSize;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.vclickdrawable.ListSelectorDrawable;

import pritadex.helper.PritaDexHelper;

import java.util.Locale;

/**
 * The child views and metrics used below (titleView, arrowView, loadingView, customWidget,
 * marginStart, marginEnd, arrowWidth, textSize, themeContext, isLargeScreen, cardStyle and others)
 * are inherited from VListBase. This class creates, sizes and places them.
 */
public class VListContent extends VListBase {

	/**
	 * Null until updatePosition or showSelector first runs. onConfigurationChanged and
	 * onVisibilityChanged skip their drawable work while it is null, and later calls reuse the
	 * same instance instead of replacing it.
	 */
	private ListSelectorDrawable clickDrawable;
	/**
	 * Snapshot of the corner radius taken in initViews. updateCornerRadius re-rounds the card
	 * background only while cornerRadius still equals this value.
	 */
	private float defaultRadius;
	/**
	 * When true, onMeasure uses fixItemHeight whenever the current measured height differs from
	 * it. updateItemHeight then also stops choosing largePadding as the minimum for rows without
	 * an icon.
	 */
	private boolean disableHeightAdjust = false;
	private int fixItemHeight = 0;
	/**
	 * When true, updateItemHeight still computes the padding but keeps the view's current top and
	 * bottom padding.
	 */
	private boolean skipVerticalPadding = false;
	/**
	 * When true, updateItemHeight computes the minimum height but does not pass it to
	 * setMinimumHeight, so the earlier minimum stays in force.
	 */
	private boolean heightLocked = false;
	/**
	 * Color resource ids saved by updatePosition, so onConfigurationChanged can resolve them again
	 * against the new theme.
	 */
	private int startColorResId = 0, endColorResId = 0;
	/**
	 * Bottom padding given to the title only while the title and subtitle are both visible (see
	 * updateTitleTextStyle).
	 */
	private int titleBottomPadding = 0;
	/**
	 * Starts true, so a row is selectable unless the XML attribute or setSelectable turns it off.
	 * resetState, showSelector, updateSize and onVisibilityChanged all read it.
	 */
	private boolean selectable = true;
	/**
	 * Read only on the new-layout path of the constructor. updateItemHeight uses multiLinePadding
	 * and singleLinePadding as vertical padding, and minItemHeight, largePadding and
	 * defaultPadding as starting minimum heights.
	 */
	private int multiLinePadding, singleLinePadding, largePadding, defaultPadding, minItemHeight;
	/**
	 * Language of the last locale seen. onConfigurationChanged reapplies text auto-size only when
	 * the language changes from this value.
	 */
	private String language;
	/**
	 * Used as both the width and the height of the badge's layout params in ensureBadgeView.
	 */
	private int iconMargin;
	/** The legacy row the calls go to when the new layout is off (see shouldUseNewLayout). */
	private CheckListItemView secondaryDelegate;

	// =============================================================================
	// 构造函数
	// =============================================================================

	public VListContent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs, defStyleAttr, 0);
	}

	/**
	 * The layout choice made here with context must match the one later methods make with
	 * themeContext: secondaryDelegate is created only on the false branch, and every false branch
	 * below dereferences it.
	 */
	public VListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		// themeContext and isLargeScreen are read below but not set in this class, so they have to
		// be ready once the super constructor returns.
		super(context, attrs, defStyleAttr, defStyleRes);
		if (!shouldUseNewLayout(context)) {
			// The delegate receives this row as its last argument, and the same instance is also
			// stored in the inherited legacyDelegate field.
			secondaryDelegate = new CheckListItemView(context, attrs, defStyleAttr, defStyleRes, this);
			legacyDelegate = secondaryDelegate;
		} else {
			multiLinePadding = ResourcesUtils.getDimensionPixelSizeSafe(context, ListItemResIds.multiLinePadding);
			// On large screens, the large-screen variants are chosen for the single-line padding,
			// the large minimum and the item minimum height.
			singleLinePadding = ResourcesUtils.getDimensionPixelSizeSafe(context, isLargeScreen ? ListItemResIds.singleLinePaddingLarge : ListItemResIds.singleLinePadding);
			largePadding = ResourcesUtils.getDimensionPixelSizeSafe(context, isLargeScreen ? ListItemResIds.largePaddingLarge : ListItemResIds.largePadding);
			defaultPadding = ResourcesUtils.getDimensionPixelSizeSafe(context, ListItemResIds.defaultPadding);
			minItemHeight = ResourcesUtils.getDimensionPixelSizeSafe(context, isLargeScreen ? ListItemResIds.minItemHeightLarge : ListItemResIds.minItemHeight);
			titleBottomPadding = ResourcesUtils.getDimensionPixelSizeSafe(context, ListItemResIds.titleBottomPadding);
			iconMargin = ResourcesUtils.getDimensionPixelSizeSafe(context, ListItemResIds.iconMargin);
			// Captured at construction, so a first configuration change that keeps the same
			// language does not reapply auto-size.
			language = Locale.getDefault().getLanguage();
			// No default style resource is passed here. The array is recycled at the end of this
			// branch, after every attribute has been read.
			TypedArray b = context.obtainStyledAttributes(attrs, ListItemStyleable.listContent, defStyleAttr, 0);
			if (b.hasValue(ListItemStyleable.icon)) {
				int resId = b.getResourceId(ListItemStyleable.icon, 0);
				// The icon resource is resolved against themeContext rather than the constructor's
				// context, so themed drawables follow the row's theme.
				setIcon(ResourcesUtils.getDrawable(themeContext, resId));
			}
			if (b.hasValue(ListItemStyleable.iconSize)) {
				// Only a positive value reaches setIconSize. The default -1 and zero leave the
				// icon at its default layout params.
				int iconSize = b.getInt(ListItemStyleable.iconSize, -1);
				if (iconSize > 0) {
					setIconSize(iconSize);
				}
			}
			if (b.hasValue(ListItemStyleable.title)) {
				setTitle(b.getText(ListItemStyleable.title));
			}
			if (b.hasValue(ListItemStyleable.subtitle)) {
				setSubtitle(b.getText(ListItemStyleable.subtitle));
			}
			setBadgeVisible(b.getBoolean(ListItemStyleable.showBadge, false));
			if (b.hasValue(ListItemStyleable.summary)) {
				setSummary(b.getText(ListItemStyleable.summary));
			}
			if (b.hasValue(ListItemStyleable.widgetType)) {
				// The widget type defaults to 1. Type 4 means a custom widget: it is applied
				// through updateSizes only when customWidget also names a resource, so type 4
				// without it sets nothing. Every other value goes to setWidgetType.
				final int index = b.getInt(ListItemStyleable.widgetType, 1);
				if (index == 4) {
					if (b.hasValue(ListItemStyleable.customWidget)) {
						int widgetResId = b.getResourceId(ListItemStyleable.customWidget, 0);
						updateSizes(index, widgetResId);
					}
				} else {
					setWidgetType(index);
				}
			}
			if (b.hasValue(ListItemStyleable.selectable)) {
				// hasValue has already confirmed the attribute, so the false default is never
				// used. When the value is false, resetState is not called here and the background
				// is left as it is.
				this.selectable = b.getBoolean(ListItemStyleable.selectable, false);
				if (selectable) {
					resetState();
				}
			}
			if (b.hasValue(ListItemStyleable.selectorColor)) {
				// The color is passed straight to showSelector, where -1 means no custom color.
				// Opaque white (0xFFFFFFFF) is also -1 as an int, so a white selector color gets
				// the default colors.
				int startColor = b.getColor(ListItemStyleable.selectorColor, -1);
				showSelector(startColor);
			}
			if (b.hasValue(ListItemStyleable.cardStyle)) {
				int cardStyle = b.getInt(ListItemStyleable.cardStyle, 0);
				if (cardStyle != 0) {
					// Any nonzero card style turns off isPaddingEnabled before setCardStyle runs.
					// onConfigurationChanged then skips recoloring the divider paint for card
					// rows.
					isPaddingEnabled = false;
					setCardStyle(cardStyle);
				}
			}
			if (b.hasValue(ListItemStyleable.nativeId)) {
				// setNativeId is called only for true. False is already the default id scheme, and
				// views created later read isReady when they choose their ids.
				isReady = b.getBoolean(ListItemStyleable.nativeId, false);
				if (isReady) {
					setNativeId(isReady);
				}
			}
			b.recycle();
		}
	}

	@Override
	protected void ensureIconView() {
		// Creates the icon view once, hidden until setIcon or setCustomIconView shows it. Later
		// calls do nothing, so every icon setter can call this first.
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.onPressed();
			return;
		}
		if (iconView == null) {
			iconView = new ImageView(this.themeContext);
			iconView.setId(android.R.id.icon);
			iconView.setVisibility(GONE);
			// A view created while the row is disabled starts with the disabled alpha, so it
			// matches siblings that already exist.
			if (!isEnabled()) {
				setEnabledWithAlpha(this.iconView, false);
			}
			ViewGroup.LayoutParams iconParams = generateDefaultLayoutParams();
			// setIconSize later changes these same default layout params in place.
			addView(iconView, iconParams);
		}
	}

	@Override
	protected void ensureBadgeView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.refreshViews();
			return;
		}
		if (badgeView == null) {
			badgeView = new ImageView(this.themeContext);
			badgeView.setId(ListItemViewIds.badgeViewId);
			badgeView.setVisibility(GONE);
			if (!isEnabled()) {
				setEnabledWithAlpha(this.badgeView, false);
			}
			try {
				// The cast and the recolor are in a try block. If the lookup or the cast to
				// GradientDrawable throws, the error is logged and the drawable is set without the
				// new color.
				GradientDrawable bgDrawable = (GradientDrawable) ResourcesUtils.getDrawable(themeContext, ListItemDrawableIds.badgeBackground);
				bgDrawable.setColor(ResourcesUtils.getColorSafe(themeContext, ListItemDimenRes.titleTextSize));
				badgeView.setImageDrawable(bgDrawable);
			} catch (Exception e) {
				OriginLog.errorWithException("vlistitem_6.0.1.1", "addBadgeView error:", e);
				badgeView.setImageDrawable(ResourcesUtils.getDrawable(themeContext, ListItemDrawableIds.badgeBackground));
			}
			// layoutBadgeView reads these explicit width and height from the layout params instead
			// of the measured size, so they must be set here.
			ViewGroup.LayoutParams badgeParams = new ViewGroup.LayoutParams(iconMargin, iconMargin);
			addView(this.badgeView, badgeParams);
		}
	}

	@Override
	protected void ensureSummaryView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.onTextUpdated();
			return;
		}
		if (summaryView == null) {
			summaryView = new ClickableSpanTextView(this.themeContext);
			// The id follows isReady at creation time. setNativeId swaps it if the flag changes
			// later.
			summaryView.setId(isReady ? android.R.id.summary : ListItemViewIds.summaryViewId);
			summaryView.setVisibility(GONE);
			if (!isEnabled()) {
				setEnabledWithAlpha(summaryView, false);
			}
			if (ReflectionUtils.isOverseas()) {
				// Overseas builds use a fixed 14sp. Elsewhere the size is 12sp on large screens
				// and 13sp otherwise.
				summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
			} else {
				summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLargeScreen ? 12F : 13F);
			}
			// The nested choice checks the large screen first and the adaptation check second.
			// getResourceIdOrDefault then may swap the result for the named fallback resource.
			final int summaryDimenResId = isLargeScreen ? ListItemDimenRes.dividerMarginStart : VRomVersionUtils.isAdaptRequired(themeContext) ? ListItemDimenRes.cornerRadius : ListItemDimenRes.dividerMarginEnd;
			this.summaryColorRes = ResourceUtils.getResourceIdOrDefault(this.themeContext, summaryDimenResId, hasCustomDivider, "preference_summary_text_color", "color", "vivo");
			summaryView.setTextColor(ResourcesUtils.getColorSafe(this.themeContext, this.summaryColorRes));
			// onConfigurationChanged reapplies auto-size with the same 4.5f argument when the
			// language changes.
			TextAutoSize.applyAutoSize(themeContext, summaryView, 4.5f);
			if (ReflectionUtils.isOverseas()) {
				TextWeightUtils.setTextWeight(summaryView, 400);
			} else {
				TextWeightUtils.setTextWeight55(summaryView);
			}
			// End gravity keeps the summary text against the widget side of its slot, and locale
			// text direction mirrors it in RTL.
			summaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
			summaryView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
			ViewGroup.LayoutParams summaryParams = generateDefaultLayoutParams();
			addView(this.summaryView, summaryParams);
		}
	}

	@Override
	protected void ensureSubtitleView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.onRecycle();
			return;
		}
		if (subtitleView == null) {
			subtitleView = new ClickableSpanTextView(this.themeContext);
			subtitleView.setId(ListItemViewIds.subtitleViewId);
			subtitleView.setVisibility(GONE);
			if (!isEnabled()) {
				setEnabledWithAlpha(subtitleView, false);
			}
			if (ReflectionUtils.isOverseas()) {
				subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
			} else {
				// The subtitle is 11sp outside overseas builds and 14sp in them. Its weight and
				// auto-size follow the summary's settings.
				subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11F);
			}
			this.subTitleColorRes = ResourceUtils.getResourceIdOrDefault(this.themeContext, ListItemDimenRes.dividerHeight, hasCustomDivider, "vigour_preference_summary_ex_text_color", "color", "vivo");
			subtitleView.setTextColor(ResourcesUtils.getColorSafe(this.themeContext, this.subTitleColorRes));
			TextAutoSize.applyAutoSize(themeContext, subtitleView, 4.5f);
			if (ReflectionUtils.isOverseas()) {
				TextWeightUtils.setTextWeight(subtitleView, 400);
			} else {
				TextWeightUtils.setTextWeight55(subtitleView);
			}
			subtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			subtitleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
			ViewGroup.LayoutParams subtitleParams = generateDefaultLayoutParams();
			addView(this.subtitleView, subtitleParams);
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		// super runs first. configChanged is not set in this class, so the color refresh below
		// depends on whatever the base sets during that call.
		super.onConfigurationChanged(newConfig);
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.onConfigChanged(newConfig);
			return;
		}
		if (configChanged) {
			// The flag is cleared before the refresh, so a second call with the flag still cleared
			// repaints nothing. isConfigLocked skips the recoloring but still lets the flag clear.
			configChanged = false;
			if (!isConfigLocked) {
				if (clickDrawable != null) {
					int startColor = ResourcesUtils.getColorSafe(this.themeContext, startColorResId);
					int endColor = ResourcesUtils.getColorSafe(this.themeContext, endColorResId);
					// Priority: the saved resource colors win if either resolves to nonzero.
					// Otherwise tablet card rows get the factory's click colors. hasCustomDivider
					// blocks both branches, but applySystemColor and setBackground still run.
					if (!hasCustomDivider && (startColor != 0 || endColor != 0)) {
						clickDrawable.setPressColor(ColorStateList.valueOf(startColor));
						clickDrawable.setBackgroundColor(ColorStateList.valueOf(endColor));
					} else if (!hasCustomDivider && isTablet(themeContext) && this.cardStyle != 0) {
						clickDrawable.setPressColor(ColorStateList.valueOf(ResourcesUtils.getColorSafe(this.themeContext, ListItemViewFactory.getClickDrawableRes())));
						clickDrawable.setBackgroundColor(ColorStateList.valueOf(ResourcesUtils.getColorSafe(this.themeContext, ListItemViewFactory.getClickDrawableAltRes())));
					}
					clickDrawable.applySystemColor(this.themeContext);
					setBackground(clickDrawable);
				}
				if (isPaddingEnabled) {
					// The divider paint is recolored only for rows that keep padding, which
					// excludes rows given a nonzero card style in the constructor.
					dividerPaint.setColor(ResourcesUtils.getColorSafe(this.themeContext, dividerLineColor));
				}
			}
		}
		// The language check runs even when configChanged was not set, so a locale change alone
		// still reapplies auto-size to each text view that exists.
		String locale = newConfig.locale.getLanguage();
		if (StringCheckUtils.isNotBlank(locale) && !locale.equals(language)) {
			language = locale;
			if (titleView != null) {
				TextAutoSize.applyAutoSize(themeContext, titleView, 4.5f);
			}
			if (subtitleView != null) {
				TextAutoSize.applyAutoSize(themeContext, subtitleView, 4.5f);
			}
			if (summaryView != null) {
				TextAutoSize.applyAutoSize(themeContext, summaryView, 4.5f);
			}
		}
	}

	@Override
	protected void initViews() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.onIconChanged();
			return;
		}
		// The pixel size is stored in defaultRadius, cornerRadius and backgroundRadius. Having all
		// three equal at the start lets updateCornerRadius detect later custom radii.
		final float cornerRadius = ResourcesUtils.getDimensionPixelSizeSafe(this.themeContext, ListItemResIds.cornerRadius);
		defaultRadius = this.cornerRadius = backgroundRadius = cornerRadius;
		// The title and arrow are created eagerly, while the icon, badge, subtitle and summary are
		// created on first use. Many methods below dereference titleView without a null check and
		// depend on this call.
		addTitleView();
		addArrowView();
	}

	private void addTitleView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updateContent();
			return;
		}
		if (this.titleView == null) {
			this.titleView = new ClickableSpanTextView(this.themeContext);
			// The framework title id is used when isReady is set or isNativeIdEnabled reports
			// true. Otherwise the row's own id is used.
			if (isReady || isNativeIdEnabled(this.themeContext)) {
				this.titleView.setId(android.R.id.title);
			} else {
				this.titleView.setId(ListItemViewIds.titleViewId);
			}
			this.titleView.setVisibility(GONE);
			if (!isEnabled()) {
				setEnabledWithAlpha(this.titleView, false);
			}

			if (ReflectionUtils.isOverseas()) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17F);
			} else {
				// Overseas builds use 17sp. Elsewhere the size is 15sp on large screens and 16sp
				// otherwise, one step above the summary and subtitle.
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLargeScreen ? 15F : 16F);
			}
			final int textSizeResId = (!isLargeScreen && !useFLayoutMeasure) ? ListItemDimenRes.subtitleTextSize : ListItemDimenRes.iconMargin;
			this.titleColorRes = ResourceUtils.getResourceIdOrDefault(this.themeContext, textSizeResId, hasCustomDivider, "vigour_text_color_primary_light", "color", "vivo");
			this.titleView.setTextColor(ResourcesUtils.getColorSafe(this.themeContext, titleColorRes));
			TextAutoSize.applyAutoSize(themeContext, this.titleView, 4.5f);
			if (ReflectionUtils.isOverseas()) {
				TextWeightUtils.setTextWeight(titleView, 400);
			} else {
				// The title gets weight 60, while the subtitle and summary get 55 outside overseas
				// builds. All three use 400 in overseas builds.
				TextWeightUtils.setTextWeight60(titleView);
			}
			this.titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			this.titleView.setTextDirection(View.TEXT_DIRECTION_LOCALE);
			ViewGroup.LayoutParams contentParams = generateDefaultLayoutParams();
			addView(this.titleView, contentParams);
		}
	}

	@Override
	public void updateSize(int w, int h) {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updateSize(w, h);
			return;
		}
		// w and h go to updatePosition as its two color resource ids, together with the current
		// selectable flag. onViewRecycled passes -1 for both.
		updatePosition(w, h, selectable);
	}

	@Override
	public void updatePosition(int startColor, int endColor, boolean selectable) {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updatePosition(startColor, endColor, selectable);
			return;
		}
		// The ids are kept, not the colors, so a theme change can resolve them again in
		// onConfigurationChanged.
		this.startColorResId = startColor;
		this.endColorResId = endColor;
		int start = ResourcesUtils.getColorSafe(this.themeContext, startColor);
		int end = ResourcesUtils.getColorSafe(this.themeContext, endColor);
		// The first call makes the row clickable and builds the drawable with the current card
		// style. Later calls only update its style, so colors set earlier stay unless overridden
		// below.
		if (clickDrawable == null) {
			setClickable(true);
			clickDrawable = new ListSelectorDrawable(this.themeContext, this.cardStyle, selectable);
		} else {
			clickDrawable.setStyle(this.cardStyle);
		}
		// The custom colors apply only when at least one resolves to nonzero. For example, ids
		// that both resolve to 0 leave the drawable's existing press and background colors.
		if (!hasCustomDivider && (start != 0 || end != 0)) {
			clickDrawable.setPressColor(ColorStateList.valueOf(start));
			clickDrawable.setBackgroundColor(ColorStateList.valueOf(end));
		}
		clickDrawable.setStateChangeEnabled(selectable);
		setBackground(clickDrawable);
	}

	@Override
	public void resetState() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.resetState();
			return;
		}
		// -1 asks showSelector for default colors. A non-selectable row loses its background, but
		// clickDrawable is kept for later reuse.
		if (selectable) {
			showSelector(-1);
		} else {
			setBackground(null);
		}
	}

	public void showSelector(int color) {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.setIndicatorState(color);
			return;
		}
		// Here -1 is the no-custom-color marker. A new drawable is built with or without a color,
		// but an existing one gets a new press color only when the color is not -1 and no custom
		// divider is set.
		if (selectable) {
			setClickable(true);
			if (clickDrawable == null) {
				clickDrawable = color == -1 ? new ListSelectorDrawable(this.themeContext) : new ListSelectorDrawable(this.themeContext, color);
			} else if (!hasCustomDivider && color != -1) {
				clickDrawable.setPressColor(ColorStateList.valueOf(color));
			}
			// The background color and the hover flag are reset on every selectable call, whether
			// the drawable is new or reused.
			clickDrawable.setBackgroundColor(ColorStateList.valueOf(ResourcesUtils.getColorSafe(this.themeContext, -1)));
			clickDrawable.setHoverEnabled(false);
			setBackground(clickDrawable);
		} else {
			if (OriginLog.debugEnabled) {
				OriginLog.debugWithTag("vlistitem_6.0.1.1", "showListItemSelector, but mIsSelectable is false");
			}
			setBackground(null);
		}
	}

	private void addArrowView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updateLayout();
			return;
		}
		if (arrowView == null) {
			arrowView = new ImageView(this.themeContext);
			arrowView.setId(ListItemViewIds.arrowViewId);
			arrowView.setVisibility(GONE);
			if (!isEnabled()) {
				setEnabledWithAlpha(this.arrowView, false);
			}
			// Drawable priority: the adapted arrow when adaptation is required, then the FLayout
			// arrow when useFLayoutMeasure is set, otherwise the default arrow.
			int drawableResId = VRomVersionUtils.isAdaptRequired(this.themeContext) ? ListItemDrawableIds.arrowAdapted : useFLayoutMeasure ? ListItemDrawableIds.arrowFLayout : ListItemDrawableIds.arrowDefault;
			// Custom-divider or non-FLayout rows resolve a named fallback and set the resource
			// directly. Other rows load the drawable, tint it unless a global theme applies, and
			// pass it to the helper.
			if (hasCustomDivider || !useFLayoutMeasure) {
				arrowDrawableRes = ResourceUtils.getResourceIdOrDefault(this.themeContext, drawableResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
				this.arrowView.setImageResource(arrowDrawableRes);
			} else {
				arrowDrawableRes = drawableResId;
				Drawable drawable = ResourcesUtils.getDrawable(this.themeContext, drawableResId);
				if (!ResourceUtils.isApplyGlobalTheme(this.themeContext)) {
					// arrowColorRes is recorded only on this path, so it stays unset for rows that
					// never reach the tint step.
					arrowColorRes = ListItemDimenRes.itemPaddingBottom;
					drawable = ViewUtils.tintDrawable(drawable, ColorStateList.valueOf(ResourcesUtils.getColorSafe(this.themeContext, arrowColorRes)), PorterDuff.Mode.SRC_IN);
				}
				PritaDexHelper pritaDexHelper = PritaDexHelper.getInstance();
				PritaDexHelper.Params params = new PritaDexHelper.Params();
				params.setSymbolCode(1074472);
				params.setSymbolType(SymbolType.VLISTITEM_ARROW);
				params.setColorType(ColorType.ICON_G6);
				// The tinted drawable is the helper's default drawable, with a fixed size and
				// automatic RTL mirroring. arrowDrawableRes keeps the chosen id on both paths.
				params.setFixedDrawableSize(true);
				params.setAutoMirror(true);
				params.setDefaultDrawable(drawable);
				pritaDexHelper.createDrawableForView(arrowView, params);
			}
			ViewGroup.LayoutParams arrowViewParams = generateDefaultLayoutParams();
			addView(this.arrowView, arrowViewParams);
		}
	}

	private void measureVisibleChildren(int widthMeasureSpec, int heightMeasureSpec) {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.setDividerMargins(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// Only VISIBLE children are measured. INVISIBLE and GONE children keep whatever measured
		// size they had before.
		if (this.summaryView != null && this.summaryView.getVisibility() == View.VISIBLE) {
			measureChildView(this.summaryView, widthMeasureSpec, heightMeasureSpec);
		}
		if (this.arrowView != null && this.arrowView.getVisibility() == View.VISIBLE) {
			measureChildView(this.arrowView, widthMeasureSpec, heightMeasureSpec);
		}
		if (this.loadingView != null && this.loadingView.getVisibility() == View.VISIBLE) {
			measureChildView(this.loadingView, widthMeasureSpec, heightMeasureSpec);
		}
		if (this.customWidget != null && this.customWidget.getVisibility() == View.VISIBLE) {
			measureChildView(this.customWidget, widthMeasureSpec, heightMeasureSpec);
		}
		if (this.iconView != null && this.iconView.getVisibility() == View.VISIBLE) {
			measureChildView(this.iconView, widthMeasureSpec, heightMeasureSpec);
		}
		if (this.badgeView != null && this.badgeView.getVisibility() == View.VISIBLE) {
			measureChildView(this.badgeView, widthMeasureSpec, heightMeasureSpec);
		}
		if (this.titleView != null && this.titleView.getVisibility() == View.VISIBLE) {
			measureChildView(this.titleView, widthMeasureSpec, heightMeasureSpec);
		}
		if (this.subtitleView != null && this.subtitleView.getVisibility() == View.VISIBLE) {
			measureChildView(this.subtitleView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	public float getWidgetMaxWidth() {
		// Half of the width that is left after the arrow, less the end margin. Example: width
		// 1080, arrowWidth 40 and marginEnd 24 give 1040 × 0.5 − 24 = 496.
		return (getMeasuredWidth() - this.arrowWidth) * 0.5f - this.marginEnd;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.layoutItem(changed, l, t, r, b);
			return;
		}
		// The order matters. The arrow, custom widget and switch are placed before the summary and
		// subtitle, which read their left or right edges. The title comes before the subtitle,
		// which moves it, and the badge comes last, placed against the final title bounds.
		if (this.iconView != null && this.iconView.getVisibility() != View.GONE) {
			layoutIconView();
		}
		if (this.arrowView != null && this.arrowView.getVisibility() != View.GONE) {
			layoutArrowView();
		}
		if (this.customWidget != null && this.customWidget.getVisibility() != View.GONE) {
			layoutCustomWidget();
		}
		if (this.loadingView != null && this.loadingView.getVisibility() != View.GONE) {
			layoutSwitchView();
		}
		if (this.summaryView != null && this.summaryView.getVisibility() != View.GONE) {
			layoutSummaryView();
		}
		if (this.titleView != null && this.titleView.getVisibility() != View.GONE) {
			layoutTitleView();
		}
		if (this.subtitleView != null && this.subtitleView.getVisibility() != View.GONE) {
			layoutSubtitleView();
		}
		if (this.badgeView != null && this.badgeView.getVisibility() != View.GONE) {
			layoutBadgeView();
		}
		updateContentBounds();

	}

	private void layoutArrowView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updateIcon();
			return;
		}
		// In RTL the arrow sits at the left, inset by the end padding plus marginEnd. In LTR it
		// ends at the same inset from the right. Example LTR: width 1080, paddingEnd 0, marginEnd
		// 24 and arrow 40 give 1016 to 1056.
		if (isRtl()) {
			int start = getPaddingEnd() + this.marginEnd;
			layoutChildView(this.arrowView, start, start + this.arrowView.getMeasuredWidth(), getMeasuredHeight());
		} else {
			int end = getWidth() - getPaddingEnd() - this.marginEnd;
			layoutChildView(this.arrowView, end - this.arrowView.getMeasuredWidth(), end, getMeasuredHeight());
		}
	}

	private void layoutCustomWidget() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.layoutCustomWidget();
			return;
		}
		// The custom widget uses the same end inset as the arrow.
		if (isRtl()) {
			int start = getPaddingEnd() + this.marginEnd;
			layoutChildView(this.customWidget, start, start + this.customWidget.getMeasuredWidth(), getMeasuredHeight());
		} else {
			int end = getWidth() - getPaddingEnd() - this.marginEnd;
			layoutChildView(this.customWidget, end - this.customWidget.getMeasuredWidth(), end, getMeasuredHeight());
		}
	}

	private void layoutSwitchView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updateBadge();
			return;
		}
		if (isRtl()) {
			// The switch (loadingView) is inset by contentMarginEnd instead of marginEnd.
			// Otherwise it is placed like the arrow.
			int start = getPaddingEnd() + this.contentMarginEnd;
			layoutChildView(this.loadingView, start, start + this.loadingView.getMeasuredWidth(), getMeasuredHeight());
		} else {
			int end = getWidth() - getPaddingEnd() - this.contentMarginEnd;
			layoutChildView(this.loadingView, end - this.loadingView.getMeasuredWidth(), end, getMeasuredHeight());
		}
	}

	private void layoutIconView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.clearCache();
			return;
		}
		// The icon sits on the start side, inset by the start padding plus marginStart, measured
		// from the right edge in RTL.
		if (isRtl()) {
			int start = this.getWidth() - getPaddingStart() - this.marginStart;
			layoutChildView(this.iconView, start - this.iconView.getMeasuredWidth(), start, getMeasuredHeight());
		} else {
			int start = getPaddingStart() + this.marginStart;
			layoutChildView(this.iconView, start, start + this.iconView.getMeasuredWidth(), getMeasuredHeight());
		}
	}

	private int layoutChildView(View view, int startPadding, int endPadding, int height) {
		if (!shouldUseNewLayout(this.themeContext)) {
			return secondaryDelegate.measureChild(view, startPadding, endPadding, height);
		}
		// 此方法用于layoutChild使用，调用前已知开始加距，结束和高度。通过对高度的求解实现子控件竖向居中
		int top, bottom;
		int viewHeight = view.getMeasuredHeight();
		int viewWidth = view.getMeasuredWidth();
		// arrowMargin acts as extra space above and iconPadding as extra space below the centered
		// child. Example: height 200, child 60, arrowMargin 10 and iconPadding 6 give top (200 −
		// 60 − 16) / 2 + 10 = 72, with the child ending at 132.
		top = (height - viewHeight - arrowMargin - iconPadding) / 2 + arrowMargin;
		bottom = viewHeight;
		// Example: height 200 and top and bottom padding of 20 each give a child from 20 to 180.
		if (view == customWidget && view.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
			// 高度充满，此时需要考虑padding
			top = getPaddingTop();
			bottom = height - getPaddingTop() - getPaddingBottom();
		}
		view.layout(startPadding, top, endPadding, top + bottom);
		// The measured width is returned, but every caller in this class ignores it.
		return viewWidth;
	}

	private void layoutBadgeView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updateSwitch();
			return;
		}
		if (isRtl()) {
			ViewGroup.LayoutParams badgeParams = badgeView.getLayoutParams();
			// The badge is placed only next to a title that is not GONE; otherwise it keeps its
			// previous bounds. It is centered on the title's measured height, badgeMargin away
			// from the title's end edge.
			if (titleView != null && titleView.getVisibility() != View.GONE) {
				int start = titleView.getLeft() - badgeMargin;
				int top = titleView.getTop();
				int height = titleView.getMeasuredHeight();
				top = top + (height - badgeParams.height) / 2;
				badgeView.layout(start - badgeParams.width, top, start, top + badgeParams.height);
			}

		} else {
			ViewGroup.LayoutParams badgeParams = badgeView.getLayoutParams();
			if (titleView != null && titleView.getVisibility() != View.GONE) {
				int start = titleView.getRight() + badgeMargin;
				int top = titleView.getTop();
				int height = titleView.getMeasuredHeight();
				top = top + (height - badgeParams.height) / 2;
				badgeView.layout(start, top, start + badgeParams.width, top + badgeParams.height);
			}

		}
	}

	private void layoutTitleView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updateDivider();
			return;
		}
		if (isRtl()) {
			// The title starts after the icon plus the paddingStart field, or at the view's start
			// padding plus marginStart when there is no icon. Example LTR: icon right edge 120 and
			// paddingStart 16 put the title at 136.
			int start = getWidth() - getPaddingStart();
			if (iconView != null && iconView.getVisibility() != View.GONE) {
				start = iconView.getLeft();
				start -= paddingStart;
			} else {
				start -= marginStart;
			}
			layoutChildView(titleView, start - titleView.getMeasuredWidth(), start, getMeasuredHeight());
		} else {
			int start = getPaddingStart();
			if (iconView != null && iconView.getVisibility() != View.GONE) {
				start = iconView.getRight();
				start += paddingStart;
			} else {
				start += marginStart;
			}
			layoutChildView(titleView, start, start + titleView.getMeasuredWidth(), getMeasuredHeight());
		}
	}

	private void layoutSubtitleView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.refreshTitle();
			return;
		}
		int targetX, targetY;
		// The title and subtitle are centered as one block with layoutChildView's formula. The
		// title is moved to the block's top and the subtitle is placed under it. Without a title,
		// the subtitle is centered alone at the title's start position.
		if (isRtl()) {
			int start = getPaddingEnd() + marginEnd;
			int limit;
			if (titleView != null && titleView.getVisibility() != View.GONE) {
				targetX = titleView.getRight();
				int titleHeight = titleView.getMeasuredHeight();
				int subTitleHeight = subtitleView.getMeasuredHeight();
				targetY = (getMeasuredHeight() - titleHeight - subTitleHeight - arrowMargin - iconPadding) / 2 + arrowMargin;
				titleView.layout(titleView.getLeft(), targetY, targetX, targetY + titleView.getMeasuredHeight());
				targetY = titleView.getBottom();
			} else {
				targetX = getWidth() - getPaddingStart();
				int subtitleHeight = subtitleView.getMeasuredHeight();
				if (iconView != null && iconView.getVisibility() != View.GONE) {
					targetX = iconView.getLeft();
					targetX -= paddingStart;
				} else {
					targetX -= marginStart;
				}
				targetY = (getMeasuredHeight() - subtitleHeight - arrowMargin - iconPadding) / 2 + arrowMargin;
			}
			// In RTL the subtitle's left edge is pushed right past each visible end-side view plus
			// an arrowWidth gap, the mirror of the LTR clamp below.
			int startOffset = targetX - subtitleView.getMeasuredWidth();
			if (this.arrowView != null && this.arrowView.getVisibility() != View.GONE) {
				limit = this.arrowView.getRight() + this.arrowWidth;
				if (startOffset < limit) {
					startOffset = limit;
				}
			}
			// The custom widget limits the subtitle only at normal font scale. When fonts are
			// scaled, the subtitle may run up to it.
			if (!isFontScaled(this.themeContext)) {
				if (this.customWidget != null && this.customWidget.getVisibility() != View.GONE) {
					limit = this.customWidget.getRight() + this.arrowWidth;
					if (startOffset < limit) {
						startOffset = limit;
					}
				}
			}
			if (this.summaryView != null && this.summaryView.getVisibility() != View.GONE) {
				limit = this.summaryView.getRight() + this.arrowWidth;
				if (startOffset < limit) {
					startOffset = limit;
				}
			}
			if (this.loadingView != null && this.loadingView.getVisibility() != View.GONE) {
				limit = this.loadingView.getRight() + this.arrowWidth;
				if (startOffset < limit) {
					startOffset = limit;
				}
			}
			// Despite its name, start is the end-side inset (paddingEnd + marginEnd), which the
			// subtitle may never cross.
			startOffset = startOffset < start ? start : startOffset;
			subtitleView.layout(startOffset, targetY, targetX, targetY + subtitleView.getMeasuredHeight());
		} else {
			int start = getPaddingEnd() + marginEnd;
			int end;
			if (titleView != null && titleView.getVisibility() != View.GONE) {
				targetX = titleView.getLeft();
				int titleHeight = titleView.getMeasuredHeight();
				int subTitleHeight = subtitleView.getMeasuredHeight();
				targetY = (getMeasuredHeight() - titleHeight - subTitleHeight - arrowMargin - iconPadding) / 2 + arrowMargin;
				titleView.layout(targetX, targetY, titleView.getRight(), targetY + titleView.getMeasuredHeight());
				targetY = titleView.getBottom();
			} else {
				targetX = getPaddingStart();
				int subtitleHeight = subtitleView.getMeasuredHeight();
				if (iconView != null && iconView.getVisibility() != View.GONE) {
					targetX = iconView.getRight();
					targetX += paddingStart;
				} else {
					targetX += marginStart;
				}
				targetY = (getMeasuredHeight() - subtitleHeight - arrowMargin - iconPadding) / 2 + arrowMargin;
			}
			// The subtitle's natural end is pulled back to the nearest visible end-side view minus
			// arrowWidth. Example: start 136, width 900, arrow left 1016 and arrowWidth 40 give
			// 976; a summary with left 800 lowers it to 760.
			int endOffset = targetX + subtitleView.getMeasuredWidth();
			if (this.arrowView != null && this.arrowView.getVisibility() != View.GONE) {
				end = this.arrowView.getLeft() - this.arrowWidth;
				if (endOffset > end) {
					endOffset = end;
				}
			}
			if (!isFontScaled(this.themeContext)) {
				if (this.customWidget != null && this.customWidget.getVisibility() != View.GONE) {
					end = this.customWidget.getLeft() - this.arrowWidth;
					if (endOffset > end) {
						endOffset = end;
					}
				}
			}
			if (this.summaryView != null && this.summaryView.getVisibility() != View.GONE) {
				end = this.summaryView.getLeft() - this.arrowWidth;
				if (endOffset > end) {
					endOffset = end;
				}
			}
			if (this.loadingView != null && this.loadingView.getVisibility() != View.GONE) {
				end = this.loadingView.getLeft() - this.arrowWidth;
				if (endOffset > end) {
					endOffset = end;
				}
			}
			// The final cap keeps the subtitle inside width − (paddingEnd + marginEnd), even when
			// no end-side view is visible.
			endOffset = endOffset > getWidth() - start ? getWidth() - start : endOffset;
			subtitleView.layout(targetX, targetY, endOffset, targetY + subtitleView.getMeasuredHeight());
		}
	}

	private void layoutSummaryView() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.refreshSummary();
			return;
		}
		if (isRtl()) {
			int start = getPaddingEnd();
			int offset;
			// The summary sits beside the first visible item in the order arrow, custom widget,
			// switch, with a gap of the textSize field. With none visible it is inset by marginEnd
			// from the padded edge.
			if (this.arrowView != null && this.arrowView.getVisibility() != View.GONE) {
				start = this.arrowView.getRight();
				offset = textSize;
			} else if (this.customWidget != null && this.customWidget.getVisibility() != View.GONE) {
				start = this.customWidget.getRight();
				offset = textSize;
			} else if (this.loadingView != null && this.loadingView.getVisibility() != View.GONE) {
				start = this.loadingView.getRight();
				offset = textSize;
			} else {
				offset = marginEnd;
			}
			layoutChildView(this.summaryView, start + offset, start + offset + this.summaryView.getMeasuredWidth(), getMeasuredHeight());
		} else {
			int end = getWidth() - getPaddingEnd();
			if (this.arrowView != null && this.arrowView.getVisibility() != View.GONE) {
				// Example: arrow left 1016 and textSize 12 give an end of 1004, so a 200 px
				// summary spans 804 to 1004.
				end = this.arrowView.getLeft() - textSize;
			} else if (this.customWidget != null && this.customWidget.getVisibility() != View.GONE) {
				end = this.customWidget.getLeft() - textSize;
			} else if (this.loadingView != null && this.loadingView.getVisibility() != View.GONE) {
				end = this.loadingView.getLeft() - textSize;
			} else {
				end = end - this.marginEnd;
			}
			layoutChildView(this.summaryView, end - this.summaryView.getMeasuredWidth(), end, getMeasuredHeight());
		}
	}

	@Override
	protected void updateTitleTextStyle() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.onDetach();
			return;
		}
		if (OriginLog.debugEnabled) {
			OriginLog.debugWithTag("vlistitem_6.0.1.1", "updateTitlePosition " + titleView.getText() + ",mSubtitleView=" + subtitleView);
		}
		if (titleView != null && subtitleView != null) {
			boolean allShow = (titleView.getVisibility() == VISIBLE) && (subtitleView.getVisibility() == VISIBLE);
			if (OriginLog.debugEnabled) {
				OriginLog.debugWithTag("vlistitem_6.0.1.1", "updateTitlePosition " + titleView.getText() + " allShow");
			}
			// With both lines showing, the title drops its font padding and gets
			// titleBottomPadding below, so the two lines sit tight. In every other case both are
			// reset. setSubtitle calls this after each text change.
			if (allShow) {
				titleView.setIncludeFontPadding(false);
				titleView.setPadding(0, 0, 0, titleBottomPadding);
			} else {
				titleView.setIncludeFontPadding(true);
				titleView.setPadding(0, 0, 0, 0);
			}
		} else if (titleView != null) {
			titleView.setIncludeFontPadding(true);
			titleView.setPadding(0, 0, 0, 0);
		}
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.attachView(changedView, visibility);
			return;
		}
		// The changed view may be this row or one of its ancestors. Each time it becomes VISIBLE,
		// the radius and dynamic colors are refreshed and the selected state is pushed to the
		// drawable again.
		if (visibility == VISIBLE) {
			updateCornerRadius();
			updateDynamicColor();
			if (this.isSelected() && getBackground() != null) {
				if (clickDrawable != null && selectable) {
					clickDrawable.setSelectorActive(this.isSelected());
				}
			}
		}
	}

	private void updateCornerRadius() {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.updateState();
			return;
		}
		// Nothing happens unless fillet following is on (see setFollowFillet). Turning it off
		// later leaves the last radius in place.
		if (isThemeIconEnabled) {
			int cornerRadius;
			// Non-overseas builds with a merged ROM version of at least 15, and any build that
			// needs adaptation, use the system fillet radius. Older builds map the fillet level: 0
			// to 4dp, 2 to 17dp, 3 to 24dp, and any other level, including 1, to 12dp.
			if ((!ReflectionUtils.isOverseas() && VRomVersionUtils.getMergedRomVersion(themeContext) >= 15.0F) || VRomVersionUtils.isAdaptRequired(themeContext)) {
				cornerRadius = (int) VThemeIconUtils.getFilletRadius(this.themeContext, 100, isThemeIconEnabled);
			} else {
				// 按系统圆角等级取对应的圆角大小
				int filletLevel = VThemeIconUtils.getFilletLevel();
				if (filletLevel == 0) {
					cornerRadius = DensityUtils.dpToPxSystem(4.0F);
				} else if (filletLevel == 2) {
					cornerRadius = DensityUtils.dpToPxSystem(17.0F);
				} else if (filletLevel == 3) {
					cornerRadius = DensityUtils.dpToPxSystem(24.0F);
				} else {
					cornerRadius = DensityUtils.dpToPxSystem(12.0F);
				}
			}
			if (OriginLog.debugEnabled) {
				OriginLog.debugWithTag("vlistitem_6.0.1.1", "newRadius:" + cornerRadius + " mCurrentRadius:" + backgroundRadius + " mCardStyle:" + cardStyle);
			}
			float radius = cornerRadius;
			// backgroundRadius is updated whenever the radius changes, even when the background is
			// not re-rounded, so a repeat call with the same radius does nothing.
			if (radius != backgroundRadius) {
				backgroundRadius = radius;
				int style = cardStyle;
				// Card style 1 passes true for all four flags, style 2 for the first two, and
				// style 3 for the last two. The background is re-rounded only while no custom
				// corner radius has replaced defaultRadius.
				if (style != 0 && this.cornerRadius == this.defaultRadius) {
					updateBackgroundFillet(radius, style == 2 || style == 1, style == 2 || style == 1, style == 3 || style == 1, style == 3 || style == 1);
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (!shouldUseNewLayout(themeContext)) {
			int bottomHeight = secondaryDelegate.measureWidth(widthMeasureSpec, heightMeasureSpec);
			// getDefaultSize with -2 matches none of the MeasureSpec modes, so it returns
			// getSuggestedMinimumHeight. A zero height from the delegate therefore falls back to
			// the row's minimum height.
			setMeasuredDimension(ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), bottomHeight == 0 ? ViewGroup.getDefaultSize(getSuggestedMinimumHeight(), -2) : bottomHeight);
			return;
		}
		// updateItemHeight runs before setMeasuredDimension. The minimum height it sets is read by
		// getSuggestedMinimumHeight in this same pass.
		measureVisibleChildren(widthMeasureSpec, heightMeasureSpec);
		int badgeWidth = 0, titleRealWidth = 0, titleRealWidthWithBadge = 0, subtitleRealWidth = 0, summaryRealWidth = 0, textRealWidth;
		if (badgeView != null && badgeView.getVisibility() == View.VISIBLE) {
			badgeWidth = badgeView.getMeasuredWidth() + badgeMargin;
		}
		if (titleView != null && titleView.getVisibility() == View.VISIBLE) {
			titleRealWidth = (int) measureTextWithDrawables(titleView);
			titleRealWidthWithBadge = titleRealWidth + badgeWidth;
		}
		if (subtitleView != null && subtitleView.getVisibility() == View.VISIBLE) {
			subtitleRealWidth = (int) measureTextWithDrawables(subtitleView);
		}
		if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
			// One system dp is added to the summary width and to the start-side text width, as
			// slack against rounding the measured text.
			summaryRealWidth = (int) measureTextWithDrawables(summaryView) + DensityUtils.dpToPxSystem(1.0F);
		}
		// textRealWidth is the wider of title-plus-badge and subtitle. Example: title 300, badge
		// 20 plus badgeMargin 8 and subtitle 400 give 401 at density 1. It is passed on as the
		// title side's width.
		textRealWidth = Math.max(titleRealWidthWithBadge, subtitleRealWidth) + DensityUtils.dpToPxSystem(1.0F);
		if (DEBUG) {
			OriginLog.debugWithTag("vlistitem_6.0.1.1", "badgeWidth:" + badgeWidth + " titleAndBadgeWidth:" + titleRealWidthWithBadge + " subtitleWidth:" + subtitleRealWidth + " summaryWidth:" + summaryRealWidth + " leftTextWidth:" + textRealWidth + " text:" + titleView.getText());
		}
		int maxWidth = calcAvailableWidth();
		limitTextWidths(maxWidth, textRealWidth, summaryRealWidth);
		// The fourth argument is the title's own width without the badge. updateItemHeight
		// compares it with the title's maximum width to detect wrapping.
		updateItemHeight(maxWidth, textRealWidth, summaryRealWidth, titleRealWidth);
		int measureHeight = 0;
		// The fixed height is used only when the current measured height differs from
		// fixItemHeight. Otherwise the height falls back to the minimum height just set.
		if (disableHeightAdjust) {
			int bottomHeight = getMeasuredHeight();
			if (bottomHeight != fixItemHeight) {
				measureHeight = MeasureSpec.makeMeasureSpec(fixItemHeight, MeasureSpec.EXACTLY);
			}
			if (DEBUG) {
				OriginLog.infoWithTag("vlistitem_6.0.1.1", "getminHeight:" + this.getMinimumHeight() + " mDisableHeightAdjust:" + disableHeightAdjust + " fixItemHeight:" + fixItemHeight + " currentHeight:" + bottomHeight + " title:" + titleView.getText());
			}
		}
		setMeasuredDimension(ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), measureHeight == 0 ? ViewGroup.getDefaultSize(getSuggestedMinimumHeight(), -2) : measureHeight);
		// The divider is measured last, against the same specs, after this row's own size is
		// fixed.
		if (dividerLineView != null) {
			measureChildView(dividerLineView, widthMeasureSpec, heightMeasureSpec);
		}
	}

	private int calcAvailableWidth() {
		if (!shouldUseNewLayout(this.themeContext)) {
			return secondaryDelegate.getLeadingOffset();
		}
		// End space is arrowWidth, except for widget type 1 rows without a visible summary, which
		// use marginEnd. The summary gap is marginEnd for type 1 and textSize otherwise.
		int endSpace = this.arrowWidth;
		int iconWidth = 0, titleStart, widgetWidth, badgeWidth = 0, summaryEnd = 0;
		if (iconView != null && iconView.getVisibility() == VISIBLE) {
			iconWidth = iconView.getMeasuredWidth() + marginStart;
		}
		if (badgeView != null && badgeView.getVisibility() == VISIBLE) {
			badgeWidth = badgeView.getMeasuredWidth() + badgeMargin;
		}
		if (iconView != null && iconView.getVisibility() != GONE) {
			titleStart = paddingStart;
		} else {
			titleStart = marginStart;
		}
		widgetWidth = getWidgetWidth();
		if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
			if (this.widgetType == 1) {
				summaryEnd = marginEnd;
			} else {
				summaryEnd = textSize;
			}
		} else if (this.widgetType == 1) {
			endSpace = marginEnd;
		}
		// Example: width 1080, icon 48 + marginStart 24 = 72, title gap 16, no widget, summary gap
		// 24, arrowWidth 40 and no padding give 1080 − 152 = 928.
		int availableWidth = getMeasuredWidth() - (iconWidth + titleStart + widgetWidth + summaryEnd + endSpace) - getPaddingStart() - getPaddingEnd();
		if (DEBUG) {
			OriginLog.debugWithTag("vlistitem_6.0.1.1", "iconWidth:" + iconWidth + " titleMarginStart:" + titleStart + " widgetWidth:" + widgetWidth + " badgeWidth: " + badgeWidth + " summaryMarginEnd:" + summaryEnd + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + titleView.getText());
		}
		return availableWidth;
	}

	private void updateItemHeight(int maxWidth, int titleRealWidth, int summaryRealWidth, int contentRealWidth) {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.layoutContent(maxWidth, titleRealWidth, summaryRealWidth, contentRealWidth);
			return;
		}
		// 无图标且控件类型为1或2时使用较大的最小高度
		boolean checkWithoutIcon = false;
		// The arguments are positional: the second is the start-side text width and the fourth is
		// the title's own width. titleView is dereferenced without a check, so it must already
		// exist (see initViews).
		if (iconView == null || iconView.getVisibility() == GONE) {
			checkWithoutIcon = widgetType == 1 || widgetType == 2;
		}
		int minHeight;
		int padding = 0;
		// With both lines visible, the padding is multi-line when the text overflows maxWidth or
		// the subtitle contains a newline, and single-line otherwise.
		if (subtitleView != null && subtitleView.getVisibility() == VISIBLE && titleView.getVisibility() == VISIBLE) {
			minHeight = minItemHeight;
			padding = (titleRealWidth + summaryRealWidth) >= maxWidth ? multiLinePadding : (subtitleView.getVisibility() == VISIBLE ? (!subtitleView.getText().toString().contains("\n") ? singleLinePadding : multiLinePadding) : 0);
		} else {
			// A row without both lines starts from largePadding on large screens and for icon-less
			// type 1 or 2 rows, unless the height is fixed; otherwise from defaultPadding. The
			// padding is multi-line when the title or summary exceeds its maximum width.
			minHeight = isLargeScreen ? largePadding : (checkWithoutIcon && !disableHeightAdjust) ? largePadding : defaultPadding;
			boolean hasMultiLine = contentRealWidth > titleView.getMaxWidth() || (summaryView != null && summaryRealWidth > summaryView.getMaxWidth());
			if (DEBUG) {
				OriginLog.infoWithTag("vlistitem_6.0.1.1", "titleWidth:" + contentRealWidth + " title max:" + titleView.getMaxWidth() + " summaryWidth:" + summaryRealWidth + " summary max:" + ((summaryView == null) ? 0 : summaryView.getMaxWidth()) + " hasMultiLine:" + hasMultiLine);
			}
			boolean hasSwitch = loadingView != null && loadingView.getVisibility() == View.VISIBLE;
			// Without wrapping, only overseas builds without a visible switch get single-line
			// padding; all others get 0.
			padding = hasMultiLine ? multiLinePadding : (ReflectionUtils.isOverseas() && !hasSwitch) ? singleLinePadding : 0;
		}
		if (!skipVerticalPadding) {
			// The padding is applied symmetrically to the top and bottom, keeping the horizontal
			// relative padding.
			setPaddingRelative(getPaddingStart(), padding, getPaddingEnd(), padding);
		}
		// The minimum grows to fit the tallest visible content plus padding on both sides.
		// Example: title 50 and padding 20 need 90, which replaces a starting minimum of 80.
		if (titleView.getVisibility() != GONE && (subtitleView == null || subtitleView.getVisibility() == GONE)) {
			int needHeight = (titleView.getMeasuredHeight() + padding + padding);
			if (minHeight < needHeight) {
				minHeight = needHeight;
			}
		}
		if (subtitleView != null && subtitleView.getVisibility() != GONE) {
			if (titleView.getVisibility() != GONE) {
				int needHeight = (titleView.getMeasuredHeight() + subtitleView.getMeasuredHeight() + padding + padding);
				if (minHeight < needHeight) {
					minHeight = needHeight;
				}
			} else {
				int needHeight = (subtitleView.getMeasuredHeight() + padding + padding);
				if (minHeight < needHeight) {
					minHeight = needHeight;
				}
			}
		}
		if (summaryView != null && summaryView.getVisibility() != GONE) {
			int needHeight = (summaryView.getMeasuredHeight() + padding + padding);
			if (minHeight < needHeight) {
				minHeight = needHeight;
			}
		}
		if (this.iconView != null && this.iconView.getVisibility() != GONE) {
			int needHeight = (this.iconView.getMeasuredHeight() + padding + padding);
			if (minHeight < needHeight) {
				minHeight = needHeight;
			}
		}
		if (this.customWidget != null && this.customWidget.getVisibility() != GONE) {
			int needHeight = (this.customWidget.getMeasuredHeight() + padding + padding);
			if (minHeight < needHeight) {
				minHeight = needHeight;
			}
		}
		// arrowMargin and iconPadding are added after the content check, matching the space
		// layoutChildView reserves. In the example, 90 + 10 + 6 gives 106.
		minHeight = minHeight + arrowMargin + iconPadding;
		if (!heightLocked) {
			setMinimumHeight(minHeight);
		}
	}

	private void limitTextWidths(int maxWidth, int titleRealWidth, int summaryRealWidth) {
		if (!shouldUseNewLayout(this.themeContext)) {
			secondaryDelegate.measureContent(maxWidth, titleRealWidth, summaryRealWidth);
			return;
		}
		// maxLength, 35% of the available width, caps the shorter side only in the
		// three-or-more-line cases of the normal-scale branch.
		int maxLength = Math.round(0.35f * maxWidth);
		// When fonts are scaled, each side gets its natural width if both fit. Otherwise a side
		// whose footprint is under half the row width keeps its natural width and the other side
		// gets the rest. If neither fits in half, each gets half of (width − arrowWidth) less its
		// own extras.
		if (isFontScaled(themeContext)) {
			int customPadding = 0;
			if (summaryView != null && summaryView.getVisibility() == View.VISIBLE) {
				customPadding = widgetType == 1 ? marginEnd : textSize;
			}
			int titleStart;
			if (iconView != null && iconView.getVisibility() != GONE) {
				titleStart = paddingStart;
			} else {
				titleStart = marginStart;
			}
			int frameWidth = titleRealWidth + summaryRealWidth;
			if (frameWidth <= maxWidth) { // 文字宽小于最大可用宽
				if (titleView != null) {
					// The start-side width includes the badge, so the title's maximum subtracts
					// getBageWidth while the subtitle gets the full width.
					titleView.setMaxWidth(titleRealWidth - getBageWidth());
					measureTextWidth(titleView, titleRealWidth - getBageWidth());
				}
				if (subtitleView != null) {
					subtitleView.setMaxWidth(titleRealWidth);
					measureTextWidth(subtitleView, titleRealWidth);
				}
				if (summaryView != null) {
					summaryView.setMaxWidth(summaryRealWidth);
					measureTextWidth(summaryView, summaryRealWidth);
				}
			} else if (frameWidth > maxWidth) { // 文字宽大于最大可用宽
				final float availableWidthHalf = 0.5f;
				int summaryLayoutWidth = summaryRealWidth + customPadding + getWidgetWidth();
				if (summaryLayoutWidth < getMeasuredWidth() * availableWidthHalf) {// summary文字长度小于可用长度的一半
					if (summaryView != null) {
						summaryView.setMaxWidth(summaryRealWidth);
						measureTextWidth(summaryView, summaryRealWidth);
					}
					int remainingMaxWidth = maxWidth - summaryRealWidth;
					if (titleView != null) {
						titleView.setMaxWidth(remainingMaxWidth - getBageWidth());
						measureTextWidth(titleView, remainingMaxWidth - getBageWidth());
					}
					if (subtitleView != null) {
						subtitleView.setMaxWidth(remainingMaxWidth);
						measureTextWidth(subtitleView, remainingMaxWidth);
					}
				} else {
					int titleLayoutWidth = titleRealWidth + titleStart + getIconWidth();
					if (titleLayoutWidth < getMeasuredWidth() * availableWidthHalf) {// title文字长度小于可用长度的一半
						if (titleView != null) {
							titleView.setMaxWidth(titleRealWidth - getBageWidth());
							measureTextWidth(titleView, titleRealWidth - getBageWidth());
						}
						if (subtitleView != null) {
							subtitleView.setMaxWidth(titleRealWidth);
							measureTextWidth(subtitleView, titleRealWidth);
						}
						int remainingMaxWidth = maxWidth - titleRealWidth;
						if (summaryView != null) {
							summaryView.setMaxWidth(remainingMaxWidth);
							measureTextWidth(summaryView, remainingMaxWidth);
						}
					} else {
						// Example: width 1080 and arrowWidth 40 give a half of 520. No widget and
						// a custom padding of 24 give the summary 496, and an icon of 48 plus a
						// title start of 16 give the title side 456 before the badge is taken off.
						int summaryMaxWidth = Math.round(0.5f * (getMeasuredWidth() - arrowWidth)) - getWidgetWidth() - customPadding;
						if (summaryView != null) {
							summaryView.setMaxWidth(summaryMaxWidth);
							measureTextWidth(summaryView, summaryMaxWidth);
						}

						int titleMaxWidth = Math.round(0.5f * (getMeasuredWidth() - arrowWidth)) - getIconWidth() - titleStart;
						if (titleView != null) {
							titleView.setMaxWidth(titleMaxWidth - getBageWidth());
							measureTextWidth(titleView, titleMaxWidth - getBageWidth());
						}
						if (subtitleView != null) {
							subtitleView.setMaxWidth(titleMaxWidth);
							measureTextWidth(subtitleView, titleMaxWidth);
						}
					}
				}
			}
		} else {
			int leftTextLayoutWidth = titleRealWidth + summaryRealWidth;
			// At normal scale, the overflow cases apply only when the total overflows and at least
			// one side alone reaches maxWidth. If both sides do, they split maxWidth in half.
			if (leftTextLayoutWidth > maxWidth && (titleRealWidth >= maxWidth || summaryRealWidth >= maxWidth)) {
				if (titleRealWidth >= maxWidth && summaryRealWidth >= maxWidth) {
					int divideEqually = Math.round(0.5f * maxWidth);
					int remainingMaxWidth1 = (divideEqually);
					titleView.setMaxWidth(remainingMaxWidth1);
					measureTextWidth(titleView, remainingMaxWidth1);
					if (subtitleView != null) {
						subtitleView.setMaxWidth(remainingMaxWidth1);
						measureTextWidth(subtitleView, remainingMaxWidth1);
					}
					if (summaryView != null) {
						summaryView.setMaxWidth(divideEqually);
						measureTextWidth(summaryView, divideEqually);
					}
					if (DEBUG) {
						OriginLog.debugWithTag("vlistitem_6.0.1.1", "divide equally:" + divideEqually + " summaryHeight:" + ((summaryView != null) ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
					}
				} else if (titleRealWidth >= maxWidth) {
					// The remainder is always positive here, because the summary must be narrower
					// than maxWidth. line and mod count how many remainder-wide lines the title
					// would fill.
					int remainingMaxWidth = maxWidth - summaryRealWidth;
					int line = titleRealWidth / remainingMaxWidth;
					int mod = titleRealWidth % remainingMaxWidth;
					// Three or more lines, including exactly two with a remainder, cap a long
					// summary at maxLength. Example: maxWidth 900, title 2000 and summary 400 give
					// remainder 500 and 4 lines, so the summary gets 315 and the title 585.
					if (line > 2 || (line == 2 && mod != 0)) {
						if (summaryRealWidth > maxLength) {
							if (summaryView != null) {
								summaryView.setMaxWidth(maxLength);
								measureTextWidth(summaryView, maxLength);
							}
							remainingMaxWidth = maxWidth - maxLength;
						} else if (summaryView != null) {
							summaryView.setMaxWidth(summaryRealWidth);
							measureTextWidth(summaryView, summaryRealWidth);
						}
					} else {
						if (summaryView != null) {
							summaryView.setMaxWidth(summaryRealWidth);
							measureTextWidth(summaryView, summaryRealWidth);
						}
					}
					titleView.setMaxWidth(remainingMaxWidth);
					measureTextWidth(titleView, remainingMaxWidth);
					if (subtitleView != null) {
						subtitleView.setMaxWidth(remainingMaxWidth);
						measureTextWidth(subtitleView, remainingMaxWidth);
					}
					if (DEBUG)
						OriginLog.debugWithTag("vlistitem_6.0.1.1", "leftTextWidth >= availableWidth" + " line:" + line + " mod:" + mod + " summaryWidth:" + summaryRealWidth + " maxLength:" + maxLength + " maxWidth:" + remainingMaxWidth + " summaryHeight:" + ((summaryView != null) ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
				} else {
					// The mirror case: the title must be narrower than maxWidth, so the remainder
					// is positive. A summary that would wrap past two lines caps the title at
					// maxLength instead.
					int remainingMaxWidth = maxWidth - titleRealWidth;
					int line = summaryRealWidth / remainingMaxWidth;
					int mod = summaryRealWidth % remainingMaxWidth;
					if (line > 2 || (line == 2 && mod != 0)) {
						if (titleRealWidth > maxLength) {
							titleView.setMaxWidth(maxLength);
							measureTextWidth(titleView, maxLength);
							if (subtitleView != null) {
								subtitleView.setMaxWidth(maxLength);
								measureTextWidth(subtitleView, maxLength);
							}
							remainingMaxWidth = maxWidth - maxLength;
						} else {
							titleView.setMaxWidth(titleRealWidth);
							measureTextWidth(titleView, titleRealWidth);
							if (subtitleView != null) {
								subtitleView.setMaxWidth(titleRealWidth);
								measureTextWidth(subtitleView, titleRealWidth);
							}
						}
					} else {
						titleView.setMaxWidth(titleRealWidth);
						measureTextWidth(titleView, titleRealWidth);
						if (subtitleView != null) {
							subtitleView.setMaxWidth(titleRealWidth);
							measureTextWidth(subtitleView, titleRealWidth);
						}
					}
					if (summaryView != null) {
						summaryView.setMaxWidth(remainingMaxWidth);
						measureTextWidth(summaryView, remainingMaxWidth);
					}
					if (DEBUG)
						OriginLog.debugWithTag("vlistitem_6.0.1.1", "summaryWidth >= availableWidth" + " line:" + line + " mod:" + mod + " summaryWidth:" + summaryRealWidth + " maxLength:" + maxLength + " maxWidth:" + remainingMaxWidth + " summaryHeight:" + ((summaryView != null) ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
				}
			} else {
				// When nothing alone overflows, the longer side keeps the room and the shorter
				// side is capped at half of maxWidth. Example: maxWidth 900, title 600 and summary
				// 500 cap the summary at 450 and give the title 450.
				final boolean isTitleLayoutLonger = (titleRealWidth >= summaryRealWidth);
				int newMaxLength = Math.round(0.5f * maxWidth);
				if (isTitleLayoutLonger) {
					int remainingMaxWidth;
					if (summaryRealWidth >= newMaxLength) {
						if (summaryView != null) {
							summaryView.setMaxWidth(newMaxLength);
							measureTextWidth(summaryView, newMaxLength);
						}
						remainingMaxWidth = maxWidth - newMaxLength;
					} else {
						remainingMaxWidth = maxWidth - summaryRealWidth;
						if (summaryView != null) {
							summaryView.setMaxWidth(summaryRealWidth);
							measureTextWidth(summaryView, summaryRealWidth);
						}
					}
					titleView.setMaxWidth(remainingMaxWidth);
					measureTextWidth(titleView, remainingMaxWidth);
					if (subtitleView != null) {
						subtitleView.setMaxWidth(remainingMaxWidth);
						measureTextWidth(subtitleView, remainingMaxWidth);
					}
					if (DEBUG) {
						OriginLog.debugWithTag("vlistitem_6.0.1.1", "isTitleLayoutLonger" + " summaryWidth:" + summaryRealWidth + " maxLength:" + newMaxLength + " maxWidth:" + remainingMaxWidth + " summaryHeight:" + ((summaryView != null) ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
					}
				} else {
					int remainingMaxWidth;
					if (titleRealWidth > newMaxLength) {
						titleView.setMaxWidth(newMaxLength);
						measureTextWidth(titleView, newMaxLength);
						if (subtitleView != null) {
							subtitleView.setMaxWidth(newMaxLength);
							measureTextWidth(subtitleView, newMaxLength);
						}
						remainingMaxWidth = maxWidth - newMaxLength;
					} else {
						titleView.setMaxWidth(titleRealWidth);
						measureTextWidth(titleView, titleRealWidth);
						if (subtitleView != null) {
							subtitleView.setMaxWidth(titleRealWidth);
							measureTextWidth(subtitleView, titleRealWidth);
						}
						remainingMaxWidth = maxWidth - titleRealWidth;
					}
					if (summaryView != null) {
						summaryView.setMaxWidth(remainingMaxWidth);
						measureTextWidth(summaryView, remainingMaxWidth);
					}
					if (DEBUG) {
						OriginLog.debugWithTag("vlistitem_6.0.1.1", "TitleLayoutLess" + " leftTextWidth:" + titleRealWidth + " maxLength:" + newMaxLength + " maxWidth:" + remainingMaxWidth + " summaryHeight:" + ((summaryView != null) ? summaryView.getMeasuredHeight() : 0) + " text:" + titleView.getText());
					}
				}
			}
		}
	}

	@Override
	public ImageView getArrowView() {
		if (!shouldUseNewLayout(themeContext)) {
			return secondaryDelegate.getArrowView();
		}
		return super.getArrowView();
	}

	public void setSelectable(boolean selectable) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setCheckable(selectable);
			return;
		}
		// Only a real change re-applies the selector: onViewRecycled goes through updateSize to
		// updatePosition with the new flag.
		if (this.selectable != selectable) {
			this.selectable = selectable;
			onViewRecycled();
		}
	}

	@Override
	public TextView getTitleView() {
		if (!shouldUseNewLayout(themeContext)) {
			return secondaryDelegate.getTitleView();
		}
		return this.titleView;
	}

	@Override
	public View getCustomWidget() {
		if (!shouldUseNewLayout(themeContext)) {
			return secondaryDelegate.getCustomWidget();
		}
		return super.getCustomWidget();
	}

	@Override
	public View getSwitchView() {
		if (!shouldUseNewLayout(themeContext)) {
			return secondaryDelegate.getSwitchView();
		}
		// The switch view is the inherited loadingView, the same view that layoutSwitchView
		// positions.
		return this.loadingView;
	}

	@Override
	public TextView getSubtitleView() {
		if (!shouldUseNewLayout(themeContext)) {
			return secondaryDelegate.getSubtitleView();
		}
		return super.getSubtitleView();
	}

	@Override
	public TextView getSummaryView() {
		if (!shouldUseNewLayout(themeContext)) {
			return secondaryDelegate.getSummaryView();
		}
		return super.getSummaryView();
	}

	@Override
	public void setCustomIconView(ImageView iconView) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setCustomIconView(iconView);
			return;
		}
		// The default icon view is ensured first, so there is always an old view to remove. The
		// new view keeps its own id unless it is View.NO_ID, and it is added with default layout
		// params and shown at once.
		ensureIconView();
		if (this.iconView != null) {
			removeView(this.iconView);
			this.iconView = iconView;
			iconView.setId(iconView.getId() == -1 ? android.R.id.icon : iconView.getId());
			this.iconView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams iconParams = generateDefaultLayoutParams();
			addView(this.iconView, iconParams);
		}
	}

	@Override
	public void setFollowFillet(boolean isFollowFillet) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setFollowFillet(isFollowFillet);
			return;
		}
		// The radius is recomputed only when the flag actually changes.
		if (this.isThemeIconEnabled != isFollowFillet) {
			this.isThemeIconEnabled = isFollowFillet;
			updateCornerRadius();
		}
	}

	@Override
	public void setIcon(Drawable d) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setIcon(d);
			return;
		}
		ensureIconView();
		// A null drawable hides the icon view but keeps it for later reuse.
		iconView.setVisibility(d == null ? View.GONE : View.VISIBLE);
		iconView.setImageDrawable(d);
	}

	@Override
	public void setIconSize(int iconSizeId) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setIconSize(iconSizeId);
			return;
		}
		ensureIconView();
		if (iconView != null) {
			ViewGroup.LayoutParams params = iconView.getLayoutParams();
			// The argument is converted by ResourcesUtils.toPixelValue and applied to both the
			// width and the height. The layout params already exist because ensureIconView added
			// the view with them.
			params.height = params.width = ResourcesUtils.toPixelValue(iconSizeId);
			iconView.setLayoutParams(params);
			iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
	}

	@Override
	public void setSubTitleColorResId(int colorResId) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setSubTitleColorResId(colorResId);
			return;
		}
		super.setSubTitleColorResId(colorResId);
	}

	@Override
	public void setSubtitle(CharSequence subText) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setSubtitle(subText);
			return;
		}
		// Empty or null text never creates the subtitle view. An existing one is hidden and
		// cleared, and the title spacing is recomputed through updateTitleTextStyle.
		if (!TextUtils.isEmpty(subText)) {
			ensureSubtitleView();
		}
		if (subtitleView != null) {
			subtitleView.setVisibility(TextUtils.isEmpty(subText) ? View.GONE : View.VISIBLE);
			subtitleView.setText(subText);
			updateTitleTextStyle();
		}
	}

	@Override
	public void setSummary(CharSequence summary) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setSummary(summary);
			return;
		}
		super.setSummary(summary);
	}

	@Override
	public void setSummaryColorResId(int colorResId) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setSummaryColorResId(colorResId);
			return;
		}
		super.setSummaryColorResId(colorResId);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setTitle(title);
			return;
		}
		super.setTitle(title);
	}

	@Override
	public void setTitleColorResId(int colorResId) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setTitleColorResId(colorResId);
			return;
		}
		super.setTitleColorResId(colorResId);
	}

	@Override
	public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setTitleViewEllipsize(where);
			return;
		}
		if (titleView != null) {
			// Setting an ellipsize forces the title to one line, which changes the wrap checks in
			// updateItemHeight.
			titleView.setMaxLines(1);
			titleView.setEllipsize(where);
		}
	}

	/**
	 * Runs on both layout paths and renames only views that already exist. The subtitle keeps its
	 * own id, and views created later read isReady themselves.
	 */
	public void setNativeId(boolean enable) {
		this.isReady = enable;
		if (titleView != null) {
			titleView.setId(isReady ? android.R.id.title : ListItemViewIds.titleViewId);
		}
		if (summaryView != null) {
			summaryView.setId(isReady ? android.R.id.summary : ListItemViewIds.summaryViewId);
		}
	}

	@Override
	public void setBadgeVisible(boolean visible) {
		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.setBadgeVisible(visible);
			return;
		}
		// Hiding never creates the badge view; showing creates it on first use.
		if (visible) {
			ensureBadgeView();
		}
		if (badgeView != null) {
			badgeView.setVisibility(visible ? View.VISIBLE : GONE);
		}
	}

	@Override
	public void onViewRecycled() {

		if (!shouldUseNewLayout(themeContext)) {
			secondaryDelegate.onViewRecycled();
			return;
		}
		// Both color resource ids become -1, and startColorResId and endColorResId keep -1 for the
		// next configuration change.
		updateSize(-1, -1);
	}

}
