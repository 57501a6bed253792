/*
 * Static helpers for progress bars. One group builds the horizontal bar as a three-layer
 * LayerDrawable. Another group resolves drawables, colors and stroke widths. A third answers
 * version questions from the merged ROM version and the enabled flag. applyAnimationColors
 * recolors the indeterminate animated vector, first through platform reflection and then through
 * AnimatedVectorCompat. Results are cached in a ProgressDrawableState that callers pass back in.
 */
package com.torviria.widget.components.progress;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.animation.PathInterpolator;

import androidx.appcompat.content.res.AppCompatResources;

import app.res.values.ids.DrawableIds;
import app.res.values.ids.MiscIds;
import app.res.values.ids.TextIds;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ProgressHelper {
    private static final String TAG = "OooO0O0";
    protected static Context appContext;
    /**
     * Cubic Bezier easing with control points (0.20, 0.15) and (0.30, 1.00).
     */
    public final static PathInterpolator INTERPOLATOR = new PathInterpolator(0.20f, 0.15f, 0.30f, 1.00f);
    /**
     * Read once at class load; every version check below branches on it.
     */
    public static boolean enabled = ReflectionUtils.isOverseas();

    /**
     * When enabled is true this and the other checks guarded by !enabled return false, so only
     * isFlaggedAboveVersion6 can be true.
     */
    public static boolean isBelowVersion13(Context context) {
        return !enabled && VRomVersionUtils.getMergedRomVersion(context) < 13;
    }

    /**
     * A non-positive stroke width is replaced by a dimension resource, which pairs with
     * getStrokeWidth returning 0 when no special width applies.
     */
    protected static LayerDrawable createLayerDrawable(Context context, int bgColor, int progressColor, int sColor, int strokeWidth, boolean scrollDeterminate) {
        if (strokeWidth <= 0) {
            strokeWidth = context.getResources().getDimensionPixelSize(MiscIds.miscId48);
        }
        // Width -1 makes createGradientDrawable skip setSize, so these shapes take their size from
        // the bar bounds.
        GradientDrawable rectBg = createGradientDrawable(-1, strokeWidth, bgColor, 0);
        rectBg.setColor(Color.BLACK);
        GradientDrawable rectBg2 = createGradientDrawable(-1, strokeWidth, sColor, 0);
        rectBg2.setColor(Color.BLACK);
        // Scale values 1 and -1 let the drawable level clip width from the left while height stays
        // unscaled; this is how ProgressBar levels reveal the fill.
        ScaleDrawable scaleDrawable2 = new ScaleDrawable(rectBg2, Gravity.LEFT, 1, -1);
        GradientDrawable progress = createGradientDrawable(-1, strokeWidth,progressColor, 0);
        // With scrollDeterminate, each layer's corner radius equals the stroke width, rounding the
        // ends.
        if (scrollDeterminate) {
            rectBg.setCornerRadius(strokeWidth);
            rectBg2.setCornerRadius(strokeWidth);
            progress.setCornerRadius(strokeWidth);
        }
        ScaleDrawable p = new ScaleDrawable(progress, Gravity.LEFT, 1, -1);
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{rectBg, scaleDrawable2, p});
        // These ids let ProgressBar find which layer is background, secondary progress and
        // progress.
        layerDrawable.setId(0, android.R.id.background);
        layerDrawable.setId(1, android.R.id.secondaryProgress);
        layerDrawable.setId(2, android.R.id.progress);
        return layerDrawable;
    }

    protected static GradientDrawable createGradientDrawable(int width, int height, int color, float radius) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            if (width != -1 && height != -1) {
                gradientDrawable.setSize(width, height);
            }
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(radius);
            gradientDrawable.setColor(color);
            return gradientDrawable;
        }

    /**
     * Prefers the static appContext when it is set; returns null if both contexts are null.
     */
    public static Drawable getDrawable2(Context context, int id) {
        Drawable drawable = null;
        if (appContext != null) {
            drawable = AppCompatResources.getDrawable(appContext, id);
        } else if (context != null) {
            drawable = AppCompatResources.getDrawable(context, id);
        }
        return drawable;
    }

    public static int getDefaultStyle() {
        return DrawableIds.drawableId2;
    }

    /**
     * Returns 0 unless the fallback style applies or scrollDeterminate is set.
     */
    public static int getStrokeWidth(Context context, boolean scrollDeterminate) {
        int strokeWidth = 0;
        if (needsFallbackStyle(context) || scrollDeterminate) {
            strokeWidth = ResourcesUtils.getDimensionPixelSizeSafe(context, MiscIds.miscId13);
        }
        return strokeWidth;
    }

    /**
     * Maps three known keys to color resource ids; an unknown key is logged and id 0 is passed on.
     */
    public static int getProgressColor(Context context, String type) {
        int intValue2 = 0;
        switch (type) {
            case "progressbar_color":
                intValue2 = TextIds.textId5;
                break;
            case "progressbar_second_color":
                intValue2 = TextIds.textId6;
                break;
            case "progressbar_background_color":
                intValue2 = TextIds.textId3;
                break;
            default:
                OriginLog.debugWithTag(TAG, " getProgressbarColor typ param error");
                break;
        }
        return ResourcesUtils.getColorSafe(context, intValue2);
    }

    /**
     * Example with enabled false: ROM 13 gives true here but false in isAboveVersion14, while ROM
     * 15 makes isAboveVersion14 true.
     */
    public static boolean isVersionAtLeast13(Context context) {
        return !enabled && VRomVersionUtils.getMergedRomVersion(context) >= 13;
    }

    public static boolean isAboveVersion14(Context context) {
        return !enabled && VRomVersionUtils.getMergedRomVersion(context) > 14;
    }

    public static boolean isAboveVersion15(Context context) {
        return !enabled && VRomVersionUtils.getMergedRomVersion(context) > 15;
    }

    public static boolean needsFallbackStyle(Context context) {
        return isFlaggedAboveVersion6(context) || isAboveVersion14(context);
    }

    public static boolean needsCompatTint(Context context) {
        return isVersionAtLeast13(context) || isFlaggedAboveVersion6(context);
    }

    /**
     * The only check that can pass when enabled is true, and it requires a ROM above 6.
     */
    public static boolean isFlaggedAboveVersion6(Context context) {
        return enabled && VRomVersionUtils.getMergedRomVersion(context) > 6;
    }

    public static boolean needsLegacyFallback(Context context) {
        return isFlaggedAboveVersion6(context) || isAboveVersion15(context);
    }

    /**
     * Inflates the drawable under the given style and returns a mutated copy, or null below
     * Lollipop.
     */
    static AnimatedVectorDrawable loadAnimatedVector(Context context, int theme, int drawableRes) {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(context, theme);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return (AnimatedVectorDrawable) context.getResources().getDrawable(drawableRes, wrapper.getTheme()).mutate();
        }
        return null;
    }

    /**
     * Reuses the cached drawable when one exists and otherwise loads either drawableId1 or the
     * default style resource. It then writes stroke colors into named vector paths. If the state
     * already holds exactly these two colors, it is returned untouched.
     */
    static ProgressDrawableState applyAnimationColors(Context context, ProgressDrawableState state, String[] target, int style, int color, int color2) {
        if (state != null && state.getColor1() == color && state.getColor2() == color2) {
            return state;
        }

        if (state == null) {
            state = new ProgressDrawableState();
        }

        Drawable drawable = null;
        // A nonzero style selects drawableId1; style 0 loads the default resource with a zero
        // theme.
        if (style != 0) {
            if (state.getDrawable() != null) {
                drawable = state.getDrawable();
            } else {
                drawable = loadAnimatedVector(context, style, DrawableIds.drawableId1);
            }
        } else {
            if (state.getDrawable() != null) {
                drawable = state.getDrawable();
            } else {
                drawable = loadAnimatedVector(context, style, getDefaultStyle());
            }
        }
        // 通过反射修改矢量图中路径的描边颜色
        try {
            Field mAnimatedVectorState = AnimatedVectorDrawable.class.getDeclaredField("mAnimatedVectorState");
            mAnimatedVectorState.setAccessible(true);
            Object animatedVectorState = mAnimatedVectorState.get(drawable);
            Field mVectorDrawable = animatedVectorState.getClass().getDeclaredField("mVectorDrawable");
            mVectorDrawable.setAccessible(true);
            VectorDrawable vectorDrawable = (VectorDrawable) mVectorDrawable.get(animatedVectorState);
            Method getTargetByName = VectorDrawable.class.getDeclaredMethod("getTargetByName", String.class);
            getTargetByName.setAccessible(true);
            // Only the two known path names get a color, the first name color and the second
            // color2; any other name is looked up but left unchanged.
            for (int xx = 0; xx < target.length; xx++) {
                Object object2 = getTargetByName.invoke(vectorDrawable, target[xx]);
                Method mPathName = object2.getClass().getDeclaredMethod("setStrokeColor", int.class);
                mPathName.setAccessible(true);
                if (TextUtils.equals(target[xx], "_R_G_L_1_G_D_0_P_0")) {
                    mPathName.invoke(object2, color);
                } else if (TextUtils.equals(target[xx], "_R_G_L_0_G_L_0_G_D_0_P_0")) {
                    mPathName.invoke(object2, color2);
                }
            }
        } catch (Exception e) {
            OriginLog.debugWithTag(TAG, "setAnimColor error:" + e);
            try {
                AnimatedVectorCompat customAnimatedVectorDrawableCompat = null;
                if (style != 0) {
                    customAnimatedVectorDrawableCompat = AnimatedVectorCompat.create(context, style, DrawableIds.drawableId1);
                } else {
                    customAnimatedVectorDrawableCompat = AnimatedVectorCompat.create(context, style, getDefaultStyle());
                }
                customAnimatedVectorDrawableCompat.onTargetColor("_R_G_L_1_G_D_0_P_0", color);
                customAnimatedVectorDrawableCompat.onTargetColor("_R_G_L_0_G_L_0_G_D_0_P_0", color2);
                state.setDrawable(customAnimatedVectorDrawableCompat.getMutableDrawable());
                state.setColor1(color);
                state.setColor2(color2);
                state.setAnimatable(customAnimatedVectorDrawableCompat);
                return state;
            } catch (Exception e2) {
                OriginLog.debugWithTag(TAG, "setAnimColor CustomAnimatedVectorDrawableCompat error:" + e2);
            }
        }
        // setDrawable ignores null, so a failed load keeps any previously cached drawable.
        state.setDrawable(drawable);
        state.setColor1(color);
        state.setColor2(color2);
        return state;
    }

    /**
     * Scales only the alpha byte, read unsigned with >>>; for 0x80FF0000 and 0.5, alpha 128
     * becomes 64, giving 0x40FF0000.
     */
    public static int multiplyAlpha(int argb, float alpha) {
        return (argb & 0x00FFFFFF) | (((int) ((argb >>> 24) * alpha)) << 24);
    }
}
