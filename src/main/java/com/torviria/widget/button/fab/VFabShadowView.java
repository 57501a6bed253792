/*
 * Paints a soft colored shadow under a circle the width of the view, used by VFabButton when no
 * material helper exists. Drawing stays off until setShadowColor is first called; size arrives
 * from onSizeChanged through setSize. onDraw puts a shadow layer on a transparent paint, blurred
 * by radius times VFabButton.shadowScale and colored with the shadow color at 40% alpha.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.DensityUtils;

/**
 * <p> Custom shadow view. 彩色背景 <p/>
 */
public class VFabShadowView extends View {
    private float viewWidth;
    private float viewHeight;
    private int shadowColor;
    /**
     * Fixed pixel offsets of 12dp down and 4dp right; the button's own offset attributes never
     * reach this view.
     */
    private final int shadowOffsetY;
    private final int shadowOffsetX;
    private float radius;
    private Paint shadowPaint;
    private boolean shadowEnabled;

    public VFabShadowView(Context context) {
        this(context, null);
    }

    public VFabShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabShadowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        shadowOffsetY = DensityUtils.dpToPxSystem(12);
        shadowOffsetX = DensityUtils.dpToPxSystem(4);
        shadowEnabled = false;
        init(context, attrs, defStyle);
    }


    private void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        // A transparent fill means only the shadow layer shows, not the circle itself.
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        initPaint();
    }

    public int withAlpha(int color, int alphaPercentage) {
        // Maps a 0 to 100 percentage onto 0 to 255; 40 gives round(102.0) = 102.
        int alpha = (int) Math.round(alphaPercentage * 2.55);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
        // Radius comes from the width alone, so a non-square view still draws a circle of half the
        // width centered at (radius, radius).
        radius = viewWidth / 2;
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        // The first call switches drawing on, and nothing in this class switches it off again.
        shadowEnabled = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: width 138 gives radius 69 and a blur of 69*0.7 = 48.3 px.
        if (viewWidth > 0 && viewHeight > 0 && shadowEnabled) {
            //增加计算之后的纠正值
            shadowPaint.setShadowLayer(
                    radius * VFabButton.shadowScale,
                    shadowOffsetX,
                    shadowOffsetY,
                    withAlpha(shadowColor, 40));
            canvas.drawCircle(radius, radius, radius, shadowPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setSize(w, h);
    }

}
