/*
 * Maps a target ROM version, the device and window state and a few row flags onto popup sizes and
 * colours. Most getters choose between slot constants from PopupDimenIds or PopupColorIds and read
 * the chosen one through ResourcesUtils. Depending on the getter, the result is a pixel size, a
 * resolved colour, a float or the bare resource id. The shared isLargeScreen test splits values by
 * the overseas flag and the target version, and a device state of 2 in ResponsiveInfo switches
 * several of them. The class holds no fields, so a single instance can serve every caller.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.graphics.Color;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.responsive.ResponsiveCalculator;
import com.torviria.widget.responsive.ResponsiveInfo;

/**
 * Resolves the dimensions, colors and resource ids of the popup list
 * depending on the ROM version and the responsive state.
 */
public class PopupResourceResolver {

    /**
     * The context is ignored. The result is true from version 15 when isOverseas is false and from
     * version 7 when it is true, so a target of 10 counts as large only overseas.
     */
    private boolean isLargeScreen(Context context, float targetVersion) {
        return (!ReflectionUtils.isOverseas() && targetVersion >= 15)
                || (ReflectionUtils.isOverseas() && targetVersion >= 7);
    }

    /**
     * Returns pixel sizes, not colours, with large-screen slots listed first: index 0 comes from
     * slot 9 or 8, and index 1 from slot 7 or 6.
     */
    public int[] getTintColors(Context context, float targetVersion) {
        int normalIcon, selectedIcon;
        if (isLargeScreen(context, targetVersion)) {
            normalIcon = PopupDimenIds.dimenSlot9;
            selectedIcon = PopupDimenIds.dimenSlot7;
        } else {
            normalIcon = PopupDimenIds.dimenSlot8;
            selectedIcon = PopupDimenIds.dimenSlot6;
        }
        return new int[]{
                ResourcesUtils.getDimensionPixelSizeSafe(context, normalIcon),
                ResourcesUtils.getDimensionPixelSizeSafe(context, selectedIcon)
        };
    }

    /**
     * Headers always get slot 6; other rows switch to slot 5 only on large screens.
     */
    public int getDividerColor(Context context, float targetVersion, boolean isHeaderDivider) {
        int pushIdx = PopupColorIds.colorSlot6;
        if (isLargeScreen(context, targetVersion) && !isHeaderDivider) {
            pushIdx = PopupColorIds.colorSlot5;
        }
        return ResourcesUtils.getColorSafe(context, pushIdx);
    }

    /**
     * Unlike getTextColor, this returns the resource id unresolved, so the caller must look up the
     * colour itself.
     */
    public int getBackgroundColor(Context context, float targetVersion) {
        int colorId = PopupColorIds.colorSlot9;
        if (isLargeScreen(context, targetVersion)) {
            colorId = PopupColorIds.colorSlot10;
        }
        return colorId;
    }

    /**
     * Fixed widths of 69 or 76 dp, converted to pixels by ResourcesUtils.dpToPx.
     */
    public int getPopupMinWidth(Context context, float targetVersion) {
        float minWidthIds = 69.0f;
        if (isLargeScreen(context, targetVersion)) {
            minWidthIds = 76.0f;
        }
        return ResourcesUtils.dpToPx(context, minWidthIds);
    }

    public int getTextColor(Context context, float targetVersion) {
        int textColor = PopupColorIds.colorSlot12;
        if (isLargeScreen(context, targetVersion)) {
            textColor = PopupColorIds.colorSlot13;
        }
        return ResourcesUtils.getColorSafe(context, textColor);
    }

    public float[] getShadowAlphas(Context context, float targetVersion) {
        // Index 0 is always 0; index 1 is 0.2 on large screens and 0.13 otherwise.
        return new float[]{0f, isLargeScreen(context, targetVersion) ? 0.2f : 0.13f};
    }

    public int getIconTint(Context context, float targetVersion) {
        int normalValue = PopupDimenIds.dimenSlot27;
        return ResourcesUtils.getDimensionPixelSizeSafe(context,
                isLargeScreen(context, targetVersion) ? PopupDimenIds.dimenSlot28 : normalValue);
    }

    public boolean supportsFloating(Context context, float targetVersion) {
        // Returns true for every context and version.
        return true;
    }

