package walletkit.base.lib.common.util;

import android.graphics.Typeface;

/**
 * The typeface of the wallet dialogs' titles.
 */
public final class TypefaceUtils {

    /** Titles use the medium-weight system sans-serif. */
    public static final String FONT_FAMILY = "sans-serif-medium";
    /**
     * Plain style: the medium weight comes from the family name, not from the bold bit.
     */
    public static final int FONT_STYLE = Typeface.NORMAL;

    private TypefaceUtils() {
    }

    public static Typeface getTypeface(String family, int style) {
        return Typeface.create(family, style);
    }
}
