package app.device;

import android.graphics.Typeface;

import com.vivo.pay.base.common.util.FontUtils;

/**
 * Typeface of the title texts: the system's variable font at medium weight.
 */
public class FontHelper {

    /**
     * The family is the system font's path, as FontUtils provides it.
     */
    public static final String FONT_FAMILY = FontUtils.fontPath;

    /**
     * Font variation settings of the title texts.
     */
    public static final String FONT_STYLE = "'wght' 600";

    /**
     * Title texts pass FONT_FAMILY and FONT_STYLE; other callers give variation settings in the
     * same "'axis' value" form.
     */
    public static Typeface getTypeface(String fontFamily, String fontStyle) {
        return FontUtils.getTypeface(fontFamily, fontStyle);
    }
}
