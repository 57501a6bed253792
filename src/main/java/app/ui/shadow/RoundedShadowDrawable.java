/*
 * Draws a soft rounded-rectangle shadow around a wrapped drawable, which is inset to leave room
 * for it. Shadow sizes are stored as even integers, and any change marks the geometry dirty. The
 * next draw then recomputes the content bounds, resizes the wrapped drawable and rebuilds the
 * corner path and gradients before painting. The shadow is four gradient-filled corner pieces plus
 * straight edge strips, all rotated together around the content centre, with the wrapped drawable
 * drawn on top. getPadding reports the same space through the static padding helpers.
 */
package app.ui.shadow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import app.resources.ids.ColorIds;
import common.ui.graphics.drawable.WrappedDrawable;

public class RoundedShadowDrawable extends WrappedDrawable {
    /**
     * Used by the padding helpers: (1 − cos 45°) × radius is the extra padding added when corners
     * are accounted for.
     */
    static final double COS_45 = Math.cos(Math.toRadians(45));

    /**
     * cornerPaint fills the corner ring with a radial gradient. edgePaint, a copy with
     * anti-aliasing off, fills the straight strips with a linear gradient.
     */
    final Paint cornerPaint;
    final Paint edgePaint;
    /**
     * Inner rectangle the wrapped drawable occupies, recomputed from the bounds while dirty.
     */
    final RectF contentBounds;
    float cornerRadius;
    Path cornerShadowPath;
    float maxShadowSize;
    /**
     * shadowOffset is 1.5 × shadowSize, rounded, and sets how far the shadow reaches beyond the
     * corner radius.
     */
    float shadowOffset;
    float shadowSize;

    private final int shadowColorStart;
    private final int shadowColorMiddle;
    private final int shadowColorEnd;
    /**
     * dirty defers the bounds and shader rebuild to the next draw; it starts true so the first
     * draw builds everything.
     */
    private boolean dirty = true;
    private boolean useCompatPadding = true;
    // Set once a shadow size above the maximum has been clamped.
    private boolean shadowClamped = false;
    private float rotation;

    public RoundedShadowDrawable(Context context, Drawable drawable, float radius, float shadowSize, float maxShadowSize) {
        super(drawable);
        shadowColorStart = ContextCompat.getColor(context, ColorIds.shadowStartColor);
        shadowColorMiddle = ContextCompat.getColor(context, ColorIds.shadowMiddleColor);
        shadowColorEnd = ContextCompat.getColor(context, ColorIds.shadowEndColor);

        cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        cornerPaint.setStyle(Paint.Style.FILL);
        // The radius is rounded to whole pixels before any geometry uses it.
        cornerRadius = Math.round(radius);
        contentBounds = new RectF();
        edgePaint = new Paint(cornerPaint);
        edgePaint.setAntiAlias(false);
        setShadowSizes(shadowSize, maxShadowSize);
    }

    /**
     * Insets by maxShadowSize on the sides and by 1.5 × maxShadowSize at top and bottom; bounds
     * 0,0,100,100 with max 8 give 8,12,92,88. The wrapped drawable gets these edges truncated to
     * ints.
     */
    private void updateBounds(Rect bounds) {
        float inset = 1.5f * maxShadowSize;
        contentBounds.set(bounds.left + maxShadowSize, bounds.top + inset,
                bounds.right - maxShadowSize, bounds.bottom - inset);
        getWrappedDrawable().setBounds((int) contentBounds.left,
                (int) contentBounds.top, (int) contentBounds.right, (int) contentBounds.bottom);
        buildShadowCorners();
    }

