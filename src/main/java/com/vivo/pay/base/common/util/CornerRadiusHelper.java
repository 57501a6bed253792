package com.vivo.pay.base.common.util;

/**
 * Holds the corner radius (in dp) that the NFC share dialog gives its panel: set by
 * {@link #init()} when the dialog is created and cleared by {@link #release()} when it closes.
 */
public final class CornerRadiusHelper {
    /** The panel's corner radius in dp. */
    private static final float DEFAULT_RADIUS_DP = 24f;

    /**
     * Every caller shares one instance, so release() clears the radius for all of them.
     */
    private static final CornerRadiusHelper INSTANCE = new CornerRadiusHelper();

    private float cornerRadius;

    private CornerRadiusHelper() {
    }

    public static CornerRadiusHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        // Callers convert this dp value to pixels themselves.
        cornerRadius = DEFAULT_RADIUS_DP;
    }

    /** The radius in dp; 0 before {@link #init()} and after {@link #release()}. */
    public float getCornerRadius() {
        return cornerRadius;
    }

    public void release() {
        cornerRadius = 0f;
    }
}
