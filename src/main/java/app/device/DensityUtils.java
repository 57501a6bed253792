package app.device;

import android.content.Context;

/**
 * 获取手机的DPI相关工具类
 */
public class DensityUtils {

    /**
     * dp转px<br/>
     * 精确，四舍五入
     * @param context
     * @param dpValue
     * @return
     */
    public static int dpToPx(Context context, float dpValue) {
        // Returns -1 for a null context, which callers can't tell apart from a real negative size.
        if (null == context) {
            return -1;
        }
        // Adding 0.5 rounds half up for positive values only; e.g. 10dp at density 2.75 gives 27.5
        // then 28.
        return (int) (dpToPxFloat(context, dpValue) + 0.5f);
    }

    /**
     * dp转px<br/>
     * @param context
     * @param dpValue
     * @return float
     */
    private static float dpToPxFloat(Context context, float dpValue) {
        if (null == context) {
            return -1;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return dpValue * density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * px转dp<br/>
     * @param context
     * @param pxValue
     * @return float
     */
    private static float pxToDpFloat(Context context, float pxValue) {
        if (null == context) {
            return -1;
        }
        float density = context.getResources().getDisplayMetrics().density;
        return pxValue / density;
    }

    /**
     * px转dp<br/>
     * 精确，四舍五入
     * @param context
     * @param pxValue
     * @return int
     */
    public static int pxToDp(Context context, float pxValue) {
        if (null == context) {
            return -1;
        }
        return (int) (pxToDpFloat(context, pxValue) + 0.5f);
    }

    /**
     * sp转px<br/>
     * 精确，四舍五入
     * @param context
     * @param spValue
     * @return int
     */
    public static int spToPx(Context context, float spValue) {
        // No null-context check here, unlike the dp methods.
        return (int) (spToPxFloat(context, spValue) + 0.5f);
    }

    /**
     * sp转px<br/>
     * @param context
     * @param spValue
     * @return float
     */
    private static float spToPxFloat(Context context, float spValue) {
        // scaledDensity includes the user's font-size setting, so sp sizes follow it.
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * density;
    }
}
