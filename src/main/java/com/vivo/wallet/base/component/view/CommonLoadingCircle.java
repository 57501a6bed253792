/*
 * Draws an endlessly spinning ring segment that repeatedly grows and shrinks, at a fixed size
 * taken from resources. Each onDraw advances the arc's start and sweep, rotates the canvas a
 * little further, renders the arc into a fresh bitmap with its centre cleared out, and calls
 * invalidate to schedule the next frame.
 */
package com.vivo.wallet.base.component.view;

import app.resources.widgets.Colors;
import app.resources.widgets.Dimens;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CommonLoadingCircle extends View {

    private int rotationAngle = 0;
    private int rotateStep = 4;
    private int arcStart = 0;
    private int sweepAnchor = 0;
    /**
     * Arc length in degrees. It grows to about 280 and then shrinks toward 20 while arcStart moves
     * on.
     */
    private int sweepAngle = 120;

    private Resources resources = getResources();
    private int ringColor = resources.getColor(Colors.common_loading_circle_color);
    /**
     * Side of the square drawing area. It comes from resources, not from the measured size.
     */
    private int size = resources.getDimensionPixelSize(Dimens.common_loading_circle_size);
    private int borderWidth = resources.getDimensionPixelSize(Dimens.common_loading_circle_width);

    private int centerX;
    private int centerY;
    private RectF arcBounds;

    private Paint arcPaint;

    private Paint bitmapPaint;
    private Paint clearPaint;

    public CommonLoadingCircle(Context context) {
        this(context, null);
    }

    public CommonLoadingCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLoadingCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerX = size / 2;
        centerY = size / 2;
        arcBounds = new RectF(0, 0, size, size);
        arcPaint = new Paint();
        arcPaint.setColor(ringColor);
        arcPaint.setAntiAlias(true);
        bitmapPaint = new Paint();
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setColor(getResources().getColor(android.R.color.transparent));
        // A CLEAR transfer mode makes pixels this paint covers fully transparent; it is used to
        // punch out the centre of the wedge.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setBackgroundColor(resources.getColor(android.R.color.transparent));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // While the start has not moved since the last reset, only the sweep grows. From 120 it
        // reaches 282 after 27 frames.
        if (arcStart == sweepAnchor) {
            sweepAngle += 6;
        }
        // Once the sweep is at least 280, or the start has moved on, the start advances 6 degrees
        // and the sweep loses 6, so the leading edge stays put while the tail catches up. The
        // sweep stops shrinking after it falls to 20 or less, ending at 18.
        if (sweepAngle >= 280 || arcStart > sweepAnchor) {
            arcStart += 6;
            if (sweepAngle > 20) {
                sweepAngle -= 6;
            }
        }
        // When the start is more than 280 degrees past the anchor, the anchor moves to it and the
        // sweep restarts at 20, which starts the growing phase again.
        if (arcStart > sweepAnchor + 280) {
            sweepAnchor = arcStart;
            sweepAngle = 20;
        }
        // The whole drawing also turns 4 degrees per frame, on top of the arc's own movement.
        rotationAngle += rotateStep;
        canvas.rotate(rotationAngle, centerX, centerY);
        Bitmap initBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas initCanvas = new Canvas(initBitmap);
        // useCenter = true draws a filled wedge to the centre, not a stroked arc.
        initCanvas.drawArc(arcBounds, arcStart, sweepAngle, true, arcPaint);
        // Clearing a disc smaller by borderWidth leaves only the outer band of the wedge, a ring
        // segment borderWidth thick.
        initCanvas.drawCircle(centerX, centerY, centerX - borderWidth, clearPaint);
        canvas.drawBitmap(initBitmap, 0, 0, bitmapPaint);
        // Requests another frame from inside onDraw, so the animation keeps running for as long as
        // the view is drawn.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
