/*
 * Draws an animated ring that grows from a minimum to a maximum radius and fades as it grows, one
 * ring per frame. initAttributes fixes the sizes in dp when the view is built; they are not taken
 * from the measured view. onDraw drives the animation: it draws one ring with drawRipple and
 * schedules the next frame 30 ms later, for rippleCount frames. It then resets the radius and
 * pauses for a second before the next cycle. The animation runs only when the animating attribute
 * is true.
 */
package com.vivo.pay.swipe.view;

import app.res.ids2.ColorIds;
import app.res.ids2.StyleableAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.vivo.pay.base.common.util.DeviceUtils;

public class WaterRippleView extends View {
    private Paint paint;
    private int width;
    private int radius;
    private int maxRadius;
    private int minRadius;
    private int centerY;
    private int rippleCount;
    private boolean animating = false;
    /**
     * Counts the frames drawn in the current cycle; onDraw compares it with rippleCount and resets
     * it to 0 when a cycle ends.
     */
    private int step = 0;
    private long lastDrawTime;

    public WaterRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long currentTimeMillis = System.currentTimeMillis();
        // A call that arrives less than 30 ms after the last accepted frame returns here without
        // drawing and without scheduling another invalidate.
        if (currentTimeMillis - this.lastDrawTime < 30) {
            return;
        }
        this.lastDrawTime = currentTimeMillis;
        if (this.animating) {
            if (this.step < this.rippleCount) {
                drawRipple(canvas);
                this.step++;
                postInvalidateDelayed(30);
                return;
            }
            // One cycle finished: restart from the smallest ring after a pause
            this.step = 0;
            this.radius = this.minRadius;
            postInvalidateDelayed(1000);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    // Draws one ring that fades as it grows, wrapping back to the minimum radius
    private void drawRipple(Canvas canvas) {
        // Alpha falls linearly from 255 toward 0 as the radius nears maxRadius. For example, with
        // maxRadius 540 px and radius 309 px, the integer math gives 255 - 145 = 110.
        this.paint.setAlpha(255 - ((this.radius * 255) / this.maxRadius));
        canvas.drawCircle((float) (this.width / 2), (float) this.centerY, (float) this.radius, this.paint);
        int nextRadius = this.radius + 10;
        this.radius = nextRadius;
        if (nextRadius > this.maxRadius) {
            this.radius = this.minRadius;
        }
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, StyleableAttrs.quintupleAttrIdsAlt);
        int color = typedArray.getColor(StyleableAttrs.rippleColorAttr, ContextCompat.getColor(context,
                ColorIds.rippleColor));
        this.animating = typedArray.getBoolean(StyleableAttrs.animatingAttr, false);
        typedArray.recycle();
        Paint paint2 = new Paint();
        this.paint = paint2;
        paint2.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(color);
        this.width = DeviceUtils.dpToPx(360.0f, context);
        this.maxRadius = this.width / 2;
        this.centerY = DeviceUtils.dpToPx(161.0f, context);
        this.minRadius = DeviceUtils.dpToPx(103.0f, context);
        // At 3 px per dp, maxRadius is 540 and minRadius is 309, so (231/10)*2 = 46, and the
        // increment makes 47 frames. With 24 ring sizes per sweep, that is just under two outward
        // sweeps.
        this.rippleCount = ((this.maxRadius - this.minRadius) / 10) * 2;
        this.rippleCount++;
    }
}
