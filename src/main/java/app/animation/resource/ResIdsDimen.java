package app.animation.resource;

/**
 * Holds two dimension resource identifiers as compile-time integer constants.
 */
public final class ResIdsDimen {
    public static final int DIMEN_1 = 2131166522;
    public static final int DIMEN_2 = 2131166523;
}
