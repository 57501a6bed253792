/*
 * Colors the ClickableSpan ranges of a TextView's text and animates their alpha on touch: a press
 * dims the touched span toward 0.3 over 200 ms, and release or cancel brings it back to 1.0 over
 * 250 ms. onTouchEvent finds the span under ACTION_DOWN, stores it in clickableSpans, and the
 * later UP or CANCEL restores that same span. dispatchTouchEvent lets through only touches inside
 * the bounds and turns the first touch outside into a single ACTION_CANCEL, so a press that slides
 * away still restores. When either animation interrupts the other, it starts from the other's
 * current alpha. The span color comes from the theme and is recomputed through getSystemColor
 * whenever visibility changes.
 */
package com.torviria.widget.listitem;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;

/**
 * 文件名称: ClickableSpanTextView.java
 * 内容摘要: 高亮点击课点击的ClickSpan文本，点击效果降Alpha至30%
 */
public class ClickableSpanTextView extends TextView {

    /**
     * Theme main color read at init; getSystemColor falls back to it when the system color
     * callbacks don't apply.
     */
    private int defaultColor;
    private int spanColor;
    /**
     * Spans found at the last ACTION_DOWN; kept across events so UP and CANCEL act on the span
     * that was pressed.
     */
    private ClickableSpan[] clickableSpans;
    private ForegroundColorSpan foregroundSpan;
    /**
     * Both animations use the same curve; only their durations and alpha ranges differ.
     */
    final Interpolator dimInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    final Interpolator restoreInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1f);
    private ValueAnimator dimAnimator;
    private ValueAnimator restoreAnimator;
    /**
     * Set after one synthetic cancel so later touches outside the bounds are dropped instead of
     * cancelling again; reset when a touch comes back inside.
     */
    private boolean cancelSent;
    private boolean followSystemColor = true;

    public ClickableSpanTextView(Context context) {
        this(context, null);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Scales the color's own alpha rather than replacing it; for example 0xFF3366FF at 0.3 gives
     * (int)(255 × 0.3) = 76 = 0x4C, so 0x4C3366FF, and a color with alpha 0 stays transparent.
     */
    private int withAlpha(int color, float alpha) {
        int alphaColor = (int) (Color.alpha(color) * alpha);
        return (color & 0x00FFFFFF) | (alphaColor << 24);
    }

    private void initView() {
        // Non-focusable, with a transparent highlight, so that selecting a link shows no highlight
        // behind the tapped text.
        setFocusable(false);
        setHighlightColor(0);
        defaultColor = VThemeIconUtils.getThemeMainColor(getContext());
        spanColor = defaultColor;
        // Text set from XML by the super constructor is already present, so its spans are colored
        // here if it is a SpannedString or SpannableString.
        setSpanColor(defaultColor);
    }

    private boolean isTouchInside(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        // Strict bounds, so a touch exactly on the left or top edge counts as outside.
        return event.getX() > 0 && event.getX() < width && event.getY() > 0 && event.getY() < height;
    }

    private int getSystemColor() {
        // The system color is used only when it is enabled globally and this view follows it; the
        // callbacks write spanColor, which is also returned.
        boolean isSystem = VThemeIconUtils.isSystemColorEnabled() && followSystemColor;
        VThemeIconUtils.applySystemColor(getContext(), isSystem, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setSystemColorByDayModeRom14(int[] allColor) {
                spanColor = allColor[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] allColor) {
                // Night mode prefers index 3 when the array has one and it is nonzero, otherwise
                // it uses the day index 2.
                spanColor = allColor.length > 3 && allColor[3] != 0 ? allColor[3] : allColor[2];
            }

            @Override
            public void setViewDefaultColor() {
                spanColor = defaultColor;
            }

            @Override
            public void setSystemColorRom13AndLess(float romversion) {
                spanColor = VThemeIconUtils.getSystemColorRom13();
            }
        });
        return spanColor;
    }

    /**
     * 文字高亮渐变效果
     *
     * @param spannable
     * @param start
     * @param end
     */
    public void dimSpan(final Spannable spannable, final int start, final int end) {
        // The animator is created once and reused, but its listener is replaced on each call
        // because the listener holds this call's spannable, start and end.
        if (dimAnimator == null) {
            dimAnimator = new ValueAnimator();
            dimAnimator.setDuration(200);
            dimAnimator.setInterpolator(dimInterpolator);
            dimAnimator.removeAllUpdateListeners();
            dimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame sets a new ForegroundColorSpan over the range, with spanColor's
                    // alpha scaled by the animated value.
                    float value = (float) animation.getAnimatedValue("alpha");
                    foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, value));
                    spannable.setSpan(foregroundSpan, start, end,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });

        } else {
            dimAnimator.removeAllUpdateListeners();
            dimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue("alpha");
                    foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, value));
                    spannable.setSpan(foregroundSpan, start, end,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        //若恢复动画正在执行则取消，并记录状态值，下一次开始动画以状态值作为起始值
        float startAlpha = 1.0f;
        // For example, if the restore animation is at 0.65 when a new press arrives, the dim runs
        // from 0.65 to 0.3 instead of jumping back to 1.0.
        if (restoreAnimator != null && restoreAnimator.isRunning()) {
            startAlpha = (float) restoreAnimator.getAnimatedValue("alpha");
            restoreAnimator.cancel();
        }

        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3f);
        dimAnimator.setValues(pvh);
        dimAnimator.start();
    }

    /**
     * 文字高亮恢复效果
     *
     * @param spannable
     * @param start
     * @param end
     */
    public void restoreSpan(final Spannable spannable, final int start, final int end) {
        // Mirrors dimSpan with a longer duration and the alpha range reversed.
        if (restoreAnimator == null) {
            restoreAnimator = new ValueAnimator();
            restoreAnimator.setDuration(250);
            restoreAnimator.setInterpolator(restoreInterpolator);
            restoreAnimator.removeAllUpdateListeners();
            restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue("alpha");
                    foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, value));
                    spannable.setSpan(foregroundSpan, start, end,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            restoreAnimator.removeAllUpdateListeners();
            restoreAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue("alpha");
                    foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, value));
                    spannable.setSpan(foregroundSpan, start, end,
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        //若高亮动画正在执行则取消，并记录状态值，下一次开始动画以状态值作为起始值
        float startAlpha = 0.3f;
        // For example, a release while the dim is at 0.5 restores from 0.5 to 1.0.
        if (dimAnimator != null && dimAnimator.isRunning()) {
            startAlpha = (float) dimAnimator.getAnimatedValue("alpha");
            dimAnimator.cancel();
        }

        PropertyValuesHolder pvh = PropertyValuesHolder.ofFloat("alpha", startAlpha, 1.0f);
        restoreAnimator.setValues(pvh);
        restoreAnimator.start();
    }

    /**
     * 重写dispatchTouchEvent判断点击范围
     *
     * @param event
     * @return
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A touch inside returns whatever the superclass returns; a touch outside sends a copy of
        // the event with its action set to ACTION_CANCEL, at most once until a touch comes back
        // inside, and always returns false.
        if (isTouchInside(event)) {
            cancelSent = false;
            return super.dispatchTouchEvent(event);
        } else if (!cancelSent) {
            MotionEvent cancelEvent = MotionEvent.obtain(event);
            cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancelEvent);
            cancelSent = true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first so LinkMovementMethod can handle the click; its return value
        // is ignored.
        super.onTouchEvent(event);

        int action = event.getAction();
        // Only Spannable text can take the color spans, so other text consumes nothing.
        if (!(getText() instanceof Spannable)) {
            return false;
        }
        Spannable spannable = (Spannable) getText();

        if (action == MotionEvent.ACTION_DOWN) {
            // Converts view coordinates into text-layout coordinates by removing the padding and
            // adding the scroll offset.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // A touch past the end of a line gives the same offset even one text size further
            // left; for example with text size 42 px, x = 900 and x − 42 = 858 both map to the
            // last offset, so the touch is empty space and clickableSpans is left unchanged.
            if (off >= getText().length()) {
                int lineRightOff = layout.getOffsetForHorizontal(line, x - getTextSize());
                if (off == lineRightOff) {
                    return false;
                }
            }

            // Finds the spans that cover or touch the offset.
            clickableSpans = spannable.getSpans(off, off, ClickableSpan.class);
        }

        // Only DOWN, UP and CANCEL change the span; MOVE and other actions consume nothing.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }

        if (clickableSpans != null && clickableSpans.length > 0) {
            // When spans overlap, only the first one returned is animated.
            ClickableSpan link = clickableSpans[0];
            int start = spannable.getSpanStart(link);
            int end = spannable.getSpanEnd(link);
            // A span removed from the text reports -1 for its bounds, so nothing is animated for
            // it.
            if (start < 0 || end < 0 || end < start) {
                return false;
            }

            if (action == MotionEvent.ACTION_DOWN) {
                //可点文字的透明度降到30%。
                foregroundSpan = new ForegroundColorSpan(withAlpha(spanColor, 0.3f));
                dimSpan(spannable, start, end);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                //恢复可点文字正常的颜色。
                foregroundSpan = new ForegroundColorSpan(spanColor);
                restoreSpan(spannable, start, end);
            }
        }

        // Consumes the event whenever the last DOWN found a span, which keeps the UP arriving
        // here.
        return clickableSpans != null && clickableSpans.length != 0;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs on any visibility change, not only on becoming visible, so the span color follows
        // the current theme.
        int color = getSystemColor();
        setSpanColor(color);
    }

    /**
     * Only stores the color; it shows after the next getSystemColor run that falls back to the
     * default.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    /**
     * Read by getSystemColor on the next visibility change.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * 设置文本超链接字体颜色
     *
     * @param color
     */
    public void setSpanColor(int color) {
        // Other text types, such as a plain String or a SpannableStringBuilder, are ignored, and
        // spanColor is not changed for them.
        if (!(getText() instanceof SpannedString) && !(getText() instanceof SpannableString)) {
            return;
        }
        // LinkMovementMethod makes the ClickableSpans respond to clicks, and it can make the view
        // focusable, so focus is switched back off.
        setMovementMethod(LinkMovementMethod.getInstance());
        if (isFocusable()) {
            setFocusable(false);
        }
        spanColor = color;
        foregroundSpan = new ForegroundColorSpan(spanColor);

        // Only a SpannableString is recolored; a SpannedString is immutable, so it gets the
        // movement method and spanColor but keeps its span colors.
        if (getText() instanceof SpannableString) {
            SpannableString dssetContent = (SpannableString) getText();
            ClickableSpan[] spansArray = dssetContent.getSpans(0, dssetContent.length(), ClickableSpan.class);
            for (ClickableSpan span : spansArray) {
                // Each ClickableSpan range gets its own new ForegroundColorSpan in the current
                // spanColor.
                dssetContent.setSpan(new ForegroundColorSpan(spanColor), dssetContent.getSpanStart(span), dssetContent.getSpanEnd(span), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }
}
