package support.vivo.theme.rom;

import android.content.Context;

/** Density conversions of the theme-support widgets. */
public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp to whole pixels, rounded to the nearest pixel. */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