    /**
     * Builds one top-left quarter ring centred on the origin, between radius cornerRadius and
     * cornerRadius + shadowOffset; drawShadow rotates it into each corner.
     */
    private void buildShadowCorners() {
        RectF innerBounds = new RectF(-cornerRadius, -cornerRadius, cornerRadius, cornerRadius);
        RectF outerBounds = new RectF(innerBounds);
        outerBounds.inset(-shadowOffset, -shadowOffset);
        if (cornerShadowPath == null) {
            cornerShadowPath = new Path();
        } else {
            cornerShadowPath.reset();
        }
        cornerShadowPath.setFillType(Path.FillType.EVEN_ODD);
        cornerShadowPath.moveTo(-cornerRadius, 0);
        cornerShadowPath.rLineTo(-shadowOffset, 0);
        // outer arc
        cornerShadowPath.arcTo(outerBounds, 180f, 90f, false);
        // inner arc
        cornerShadowPath.arcTo(innerBounds, 270f, -90f, false);
        cornerShadowPath.close();

        // The radial gradient stays transparent up to the inner radius, then runs start, middle
        // and end colours across the ring. Radius 10 with offset 6 gives an outer radius of 16 and
        // stops at 0.625 and 0.8125. A zero outer radius keeps the previous shader.
        float shadowRadius = -outerBounds.top;
        if (shadowRadius > 0f) {
            float startRatio = cornerRadius / shadowRadius;
            cornerPaint.setShader(new RadialGradient(0, 0, shadowRadius,
                    new int[]{0, shadowColorStart, shadowColorMiddle, shadowColorEnd},
                    new float[]{0f, startRatio, startRatio + (1 - startRatio) / 2, 1f},
                    Shader.TileMode.CLAMP));
        }
        // The edge gradient runs vertically from the inner radius to the outer one, matching the
        // ring where strips are drawn above y = −radius.
        edgePaint.setShader(new LinearGradient(0, innerBounds.top, 0, outerBounds.top,
                new int[]{shadowColorStart, shadowColorMiddle, shadowColorEnd},
                new float[]{0f, .5f, 1f}, Shader.TileMode.CLAMP));
        edgePaint.setAntiAlias(false);
    }

    /**
     * Casts the value to an even integer.
     */
    private static int toEvenInt(float value) {
        // Rounds, then drops odd results by one: 5.4 → 5 → 4, 6.6 → 7 → 6. Negative odd numbers
        // stay odd, but the only caller rejects negatives first.
        int i = Math.round(value);
        return i % 2 == 1 ? i - 1 : i;
    }

    /**
     * Changes only what getPadding reports, then requests a redraw.
     */
    public void setUseCompatPadding(boolean useCompatPadding) {
        this.useCompatPadding = useCompatPadding;
        invalidateSelf();
    }

    public float getShadowSize() {
        return shadowSize;
    }

    /**
     * Rotates the shadow around the centre of the content bounds.
     *
     * @param rotation The degrees to rotate the shadow
     */
    public final void setRotation(float rotation) {
        // Redraws only when the angle actually changes.
        if (this.rotation != rotation) {
            this.rotation = rotation;
            invalidateSelf();
        }
    }

    public void setShadowSize(float size) {
        setShadowSizes(size, maxShadowSize);
    }

    /**
     * Negative sizes throw. Both sizes become even, the shadow is capped at the maximum, and
     * nothing happens if neither stored value changes. Otherwise the offset is recomputed (shadow
     * 4 gives 6) and the drawable is marked dirty and invalidated.
     */
    public void setShadowSizes(float shadowSize, float maxShadowSize) {
        if (shadowSize < 0 || maxShadowSize < 0) {
            throw new IllegalArgumentException("invalid shadow size");
        }
        shadowSize = toEvenInt(shadowSize);
        maxShadowSize = toEvenInt(maxShadowSize);
        if (shadowSize > maxShadowSize) {
            shadowSize = maxShadowSize;
            if (!shadowClamped) {
                shadowClamped = true;
            }
        }
        if (this.shadowSize == shadowSize && this.maxShadowSize == maxShadowSize) {
            return;
        }
        this.shadowSize = shadowSize;
        this.maxShadowSize = maxShadowSize;
        shadowOffset = Math.round(shadowSize * 1.5f);
        dirty = true;
        invalidateSelf();
    }

