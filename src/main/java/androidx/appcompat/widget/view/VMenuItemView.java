/*
 * A toolbar menu button that draws up to two extra layers under its text, a mode-dependent
 * background shape and an icon, both painted in draw() before the superclass paints the text. The
 * button mode set through setCurMenuViewUIMode decides the padding, which cached background is
 * used, whether the icon is laid out, and which branch each tint method takes. onMeasure sizes the
 * view from the icon or the text plus the insets, limits the width against the parent toolbar, and
 * then stores the canvas offsets that draw() uses. Colors come in through the theme callbacks or
 * the apply* methods, and each of them picks a color state list by mode. Visibility and attach
 * callbacks keep the icon's animation state in step with whether the view is on screen.
 */
package androidx.appcompat.widget.view;

import android.annotation.SuppressLint;
import android.compat.annotation.UnsupportedAppUsage;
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.VToolbarInternal;

import ui.collapse.CollapseState;
import pritadex.helper.PritaDexHelper;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.G2DebugUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.toolbar.SymbolIconRegistry;
import com.torviria.widget.toolbar.ToolbarAttrs;
import com.torviria.widget.toolbar.ToolbarColors;
import com.torviria.widget.toolbar.ToolbarDimens;
import com.torviria.widget.toolbar.ToolbarStyleable;
import com.torviria.widget.toolbar.ToolbarUtils;
import com.torviria.widget.toolbar.VToolbar;

