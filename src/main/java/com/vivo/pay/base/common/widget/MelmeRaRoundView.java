/*
 * Image view that draws its image in one of three ways. Type 1 draws it normally with a
 * rectangular border, type 2 paints it through a bitmap shader as a circle, and any other type
 * paints it as a rounded rectangle; the shaped types add a stroke of the configured width and
 * color. Attributes are read once at construction. For the shaped types, onDraw rebuilds the
 * shader from the drawable and image matrix on every draw, and onMeasure squares the view for
 * types 2 and 4.
 */
package com.vivo.pay.base.common.widget;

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

/**
 *@Description 钱包卡包圆角图片
 */
public class MelmeRaRoundView extends AppCompatImageView {

    // 1: 矩形描边, 2: 圆形, 4: 圆形（测量时取正方形）, 其他: 圆角矩形
    private int cornerType = 1;
    /**
     * Corner radius in pixels for the rounded-rectangle types; types 1 and 2 do not use it.
     */
    private float cornerRadius = 0;
    private float strokeWidth = 0;
    private int strokeColor = 0;
    private Paint imagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reused for every rectangle drawn, so onDraw allocates no RectF.
     */
    private RectF contentRect = new RectF();

    public MelmeRaRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MelmeRaRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private int getCropScroll(boolean isHorizontal) {
        // Scroll offsets apply only when the view crops to its padding on API 16 and above;
        // otherwise the border ignores scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getCropToPadding()) {
            return isHorizontal ? getScrollX() : getScrollY();
        }
        return 0;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            // Without attributes the field defaults stay and no TypedArray is obtained.
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.melmeRaRoundView);
        try {
            cornerType = a.getInt(AttrIds.melmeRaRoundViewType, 1);
            strokeWidth = a.getDimension(AttrIds.melmeRaRoundViewStrokeWidth, 0);
            cornerRadius = a.getDimension(AttrIds.melmeRaRoundViewRadius, 0);
            strokeColor = a.getColor(AttrIds.melmeRaRoundViewStrokeColor, 0);
        } finally {
             // The finally block recycles the TypedArray even if reading an attribute throws.
             a.recycle();
        }
        // Outline mode makes each shape draw only its border, centered on the path.
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(strokeColor);
    }

    /**
     * Renders the drawable into a bitmap at the view size through the image matrix, then uses
     * that bitmap as a clamped shader for the image paint.
     */
    private void updateImageShader() {
        if (imagePaint == null) {
            return;
        }
        final Drawable drawable = getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && getWidth() > 0 && getHeight() > 0) {
            // Bitmap.createBitmap throws for width or height of 0 or less, e.g. a color drawable
            // whose intrinsic size is -1; such drawables are skipped here. The bitmap covers the
            // view, so a scaled image is not cut at its intrinsic size.
            final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);

            // The image matrix carries the scale type's scaling and offset, so the bitmap places
            // the image where ImageView would.
            final Matrix matrix = getImageMatrix();
            if (matrix != null) {
                canvas.concat(matrix);
            }

            drawable.draw(canvas);
            final BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Clamp mode repeats the edge pixels wherever a shape reaches past the bitmap.
            imagePaint.setShader(bitmapShader);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centered on its path, so insetting by half its width keeps the whole stroke
        // inside the shape, e.g. width 4 gives an inset of 2.
        float overhang = strokeWidth / 2;
        if (cornerType == 1){
            // ImageView draws the image as usual and only the rectangle border is added.
            super.onDraw(canvas);
            // 描边区域是图片的外沿
            contentRect.left = getPaddingLeft() + getCropScroll(true) + overhang;
            contentRect.top = getPaddingTop() + getCropScroll(false) + overhang;
            // Example: view 100 px wide, padding 8 each side, no scroll, stroke 4 gives left 10
            // and right 90.
            contentRect.right = getCropScroll(true) + getRight() - getLeft() - getPaddingRight() - overhang;
            contentRect.bottom = getCropScroll(false) + getBottom() - getTop() - getPaddingBottom() - overhang;
            canvas.drawRect(contentRect, strokePaint);
        }else {
            updateImageShader();
            final Drawable drawable = getDrawable();
            final Matrix imageMatrix = getImageMatrix();
            if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
                int measuredWidth = getMeasuredWidth();
                int measuredHeight = getMeasuredHeight();

                // Taken whenever an image matrix is returned or there is top or left padding;
                // saving the canvas lets the clip and translate be undone afterwards.
                if (imageMatrix != null || getPaddingTop() != 0 || getPaddingLeft() != 0) {
                    final int saveCount = canvas.getSaveCount();
                    canvas.save();

                    int cropOffsetTop = 0;
                    int cropOffsetLeft = 0;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && getCropToPadding()) {
                        // CropToPadding 时按滚动偏移裁剪
                        cropOffsetTop = getScrollY();
                        cropOffsetLeft = getScrollX();
                        canvas.clipRect(cropOffsetLeft + getPaddingLeft(), cropOffsetTop + getPaddingTop(),
                                cropOffsetLeft + getRight() - getLeft() - getPaddingRight(),
                                cropOffsetTop + getBottom() - getTop() - getPaddingBottom());
                    }
                    // 平移到内边距起点
                    canvas.translate(getPaddingLeft(), getPaddingTop());

                    if (cornerType == 2) {
                        // Half the smaller padded side, e.g. 120 by 100 with padding 10 all round
                        // gives min(100, 80)/2 = 40, centered at (40, 40) after the translate.
                        float radius = Math.min(measuredWidth - getPaddingLeft() - getPaddingRight() - cropOffsetLeft, measuredHeight - getPaddingTop() - getPaddingBottom() - cropOffsetTop) / 2.0F;
                        // 内层圆形
                        canvas.drawCircle(radius, radius, radius, imagePaint);
                        // 外层圆形
                        canvas.drawCircle(radius, radius, radius - overhang, strokePaint);
                    } else {
                        // 内层圆角矩形
                        contentRect.left = cropOffsetLeft;
                        contentRect.top = cropOffsetTop;
                        contentRect.right = measuredWidth - getPaddingLeft() - getPaddingRight() - cropOffsetLeft;
                        contentRect.bottom = measuredHeight - getPaddingTop() - getPaddingBottom() - cropOffsetTop;
                        // The image paint fills the rounded rectangle with the shader, then the
                        // stroke is drawn just inside it.
                        canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, imagePaint);
                        // 外层圆角矩形
                        contentRect.left += overhang;
                        contentRect.top += overhang;
                        contentRect.right -= overhang;
                        contentRect.bottom -= overhang;
                        // The stroke radius shrinks by the inset so its curve stays concentric
                        // with the image's, e.g. radius 12 with stroke 4 gives 10.
                        canvas.drawRoundRect(contentRect, cornerRadius - overhang, cornerRadius - overhang, strokePaint);
                    }
                    canvas.restoreToCount(saveCount);
                } else if (cornerType == 2) {
                    // Reached only without top or left padding; uses the width alone, relying on
                    // onMeasure having made type 2 square.
                    float radius = measuredWidth / 2.0F;
                    // 内层圆形
                    canvas.drawCircle(radius, radius, radius, imagePaint);
                    // 外层圆形
                    canvas.drawCircle(radius, radius, radius - overhang, strokePaint);
                } else {
                    // 内层圆角矩形
                    contentRect.left = getPaddingLeft();
                    contentRect.top = getPaddingTop();
                    contentRect.right = measuredWidth - getPaddingRight();
                    contentRect.bottom = measuredHeight - getPaddingBottom();
                    canvas.drawRoundRect(contentRect, cornerRadius, cornerRadius, imagePaint);
                    // 外层圆角矩形
                    contentRect.left += overhang;
                    contentRect.top += overhang;
                    contentRect.right -= overhang;
                    contentRect.bottom -= overhang;
                    canvas.drawRoundRect(contentRect, cornerRadius - overhang, cornerRadius - overhang, strokePaint);
                }
            }
        }

    }

    /**
     * 测量尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 如果是圆形布局，取长宽的小值
        if (cornerType == 2 || cornerType == 4) {
            // Type 4 is squared here but drawn by the rounded-rectangle path in onDraw.
            int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(size, size);
        }
    }
}
