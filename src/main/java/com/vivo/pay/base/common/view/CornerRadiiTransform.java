/*
 * Redraws an image with each of its four corners rounded by its own radius, as a Glide bitmap
 * transformation. The output is a bitmap from the pool that is the same size as the source. The
 * four radii are fixed at construction. They feed the disk cache key, equals and hashCode in the
 * same order, so two instances with equal radii count as the same transformation and share cached
 * results.
 */
package com.vivo.pay.base.common.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class CornerRadiiTransform extends BitmapTransformation {
    /**
     * These bytes are hashed ahead of the radii, so this digest differs from that of any other
     * transformation that happens to hash the same four floats.
     */
    private static final byte[] idBytes = "com.vivo.pay.base.common.view.RoundCorner".getBytes(Key.CHARSET);
    private final float topLeft;
    private final float topRight;
    private final float bottomRight;
    private final float bottomLeft;

    public CornerRadiiTransform(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(idBytes);
        // Sixteen bytes hold four 4-byte floats in corner order. That order must match the one
        // used by equals and hashCode, or equal transformations would get different cache keys.
        messageDigest.update(ByteBuffer.allocate(16)
                .putFloat(this.topLeft)
                .putFloat(this.topRight)
                .putFloat(this.bottomRight)
                .putFloat(this.bottomLeft)
                .array());
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The output keeps the source's size, and outWidth and outHeight are not used.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // With an alpha channel, the pixels outside the rounded path can stay transparent instead
        // of being painted.
        bitmap.setHasAlpha(true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Because the output bitmap has the source's size, the CLAMP shader maps each source pixel
        // to the same coordinate, and only the path decides what is kept.
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        RectF rectF = new RectF(0f, 0f, width, height);
        Path path = new Path();
        // Path.addRoundRect reads x,y radius pairs clockwise from the top-left corner. Each corner
        // gets equal x and y radii, so its arc is circular. For example, radii (8,8,0,0) give
        // {8,8,8,8,0,0,0,0}, which rounds only the top corners.
        float[] radii = new float[8];
        System.arraycopy(new float[]{topLeft, topLeft}, 0, radii, 0, 2);
        System.arraycopy(new float[]{topRight, topRight}, 0, radii, 2, 2);
        System.arraycopy(new float[]{bottomRight, bottomRight}, 0, radii, 4, 2);
        System.arraycopy(new float[]{bottomLeft, bottomLeft}, 0, radii, 6, 2);
        path.addRoundRect(rectF, radii, Path.Direction.CW);

        canvas.drawPath(path, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        boolean result;
        if (o instanceof CornerRadiiTransform) {
            CornerRadiiTransform other = (CornerRadiiTransform) o;
            // The radii are compared exactly. Values that differ only by float rounding make
            // distinct transformations and distinct cache entries.
            result = this.topLeft == other.topLeft && this.topRight == other.topRight
                    && this.bottomRight == other.bottomRight
                    && this.bottomLeft == other.bottomLeft;
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Each radius is chained into an accumulating hash in the same corner order as the cache
        // key, so swapping two radii gives a different hash.
        int hash = Util.hashCode(1668432635, Util.hashCode(this.topLeft));
        hash = Util.hashCode(this.topRight, hash);
        hash = Util.hashCode(this.bottomRight, hash);
        hash = Util.hashCode(this.bottomLeft, hash);
        return hash;
    }
}
