/*
 * Maps a weight level and a style bit set to a typeface derived from the default typeface.
 */
package pay.lib.base.common.util;

import android.graphics.Typeface;

/**
 * Typefaces of the wallet's text views, by weight level (tens of the font weight, except 55, which
 * is regular; 70 is bold) and style (the Typeface style bits).
 */
public final class TypefaceUtils {

    /** The regular weight level. */
    public static final int defaultFamily = 55;

    /** The plain style. */
    public static final int defaultWeight = Typeface.NORMAL;

    private TypefaceUtils() {
    }

    /**
     * The default family at the given weight level, italic when the style has the italic bit.
     */
    public static Typeface getTypeface(int weight, int style) {
        // Level 55 maps to 400, and any other level is multiplied by ten and clamped to 1..1000,
        // the range Typeface.create accepts: 70 gives 700, 0 gives 1 and 120 gives 1000.
        int fontWeight = weight == defaultFamily ? 400 : Math.max(1, Math.min(1000, weight * 10));
        // Only the italic bit is used; a BOLD bit in style changes nothing, because the weight
        // alone sets boldness.
        return Typeface.create(Typeface.DEFAULT, fontWeight, (style & Typeface.ITALIC) != 0);
    }
}
