/*
 * Draws a rounded-rectangle speech bubble with a triangular arrow on one side. The fill is either
 * a solid color or a bitmap stretched over the bubble. A Builder collects the geometry and fill,
 * and build() copies them into the drawable after checking that bounds is not null. On each draw,
 * the fill is set on the shared paint and the outline path is rebuilt from the stored bounds and
 * painted. With autoCenter on, each path build overwrites arrowOffset.
 */
package com.vivo.wallet.base.component.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

public class BubbleDrawable extends Drawable {

    private Path path = new Path();

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The rectangle the path is built in, taken from the Builder; onBoundsChange leaves it
     * unchanged, so bounds set later by the host do not move the bubble.
     */
    private RectF bounds;

    /**
     * For TOP and BOTTOM arrows this is the length of the arrow's base along the edge; for LEFT
     * and RIGHT it is how far the arrow sticks out.
     */
    private float arrowWidth;

    /**
     * Holds an arc diameter: Builder.setCornerRadius doubles its argument, and each corner arc is
     * drawn inside a cornerRadius-sized square.
     */
    private float cornerRadius;

    /**
     * For TOP and BOTTOM arrows this is the arrow's depth; for LEFT and RIGHT it is the span along
     * the side, with the tip at its middle.
     */
    private float arrowHeight;

    /**
     * Distance from rect.left (TOP and BOTTOM arrows) or rect.top (LEFT and RIGHT arrows) to the
     * arrow's first base corner.
     */
    private float arrowOffset;

    @ColorInt
    private int color;

    /**
     * Created on the first bitmap draw and reused afterwards, so it keeps the bitmap that was set
     * at that moment.
     */
    private BitmapShader shader;

    private Bitmap bitmap;

    private ArrowLocation arrowLocation;

    private BubbleType bubbleType;

    private boolean autoCenter;

    private BubbleDrawable(Builder builder) {
        bounds = builder.bounds;
        cornerRadius = builder.cornerRadius;
        arrowHeight = builder.arrowHeight;
        arrowWidth = builder.arrowWidth;
        arrowOffset = builder.arrowOffset;
        color = builder.color;
        bitmap = builder.bitmap;
        arrowLocation = builder.arrowLocation;
        bubbleType = builder.bubbleType;
        autoCenter = builder.autoCenter;
    }

    @Override
    public void draw(Canvas canvas) {
        drawBubble(canvas);
    }

    /**
     * The BITMAP case with a null bitmap returns before any path is built, so nothing is drawn.
     */
    private void drawBubble(Canvas canvas) {
        switch (bubbleType) {
            case COLOR:
                paint.setColor(color);
                break;
            case BITMAP: {
                if (bitmap == null) {
                    return;
                }
                if (shader == null) {
                    shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                }
                paint.setShader(shader);
                // The shader matrix is recomputed on every draw from the current bitmap size and
                // bounds.
                updateShaderMatrix();
            }
        }
        // The path field is reused between draws; without the reset each draw would append another
        // outline to the old one.
        path.reset();
        buildPath(arrowLocation, path);
        canvas.drawPath(path, paint);
    }

    public enum BubbleType {
        COLOR,
        BITMAP
    }

    public enum ArrowLocation {
        LEFT(0),
        RIGHT(1),
        TOP(2),
        BOTTOM(3);
        private int mValue;

        ArrowLocation(int val) {
            this.mValue = val;
        }

        /**
         * Returns LEFT, the first declared constant.
         */
        public static ArrowLocation getDefault(){
            return ArrowLocation.values()[0];
        }

        /**
         * Any value with no match falls back to LEFT, e.g. 2 gives TOP but 7 gives LEFT.
         */
        public static ArrowLocation mapIntToValue(int val) {
            ArrowLocation[] values = values();
            for (ArrowLocation arrLo : values) {
                if (val == arrLo.getIntValue()) {
                    return arrLo;
                }
            }
            return getDefault();
        }

        public int getIntValue() {
            return mValue;
        }

    }

