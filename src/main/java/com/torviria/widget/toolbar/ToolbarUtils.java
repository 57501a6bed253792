/*
 * Picks toolbar resources, colors, sizes, margins and font weights from a few inputs: whether the
 * ROM is global or overseas, the ROM version, the current theme id, the responsive device state,
 * the heading level and the font scale. Most methods read those inputs off a VToolbar and return a
 * resource id, a pixel size or a small int array, leaving it to the caller to apply them. The set
 * and apply methods turn dimension ids into pixels and push them straight into a TextView, a
 * GradientDrawable or a CollapseState. Menu lookups walk from the toolbar to its first
 * VToolbarInternal child, then to that child's first VActionMenuViewInternal, and read the menu
 * item object stored in each child view's tag under ToolbarIds.menuItemTag. The only shared state
 * is two static fields; the marquee flag is computed lazily on first use and then reused by every
 * toolbar.
 */
package com.torviria.widget.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.view.OooO0O0;
import androidx.appcompat.widget.view.VFontLimitedTextView;
import androidx.appcompat.widget.view.VToolbarTitleView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.core.utils.SwipeLog;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.widget.responsive.GridLayoutCalculator;
import com.torviria.widget.responsive.ResponsiveCalculator;
import com.torviria.widget.responsive.ResponsiveInfo;

import ui.collapse.CollapseState;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no instance state and every method is static, so results depend only on the arguments, the
 * toolbar passed in, global ROM queries and the two static fields below.
 */
public class ToolbarUtils {

    /**
     * Public and mutable, starting at -1, the same kind of negative sentinel that isUnsetValue
     * treats as unset; no method in this class reads or writes it.
     */
    public static int sCachedState = -1;

    // True when TextView has no "startMarquee" method
    public static Boolean sMarqueeSupported;

    /**
     * Resolves the text color for the edit button. With the custom-event flag it first tries a
     * named theme color resource and falls back to a theme color key whose default is the theme's
     * main color. Without the flag it goes straight to that key lookup.
     */
    public static int getEditButtonTextColor(Context context, boolean isDoCustomEvent) {
        int textColor;
        if (isDoCustomEvent) {
            textColor = ResourcesUtils.getColorSafe(context, ResourceUtils.getThemeResId(context, -1, true, "title_btn_text_defualt_normal_light"));
            // A resolved value of 0 is taken as not found, so a resource that really is fully
            // transparent black also falls through to the theme color.
            if (textColor == 0) {
                textColor = VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
            }
        } else {
            textColor = VThemeIconUtils.getThemeColor(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(context));
        }
        return textColor;
    }

    /**
     * Sorts a button type into a side. -1 matches no side, 4, 5 and 6 match only the right side, 0
     * to 3 match only the left side, and any other value matches both sides. For example, type 5
     * with isLeftType false gives true, type 2 with isLeftType true gives true, and type 9 gives
     * true either way.
     */
    private static boolean isButtonTypeMatch(int buttonType, boolean isLeftType) {
        if (buttonType == -1) {
            return false;
        }
        // Reached only for types other than 4, 5 and 6; the inner test then separates the
        // left-side group from every unlisted value.
        if (buttonType != 4 && buttonType != 5 && buttonType != 6) {
            if (buttonType != 0 && buttonType != 1 && buttonType != 2 && buttonType != 3) {
                return true;
            }
            // Types 0 to 3 count only when the left side was asked for.
            return isLeftType;
        }
        // Types 4, 5 and 6 count only when the right side was asked for, so they return the
        // negation of isLeftType.
        return !isLeftType;
    }

    /**
     * Small types are 2 and 3 on the left side and 5 and 6 on the right side. Each side has one
     * outline small type and one round small type, as the next three checks show.
     */
    public static boolean isSmallButtonType(int buttonType) {
        return buttonType == 5 || buttonType == 6 || buttonType == 2 || buttonType == 3;
    }

    /**
     * Compact covers only the two small left-side types, so a small right-side type such as 5 is
     * small but not compact.
     */
    public static boolean isCompactButtonType(int buttonType) {
        return buttonType == 3 || buttonType == 2;
    }

    /**
     * Round types are 3 and 6, one small type per side; tintButtonDrawable gives them a fill with
     * no stroke.
     */
    public static boolean isRoundButtonType(int buttonType) {
        if (buttonType == 6) {
            return true;
        }
        return buttonType == 3;
    }

    /**
     * Outline types are 2 and 5, the other small type on each side; createButtonBackground and
     * tintButtonDrawable give them a stroke instead of a fill.
     */
    public static boolean isOutlineButtonType(int buttonType) {
        if (buttonType == 5) {
            return true;
        }
        return buttonType == 2;
    }

    /**
     * Any negative id counts as unset, not only -1, so -2 also returns true.
     */
    public static boolean isUnsetValue(int id) {
        return id <= -1;
    }

    public static boolean isDefaultType(int buttonType) {
        return buttonType == 0;
    }

    /**
     * Delegates to isButtonTypeMatch, so types 0 to 3 and any unlisted non-negative type such as 7
     * are treated as left, while -1 never is.
     */
    public static boolean isLeftButtonType(int buttonType) {
        return isButtonTypeMatch(buttonType, true);
    }

    /**
     * Types 4 to 6 and any unlisted type other than -1 are treated as right; a value such as 7 is
     * therefore both left and right.
     */
    public static boolean isRightButtonType(int buttonType) {
        return isButtonTypeMatch(buttonType, false);
    }

    /**
     * Because && binds tighter than ||, the second branch reads fontScale >= 14 or fontScale in
     * [13.0, 13.5]. With buttonSize 1 only the [13.0, 13.5] band counts, since the >= 14 test
     * there can only reject values that are already outside the band. For example, 13.2 is special
     * for every size, 14.5 is special only when buttonSize is not 1, and 13.7 is never special.
     */
    public static boolean isSpecialSize(float fontScale, int buttonSize) {
        if (buttonSize == 1) {
            return !(fontScale >= 14.0f) && fontScale <= 13.5f && fontScale >= 13.0f;
        } else {
            return fontScale >= 14.0f || fontScale <= 13.5f && fontScale >= 13.0f;
        }
    }

    /**
     * A left-side match is required first. Among types 0 to 3 only 0 counts as first, so the
     * result equals buttonType == 0.
     */
    public static boolean isFirstButtonType(int buttonType) {
        if (!isButtonTypeMatch(buttonType, true)) {
            return false;
        }
        return buttonType == 0;
    }

    /**
     * Types 1 and 2 are both middle positions; type 2 is also compact and outline under the checks
     * above.
     */
    public static boolean isMiddleButtonType(int buttonType) {
        if (!isButtonTypeMatch(buttonType, true)) {
            return false;
        }
        return buttonType == 1 || buttonType == 2;
    }

    /**
     * Type 3 is the last position and is also the compact round type, so one value answers true to
     * several of these checks.
     */
    public static boolean isLastButtonType(int buttonType) {
        if (!isButtonTypeMatch(buttonType, true)) {
            return false;
        }
        return buttonType == 3;
    }

