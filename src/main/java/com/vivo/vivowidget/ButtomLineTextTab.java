/*
 * Tab label that animates between an unselected and a selected look. setSelected starts one of two
 * opposing ValueAnimators, and their update listeners write the shared progress value fraction.
 * updateFrame turns that fraction into a blended text colour and, in mode 0, into a view scale and
 * width. onDraw reads the same fraction to draw a coloured underline near the text baseline,
 * growing it while selecting and fading it while unselecting. Text widths at the normal and
 * selected sizes are measured by updateTextWidth and reused by both the frame update and the draw.
 */
package com.vivo.vivowidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

public class ButtomLineTextTab extends TextView {

    /**
     * 动效插值器
     */
    public static final PathInterpolator ANIM_INTERPOLATOR = new PathInterpolator(0.36F, 0.3F, 0.1F, 1.0F);
    /**
     * 选中状态和非选中状态之间的动画补间
     */
    private ValueAnimator selectAnimator, unselectAnimator;

    /**
     * Text colours for the unselected and selected states; updateFrame blends between them by
     * fraction.
     */
    private int selectedColor, normalColor;

    /**
     * Text size in pixels for the unselected state (init defaults it to 18dp); the paint is left
     * at this size, so in mode 0 the selected look comes from view scaling rather than a larger
     * font.
     */
    private float normalSize;
    private float selectSize;
    /**
     * Current view scale factor in mode 0; it is 1 when unselected and also sets the unselected
     * underline length in onDraw.
     */
    private float scale;
    /**
     * Animation length in milliseconds for both animators.
     */
    private int duration = 300;

    /**
     * 动效百分比
     */
    private float fraction = 0;
    /**
     * Last blended colour applied as the text colour.
     */
    private int currentColor;

    private Paint linePaint;
    /**
     * Underline colour in ARGB; its alpha is overwritten on every draw in onDraw.
     */
    private int lineColor = 0xff579CF8;
    /**
     * 选中状态的线在y轴的偏移
     */
    private int lineOffsetY = 0;
    /**
     * When positive, replaces the measured text width as the underline length in mode 1.
     */
    private int lineWidth = 0;
    /**
     * 0 scales the text and draws the underline from the left edge; 1 keeps the text size and
     * centres the underline; other values draw no underline and only blend the colour.
     */
    private int typeAnim = 0;
    private float density;

