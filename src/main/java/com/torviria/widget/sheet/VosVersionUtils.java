package com.torviria.widget.sheet;

import android.content.Context;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.VRomVersionUtils;

/**
 * OS version checks the sheet picks its layouts, sizes and art by, on top of VRomVersionUtils.
 */
public final class VosVersionUtils {
    private VosVersionUtils() {
    }

    /** True when the OS name is not "vos". */
    public static boolean isNotVos() {
        // Case is ignored; a null OS name gives true, since equalsIgnoreCase(null) is false.
        return !"vos".equalsIgnoreCase(VRomVersionUtils.getOsName());
    }

    /** True on ROM 15 and later (the newer design). */
    public static boolean isVosOrNewer(Context context) {
        return VRomVersionUtils.isAboveVersion15(context);
    }

    /** True on vos above release 6. */
    public static boolean isVosAboveSix(Context context) {
        return VRomVersionUtils.isVosAbove(context, 6.0f);
    }

    /** True on vos release 6 exactly. */
    public static boolean isVosSixExact(Context context) {
        // Exact float comparison: only a merged version of exactly 6.0 passes; 5.9 or 6.1 give
        // false.
        return !isNotVos() && VRomVersionUtils.getMergedRomVersion(context) == 6.0f;
    }

    /** True when the system turns blur off. */
    public static boolean shouldDisableBlur() {
        return !BlurUtils.isBlurEnabled();
    }
}
