/*
 * A TextView that fades the color of the ClickableSpan under a finger. On ACTION_DOWN,
 * onTouchEvent finds the span at the touch offset and animates its alpha down to 0.3; on ACTION_UP
 * or ACTION_CANCEL it animates the alpha back to 1. Each animation frame lays a fresh
 * ForegroundColorSpan over the span's range, built from currentColor, which the animators,
 * setSpanColor and getSystemColor all share. dispatchTouchEvent turns a touch that leaves the view
 * into a single ACTION_CANCEL, which runs the release animation. setSpanColor casts the text to
 * SpannableString, so the text must be one whenever it runs: from the constructor and on every
 * visibility change.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * @Description :自定义可点击的TextView
 */
public abstract class ClickableSpanTextView extends TextView {
    /**
     * Both curves use the same control points, so the press and release animations differ only in
     * duration: 200 ms against 250 ms.
     */
    final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    /**
     * Spans found at the last ACTION_DOWN. The UP and CANCEL events that follow reuse them, so
     * they must outlive the down event.
     */
    private ClickableSpan[] clickableSpans;
    private ForegroundColorSpan colorSpan;
    /**
     * Color whose alpha the animators scale. setSpanColor and the getSystemColor callbacks
     * overwrite it.
     */
    private int currentColor;
    /**
     * Fallback that getSystemColor restores when its callback picks the view default.
     */
    private int defaultColor;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    protected Context context;
    /**
     * Set once a cancel has gone out for the current outside stretch, so only one ACTION_CANCEL is
     * sent until the touch comes back inside.
     */
    private boolean touchCancelled;
    /**
     * getSystemColor combines this flag with the global setting, and both must be true for the
     * system color to be followed.
     */
    private boolean followSystemColor = true;
    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Scales only the alpha channel and keeps RGB. Example: 0xFF3366CC at 0.3 gives
     * (int)(255*0.3)=76=0x4C, so the result is 0x4C3366CC.
     */
    private int withAlpha(int color, float alpha) {
        return ((int) (Color.alpha(color) * alpha) << 24) | (color & 0x00ffffff);
    }

    private void init() {
        // LinkMovementMethod routes taps to the ClickableSpans. The transparent highlight hides
        // the selection background, leaving the alpha fade as the only press feedback.
        setMovementMethod(LinkMovementMethod.getInstance());
        setHighlightColor(Color.TRANSPARENT);
        // Both colors start as the theme main color, so setViewDefaultColor has a value before
        // setDefaultColor is ever called.
        currentColor = defaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        setSpanColor(currentColor);
    }

    private boolean isTouchInside(MotionEvent e) {
        int width = getWidth();
        int height = getHeight();
        // Bounds are strict, so a touch exactly on an edge, such as x == 0, counts as outside and
        // triggers the cancel path.
        return e.getX() > 0 && e.getX() < width && e.getY() > 0 && e.getY() < height;
    }

