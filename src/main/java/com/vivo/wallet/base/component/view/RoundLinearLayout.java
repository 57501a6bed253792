/*
 * Rounds the corners of a LinearLayout by erasing its four corners after the children have drawn.
 * dispatchDraw opens an offscreen layer and lets the children draw into it. It then fills each
 * corner's region outside the arc with a DST_OUT paint, which removes those pixels from the layer,
 * and restores the layer onto the canvas. All four radii come from one dimension resource read in
 * the constructor.
 */
package com.vivo.wallet.base.component.view;

import app.resources.widgets.Colors;
import app.resources.widgets.Dimens;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 *  圆角 LinearLayout
 *
 */
public class RoundLinearLayout extends LinearLayout {
    /**
     * DST_OUT makes drawn shapes erase what lies beneath them, so only the alpha of the color
     * matters, not its hue.
     */
    private Paint fillPaint;
    /**
     * Carries no transfer mode, so the finished layer is composited normally on restore.
     */
    private Paint layerPaint;

    // 四个角的圆角半径
    private float topLeftRadius = 20f;
    private float topRightRadius = 20f;
    private float bottomLeftRadius = 20f;
    private float bottomRightRadius = 20f;

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RoundLinearLayout(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * The path runs from one radius up the left edge down to the corner, right by one radius, then
     * along an arc from 90° to 180°. It encloses only the sliver outside the curve. Example: with
     * radius 20 and height 100, the points are (0,80), (0,100) and (20,100), with the arc in the
     * box (0,60)-(40,100).
     */
    private void drawBottomLeftCorner(Canvas canvas) {
        if (bottomLeftRadius > 0) {
            int height = getHeight();
            Path path = new Path();
            path.moveTo(0, height - bottomLeftRadius);
            path.lineTo(0, height);
            path.lineTo(bottomLeftRadius, height);
            path.arcTo(new RectF(0, height - (bottomLeftRadius * 2),
                    bottomLeftRadius * 2, height), 90, 90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }

    /**
     * Mirror of the bottom-left corner; the arc runs from 0° at the right edge to 90° at the
     * bottom edge of a circle centered one radius in from both edges.
     */
    private void drawBottomRightCorner(Canvas canvas) {
        if (bottomRightRadius > 0) {
            int height = getHeight();
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - bottomRightRadius, height);
            path.lineTo(width, height);
            path.lineTo(width, height - bottomRightRadius);
            path.arcTo(new RectF(width - (bottomRightRadius * 2),
                    height - (bottomRightRadius * 2), width, height), 0, 90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }

    /**
     * The arc starts at -90° (top point) and sweeps -90° to the left point, closing the wedge
     * between the curve and the top-left corner.
     */
    private void drawTopLeftCorner(Canvas canvas) {
        if (topLeftRadius > 0) {
            Path path = new Path();
            path.moveTo(0, topLeftRadius);
            path.lineTo(0, 0);
            path.lineTo(topLeftRadius, 0);
            path.arcTo(new RectF(0, 0, topLeftRadius * 2, topLeftRadius * 2),
                    -90, -90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }

    /**
     * The arc starts at 0° (right point) and sweeps -90° to the top point, closing the wedge
     * between the curve and the top-right corner.
     */
    private void drawTopRightCorner(Canvas canvas) {
        if (topRightRadius > 0) {
            int width = getWidth();
            Path path = new Path();
            path.moveTo(width - topRightRadius, 0);
            path.lineTo(width, 0);
            path.lineTo(width, topRightRadius);
            path.arcTo(new RectF(width - (topRightRadius * 2), 0, width,
                    topRightRadius * 2), 0, -90);
            path.close();
            canvas.drawPath(path, fillPaint);
        }
    }

    /**
     * Each radius is a whole pixel size from getDimensionPixelSize; a value of 0 makes the draw
     * methods skip that corner.
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(Colors.background));
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

        layerPaint = new Paint();
        layerPaint.setXfermode(null);

        float radius = getResources().getDimensionPixelSize(
                Dimens.cornerRadius);
        topLeftRadius = radius;
        topRightRadius = radius;
        bottomLeftRadius = radius;
        bottomRightRadius = radius;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The separate layer confines the DST_OUT erasing to this view's own pixels before restore
        // composites the layer back.
        canvas.saveLayer(
                new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight()),
                layerPaint,
                Canvas.ALL_SAVE_FLAG);
        // Children draw first, so the corner cut also removes any child pixels that fall in the
        // corners.
        super.dispatchDraw(canvas);
        drawTopLeftCorner(canvas);
        drawTopRightCorner(canvas);
        drawBottomLeftCorner(canvas);
        drawBottomRightCorner(canvas);
        canvas.restore();
    }
}
