package com.torviria.core.utils;

import android.view.View;

/**
 * The toolkit's design generation: the newer design (system primary colours, text weights by
 * number, day dialog theme) applies from ROM 15 on, and views opt out of the platform's forced
 * night mode through {@link #applyViewMode(View, int)}.
 */
public final class DesignUtils {
    private DesignUtils() {
    }

    /** Whether the device ROM uses the newer design (ROM 15 or later). */
    public static boolean isNewDesign() {
        // ROM 15.0 itself counts; 14.5, for example, keeps the older design.
        return VRomVersionUtils.getRomVersion() >= 15.0f;
    }

    /** Sets the view's night mode (0 keeps the view's own colours in night mode). */
    public static void applyViewMode(View view, int mode) {
        ReflectionUtils.setViewNightMode(view, mode);
    }
}
