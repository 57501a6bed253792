package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * Environment checks of the toolkit's dialogs: which OS line and version the device runs (the
 * dialog layouts differ per version), whether the window is split or on a secondary display, and
 * the process-wide "floating" flag a caller sets before building a dialog that floats over other
 * apps (system dialogs shown from a service).
 */
public final class DialogUtils {
    private static final String OS_VOS = "vos";

    /**
     * Process-wide and sticky. It stays set for every later dialog until setFloating(false).
     */
    private static boolean floating;

    /** Whether the OS line is the vendor's "vos" line; read once until {@link #invalidateCache()}. */
    private static Boolean vosCache;

    private DialogUtils() {
    }

    /** Marks the next dialogs as floating windows (shown over other apps). */
    public static void setFloating(boolean isFloating) {
        floating = isFloating;
    }

    public static boolean getFloating() {
        return floating;
    }

    private static boolean isVos() {
        if (vosCache == null) {
            // equalsIgnoreCase gives false for a null OS name, so an unknown name counts as not
            // vos.
            vosCache = OS_VOS.equalsIgnoreCase(VRomVersionUtils.getOsName());
        }
        return vosCache;
    }

    /** Forgets the cached OS line, so the next check reads it again (a new dialog does this). */
    public static void invalidateCache() {
        vosCache = null;
    }

    /** Whether the vendor dialog behaviour (show callbacks, styles) applies. */
    public static boolean getEnabled() {
        return !isFeatureDisabled();
    }

    /** The vendor OS line in exactly its version 6. */
    public static boolean isVosExactly6(Context context) {
        // The float version is truncated, so every version from 6.0 up to below 7.0 counts as 6.
        return isVos() && (int) VRomVersionUtils.getMergedRomVersion(context) == 6;
    }

    /** The vendor OS line at version 7 or newer. */
    public static boolean isVosAtLeast7(Context context) {
        return isVos() && VRomVersionUtils.getMergedRomVersion(context) >= 7.0f;
    }

    public static boolean isOsAtLeast14(Context context) {
        // The isOs checks require the non-vos line, so a vos version number never satisfies them.
        return !isVos() && VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
    }

    public static boolean isOsAtLeast15(Context context) {
        return !isVos() && VRomVersionUtils.getMergedRomVersion(context) >= 15.0f;
    }

    public static boolean isOsAtLeast16(Context context) {
        return !isVos() && VRomVersionUtils.getMergedRomVersion(context) >= 16.0f;
    }

    /** The feature (newer) dialog style: available on overseas builds of the vendor OS line. */
    public static boolean isFeatureAvailable() {
        return VRomVersionUtils.isOverseas() && isVos();
    }

    /** The vendor dialog style switched off: a device that is not of the vendor's brand. */
    public static boolean isFeatureDisabled() {
        return !DeviceTypeUtils.isVivoBrand();
    }

    /** The special (large-screen) layout: tablets and foldables. */
    public static boolean isSpecialLayout(Context context) {
        return DeviceTypeUtils.isTablet() || DeviceTypeUtils.isFoldable();
    }

    /** The activity window is narrower than the screen (split screen or multi-window). */
    public static boolean isSplitLayout(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        int screenWidthPx = context.getResources().getDisplayMetrics().widthPixels;
        float density = context.getResources().getDisplayMetrics().density;
        // A screenWidthDp of 0 means undefined and never counts as split. At density 3, a full
        // 1080px screen is 360dp, which is not split. A 540px window is 180dp, and 541 < 1080, so
        // it is split.
        return configuration.screenWidthDp > 0 && configuration.screenWidthDp * density + 1 < screenWidthPx;
    }

    /** A small screen: the shortest side below 360dp. */
    public static boolean isCompactScreen(Context context) {
        // smallestScreenWidthDp is the shorter screen side in dp, whatever the orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    public static boolean isSecondaryDisplay(Context context) {
        return DeviceTypeUtils.isOnSecondaryDisplay(context);
    }

    /** The device model 2236 (a model with its own dialog metrics). */
    public static boolean isVivo2236() {
        // The empty default turns a missing property into false.
        return "2236".equals(SystemPropertiesUtils.get("ro.vivo.product.model", ""));
    }

    /** Touch exploration (a screen reader) is on. */
    public static boolean isAccessibilityTouchEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // A missing manager counts as off. Touch exploration is only counted while accessibility
        // is enabled.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** Whether the view is or holds an editable text field. */
    public static boolean hasTextEditor(View view) {
        if (view instanceof EditText) {
            // An EditText with input type TYPE_NULL takes no typing and does not count.
            return ((EditText) view).getInputType() != InputType.TYPE_NULL;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first, returning at the first editor found.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasTextEditor(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Dialog content padding in px for the system corner level: 24dp, 28dp from level 2 on. */
    public static int getDialogPadding(Context context, int filletLevel) {
        // At density 3 this is 72px below level 2 and 84px from level 2 on.
        float dp = filletLevel >= 2 ? 28f : 24f;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /** The default padding (px) when no context is at hand. */
    public static int getDefaultPadding() {
        // This uses the system's density, which can differ from that of a context with its own
        // display metrics.
        return Math.round(24f * android.content.res.Resources.getSystem().getDisplayMetrics().density);
    }
}
