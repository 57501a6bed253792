/*
 * A two-state switch view that draws a track and a sliding thumb. It can be tapped, dragged, or
 * set in code, and it can show a rotating ring of dots while loading. thumbPosition measures how
 * far the thumb is from the checked end, from 0 when checked to thumbRange when unchecked, and the
 * thumb is drawn at thumbStartX minus that value. One Handler runs every animation as a chain of
 * messages: 0 is a timed eased slide, 1 moves the thumb in halving steps after a drag, 3 is the
 * loading tick, and 4 ends a slide. While animating or loading, touches are refused.
 * onToggleFinished clears the animating flag and reports the new state to the listener.
 */
package com.vivo.pay.base.common.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Checkable;

import com.vivo.pay.base.common.AttrIds;
import com.vivo.pay.base.common.ColorIds;

public class NfcSwitchButton extends View implements Checkable {
    /**
     * This is the elapsed-realtime start of a timed slide. Message 0 divides the time since then
     * by 330 ms to get its progress.
     */
    private long animStartTime;
    private Paint paint;
    private boolean loading = false;
    /**
     * The rotation in degrees applied to the loading dots. It grows by loadingSpeed on each 16 ms
     * tick.
     */
    private float loadingAngle = 0.0f;
    private int loadingTick = 0;
    private int loadingCounter = 0;
    private boolean fadingIn = false;
    private boolean fadingOut = false;
    private float loadingSpeed = 4.27f;
    /**
     * 0 means idle, 1 means pressed but not yet dragging, and 2 means dragging. onDraw stretches
     * the thumb differently in state 2.
     */
    private int touchState;
    private boolean checked = true;
    private float downX;
    private int touchSlop;
    private Drawable checkedTrack;
    private Drawable uncheckedTrack;
    private Drawable thumbDrawable;
    private Drawable disabledThumbDrawable;
    private int paddingLeft;
    private int paddingRight = 0;
    private int paddingTop;
    private int paddingBottom;
    /**
     * How far the thumb may stretch sideways while dragged. initSizes caps it at 10 dp, and 0
     * turns stretching off.
     */
    private int thumbOverflow;
    private int checkedHeight;
    private int thumbHeight;
    private int thumbStartX;
    /**
     * The distance the thumb travels between the checked end (0) and the unchecked end.
     */
    private int thumbRange;
    private ValueAnimator animator;
    private PathInterpolator interpolator;
    private Rect contentBounds = new Rect();
    /**
     * Set by animateThumbTo and stepThumbTo and cleared only by onToggleFinished. While it is set,
     * touches, setChecked and loading ticks are ignored.
     */
    private boolean animating = false;
    private int animFromPosition;
    private int animToPosition;
    private int thumbPosition;
    /**
     * The trailing edge of the thumb. It lags thumbPosition during a timed slide, so the thumb is
     * drawn wider while it moves.
     */
    private int lastThumbPosition;
    private OnBBKCheckedChangeListener checkedListener;
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The time is not clamped here, so the value can pass 1 while the trailing
                    // edge catches up. For example, at 165 ms the time is 0.5.
                    float time = (SystemClock.elapsedRealtime() - animStartTime) / 330f;
                    float clamped = Math.max(Math.min(time, 1), 0);
                    float fraction = animator.getInterpolator().getInterpolation(clamped);
                    thumbPosition = animFromPosition + (int) ((animToPosition - animFromPosition) * fraction);