    public int getSelectedColor(Context context, float targetVersion, boolean isHeader) {
        int selectedColor = PopupColorIds.colorSlot2;
        if (isLargeScreen(context, targetVersion) && !isHeader) {
            selectedColor = PopupColorIds.colorSlot3;
        }
        return ResourcesUtils.getColorSafe(context, selectedColor);
    }

    public int getPopupBackground(Context context) {
        // Returns a pixel size read from slot 22, not a drawable or a colour id.
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.dimenSlot22);
    }

    /**
     * Returns three pixel values: index 0 from slot 16 or 17, then the start and end padding,
     * which always come from the same slot. Untitled rows branch on orientation 3, on 0 or 2, and
     * on anything else. For example, orientation 1 without floating gives slot 34 on both sides.
     * Each value is scaled when VRomVersionUtils reports that adaptation is required.
     */
    public int[] getItemPaddings(Context context, float targetVersion, ResponsiveInfo responsiveInfo, boolean hasTitle, int orientation, boolean isFloating) {
        int paddingH;
        int subtitlePadding;
        if (hasTitle) {
            subtitlePadding = PopupDimenIds.dimenSlot16;
            if (isFloating) {
                paddingH = PopupDimenIds.dimenSlot21;
            } else {
                paddingH = PopupDimenIds.dimenSlot20;
            }
        } else {
            subtitlePadding = PopupDimenIds.dimenSlot17;
            if (orientation == 3) {
                paddingH = isFloating ? PopupDimenIds.dimenSlot37 : PopupDimenIds.dimenSlot36;
            } else if (orientation == 0 || orientation == 2) {
                if (isFloating) {
                    paddingH = PopupDimenIds.dimenSlot44;
                } else {
                    // A null responsiveInfo counts as not being in device state 2, so it falls
                    // through to slot 43.
                    if (responsiveInfo != null && responsiveInfo.deviceState == 2) {
                        paddingH = PopupDimenIds.dimenSlot42;
                    } else {
                        paddingH = PopupDimenIds.dimenSlot43;
                    }
                }
            } else {
                if (isFloating) {
                    paddingH = PopupDimenIds.dimenSlot44;
                } else {
                    paddingH = PopupDimenIds.dimenSlot34;
                }
            }
        }
        boolean vRomAdapt = VRomVersionUtils.isAdaptRequired(context);
        return new int[]{
                ResourcesUtils.getDimensionPixelSizeScaled(context, subtitlePadding, vRomAdapt),
                ResourcesUtils.getDimensionPixelSizeScaled(context, paddingH, vRomAdapt),
                ResourcesUtils.getDimensionPixelSizeScaled(context, paddingH, vRomAdapt)
        };
    }

    public int getMarginTop(Context context, float targetVersion, ResponsiveInfo responsiveInfo) {
        int marginTop;
        // Device state 2 takes priority over the adaptation check; a null responsiveInfo goes
        // straight to that check.
        if (responsiveInfo != null && responsiveInfo.deviceState == 2) {
            marginTop = PopupDimenIds.dimenSlot39;
        } else {
            boolean useAboveRom = VRomVersionUtils.isAdaptRequired(context);
            marginTop = useAboveRom ? PopupDimenIds.dimenSlot19 : PopupDimenIds.dimenSlot18;
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, marginTop);
    }

    public int getDividerHeight(Context context, ResponsiveInfo responsiveInfo) {
        // responsiveInfo is accepted, but the height is the same for every state.
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.dimenSlot15);
    }

    public int getItemTextSize(Context context, float targetVersion) {
        int tabletTextSize = PopupDimenIds.dimenSlot35;
        // Both conditions must hold, so a tablet below version 15 still gets slot 35;
        // targetVersion is never consulted.
        if (DeviceTypeUtils.isTablet() && VRomVersionUtils.isAboveVersion15(context)) {
            tabletTextSize = PopupDimenIds.dimenSlot38;
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, tabletTextSize);
    }

    public int getHighlightColor(Context context, float targetVersion, boolean isHighlighted) {
        return ResourcesUtils.getColorSafe(context, isHighlighted ? PopupColorIds.colorSlot2 : PopupColorIds.colorSlot11);
    }

    public int getCheckIconSize(Context context) {
        boolean adapt = VRomVersionUtils.isAdaptRequired(context);
        return ResourcesUtils.getDimensionPixelSizeScaled(context, PopupDimenIds.dimenSlot10,adapt);
    }

    public int getCheckIconMargin(Context context) {
        boolean adapt = VRomVersionUtils.isAdaptRequired(context);
        return ResourcesUtils.getDimensionPixelSizeScaled(context, PopupDimenIds.dimenSlot24,adapt);
    }

    public int getArrowSize(Context context) {
        boolean adapt = VRomVersionUtils.isAdaptRequired(context);
        return ResourcesUtils.getDimensionPixelSizeScaled(context, PopupDimenIds.dimenSlot11,adapt);
    }

    /**
     * Clamps only when targetVersion exactly equals, as a float, the value stored in the threshold
     * resource; any other version returns maxHeight unchanged. Example: when the version matches
     * and the clamp is 400 px, a maxHeight of 500 gives 400, while a maxHeight of 300 stays 300.
     */
    public int clampToMaxHeight(Context context, float targetVersion, int maxHeight, ResponsiveInfo responsiveInfo) {
        int threshold;
        int clampIds;
        if (responsiveInfo != null && responsiveInfo.deviceState == 2) {
            threshold = PopupDimenIds.dimenSlot41;
            clampIds = PopupDimenIds.dimenSlot40;
        } else {
            threshold = PopupDimenIds.dimenSlot33;
            clampIds = PopupDimenIds.dimenSlot32;
        }
        if (targetVersion != ResourcesUtils.getFloatSafe(context, threshold)) {
            return maxHeight;
        }
        int clampValue = ResourcesUtils.getDimensionPixelSizeSafe(context, clampIds);
        return Math.min(clampValue, maxHeight);
    }

    public int getSubtitleSize(Context context) {
        boolean adapt = VRomVersionUtils.isAdaptRequired(context);
        return ResourcesUtils.getDimensionPixelSizeScaled(context, PopupDimenIds.dimenSlot25, adapt);
    }

    /**
     * Returns an id, not a colour, and device state 2 yields slot 1 whatever the version.
     */
    public int getDividerColorRes(Context context, float targetVersion, ResponsiveInfo responsiveInfo) {
        if (responsiveInfo != null && responsiveInfo.deviceState == 2) {
            return PopupColorIds.colorSlot1;
        }
        boolean useAboveRom = VRomVersionUtils.isAboveVersion15(context);
        return useAboveRom ? PopupColorIds.colorSlot8 : PopupColorIds.colorSlot7;
    }

    public int getSeparatorSize(Context context, float targetVersion) {
        int separatorSizeId=PopupDimenIds.dimenSlot26;
        return ResourcesUtils.getDimensionPixelSizeSafe(context, separatorSizeId);
    }

    public int getTitleTextSize(Context context, float targetVersion, ResponsiveInfo responsiveInfo, boolean adapt, boolean radio) {
        // radio overrides adapt: radio true always gives slot 31; otherwise adapt picks 29 over
        // 30.
        int idx = adapt ? PopupDimenIds.dimenSlot29 : PopupDimenIds.dimenSlot30;
        int defaultSize = radio ? PopupDimenIds.dimenSlot31 : idx;
        return ResourcesUtils.getDimensionPixelSizeSafe(context, defaultSize);
    }

    /**
     * Reads the resource as a float, using slot 41 in device state 2 and slot 33 otherwise.
     */
    public float getTextScale(Context context, ResponsiveInfo responsiveInfo) {
        int textScaleId=PopupDimenIds.dimenSlot33;
        if (responsiveInfo != null && responsiveInfo.deviceState == 2){
            textScaleId=PopupDimenIds.dimenSlot41;
        }
        return ResourcesUtils.getFloatSafe(context,textScaleId);
    }

    /**
     * Each check returns false early: no info, a single item, device state 2 or 8, state 16 on
     * display 1, or split-screen mode. Only a case that passes all of these and has orientation
     * category 2 aligns to the top.
     */
    public boolean shouldAlignTop(float targetVersion, boolean isMultiItem, ResponsiveInfo responsiveInfo) {
        if (responsiveInfo == null) return false;
        if (!isMultiItem) return false;
        if (responsiveInfo.getDeviceState() == 2) return false;
        if (responsiveInfo.getDeviceState() == 8) return false;
        if (responsiveInfo.getDeviceState() == 16 && responsiveInfo.display.getDisplayId() == 1) return false;
        if (ResponsiveCalculator.isSplitScreenMode(responsiveInfo.windowState)) return false;
        return ResponsiveCalculator.getOrientationCategory(responsiveInfo.rotation) == 2;
    }

    public int getItemIcon(Context context, float sdk) {
        // From version 15 on, the radius that VThemeIconUtils returns is truncated to an int.
        // Below that version, a dimension chosen by the fillet level is used instead.
        if (VRomVersionUtils.isAboveVersion15(context)) {
            return (int) VThemeIconUtils.getFilletRadius(context, 101, true);
        }
        int fallbackIds = getFallbackIconId(context, sdk);
        return ResourcesUtils.getDimensionPixelSizeSafe(context, fallbackIds);
    }

    public int getPaddingEnd(Context context) {
        boolean adapt = VRomVersionUtils.isAdaptRequired(context);
        return ResourcesUtils.getDimensionPixelSizeScaled(context, PopupDimenIds.dimenSlot23, adapt);
    }

    public int getFallbackIconId(Context context, float sdk) {
        // One of the four ids is picked according to the current theme icon style.
        int[] ids = {PopupDimenIds.dimenSlot1, PopupDimenIds.dimenSlot2, PopupDimenIds.dimenSlot3, PopupDimenIds.dimenSlot4};
        // Clamps the level into 0 to 3, so a level of 5 uses slot 4 and a level of -1 uses slot 1.
        return ids[Math.max(0, Math.min(ids.length - 1, VThemeIconUtils.getFilletLevel()))];
    }

    // Members the list popup window calls; sizes and colours come from the named popup resources.

    /** The popup's shadow colour; its strength comes from {@link #getShadowAlphas}. */
    public int getShadowColor(Context context, float targetVersion) {
        // Always black, whatever the version.
        return Color.BLACK;
    }

    /** The pressed-row colour. */
    public int getSelectorColor(Context context, float targetVersion, boolean applyGlobalTheme) {
        // Neither targetVersion nor applyGlobalTheme changes the result.
        return ResourcesUtils.getColorSafe(context, PopupColorIds.selectorColor);
    }

    /** The row text colour resource: the same choice as {@link #getTextColor}, as an id. */
    public int getTextMenuColorRes(Context context, float targetVersion, ResponsiveInfo responsiveInfo) {
        return isLargeScreen(context, targetVersion) ? PopupColorIds.colorSlot13 : PopupColorIds.colorSlot12;
    }

    public int getTitleBottomMargin(Context context, float targetVersion) {
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.titleBottomMargin);
    }

    public int getStartIconSize(Context context) {
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.startIconSize);
    }

    public int getEndIconSize(Context context) {
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.endIconSize);
    }

    public int getStartIconMarginEnd(Context context) {
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.startIconMarginEnd);
    }

    public int getIconMarginStart(Context context) {
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.iconMarginStart);
    }

    /** The space above and below a group divider row. */
    public int getDividerMarginVer(Context context, float targetVersion, ResponsiveInfo responsiveInfo, boolean alignTop, boolean largeFont) {
        // None of the parameters after context change the value.
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.dividerMarginVertical);
    }

    /** Start and end margins of a divider row. */
    public int[] getDividerMargins(Context context, float targetVersion) {
        int margin = ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.dividerMarginHorizontal);
        // Start and end share one value.
        return new int[]{margin, margin};
    }

    /** How many rows the list shows before it scrolls (a fraction shows a part row). */
    public float getMaxListHeightFraction(Context context, ResponsiveInfo responsiveInfo) {
        // Read as a float, so a fractional row count is kept.
        return ResourcesUtils.getFloatSafe(context, PopupDimenIds.maxListRows);
    }

    public int getMaxWidth(Context context, ResponsiveInfo responsiveInfo) {
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.maxWidth);
    }

    public int getCornerRadius(Context context, float targetVersion) {
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.cornerRadius);
    }

    public float getElevation(Context context, float targetVersion) {
        // The resource is read as a whole pixel size, so any fraction is dropped before the value
        // is widened to float.
        return ResourcesUtils.getDimensionPixelSizeSafe(context, PopupDimenIds.elevation);
    }

    /** The anchor's selected-state animation runs on the large-screen (newer) versions. */
    public boolean isAnchorSelectEnabled(Context context, float targetVersion) {
        return isLargeScreen(context, targetVersion);
    }
}
