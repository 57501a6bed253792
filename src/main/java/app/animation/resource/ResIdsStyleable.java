package app.animation.resource;

/**
 * Holds attribute identifier arrays and index constants. Every index is 0 or 1, which is within
 * the arrays of one or two entries, for reading values by position from styled attribute results.
 */
public final class ResIdsStyleable {
    public static final int[] ARRAY_A = {2130969964, 2130970001};
    public static final int[] ARRAY_B = {2130969877, 2130969967};
    public static final int[] ARRAY_C = {2130968691};
    public static final int[] ARRAY_D = {2130969364};
    public static final int STYLE_A = 0;
    public static final int STYLE_B = 1;
    public static final int STYLE_C = 1;
    public static final int STYLE_D = 0;
    public static final int STYLE_E = 0;
    public static final int STYLE_F = 0;
}