    /**
     * Fades the span range toward 0.3 alpha over 200 ms. The animator is built once and reused.
     */
    public void animateToPressed(final Spannable spannable, final int start, final int end) {
        if (null == pressAnimator) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    // Each frame builds a new ForegroundColorSpan from currentColor at the
                    // animated alpha and sets it over start..end.
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, (Float) animator.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            // The listener is replaced on every call because it captures this call's spannable,
            // start and end; an old listener would keep recoloring a previous range.
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, (Float) animator.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float start_alpha = 1;
        // If a release is still running, the press starts from its current alpha and cancels it,
        // so the color does not jump. Example: a release cut at 0.7 makes the press fade from 0.7
        // to 0.3.
        if (null != releaseAnimator && releaseAnimator.isRunning()) {
            start_alpha = (float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }
        // Without an interrupted release the press fades from full alpha, 1, to 0.3.
        PropertyValuesHolder alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", start_alpha, 0.3f);
        pressAnimator.setValues(alphaPropertyValuesHolder);
        pressAnimator.start();
    }

    /**
     * Mirror of animateToPressed: restores full alpha over 250 ms, reusing one animator and
     * rebinding its listener to this range.
     */
    public void animateToNormal(final Spannable spannable, final int start, final int end) {
        if (null == releaseAnimator) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, (Float) animator.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    colorSpan = new ForegroundColorSpan(withAlpha(currentColor, (Float) animator.getAnimatedValue("alpha")));
                    spannable.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float start_alpha = 0.3f;
        // A press cut mid-way hands its alpha over. Example: a press stopped at 0.5 makes the
        // release fade from 0.5 to 1.
        if (null != pressAnimator && pressAnimator.isRunning()) {
            start_alpha = (float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }
        PropertyValuesHolder alphaPropertyValuesHolder = PropertyValuesHolder.ofFloat("alpha", start_alpha, 1f);
        releaseAnimator.setValues(alphaPropertyValuesHolder);
        releaseAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isTouchInside(event)) {
            // A touch back inside re-arms the single cancel and is handled normally.
            touchCancelled = false;
            return super.dispatchTouchEvent(event);
        } else {
            if (!touchCancelled) {
                // Sends a copy of the event with its action changed, so the caller's event keeps
                // its original action; the cancel reaches onTouchEvent and starts the release
                // fade.
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                touchCancelled = true;
            }
            // Outside events are not consumed, including the one that triggered the cancel.
            return false;
        }
    }

    /**
     * 根据系统版本设置的颜色
     */
    protected int getSystemColor() {
        // Whichever callback VThemeIconUtils invokes writes currentColor, and the method returns
        // currentColor afterwards; if no callback runs, the previous color comes back unchanged.
        VThemeIconUtils.applySystemColor(getContext(), (VThemeIconUtils.isFollowSystemColorEnabled() && followSystemColor),
                new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setSystemColorRom13AndLess(float originColorFloat) {
                        currentColor = VThemeIconUtils.getSystemPrimaryColor();
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] lightColors) {
                        currentColor = lightColors[2];
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] darkColors) {
                        // In night mode, index 3 of the dark palette is used when
                        // hasDistinctNightColor accepts it; otherwise index 2 is used, the same
                        // index as the day branch.
                        currentColor = VThemeIconUtils.hasDistinctNightColor(darkColors) ? darkColors[3] : darkColors[2];
                    }

                    @Override
                    public void setMyDynamicColor() {
                        currentColor = VThemeIconUtils.getDynamicColor(ClickableSpanTextView.this.context, VThemeIconUtils.DYNAMIC_COLOR_KEY, VThemeIconUtils.DYNAMIC_COLOR_LEVEL);
                    }

                    @Override
                    public void setViewDefaultColor() {
                        currentColor = defaultColor;
                    }
                });
        return currentColor;
    }

    protected abstract int getsystemcolor();


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so LinkMovementMethod still delivers the click; its result is returned
        // whenever there is nothing to animate.
        boolean res = super.onTouchEvent(event);
        int action = event.getAction();
        CharSequence charSequence = this.getText();
        if (charSequence instanceof Spannable) {
            Spannable spannable = (Spannable) charSequence;
            if (action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                // Turns view coordinates into layout coordinates: padding is subtracted and scroll
                // added. Example: x=120, total left padding 20 and scrollX 0 give layout x=100.
                x -= this.getTotalPaddingLeft();
                y -= this.getTotalPaddingTop();

                x += this.getScrollX();
                y += this.getScrollY();

                Layout layout = this.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                // Offset one text-size further left. If both offsets equal the text length, the
                // touch is past the end of the last line and no span is looked up.
                int target_off = layout.getOffsetForHorizontal(line, x - this.getTextSize());
                // Example: for 20 characters, a tap far right of the last line gives off=20 and
                // target_off=20, so res is returned and clickableSpans keeps its old value.
                if (off < this.getText().length() || off != target_off) {
                    clickableSpans = spannable.getSpans(off, off, ClickableSpan.class);
                    OriginLog.debugWithTag("vclickdrawable_6.0.0.5", "OffsetForHorizontal off=" + off);
                } else {
                    return res;
                }
            }
            // Only DOWN, UP and CANCEL are handled; MOVE and other actions return super's result.
            if (action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_CANCEL) {
                if (clickableSpans != null && clickableSpans.length > 0) {
                    // Only the first span at the offset is animated.
                    ClickableSpan link = clickableSpans[0];
                    int spanStart = spannable.getSpanStart(link);
                    int spanEnd = spannable.getSpanEnd(link);
                    // A span removed from the text since DOWN reports -1 positions, so the event
                    // falls back to super's result.
                    if (spanStart < 0 || spanEnd < 0 || spanEnd < spanStart) {
                        return res;
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        colorSpan = new ForegroundColorSpan(withAlpha(currentColor, 0.3f));
                        animateToPressed(spannable, spanStart, spanEnd);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        colorSpan = new ForegroundColorSpan(currentColor);
                        animateToNormal(spannable, spanStart, spanEnd);
                    }
                }
                // Returns false when no span was hit so a parent can handle the touch; returns
                // true to consume it when a span was hit.
                if (clickableSpans == null || clickableSpans.length == 0) {
                    return false;
                }
                return true;
            }
            return res;
        }
        return res;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Re-resolves and re-applies the color on every visibility change, which picks up theme or
        // setting changes made while hidden.
        setSpanColor(getSystemColor());
    }

    /**
     * Does not recolor the text; it takes effect the next time getSystemColor chooses the view
     * default.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * Read only by getSystemColor, so it takes effect at the next visibility change.
     */
    public void setFollowSystemColor(boolean isFollow) {
        this.followSystemColor = isFollow;
    }

    /**
     * Colors every ClickableSpan in the text, not only the pressed one, by laying a
     * ForegroundColorSpan over each span's range.
     */
    public void setSpanColor(int color) {
        this.currentColor = color;
        colorSpan = new ForegroundColorSpan(currentColor);
        SpannableString spannableString = ((SpannableString) this.getText());
        int textLength = spannableString.length();
        ClickableSpan[] clickableSpans = spannableString.getSpans(0, textLength, ClickableSpan.class);
        for (ClickableSpan clickableSpan : clickableSpans) {
            spannableString.setSpan(new ForegroundColorSpan(currentColor), spannableString.getSpanStart(clickableSpan), spannableString.getSpanEnd(clickableSpan), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
    }

}