                    // the trailing edge follows the thumb with a delay of 0.27 of the duration
                    if (time > 0.27f) {
                        float lagged = Math.max(Math.min(time - 0.27f, 1), 0);
                        float lagFraction = animator.getInterpolator().getInterpolation(lagged);
                        lastThumbPosition = animFromPosition + (int) ((animToPosition - animFromPosition) * lagFraction);
                    }
                    // The loop runs until the lagged edge reaches 1, at about 1.27 × 330 ≈ 419 ms.
                    // Message 4 then finishes the toggle 20 ms later.
                    boolean isNotDone = time - 0.27f < 1;
                    invalidate();
                    if (isNotDone && animating) {
                        // The message is reposted without a delay, so each frame the loop runs as
                        // often as the looper allows.
                        sendEmptyMessage(0);
                    } else {
                        sendEmptyMessageDelayed(4, 20);
                    }
                    break;
                case 1:
                    if (animFromPosition != animToPosition) {
                        // Each 20 ms step covers half the remaining distance, using integer
                        // division, and snaps once the gap is within 2 px. Going from 40 to 0 runs
                        // 40, 20, 10, 5, 3, 2, then 0.
                        if (Math.abs(animFromPosition - animToPosition) <= 2) {
                            animFromPosition = animToPosition;
                        } else {
                            animFromPosition += (animToPosition - animFromPosition) / 2;
                        }
                        thumbPosition = animFromPosition;
                        invalidate();
                        sendEmptyMessageDelayed(1, 20);
                    } else {
                        onToggleFinished();
                        invalidate();
                    }
                    break;
                case 3:
                    if (loading && !animating) {
                        loadingAngle += loadingSpeed;
                        // This wraps the angle before it grows large enough for adding
                        // loadingSpeed to lose precision.
                        if (loadingAngle >= Float.MAX_VALUE - loadingSpeed) {
                            loadingAngle = 0.0f;
                        }
                        if (fadingOut) {
                            // Fading out removes 15 alpha per tick and ends loading at 0. Fading
                            // in adds 20 per tick up to 255.
                            int a = Math.max(paint.getAlpha() - 15, 0);
                            paint.setAlpha(a);
                            if (a == 0) {
                                loading = false;
                                fadingIn = false;
                                fadingOut = false;
                            }
                        } else if (fadingIn) {
                            int a = Math.min(paint.getAlpha() + 20, 255);
                            paint.setAlpha(a);
                            if (a == 255) {
                                fadingIn = false;
                                fadingOut = false;
                            }
                        }
                        postInvalidate();
                        animationHandler.sendEmptyMessageDelayed(3, 16);
                    } else {
                        // Once loading ends or a slide starts, pending ticks are dropped.
                        // setLoadingStatu must post message 3 again to restart them.
                        animationHandler.removeMessages(3);
                    }
                    break;
                case 4:
                    onToggleFinished();
                    break;
            }
        }
    };

    public NfcSwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NfcSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public NfcSwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // checkedHeight and thumbHeight must be read before initSizes, because it uses them to
        // place the thumb. The TypedArray is recycled only after every attribute has been read.
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.switchButtonAttrs, defStyleAttr, defStyleRes);
        checkedTrack = a.getDrawable(AttrIds.switchButtonCheckedTrack);
        uncheckedTrack = a.getDrawable(AttrIds.switchButtonUncheckedTrack);
        thumbDrawable = a.getDrawable(AttrIds.switchButtonThumb);
        disabledThumbDrawable = a.getDrawable(AttrIds.switchButtonDisabledThumb);
        paddingTop = a.getDimensionPixelSize(AttrIds.switchButtonPaddingTop, 10);
        paddingBottom = a.getDimensionPixelSize(AttrIds.switchButtonPaddingBottom, 10);
        thumbOverflow = a.getDimensionPixelSize(AttrIds.switchButtonThumbOverflow, 0);
        interpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context, a.getResourceId(AttrIds.switchButtonInterpolator, 0));
        checkedHeight = checkedTrack.getIntrinsicHeight();
        thumbHeight = thumbDrawable.getIntrinsicHeight();
        a.recycle();
        initSizes(context);
    }

    private void drawLoadingDots(Canvas canvas, Rect bounds, float angle) {
        if (loading) {
            // Integer division places the center on whole pixels.
            float[] centerPixel = {(bounds.left + bounds.right) / 2, (bounds.top + bounds.bottom) / 2};
            canvas.save();
            canvas.rotate(angle, centerPixel[0], centerPixel[1]);
            // The dots sit on a circle whose radius is a quarter of the thumb width. For example,
            // a 40 px wide thumb gives size 20 and radius 10.
            int size = bounds.width() / 2;

            float PROGRESS_OFFSET_DEGREE = (float) (Math.PI * 2) / 6;
            float[][] loadPix = new float[6][];
            for (int i = 0; i < 6; i++) {
                // Six dots are placed 60° apart, each drawn with a 3 px radius. The canvas
                // rotation set above turns the whole ring.
                loadPix[i] = offsetOnCircle(size / 2, i * PROGRESS_OFFSET_DEGREE, centerPixel);
            }
            for (int i = 0; i < 6; i++) {
                canvas.drawCircle(loadPix[i][0], loadPix[i][1], 3, paint);
            }
            canvas.restore();
        } else if (paint.getAlpha() != 0) {
            // Dropping to zero alpha when loading is off makes the next fade-in start from
            // transparent.
            paint.setAlpha(0);
        }
    }

    private void stepThumbTo(boolean checked) {
        // checked changes at once here, before the halving steps of message 1 move the thumb. The
        // listener hears of it when the steps end.
        this.checked = checked;
        int targetPosition = checked ? 0 : thumbRange;
        playSoundEffect(SoundEffectConstants.CLICK);
        animating = true;
        animFromPosition = thumbPosition;
        animToPosition = targetPosition;
        animationHandler.sendEmptyMessage(1);
    }

    /**
     * This method does not change checked, so callers must set it first. Message 0 reads the
     * interpolator of the animator created by ensureAnimator.
     */
    private void animateThumbTo(boolean checked) {
        int targetPosition = checked ? 0 : thumbRange;
        playSoundEffect(SoundEffectConstants.CLICK);
        animating = true;
        ensureAnimator();
        animFromPosition = thumbPosition;
        animToPosition = targetPosition;
        animStartTime = SystemClock.elapsedRealtime();
        animationHandler.sendEmptyMessage(0);
    }

    private void createAnimator() {
        // The animator is never started. Message 0 only borrows its interpolator, and its 330 ms
        // duration matches the divisor used there.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(interpolator);
        animator.setDuration(330);
        this.animator = animator;
    }

    private void onToggleFinished() {
        animating = false;
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, checked);
        }
        // Pulling the trailing edge level with the thumb returns the thumb to its normal width on
        // the next draw.
        lastThumbPosition = thumbPosition;
        touchState = 0;
    }

    private float[] offsetOnCircle(float radius, float angle, float[] center) {
        float[] offsets = polarToXY(radius, angle);
        offsets[0] += center[0];
        offsets[1] += center[1];
        return offsets;
    }

    private void initSizes(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        // The slop is 1.5 times the system slop, so a small wobble during a tap does not start a
        // drag.
        touchSlop = (int) (config.getScaledTouchSlop() * 1.5f);
        float demiVal = getContext().getResources().getDisplayMetrics().density;
        // For example, at density 3 the overflow is capped at 30 px.
        thumbOverflow = (int) Math.min(thumbOverflow, demiVal * 10);
        // In the checked state the thumb sits at the right end of the track, inset by half the
        // height difference. For example, a 100×40 track and a 36×36 thumb with no left padding
        // give thumbStartX 62 and thumbRange 100 − 36 − 4 = 60.
        thumbStartX = paddingLeft + checkedTrack.getIntrinsicWidth() - thumbDrawable.getIntrinsicWidth() - (checkedHeight - thumbHeight) / 2;
        thumbRange = checkedTrack.getIntrinsicWidth() - thumbDrawable.getIntrinsicWidth() - (checkedHeight - thumbHeight);
        paint = new Paint();
        paint.setColor(context.getResources().getColor(ColorIds.loadingDotColor));
        paint.setStyle(Paint.Style.FILL);
        // The paint starts transparent, so the dots stay invisible until a fade-in raises the
        // alpha.
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
    }

    private float[] polarToXY(float radius, float angle) {
        float[] res = new float[2];
        res[0] = (float) (radius * Math.cos(angle));
        res[1] = (float) (radius * Math.sin(angle));
        return res;
    }

    private void settleThumb() {
        // A drag that is released at or past halfway settles unchecked, and otherwise settles
        // checked.
        if (thumbPosition >= thumbRange / 2) {
            stepThumbTo(false);
        } else {
            stepThumbTo(true);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelLoadingAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        //Switch direction in right-to-left environment
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            // Mirroring the canvas lets the rest of the drawing code assume left-to-right
            // positions.
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }
        super.onDraw(canvas);

        // The checked track's alpha falls from 255 at the checked end to 0 at the unchecked end.
        // For example, with a range of 60 and position 30, the alpha is 255 − 127 = 128. The
        // unchecked track below is drawn only when the checked track is not fully opaque.
        int thumbPos = 255 - thumbPosition * 255 / thumbRange;
        if (thumbPos != 255) {
            uncheckedTrack.setBounds(contentBounds);
            uncheckedTrack.draw(canvas);
        }
        checkedTrack.setAlpha(thumbPos);
        checkedTrack.setBounds(contentBounds);
        checkedTrack.draw(canvas);

        Drawable thumb = thumbDrawable;
        if (!isEnabled()) {
            thumb = disabledThumbDrawable;
        }
        final int tw = thumb.getIntrinsicWidth();
        final int th = thumb.getIntrinsicHeight();
        Rect bounds = null;
        int nowPos = thumbStartX - thumbPosition;
        int lastPos = thumbStartX - lastThumbPosition;
        // With no overflow, the thumb keeps its intrinsic width. While dragging, it grows toward
        // whichever end it is near, or by thumbOverflow on both sides when in the middle.
        // Otherwise it spans from its trailing edge to its leading edge.
        if (thumbOverflow == 0) {
            bounds = new Rect(thumbStartX - thumbPosition, (getHeight() - th) / 2,
                    thumbStartX - thumbPosition + tw, (getHeight() - th) / 2 + th);
        } else if (touchState == 2) {
            if (nowPos <= thumbOverflow) {
                bounds = new Rect(thumbStartX - thumbRange, (getHeight() - th) / 2,
                        2 * nowPos + tw - (thumbStartX - thumbRange), (getHeight() - th) / 2 + th);
            } else if (nowPos + thumbOverflow >= thumbStartX) {
                bounds = new Rect(nowPos - thumbPosition, (getHeight() - th) / 2,
                        thumbStartX + tw, (getHeight() - th) / 2 + th);
            } else {
                bounds = new Rect(nowPos - thumbOverflow, (getHeight() - th) / 2,
                        nowPos + tw + thumbOverflow, (getHeight() - th) / 2 + th);
            }
        } else {
            bounds = new Rect(Math.min(nowPos, lastPos), (getHeight() - th) / 2,
                    Math.max(nowPos, lastPos) + tw, (getHeight() - th) / 2 + th);
        }
        thumb.setBounds(bounds);
        thumb.draw(canvas);
        // The loading dots are drawn inside the current thumb bounds, so they follow and stretch
        // with the thumb.
        drawLoadingDots(canvas, bounds, loadingAngle);
        canvas.save();
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the size is always the track plus the padding.
        // contentBounds is filled only here, so the track is drawn only after a measure pass.
        int width = checkedTrack.getIntrinsicWidth();
        int height = checkedTrack.getIntrinsicHeight();
        setMeasuredDimension(paddingLeft + width + paddingRight, paddingTop + height + paddingBottom);
        contentBounds.set(paddingLeft, paddingTop, paddingLeft + width, paddingTop + height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || animating || loading) {
            // Returning false lets the events go to other handlers while the switch is busy or
            // disabled.
            return false;
        }
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                if (isEnabled()) {
                    touchState = 1;
                    downX = x;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                switch (touchState) {
                    case 1:
                        float moveX = event.getX();
                        if (Math.abs(moveX - downX) > touchSlop) {
                            touchState = 2;
                            // Once a drag starts, the parent is stopped from taking over the
                            // gesture, for example to scroll. Resetting downX makes the thumb
                            // start moving from the current finger position without a jump.
                            getParent().requestDisallowInterceptTouchEvent(true);
                            downX = moveX;
                        }
                        break;
                    case 2:
                        float moveX2 = event.getX();
                        // Moving the finger right lowers thumbPosition (toward checked), left
                        // under RTL, where the drawing is mirrored. The result is clamped to
                        // 0..thumbRange.
                        int dx = (int) (downX - moveX2);
                        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                            dx = -dx;
                        }

                        thumbPosition = Math.max(0, Math.min(
                                thumbPosition + dx, thumbRange));
                        downX = moveX2;
                        invalidate();
                        return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchState == 2) {
                    settleThumb();
                } else {
                    // A tap with no drag flips the state and plays the timed slide.
                    checked = !checked;
                    animateThumbTo(checked);
                    touchState = 0;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchState == 2) {
                    settleThumb();
                    return true;
                } else {
                    touchState = 0;
                }
                break;
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // This gives programmatic and accessibility clicks the same result as lifting the finger.
        if (touchState == 2) {
            settleThumb();
        } else {
            checked = !checked;
            animateThumbTo(checked);
        }
        touchState = 0;
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // Calls made during a slide are dropped. Otherwise the thumb jumps to the matching end
        // with no animation and no listener call.
        if (animating) {
            return;
        }
        if (this.checked != checked) this.checked = checked;
        if (this.checked) {
            thumbPosition = 0;
            lastThumbPosition = 0;
        } else {
            thumbPosition = thumbRange;
            lastThumbPosition = thumbRange;
        }
        invalidate();
    }

    public void setOnBBKCheckedChangeListener(OnBBKCheckedChangeListener l) {
        checkedListener = l;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    public interface OnBBKCheckedChangeListener {
        void onCheckedChanged(NfcSwitchButton button, boolean isChecked);
    }

    /**
     * Turning loading on also starts a fade-in and posts message 3 to start the tick loop.
     */
    public void setLoadingStatu(boolean status) {
        // Turning loading off only clears these flags. The next tick then stops the loop, and the
        // next draw hides the dots.
        this.loading = status;
        this.fadingIn = status;
        if (status) {
            animationHandler.removeMessages(3);
            animationHandler.sendEmptyMessage(3);
        }
    }

    protected void ensureAnimator() {
        if (animator == null) {
            createAnimator();
        }
    }

    public void cancelLoadingAnimation() {
        // Only pending ticks are removed, and the loading flag is left unchanged. Calling this on
        // detach stops the handler from redrawing a view that is no longer attached.
        animationHandler.removeMessages(3);
    }

    public ButtonStatus getStatus() {
        // The returned object has no fields. Calling this also stops the loading tick loop.
        ButtonStatus status = new ButtonStatus();
        if (!fadingIn && !fadingOut) {
            boolean stillLoading = loading;
        }
        cancelLoadingAnimation();
        return status;
    }

    public static class ButtonStatus {
    }
}
