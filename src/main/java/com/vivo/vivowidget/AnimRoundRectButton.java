/*
 * Draws a button as a pill outline, optionally over a filled pill, and animates it on touch by
 * thinning the outline and shrinking the whole view. One progress value, animFraction, runs from 0
 * at rest to 1 fully pressed. The press and release animators both write it, and
 * applyAnimationFrame turns it into stroke width and view scale. onLayout sets the corner radius
 * and press scale from the current size, and onDraw paints the shapes before the text.
 */
package com.vivo.vivowidget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.PathInterpolator;
import android.widget.Button;

public class AnimRoundRectButton extends Button {
    private boolean romSupported = true;
    /**
     * The stroke width moves from maxLineWidth at rest to minLineWidth when fully pressed.
     */
    private float lineWidth, minLineWidth, maxLineWidth;
    private float density;
    private int bgColor, bgLineColor;
    private boolean showRoundRectBg;
    private boolean showLineBg;
    private float cornerRadius;
    private float scale = 1.0f;


    private Paint paint;
    /**
     * Both animators share this value, so either one can resume from where the other stopped.
     */
    private float animFraction = 0;
    private float pressScale;
    public static final PathInterpolator INTERPOLATOR = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.000f);
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            animFraction = (float) valueAnimator.getAnimatedValue();
            applyAnimationFrame();
        }
    };

    private void applyAnimationFrame() {
        // With density 2 and pressScale 0.9, animFraction 0.5 gives a stroke of 6 - (6 - 4) * 0.5
        // = 5 px and a scale of 0.9 + 0.1 * 0.5 = 0.95.
        lineWidth = maxLineWidth - (maxLineWidth - minLineWidth) * animFraction;
        scale = pressScale  + (1-pressScale) * (1 - animFraction);
        // Scaling about the center makes the button shrink in place.
        setPivotX(getWidth() / 2);
        setPivotY(getHeight() / 2);
        setScaleX(scale);
        setScaleY(scale);
        invalidate();
    }

    private boolean touchAnimEnabled = true;

    /**
     * Only the alpha byte changes and RGB is kept; alpha 255 at ratio 0.3 becomes 76.
     */
    private int scaleAlpha(int color, float ratio) {
        int alpha = (int) (Color.alpha(color) * ratio);
        return (alpha << 24) | (color & 0x00ffffff);

    }

    private void initState() {
        float romVersion = 13.0f;
        try {
            // If this reflective lookup fails, romVersion keeps 13.0 and animation is treated as
            // supported.
            romVersion = (Float) Class.forName("android.os.FtBuild").getMethod("getRomVersion").invoke(null);
        } catch (Exception e) {
            // ROM version not available: keep the default
        }
        romSupported = romVersion >= 13.0f;
        density = getContext().getResources().getDisplayMetrics().density;
        maxLineWidth = 3 * density;
        lineWidth = maxLineWidth;
        minLineWidth = 2 * density;
        bgColor = 0x0A000000;
        bgLineColor = 0xFF579CF8;
        showLineBg = true;
        showRoundRectBg = false;
        // Both animators cover the same 0 to 1 range in opposite directions and feed the shared
        // update listener.
        pressAnimator = ValueAnimator.ofFloat(0f, 1f);
        releaseAnimator = ValueAnimator.ofFloat(1f, 0f);
        // Replaced by 0.9 or 0.95 on the first layout.
        pressScale = 1.0f;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(bgLineColor);
        pressAnimator.setDuration(200);
        pressAnimator.setInterpolator(INTERPOLATOR);
        pressAnimator.addUpdateListener(animatorUpdateListener);

        releaseAnimator.setDuration(250);
        releaseAnimator.setInterpolator(INTERPOLATOR);
        releaseAnimator.addUpdateListener(animatorUpdateListener);

        // With no background, the shapes drawn in onDraw are the only backdrop.
        setBackground(null);
    }


    public void animatePressed() {
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
        if (pressAnimator != null) {
            // Starting at the current progress lets a press that interrupts a release carry on
            // from about the same point instead of jumping back to rest.
            pressAnimator.setCurrentFraction(animFraction);
            pressAnimator.start();
        }
    }


    public AnimRoundRectButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initState();
    }

    public AnimRoundRectButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState();
    }

    public void animateReleased() {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        if (releaseAnimator != null) {
            // Release counts down from 1, so with animFraction 0.4 it starts at fraction 0.6, near
            // the current progress.
            releaseAnimator.setCurrentFraction(1 - animFraction);
            releaseAnimator.start();
        }
    }

    public int getBgColor() {
        return bgColor;
    }

    public int getBgLineColor() {
        return bgLineColor;
    }

    public float getLineMaxWidth() {
        return maxLineWidth;
    }

    public float getLineMinWidth() {
        return minLineWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showRoundRectBg) {
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // Disabled buttons draw at 30% of the color's alpha.
            paint.setColor(isEnabled() ? bgColor : scaleAlpha(bgColor, 0.3f));
            canvas.drawRoundRect(getPaddingStart(), getPaddingTop(),
                    getWidth() - getPaddingEnd(), getHeight() - getPaddingBottom(),
                    cornerRadius, cornerRadius, paint);
        }
        if (showLineBg) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(isEnabled() ? bgLineColor : scaleAlpha(bgLineColor, 0.3f));
            paint.setStrokeWidth(lineWidth);
            canvas.drawRoundRect(getPaddingStart(), getPaddingTop(),
                    getWidth() - getPaddingEnd(), getHeight() - getPaddingBottom(),
                    cornerRadius, cornerRadius, paint);
        }
        // Text is drawn after the shapes so that it stays on top.
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Half the content height gives fully round ends; int division truncates, so a 45 px
        // content height gives a radius of 22.
        cornerRadius = (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        float width = getWidth() - getPaddingStart() - getPaddingEnd();
        // Buttons narrower than 67% of the screen get the deeper 0.9 scale; this is recomputed on
        // every layout.
        if (width < getResources().getDisplayMetrics().widthPixels * 0.67f) {
            pressScale = 0.9f;
        } else {
            pressScale = 0.95f;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isEnabled() && (romSupported || touchAnimEnabled)) {
                    animatePressed();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isEnabled() && (romSupported || touchAnimEnabled)) {
                    animateReleased();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each setter redraws at the current animFraction; the line width setters also recompute the
     * stroke width at once.
     */
    public void setBgColor(int color) {
        bgColor = color;
        applyAnimationFrame();
    }

    public void setBgLineColor(int color) {
        bgLineColor = color;
        applyAnimationFrame();
    }

    public void setLineMaxWidth(float lineMaxWidth) {
        this.maxLineWidth = lineMaxWidth;
        applyAnimationFrame();
    }

    public void setLineMinWidth(float lineMinWidth) {
        this.minLineWidth = lineMinWidth;
        applyAnimationFrame();
    }

    public void setShowLineBg(boolean showLineBg) {
        this.showLineBg = showLineBg;
        applyAnimationFrame();
    }

    public void setShowRoundRectBg(boolean showRoundRectBg) {
        this.showRoundRectBg = showRoundRectBg;
        applyAnimationFrame();
    }
}