    public ButtomLineTextTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint has to exist before init, which sets its stroke width and colour.
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    public ButtomLineTextTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        init();
    }

    private void init() {
        // Defaults are given in dp and converted to pixels here; at density 2 the sizes become
        // 36px and 50px and the stroke 14px.
        density = getContext().getResources().getDisplayMetrics().density;
        // 设置默认值
        normalSize = 18 * density;
        selectSize = 25 * density;
        // Runs while typeAnim is still 0, so both widths are measured; a later setTypeAnim does
        // not remeasure until the text or a size changes.
        updateTextWidth();

        linePaint.setStrokeWidth(7 * density);
        linePaint.setColor(lineColor);
        // Colours come from the enabled and enabled-selected entries of the text colour list,
        // falling back to the current colour; a single plain colour gives the same value for both,
        // so no colour change is seen.
        currentColor = normalColor = getTextColors().getColorForState(TextView.ENABLED_STATE_SET, getCurrentTextColor());
        selectedColor = getTextColors().getColorForState(TextView.ENABLED_SELECTED_STATE_SET, getCurrentTextColor());

        //addListener
        if (selectAnimator == null) {
            // This animator runs 0 to 1 and the unselect one runs 1 to 0, so fraction reads as
            // selected progress in both directions.
            selectAnimator = ValueAnimator.ofFloat(0, 1);
            selectAnimator.setDuration(duration);
            selectAnimator.setInterpolator(ANIM_INTERPOLATOR);
            selectAnimator.addUpdateListener(selectUpdateListener);
            selectAnimator.addListener(selectListener);
        }

        if (unselectAnimator == null) {
            unselectAnimator = ValueAnimator.ofFloat(1, 0);
            unselectAnimator.setDuration(duration);
            unselectAnimator.setInterpolator(ANIM_INTERPOLATOR);
            unselectAnimator.addUpdateListener(unselectUpdateListener);
            unselectAnimator.addListener(unselectListener);
        }
    }

    public int getLineColor() {
        return lineColor;
    }

    public int getLineOffsetY() {
        return lineOffsetY;
    }

    public float getNormalSize() {
        return normalSize;
    }

    public float getSelectSize() {
        return selectSize;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The underline sits lineOffsetY pixels below the text baseline, or above it if negative.
        float lineY = getBaseline() + lineOffsetY;
        float lineX = 0;
        if (typeAnim == 0) {
            // While selected, the line grows with fraction up to the selected text width; when
            // unselected it spans scale times that width while its alpha follows fraction down to
            // 0.
            lineX = isSelected() ? fraction * selectedTextWidth : scale * selectedTextWidth;
            linePaint.setAlpha(isSelected() ? 255 : (int) (fraction * 255));
            // Drawn before super.onDraw so the text is painted over the line.
            canvas.drawLine(0, lineY, lineX, lineY, linePaint);
        } else if (typeAnim == 1) {
            if (lineWidth > 0) {
                normalTextWidth = lineWidth;
            }
            // Centres the line: with a view width of 200 and a length of 60, startX is 70 and a
            // full line ends at 130.
            float startX = (getWidth() - normalTextWidth) / 2;
            lineX = startX + (isSelected() ? fraction * normalTextWidth : normalTextWidth);
            linePaint.setAlpha(isSelected() ? 255 : (int) (fraction * 255));
            canvas.drawLine(startX, getBaseline() + lineOffsetY, lineX, getBaseline() + lineOffsetY, linePaint);
        }
        super.onDraw(canvas);
    }

    private boolean isRtl;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cached for the pivot choice in updateFrame; it stays false until the first layout.
        isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    float selectedTextWidth, normalTextWidth, animatedWidth;

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateTextWidth();
    }

    /**
     * Reads the same two states as init and reapplies the current fraction, so the new colours
     * show at once, even mid-animation.
     */
    public void setColors(ColorStateList colorStateList) {
        currentColor = normalColor = colorStateList.getColorForState(TextView.ENABLED_STATE_SET, getCurrentTextColor());
        selectedColor = colorStateList.getColorForState(TextView.ENABLED_SELECTED_STATE_SET, getCurrentTextColor());
        updateFrame();
    }

    /**
     * Also updates the existing animators, so it takes effect when called after construction.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (unselectAnimator != null) {
            unselectAnimator.setDuration(duration);
        }
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        linePaint.setColor(lineColor);
        invalidate();
    }

    public void setLineOffsetY(int lineOffsetY) {
        this.lineOffsetY = lineOffsetY;
        invalidate();
    }

    public void setLineStrokeWidth(float width) {
        linePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        invalidate();
    }

    public void setNormalSize(float normalSize) {
        this.normalSize = normalSize;
        updateTextWidth();
    }

    public void setSelectSize(float selectSize) {
        this.selectSize = selectSize;
        updateTextWidth();
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            startSelectAnimation();
        } else {
            startUnselectAnimation();
        }
        super.setSelected(selected);
    }

    private void startUnselectAnimation() {
        if (!isSelected()) {
            return;
        }
        unselectAnimator.start();
    }

    private void startSelectAnimation() {
        if (isSelected()) {
            return;
        }
        selectAnimator.start();
    }

    /**
     * Stores the mode only; widths and layout are refreshed on the next text change, size change
     * or frame.
     */
    public void setTypeAnim(int typeAnim) {
        this.typeAnim = typeAnim;
    }

    private ValueAnimator.AnimatorUpdateListener selectUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // The animated value, already eased by the interpolator, becomes the shared progress
            // read by updateFrame and onDraw.
            fraction = (float) animation.getAnimatedValue();
            updateFrame();
        }
    };

    private ValueAnimator.AnimatorUpdateListener unselectUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            fraction = (float) animation.getAnimatedValue();
            updateFrame();
        }
    };

    private Animator.AnimatorListener selectListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (unselectAnimator != null) {
                unselectAnimator.cancel();
            }
            // Cancels the opposite animator and seeks to the current progress, so reversing midway
            // does not restart from 0.
            selectAnimator.setCurrentFraction(fraction);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private Animator.AnimatorListener unselectListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            if (selectAnimator != null) {
                selectAnimator.cancel();
            }
            // The descending animator's elapsed fraction counts from the value 1, hence 1 -
            // fraction, so a reversal carries on near where the other animator stopped.
            unselectAnimator.setCurrentFraction(1 - fraction);
        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };

    private void updateFrame() {
        currentColor = blendColor(fraction, normalColor, selectedColor);
        setTextColor(currentColor);
        if (typeAnim == 0) {
            // Scale grows linearly from 1 to selectSize / normalSize; with sizes 18 and 25 at
            // fraction 1 it is 1 + 7/18, about 1.39.
            scale = 1 + fraction * ((selectSize - normalSize) / normalSize);
            // A pivot at the start edge and the baseline keeps the text anchored there while it
            // grows.
            setPivotX(isRtl ? getWidth() : 0);
            setPivotY(getBaseline());
            setScaleX(scale);
            setScaleY(scale);
            // Width interpolates between the two measured widths so the tab's layout slot follows
            // the scaled text.
            setWidth((int) (animatedWidth = (normalTextWidth + fraction * (selectedTextWidth - normalTextWidth))));
        }
        requestLayout();
    }

    private void updateTextWidth() {
        if (typeAnim == 0) {
            // Measures at each size and leaves the paint at normalSize, the size the text is drawn
            // at.
            getPaint().setTextSize(selectSize);
            selectedTextWidth = getPaint().measureText(getText().toString());
            getPaint().setTextSize(normalSize);
            normalTextWidth = getPaint().measureText(getText().toString());
            setWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        } else if(typeAnim == 1) {
            getPaint().setTextSize(normalSize);
            normalTextWidth = getPaint().measureText(getText().toString());
            // Mode 1 never changes the text size, so both widths are the normal one.
            selectedTextWidth = normalTextWidth;
            setWidth((int) normalTextWidth);
        }
        requestLayout();
    }

    //过渡色彩变换
    private int blendColor(float ratio, int startColor, int endColor) {
        // The ratio is clamped to 0..1 before mixing.
        if (ratio < 0) {
            ratio = 0f;
        }
        if (ratio > 1) {
            ratio = 1f;
        }

        //argb
        int startAlpha = (startColor >> 24) & 0xFF;
        int endAlpha = (endColor >> 24) & 0xFF;
        int startRed = (startColor >> 16) & 0xFF;
        int endRed = (endColor >> 16) & 0xFF;
        int startGreen = (startColor >> 8) & 0xFF;
        int endGreen = (endColor >> 8) & 0xFF;
        int startBlue = (startColor) & 0xFF;
        int endBlue = (endColor) & 0xFF;

        //计算从start到end的过渡色彩
        int sumAlpha = startAlpha + Math.round((endAlpha - startAlpha) * ratio);
        int sumRed = startRed + Math.round((endRed - startRed) * ratio);
        int sumGreen = startGreen + Math.round((endGreen - startGreen) * ratio);
        int sumBlue = startBlue + Math.round((endBlue - startBlue) * ratio);

        // After clamping, every channel stays within 0..255, so OR-ing the shifted values needs no
        // masking; an alpha above 127 makes the int negative, which is normal for ARGB.
        return (sumAlpha << 24) | (sumRed << 16) | (sumGreen << 8) | (sumBlue);
    }
}
