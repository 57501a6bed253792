/*
 * Frame layout that paints a rounded, blurred drop shadow behind its children as its background.
 * The constructor reads size and color attributes, builds the shared Paint and pads the content by
 * the shadow extent. Each size change, and each call to setMelmeRaShadowHidden once laid out,
 * renders a new shadow bitmap at a quarter of the view size and installs it as the background.
 */
package com.vivo.pay.base.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.vivo.pay.base.common.AttrIds;
import com.vivo.pay.base.common.ColorIds;

public class MelmeRaShade extends FrameLayout {
    /**
     * Toggled by setMelmeRaShadowHidden; when false the bitmap is drawn with zero corner radius
     * and zero inset.
     */
    private boolean shadowEnabled = true;
    private float cornerRadius;
    private float shadowInset;
    private int shadowColor;
    private Paint shadowPaint;
    private float shadowDx;
    private float shadowDy;

    public MelmeRaShade(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both paths keep shadowDx, shadowDy and shadowColor; the hidden state zeroes only the radius
     * and the inset, which also serves as blur radius.
     */
    private void updateBackground(int width, int height) {
        Bitmap shadowBitmap;
        if (shadowEnabled){
            shadowBitmap = createShadowBitmap(width, height, cornerRadius, shadowInset, shadowDx, shadowDy, shadowColor, Color.TRANSPARENT);
        } else {
            shadowBitmap = createShadowBitmap(width, height, 0, 0, shadowDx, shadowDy, shadowColor, Color.TRANSPARENT);
        }

        // The drawable is stretched over the view's bounds, so the quarter-size bitmap is scaled
        // back up by four.
        final BitmapDrawable drawable = new BitmapDrawable(shadowBitmap);
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    // 阴影位图按四分之一尺寸绘制
    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowInset, float shadowDx, float shadowDy, int shadowColor, int fillColor) {
        // Every length is divided by 4 to match the quarter-size bitmap, and each side is clamped
        // to at least 1 because Bitmap.createBitmap rejects zero sizes; a 400×200 view with inset
        // 40 gives a 100×50 bitmap with inset 10.
        shadowDx = shadowDx/4;
        shadowDy = shadowDy/4;
        int width = shadowWidth / 4;
        if (width == 0) {
            width = 1;
        }
        int height = shadowHeight / 4;
        if (height == 0) {
            height = 1;
        }
        final float cornerRadius2 = cornerRadius / 4;
        final float shadowInset2 = shadowInset / 4;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        RectF shadowRect = new RectF(
                shadowInset2,
                shadowInset2,
                width - shadowInset2,
                height - shadowInset2);

        // Either sign of shadowDy shrinks the rectangle by |dy| at both top and bottom, keeping it
        // centred; with inset 10 and dy 2 on a 50-high bitmap the rectangle spans 12 to 38.
        if (shadowDy > 0) {
            shadowRect.top += shadowDy;
            shadowRect.bottom -= shadowDy;
        } else if (shadowDy < 0) {
            shadowRect.top += Math.abs(shadowDy);
            shadowRect.bottom -= Math.abs(shadowDy);
        }

        // The same symmetric shrink is applied horizontally by |dx|.
        if (shadowDx > 0) {
            shadowRect.left += shadowDx;
            shadowRect.right -= shadowDx;
        } else if (shadowDx < 0) {
            shadowRect.left += Math.abs(shadowDx);
            shadowRect.right -= Math.abs(shadowDx);
        }

        shadowPaint.setColor(fillColor);
        // The quarter inset becomes the blur radius and the quarter offsets shift the shadow; both
        // callers pass Color.TRANSPARENT as the fill color.
        shadowPaint.setShadowLayer(shadowInset2, shadowDx, shadowDy, shadowColor);
        canvas.drawRoundRect(shadowRect, cornerRadius2, cornerRadius2, shadowPaint);
        return output;
    }

    private void readAttributes(AttributeSet attrs) {
        // A null TypedArray skips every read, leaving all dimensions and shadowColor at 0.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, AttrIds.melmeRaShade);
        if (a == null) {
            return;
        }
        try {
            cornerRadius = a.getDimension(AttrIds.melmeRaShadeCornerRadius, 0);
            shadowInset = a.getDimension(AttrIds.melmeRaShadeShadowInset, 0);
            shadowDx = a.getDimension(AttrIds.melmeRaShadeShadowDx, 0);
            shadowDy = a.getDimension(AttrIds.melmeRaShadeShadowDy, 0);
            // Falls back to the melmeRaShadowColor resource when the attribute is absent.
            shadowColor = a.getColor(AttrIds.melmeRaShadeShadowColor, getResources().getColor(ColorIds.melmeRaShadowColor));
        } finally {
            a.recycle();
        }
    }

    /**
     * Rounds to the nearest pixel: 5 dp at density 2.75 is 13.75 + 0.5 = 14.25, truncated to 14.
     */
    public int dpToPx(float dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are skipped, so no background is rendered for them.
        if (w > 0 && h > 0) {
            updateBackground(w, h);
        }
    }

    public void setMelmeRaShadowHidden(boolean hidden) {
        shadowEnabled = !hidden;

        // Before the first layout the size is 0, so the new state takes effect only when
        // onSizeChanged renders the background.
        if (getWidth() != 0 && getHeight() != 0) {
            updateBackground(getWidth(), getHeight());
        }
    }

    public MelmeRaShade(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes must be read before the padding below, which is computed from them.
        readAttributes(attrs);

        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);

        // Fractions are truncated; inset 20.7 px with dx 0 gives 20.
        int offsetWidth = (int) (shadowInset + Math.abs(shadowDx));
        int offsetHeight = (int) (shadowInset + Math.abs(shadowDy));

        // Sides get the shadow extent minus 5 dp, the bottom gets it plus 5 dp, and the top gets
        // none; at density 3 with inset 20 and dy 6, left and right are 20 − 15 = 5 and bottom is
        // 26 + 15 = 41.
        setPadding(offsetWidth - dpToPx(5), 0, offsetWidth - dpToPx(5), offsetHeight + dpToPx(5));
    }
}
