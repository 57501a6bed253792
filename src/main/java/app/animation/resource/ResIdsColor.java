package app.animation.resource;

/**
 * Holds two color resource identifiers as compile-time integer constants.
 */
public final class ResIdsColor {
    public static final int COLOR_1 = 2131100277;
    public static final int COLOR_2 = 2131100278;
}