    private void buildBottomArrowPath(RectF rect, Path mPath) {
        if (autoCenter) {
            // Centers along the width, e.g. a width of 200 and arrowWidth 25 give an offset of 100
            // - 12.5 = 87.5, which puts the tip at x = left + 100.
            this.arrowOffset = (rect.right - rect.left) / 2.0f - arrowWidth / 2.0f;
        }
        // The body fills top to bottom - arrowHeight, and the arrow tip touches rect.bottom; the
        // outline runs clockwise from the top-left corner.
        mPath.moveTo(rect.left + cornerRadius, rect.top);
        mPath.lineTo(rect.width() - cornerRadius, rect.top);
        mPath.arcTo(new RectF(rect.right - cornerRadius, rect.top, rect.right, rect.top
                + cornerRadius), 270, 90);
        mPath.lineTo(rect.right, rect.bottom - arrowHeight - cornerRadius);
        mPath.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius - arrowHeight,
                rect.right, rect.bottom - arrowHeight), 0, 90);
        mPath.lineTo(rect.left + arrowWidth + arrowOffset, rect.bottom - arrowHeight);
        mPath.lineTo(rect.left + arrowOffset + arrowWidth / 2.0f, rect.bottom);
        mPath.lineTo(rect.left + arrowOffset, rect.bottom - arrowHeight);
        // A small offset stops this line at the arrow's base instead of at cornerRadius; for
        // example, with offset 10 and cornerRadius 40 the line does not double back right to x =
        // left + 40.
        mPath.lineTo(rect.left + Math.min(cornerRadius, arrowOffset), rect.bottom - arrowHeight);
        mPath.arcTo(new RectF(rect.left, rect.bottom - cornerRadius - arrowHeight, rect.left + cornerRadius,
                rect.bottom - arrowHeight), 90, 90);
        mPath.lineTo(rect.left, rect.top + cornerRadius);
        mPath.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius, rect.top + cornerRadius), 180, 90);
        mPath.close();
    }

    private void buildLeftArrowPath(RectF rect, Path mPath) {
        if (autoCenter) {
            this.arrowOffset = (rect.bottom - rect.top) / 2.0f - arrowWidth / 2.0f;
        }
        // The body starts arrowWidth in from rect.left, leaving that strip for the arrow, whose
        // tip lies on rect.left.
        mPath.moveTo(rect.left + arrowWidth + cornerRadius, rect.top);
        mPath.lineTo(rect.width() - cornerRadius, rect.top);
        mPath.arcTo(new RectF(rect.right - cornerRadius, rect.top, rect.right, rect.top
                + cornerRadius), 270, 90);
        mPath.lineTo(rect.right, rect.bottom - cornerRadius);
        mPath.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius,
                rect.right, rect.bottom), 0, 90);
        mPath.lineTo(rect.left + arrowWidth + cornerRadius, rect.bottom);
        mPath.arcTo(new RectF(rect.left + arrowWidth, rect.bottom - cornerRadius,
                rect.left + cornerRadius + arrowWidth, rect.bottom), 90, 90);
        // arrowOffset is measured from rect.top. The tip lies at the
        // middle of the arrowHeight span.
        mPath.lineTo(rect.left + arrowWidth, rect.top + arrowOffset + arrowHeight);
        mPath.lineTo(rect.left, rect.top + arrowOffset + arrowHeight / 2.0f);
        mPath.lineTo(rect.left + arrowWidth, rect.top + arrowOffset);
        mPath.lineTo(rect.left + arrowWidth, rect.top + cornerRadius);
        mPath.arcTo(new RectF(rect.left + arrowWidth, rect.top,
                rect.left + cornerRadius + arrowWidth, rect.top + cornerRadius), 180, 90);
        mPath.close();
    }

    /**
     * A null arrowLocation makes this switch throw; the Builder default is LEFT.
     */
    private void buildPath(ArrowLocation arrowLocation, Path gPath) {
        switch (arrowLocation) {
            case LEFT:
                buildLeftArrowPath(bounds, gPath);
                break;
            case RIGHT:
                buildRightArrowPath(bounds, gPath);
                break;
            case TOP:
                buildTopArrowPath(bounds, gPath);
                break;
            case BOTTOM:
                buildBottomArrowPath(bounds, gPath);
                break;
            default:
                break;
        }
    }

    private void updateShaderMatrix() {
        // Scales the bitmap independently on each axis to the bubble's size, then moves it to the
        // bounds corner. For example, a 100x50 bitmap in 200x200 bounds is scaled by 2 and 4.
        final Matrix matrix = new Matrix();
        matrix.set(null);
        final int bmWidth = bitmap.getWidth();
        final int bmHeight = bitmap.getHeight();
        matrix.postScale(getIntrinsicWidth() / (float) bmWidth,
                getIntrinsicHeight() / (float) bmHeight);
        matrix.postTranslate(bounds.left, bounds.top);
        shader.setLocalMatrix(matrix);
    }

    private void buildRightArrowPath(RectF rect, Path mPath) {
        if (autoCenter) {
            // This centers using arrowWidth, while the span along this side is arrowHeight, so the
            // tip is exactly centered only when the two are equal.
            this.arrowOffset = (rect.bottom - rect.top) / 2.0f - arrowWidth / 2.0f;
        }
        mPath.moveTo(rect.left + cornerRadius, rect.top);
        mPath.lineTo(rect.width() - cornerRadius - arrowWidth, rect.top);
        mPath.arcTo(new RectF(rect.right - cornerRadius - arrowWidth, rect.top,
                rect.right - arrowWidth, rect.top
                + cornerRadius), 270, 90);
        mPath.lineTo(rect.right - arrowWidth, rect.top + arrowOffset);
        // The tip lies on rect.right, and the body ends arrowWidth in from it.
        mPath.lineTo(rect.right, rect.top + arrowOffset + arrowHeight / 2.0f);
        mPath.lineTo(rect.right - arrowWidth, rect.top + arrowOffset + arrowHeight);
        mPath.lineTo(rect.right - arrowWidth, rect.bottom - cornerRadius);
        mPath.arcTo(new RectF(rect.right - cornerRadius - arrowWidth, rect.bottom - cornerRadius,
                rect.right - arrowWidth, rect.bottom), 0, 90);
        mPath.lineTo(rect.left + arrowWidth, rect.bottom);
        mPath.arcTo(new RectF(rect.left, rect.bottom - cornerRadius, rect.left
                + cornerRadius, rect.bottom), 90, 90);
        // arcTo adds a straight segment from the current point to the arc's start, and that
        // segment forms the left edge here.
        mPath.arcTo(new RectF(rect.left, rect.top, rect.left + cornerRadius, rect.top + cornerRadius), 180, 90);
        mPath.close();
    }

    private void buildTopArrowPath(RectF rect, Path mPath) {
        if (autoCenter) {
            this.arrowOffset = (rect.right - rect.left) / 2.0f - arrowWidth / 2.0f;
        }
        // As in the bottom arrow, min() keeps the start point from lying right of the arrow's left
        // base when arrowOffset is smaller than cornerRadius.
        mPath.moveTo(rect.left + Math.min(arrowOffset, cornerRadius), rect.top + arrowHeight);
        mPath.lineTo(rect.left + arrowOffset, rect.top + arrowHeight);
        mPath.lineTo(rect.left + arrowWidth / 2.0f + arrowOffset, rect.top);
        mPath.lineTo(rect.left + arrowWidth + arrowOffset, rect.top + arrowHeight);
        mPath.lineTo(rect.right - cornerRadius, rect.top + arrowHeight);
        mPath.arcTo(new RectF(rect.right - cornerRadius, rect.top + arrowHeight, rect.right,
                rect.top + cornerRadius + arrowHeight), 270, 90);
        mPath.lineTo(rect.right, rect.bottom - cornerRadius);
        mPath.arcTo(new RectF(rect.right - cornerRadius, rect.bottom - cornerRadius, rect.right,
                rect.bottom), 0, 90);
        mPath.lineTo(rect.left + cornerRadius, rect.bottom);
        mPath.arcTo(new RectF(rect.left, rect.bottom - cornerRadius, rect.left + cornerRadius,
                rect.bottom), 90, 90);
        mPath.lineTo(rect.left, rect.top + arrowHeight + cornerRadius);
        mPath.arcTo(new RectF(rect.left, rect.top + arrowHeight, rect.left
                + cornerRadius, rect.top + cornerRadius + arrowHeight), 180, 90);
        mPath.close();
    }


    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always TRANSLUCENT, because the corners and the area around the arrow stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        // Truncated to int, e.g. a width of 120.7 reports 120.
        return (int) bounds.width();
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) bounds.height();
    }

    /**
     * The defaults give an arrow of 25 by 25 at offset 50 and a stored cornerRadius of 20. Because
     * that stored value is not doubled, it gives corner radius 10, while setCornerRadius(20) would
     * store 40.
     */
    public static class Builder {
        private RectF bounds;

        private float arrowWidth = 25.0f;

        private float cornerRadius = 20.0f;

        private float arrowHeight = 25.0f;

        private float arrowOffset = 50.0f;

        @ColorInt
        private int color = Color.RED;

        private Bitmap bitmap;

        private BubbleType bubbleType = BubbleType.COLOR;

        private ArrowLocation arrowLocation = ArrowLocation.LEFT;

        private boolean autoCenter;

        public Builder setCornerRadius(float cornerRadius) {
            // For example, setCornerRadius(10) stores 20, which gives corner arcs of radius 10.
            this.cornerRadius = cornerRadius * 2.0f;
            return this;
        }

        public Builder setAutoCenter(boolean autoCenter) {
            this.autoCenter = autoCenter;
            return this;
        }

        public Builder setArrowLocation(ArrowLocation arrowLocation) {
            this.arrowLocation = arrowLocation;
            return this;
        }

        public Builder setArrowHeight(float arrowHeight) {
            this.arrowHeight = arrowHeight;
            return this;
        }

        public Builder setArrowOffset(float arrowOffset) {
            this.arrowOffset = arrowOffset;
            return this;
        }

        public Builder setArrowWidth(float arrowWidth) {
            this.arrowWidth = arrowWidth;
            return this;
        }

        public Builder setBounds(RectF bounds) {
            this.bounds = bounds;
            return this;
        }

        public Builder setBubbleType(BubbleType bubbleType) {
            this.bubbleType = bubbleType;
            return this;
        }

        public Builder setColor(@ColorInt int color) {
            this.color = color;
            // Setting a color also switches the fill to COLOR; a later setBubbleType call can
            // override it.
            setBubbleType(BubbleType.COLOR);
            return this;
        }

        public BubbleDrawable build() {
            // Only bounds is checked; every other field keeps its default when not set.
            if (this.bounds == null) {
                throw new IllegalArgumentException("BubbleDrawable Rect can not be null");
            }
            return new BubbleDrawable(this);
        }
    }
}