public class VMenuItemView extends VFontLimitedTextView implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VMenuItemView";
    /**
     * Kept for the theme, resource and icon lookups; the constructor stores it before any of them
     * run.
     */
    private final Context context;
    private int iconSizeDefault;
    private int iconSizeExpanded;
    private int iconSizeSpecial;
    /**
     * Upper bound for a custom icon size: the larger of the minimum button width and height, set
     * in initAttributes.
     */
    private int maxIconSize;
    private int minWidth;
    private int minHeight;
    /**
     * Integer.MAX_VALUE is the marker for "no custom size"; hasCustomIconSize compares against it,
     * so getIconSize falls back to the mode and collapse rules.
     */
    private int customIconSize = Integer.MAX_VALUE;
    private Drawable icon;
    private ColorStateList tintList;

    /**
     * Width of the laid-out icon bounds, written by updateIconBounds; when it or iconHeight is
     * zero, draw() skips the icon.
     */
    @UnsupportedAppUsage
    private int iconWidth = 0;

    @UnsupportedAppUsage
    private int iconHeight = 0;
    /**
     * Both matrices are applied in draw() only while they are non-null and the collapse state
     * reports collapsed.
     */
    private Matrix iconMatrix = null;
    private Matrix backgroundMatrix = null;
    /**
     * Canvas offsets of the icon and the background, recomputed at the end of every onMeasure from
     * the measured size.
     */
    private Rect iconBounds = new Rect();
    private Rect uiModeBgBounds = new Rect();
    /**
     * iconInsets feed the padding and the measured width; uiModeBgInsets are the extra margin
     * between the icon or text and the background shape.
     */
    private final Rect iconInsets = new Rect();
    private final Rect uiModeBgInsets = new Rect();
    /**
     * Created lazily in setCurMenuViewUIMode and reused afterwards: primaryBackground for the
     * outline mode, secondaryBackground for the round mode.
     */
    private GradientDrawable primaryBackground;
    private GradientDrawable secondaryBackground;
    private Drawable uiModeBackground;
    /**
     * Holds only the night-mode bits of the configuration (mask 48), so onConfigurationChanged can
     * tell whether day or night mode flipped.
     */
    private int uiMode;
    /**
     * Button mode code; 0 until setCurMenuViewUIMode takes a value that is not unset. Every
     * ToolbarUtils type check in this class reads it.
     */
    private int curMenuViewUIMode = 0;
    private int titleColor;
    private int contentColor;
    private int iconColorRes;
    private int iconTintRes;
    /**
     * Filled in lazily by getVToolBar from the parent of toolbarInternal; it stays null until that
     * parent is a VToolbar.
     */
    private VToolbar toolbar;
    private ToolbarMenuItem itemData;
    private VToolbarInternal toolbarInternal;
    /**
     * When true, applyColorState ignores the item's custom icon tint and colors the text from the
     * system colors.
     */
    private boolean customMenuTintFollowSystemColor;
    private CollapseState collapsingItem = new CollapseState();
    private boolean attachedToWindow;
    /**
     * The last visibility reported by any of the three visibility callbacks; the last one to run
     * wins.
     */
    private int visibility;
    private boolean animating;
    private boolean animateIcon;
    private final float romVersion;
    private final boolean nightMode;

    @Override
    public void setMyDynamicColor() {
        // Day-mode dynamic color: the primary tone tints the pressed state of icon, text and
        // background, and the neutral tone goes in as the first-button icon color.
        int primary80 = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_N40);
        int neutralLight = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.PALETTE_NEUTRAL, VThemeIconUtils.TONE_N10);
        applyIconColors(primary80, neutralLight, 0, 0);
        applyColorState(primary80, 0, 0);
        setBackgroundTint(primary80, 0);
        StringBuilder sb = new StringBuilder();
        sb.append("neutral_N10  = ").append(Integer.toHexString(neutralLight)).append(";");
        sb.append("primary_N40  = ").append(Integer.toHexString(primary80)).append(";");
        OriginLog.errorWithTag(TAG, "setMyDynamicColor: sb = " + ((Object) sb));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        // Night variant: the main and light primary tones go to the icon and text, and -1 is
        // passed as offsetColor to each builder.
        int primary40 = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_NIGHT_MAIN);
        int primary90 = VThemeIconUtils.getThemeColor(this.context, VThemeIconUtils.PALETTE_PRIMARY, VThemeIconUtils.TONE_NIGHT_LIGHT);
        applyIconColors(primary40, 0, primary90, -1);
        applyColorState(primary40, primary90, -1);
        setBackgroundTint(primary40, -1);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Index 2 of the system palette; a missing entry reads as 0, and then the current colors
        // are kept.
        int neutral_N10 = ArrayUtils.getInt(colors, 2, 0);
        if (neutral_N10 == 0) {
            return;
        }
        applyIconColors(neutral_N10, 0, 0, 0);
        applyColorState(neutral_N10, 0, 0);
        setBackgroundTint(neutral_N10, 0);
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Same index as in day mode, but the color is converted with getNightColor before it is
        // applied.
        int neutral_N90 = ArrayUtils.getInt(colors, 2, 0);
        if (neutral_N90 == 0) {
            return;
        }
        int color = VThemeIconUtils.getNightColor(neutral_N90);
        applyIconColors(color, 0, 0, 0);
        applyColorState(color, 0, 0);
        setBackgroundTint(color, 0);
    }

    @Override
    public void setSystemColorRom13AndLess(float romVersion) {
        // Older system colour path; a result of 0 means no system primary color, and the current
        // tints stay as they are.
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        if (systemColor == 0) {
            return;
        }
        applyIconColors(systemColor, 0, 0, 0);
        applyColorState(systemColor, 0, 0);
        setBackgroundTint(systemColor, 0);
    }

    public VMenuItemView(Context context, VToolbarInternal toolbar, ToolbarMenuItem itemData) {
        // Delegates with no XML attributes and the menu item style as the default style attribute.
        this(context, (AttributeSet) null, ToolbarAttrs.menuItemStyle, 0, toolbar, itemData);
    }

    public VMenuItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbarInternal toolbar, ToolbarMenuItem itemData) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.customMenuTintFollowSystemColor = false;
        this.attachedToWindow = false;
        // Starts as GONE (8), so updateAnimation keeps the icon still until a visibility callback
        // reports VISIBLE.
        this.visibility = 8;
        this.animating = false;
        this.animateIcon = false;
        // itemData, toolbarInternal and romVersion must be set before initAttributes, which reads
        // romVersion and, through readStyle, resolves the toolbar.
        this.itemData = itemData;
        this.context = context;
        this.toolbarInternal = toolbar;
        this.romVersion = toolbar.getRomVersion();
        this.nightMode = ResourceUtils.isApplyGlobalTheme(context);
        // Masks the configuration down to its night-mode bits for later comparison in
        // onConfigurationChanged.
        this.uiMode = getResources().getConfiguration().uiMode & 48;
        // initAttributes runs before applyCollapsingEffect because its getVToolBar calls cache
        // this.toolbar, which applyCollapsingEffect then reads directly.
        initAttributes(attrs, defStyleAttr, defStyleRes);
        applyCollapsingEffect();
        G2DebugUtils.attachVersionTag(this, "6.0.1.8");
        applyMenuTheme();
        ReflectionUtils.setViewNightMode(this, 0);
    }

    // Hook for the UI mode background; currently does nothing.
    private void checkUIModeBackground() {
        if (this.uiModeBackground == null) {
            return;
        }
    }

    // Hook for the icon; currently does nothing.
    private void checkIcon() {
        if (this.icon == null) {
            return;
        }
    }

    /**
     * Mutating gives this view its own copy of the drawable's state, so tinting it does not change
     * other drawables loaded from the same resource; the current view state is then copied across.
     */
    private void mutateIcon() {
        if (this.icon == null) {
            return;
        }
        Drawable drawableMutate = this.icon.mutate();
        this.icon = drawableMutate;
        if (drawableMutate.isStateful()) {
            this.icon.setState(getDrawableState());
        }
    }

    private void mutateUIModeBackground() {
        if (this.uiModeBackground == null) {
            return;
        }
        Drawable drawableMutate = this.uiModeBackground.mutate();
        this.uiModeBackground = drawableMutate;
        if (drawableMutate.isStateful()) {
            this.uiModeBackground.setState(getDrawableState());
        }
    }

    /**
     * Works out the icon's bounds at the current icon size. Square and vector-helper icons get a
     * square of that size. For others, the width is scaled to the size and then the height,
     * keeping the aspect ratio; e.g. size 24 and a 48x32 drawable give 24x16, then 36x24.
     */
    private Rect getIconBounds(Drawable icon) {
        int[] drawableSize = ToolbarUtils.getDrawableSize(icon);
        int iIconSize = getIconSize(this.itemData.isTintFollowSystem());
        Rect bounds = new Rect(0, 0, iIconSize, iIconSize);
        if (drawableSize[0] == drawableSize[1]) {
            return bounds;
        }
        // A missing or zero intrinsic size is treated as a square at the target size, so neither
        // scaling step runs unless a custom size is set.
        if (drawableSize[0] <= 0 || drawableSize[1] <= 0) {
            int i = iIconSize;
            drawableSize[0] = i;
            drawableSize[1] = i;
        }
        if (PritaDexHelper.getInstance().isValid(icon)) {
            return bounds;
        }
        if (drawableSize[0] != iIconSize || hasCustomIconSize()) {
            float f = (float) iIconSize / drawableSize[0];
            drawableSize[0] = iIconSize;
            drawableSize[1] = (int) (drawableSize[1] * f);
        }
        if (drawableSize[1] != iIconSize || hasCustomIconSize()) {
            float f2 = (float) iIconSize / drawableSize[1];
            drawableSize[1] = iIconSize;
            drawableSize[0] = (int) (drawableSize[0] * f2);
        }
        bounds.set(0, 0, drawableSize[0], drawableSize[1]);
        return bounds;
    }

    /**
     * The argument is the content width from onMeasure, not a real measure spec. The width limit
     * is 40% of the toolbar width left after the toolbar's padding, its margins and this view's
     * insets, plus this view's own padding.
     */
    private int computeWidth(int widthMeasureSpec) {
        VToolbar vToolbar = getVToolBar();
        int width = vToolbar != null ? vToolbar.getWidth() : 0;
        // Before layout the toolbar width can still be 0, so its measured width is used as a
        // fallback.
        if (width <= 0 && vToolbar != null) {
            width = vToolbar.getMeasuredWidth();
        }
        // With no toolbar width at all, the content width becomes both the max width and the
        // result.
        if (width <= 0) {
            ViewUtils.setMaxWidthCompat(this, widthMeasureSpec);
            return widthMeasureSpec;
        }
        int[] horizontalPadding = ViewUtils.getHorizontalPadding(this.toolbar.getVToolbarInternal());
        int[] horizontalMargins = ViewUtils.getHorizontalMargins(this.toolbar.getVToolbarInternal());
        // Example: end padding 20 (doubled to 40), margins 10 and 10, insets 8 and 8, toolbar
        // width 1000 and padding 8 and 8 give round((1000 - 76) * 0.4 + 16) = 386.
        int i = (horizontalPadding[1] * 2) + horizontalMargins[0] + horizontalMargins[1];
        Rect rect = this.iconInsets;
        int maxCharMeasureWidth = Math.round(((width - (i + (rect.left + rect.right))) * 0.4f) + getPaddingStart() + getPaddingEnd());
        if (getText() != null) {
            String string = getText().toString();
            // The width of one character: the larger of the last glyph's width and the average
            // width per character.
            int textWidth = Math.max(string.length() > 1 ? (int) getPaint().measureText(string, string.length() - 1, string.length()) : 0,
                    (int) (getPaint().measureText(string) / string.length()));
            // If the content exceeds the limit by less than one character, the limit is raised to
            // the content width, so a 390 wide text with 386 allowed is not cut by a single glyph.
            if (maxCharMeasureWidth < widthMeasureSpec && widthMeasureSpec - maxCharMeasureWidth < textWidth) {
                maxCharMeasureWidth = widthMeasureSpec;
            }
        }
        ViewUtils.setMaxWidthCompat(this, maxCharMeasureWidth);
        // The result is never wider than the content width that was passed in.
        return Math.min(widthMeasureSpec, maxCharMeasureWidth);
    }

    private void applyMenuTheme() {
        // The framework neither saves nor restores this view's state; its colors are always
        // recomputed from the theme.
        setSaveEnabled(false);
        ToolbarUtils.applySystemColor(this.context, getVToolBar(), this);
    }

    /**
     * Prefers measuring the full text with the paint; with no text, it rounds the first line's
     * width up instead.
     */
    private int getTextWidth(Layout layout) {
        float lineWidth = layout.getLineWidth(0) + 0.4999f;
        return Math.round(getText() != null ? getPaint().measureText(getText().toString()) : lineWidth);
    }

    /**
     * Links the collapse state to this view and copies the toolbar's radius and margins into it;
     * title padding is copied only above version 16 without a global theme.
     */
    private void applyCollapsingEffect() {
        this.collapsingItem.setTargetView(this);
        ToolbarUtils.setSubtitleRadius(this.toolbar, this.collapsingItem);
        if (VRomVersionUtils.isAboveVersion16(this.context) && !ResourceUtils.isApplyGlobalTheme(this.context)) {
            ToolbarUtils.setTitlePadding(this.toolbar, this.collapsingItem);
        }
        ToolbarUtils.setSubtitleMargins(this.toolbar, this.collapsingItem);
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // This array is recycled here after readStyle, because readStyle only recycles arrays it
        // obtained itself.
        TypedArray typedArrayObtainStyledAttributes = this.context.obtainStyledAttributes(attrs, ToolbarStyleable.MenuItemView, defStyleAttr, defStyleRes);
        readStyle(typedArrayObtainStyledAttributes, false);
        int[] buttonSizes = ToolbarUtils.getButtonSizes(this.romVersion, this.context);
        this.minWidth = buttonSizes[0];
        this.minHeight = buttonSizes[1];
        setMinWidth(this.minWidth);
        setMinHeight(this.minHeight);
        // A custom icon size is later capped at the larger of the two minimum dimensions.
        this.maxIconSize = Math.max(this.minWidth, this.minHeight);
        // Three icon sizes from the toolbar, used by getIconSize: default, expanded and special.
        int[] iconPaddings = ToolbarUtils.getIconPaddings(this.toolbar);
        this.iconSizeDefault = iconPaddings[0];
        this.iconSizeExpanded = iconPaddings[1];
        this.iconSizeSpecial = iconPaddings[2];
        this.uiModeBgInsets.set(ToolbarUtils.getButtonMargins(getVToolBar(), this.curMenuViewUIMode));
        this.iconInsets.set(ToolbarUtils.getTitleMarginsSmall(getVToolBar()));
        typedArrayObtainStyledAttributes.recycle();
        setLineSpacing(ToolbarUtils.getMinimumButtonSize(getVToolBar()), 1.0f);
        setIncludeFontPadding(false);
        ToolbarUtils.setTextAppearance(this, this.toolbar);
        ToolbarUtils.setMarqueeOrEllipsis(this.toolbar, this, ToolbarUtils.sCachedState);
        // The font limit level depends on how many menu buttons the toolbar holds.
        setFontLimitedLevel(ToolbarUtils.getMenuButtonCount(this.toolbar));
        ToolbarUtils.setTextMediumWeight(this);
        setVerticalScrollBarEnabled(false);
    }

    /**
     * Reads the title, content, text and icon color resources from a styled array. A null array
     * makes it obtain and recycle the default menu item style itself; apply re-runs the system
     * color step so the new values take effect.
     */
    public void readStyle(TypedArray a, boolean apply) {
        boolean z = false;
        if (a == null) {
            z = true;
        }
        if (z) {
            a = this.context.obtainStyledAttributes(null, ToolbarStyleable.MenuItemView, ToolbarAttrs.menuItemStyle, 0);
        }
        int themeQfunColor = ToolbarUtils.getButtonTheme(getVToolBar(), a.getResourceId(ToolbarStyleable.MenuItemView_titleColor, ToolbarColors.titleColorDefault));
        this.titleColor = themeQfunColor;
        // The themed title color is resolved again, with a fallback to a named framework color
        // when no override applies.
        this.titleColor = ResourceUtils.getColorOrDefault(this.context, themeQfunColor, this.nightMode, "window_Title_Color_light", "color", "vivo");
        this.contentColor = ToolbarUtils.getCollapsedTheme(getVToolBar(), a.getResourceId(ToolbarStyleable.MenuItemView_contentColor, ToolbarColors.contentColorDefault));
        this.iconColorRes = a.getResourceId(ToolbarStyleable.MenuItemView_textColor, ToolbarColors.buttonColorDefault);
        this.iconTintRes = a.getResourceId(ToolbarStyleable.MenuItemView_iconColor, ToolbarColors.buttonColorDefault);
        if (z) {
            a.recycle();
        }
        if (apply) {
            ToolbarUtils.applySystemColor(this.context, getVToolBar(), this);
        }
    }

    /**
     * Returns true when no toolbar can be resolved or the toolbar's night mode follows the system.
     */
    private boolean isToolbarUnavailable() {
        if (getVToolBar() == null) {
            return true;
        }
        return getVToolBar().isNightModeFollowSystem();
    }

    /**
     * True only when the item's icon resource id resolves to a nonzero pixel size through
     * ToolbarDimens; a missing item gives false.
     */
    @SuppressLint({"WrongConstant"})
    private boolean isIconExpanded() {
        boolean z = false;
        if (this.itemData == null) {
            return false;
        }
        if (ToolbarDimens.dimenToPx(this.itemData.getIconResId(), this.context, this.romVersion) != 0) {
            z = true;
        }
        return z;
    }

    /**
     * The callback is dropped before the reference, so the old drawable can no longer invalidate
     * this view.
     */
    private void clearUIModeBackground() {
        if (this.uiModeBackground == null) {
            return;
        }
        this.uiModeBackground.setCallback(null);
        this.uiModeBackground = null;
    }

    private void clearIcon() {
        if (this.icon == null) {
            return;
        }
        this.icon.setCallback(null);
        this.icon = null;
    }

    /**
     * Only the left-button mode lays out an icon, so the bounds are refreshed only there.
     */
    private void refreshIconBounds() {
        if (this.icon == null || !ToolbarUtils.isLeftButtonType(this.curMenuViewUIMode)) {
            return;
        }
        updateIconBounds(this.icon);
    }

    /**
     * Chooses an icon tint by button mode from the color arguments. An icon that is not expanded
     * is just reloaded from the symbol registry, and an item with its own tint list or tint mode
     * is left as it is.
     */
    private void applyIconColors(int pressedColor, int textRes, int iconRes, int offsetColor) {
        if (!isIconExpanded()) {
            if (this.itemData.getIconTintList() == null && ResourcesUtils.isValidResourceId(this.itemData.getIconResId())) {
                setIcon(SymbolIconRegistry.getInstance().loadIcon(this.context, this.itemData.getIconResId(), true));
                return;
            }
            return;
        }
        if (this.itemData.getIconTintList() != null || this.itemData.getIconTintMode() != null) {
            return;
        }
        // Middle buttons use pressedColor and keep the current tint when it is 0.
        if (ToolbarUtils.isMiddleButtonType(this.curMenuViewUIMode)) {
            if (pressedColor != 0) {
                applyIconTintList(ToolbarUtils.createButtonColorStateList(pressedColor, offsetColor), PorterDuff.Mode.SRC_IN);
                return;
            }
            return;
        }
        if (ToolbarUtils.isRoundButtonType(this.curMenuViewUIMode)) {
            // Round buttons fall back to the resource color in iconTintRes when no icon color was
            // passed in.
            if (iconRes == 0) {
                iconRes = ResourcesUtils.getColorSafe(this.context, this.iconTintRes);
            }
            applyIconTintList(ToolbarUtils.createButtonColorStateList(iconRes, offsetColor), PorterDuff.Mode.SRC_IN);
            return;
        }
        if (ToolbarUtils.isFirstButtonType(this.curMenuViewUIMode)) {
            // First buttons fall back to the default icon tint when textRes is 0.
            if (textRes == 0) {
                applyIconTint();
            } else {
                applyIconTintList(ViewUtils.createDefaultColorStateList(textRes), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    /**
     * Lays out the new icon and reports whether setIcon can stop. It returns true when nothing
     * changed (same drawable, size and bounds) or when the icon was cleared, and false after
     * setting new bounds and storing their size.
     */
    private boolean updateIconBounds(Drawable icon) {
        int[] drawableSize = ToolbarUtils.getDrawableSize(icon);
        Rect iconBounds = getIconBounds(icon);
        int[] drawableSize2 = ToolbarUtils.getDrawableSize(this.icon);
        Rect drawableBounds = ToolbarUtils.getDrawableBounds(this.icon);
        if (icon != this.icon || drawableSize[0] != drawableSize2[0] || drawableSize[1] != drawableSize2[1] || !iconBounds.equals(drawableBounds)) {
            if (icon == null) {
                clearIcon();
                invalidate();
                return true;
            }
            icon.setBounds(iconBounds);
            this.iconWidth = iconBounds.width();
            this.iconHeight = iconBounds.height();
            return false;
        }
        return true;
    }

    /**
     * Takes ownership of the new icon: the old one is released, invalidations are routed to this
     * view, and the drawable is visible only when attached, window-visible and shown.
     */
    private void setIconInternal(Drawable icon) {
        clearIcon();
        this.icon = icon;
        this.icon.setCallback(this);
        // Drawable.setLayoutDirection exists only from API 23.
        if (Build.VERSION.SDK_INT >= 23) {
            this.icon.setLayoutDirection(getLayoutDirection());
        }
        this.icon.setVisible(isAttachedToWindow() && getWindowVisibility() == 0 && isShown(), true);
        mutateIcon();
        checkIcon();
    }

    /**
     * Does for the background what setIconInternal does for the icon.
     */
    private void setUIModeBackgroundInternal(Drawable background) {
        clearUIModeBackground();
        this.uiModeBackground = background;
        this.uiModeBackground.setCallback(this);
        if (Build.VERSION.SDK_INT >= 23) {
            this.uiModeBackground.setLayoutDirection(getLayoutDirection());
        }
        this.uiModeBackground.setVisible(isAttachedToWindow() && getWindowVisibility() == 0 && isShown(), true);
        mutateUIModeBackground();
        checkUIModeBackground();
    }

    /**
     * Shows the title only when there is no icon. The content description prefers the item's
     * description; otherwise it is the title for an icon-only button and null when the title is
     * already shown as text.
     */
    private void updateTitle() {
        CharSequence title = this.itemData.getTitle();
        boolean hasText = !TextUtils.isEmpty(title) & (this.itemData.getIcon() == null);
        if (hasText) {
            setText(title);
        } else {
            setText((CharSequence) null);
        }
        CharSequence description = this.itemData.getDescription();
        if (TextUtils.isEmpty(description)) {
            setContentDescription(!hasText ? this.itemData.getTitle() : null);
        } else {
            setContentDescription(description);
        }
    }

    /**
     * Centers the icon in the measured area for the left-button mode, e.g. a 24x24 icon in a 48x48
     * view gives (12, 12, 36, 36); every other mode gets an empty rect, so nothing is offset.
     */
    private void getIcon_canvasRect() {
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (ToolbarUtils.isLeftButtonType(this.curMenuViewUIMode)) {
            int i = this.iconWidth;
            int i2 = this.iconHeight;
            int i3 = (measuredWidth - i) / 2;
            int i4 = (measuredHeight - i2) / 2;
            this.iconBounds.set(i3, i4, i + i3, i2 + i4);
            return;
        }
        this.iconBounds.set(0, 0, 0, 0);
    }

    private int[] getMatrixIconSizeWH() {
        return new int[]{this.iconWidth, this.iconHeight};
    }

    /**
     * Sets the background's own size and its canvas offset. It reads iconBounds, so onMeasure must
     * call getIcon_canvasRect first, and it expects uiModeBackground to be set whenever the mode
     * is an above-15 button.
     */
    private void getUIModeBg_canvasRect() {
        int height;
        int height2;
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        if (!ToolbarUtils.isAboveVersion15Button(this.curMenuViewUIMode)) {
            this.uiModeBgBounds.set(0, 0, 0, 0);
            return;
        }
        // Left buttons: the background is the icon grown by the background insets and starts that
        // far up and left of the icon.
        if (ToolbarUtils.isLeftButtonType(this.curMenuViewUIMode)) {
            Rect rect = new Rect();
            int i = this.iconWidth + this.uiModeBgInsets.left + this.uiModeBgInsets.right;
            int i2 = this.iconHeight + this.uiModeBgInsets.top + this.uiModeBgInsets.bottom;
            rect.set(0, 0, i, i2);
            this.uiModeBackground.setBounds(rect);
            int i3 = this.iconBounds.left - this.uiModeBgInsets.left;
            int i4 = this.iconBounds.top - this.uiModeBgInsets.top;
            height = i;
            height2 = i2;
            measuredWidth = i3;
            measuredHeight = i4;
        } else {
            // Text buttons: the full width minus the icon insets and the text height plus the
            // background insets, centered vertically around the text layout.
            Rect rect2 = new Rect();
            int i5 = (measuredWidth - this.iconInsets.left) - this.iconInsets.right;
            int height3 = getLayout().getHeight() + this.uiModeBgInsets.top + this.uiModeBgInsets.bottom;
            rect2.set(0, 0, i5, height3);
            this.uiModeBackground.setBounds(rect2);
            int i6 = this.iconInsets.left;
            int iHeight = ((measuredHeight - getLayout().getHeight()) / 2) - this.uiModeBgInsets.top;
            height = i5;
            height2 = height3;
            measuredWidth = i6;
            measuredHeight = iHeight;
        }
        this.uiModeBgBounds.set(measuredWidth, measuredHeight, measuredWidth + height, measuredHeight + height2);
    }

    /**
     * Resolves the VToolbar lazily from the internal toolbar's parent and caches it; until that
     * works, each call tries again and returns null.
     */
    private VToolbar getVToolBar() {
        if (this.toolbar != null) {
            return this.toolbar;
        }
        if (this.toolbarInternal != null && (this.toolbarInternal.getParent() instanceof VToolbar)) {
            this.toolbar = (VToolbar) this.toolbarInternal.getParent();
        }
        return this.toolbar;
    }

    protected void updateAnimation() {
        // The icon animates only while attached and while the last reported visibility is VISIBLE
        // (0).
        setIconAnimating(this.attachedToWindow && this.visibility == 0);
    }

    public int getIconSize(boolean expanded) {
        // Checked in order: custom size, the special-size mode, the collapsed final width, then
        // the expanded or default size.
        return hasCustomIconSize() ? this.customIconSize : ToolbarUtils.isSpecialIconSizeType(this.curMenuViewUIMode) ? this.iconSizeSpecial : this.collapsingItem.isCollapsed() ? Math.round(this.collapsingItem.getFinalSize()[0]) : expanded ? this.iconSizeExpanded : this.iconSizeDefault;
    }

    private boolean hasCustomIconSize() {
        return this.customIconSize != Integer.MAX_VALUE;
    }

    /**
     * Acts only when the flag changes, and then starts or stops the icon only if it is Animatable
     * and icon animation is enabled.
     */
    protected synchronized void setIconAnimating(boolean animating) {
        if (this.animating == animating) {
            return;
        }
        this.animating = animating;
        if (this.animateIcon && (this.icon instanceof Animatable)) {
            Animatable animatable = (Animatable) this.icon;
            if (animating) {
                if (!animatable.isRunning()) {
                    animatable.start();
                }
            } else if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    public void refreshTheme() {
        ToolbarUtils.applySystemColor(this.context, getVToolBar(), this);
    }

    /**
     * Non-15 buttons get no view background at all; otherwise both cached backgrounds get the same
     * pressed and default color list.
     */
    public void setBackgroundTint(int pressedColor, int defaultColor) {
        if (!ToolbarUtils.isAboveVersion15Button(this.curMenuViewUIMode)) {
            ViewUtils.setBackgroundDrawable(this, null);
            return;
        }
        ColorStateList colorStateListCreateButtonColorStateList = ToolbarUtils.createButtonColorStateList(pressedColor, defaultColor);
        ToolbarUtils.tintButtonDrawable(this.context, this.secondaryBackground, this.curMenuViewUIMode, colorStateListCreateButtonColorStateList);
        ToolbarUtils.tintButtonDrawable(this.context, this.primaryBackground, this.curMenuViewUIMode, colorStateListCreateButtonColorStateList);
    }

    /**
     * Default icon tint when the item gives none: middle buttons use the menu text color, round
     * buttons the iconTintRes resource, and every other mode the title color.
     */
    public void applyIconTint() {
        if (this.itemData == null) {
            return;
        }
        if (!isIconExpanded()) {
            if (this.itemData.getIconTintList() == null && ResourcesUtils.isValidResourceId(this.itemData.getIconResId())) {
                setIcon(SymbolIconRegistry.getInstance().loadIcon(this.context, this.itemData.getIconResId(), true));
                return;
            }
            return;
        }
        ColorStateList iconTintList = this.itemData.getIconTintList();
        if (iconTintList == null) {
            if (ToolbarUtils.isMiddleButtonType(this.curMenuViewUIMode)) {
                iconTintList = ViewUtils.createDefaultColorStateList(ToolbarUtils.getMenuTextColor(this.context, this.nightMode));
            } else if (ToolbarUtils.isRoundButtonType(this.curMenuViewUIMode)) {
                iconTintList = ViewUtils.getColorStateList(this.context, this.iconTintRes);
            } else {
                iconTintList = ViewUtils.getColorStateList(this.context, this.titleColor);
            }
        }
        applyIconTintList(iconTintList, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Creates the shared tint list on first use, then tints only the background the current mode
     * uses.
     */
    public void applyBackgroundTint() {
        if (!ToolbarUtils.isAboveVersion15Button(this.curMenuViewUIMode)) {
            ViewUtils.setBackgroundDrawable(this, null);
            return;
        }
        if (this.tintList == null) {
            this.tintList = ViewUtils.createDefaultColorStateList(ToolbarUtils.getMenuTextColor(this.context, this.nightMode));
        }
        if (ToolbarUtils.isOutlineButtonType(this.curMenuViewUIMode)) {
            ToolbarUtils.tintButtonDrawable(this.context, this.primaryBackground, this.curMenuViewUIMode, this.tintList);
        } else if (ToolbarUtils.isRoundButtonType(this.curMenuViewUIMode)) {
            ToolbarUtils.tintButtonDrawable(this.context, this.secondaryBackground, this.curMenuViewUIMode, this.tintList);
        }
    }

    /**
     * The item's custom tint wins. Otherwise the text color comes from the menu text color
     * (outline), the iconColorRes resource (round), or the content color for buttons that are not
     * above version 15.
     */
    public void applyTextTint() {
        if (this.itemData == null) {
            return;
        }
        ColorStateList textColorStateList = this.itemData.getCustomIconTint();
        if (textColorStateList != null) {
            ViewUtils.setTextColorStateList(this, textColorStateList);
            return;
        }
        if (ToolbarUtils.isOutlineButtonType(this.curMenuViewUIMode)) {
            textColorStateList = ViewUtils.createDefaultColorStateList(ToolbarUtils.getMenuTextColor(this.context, this.nightMode));
        } else if (ToolbarUtils.isRoundButtonType(this.curMenuViewUIMode)) {
            textColorStateList = ViewUtils.createDefaultColorStateList(ResourcesUtils.getColorSafe(this.context, this.iconColorRes));
        } else if (!ToolbarUtils.isAboveVersion15Button(this.curMenuViewUIMode)) {
            textColorStateList = ViewUtils.createDefaultColorStateList(ToolbarUtils.getContentTextColor(this.context, this.romVersion, this.nightMode, this.toolbarInternal.styleType, this.contentColor));
        }
        ViewUtils.setTextColorStateList(this, textColorStateList);
    }

    /**
     * Tints the item's own icon drawable, not the cached one. Icons the vector helper accepts get
     * the list through that helper and only when it is not null; other drawables are tinted with
     * the given mode.
     */
    public void applyIconTintList(ColorStateList tint, PorterDuff.Mode tintMode) {
        Drawable icon = this.itemData.getIcon();
        if (icon == null) {
            return;
        }
        // For the item id checked here under the global adaptation, the pressed-state entry of the
        // tint is reset first.
        if (VRomVersionUtils.isAdaptedForGlobal(getContext()) && this.itemData.getItemId() == 3873) {
            ViewUtils.resetColorForState(tint, android.R.attr.state_pressed);
        }
        if (PritaDexHelper.getInstance().isValid(icon)) {
            if (tint != null) {
                PritaDexHelper.getInstance().setColorStateLists(icon, 0, tint);
                icon.invalidateSelf();
            }
        } else {
            ViewUtils.tintDrawable(icon, tint, tintMode);
        }
        ViewUtils.refreshDrawableStateIfChanged(this, icon);
    }

    /**
     * Colors the text by mode, unless the item has a custom tint and the follow-system flag is
     * off. A textRes of 0 on a round button falls back to the iconColorRes resource.
     */
    public void applyColorState(int pressedColor, int textRes, int offsetColor) {
        if (this.itemData == null) {
            return;
        }
        if (!this.customMenuTintFollowSystemColor && this.itemData.getCustomIconTint() != null) {
            ViewUtils.setTextColorStateList(this, this.itemData.getCustomIconTint());
            return;
        }
        if (ToolbarUtils.isOutlineButtonType(this.curMenuViewUIMode)) {
            ViewUtils.setTextColorStateList(this, ToolbarUtils.createButtonColorStateList(pressedColor, offsetColor));
        } else if (ToolbarUtils.isRoundButtonType(this.curMenuViewUIMode)) {
            ColorStateList colorStateListCreateButtonColorStateList = textRes == 0 ? ToolbarUtils.createButtonColorStateList(ResourcesUtils.getColorSafe(this.context, this.iconColorRes), offsetColor) : ToolbarUtils.createButtonColorStateList(textRes, offsetColor);
            ViewUtils.setTextColorStateList(this, colorStateListCreateButtonColorStateList);
        } else if (!ToolbarUtils.isAboveVersion15Button(this.curMenuViewUIMode)) {
            // Non-15 buttons use the pressed-state list only in large-font mode and otherwise a
            // flat content color.
            if (ToolbarUtils.isLargeFontMode(this.romVersion, this.toolbarInternal.styleType)) {
                ViewUtils.setTextColorStateList(this, ToolbarUtils.createButtonColorStateList(pressedColor, offsetColor));
            } else {
                ViewUtils.setTextColorStateList(this, ViewUtils.createDefaultColorStateList(ResourcesUtils.getColorSafe(this.context, this.contentColor)));
            }
        }
    }

    public void setIcon(Drawable icon) {
        // A true result means unchanged or cleared, so there is no re-attach, layout or redraw.
        if (updateIconBounds(icon)) {
            return;
        }
        setIconInternal(icon);
        requestLayout();
        invalidate();
    }

    /**
     * Negative sizes are ignored, and sizes above maxIconSize are clamped. The insets are reset
     * from the toolbar first, so repeated calls do not add up, then grown on each side by half the
     * gap to the default size; e.g. default 24 and custom 16 add 4.
     */
    public void setMenuCustomIconSize(int sizePx) {
        if (sizePx < 0) {
            return;
        }
        this.customIconSize = Math.min(sizePx, this.maxIconSize);
        int i = (this.iconSizeDefault - this.customIconSize) / 2;
        this.iconInsets.set(ToolbarUtils.getTitleMarginsSmall(getVToolBar()));
        Rect rect = this.iconInsets;
        rect.left = i + rect.left;
        Rect rect2 = this.iconInsets;
        rect2.right = i + rect2.right;
        // Re-lays out the current icon now that hasCustomIconSize is true.
        setIcon(this.icon);
    }

    public void setMarqueeCount(int count) {
        ViewUtils.setMarqueeRepeatLimit(this, count);
    }

    @Override
    public void setViewDefaultColor() {
        // Applies icon, text and background tints with the defaults for the current mode.
        applyIconTint();
        applyTextTint();
        applyBackgroundTint();
    }

    /**
     * The same instance is a no-op. Clearing only redraws, while a new background also asks for
     * layout, because onMeasure computes its bounds.
     */
    public void setUIModeBackground(Drawable background) {
        if (this.uiModeBackground == background) {
            return;
        }
        if (background == null) {
            clearUIModeBackground();
            invalidate();
        } else {
            setUIModeBackgroundInternal(background);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Switching mode recomputes the background insets and padding, chooses the cached background,
     * lays the icon out again and re-applies the system colors. The same mode or an unset value
     * changes nothing.
     */
    public void setCurMenuViewUIMode(int curMenuViewUIMode) {
        if (this.curMenuViewUIMode == curMenuViewUIMode) {
            return;
        }
        if (!ToolbarUtils.isUnsetValue(curMenuViewUIMode)) {
            this.curMenuViewUIMode = curMenuViewUIMode;
            int i = this.curMenuViewUIMode;
            this.uiModeBgInsets.set(ToolbarUtils.getButtonMargins(getVToolBar(), this.curMenuViewUIMode));
            if (ToolbarUtils.isAboveVersion15Button(i)) {
                // The tint list must exist before createButtonBackground, which receives it below.
                if (this.tintList == null) {
                    this.tintList = ViewUtils.createDefaultColorStateList(ToolbarUtils.getMenuTextColor(this.context, this.nightMode));
                }
                // Above-15 buttons add the background insets to the padding, so the text sits
                // inside the background shape.
                ViewUtils.setPaddingRelativeIfChanged(this, this.iconInsets.left + this.uiModeBgInsets.left, this.iconInsets.top + this.uiModeBgInsets.top, this.iconInsets.right + this.uiModeBgInsets.right, this.iconInsets.bottom + this.uiModeBgInsets.bottom);
            } else {
                ViewUtils.setPaddingRelativeIfChanged(this, this.iconInsets.left, this.iconInsets.top, this.iconInsets.right, this.iconInsets.bottom);
            }
            if (ToolbarUtils.isOutlineButtonType(this.curMenuViewUIMode)) {
                if (this.primaryBackground == null) {
                    this.primaryBackground = ToolbarUtils.createButtonBackground(this.context, this.curMenuViewUIMode, this.tintList);
                }
                setUIModeBackground(this.primaryBackground);
            } else if (ToolbarUtils.isRoundButtonType(this.curMenuViewUIMode)) {
                if (this.secondaryBackground == null) {
                    this.secondaryBackground = ToolbarUtils.createButtonBackground(this.context, this.curMenuViewUIMode, this.tintList);
                }
                setUIModeBackground(this.secondaryBackground);
            } else {
                setUIModeBackground(null);
            }
            refreshIconBounds();
            ToolbarUtils.applySystemColor(this.context, getVToolBar(), this);
        }
    }

    /**
     * Re-applies the system colors immediately, so the new flag is reflected in the text color.
     */
    public void setCustomMenuTintFolllowSystemColor(boolean follow) {
        this.customMenuTintFollowSystemColor = follow;
        ToolbarUtils.applySystemColor(this.context, getVToolBar(), this);
    }

    public void stopIconAnimation() {
        // Clearing the flag also keeps later setIconAnimating calls from restarting the animation.
        this.animateIcon = false;
        Drawable drawable = this.icon;
        if (!(drawable instanceof Animatable)) {
            return;
        }
        Animatable animatable = (Animatable) drawable;
        if (!animatable.isRunning()) {
            return;
        }
        animatable.stop();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        return super.onCreateDrawableState(extraSpace);
    }

    /**
     * Passes the touch hotspot on to both extra drawables, so ripple-style states start where the
     * user touched.
     */
    @Override
    public void drawableHotspotChanged(float x, float y) {
        super.drawableHotspotChanged(x, y);
        if (this.icon != null) {
            this.icon.setHotspot(x, y);
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.setHotspot(x, y);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // State changes are pushed to both extra drawables, and each is redrawn only if its state
        // really changed.
        super.drawableStateChanged();
        if (this.icon != null && this.icon.isStateful() && this.icon.setState(getDrawableState())) {
            invalidateDrawable(this.icon);
        }
        if (this.uiModeBackground != null && this.uiModeBackground.isStateful() && this.uiModeBackground.setState(getDrawableState())) {
            invalidateDrawable(this.uiModeBackground);
        }
    }

    /**
     * Refreshes the title every time. When the night bits flipped, colors are re-applied only if
     * isToolbarUnavailable is true; when they did not flip, colors are always re-applied.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateTitle();
        int i = newConfig.uiMode & 48;
        if (this.uiMode != i) {
            this.uiMode = i;
            if (isToolbarUnavailable()) {
                ToolbarUtils.applySystemColor(this.context, getVToolBar(), this);
            }
        } else {
            ToolbarUtils.applySystemColor(this.context, getVToolBar(), this);
        }
        if (VRomVersionUtils.isAboveVersion16(this.context) && !ResourceUtils.isApplyGlobalTheme(this.context)) {
            ToolbarUtils.setTitlePadding(getVToolBar(), this.collapsingItem);
        }
    }

    @Override
    public void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
        if (this.icon != null && Build.VERSION.SDK_INT >= 23) {
            this.icon.setLayoutDirection(layoutDirection);
        }
        if (this.uiModeBackground != null && Build.VERSION.SDK_INT >= 23) {
            this.uiModeBackground.setLayoutDirection(layoutDirection);
        }
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public ToolbarMenuItem getItemData() {
        return this.itemData;
    }

    /**
     * Updates the icon's visibility without restarting it, then recomputes animation.
     */
    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateAnimation();
        if (this.icon != null) {
            this.icon.setVisible(isVisible, false);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        this.visibility = visibility;
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.visibility = visibility;
        updateAnimation();
    }

    @Override
    @RemotableViewMethod
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        this.visibility = visibility;
        updateAnimation();
    }

    /**
     * Reports this view as a Button to accessibility services.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Order: background, then icon, then the superclass text on top. Both layers are shifted by
     * scrollX so they stay in place while the text scrolls.
     */
    @Override
    public void draw(Canvas canvas) {
        ReflectionUtils.setCanvasNightMode(canvas, 0);
        int scrollX = getScrollX();
        if (this.uiModeBackground != null) {
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int i = this.uiModeBgBounds.left + scrollX;
            int i2 = this.uiModeBgBounds.top;
            canvas.translate(i, i2);
            if (this.backgroundMatrix != null && this.collapsingItem.isCollapsed()) {
                canvas.concat(this.backgroundMatrix);
            }
            this.uiModeBackground.draw(canvas);
            canvas.translate(-i, -i2);
            canvas.restoreToCount(saveCount);
        }
        if (this.icon != null && this.iconWidth != 0 && this.iconHeight != 0) {
            int saveCount2 = canvas.getSaveCount();
            int i3 = this.iconBounds.left + scrollX;
            int i4 = this.iconBounds.top;
            canvas.translate(i3, i4);
            // Icons the vector helper accepts are re-centered on their own intrinsic size inside
            // the existing bounds instead of being scaled.
            if (PritaDexHelper.getInstance().isValid(this.icon)) {
                Rect bounds = this.icon.getBounds();
                int[] drawableSize = ToolbarUtils.getDrawableSize(this.icon);
                bounds.left = bounds.centerX() - (drawableSize[0] / 2);
                int iCenterY = bounds.top = bounds.centerY() - (drawableSize[1] / 2);
                bounds.right = bounds.left + drawableSize[0];
                bounds.bottom = iCenterY + drawableSize[1];
                this.icon.setBounds(bounds);
            } else if (this.iconMatrix != null && this.collapsingItem.isCollapsed()) {
                canvas.concat(this.iconMatrix);
            }
            this.icon.draw(canvas);
            // The translation is undone explicitly as well as through restoreToCount.
            canvas.translate(-i3, -i4);
            canvas.restoreToCount(saveCount2);
        }
        super.draw(canvas);
    }

    /**
     * Both extra drawables are mutated again and redrawn when they invalidate themselves.
     */
    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
        if (drawable == this.icon) {
            mutateIcon();
            invalidate();
        }
        if (drawable == this.uiModeBackground) {
            mutateUIModeBackground();
            invalidate();
        }
    }

    /**
     * Skips running state transitions on both extra drawables, matching the superclass.
     */
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (this.icon != null) {
            this.icon.jumpToCurrentState();
        }
        if (this.uiModeBackground != null) {
            this.uiModeBackground.jumpToCurrentState();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        updateAnimation();
    }

    /**
     * The width passed to computeWidth is the content width: icon or text plus the icon insets,
     * plus the background insets for above-15 buttons. It is resolved against an AT_MOST spec of
     * that same width; the height keeps the parent's size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int iMax;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(widthMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        int size2 = View.MeasureSpec.getSize(heightMeasureSpec);
        int mode2 = View.MeasureSpec.getMode(heightMeasureSpec);
        // These results are not used; the measured size comes from the content below.
        if (mode == Integer.MIN_VALUE) {
            Math.min(size, this.minWidth);
        }
        if (mode2 == Integer.MIN_VALUE) {
            Math.min(size2, this.minHeight);
        }
        // Example: a non-15 left button with a 24 wide icon and insets of 12 on each side measures
        // 48.
        int[] matrixIconSizeWH = getMatrixIconSizeWH();
        if (ToolbarUtils.isAboveVersion15Button(this.curMenuViewUIMode)) {
            if (ToolbarUtils.isLeftButtonType(this.curMenuViewUIMode)) {
                iMax = matrixIconSizeWH[0] + this.uiModeBgInsets.left + this.uiModeBgInsets.right + this.iconInsets.left + this.iconInsets.right;
            } else {
                iMax = getTextWidth(getLayout()) + this.uiModeBgInsets.left + this.uiModeBgInsets.right + this.iconInsets.left + this.iconInsets.right;
            }
        } else if (ToolbarUtils.isLeftButtonType(this.curMenuViewUIMode)) {
            iMax = this.iconInsets.left + matrixIconSizeWH[0] + this.iconInsets.right;
        } else {
            iMax = getTextWidth(getLayout()) + this.iconInsets.left + this.iconInsets.right;
        }
        setMeasuredDimension(View.resolveSizeAndState(computeWidth(iMax), View.MeasureSpec.makeMeasureSpec(iMax, Integer.MIN_VALUE), 0), View.resolveSizeAndState(size2, heightMeasureSpec, 0));
        // Runs after setMeasuredDimension because both rects read the measured size.
        getIcon_canvasRect();
        getUIModeBg_canvasRect();
    }

    /**
     * Icon width; vector helper icons without a custom size use their intrinsic width, and it is
     * scaled by the matrix's x scale (index 0) while collapsed.
     */
    @Deprecated
    public int getRealIconSize() {
        int iRound = this.iconWidth;
        if (PritaDexHelper.getInstance().isValid(this.icon) && !hasCustomIconSize()) {
            iRound = ToolbarUtils.getDrawableSize(this.icon)[0];
        }
        if (this.iconMatrix != null && this.collapsingItem.isCollapsed()) {
            float[] fArr = new float[9];
            this.iconMatrix.getValues(fArr);
            return Math.round(iRound * fArr[0]);
        }
        return iRound;
    }

    /**
     * Like getRealIconSize, but for both dimensions, scaling the height by the y scale (index 4);
     * e.g. 24x24 at scale 0.5 gives 12x12.
     */
    public int[] getRealIconWidthHeight() {
        int iRound = this.iconWidth;
        int iRound2 = this.iconHeight;
        if (PritaDexHelper.getInstance().isValid(this.icon) && !hasCustomIconSize()) {
            int[] drawableSize = ToolbarUtils.getDrawableSize(this.icon);
            int i = drawableSize[0];
            iRound2 = drawableSize[1];
            iRound = i;
        }
        if (this.iconMatrix != null && this.collapsingItem.isCollapsed()) {
            float[] fArr = new float[9];
            this.iconMatrix.getValues(fArr);
            return new int[]{Math.round(iRound * fArr[0]), Math.round(iRound2 * fArr[4])};
        }
        return new int[]{iRound, iRound2};
    }

    /**
     * Accepts the icon and background as this view's drawables, so their invalidateSelf calls
     * reach this view.
     */
    @Override
    protected boolean verifyDrawable(Drawable who) {
        boolean zVerifyDrawable = super.verifyDrawable(who);
        if (!zVerifyDrawable && this.icon != null && who == this.icon) {
            zVerifyDrawable = true;
        }
        if (!zVerifyDrawable && this.uiModeBackground != null && who == this.uiModeBackground) {
            return true;
        }
        return zVerifyDrawable;
    }

    public CollapseState getCollapsingItem() {
        return this.collapsingItem;
    }

    public int getCurMenuViewUIMode() {
        return this.curMenuViewUIMode;
    }
}
