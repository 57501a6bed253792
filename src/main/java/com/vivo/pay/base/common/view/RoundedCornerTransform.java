/*
 * Redraws an image with all four corners rounded by one radius, as a Glide bitmap transformation.
 * The radius is given in dp and converted to pixels once. The output keeps the source size, and
 * equality and hashing depend only on the pixel radius.
 */
package com.vivo.pay.base.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {
    private float radius = 0f;

    public RoundedCornerTransform(Context context, int dp) {
        // This uses the system display density, not the given context. For example, 8 dp at
        // density 2.75 gives a 22 px radius.
        float scale = Resources.getSystem().getDisplayMetrics().density;
        this.radius = dp * scale;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }

    private Bitmap cropRounded(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            // If the pool returns no bitmap, a new one of the same size and config is made
            // instead.
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // Equal x and y radii give circular corners on all four sides.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform,
                                int outWidth, int outHeight) {
        return cropRounded(pool, toTransform);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform &&
                radius == ((RoundedCornerTransform) o).radius;
    }

    @Override
    public int hashCode() {
        // The radius is cast to an int before it is multiplied, so radii of 22.0 and 22.5 share a
        // hash while equals still tells them apart.
        return 53783651 + (int) radius * 17;
    }
}
