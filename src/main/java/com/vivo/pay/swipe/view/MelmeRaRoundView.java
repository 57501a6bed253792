/*
 * Image view that draws its image either normally with a rectangular border or clipped to a circle
 * or rounded rectangle with a border on top, chosen by the cornerType attribute. Attributes are
 * read once during construction and configure strokePaint. For cornerType 1 the platform draws the
 * image and onDraw adds the border; for other types the image is rendered through the image matrix
 * into a bitmap shader on bitmapPaint and drawn as a shape, without calling super. onMeasure
 * forces types 2 and 4 to a square, which the circle drawing relies on.
 */
package com.vivo.pay.swipe.view;

import android.annotation.SuppressLint;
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

    /**
     * 1 is the default plain-border mode, 2 draws a circle, and any other value draws a rounded
     * rectangle.
     */
    private int cornerType = 1;
    private float cornerRadius = 0;
    private float strokeWidth = 0;
    private int strokeColor = 0;
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused across draws rather than allocated per frame.
     */
    private RectF rect = new RectF();

    public MelmeRaRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelmeRaRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private int getCropOffset(boolean xOrY) {
        int offset = 0;
        // Returns scrollX when xOrY is true and scrollY otherwise, but only when cropToPadding is
        // on; otherwise 0.
        if (Build.VERSION.SDK_INT >= 16 && getCropToPadding()) {
            offset = xOrY ? getScrollX() : getScrollY();
        }
        return offset;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // With no attribute set the defaults stay and strokePaint keeps its default transparent
        // color, so no border is visible.
        if (null == attrs) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.MelmeRaRoundView);
        try {
            cornerType = typedArray.getInt(AttrIds.MelmeRaRoundView_cornerType, 1);
            strokeWidth = typedArray.getDimension(AttrIds.MelmeRaRoundView_strokeWidth, 0f);
            cornerRadius = typedArray.getDimension(AttrIds.MelmeRaRoundView_cornerRadius, 0f);
            strokeColor = typedArray.getColor(AttrIds.MelmeRaRoundView_strokeColor, 0);
        } finally {
            typedArray.recycle();
        }

        // With a stroke width of 0, Android draws a one-pixel hairline in strokeColor.
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
    }

    private void updateShader() {
        if (null == bitmapPaint) {
            return;
        }
        Drawable drawable = getDrawable();
        // Any early return leaves bitmapPaint with whatever shader an earlier call set.
        if (drawable == null) {
            return;
        }
        // Creates a new bitmap on every draw, at the view size so a scaled image is not cut;
        // drawables without an intrinsic size get no shader.
        if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
                || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        Bitmap bmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        // The image matrix is applied first so the bitmap holds the image placed as the ImageView
        // positions it; CLAMP repeats edge pixels where the shape extends past the image.
        Matrix matrix = getImageMatrix();
        if (matrix != null) {
            canvas.concat(matrix);
        }
        drawable.draw(canvas);
        BitmapShader shader = new BitmapShader(bmp, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapPaint.setShader(shader);
    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centered on its path, so insetting by half the width keeps it inside.
        // Example: strokeWidth 4 on a 100x100 view with no padding gives a rect from 2,2 to 98,98.
        float stroke = strokeWidth / 2;
        if (cornerType == 1) {
            super.onDraw(canvas);
            rect.left = getPaddingLeft() + getCropOffset(true) + stroke;
            rect.top = getPaddingTop() + getCropOffset(false) + stroke;
            rect.right = getCropOffset(true) + getRight() - getLeft() - getPaddingRight() - stroke;
            rect.bottom = getCropOffset(false) + getBottom() - getTop() - getPaddingBottom() - stroke;
            canvas.drawRect(rect, strokePaint);
        } else {
            updateShader();
            Drawable drawable = getDrawable();
            Matrix imageMatrix = getImageMatrix();
            // A drawable without intrinsic size draws nothing in shaped modes, neither image nor
            // border.
            if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                return;
            }
            float selfWidth = getMeasuredWidth();
            float selfHeight = getMeasuredHeight();
            if (imageMatrix == null && getPaddingTop() == 0 && getPaddingLeft() == 0) {
                if (cornerType == 2) {
                    // Using width as the diameter matches the height only because onMeasure
                    // squares type 2.
                    float radius = selfWidth / 2;
                    canvas.drawCircle(radius, radius, radius, bitmapPaint);
                    canvas.drawCircle(radius, radius, radius - strokeWidth / 2F, strokePaint);
                } else {
                    rect.left = getPaddingLeft();
                    rect.top = getPaddingTop();
                    rect.right = selfWidth - getPaddingRight();
                    rect.bottom = selfHeight - getPaddingBottom();
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
                            bitmapPaint);
                    rect.left = getPaddingLeft() + stroke;
                    rect.top = getPaddingTop() + stroke;
                    rect.right = selfWidth - getPaddingRight() - stroke;
                    rect.bottom = selfHeight - getPaddingBottom() - stroke;
                    // Shrinking the corner radius by the half stroke makes the stroke's outer edge
                    // follow the image's corner. Example: cornerRadius 16 and strokeWidth 4 draw
                    // the stroke at radius 14 on a rect inset by 2, so its outer edge curves at
                    // 16.
                    canvas.drawRoundRect(rect, cornerRadius - stroke,
                            cornerRadius - stroke, strokePaint);
                }
            } else {
                // restoreToCount undoes the clip and translate, returning the canvas to the state
                // onDraw received.
                int saveCount = canvas.getSaveCount();
                canvas.save();
                int dx = 0;
                int dy = 0;
                if (Build.VERSION.SDK_INT >= 16 && getCropToPadding()) {
                    dx = getScrollX();
                    dy = getScrollY();
                    canvas.clipRect(dx + getPaddingLeft(), dy + getPaddingTop(),
                            dx + getRight() - getLeft() - getPaddingRight(),
                            dy + getBottom() - getTop() - getPaddingBottom());
                }
                canvas.translate(getPaddingLeft(), getPaddingTop());

                if (cornerType == 2) {
                    // After translating by the top-left padding, the circle fits the smaller
                    // content dimension. Example: a 100x100 view with padding 10 on every side
                    // gives radius 40 centered at 40,40, which is 50,50 in view coordinates.
                    float radius = Math.min(selfWidth - getPaddingLeft()
                            - getPaddingRight() - dx, selfHeight - getPaddingTop()
                            - getPaddingBottom() - dy) / 2;
                    canvas.drawCircle(radius, radius, radius, bitmapPaint);
                    canvas.drawCircle(radius, radius, radius - stroke, strokePaint);
                } else {
                    rect.left = dx;
                    rect.top = dy;
                    rect.right = selfWidth - getPaddingLeft() - getPaddingRight() - dx;
                    rect.bottom = selfHeight - getPaddingTop() - getPaddingBottom() - dy;
                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius,
                            bitmapPaint);
                    rect.left += stroke;
                    rect.top += stroke;
                    rect.right -= stroke;
                    rect.bottom -= stroke;
                    canvas.drawRoundRect(rect, cornerRadius - stroke,
                            cornerRadius - stroke, strokePaint);
                }
                canvas.restoreToCount(saveCount);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (cornerType == 2 || cornerType == 4) {
            // Example: measured 200x120 becomes 120x120. Type 4 still draws a rounded rectangle,
            // so it yields a square with rounded corners.
            int measureMin = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(measureMin, measureMin);
        }
    }
}
