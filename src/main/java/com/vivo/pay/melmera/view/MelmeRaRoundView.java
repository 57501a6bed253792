/*
 * Image view that clips its drawable to a rectangle, circle or rounded rectangle and strokes a
 * border. Shape, stroke width, corner radius and stroke colour are read once from layout
 * attributes. Shape 1 draws the image normally and outlines it. Other shapes render the drawable
 * through the image matrix into a view-sized bitmap, fill the shape with it as a shader, then
 * stroke the border inset by half the stroke width. onMeasure squares shapes 2 and 4, so a
 * circle's radius can come from the width alone.
 */
package com.vivo.pay.melmera.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.vivo.pay.base.common.AttrIds;

public class MelmeRaRoundView extends AppCompatImageView {

    // 1 = rectangle, 2 = circle, anything else = rounded rectangle; 2 and 4 are measured square
    private int shapeType = 1;
    private float cornerRadius = 0.0f;
    private float strokeWidth = 0.0f;
    private int strokeColor = 0;
    /**
     * Carries the bitmap shader that updateShader builds; the circle and rounded-rectangle fills
     * draw with it.
     */
    private Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every rectangle drawn in onDraw instead of allocating one per frame.
     */
    private RectF contentRect = new RectF();

    public MelmeRaRoundView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public MelmeRaRoundView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        readAttributes(context, attributeSet);
    }

    /**
     * The scroll offset counts only when cropToPadding is on (API 16+); otherwise it is 0,
     * matching the area ImageView clips to.
     */
    private int getCropScrollOffset(boolean isX) {
        int value = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && getCropToPadding()) {
            if (isX) {
                value = getScrollX();
            } else {
                value = getScrollY();
            }
        }
        return value;
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attributeSet, AttrIds.roundView);
        try {
            shapeType = a.getInt(AttrIds.roundViewShape, 1);
            strokeWidth = a.getDimension(AttrIds.roundViewStrokeWidth, 0.0f);
            cornerRadius = a.getDimension(AttrIds.roundViewCornerRadius, 0.0f);
            strokeColor = a.getColor(AttrIds.roundViewStrokeColor, 0);
        } finally {
            // Recycled in finally so the styled attributes are released even when a read throws.
            a.recycle();
        }
        // Stroke style outlines instead of filling, and half the width falls on each side of the
        // path; that is why onDraw insets by half the width.
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(strokeColor);
    }

    /**
     * Redraws the drawable into a bitmap at the view size through the image matrix, so the
     * shader keeps the scale type.
     */
    private void updateShader() {
        if (imagePaint == null) {
            return;
        }
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The bitmap covers the view, so scaled images and drawables without intrinsic size fit.
        int width = getWidth();
        int height = getHeight();
        // Before layout the size is 0 and Bitmap.createBitmap would throw, so the paint keeps its
        // previous shader.
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Matrix imageMatrix = getImageMatrix();
        if (imageMatrix != null) {
            // Drawing through the image matrix reproduces the scale type, so the shader matches
            // what ImageView would show.
            canvas.concat(imageMatrix);
        }
        drawable.draw(canvas);
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        imagePaint.setShader(bitmapShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a 4 px stroke each edge moves in 2 px, so the whole stroke stays inside the bounds.
        float halfStrokeWidth = strokeWidth / 2;
        if (shapeType == 1) {
            super.onDraw(canvas);
            // Example: width 100, padding 10 on each side, 4 px stroke, no scroll gives left 12
            // and right 100 - 10 - 2 = 88.
            contentRect.left = getPaddingLeft() + getCropScrollOffset(true) + halfStrokeWidth;
            contentRect.top = getPaddingTop() + getCropScrollOffset(false) + halfStrokeWidth;
            contentRect.right = getRight() - getLeft() + getCropScrollOffset(true)
                    - getPaddingRight() - halfStrokeWidth;
            contentRect.bottom = getBottom() - getTop() + getCropScrollOffset(false)
                    - getPaddingBottom() - halfStrokeWidth;
            canvas.drawRect(contentRect, borderPaint);
            return;
        }
        // Rebuilt on every draw, so changes to the drawable, size or image matrix show up at once.
        updateShader();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // A zero intrinsic width or height, or no drawable at all, draws nothing, not even the
            // border.
            if (drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                return;
            }
        } else {
            return;
        }
        int layoutWidth = getMeasuredWidth();
        int layoutHeight = getMeasuredHeight();
        Matrix imageMatrix = getImageMatrix();
        // Padded branch: taken when the matrix is non-null or there is top or left padding; the
        // code below handles only the rest.
        if (imageMatrix != null || getPaddingTop() != 0 || getPaddingLeft() != 0) {
            // The count is saved before save(), so restoreToCount undoes both the clip and the
            // translate.
            int saveCount = canvas.getSaveCount();
            canvas.save();
            int scrollOffsetX = 0;
            int scrolllOffsetY = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                    && getCropToPadding()) {
                scrollOffsetX = getScrollX();
                scrolllOffsetY = getScrollY();
                canvas.clipRect(scrollOffsetX + getPaddingLeft(), scrolllOffsetY + getPaddingTop(),
                        scrollOffsetX + getRight() - getLeft() - getPaddingRight(),
                        scrolllOffsetY + getBottom() - getTop() - getPaddingBottom());
            }
            // Moves the origin to the padded content corner, so the shapes below are drawn from
            // 0,0.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            if (shapeType == 2) {
                // Example: 100x100 with padding 10 on each side and no scroll gives min(80, 80) /
                // 2 = 40, a circle centred at 50,50 in view coordinates.
                float radius = Math.min(layoutWidth - getPaddingLeft() - getPaddingRight() - scrollOffsetX,
                        layoutHeight - getPaddingTop() - getPaddingBottom() - scrolllOffsetY) / 2.0f;
                canvas.drawCircle(radius, radius, radius, imagePaint);
                // The border radius is cut by half the stroke, so the stroke sits on the inside of
                // the image circle.
                canvas.drawCircle(radius, radius, radius - halfStrokeWidth, borderPaint);
            } else {
                contentRect.left = scrollOffsetX;
                contentRect.top = scrolllOffsetY;
                contentRect.right = layoutWidth - getPaddingLeft() - getPaddingRight() - scrollOffsetX;
                contentRect.bottom = layoutHeight - getPaddingTop() - getPaddingBottom() - scrolllOffsetY;
                canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, imagePaint);
                contentRect.left += halfStrokeWidth;
                contentRect.top += halfStrokeWidth;
                contentRect.right -= halfStrokeWidth;
                contentRect.bottom -= halfStrokeWidth;
                // The corner radius is cut by half the stroke too, keeping the border's curve
                // concentric with the filled edge.
                canvas.drawRoundRect(contentRect, cornerRadius - halfStrokeWidth,
                        cornerRadius - halfStrokeWidth, borderPaint);
            }
            canvas.restoreToCount(saveCount);
            return;
        }
        // Uses only the width for the centre and radius, which depends on onMeasure having made
        // shape 2 square.
        if (shapeType == 2) {
            float size = layoutWidth / 2.0f;
            canvas.drawCircle(size, size, size, imagePaint);
            canvas.drawCircle(size, size, size - strokeWidth / 2, borderPaint);
            return;
        }
        contentRect.left = getPaddingLeft();
        contentRect.top = getPaddingTop();
        contentRect.right = layoutWidth - getPaddingRight();
        contentRect.bottom = layoutHeight - getPaddingBottom();
        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, imagePaint);
        contentRect.left = getPaddingLeft() + halfStrokeWidth;
        contentRect.top = getPaddingTop() + halfStrokeWidth;
        contentRect.right = layoutWidth - getPaddingRight() - halfStrokeWidth;
        contentRect.bottom = layoutHeight - getPaddingBottom() - halfStrokeWidth;
        canvas.drawRoundRect(contentRect, cornerRadius - halfStrokeWidth, cornerRadius - halfStrokeWidth, borderPaint);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        if (shapeType == 2 || shapeType == 4) {
            // Keeps the shorter side: a measured 120x80 becomes 80x80.
            int length = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(length, length);
        }
    }
}