    /**
     * Top and bottom padding is 1.5 × maxShadowSize, plus the corner term when requested; max 8
     * and radius 10 give 12 + 2.93 = 14.93.
     */
    public static float calculateVerticalPadding(float maxShadowSize, float cornerRadius,
                                                 boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize * 1.5f;
        }
    }

    /**
     * Side padding uses maxShadowSize itself; the same example gives 8 + 2.93 = 10.93.
     */
    public static float calculateHorizontalPadding(float maxShadowSize, float cornerRadius,
                                                   boolean addPaddingForCorners) {
        if (addPaddingForCorners) {
            return (float) (maxShadowSize + (1 - COS_45) * cornerRadius);
        } else {
            return maxShadowSize;
        }
    }

    private void drawShadow(Canvas canvas) {
        // the whole shadow is rotated around the centre of the content
        int rotationSaved = canvas.save();
        canvas.rotate(rotation, contentBounds.centerX(), contentBounds.centerY());
        final float edgeShadowTop = -cornerRadius - shadowOffset;
        // Edge strips are skipped when the corner radii already fill that side.
        final boolean drawHorizontalEdges = contentBounds.width() - 2 * cornerRadius > 0;
        final boolean drawVerticalEdges = contentBounds.height() - 2 * cornerRadius > 0;
        // corner scale factors, the lower corners get stretched further
        float xVal = cornerRadius / (shadowSize - 0.5f * shadowSize + cornerRadius);
        float yVal = cornerRadius / (shadowSize - 0.25f * shadowSize + cornerRadius);
        // Each corner translates to its arc centre, scales, then rotates the shared quarter ring
        // by 0, 180, 270 or 90 degrees. With radius 10 and shadow 4, xVal = 10/12 ≈ 0.83, yVal =
        // 10/13 ≈ 0.77 and zVal = 10/10 = 1, since its shadow term cancels.
        float zVal = cornerRadius / (shadowSize - 1.0f * shadowSize + cornerRadius);
        // LT
        int saved = canvas.save();
        canvas.translate(contentBounds.left + cornerRadius, contentBounds.top + cornerRadius);
        canvas.scale(xVal, yVal);
        canvas.drawPath(cornerShadowPath, cornerPaint);
        if (drawHorizontalEdges) {
            // Before each strip the scale along its length is undone, so the strip spans the
            // straight side between two corners: the width, or the height, minus twice the radius.
            canvas.scale(1 / xVal, 1f);
            canvas.drawRect(0, edgeShadowTop,
                    contentBounds.width() - 2 * cornerRadius, -cornerRadius, edgePaint);
        }
        canvas.restoreToCount(saved);
        // RB
        saved = canvas.save();
        canvas.translate(contentBounds.right - cornerRadius, contentBounds.bottom - cornerRadius);
        canvas.scale(xVal, zVal);
        canvas.rotate(180f);
        canvas.drawPath(cornerShadowPath, cornerPaint);
        if (drawHorizontalEdges) {
            canvas.scale(1 / xVal, 1f);
            // This bottom strip reaches shadowOffset further toward the content than the other
            // three strips.
            canvas.drawRect(0, edgeShadowTop,
                    contentBounds.width() - 2 * cornerRadius, -cornerRadius + shadowOffset,
                    edgePaint);
        }
        canvas.restoreToCount(saved);
        // LB
        saved = canvas.save();
        canvas.translate(contentBounds.left + cornerRadius, contentBounds.bottom - cornerRadius);
        canvas.scale(xVal, zVal);
        canvas.rotate(270f);
        canvas.drawPath(cornerShadowPath, cornerPaint);
        if (drawVerticalEdges) {
            canvas.scale(1 / zVal, 1f);
            canvas.drawRect(0, edgeShadowTop,
                    contentBounds.height() - 2 * cornerRadius, -cornerRadius, edgePaint);
        }
        canvas.restoreToCount(saved);
        // RT
        saved = canvas.save();
        canvas.translate(contentBounds.right - cornerRadius, contentBounds.top + cornerRadius);
        canvas.scale(xVal, yVal);
        canvas.rotate(90f);
        canvas.drawPath(cornerShadowPath, cornerPaint);
        if (drawVerticalEdges) {
            canvas.scale(1 / yVal, 1f);
            canvas.drawRect(0, edgeShadowTop,
                    contentBounds.height() - 2 * cornerRadius, -cornerRadius, edgePaint);
        }
        canvas.restoreToCount(saved);
        // Restoring the outer save last removes the shared rotation.
        canvas.restoreToCount(rotationSaved);
    }

    @Override
    public void draw(Canvas canvas) {
        // Geometry is rebuilt lazily just before painting, and the shadow is painted under the
        // wrapped drawable.
        if (dirty) {
            updateBounds(getBounds());
            dirty = false;
        }
        drawShadow(canvas);
        super.draw(canvas);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Padding is rounded up: 14.93 and 10.93 from the helper examples give 15 and 11.
        int vOffset = (int) Math.ceil(calculateVerticalPadding(maxShadowSize, cornerRadius,
                useCompatPadding));
        int hOffset = (int) Math.ceil(calculateHorizontalPadding(maxShadowSize, cornerRadius,
                useCompatPadding));
        padding.set(hOffset, vOffset, hOffset, vOffset);
        return true;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Only flags the change; the rebuild happens in the next draw.
        dirty = true;
    }

    @Override
    public void setAlpha(int alpha) {
        super.setAlpha(alpha);
        // Alpha also applies to both shadow paints.
        cornerPaint.setAlpha(alpha);
        edgePaint.setAlpha(alpha);
    }

    @Override
    public int getOpacity() {
        // Always reports translucent, whatever the wrapped drawable is.
        return PixelFormat.TRANSLUCENT;
    }
}
