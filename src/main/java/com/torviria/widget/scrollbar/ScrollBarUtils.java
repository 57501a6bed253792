/*
 * Static helpers for building and styling fast-scroller visuals. They size popup text views, make
 * rounded and mirrored drawables, and assemble the thumb layer drawable, whose width and side
 * insets depend on ROM and display checks. Pixel conversion, color darkness tests, class-name
 * matching and gated debug logging round them out. No state is kept apart from the shared
 * textStyler consumer.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.VRomVersionUtils;

public final class ScrollBarUtils {
    /**
     * Applies the popup minimum size, end margin and centered gravity to a {@link TextView}.
     */
    public static Consumer<TextView> textStyler = new Consumer<TextView>() {
        @Override
        public void accept(TextView view) {
            Resources res = view.getResources();
            // getDimensionPixelSize rounds and keeps a nonzero size at least 1 px, while
            // getDimensionPixelOffset, used for the height, truncates.
            final int minWidth = res.getDimensionPixelSize(ScrollBarDimens.minWidth);
            final int minHeight = res.getDimensionPixelOffset(ScrollBarDimens.minHeight);
            view.setMinimumWidth(minWidth);
            view.setMinimumHeight(minHeight);

            // The view must already carry FrameLayout.LayoutParams, or this cast throws.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.setMarginEnd(res.getDimensionPixelOffset(ScrollBarDimens.marginEnd));
            view.setLayoutParams(layoutParams);
            view.setGravity(Gravity.CENTER);
        }
    };

    /**
     * Create a round rect drawable.
     */
    public static GradientDrawable createRoundDrawable(int width, int height, int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setSize(width, height);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    public static int dpToPx(Context context, int dpVal) {
        // Adding 0.5 before the int cast rounds positive results to nearest: at density 2.75, 2 dp
        // gives 5.5 + 0.5 = 6 px and 4 dp gives 11.5, truncated to 11 px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static BitmapDrawable flipDrawable(Context context, Drawable bitmapDrawable) {
        if (bitmapDrawable == null)
            return null;
        // A non-null drawable must be a BitmapDrawable, or this cast throws.
        Bitmap sourceBitmap = ((BitmapDrawable) bitmapDrawable).getBitmap();
        Canvas canvas = new Canvas();
        Bitmap rotateBitmap = Bitmap.createBitmap(context.getResources().getDisplayMetrics(), sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.setBitmap(rotateBitmap);
        Matrix m = new Matrix();
        //水平镜像翻转
        m.postScale(-1, 1);
        //平移
        m.postTranslate(sourceBitmap.getWidth(), 0);
        // Scaling x by -1 then shifting by the width maps column x to width - x: in a 100 px
        // bitmap, x = 10 lands at 90.
        canvas.drawBitmap(sourceBitmap, m, null);
        return new BitmapDrawable(context.getResources(), rotateBitmap);
    }

    public static LayerDrawable createScrollBarDrawable(Context context, int scrollBarLocation, int thumbColor) {
        boolean vos = VRomVersionUtils.isVosAboveFive(context);
        // 2 dp when isVosAboveFive or isAdaptedForGlobal holds, 4 dp otherwise.
        int thumbWidth;
        if (vos || VRomVersionUtils.isAdaptedForGlobal(context)) {
            thumbWidth = dpToPx(context, 2);
        } else {
            thumbWidth = dpToPx(context, 4);
        }
        GradientDrawable gradientDrawableThumb = createRoundDrawable(
                thumbWidth,
                ViewGroup.LayoutParams.MATCH_PARENT, thumbColor, dpToPx(context, 10)
        );
        Drawable[] drawables = {gradientDrawableThumb};
        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        // Layer insets need API 23. A left-positioned bar insets the thumb's start side; any other
        // position insets the end side.
        if ((vos) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (scrollBarLocation == View.SCROLLBAR_POSITION_LEFT) {
                layerDrawable.setLayerInsetStart(0, dpToPx(context, 4));
            } else {
                layerDrawable.setLayerInsetEnd(0, dpToPx(context, 4));
            }
        }
        // When both checks hold, this block runs second and its inset replaces the 4 dp one above
        // on the same side.
        if (VRomVersionUtils.isAdaptedForGlobal(context) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) {
            int marginStartEnds;
            // isAboveVersion16 is checked first, so it gives 4 dp even on an external display;
            // otherwise 3 dp on one, else 2 dp.
            if (VRomVersionUtils.isAboveVersion16(context)) {
                marginStartEnds = dpToPx(context, 4);
            } else if (isOnExternalDisplay(context)) {
                marginStartEnds = dpToPx(context, 3);
            } else {
                marginStartEnds = dpToPx(context, 2);
            }
            if (scrollBarLocation == View.SCROLLBAR_POSITION_LEFT) {
                layerDrawable.setLayerInsetStart(0, marginStartEnds);
            } else {
                layerDrawable.setLayerInsetEnd(0, marginStartEnds);
            }
        }
        return layerDrawable;
    }

    private static boolean isOnExternalDisplay(Context context) {
        Display display;
        try {
            // Context.getDisplay exists only from API 30; below that the result is false. A throw,
            // as for a context not tied to a display, is logged and also gives false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                display = context.getDisplay();
            } else {
                display = null;
            }
        } catch (Exception e) {
            OriginLog.debug("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
            return false;
        }
        // Only on devices isFlip reports does display id 1 count as external.
        if (display != null && DeviceTypeUtils.isFlip()) {
            return display.getDisplayId() == 1;
        }
        return false;
    }

    public static boolean isDark(int color, int value) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);

        // Every channel must be at or below value, alpha ignored: 0xFF303030 with value 64 has 48
        // per channel and counts as dark.
        return g <= value & b <= value & r <= value;
    }

    public static boolean isInstanceOfClass(View view, String className) {
        try {
            // A class missing at runtime, or a null view, yields false.
            return Class.forName(className).isInstance(view);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static void logDebug(String tag, String info) {
        if (OriginLog.debugEnabled) {
            OriginLog.debugWithTag(tag, info);
        }
    }
}