    /**
     * Multiplies each color channel by the factor and truncates toward zero, leaving alpha
     * unchanged. For example, red 128, green 64 and blue 192 with factor 0.3 give 38, 19 and 57.
     */
    public static int darkenColor(int color, float factor) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor), (int) (Color.green(color) * factor),
                (int) (factor * Color.blue(color)));
    }

    // Blends the color towards white by the given factor
    public static int lightenColor(int color, float factor) {
        // Each channel is mixed as channel times (1 - factor) plus 255 times factor, then rounded.
        // For example, red 100 with factor 0.3 gives 70 + 76.5 = 146.5, which rounds to 147; alpha
        // is copied unchanged.
        float red = Color.red(color);
        float keep = 1.0F - factor;
        // Color.red(-1) is 255 because -1 is 0xFFFFFFFF, opaque white, so this is the white
        // component of the blend.
        float blendedRed = red * keep + Color.red(-1) * factor;
        float blendedGreen = Color.green(color) * keep + Color.green(-1) * factor;
        float blendedBlue = Color.blue(color) * keep + Color.blue(-1) * factor;
        return Color.argb(Color.alpha(color), Math.round(blendedRed), Math.round(blendedGreen), Math.round(blendedBlue));
    }

    /**
     * Derives a pressed color from the base color by mode: 0 applies alpha 0.3 through ViewUtils,
     * 1 lightens 30 percent toward white, -1 keeps 30 percent of each channel, and any other mode
     * leaves the color unchanged. The first two slots of the built state list get the pressed
     * color and the third gets the base color.
     */
    public static ColorStateList createPressedColorStateList(int color, int mode) {
        int pressedColor;
        if (mode == 0) {
            pressedColor = ViewUtils.getColorWithAlpha(color, 0.3F);
        } else if (mode == 1) {
            pressedColor = lightenColor(color, 0.3F);
        } else if (mode == -1) {
            pressedColor = darkenColor(color, 0.3F);
        } else {
            pressedColor = color;
        }
        // When mode is unrecognized, all three slots hold the same color, so the list shows no
        // visible change between states.
        return ViewUtils.createColorStateList(pressedColor, pressedColor, color);
    }

    /**
     * Walks the menu view's direct children in child order and keeps only those whose tag holds a
     * menu item object. Untagged children are skipped, and an empty list is returned when there
     * are none.
     */
    public static List<OooO0O0> getMenuItems(VActionMenuViewInternal menuView) {
        ArrayList<OooO0O0> items = new ArrayList<>();
        for (int i = 0; i < menuView.getChildCount(); i++) {
            OooO0O0 item = getMenuItemFromView(menuView.getChildAt(i));
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Searches two levels. First it takes the first direct VToolbarInternal child of the toolbar,
     * then the first VActionMenuViewInternal directly inside it. It returns null if either level
     * has no match; only that first VToolbarInternal is searched.
     */
    public static VActionMenuViewInternal getActionMenuView(VToolbar toolbar) {
        ViewGroup toolbarInternal = null;
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof VToolbarInternal) {
                toolbarInternal = (VToolbarInternal) child;
                break;
            }
        }
        // No internal toolbar child means there is no menu view to find, so every menu lookup
        // built on this method returns null.
        if (toolbarInternal == null) {
            return null;
        }
        for (int i = 0; i < toolbarInternal.getChildCount(); i++) {
            View child = toolbarInternal.getChildAt(i);
            if (child instanceof VActionMenuViewInternal) {
                return (VActionMenuViewInternal) child;
            }
        }
        return null;
    }

    /**
     * Returns a fresh Rect that is all zeros for a null drawable, and otherwise a copy of the
     * drawable's bounds.
     */
    public static Rect getDrawableBounds(Drawable drawable) {
        Rect rect = new Rect();
        if (drawable == null) {
            return rect;
        }
        // Copying into a new Rect lets the caller change the result without moving the drawable,
        // because getBounds hands back the drawable's own Rect.
        rect.set(drawable.getBounds());
        return rect;
    }

    /**
     * Returns {width, height}, with {0, 0} for a null drawable.
     */
    public static int[] getDrawableSize(Drawable drawable) {
        int[] size = new int[2];
        if (drawable == null) {
            return size;
        }
        // BitmapDrawable reports its minimum size, while other drawables report their intrinsic
        // size. The intrinsic size can be -1 for a drawable that has none, such as a
        // GradientDrawable after setSize(-1, -1).
        boolean isBitmap = drawable instanceof BitmapDrawable;
        size[0] = isBitmap ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
        size[1] = isBitmap ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
        return size;
    }

    // Items placed before the given item whose order is not greater than its order
    public static List<OooO0O0> getMenuItemsBefore(VActionMenuViewInternal menuView, OooO0O0 target) {
        ArrayList<OooO0O0> items = new ArrayList<>();
        // When the target's view is not a child of this menu view, indexOfChild returns -1, the
        // loop body never runs and the result is empty.
        int indexOfChild = menuView.indexOfChild(target.OooOO0o());
        for (int i = 0; i < indexOfChild; i++) {
            OooO0O0 item = getMenuItemFromView(menuView.getChildAt(i));
            // Children without a menu item tag are skipped. Ties are kept: an earlier item whose
            // order equals the target's order, for example both 100, is included.
            if (item != null && item.getOrder() <= target.getOrder()) {
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Returns the first child in child order whose item id matches, so with duplicate ids the
     * earliest view wins; returns null when none match.
     */
    public static OooO0O0 findMenuItemById(VActionMenuViewInternal menuView, int itemId) {
        for (int i = 0; i < menuView.getChildCount(); i++) {
            OooO0O0 item = getMenuItemFromView(menuView.getChildAt(i));
            if (item != null && item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    public static OooO0O0 getMenuItemFromView(View view) {
        if (view == null) {
            return null;
        }
        // Any tag that is missing or of another type yields null, as does a null view.
        Object tag = view.getTag(ToolbarIds.menuItemTag);
        return tag instanceof OooO0O0 ? (OooO0O0) tag : null;
    }

    /**
     * Returns null when the toolbar has no action menu view or no item with that id.
     */
    public static OooO0O0 findMenuItem(VToolbar toolbar, int itemId) {
        VActionMenuViewInternal menuView = getActionMenuView(toolbar);
        if (menuView == null) {
            return null;
        }
        return findMenuItemById(menuView, itemId);
    }

    /**
     * Looks up the item through findMenuItem and returns what its OooO() call gives; returns null
     * whenever the item lookup fails.
     */
    public static View findMenuItemView(VToolbar toolbar, int itemId) {
        OooO0O0 item = findMenuItem(toolbar, itemId);
        if (item == null) {
            return null;
        }
        return item.OooO();
    }

    /**
     * Despite the name, it returns one of the ToolbarColors values, chosen by matching buttonType
     * against the theme ids in VToolbarStringIds. Theme ids 1 and 2 share the default entry, ids
     * 3, 4 and 5 each have their own entry, and any other value keeps the default.
     */
    public static int getButtonPadding(Context context, float fontScale, int buttonType) {
        // When the ROM is not adapted for global, the choice between the legacy and basic entries
        // depends only on whether the ROM is above version five.
        if (!VRomVersionUtils.isAdaptedForGlobal(context)) {
            boolean isBelowFive = !VRomVersionUtils.isRomAboveFive(context);
            int buttonPadding = isBelowFive ? ToolbarColors.buttonPaddingDefaultBasicLegacy : ToolbarColors.buttonPaddingDefaultBasic;
            // Only theme ids 3, 4 and 5 replace the default; an unmatched id keeps the value set
            // just above.
            if (buttonType != VToolbarStringIds.toolbarStringId2 && buttonType != VToolbarStringIds.toolbarStringId1) {
                if (buttonType == VToolbarStringIds.toolbarStringId3) {
                    buttonPadding = isBelowFive ? ToolbarColors.buttonPaddingLightBasicLegacy : ToolbarColors.buttonPaddingLightBasic;
                } else if (buttonType == VToolbarStringIds.toolbarStringId4) {
                    buttonPadding = isBelowFive ? ToolbarColors.buttonPaddingInverseBasicLegacy : ToolbarColors.buttonPaddingInverseBasic;
                } else if (buttonType == VToolbarStringIds.toolbarStringId5) {
                    buttonPadding = isBelowFive ? ToolbarColors.buttonPaddingDarkBasicLegacy : ToolbarColors.buttonPaddingDarkBasic;
                }
            } else {
                // The two default theme ids get the same value the variable already held.
                buttonPadding = isBelowFive ? ToolbarColors.buttonPaddingDefaultBasicLegacy : ToolbarColors.buttonPaddingDefaultBasic;
            }
            return buttonPadding;
        }
        // On adapted ROMs the default is replaced only for the default themes above version 15,
        // and the themed entries switch to their Rom15 variants above version 15.
        int buttonPadding = ToolbarColors.buttonPaddingDefault;
        if (buttonType != VToolbarStringIds.toolbarStringId2 && buttonType != VToolbarStringIds.toolbarStringId1) {
            if (buttonType == VToolbarStringIds.toolbarStringId3) {
                buttonPadding = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonPaddingLightRom15 : ToolbarColors.buttonPaddingLight;
            } else if (buttonType == VToolbarStringIds.toolbarStringId4) {
                buttonPadding = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonPaddingInverseRom15 : ToolbarColors.buttonPaddingInverse;
            } else if (buttonType == VToolbarStringIds.toolbarStringId5) {
                buttonPadding = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonPaddingDarkRom15 : ToolbarColors.buttonPaddingDark;
            }
        } else if (VRomVersionUtils.isAboveVersion15(context)) {
            buttonPadding = ToolbarColors.buttonPaddingDefaultRom15;
        }
        return buttonPadding;
    }

    /**
     * Maps the toolbar's current theme id to a button theme value. Whenever no rule fires, the
     * caller's buttonTheme is returned unchanged, which makes it the fallback.
     */
    public static int getButtonTheme(VToolbar toolbar, int buttonTheme) {
        int theme = toolbar.getVToolbarCurThemeResId();
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        // On ROMs not adapted for global, version does not matter: theme ids 1 and 2 get the
        // default basic theme, ids 3 to 5 get their own basic theme, and other ids keep the
        // caller's value.
        if (!VRomVersionUtils.isAdaptedForGlobal(context)) {
            if (theme != VToolbarStringIds.toolbarStringId2 && theme != VToolbarStringIds.toolbarStringId1) {
                if (theme == VToolbarStringIds.toolbarStringId3) {
                    buttonTheme = ToolbarColors.buttonThemeLightBasic;
                } else if (theme == VToolbarStringIds.toolbarStringId4) {
                    buttonTheme = ToolbarColors.buttonThemeInverseBasic;
                } else if (theme == VToolbarStringIds.toolbarStringId5) {
                    buttonTheme = ToolbarColors.buttonThemeDarkBasic;
                }
            } else {
                buttonTheme = ToolbarColors.buttonThemeDefaultBasic;
            }
            return buttonTheme;
        }
        // On adapted ROMs the version 16 check comes first. Otherwise the non-Rom16 theme applies
        // only when isLowerThan15Legacy is false, so a legacy ROM version keeps the caller's
        // value. For example, theme id 3 on version 14 with the legacy flag set returns the
        // argument untouched.
        if (theme != VToolbarStringIds.toolbarStringId2 && theme != VToolbarStringIds.toolbarStringId1) {
            if (theme == VToolbarStringIds.toolbarStringId3) {
                if (VRomVersionUtils.isAboveVersion16(context)) {
                    buttonTheme = ToolbarColors.buttonThemeLightRom16;
                } else if (!VRomVersionUtils.isLowerThan15Legacy(romVersion)) {
                    buttonTheme = ToolbarColors.buttonThemeLight;
                }
            } else if (theme == VToolbarStringIds.toolbarStringId4) {
                if (VRomVersionUtils.isAboveVersion16(context)) {
                    buttonTheme = ToolbarColors.buttonThemeInverseRom16;
                } else if (!VRomVersionUtils.isLowerThan15Legacy(romVersion)) {
                    buttonTheme = ToolbarColors.buttonThemeInverse;
                }
            } else if (theme == VToolbarStringIds.toolbarStringId5) {
                if (VRomVersionUtils.isAboveVersion16(context)) {
                    buttonTheme = ToolbarColors.buttonThemeDarkRom16;
                } else if (!VRomVersionUtils.isLowerThan15Legacy(romVersion)) {
                    buttonTheme = ToolbarColors.buttonThemeDark;
                }
            }
        } else if (VRomVersionUtils.isAboveVersion16(context)) {
            // Theme ids 1 and 2 follow the same version 16, then legacy-check order as the themed
            // cases.
            buttonTheme = ToolbarColors.buttonThemeDefaultRom16;
        } else if (!VRomVersionUtils.isLowerThan15Legacy(romVersion)) {
            buttonTheme = ToolbarColors.buttonThemeDefault;
        }
        return buttonTheme;
    }

    /**
     * Picks the button color resource for the current theme. On ROMs not adapted for global the
     * pick then passes through getTabletThemeColor. On adapted ROMs it uses a three-tier version
     * choice, and in system-resource mode it finally goes through a system lookup.
     */
    public static int getButtonColor(VToolbar toolbar, int buttonColor) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isSystemRes = toolbar.isUseSystemResource();
        int theme = toolbar.getVToolbarCurThemeResId();
        // An unmatched theme id on this path keeps the caller's buttonColor before the tablet
        // override is applied.
        if (!VRomVersionUtils.isAdaptedForGlobal(context)) {
            if (theme != VToolbarStringIds.toolbarStringId2 && theme != VToolbarStringIds.toolbarStringId1) {
                if (theme == VToolbarStringIds.toolbarStringId3) {
                    buttonColor = ToolbarColors.buttonColorLightBasic;
                } else if (theme == VToolbarStringIds.toolbarStringId4) {
                    buttonColor = ToolbarColors.buttonColorInverseBasic;
                } else if (theme == VToolbarStringIds.toolbarStringId5) {
                    buttonColor = ToolbarColors.buttonColorDarkBasic;
                }
            } else {
                buttonColor = ToolbarColors.buttonColorDefaultBasic;
            }
            // On a global-ROM tablet with a valid id, getTabletThemeColor can swap the pick for a
            // tablet color. Otherwise the pick is returned as is.
            return getTabletThemeColor(toolbar, buttonColor);
        }
        // For each theme the order is version 16, then a legacy ROM version, then the plain entry.
        // For example, theme id 4 on version 14 with the legacy flag set yields
        // buttonColorInverseLegacy.
        if (theme != VToolbarStringIds.toolbarStringId2 && theme != VToolbarStringIds.toolbarStringId1) {
            if (theme == VToolbarStringIds.toolbarStringId3) {
                buttonColor = VRomVersionUtils.isAboveVersion16(context) ? ToolbarColors.buttonColorLightRom16
                        : VRomVersionUtils.isLowerThan15Legacy(romVersion) ? ToolbarColors.buttonColorLightLegacy : ToolbarColors.buttonColorLight;
            } else if (theme == VToolbarStringIds.toolbarStringId4) {
                buttonColor = VRomVersionUtils.isAboveVersion16(context) ? ToolbarColors.buttonColorInverseRom16
                        : VRomVersionUtils.isLowerThan15Legacy(romVersion) ? ToolbarColors.buttonColorInverseLegacy : ToolbarColors.buttonColorInverse;
            } else if (theme == VToolbarStringIds.toolbarStringId5) {
                buttonColor = VRomVersionUtils.isAboveVersion16(context) ? ToolbarColors.buttonColorDarkRom16
                        : VRomVersionUtils.isLowerThan15Legacy(romVersion) ? ToolbarColors.buttonColorDarkLegacy : ToolbarColors.buttonColorDark;
            }
        } else if (VRomVersionUtils.isAboveVersion16(context)) {
            buttonColor = ToolbarColors.buttonColorDefaultRom16;
        } else if (VRomVersionUtils.isLowerThan15Legacy(romVersion)) {
            buttonColor = ToolbarColors.buttonColorDefaultLegacy;
        } else {
            buttonColor = ToolbarColors.buttonColorDefault;
        }
        // In system-resource mode the chosen id is handed to ResourceUtils.getSystemResId along
        // with a named window title color. Otherwise the chosen id is returned directly.
        return isSystemRes ? ResourceUtils.getSystemResId(context, buttonColor, isSystemRes, "window_Title_Color_light", "color", "vivo")
                : buttonColor;
    }

    /**
     * Returns a dimension resource id, not pixels; callers resolve it themselves. A custom height
     * type has the highest priority. After that the order is global ROM, then titled toolbars,
     * then the large device state, then pads, then the ROM version ladder.
     */
    static int getToolbarHeight(VToolbar toolbar, boolean isTitle) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        int type = toolbar.getToolBarHeightCustomType();
        int toolbarResId;
        // Custom height types 84, 60, 56, 49 and 45 each map to a fixed dimension; any other type
        // leaves -1, which marks no custom type.
        if (type == 84) {
            toolbarResId = ToolbarDimens.toolbarHeight84;
        } else if (type == 60) {
            toolbarResId = ToolbarDimens.toolbarHeight60;
        } else if (type == 56) {
            toolbarResId = ToolbarDimens.toolbarHeight56;
        } else if (type == 49) {
            toolbarResId = ToolbarDimens.toolbarHeight49;
        } else if (type == 45) {
            toolbarResId = ToolbarDimens.toolbarHeight45;
        } else {
            toolbarResId = -1;
        }
        // The custom id is used only if isValidResourceId accepts it; otherwise the chain below
        // picks one.
        if (ResourcesUtils.isValidResourceId(toolbarResId)) {
            return toolbarResId;
        }
        // On global ROMs neither the title flag nor the device state is consulted; only ROM
        // version 7 decides.
        if (VRomVersionUtils.isGlobalRom()) {
            return romVersion >= 7.0F ? ToolbarDimens.toolbarHeightGlobalRom7 : ToolbarDimens.toolbarHeightGlobal;
        }
        // Titled toolbars stop here, before the large-device and pad checks.
        if (isTitle) {
            return VRomVersionUtils.isAboveVersion16(context) ? ToolbarDimens.toolbarHeightRom16 : ToolbarDimens.toolbarHeightWithTitle;
        }
        // deviceState 2 is tested before the pad check, so a device that is both in that state and
        // a pad gets the large height.
        if (toolbar.getResponsiveState().deviceState == 2) {
            return ToolbarDimens.toolbarHeightLarge;
        }
        if (DeviceTypeUtils.isPad(toolbar.getContext())) {
            return ToolbarDimens.toolbarHeightPad;
        }
        // From version 16 the version ladder below is skipped.
        if (VRomVersionUtils.isAboveVersion16(context)) {
            toolbarResId = ToolbarDimens.toolbarHeightRom16;
        } else {
            // The ladder is tested from the top down. For example, version 12.5 gives
            // toolbarHeightRom12, and version 11.0 gives Rom11H1 only for heading level 1. Any
            // version of 13 or higher reuses the same dimension as custom type 84.
            double version = romVersion;
            toolbarResId = version >= 13.0 ? ToolbarDimens.toolbarHeight84
                    : version >= 12.0 ? ToolbarDimens.toolbarHeightRom12
                    : version >= 11.0 ? toolbar.getHeadingLevel() == 1 ? ToolbarDimens.toolbarHeightRom11H1 : ToolbarDimens.toolbarHeightRom11
                    : version >= 9.0 ? ToolbarDimens.toolbarHeightRom9 : ToolbarDimens.toolbarHeightLegacy;
        }
        return toolbarResId;
    }

    /**
     * Public entry point that forwards to the package-private getToolbarHeight with the same
     * arguments.
     */
    public static int getToolbarHeightFallback(VToolbar toolbar, boolean isTitle) {
        return getToolbarHeight(toolbar, isTitle);
    }

    /**
     * Returns 0 unless the view is a TextView, the ROM is version 16 or later and the locale is
     * Myanmar.
     */
    public static float getTextLineHeight(VToolbar toolbar, View view) {
        if (!(view instanceof TextView)) {
            return 0.0f;
        }
        Context context = toolbar.getContext();
        float textLineHeight = 0.0f;
        if (VRomVersionUtils.isAboveVersion16(context) && ResourcesUtils.isMyanmarLocale(context)) {
            Paint.FontMetrics fontMetrics = ((TextView) view).getPaint().getFontMetrics();
            // bottom minus top covers the full glyph extent, beyond ascent and descent. For
            // example, top -30 and bottom 8 give a line height of 38.
            textLineHeight = fontMetrics.bottom - fontMetrics.top;
        }
        return textLineHeight;
    }

    public static int getMinimumSpacing(float fontScale, Context context, boolean isTitle) {
        // On global ROMs night mode uses a fixed 13 converted by toPixelValue instead of a
        // resource, and day mode picks a resource by whether the ROM is above five; the title flag
        // is ignored.
        if (VRomVersionUtils.isGlobalRom()) {
            if (VRomVersionUtils.isNightMode(context)) {
                return ResourcesUtils.toPixelValue(13);
            }
            return ResourcesUtils.getDimensionPixelSizeSafe(context,
                    VRomVersionUtils.isRomAboveFive(context) ? ToolbarDimens.minimumSpacingGlobalRom5 : ToolbarDimens.minimumSpacingGlobal);
        }
        // Non-global ROMs from version 16 use a fixed 18 converted by toPixelValue; only older
        // versions consult the title flag.
        if (VRomVersionUtils.isAboveVersion16(context)) {
            return ResourcesUtils.toPixelValue(18);
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, isTitle ? ToolbarDimens.minimumSpacingWithTitle : ToolbarDimens.minimumSpacing);
    }

    public static boolean isLargeFontMode(float fontScale, ResponsiveInfo responsiveInfo) {
        // Any one of three conditions is enough: the large device state, a foldable device, or a
        // font scale of at least 14. For example, scale 10 on a foldable still returns true.
        if (responsiveInfo.deviceState == 2) {
            return true;
        }
        if (DeviceTypeUtils.isFoldable()) {
            return true;
        }
        return fontScale >= 14.0;
    }

    /**
     * Builds symmetric margins, with left equal to right and top equal to bottom, from small
     * horizontal and shared vertical dimensions. Global ROMs use their own pair.
     */
    public static Rect getTitleMarginsSmall(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isGlobalRom()) {
            Rect margins = new Rect();
            margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleMarginHorizontalSmallGlobal);
            margins.bottom = margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleMarginVerticalGlobal);
            return margins;
        }
        Rect margins = new Rect();
        margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleMarginHorizontalSmall);
        margins.bottom = margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleMarginVertical);
        return margins;
    }

    /**
     * Same shape as getTitleMarginsSmall but with the large horizontal dimension; the vertical
     * dimension is shared between the two methods.
     */
    public static Rect getTitleMarginsLarge(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isGlobalRom()) {
            Rect margins = new Rect();
            margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleMarginHorizontalLargeGlobal);
            margins.bottom = margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleMarginVerticalGlobal);
            return margins;
        }
        Rect margins = new Rect();
        margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleMarginHorizontalLarge);
        margins.bottom = margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleMarginVertical);
        return margins;
    }

    /**
     * Returns a Rect with left equal to right, plus separate top and bottom values, chosen by ROM
     * and button side. A type matching neither side, such as -1, leaves the Rect all zeros
     * wherever a side check is used.
     */
    public static Rect getButtonMargins(VToolbar toolbar, int buttonType) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        Rect margins = new Rect();
        if (VRomVersionUtils.isGlobalRom()) {
            // From global ROM version 7 the side matters. Below it, a single margin set is used
            // for every type, including -1.
            if (romVersion >= 7.0F) {
                if (isRightButtonType(buttonType)) {
                    margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.rightButtonMarginHorizontalGlobalRom7);
                    margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.rightButtonMarginTopGlobalRom7);
                    margins.bottom = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.rightButtonMarginBottomGlobalRom7);
                } else if (isLeftButtonType(buttonType)) {
                    margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.leftButtonMarginHorizontalGlobalRom7);
                    margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.leftButtonMarginTopGlobalRom7);
                    margins.bottom = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.leftButtonMarginBottomGlobalRom7);
                }
            } else {
                margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginHorizontalGlobal);
                margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginTopGlobal);
                margins.bottom = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginBottomGlobal);
            }
            return margins;
        }
        // The right side is checked first, so unlisted types such as 7, which match both sides,
        // get the right-side margins.
        if (isRightButtonType(buttonType)) {
            margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.rightButtonMarginHorizontal);
            margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.rightButtonMarginTop);
            margins.bottom = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.rightButtonMarginBottom);
        } else if (isLeftButtonType(buttonType)) {
            margins.right = margins.left = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.leftButtonMarginHorizontal);
            margins.top = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.leftButtonMarginTop);
            margins.bottom = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.leftButtonMarginBottom);
        }
        return margins;
    }

    public static int[] getMenuItemMargins(float fontScale, Context context) {
        if (VRomVersionUtils.isGlobalRom()) {
            int[] margins = new int[2];
            // The start margin is the same in both global branches; only the end margin switches
            // at a scale of 7 or more.
            if (fontScale >= 7.0) {
                margins[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuItemMarginStartGlobal);
                margins[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuItemMarginEndGlobalRom7);
            } else {
                margins[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuItemMarginStartGlobal);
                margins[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuItemMarginEndGlobal);
            }
            return margins;
        }
        int[] margins = new int[2];
        int startId = ToolbarDimens.menuItemMarginStart;
        margins[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, startId);
        // On non-global ROMs a font scale of 16 or more switches the end margin to the Rom16
        // dimension, and the start margin is the same in every case.
        if (fontScale >= 16.0) {
            margins[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, startId);
            margins[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuItemMarginEndRom16);
        } else {
            margins[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, startId);
            margins[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuItemMarginEnd);
        }
        return margins;
    }

    /**
     * Returns {start, end, general} icon paddings in pixels.
     */
    public static int[] getIconPaddings(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] paddings = new int[3];
        if (VRomVersionUtils.isGlobalRom()) {
            paddings[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.iconPaddingStartGlobal);
            paddings[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.iconPaddingEndGlobal);
            paddings[2] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.iconPaddingGlobal);
            return paddings;
        }
        double romVersion = toolbar.getRomVersion();
        // The comparison is strict, so version 15.0 itself uses the base start and end paddings
        // and only versions above it get the AboveRom15 ones.
        paddings[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, romVersion > 15.0 ? ToolbarDimens.iconPaddingStartAboveRom15 : ToolbarDimens.iconPaddingStart);
        paddings[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, romVersion > 15.0 ? ToolbarDimens.iconPaddingEndAboveRom15 : ToolbarDimens.iconPaddingEnd);
        paddings[2] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.iconPadding);
        return paddings;
    }

    public static int getHeadingSizeRes(float fontScale, ResponsiveInfo responsiveInfo, boolean isSmallFont) {
        // The large device state wins over the small-font flag; fontScale is not consulted here.
        return responsiveInfo.deviceState == 2 ? ToolbarDimens.headingSizeLarge
                : isSmallFont ? ToolbarDimens.headingSizeSmall : ToolbarDimens.headingSize;
    }

    /**
     * Global ROMs always get one subheading size; elsewhere the choice is large device state
     * first, then small font.
     */
    public static int getSubheadingSizeRes(Context context, float fontScale, ResponsiveInfo responsiveInfo, boolean isSmallFont) {
        if (VRomVersionUtils.isGlobalRom()) {
            return ToolbarDimens.subheadingSizeGlobal;
        }
        return responsiveInfo.deviceState == 2 ? ToolbarDimens.subheadingSizeLarge
                : isSmallFont ? ToolbarDimens.subheadingSizeSmall : ToolbarDimens.subheadingSize;
    }

    // Title margin offset in dp for the given margin type, Integer.MIN_VALUE when the type has none
    private static int getTitleMarginOffset(int type) {
        if (type == 48) {
            return VRomVersionUtils.isGlobalRom() ? -10 : -8;
        }
        if (type == 49) {
            return VRomVersionUtils.isGlobalRom() ? -6 : -4;
        }
        if (type == 50) {
            return VRomVersionUtils.isGlobalRom() ? -2 : 0;
        }
        if (type == 51) {
            return VRomVersionUtils.isGlobalRom() ? 0 : 2;
        }
        if (type == 52) {
            return VRomVersionUtils.isGlobalRom() ? 2 : 4;
        }
        if (type == 53) {
            return VRomVersionUtils.isGlobalRom() ? 4 : 6;
        }
        if (type == 54) {
            return VRomVersionUtils.isGlobalRom() ? 6 : 8;
        }
        if (type == 55) {
            return VRomVersionUtils.isGlobalRom() ? 12 : 14;
        }
        if (type == 56) {
            return VRomVersionUtils.isGlobalRom() ? 14 : 16;
        }
        if (type == 57) {
            return VRomVersionUtils.isGlobalRom() ? 17 : 19;
        }
        if (type == 58) {
            return VRomVersionUtils.isGlobalRom() ? 20 : 22;
        }
        if (type == 59) {
            return VRomVersionUtils.isGlobalRom() ? 74 : 76;
        }
        if (type == 60) {
            return VRomVersionUtils.isGlobalRom() ? 100 : 102;
        }
        if (type == 61) {
            return VRomVersionUtils.isGlobalRom() ? 202 : 204;
        }
        return Integer.MIN_VALUE;
    }

    /**
     * Picks a menu item text color. Titles use a theme title color. A null responsiveInfo uses the
     * color of resource id. Large-font mode uses getMenuTextColor, and everything else uses id.
     */
    public static int getMenuItemTextColor(Context context, float fontScale, boolean isTitle, ResponsiveInfo responsiveInfo, int id) {
        if (isTitle) {
            return ResourcesUtils.getColorSafe(context, ResourceUtils.getThemeResId(context,
                    ResourceUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo"), true,
                    "title_btn_text_defualt_normal_light"));
        }
        // A null responsiveInfo skips the large-font test, which would otherwise dereference it.
        if (responsiveInfo == null) {
            return ResourcesUtils.getColorSafe(context, id);
        }
        // isTitle is known to be false here, so getMenuTextColor always takes its theme-color-key
        // branch.
        if (isLargeFontMode(fontScale, responsiveInfo)) {
            return getMenuTextColor(context, isTitle);
        }
        return ResourcesUtils.getColorSafe(context, id);
    }

    /**
     * Gives how many menu buttons fit. From version 16 the count is 4 on overseas ROMs and 5
     * otherwise. Below version 16 it is 6, unless the font level is over 6, in which case it stays
     * at 5.
     */
    public static int getMenuButtonCount(VToolbar toolbar) {
        Context context = toolbar.getContext();
        boolean isAboveVersion16 = VRomVersionUtils.isAboveVersion16(context);
        int count = 5;
        if (isAboveVersion16) {
            if (VRomVersionUtils.isOverseas()) {
                count = 4;
            }
        } else if (!FontScaleUtils.isOverFontLevel(context, 6)) {
            // Below version 16 the extra slot exists only while the font level is not over 6.
            count = 6;
        }
        return count;
    }

    /**
     * Titles resolve a named title color through the theme. Everything else resolves a theme color
     * key, defaulting to the theme's main color.
     */
    public static int getMenuTextColor(Context context, boolean isTitle) {
        return isTitle ? ResourcesUtils.getColorSafe(context, ResourceUtils.getThemeResId(context,
                ResourceUtils.getIdentifier(context, "window_Title_Color_light", "color", "vivo"), true,
                "title_btn_text_defualt_normal_light"))
                : VThemeIconUtils.getThemeColor(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.getThemeMainColor(context));
    }

    /**
     * Returns {start, end} button paddings in pixels, adding extraDp, converted by toPixelValue,
     * to both sides. Small font affects only the end padding.
     */
    public static int[] getButtonPaddings(VToolbar toolbar, int extraDp) {
        Context context = toolbar.getContext();
        boolean isSmallFont = toolbar.isSmallFont();
        int[] paddings = new int[2];
        if (VRomVersionUtils.isGlobalRom()) {
            paddings[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonPaddingStartGlobal) + ResourcesUtils.toPixelValue(extraDp);
            paddings[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, isSmallFont ? ToolbarDimens.buttonPaddingEndSmallGlobal : ToolbarDimens.buttonPaddingEndGlobal) + ResourcesUtils.toPixelValue(extraDp);
            return paddings;
        }
        paddings[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonPaddingStart) + ResourcesUtils.toPixelValue(extraDp);
        paddings[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, isSmallFont ? ToolbarDimens.buttonPaddingEndSmall : ToolbarDimens.buttonPaddingEnd) + ResourcesUtils.toPixelValue(extraDp);
        return paddings;
    }

    /**
     * Returns {start, end} icon size values from ToolbarColors. An unlisted buttonSize on adapted
     * ROMs leaves both at 0.
     */
    public static int[] getButtonIconSizes(Context context, float fontScale, int buttonSize) {
        int[] sizes = new int[2];
        // On ROMs not adapted for global, the size argument is ignored and the mode 0 Rom15 pair
        // is always returned.
        if (!VRomVersionUtils.isAdaptedForGlobal(context)) {
            sizes[0] = ToolbarColors.buttonIconStartMode0Rom15;
            sizes[1] = ToolbarColors.buttonIconEndMode0Rom15;
            return sizes;
        }
        // On adapted ROMs sizes 0, 1, 2 and -1 each choose between a Rom15 and an older pair
        // according to whether the version is above 15.
        if (buttonSize == 0) {
            sizes[0] = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonIconStartMode0Rom15 : ToolbarColors.buttonIconStartMode0;
            sizes[1] = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonIconEndMode0Rom15 : ToolbarColors.buttonIconEndMode0;
        } else if (buttonSize == 2) {
            sizes[0] = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonIconStartMode2Rom15 : ToolbarColors.buttonIconStartMode2;
            sizes[1] = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonIconEndMode2Rom15 : ToolbarColors.buttonIconEndMode2;
        } else if (buttonSize == -1) {
            sizes[0] = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonIconStartUnsetRom15 : ToolbarColors.buttonIconStartUnset;
            sizes[1] = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonIconEndUnsetRom15 : ToolbarColors.buttonIconEndUnset;
        } else if (buttonSize == 1) {
            sizes[0] = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonIconStartMode1Rom15 : ToolbarColors.buttonIconStartMode1;
            sizes[1] = VRomVersionUtils.isAboveVersion15(context) ? ToolbarColors.buttonIconEndMode1Rom15 : ToolbarColors.buttonIconEndMode1;
        }
        return sizes;
    }

    /**
     * Despite its name, it returns a dimension read through getDimensionSafe rather than a color.
     * On overseas ROMs isH1 selects an overseas gap, and otherwise resource id 0 is passed.
     */
    public static int getTitleTextColor(VToolbar toolbar, boolean isH1) {
        boolean isHeadingOne = toolbar.getHeadingLevel() == 1;
        int titleFontColor = 0;
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            return ResourcesUtils.getDimensionSafe(context, isH1 ? ToolbarDimens.titleGapOverseas : titleFontColor);
        }
        // Off overseas ROMs, isH1 wins over the toolbar's heading level. Without it, heading
        // levels other than 1 use the secondary gap, and heading level 1 passes id 0.
        if (isH1) {
            titleFontColor = ToolbarDimens.titleGapExpanded;
        } else if (!isHeadingOne) {
            titleFontColor = ToolbarDimens.titleGapSecondary;
        }
        return ResourcesUtils.getDimensionSafe(context, titleFontColor);
    }

    /**
     * On overseas ROMs it returns a line spacing dimension chosen by ROM version 7. Elsewhere it
     * passes resource id 0 to getDimensionSafe.
     */
    public static int getTitleLineSpacing(VToolbar toolbar, boolean hasLine) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            return ResourcesUtils.getDimensionSafe(context,
                    toolbar.getRomVersion() >= 7.0 ? ToolbarDimens.titleLineSpacingRom7 : ToolbarDimens.titleLineSpacing);
        }
        return ResourcesUtils.getDimensionSafe(context, 0);
    }

    /**
     * Returns {titleStart, titleEnd, subtitleStart, subtitleEnd} in pixels. It starts from base
     * dimensions and then adds one shared offset to all four values. An explicit margin type
     * offset wins; otherwise the offset comes from the device, the font scale, small font and the
     * grid edge.
     */
    public static int[] getTitleMargins(VToolbar toolbar, float fontScale, ResponsiveInfo responsiveInfo, Context context) {
        int type = toolbar.getTitleMarginDimenType();
        int[] titleIds = new int[2];
        int[] subtitleIds = new int[2];
        boolean isSmallFont = toolbar.isSmallFont();
        int[] margins = new int[4];

        // gridEdge starts as the grid system's margins converted by toPixelValue, or 0 when there
        // is no grid.
        GridLayoutCalculator gridLayoutCalculator = responsiveInfo.getGridSystem();
        int gridEdge;
        if (gridLayoutCalculator != null) {
            gridEdge = ResourcesUtils.toPixelValue(gridLayoutCalculator.getMargins());
        } else {
            gridEdge = 0;
        }
        // The land edge replaces gridEdge only when deviceState is 1 or 4, some bit under mask
        // 0xf0 of windowState is set, and a grid with layout 4 or more exists.
        int deviceState = responsiveInfo.deviceState;
        int landMargin;
        // Any failed condition yields 0 here, and a 0 land edge leaves gridEdge as it was.
        if (deviceState != 1 && deviceState != 4 || (responsiveInfo.windowState & 0xf0) == 0
                || gridLayoutCalculator == null || gridLayoutCalculator.getLayout() < 4) {
            landMargin = 0;
        } else {
            landMargin = toolbar.getGridLandEdge();
        }
        // A land edge of 0 from the toolbar also leaves gridEdge unchanged.
        if (landMargin != 0) {
            gridEdge = landMargin;
        }

        // Global ROMs choose their title and subtitle ids by whether the ROM is above five; the
        // subtitle uses one id for both start and end.
        if (VRomVersionUtils.isGlobalRom()) {
            if (VRomVersionUtils.isRomAboveFive(context)) {
                titleIds[0] = ToolbarDimens.titleMarginStartGlobalRom5;
                titleIds[1] = ToolbarDimens.titleMarginEndGlobalRom5;
            } else {
                titleIds[0] = ToolbarDimens.titleMarginStartGlobal;
                titleIds[1] = ToolbarDimens.titleMarginEndGlobal;
            }
            if (VRomVersionUtils.isRomAboveFive(context)) {
                subtitleIds[1] = subtitleIds[0] = ToolbarDimens.subtitleMarginGlobalRom5;
            } else {
                subtitleIds[1] = subtitleIds[0] = ToolbarDimens.subtitleMarginGlobal;
            }
            // An explicit margin type from 48 to 61 shifts all four base margins by its dp offset
            // and returns immediately. For example, type 50 on a global ROM shifts each by the
            // pixel value of -2.
            int offset = getTitleMarginOffset(type);
            if (offset != Integer.MIN_VALUE) {
                margins[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, titleIds[0]);
                margins[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, titleIds[1]);
                margins[2] = ResourcesUtils.getDimensionPixelSizeSafe(context, subtitleIds[0]);
                margins[3] = ResourcesUtils.getDimensionPixelSizeSafe(context, subtitleIds[1]);
                int offsetPx = ResourcesUtils.toPixelValue(offset);
                margins[0] += offsetPx;
                margins[1] += offsetPx;
                margins[2] += offsetPx;
                margins[3] += offsetPx;
                return margins;
            }
            // Without a margin type, small font adds 3 dp. From version 16, a non-zero gridEdge
            // replaces that extra with gridEdge minus 26 converted by toPixelValue, dropping the
            // small-font 3 dp.
            int extra = ResourcesUtils.dp2Px(context, isSmallFont ? 3.0F : 0.0F);
            if (VRomVersionUtils.isAboveVersion16(toolbar.getContext()) && gridEdge != 0) {
                extra = gridEdge - ResourcesUtils.toPixelValue(26);
            }
            margins[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, titleIds[0]) + extra;
            margins[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, titleIds[1]) + extra;
            margins[2] = ResourcesUtils.getDimensionPixelSizeSafe(context, subtitleIds[0]) + extra;
            margins[3] = ResourcesUtils.getDimensionPixelSizeSafe(context, subtitleIds[1]) + extra;
            return margins;
        }
        // Non-global subtitles reuse the title margins, as the copies on the next lines show.
        titleIds[0] = ToolbarDimens.titleMarginStart;
        titleIds[1] = ToolbarDimens.titleMarginEnd;
        margins[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, titleIds[0]);
        margins[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, titleIds[1]);
        margins[2] = margins[0];
        margins[3] = margins[1];
        // Inside this non-global branch, getTitleMarginOffset returns its non-global values, for
        // example 0 for type 50.
        int offset = getTitleMarginOffset(type);
        if (offset != Integer.MIN_VALUE) {
            int offsetPx = ResourcesUtils.toPixelValue(offset);
            margins[0] += offsetPx;
            margins[1] += offsetPx;
            margins[2] += offsetPx;
            margins[3] += offsetPx;
            return margins;
        }
        int titlePaddingOffset;
        // The order is large device state (type 53, +6), then pad (type 51, +2), then font scale
        // 11 or more (type 50, 0), then lower scales.
        if (responsiveInfo.deviceState == 2) {
            titlePaddingOffset = ResourcesUtils.toPixelValue(getTitleMarginOffset(53));
        } else if (DeviceTypeUtils.isPad(context)) {
            titlePaddingOffset = ResourcesUtils.toPixelValue(getTitleMarginOffset(51));
        } else if (fontScale >= 11.0F) {
            titlePaddingOffset = ResourcesUtils.toPixelValue(getTitleMarginOffset(50));
        } else {
            // Below scale 11: 3 or more gives type 48 (-8), 2.6 up to 3 gives type 50 (0), and
            // below 2.6 gives type 48 again. For example, scale 2.8 gives 0 while 3.5 and 2.0 both
            // give -8.
            double scale = fontScale;
            titlePaddingOffset = scale >= 3.0 ? ResourcesUtils.toPixelValue(getTitleMarginOffset(48))
                    : scale >= 2.6 ? ResourcesUtils.toPixelValue(getTitleMarginOffset(50))
                    : ResourcesUtils.toPixelValue(getTitleMarginOffset(48));
        }
        // Computed up front but used only when the grid edge rule below does not apply.
        int smallFontExtra = toolbar.isSmallFont() ? ResourcesUtils.toPixelValue(3) : 0;
        // From version 16 with a non-zero gridEdge, the second term is gridEdge minus 24 converted
        // by toPixelValue; otherwise it is the small-font extra. For example, scale 3.5, small
        // font, below version 16 gives the pixel value of -8 plus that of 3 on every margin.
        int totalOffset = titlePaddingOffset + (VRomVersionUtils.isAboveVersion16(toolbar.getContext()) && gridEdge != 0
                ? gridEdge - ResourcesUtils.toPixelValue(24) : smallFontExtra);
        margins[0] += totalOffset;
        margins[1] += totalOffset;
        margins[2] += totalOffset;
        margins[3] += totalOffset;
        return margins;
    }

    /**
     * Global ROMs pick by whether the ROM is above five and ignore hasTitle; other ROMs pick by
     * hasTitle. fontScale is not read.
     */
    public static int getTitleHorizontalPadding(Context context, float fontScale, boolean hasTitle) {
        if (VRomVersionUtils.isGlobalRom()) {
            return ResourcesUtils.getDimensionPixelSizeSafe(context,
                    VRomVersionUtils.isRomAboveFive(context) ? ToolbarDimens.titleHorizontalPaddingGlobalRom5 : ToolbarDimens.titleHorizontalPaddingGlobal);
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, hasTitle ? ToolbarDimens.titleHorizontalPaddingWithTitle : ToolbarDimens.titleHorizontalPadding);
    }

    /**
     * Returns exactly what getTitleBottomMargin returns, so top and bottom stay equal.
     */
    public static int getTitleTopMargin(VToolbar toolbar, boolean isExpanded) {
        return getTitleBottomMargin(toolbar, isExpanded);
    }

    public static int getTitleBottomMargin(VToolbar toolbar, boolean isExpanded) {
        // A collapsed title gets no margin, whatever the ROM.
        if (!isExpanded) {
            return 0;
        }
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isGlobalRom()) {
            return ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleBottomMarginGlobal);
        }
        ResponsiveInfo responsiveInfo = toolbar.getResponsiveState();
        // Heading level 1 uses an H1 margin. From version 14 the large device state picks a larger
        // H1 value, and older versions use the legacy H1 value.
        if (toolbar.getHeadingLevel() == 1) {
            return ResourcesUtils.getDimensionPixelSizeSafe(context,
                    romVersion >= 14.0F ? responsiveInfo.deviceState == 2 ? ToolbarDimens.titleBottomMarginH1Large : ToolbarDimens.titleBottomMarginH1
                    : ToolbarDimens.titleBottomMarginH1Legacy);
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleBottomMargin);
    }

    /**
     * Fills a {preset, size} pair of dimension ids, resolves both to pixels, and applies the
     * second as the text size. The pair becomes auto-size presets only from version 16 with auto
     * refresh on.
     */
    public static void setTitleSizeByVersion(VToolbar toolbar, VFontLimitedTextView textView) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        int[] textSizes = new int[2];
        float[] textSize = new float[2];
        // Global ROMs use separate preset and size ids from version 7 and a single id below it;
        // the device state is not checked.
        if (VRomVersionUtils.isGlobalRom()) {
            if (romVersion >= 7.0) {
                textSizes[0] = ToolbarDimens.titleSizePresetGlobalRom7;
                textSizes[1] = ToolbarDimens.titleSizeGlobalRom7;
            } else {
                textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeGlobal;
            }
        } else if (toolbar.getResponsiveState().deviceState == 2) {
            // In the large device state, the Rom14 id is used from version 14 and the plain large
            // id below it.
            if (romVersion >= 14.0F) {
                textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeLargeRom14;
            } else {
                textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeLarge;
            }
        } else {
            // From version 16 the preset and size differ. Version 15 has its own id, and all
            // versions below 15 share singleTitleSize.
            double version = romVersion;
            if (version >= 16.0) {
                textSizes[0] = ToolbarDimens.singleTitleSizePresetRom16;
                textSizes[1] = ToolbarDimens.singleTitleSizeRom16;
            } else if (version >= 15.0) {
                textSizes[1] = textSizes[0] = ToolbarDimens.singleTitleSizeRom15;
            } else if (version >= 14.0) {
                textSizes[1] = textSizes[0] = ToolbarDimens.singleTitleSize;
            } else {
                textSizes[1] = textSizes[0] = ToolbarDimens.singleTitleSize;
            }
        }

        // Both ids are resolved to pixel sizes, in the same order as the preset and size pair.
        textSize[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[0]);
        textSize[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[1]);
        // The second entry becomes the current size in every case; the first matters only as an
        // auto-size preset.
        ViewUtils.setTextSize(textView, 0, textSize[1]);
        // Below version 16, or without auto refresh, the view keeps a fixed size.
        if (VRomVersionUtils.isAboveVersion16(context) && toolbar.isAutoRefreshContentView()) {
            ViewUtils.setAutoSizePresetSizes(textView, textSize, 0);
        }
    }

    /**
     * Overseas ROMs use their own preset and size ids; other ROMs use the common pair. Sizes are
     * then applied the same way as in setTitleSizeByVersion.
     */
    public static void setSubtitleSizeByState(VToolbar toolbar, VFontLimitedTextView textView) {
        int[] textSizes = new int[2];
        float[] textSize = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            textSizes[0] = ToolbarDimens.subtitleSizePresetOverseas;
            textSizes[1] = ToolbarDimens.subtitleSizeOverseas;
        } else {
            textSizes[0] = ToolbarDimens.subtitleSizePreset;
            textSizes[1] = ToolbarDimens.subtitleSize;
        }
        textSize[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[0]);
        textSize[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[1]);
        ViewUtils.setTextSize(textView, 0, textSize[1]);
        if (VRomVersionUtils.isAboveVersion16(context) && toolbar.isAutoRefreshContentView()) {
            ViewUtils.setAutoSizePresetSizes(textView, textSize, 0);
        }
    }

    /**
     * Like setSubtitleSizeByState, but off overseas ROMs small font switches both entries to one
     * small-font id. The overseas check comes first, so overseas small font is not affected.
     */
    public static void setSubtitleStyle(VToolbar toolbar, VFontLimitedTextView textView) {
        int[] textSizes = new int[2];
        float[] textSize = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            textSizes[0] = ToolbarDimens.subtitleSizePresetOverseas;
            textSizes[1] = ToolbarDimens.subtitleSizeOverseas;
        } else if (toolbar.isSmallFont()) {
            textSizes[1] = textSizes[0] = ToolbarDimens.subtitleSizeSmallFont;
        } else {
            textSizes[0] = ToolbarDimens.subtitleSizePreset;
            textSizes[1] = ToolbarDimens.subtitleSize;
        }

        textSize[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[0]);
        textSize[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[1]);
        ViewUtils.setTextSize(textView, 0, textSize[1]);
        if (VRomVersionUtils.isAboveVersion16(context) && toolbar.isAutoRefreshContentView()) {
            ViewUtils.setAutoSizePresetSizes(textView, textSize, 0);
        }
    }

    public static int getCollapsedTheme(VToolbar toolbar, int collapseTheme) {
        // On ROMs not adapted for global, the theme id does not choose a value; the caller's
        // collapseTheme only goes through getTabletThemeColor.
        if (!VRomVersionUtils.isAdaptedForGlobal(toolbar.getContext())) {
            if (toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId2
                    && toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId1
                    && toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId3
                    && toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId4) {
                toolbar.getVToolbarCurThemeResId();
            }
            // Only a global-ROM tablet with a valid id sees a different value from this call.
            return getTabletThemeColor(toolbar, collapseTheme);
        }
        // On adapted ROMs theme ids 1 and 2 get the default collapsed color, ids 3 to 5 get their
        // own, and other ids keep the caller's value.
        if (toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId2 && toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId1) {
            if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId3) {
                collapseTheme = ToolbarColors.collapsedColorLight;
            } else if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId4) {
                collapseTheme = ToolbarColors.collapsedColorInverse;
            } else if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId5) {
                collapseTheme = ToolbarColors.collapsedColorDark;
            }
        } else {
            collapseTheme = ToolbarColors.collapsedColorDefault;
        }
        return collapseTheme;
    }

    /**
     * Picks a state color per theme. From version 16 it splits by night mode; on adapted ROMs
     * below 16 it splits on isLowerThan15; otherwise it uses the plain entry. Unknown theme ids
     * fall back to the caller's color.
     */
    public static int getButtonStateColor(VToolbar toolbar, int color) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isSystemRes = toolbar.isUseSystemResource();
        int buttonColor;
        // Every non-default theme branch runs the same three-way version test.
        if (toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId2
                && toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId1) {
            if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId3) {
                if (VRomVersionUtils.isAboveVersion16(context)) {
                    buttonColor = VRomVersionUtils.isNightMode(context) ? ToolbarColors.stateColorLightRom16Night : ToolbarColors.stateColorLightRom16;
                } else if (VRomVersionUtils.isAdaptedForGlobal(context)) {
                    buttonColor = VRomVersionUtils.isLowerThan15(romVersion) ? ToolbarColors.stateColorLightLegacy : ToolbarColors.stateColorLight;
                } else {
                    buttonColor = ToolbarColors.stateColorLight;
                }
            } else if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId4) {
                if (VRomVersionUtils.isAboveVersion16(context)) {
                    buttonColor = VRomVersionUtils.isNightMode(context) ? ToolbarColors.stateColorInverseRom16Night : ToolbarColors.stateColorInverseRom16;
                } else if (VRomVersionUtils.isAdaptedForGlobal(context)) {
                    buttonColor = VRomVersionUtils.isLowerThan15(romVersion) ? ToolbarColors.stateColorInverseLegacy : ToolbarColors.stateColorInverse;
                } else {
                    buttonColor = ToolbarColors.stateColorInverse;
                }
            } else if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId5) {
                if (VRomVersionUtils.isAboveVersion16(context)) {
                    buttonColor = VRomVersionUtils.isNightMode(context) ? ToolbarColors.stateColorDarkRom16Night : ToolbarColors.stateColorDarkRom16;
                } else if (VRomVersionUtils.isAdaptedForGlobal(context)) {
                    buttonColor = VRomVersionUtils.isLowerThan15(romVersion) ? ToolbarColors.stateColorDarkLegacy : ToolbarColors.stateColorDark;
                } else {
                    buttonColor = ToolbarColors.stateColorDark;
                }
            } else {
                // An unknown theme id keeps the caller's color.
                buttonColor = color;
            }
        } else if (VRomVersionUtils.isAboveVersion16(context)) {
            buttonColor = VRomVersionUtils.isNightMode(context) ? ToolbarColors.stateColorDefaultRom16Night : ToolbarColors.stateColorDefaultRom16;
        } else if (VRomVersionUtils.isAdaptedForGlobal(context)) {
            buttonColor = VRomVersionUtils.isLowerThan15(romVersion) ? ToolbarColors.stateColorDefaultLegacy : ToolbarColors.stateColorDefault;
        } else {
            buttonColor = ToolbarColors.stateColorDefault;
        }
        // In system-resource mode the caller's color is returned and the pick above is discarded.
        return !isSystemRes ? buttonColor : color;
    }

    public static void addViewSafely(View parent, View newView, int index, ViewGroup.LayoutParams params) {
        // A parent that is not a ViewGroup cannot take children, so the call does nothing.
        boolean isInvalidParent = !(parent instanceof ViewGroup);
        if (isInvalidParent) {
            return;
        }
        // A view already under this parent keeps its current index and layout params; the given
        // index and params are ignored. newView must not be null, since getParent is called on it.
        boolean hasTarget = newView.getParent() == parent;
        if (hasTarget) {
            return;
        }
        // Detaching first is needed because ViewGroup.addView throws IllegalStateException for a
        // child that still has a parent.
        removeFromParent(newView);
        ((ViewGroup) parent).addView(newView, index, params);
    }

    public static void replaceView(View parent, View oldView, View newView, ViewGroup.LayoutParams params) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // The index is read before removal. A view that is not a child gives -1, which is clamped
        // to 0, so the new view then goes first.
        int viewIndex = Math.max(0, ((ViewGroup) parent).indexOfChild(oldView));
        // Removing the old view first lets the new view take its slot. If the old view had another
        // parent, it is still detached from that parent.
        removeFromParent(oldView);
        addViewSafely(parent, newView, viewIndex, params);
    }

    public static void removeFromParent(View view) {
        boolean isInvalidView = view == null;
        if (isInvalidView) {
            return;
        }
        // Parents that are not ViewGroups are left alone, and a null view is ignored.
        ViewParent parent = view.getParent();
        boolean isViewGroup = parent instanceof ViewGroup;
        if (isViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    public static void setTitleRadius(VToolbar toolbar, CollapseState state) {
        float[] dimens = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            dimens[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleCollapsedSizeOverseas);
            dimens[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleExpandedSizeOverseas);
        } else {
            dimens[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleCollapsedSize);
            dimens[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleExpandedSize);
        }
        // Each size array holds the same value twice; the collapsed size is set before the
        // expanded size.
        state.setCollapsedSize(new float[]{dimens[0], dimens[0]});
        state.setExpandedSize(new float[]{dimens[1], dimens[1]});
    }

    public static void setTitleScale(VToolbar toolbar, CollapseState state) {
        float[] dimens = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            dimens[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleScaleCollapsedOverseas);
            dimens[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleScaleExpandedOverseas);
        } else {
            dimens[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleScaleCollapsed);
            dimens[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleScaleExpanded);
        }
        // The collapsed dimension becomes the final size and the expanded dimension the initial
        // size, so the animation runs from expanded to collapsed.
        float collapsed = dimens[0];
        state.setFinalSize(new float[]{collapsed, collapsed});
        float expanded = dimens[1];
        state.setInitialSize(new float[]{expanded, expanded});
    }

    public static void setSubtitleRadius(VToolbar toolbar, CollapseState state) {
        float[] dimens = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            dimens[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.subtitleCollapsedSizeOverseas);
            dimens[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.subtitleExpandedSizeOverseas);
        } else {
            dimens[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.subtitleCollapsedSize);
            dimens[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.subtitleExpandedSize);
        }
        float collapsed = dimens[0];
        state.setFinalSize(new float[]{collapsed, collapsed});
        float expanded = dimens[1];
        state.setInitialSize(new float[]{expanded, expanded});
    }

    /**
     * Below version 16 both offsets stay 0, because new float arrays start at zero. From version
     * 16 the offsets are limited by FontScaleUtils at level 3 on overseas ROMs and level 4
     * elsewhere.
     */
    public static void setTitlePadding(VToolbar toolbar, CollapseState state) {
        float[] offsets = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isAboveVersion16(context)) {
            if (VRomVersionUtils.isOverseas()) {
                offsets[0] = FontScaleUtils.getLimitedFontSize(context,
                        ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleOffsetCollapsedOverseas), 3);
                offsets[1] = FontScaleUtils.getLimitedFontSize(context,
                        ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleOffsetExpandedOverseas), 3);
            } else {
                offsets[0] = FontScaleUtils.getLimitedFontSize(context,
                        ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleOffsetCollapsed), 4);
                offsets[1] = FontScaleUtils.getLimitedFontSize(context,
                        ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titleOffsetExpanded), 4);
            }
        }
        // setOffset receives the expanded offset first and the collapsed offset second, the
        // reverse of the array order.
        state.setOffset(offsets[1], offsets[0]);
    }

    public static void setMarqueeOrEllipsis(VToolbar toolbar, View view, int repeatLimit) {
        // Both branches end up single-line; only the truncation and fading edge differ.
        ViewUtils.setMaxLines(view, 1);
        // Marquee needs both the class-wide check and the toolbar's own flag; either one false
        // falls through to end ellipsis.
        if (isMarqueeEnabled(toolbar) && toolbar.isTitleMarqueeEnabled()) {
            ViewUtils.setEllipsize(view, TextUtils.TruncateAt.MARQUEE);
            ViewUtils.setSingleLineCompat(view, true);
            ViewUtils.setMarqueeRepeatLimit(view, repeatLimit);
            // Skips the setter when the fade length already matches the title spacing.
            if (view.getFadingEdgeLength() != getTitleSpacing(toolbar)) {
                view.setFadingEdgeLength(getTitleSpacing(toolbar));
            }
            return;
        }
        // The ellipsis path clears the fading edge so no fade from an earlier marquee remains.
        ViewUtils.setEllipsize(view, TextUtils.TruncateAt.END);
        ViewUtils.setSingleLineCompat(view, true);
        view.setFadingEdgeLength(0);
    }

    /**
     * Gives the fading edge length used for marquee titles, with a separate dimension on global
     * ROMs.
     */
    private static int getTitleSpacing(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isGlobalRom()) {
            return ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.fadingEdgeLengthGlobal);
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.fadingEdgeLength);
    }

    private static boolean isMarqueeEnabled(VToolbar toolbar) {
        // The reflection lookup runs once per process; later calls for any toolbar reuse the
        // cached Boolean.
        if (sMarqueeSupported == null) {
            sMarqueeSupported = ReflectionUtils.getMethod(TextView.class, "startMarquee", new Class[0]) == null;
        }
        // objectToBoolean with default false makes a null cache read as false.
        if (!StringCheckUtils.objectToBoolean(sMarqueeSupported, false)) {
            return false;
        }
        // Even when the check passes, marquee is enabled only from version 16.
        if (VRomVersionUtils.isAboveVersion16(toolbar.getContext())) {
            return true;
        }
        return false;
    }

    /**
     * Builds a rounded background. Outline types 2 and 5 get only a stroke, so their fill stays
     * empty; every other type gets a fill in the given color.
     */
    public static GradientDrawable createButtonBackground(Context context, int type, ColorStateList color) {
        GradientDrawable drawable = new GradientDrawable();
        float radius;
        // Overseas ROMs use a fixed radius of 100 converted by toPixelValue; others ask
        // VThemeIconUtils for corner radius level 102.
        if (ReflectionUtils.isOverseas()) {
            radius = ResourcesUtils.toPixelValue(100);
        } else {
            radius = VThemeIconUtils.getCornerRadius(context, 102, true);
        }
        drawable.setCornerRadius(radius);
        // -1 for both sides clears any intrinsic size, so the drawable stretches to whatever
        // bounds the view gives it.
        drawable.setSize(-1, -1);
        if (isOutlineButtonType(type)) {
            drawable.setStroke(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonStrokeWidth), color);
        } else {
            drawable.setColor(color);
        }
        return drawable;
    }

    public static void tintButtonDrawable(Context context, GradientDrawable drawable, int type, ColorStateList color) {
        if (drawable == null) {
            return;
        }
        // mutate gives this drawable its own state, so the tint and color changes below do not
        // leak into other drawables that share its constant state.
        drawable.mutate();
        drawable.setTintMode(PorterDuff.Mode.SRC_IN);
        // Round types 3 and 6 drop the stroke and take a fill. Outline types 2 and 5 get a
        // transparent fill and a stroke. All other types only get the tint mode.
        if (isRoundButtonType(type)) {
            drawable.setStroke(0, Color.TRANSPARENT);
            drawable.setColor(color);
        } else {
            if (isOutlineButtonType(type)) {
                drawable.setColor(Color.TRANSPARENT);
                drawable.setStroke(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonStrokeWidth), color);
            }
        }
    }

    public static void setButtonCornerSize(VToolbar toolbar, CollapseState state) {
        float[] dimens = new float[2];
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            dimens[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonCornerCollapsedOverseas);
            dimens[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonCornerExpandedOverseas);
        } else {
            dimens[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonCornerCollapsed);
            dimens[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonCornerExpanded);
        }
        // The collapsed corner size goes first, then the expanded one, with a trailing 0.
        state.setPosition(dimens[0], dimens[1], 0);
    }

    public static void setButtonMargins(VToolbar toolbar, CollapseState state) {
        List<Float> collapseMargins = new ArrayList<Float>();
        List<Float> expandMargins = new ArrayList<Float>();
        Context context = toolbar.getContext();
        // Showing the secondary button adds a middle entry, so the collapsed list holds three
        // margins instead of two; the expanded list always holds one.
        boolean isShowSecondaryButton = toolbar.isShowSecondaryButton();
        if (VRomVersionUtils.isOverseas()) {
            collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginCollapsedStartOverseas) * 1.0f);
            if (isShowSecondaryButton) {
                collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginCollapsedSecondaryOverseas) * 1.0f);
            }
            collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginCollapsedEndOverseas) * 1.0f);
            expandMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginExpandedOverseas) * 1.0f);
        } else {
            collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginCollapsedStart) * 1.0f);
            if (isShowSecondaryButton) {
                collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginCollapsedSecondary) * 1.0f);
            }
            collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginCollapsedEnd) * 1.0f);
            expandMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.buttonMarginExpanded) * 1.0f);
        }

        // Split mode swaps in the single expanded margin for the collapsed list. For example,
        // three collapsed entries become one, and both arrays passed to setSizes then match.
        if (toolbar.isSplitMode()) {
            collapseMargins.clear();
            collapseMargins.addAll(expandMargins);
        }

        state.setSizes(toFloatArray(collapseMargins), toFloatArray(expandMargins), 0);
    }

    public static void setMenuMargins(VToolbar toolbar, CollapseState state) {
        List<Float> collapseMargins = new ArrayList<Float>();
        List<Float> expandMargins = new ArrayList<Float>();
        Context context = toolbar.getContext();
        if (VRomVersionUtils.isOverseas()) {
            collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuMarginCollapsedStartOverseas) * 1.0f);
            collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuMarginCollapsedEndOverseas) * 1.0f);
            expandMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuMarginExpandedStartOverseas) * 1.0f);
            expandMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuMarginExpandedEndOverseas) * 1.0f);
        } else {
            collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuMarginCollapsedStart) * 1.0f);
            collapseMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuMarginCollapsedEnd) * 1.0f);
            expandMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuMarginExpandedStart) * 1.0f);
            expandMargins.add(ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuMarginExpandedEnd) * 1.0f);
        }
        // Always passes two collapsed and two expanded margins; unlike buttons, menus have no
        // split-mode or secondary case.
        state.setSizes(toFloatArray(collapseMargins), toFloatArray(expandMargins), 0);
    }

    /**
     * Forwards to getButtonColor with the same arguments.
     */
    public static int getButtonColorFallback(VToolbar toolbar, int typeColor) {
        return getButtonColor(toolbar, typeColor);
    }

    public static int getTabletThemeColor(VToolbar toolbar, int color) {
        // Only global-ROM tablets with a valid color id are remapped; every other case returns the
        // color untouched.
        if (VRomVersionUtils.isGlobalRom() && DeviceTypeUtils.isTablet()
                && ResourcesUtils.isValidResourceId(color)) {
            // Theme ids 1 and 2 map to the default tablet color, ids 3 to 5 to their own, and
            // other ids keep the color.
            if (toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId2
                    && toolbar.getVToolbarCurThemeResId() != VToolbarStringIds.toolbarStringId1) {
                if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId3) {
                    color = ToolbarColors.tabletColorLight;
                } else if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId4) {
                    color = ToolbarColors.tabletColorInverse;
                } else if (toolbar.getVToolbarCurThemeResId() == VToolbarStringIds.toolbarStringId5) {
                    color = ToolbarColors.tabletColorDark;
                }
            } else {
                color = ToolbarColors.tabletColorDefault;
            }
        }
        return color;
    }

    private static float[] toFloatArray(List<Float> list) {
        // The array length comes from ArrayUtils.getSize, and get is then read up to that size.
        int size = ArrayUtils.getSize(list);
        float[] fArray = new float[size];
        for (int i = 0; i < size; i++) {
            // A null element becomes 0.0 through objectToFloat's default instead of failing on
            // unboxing.
            fArray[i] = StringCheckUtils.objectToFloat(list.get(i), 0.0f);
        }
        return fArray;
    }

    public static boolean isChildVisibleUnder(ViewParent parent, View child) {
        // Only GONE counts as hidden, so an INVISIBLE child still returns true; the child must be
        // a direct child of parent.
        return child != null && child.getParent() == parent && child.getVisibility() != View.GONE;
    }

    public static void applySystemColor(Context context, VToolbar toolbar, VThemeIconUtils.ISystemColorRom14 iSystemColorRom14) {
        if (toolbar == null) {
            return;
        }
        // Passes the toolbar's system color and material UI modes, along with the callback, to
        // VThemeIconUtils; a null toolbar is ignored.
        VThemeIconUtils.setSystemColor(context, toolbar.isSystemColorMode(), iSystemColorRom14, toolbar.getMaterialUIMode());
    }

    /**
     * Returns a background resource id, or 0 for none. First it picks a light and dark pair from
     * the device state, version and center-title flag, then it chooses one by theme and night
     * mode.
     */
    public static int getToolbarBackground(VToolbar toolbar) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        boolean isShowBackground = toolbar.isBackgroundEnabled();
        boolean isSystemRes = toolbar.isUseSystemResource();
        int currentUiMode = toolbar.getCurrentUiMode();
        int background = 0;
        // The value counts as night only when it equals 32, Configuration.UI_MODE_NIGHT_YES.
        boolean isNightMode = currentUiMode == 32;
        int themeResId = toolbar.getVToolbarCurThemeResId();
        ResponsiveInfo responsiveState = toolbar.getResponsiveState();
        // Background disabled means 0, before any resource lookup.
        if (!isShowBackground) {
            return 0;
        }
        int lightRes;
        int darkRes;
        // The large device state ignores system-resource mode. From version 15 it uses the system
        // pair only with center title, and the large pair otherwise.
        if (responsiveState.deviceState == 2) {
            if (!VRomVersionUtils.isAboveVersion15(context)) {
                lightRes = ToolbarColors.backgroundLargeLight;
                darkRes = ToolbarColors.backgroundLargeDark;
            } else if (isCenterTitleEnabled(toolbar)) {
                lightRes = ToolbarColors.backgroundSystemLight;
                darkRes = ToolbarColors.backgroundSystemDark;
            } else {
                lightRes = ToolbarColors.backgroundLargeLight;
                darkRes = ToolbarColors.backgroundLargeDark;
            }
        } else {
            // System-resource mode returns straight away and skips the theme choice below. It uses
            // a named system drawable on legacy versions and a system color otherwise, falling
            // back to backgroundLight when the lookup is invalid.
            if (isSystemRes) {
                int systemRes;
                if (VRomVersionUtils.isLowerThan15(romVersion)) {
                    systemRes = ResourceUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                } else {
                    systemRes = ResourceUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }
                return !ResourcesUtils.isValidResourceId(systemRes) ? ToolbarColors.backgroundLight : systemRes;
            }
            if (!VRomVersionUtils.isAboveVersion15(context)) {
                lightRes = ResourceUtils.getIdentifier(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                darkRes = ResourceUtils.getIdentifier(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
            } else if (isCenterTitleEnabled(toolbar)) {
                lightRes = ToolbarColors.backgroundSystemLight;
                darkRes = ToolbarColors.backgroundSystemDark;
            } else {
                lightRes = ToolbarColors.backgroundLight;
                darkRes = ToolbarColors.backgroundDark;
            }
            // Failed named lookups fall back to the library's own light and dark backgrounds.
            if (!ResourcesUtils.isValidResourceId(lightRes)) {
                lightRes = ToolbarColors.backgroundLight;
            }
            if (!ResourcesUtils.isValidResourceId(darkRes)) {
                darkRes = ToolbarColors.backgroundDark;
            }
        }
        // Theme ids 1 and 2 give light in day and dark at night. Id 3 is always light. Id 4
        // inverts, giving light at night and dark in day. Id 5 is always dark. Any other id gives
        // 0.
        if (themeResId != VToolbarStringIds.toolbarStringId2 && themeResId != VToolbarStringIds.toolbarStringId1) {
            if (themeResId == VToolbarStringIds.toolbarStringId3) {
                return lightRes;
            }
            // Here only ids 4 and 5 remain; any other id returns background, which is still 0.
            if (themeResId != VToolbarStringIds.toolbarStringId4) {
                if (themeResId != VToolbarStringIds.toolbarStringId5) {
                    return background;
                }
            } else if (isNightMode) {
                // The inverse theme takes the light resource at night.
                return lightRes;
            }
        } else if (!isNightMode) {
            return lightRes;
        }
        // Reached by id 5, by id 4 in day mode and by ids 1 and 2 at night.
        background = darkRes;
        return background;
    }

    public static int getHorizontalPadding(Context context, ResponsiveInfo responsiveInfo, float romVersion) {
        if (VRomVersionUtils.isGlobalRom()) {
            return ResourcesUtils.getDimensionPixelSizeSafe(context,
                    romVersion >= 7.0F ? ToolbarDimens.horizontalPaddingGlobalRom7 : ToolbarDimens.horizontalPaddingGlobal);
        }
        // Non-global ROMs treat a null responsiveInfo as not large, then choose between legacy and
        // current padding by isLowerThan15.
        return ResourcesUtils.getDimensionPixelSizeSafe(context,
                responsiveInfo != null && responsiveInfo.deviceState == 2
                ? VRomVersionUtils.isLowerThan15(romVersion) ? ToolbarDimens.horizontalPaddingLargeLegacy : ToolbarDimens.horizontalPaddingLarge
                : VRomVersionUtils.isLowerThan15(romVersion) ? ToolbarDimens.horizontalPaddingLegacy : ToolbarDimens.horizontalPadding);
    }

    public static int getTitlePaddingOrDefault(Context context, int padding, ResponsiveInfo responsiveInfo) {
        // Any non-zero padding, negative ones included, is returned as given. When padding is 0,
        // responsiveInfo must be non-null.
        if (padding != 0) {
            return padding;
        }
        if (responsiveInfo.deviceState == 2) {
            return ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titlePaddingLarge);
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.titlePaddingDefault);
    }

    public static boolean shouldUseCompactLayout(Context context, float fontScale, int mode, boolean isTitle,
            ResponsiveInfo responsiveInfo) {
        // Overseas ROMs and the large device state never use the compact layout.
        if (VRomVersionUtils.isOverseas()) {
            return false;
        }
        if (responsiveInfo != null && responsiveInfo.deviceState == 2) {
            return false;
        }
        // Mode 1 is compact at scale 4.5 or below. Otherwise a non-title is compact when the scale
        // is below 11, or from 13 up to but not including 14, because the [13, 13.5] band lies
        // inside the 13-or-more case. For example, 10 and 13.7 give true, while 12 and 14 give
        // false.
        return mode == 1 ? !(fontScale > 4.5F)
                : !isTitle && !(fontScale >= 14.0F)
                && (fontScale <= 13.5F && fontScale >= 13.0F || !(11.0 <= fontScale) || !(fontScale < 13.0F));
    }

    /**
     * Returns {start, end} menu paddings in pixels, with global ROMs using their own pair.
     */
    public static int[] getMenuPaddings(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] paddings = new int[2];
        if (VRomVersionUtils.isGlobalRom()) {
            paddings[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuPaddingStartGlobal);
            paddings[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuPaddingEndGlobal);
            return paddings;
        }
        paddings[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuPaddingStart);
        paddings[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuPaddingEnd);
        return paddings;
    }

    /**
     * Returns {start, end} menu icon paddings in pixels, chosen the same way as getMenuPaddings.
     */
    public static int[] getMenuIconPaddings(VToolbar toolbar) {
        Context context = toolbar.getContext();
        int[] paddings = new int[2];
        if (VRomVersionUtils.isGlobalRom()) {
            paddings[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuIconPaddingStartGlobal);
            paddings[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuIconPaddingEndGlobal);
            return paddings;
        }
        paddings[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuIconPaddingStart);
        paddings[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.menuIconPaddingEnd);
        return paddings;
    }

    /**
     * ROMs not adapted for global use the basic icon size; adapted ROMs use the regular one.
     */
    public static int getIconSize(VToolbar toolbar) {
        Context context = toolbar.getContext();
        if (!VRomVersionUtils.isAdaptedForGlobal(toolbar.getContext())) {
            return ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.iconSizeBasic);
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, ToolbarDimens.iconSize);
    }

    public static void setTextMediumWeight(TextView title) {
        // Global ROMs pass weight 500 and other ROMs pass 75 to the same SwipeLog.setFontWeight
        // call.
        if (VRomVersionUtils.isGlobalRom()) {
            SwipeLog.setFontWeight(title, 500);
            return;
        }
        SwipeLog.setFontWeight(title, 75);
    }

    public static void setTextBoldByState(TextView textView, VToolbar toolbar) {
        if (VRomVersionUtils.isGlobalRom()) {
            SwipeLog.setFontWeight(textView, 400);
            return;
        }
        // The large device state uses setFontWeight with 60 for small font and 55 otherwise; other
        // states use setFontWeightLevel with 60 or 40.
        if (toolbar.getResponsiveState().deviceState == 2) {
            if (toolbar.isSmallFont()) {
                SwipeLog.setFontWeight(textView, 60);
            } else {
                SwipeLog.setFontWeight(textView, 55);
            }
            return;
        }
        if (toolbar.isSmallFont()) {
            SwipeLog.setFontWeightLevel(textView, 60);
        } else {
            SwipeLog.setFontWeightLevel(textView, 40);
        }
    }

    /**
     * Chooses a {preset, size} id pair for the edit title. Global ROMs split on version 7, and
     * other ROMs split on version 16 as read from the toolbar. Both ids are resolved to pixels,
     * the second is applied as the size, and the pair becomes auto-size presets only from version
     * 16 with auto refresh.
     */
    @SuppressLint("RestrictedApi")
    public static void setEditTitleTextSize(TextView textView, VToolbar toolbar) {
        float romVersion = toolbar.getRomVersion();
        Context context = toolbar.getContext();
        int[] textSizes = new int[2];
        float[] textSize = new float[2];
        // The order is global ROM first, then version 16. Below 16, preset and size share one id,
        // so auto-size has nothing to vary.
        if (VRomVersionUtils.isGlobalRom()) {
            if (romVersion >= 7.0) {
                textSizes[0] = ToolbarDimens.editTitleTextSizePresetGlobalRom7;
                textSizes[1] = ToolbarDimens.editTitleTextSizeGlobalRom7;
            } else {
                textSizes[1] = textSizes[0] = ToolbarDimens.editTitleTextSizeGlobal;
            }
        } else if (romVersion >= 16.0) {
            textSizes[0] = ToolbarDimens.editTitleTextSizePresetRom16;
            textSizes[1] = ToolbarDimens.editTitleTextSizeRom16;
        } else {
            textSizes[1] = textSizes[0] = ToolbarDimens.editTitleTextSize;
        }
        textSize[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[0]);
        textSize[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[1]);
        ViewUtils.setTextSize(textView, 0, textSize[1]);
        // Version 16 is tested here through the context, while the branch above used the toolbar's
        // own version.
        if (VRomVersionUtils.isAboveVersion16(context) && toolbar.isAutoRefreshContentView()) {
            ViewUtils.setAutoSizePresetSizes(textView, textSize, 0);
        }
    }

    public static void setTitleStyle(VToolbar toolbar, VToolbarTitleView textView, boolean isLarge) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        int[] textSizes = new int[2];
        float[] textSize = new float[2];
        // Global ROMs check heading level 1 first, with separate preset and size ids only for
        // other headings from version 7.
        if (VRomVersionUtils.isGlobalRom()) {
            if (toolbar.getHeadingLevel() == 1) {
                if (romVersion >= 7.0) {
                    textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeH1GlobalRom7;
                } else {
                    textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeH1Global;
                }
            } else if (romVersion >= 7.0) {
                textSizes[0] = ToolbarDimens.titleSizePresetGlobalRom7;
                textSizes[1] = ToolbarDimens.titleSizeGlobalRom7;
            } else {
                textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeGlobal;
            }
        } else if (toolbar.getResponsiveState().deviceState == 2) {
            // In the large device state, heading level 1 steps down through version 15, then 14,
            // then older. Other headings take the Emphasis id when isLarge is set, from version
            // 14.
            if (toolbar.getHeadingLevel() == 1) {
                if (romVersion >= 15.0) {
                    textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeH1LargeRom15;
                } else if (romVersion >= 14.0F) {
                    textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeH1LargeRom14;
                } else {
                    textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeH1Large;
                }
            } else if (romVersion >= 14.0F) {
                textSizes[0] = isLarge ? ToolbarDimens.titleSizeLargeRom14Emphasis : ToolbarDimens.titleSizeLargeRom14;
                textSizes[1] = isLarge ? ToolbarDimens.titleSizeLargeRom14Emphasis : ToolbarDimens.titleSizeLargeRom14;
            } else {
                textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeLarge;
            }
        } else if (toolbar.getHeadingLevel() == 1) {
            if (romVersion >= 14.0F) {
                textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeH1Rom14;
            } else {
                textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeH1;
            }
        } else if (toolbar.isSmallFont()) {
            // Small font is checked before the version 16 branch, so a small-font toolbar on
            // version 16 still gets the SmallFontRom14 ids.
            if (romVersion >= 14.0F) {
                textSizes[0] = isLarge ? ToolbarDimens.titleSizeSmallFontRom14Emphasis : ToolbarDimens.titleSizeSmallFontRom14;
                textSizes[1] = isLarge ? ToolbarDimens.titleSizeSmallFontRom14Emphasis : ToolbarDimens.titleSizeSmallFontRom14;
            } else {
                textSizes[1] = textSizes[0] = ToolbarDimens.titleSizeSmallFont;
            }
        } else if (romVersion >= 16.0F) {
            // Only this branch and the global version 7 branch use different preset and size ids;
            // isLarge has no effect here.
            textSizes[0] = ToolbarDimens.titleSizePresetRom16;
            textSizes[1] = ToolbarDimens.titleSizeRom16;
        } else if (romVersion >= 14.0F) {
            textSizes[0] = isLarge ? ToolbarDimens.titleSizeRom14Emphasis : ToolbarDimens.titleSizeRom14;
            textSizes[1] = isLarge ? ToolbarDimens.titleSizeRom14Emphasis : ToolbarDimens.titleSizeRom14;
        } else {
            textSizes[1] = textSizes[0] = ToolbarDimens.titleSize;
        }

        textSize[0] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[0]);
        textSize[1] = ResourcesUtils.getDimensionPixelSizeSafe(context, textSizes[1]);
        ViewUtils.setTextSize(textView, 0, textSize[1]);
        // Unlike the other title setters, auto-size presets also require the toolbar to be
        // auto-resizable.
        if (VRomVersionUtils.isAboveVersion16(context) && toolbar.isAutoRefreshContentView() && toolbar.isAutoResizable()) {
            ViewUtils.setAutoSizePresetSizes(textView, textSize, 0);
        }
    }

    public static boolean isTitleCompatible(Context context) {
        if (!VRomVersionUtils.isAdaptedForGlobal(context)) {
            return false;
        }
        return true;
    }

    public static boolean isCenterTitleEnabled(VToolbar toolbar) {
        // Requires a non-null toolbar that follows the system color and is not in system-resource
        // mode; the ROM must also be above version 15.
        if (toolbar != null && toolbar.isFollowSystemColor() && !toolbar.isUseSystemResource()) {
            return VRomVersionUtils.isAboveVersion15(toolbar.getContext());
        }
        return false;
    }

    public static int getTitleTextSize(VToolbar toolbar, boolean isOutMostSizeFont) {
        Context context = toolbar.getContext();
        float romVersion = toolbar.getRomVersion();
        // Global ROMs choose by version 7 first, then by whether the ROM is above five, and ignore
        // isOutMostSizeFont.
        if (VRomVersionUtils.isGlobalRom()) {
            return ResourcesUtils.getDimensionPixelSizeSafe(context,
                    romVersion >= 7.0 ? ToolbarDimens.titleTextSizeGlobalRom7
                    : VRomVersionUtils.isRomAboveFive(context) ? ToolbarDimens.titleTextSizeGlobalRom5 : ToolbarDimens.titleTextSizeGlobal);
        }
        return ResourcesUtils.getDimensionPixelSizeSafe(context, isOutMostSizeFont ? ToolbarDimens.titleTextSizeLarge : ToolbarDimens.titleTextSize);
    }

    /**
     * Despite its name, it sets a weight: 400 through setFontWeight on global ROMs, and level 40
     * through setFontWeightLevel elsewhere.
     */
    public static void setSubtitleFontSize(TextView textView, VToolbar toolbar) {
        if (VRomVersionUtils.isGlobalRom()) {
            SwipeLog.setFontWeight(textView, 400);
            return;
        }
        SwipeLog.setFontWeightLevel(textView, 40);
    }

    /**
     * Global ROMs get weight 500; other ROMs are reset to SwipeLog's default weight.
     */
    public static void setSubtitleFontWeight(TextView textView, VToolbar toolbar) {
        if (VRomVersionUtils.isGlobalRom()) {
            SwipeLog.setFontWeight(textView, 500);
            return;
        }
        SwipeLog.setDefaultFontWeight(textView);
    }

    /**
     * On global ROMs heading level 2 gets 500, and other headings get 600 from version 7 and 400
     * below it.
     */
    public static void setTitleFontWeight(TextView textView, VToolbar toolbar) {
        if (VRomVersionUtils.isGlobalRom()) {
            if (toolbar.getHeadingLevel() == 2) {
                SwipeLog.setFontWeight(textView, 500);
                return;
            }
            if (toolbar.getRomVersion() >= 7.0) {
                SwipeLog.setFontWeight(textView, 600);
            } else {
                SwipeLog.setFontWeight(textView, 400);
            }
            return;
        }
        // Off global ROMs the version comes from VRomVersionUtils, not from the toolbar, so a
        // toolbar-specific version does not affect this choice.
        float romVersion = VRomVersionUtils.getRomVersion();
        // In the large device state, heading level 2 uses level 60 from version 14 and the
        // converted weight 75 below it.
        if (toolbar.getResponsiveState().deviceState == 2) {
            if (toolbar.getHeadingLevel() == 2) {
                if (romVersion >= 14.0) {
                    SwipeLog.setFontWeightLevel(textView, 60);
                } else {
                    SwipeLog.setFontWeightLevel(textView, SwipeLog.convertFontWeight(75));
                }
                return;
            }
            if (romVersion >= 14.0F) {
                SwipeLog.setFontWeightLevel(textView, 70);
            } else if (romVersion >= 13.0F) {
                // Version 13 uses SwipeLog's bold typeface when one is available and falls back to
                // Typeface.DEFAULT_BOLD when it is null.
                Typeface boldTypeface = SwipeLog.getBoldTypeface(textView.getContext());
                textView.setTypeface(boldTypeface == null ? Typeface.DEFAULT_BOLD : boldTypeface);
            } else {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            return;
        }
        // Outside the large state, heading level 2 always gets level 60, since both version
        // branches set the same value.
        if (toolbar.getHeadingLevel() == 2) {
            if (romVersion >= 14.0) {
                SwipeLog.setFontWeightLevel(textView, 60);
            } else {
                SwipeLog.setFontWeightLevel(textView, 60);
            }
            return;
        }
        if (romVersion >= 14.0F) {
            SwipeLog.setFontWeightLevel(textView, 70);
        } else if (romVersion >= 13.0F) {
            Typeface boldTypeface = SwipeLog.getBoldTypeface(textView.getContext());
            textView.setTypeface(boldTypeface == null ? Typeface.DEFAULT_BOLD : boldTypeface);
        } else {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    public static boolean shouldShowTitleBar(VToolbar toolbar, boolean isSupportTitle, boolean isSetTitle) {
        // True only for heading level 1 with title support, a non-null responsive state that is
        // not large, no title set, and a ROM below version 16.
        if (toolbar.getHeadingLevel() != 1) {
            return false;
        }
        if (!isSupportTitle) {
            return false;
        }
        ResponsiveInfo responsiveInfo = toolbar.getResponsiveState();
        // A null responsive state and the large device state both end in the final false.
        if (responsiveInfo != null && responsiveInfo.deviceState != 2) {
            if (isSetTitle) {
                return false;
            }
            return !VRomVersionUtils.isAboveVersion16(toolbar.getContext());
        }
        return false;
    }

    public static boolean shouldShowSubtitle(VToolbar toolbar, boolean isSupportTitle, boolean isSetTitle) {
        // True only for heading level 2 without title support but with a title set. The window
        // status must not be 2 or 8, nor 16 on display 1. The window must not be in split screen,
        // and the rotation must fall in orientation category 2.
        ResponsiveInfo responsiveInfo = toolbar.getResponsiveState();
        if (responsiveInfo == null) {
            return false;
        }

        if (toolbar.getHeadingLevel() != 2) {
            return false;
        }
        if (isSupportTitle) {
            return false;
        }

        if (!isSetTitle) {
            return false;
        }

        if (responsiveInfo.getWindowStatus() == 2) {
            return false;
        }
        if (responsiveInfo.getWindowStatus() == 8) {
            return false;
        }
        // Status 16 is rejected only when the display id is 1; on other displays it continues to
        // the checks below.
        if (responsiveInfo.getWindowStatus() == 16 && responsiveInfo.display.getDisplayId() == 1) {
            return false;
        }
        if (ResponsiveCalculator.isSplitScreenMode(responsiveInfo.windowState)) {
            return false;
        }

        return ResponsiveCalculator.getOrientationCategory(responsiveInfo.rotation) == 2;
    }

    public static void disableAccessibilityClick(View view) {
        if (view == null) return;

        // Installing this delegate replaces any delegate the view already had.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Accessibility services lose the click and long-click actions and flags, while
                // touch input on the view itself is not affected.
                info.setClickable(false);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
            }
        });
    }

    public static void setTitleBarFontLevels(VToolbar toolbar, VEditLayout titleBar) {
        boolean isAboveVersion16 = VRomVersionUtils.isAboveVersion16(toolbar.getContext());
        // From version 16 both title levels are 3 on overseas ROMs and 4 elsewhere, and both
        // buttons are 4 overseas and 5 elsewhere. Only this path sets the subtitle level.
        if (isAboveVersion16) {
            titleBar.setFontScaleLevel_CenterTitle(ReflectionUtils.isOverseas() ? 3 : 4);
            titleBar.setFontScaleLevel_CenterSubTitle(!ReflectionUtils.isOverseas() ? 4 : 3);
            titleBar.setFontScaleLevel_LeftButton(ReflectionUtils.isOverseas() ? 4 : 5);
            titleBar.setFontScaleLevel_RightButton(ReflectionUtils.isOverseas() ? 4 : 5);
            return;
        }
        // Below version 16 the large device state sets title and both buttons to level 6, whatever
        // the font level.
        if (toolbar.getResponsiveState().deviceState == 2) {
            titleBar.setFontScaleLevel_CenterTitle(6);
            titleBar.setFontScaleLevel_LeftButton(6);
            titleBar.setFontScaleLevel_RightButton(6);
            return;
        }
        toolbar.getRomVersion();
        // Otherwise a font level over 6 lowers title and buttons to 5, and anything else gives 6.
        if (FontScaleUtils.isOverFontLevel(toolbar.getContext(), 6)) {
            titleBar.setFontScaleLevel_CenterTitle(5);
            titleBar.setFontScaleLevel_LeftButton(5);
            titleBar.setFontScaleLevel_RightButton(5);
        } else {
            titleBar.setFontScaleLevel_CenterTitle(6);
            titleBar.setFontScaleLevel_LeftButton(6);
            titleBar.setFontScaleLevel_RightButton(6);
        }
    }

    public static void setButtonFontLevels(VToolbar toolbar, boolean highestFont) {
        boolean isAboveVersion16 = VRomVersionUtils.isAboveVersion16(toolbar.getContext());
        // Indices 0 and 1 are set separately. From version 16, highestFont gives 2 and 2 on
        // overseas ROMs, or 3 and 4 elsewhere; otherwise both are 3 overseas or 4 elsewhere.
        if (isAboveVersion16) {
            if (highestFont) {
                toolbar.setButtonFontScaleLevel(0, ReflectionUtils.isOverseas() ? 2 : 3);
                toolbar.setButtonFontScaleLevel(1, !ReflectionUtils.isOverseas() ? 4 : 2);
            } else {
                toolbar.setButtonFontScaleLevel(0, ReflectionUtils.isOverseas() ? 3 : 4);
                toolbar.setButtonFontScaleLevel(1, ReflectionUtils.isOverseas() ? 3 : 4);
            }
            return;
        }
        // Below version 16 the large device state sets both buttons to 4 for the highest font and
        // 7 otherwise.
        if (toolbar.getResponsiveState().deviceState == 2) {
            if (highestFont) {
                toolbar.setButtonFontScaleLevel(0, 4);
                toolbar.setButtonFontScaleLevel(1, 4);
            } else {
                toolbar.setButtonFontScaleLevel(0, 7);
                toolbar.setButtonFontScaleLevel(1, 7);
            }
            return;
        }
        toolbar.getRomVersion();
        int headingLevel = toolbar.getHeadingLevel();
        // Over font level 6, heading level 1 with the highest font sets both to 5. Heading level 1
        // without it sets only index 0 to 7, and other headings set both to 5.
        if (FontScaleUtils.isOverFontLevel(toolbar.getContext(), 6)) {
            if (headingLevel == 1) {
                if (highestFont) {
                    toolbar.setButtonFontScaleLevel(0, 5);
                    toolbar.setButtonFontScaleLevel(1, 5);
                } else {
                    // Index 1 is not set on this path, so it keeps whatever level it had before.
                    toolbar.setButtonFontScaleLevel(0, 7);
                }
            } else {
                toolbar.setButtonFontScaleLevel(0, 5);
                toolbar.setButtonFontScaleLevel(1, 5);
            }
            return;
        }
        if (headingLevel == 1) {
            if (highestFont) {
                toolbar.setButtonFontScaleLevel(0, 5);
                toolbar.setButtonFontScaleLevel(1, 5);
            } else {
                // As above, only index 0 changes for heading level 1 without the highest font;
                // other headings get 6 for both.
                toolbar.setButtonFontScaleLevel(0, 7);
            }
        } else {
            toolbar.setButtonFontScaleLevel(0, 6);
            toolbar.setButtonFontScaleLevel(1, 6);
        }
    }
}
