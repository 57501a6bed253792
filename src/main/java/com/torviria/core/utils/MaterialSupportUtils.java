package com.torviria.core.utils;

import android.content.Context;

import app.render.util.EffectRenderConfig;

/**
 * Whether the device can show the toolkit's light materials: the inner shadow (an ambient light
 * behind the widget, which needs the system's realtime blur) and the border highlight (drawn by
 * the system light effects).
 */
public class MaterialSupportUtils {

    private MaterialSupportUtils() {
    }

    public static boolean isInnerShadowSupported(Context context) {
        // A null context answers false without asking LightEffectUtils about the blur.
        return context != null && LightEffectUtils.isRealtimeBlurOn(context);
    }

    public static boolean isBorderHighlightSupported() {
        // Reads a process-wide config singleton, so no context is needed.
        return EffectRenderConfig.getInstance().isSystemEffectEnabled();
    }
}
