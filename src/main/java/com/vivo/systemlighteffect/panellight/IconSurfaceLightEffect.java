/*
 * Masks the inherited surface light effect to the shape of an icon drawable. setSize records the
 * area inside the insets. draw opens a layer of that size and lets the base class draw into it. It
 * then draws the icon bitmap with a DST_IN paint, so only the effect pixels under the icon's
 * opaque parts remain when the layer is restored.
 */
package com.vivo.systemlighteffect.panellight;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;

import app.render.util.AppLogger;
import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

/**
 * Surface light effect for icons.
 * Renders icon mask before applying surface effects.
 */
public class IconSurfaceLightEffect extends BaseSurfaceLightEffect {

    private static final String TAG = "IconSurfaceLightEffect";

    private Drawable iconDrawable;
    private final Paint maskPaint;
    private float iconWidth;
    private float iconHeight;
    private Bitmap iconBitmap;
    private Canvas iconCanvas;

    public IconSurfaceLightEffect(Context context) {
        super(context, 101, 1.5F);
        initialize();
        maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    /**
     * Returns null when no drawable is set. The bitmap and its canvas are created on the first
     * call at the size known then and are reused on later calls. Sizes are truncated to int, so a
     * width of 47.9 becomes 47.
     */
    private Bitmap drawIconToBitmap() {
        if (iconDrawable == null) {
            AppLogger.logWarn(TAG, "getDrawableAsBitmap mIconDrawable is null");
            return null;
        }

        if (iconBitmap == null) {
            iconBitmap = Bitmap.createBitmap((int) iconWidth, (int) iconHeight, Bitmap.Config.ARGB_8888);
        }

        if (iconCanvas == null) {
            iconCanvas = new Canvas(iconBitmap);
        }

        iconDrawable.setBounds(0, 0, (int) iconWidth, (int) iconHeight);
        iconDrawable.draw(iconCanvas);
        return iconBitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // The layer isolates the effect, so the DST_IN mask below trims only what super.draw has
        // just painted and not what was already on the canvas.
        int saveLayerCount = canvas.saveLayer(0, 0, iconWidth, iconHeight, null);

        super.draw(canvas);

        if (iconDrawable != null) {
            iconDrawable.setBounds(0, 0, (int) iconWidth, (int) iconHeight);

            Bitmap iconBitmap = drawIconToBitmap();
            if (iconBitmap != null) {
                canvas.drawBitmap(iconBitmap, 0, 0, maskPaint);
            }
        }

        canvas.restoreToCount(saveLayerCount);
    }

    @Override
    public void setSize(int width, int height, int oldWidth, int oldHeight) {
        super.setSize(width, height, oldWidth, oldHeight);
        iconWidth = width - leftInset - rightInset;
        iconHeight = height - topInset - bottomInset;
    }
}
