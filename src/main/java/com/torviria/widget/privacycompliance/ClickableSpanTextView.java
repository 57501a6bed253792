/*
 * A TextView that tints every ClickableSpan in its text with a theme-derived link color and fades
 * the touched link between full and 30% alpha on press and release. The constructor calls
 * initView, which installs LinkMovementMethod, seeds baseColor and defaultColor from the theme
 * main color, and paints the spans through setSpanColor. updateSystemColor recomputes baseColor
 * through VThemeIconUtils callbacks, and configuration, visibility and setUseSystemColor changes
 * rerun it and repaint. onTouchEvent finds the span under ACTION_DOWN, keeps it for the rest of
 * the gesture, and runs two animators that share an "alpha" property, so each can pick up where
 * the other stopped.
 */
package com.torviria.widget.privacycompliance;

import sybenix.res.ColorResources;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.ReflectionUtils;

public class ClickableSpanTextView extends TextView {
    /**
     * Set after one synthetic cancel has been sent for an outside touch, so the gesture is not
     * cancelled again until a touch lands inside the text.
     */
    private boolean cancelDispatched;
    /**
     * When false, dispatchTouchEvent rejects touches outside the text line under them; the
     * constructor sets it to true.
     */
    private boolean canTouchBlankArea;
    /**
     * Most recent color span built by a touch or an animation frame; each frame assigns a fresh
     * instance.
     */
    private ForegroundColorSpan foregroundSpan;
    protected Context context;
    /**
     * Link color at full alpha; animations scale its alpha, and setSpanColor and updateSystemColor
     * overwrite it.
     */
    protected int baseColor;
    /**
     * Fallback used by the default branch of updateSystemColor; it starts equal to the theme main
     * color.
     */
    protected int defaultColor;
    private ValueAnimator pressAnimator;
    private ValueAnimator releaseAnimator;
    protected boolean useSystemColor;
    protected int textColor;
    /**
     * Spans found under the last ACTION_DOWN, kept so that the UP or CANCEL ending the same
     * gesture animates the same span.
     */
    private ClickableSpan[] clickableSpans;
    /**
     * Press and release share the same easing curve and differ only in duration and direction.
     */
    final Interpolator pressInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
    final Interpolator releaseInterpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    public ClickableSpanTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClickableSpanTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.useSystemColor = VThemeIconUtils.isFollowSystemColor();
        this.canTouchBlankArea = true;
        // Must be assigned before initView, because updateTextColor reads this field rather than
        // getContext().
        this.context = context;
        initView();
    }

    /*
     * Checks whether the touch lies inside the view and within the bounds
     * of the text line under it.
     */
    private boolean isTouchInsideText(MotionEvent event) {
        int width = getWidth();
        int height = getHeight();
        // Strict comparisons, so a touch exactly on the view edge counts as outside.
        boolean boundaryCheck = (event.getX() > 0 && event.getX() < width)
                && (event.getY() > 0 && event.getY() < height);

        if (!boundaryCheck) {
            return false;
        }

        // Before the first layout pass there are no line bounds, so every touch counts as outside.
        if (getLayout() == null) {
            return false;
        }

        // The line is looked up with the y after top padding is removed, as in the check below.
        int line = getLayout().getLineForVertical((int) (event.getY() - getPaddingTop()));
        float lineLeft = getLayout().getLineLeft(line);
        float lineRight = getLayout().getLineRight(line);
        float lineBottom = getLayout().getLineBottom(line);
        float lineTop = getLayout().getLineTop(line);
        float x1 = event.getX() - getPaddingLeft();
        float y1 = event.getY() - getPaddingTop();

        // Padding-adjusted coordinates must fall within the line box; for a line spanning 0 to 120
        // px horizontally, x1 = 150 returns false.
        return !(x1 < lineLeft || x1 > lineRight || y1 > lineBottom || y1 < lineTop);
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setAutoNightMode(boolean auto) {
    }

    public void setUseSystemColor(boolean useSystemColor) {
        this.useSystemColor = useSystemColor;
        // Recomputes baseColor under the new flag and repaints the spans at once.
        setSpanColor(getsystemcolor());
    }

    protected int getsystemcolor() {
        // Called for its side effect: baseColor is updated first, then returned.
        updateSystemColor();
        return baseColor;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setSpanColor(getsystemcolor());
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setSpanColor(getsystemcolor());
    }

    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        this.canTouchBlankArea = canTouchBlankArea;
    }

    private int applyAlpha(int rgbColor, float alpha) {
        // Scales the color's existing alpha rather than replacing it: 0xFF3366CC with 0.3 gives
        // (int)(255 * 0.3) = 76 = 0x4C, so the result is 0x4C3366CC.
        int originAlpha = (int) (Color.alpha(rgbColor) * alpha);
        int mutableRgbColor = rgbColor & 0x00FFFFFF;

        return mutableRgbColor | (originAlpha << 24);
    }

    /**
     * Initial the view with default color scheme and motion.
     */
    private void initView() {
        // Link clicks are dispatched by LinkMovementMethod through super.onTouchEvent; this class
        // only adds coloring on top.
        setMovementMethod(LinkMovementMethod.getInstance());
        // Remove Selection Highlight
        setHighlightColor(0);

        // Setup color theme.
        this.baseColor = VThemeIconUtils.getThemeMainColor(getContext());
        this.defaultColor = baseColor;

        updateTextColor();
        setSpanColor(this.baseColor);
        ReflectionUtils.setViewNightMode(this, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // On Android 10 and later, force dark is disabled so the system does not recolor the
            // theme-derived link color.
            setForceDarkAllowed(false);
        }
    }

    /**
     * Color animation when pressed.
     *
     * @param text the target spannable.
     */
    public void startPressAnimation(final Spannable text, final int start, final int end) {
        // The animator is created once and reused; calls after that only swap its listener and
        // values.
        if (pressAnimator == null) {
            pressAnimator = new ValueAnimator();
            pressAnimator.setDuration(200);
            pressAnimator.setInterpolator(pressInterpolator);
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame lays a new ForegroundColorSpan over the range, using baseColor
                    // with alpha scaled by the current animated value.
                    foregroundSpan = new ForegroundColorSpan(applyAlpha(baseColor, (Float) animation.getAnimatedValue("alpha")));
                    text.setSpan(foregroundSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            // The listener is replaced on every call because it captures this call's text and span
            // range; a listener left from an earlier call would still recolor the old range.
            pressAnimator.removeAllUpdateListeners();
            pressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    foregroundSpan = new ForegroundColorSpan(applyAlpha(baseColor, (Float) animation.getAnimatedValue("alpha")));
                    text.setSpan(foregroundSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        float startAlpha = 1f;
        // If a release is still running, the press starts from its current alpha and cancels it,
        // so the color does not jump; a release at 0.7 turns into a press from 0.7 to 0.3 over 200
        // ms.
        if (null != releaseAnimator && releaseAnimator.isRunning()) {
            startAlpha = (Float) releaseAnimator.getAnimatedValue("alpha");
            releaseAnimator.cancel();
        }

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, 0.3f);
        pressAnimator.setValues(pvhAlpha);
        pressAnimator.start();
    }

    /**
     * Color animation when restored.
     *
     * @param text the target spannable.
     */
    public void startReleaseAnimation(final Spannable text, final int start, final int end) {
        if (releaseAnimator == null) {
            releaseAnimator = new ValueAnimator();
            releaseAnimator.setDuration(250);
            releaseAnimator.setInterpolator(releaseInterpolator);
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    foregroundSpan = new ForegroundColorSpan(applyAlpha(baseColor, (Float) animation.getAnimatedValue("alpha")));
                    text.setSpan(foregroundSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        } else {
            // As in the press animator, the captured range must match the current call.
            releaseAnimator.removeAllUpdateListeners();
            releaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    foregroundSpan = new ForegroundColorSpan(applyAlpha(baseColor, (Float) animation.getAnimatedValue("alpha")));
                    text.setSpan(foregroundSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                }
            });
        }

        // The default start matches where a finished press ends.
        float startAlpha = 0.3f;
        // Takes over from a press still in progress, for example from 0.5 to 1 instead of from
        // 0.3.
        if (null != pressAnimator && pressAnimator.isRunning()) {
            startAlpha = (Float) pressAnimator.getAnimatedValue("alpha");
            pressAnimator.cancel();
        }

        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, 1f);
        releaseAnimator.setValues(pvhAlpha);
        releaseAnimator.start();
    }

    /**
     * Read the text color from values.
     */
    protected void updateTextColor() {
        // Outside the overseas case the text color is left as the layout or style set it.
        if (ReflectionUtils.isOverseas()) {
            // ROM version 6.0 and above takes the ROM6 color resource.
            if (VRomVersionUtils.getMergedRomVersion(context) >= 6.0f) {
                textColor = ResourcesUtils.getColorSafe(context, ColorResources.TEXT_COLOR_ROM6);
            } else {
                textColor = ResourcesUtils.getColorSafe(context, ColorResources.TEXT_COLOR);
            }
            setTextColor(textColor);
        }
    }

    public void updateSystemColor() {
        // VThemeIconUtils.resolveSystemColor decides which callback below runs; each one sets
        // baseColor, and repainting is left to callers such as setSpanColor(getsystemcolor()).
        VThemeIconUtils.resolveSystemColor(getContext(), this.useSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] color) {
                // Day mode uses index 3 of the supplied array when the alternate check passes,
                // otherwise index 2.
                if (VThemeIconUtils.useAlternateSystemColor(color)) {
                    baseColor = color[3];
                } else {
                    baseColor = color[2];
                }
            }

            @Override
            public void setViewDefaultColor() {
                // Without a system color, defaultColor is used directly by day and through
                // toNightColor at night.
                if (VThemeIconUtils.isNightMode(context)) {
                    baseColor = VThemeIconUtils.toNightColor(defaultColor);
                } else {
                    baseColor = defaultColor;
                }
                if (ReflectionUtils.isOverseas()) {
                    updateTextColor();
                }
            }

            /**
             * Rom13.0及以下系统版本走这里
             *
             * @param version 当前系统版本号
             */
            @Override
            public void setSystemColorRom13AndLess(float version) {
                baseColor = VThemeIconUtils.getLegacySystemColor();
            }

            @Override
            public void setSystemColorNightModeRom14(int[] color) {
                // Night mode uses index 0 when the alternate check passes, otherwise the night
                // conversion of index 2.
                if (VThemeIconUtils.useAlternateSystemColor(color)) {
                  baseColor = color[0];
                } else {
                  baseColor = VThemeIconUtils.toNightColor(color[2]);
                }
            }

            @Override
            public void setMyDynamicColorNightMode() {
                // Dynamic colors apply only overseas, where they also set the text color;
                // elsewhere baseColor keeps its previous value.
                if (ReflectionUtils.isOverseas()) {
                    baseColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_PRIMARY, VThemeIconUtils.DYNAMIC_LEVEL_PRIMARY_NIGHT);
                    textColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_TEXT, VThemeIconUtils.DYNAMIC_LEVEL_TEXT_NIGHT);
                    setTextColor(textColor);
                }
            }

            @Override
            public void setMyDynamicColor() {
                if (ReflectionUtils.isOverseas()) {
                    baseColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_PRIMARY, VThemeIconUtils.DYNAMIC_LEVEL_PRIMARY_DAY);
                    textColor = VThemeIconUtils.getDynamicColor(context, VThemeIconUtils.DYNAMIC_COLOR_TEXT, VThemeIconUtils.DYNAMIC_LEVEL_TEXT_DAY);
                    setTextColor(textColor);
                }
            }
        });
    }

    /**
     * Cancels the gesture once when blank-area touches are disabled and the
     * touch falls outside the text.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // With blank-area touches allowed, every event passes straight through.
        final boolean cancelWhenInvalidTouch = !canTouchBlankArea;

        if (cancelWhenInvalidTouch && !isTouchInsideText(event)) {
            if (!cancelDispatched) {
                // Send a single cancel event for the ongoing gesture.
                MotionEvent cancelEvent = MotionEvent.obtain(event);
                cancelEvent.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancelEvent);
                cancelDispatched = true;
            }

            // Later events of an outside gesture are rejected without further cancels.
            return false;
        }

        // Cleared once a touch lands inside, so a later move outside can cancel again.
        cancelDispatched = false;
        return super.dispatchTouchEvent(event);
    }

    /**
     * Color animation when touch event is trigger.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass runs first, so link clicks and the movement method behave as in a plain
        // TextView; its result is kept for non-span cases.
        boolean returnValue = super.onTouchEvent(event);
        int action = event.getAction();
        Spannable mSpannableText = null;
        // Plain text has no spans to animate.
        if (!(getText() instanceof Spannable)) {
            return returnValue;
        }

        mSpannableText = (Spannable) getText();

        if (action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates into layout coordinates: x = 100 with 16 px total left
            // padding and scrollX 0 becomes 84.
            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            Layout layout = getLayout();
            // Lines and character offsets are looked up in the layout, which requires
            // layout-relative coordinates.
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            // OffsetForHorizontal could return the last offset of the layout if
            // the x is beyond the layout in the horizontal axis.

            if (offset >= getText().length()) {
                // The user touched after the end of the text in this line,
                // so ignore
                if (offset == layout.getOffsetForHorizontal(line, x - getTextSize())) {
                    return returnValue;
                }
            }

            // Spans covering the touched character offset; the array is empty when there are none.
            clickableSpans = mSpannableText.getSpans(offset, offset, ClickableSpan.class);
            OriginLog.debugWithTag("ClickableSpanTextView", "OffsetForHorizontal off=" + offset);
        }

        // Only DOWN, UP and CANCEL drive colors; MOVE and other actions return the superclass
        // result unchanged.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_CANCEL)) {
            if (clickableSpans != null && clickableSpans.length > 0) {
                // When spans overlap, only the first one returned is animated.
                ClickableSpan mClickableSpan = clickableSpans[0];
                int spanStart = mSpannableText.getSpanStart(mClickableSpan);
                int spanEnd = mSpannableText.getSpanEnd(mClickableSpan);
                // getSpanStart and getSpanEnd return -1 for a span no longer attached to the text,
                // so such a span is skipped.
                if (spanStart >= 0 && spanEnd >= 0 && spanEnd >= spanStart) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        // A 30%-alpha span is prepared at once; the press animator then walks the
                        // alpha from its start value down to 0.3.
                        foregroundSpan = new ForegroundColorSpan(applyAlpha(baseColor, 0.3f));
                        startPressAnimation(mSpannableText, spanStart, spanEnd);
                    } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        foregroundSpan = new ForegroundColorSpan(baseColor);
                        startReleaseAnimation(mSpannableText, spanStart, spanEnd);
                    }
                } else {
                    return returnValue;
                }
            }
        } else {
            return returnValue;
        }

        // Touches that found a span at DOWN are consumed, so the view keeps receiving the gesture;
        // otherwise false is returned regardless of the superclass result.
        if (clickableSpans == null || clickableSpans.length == 0) {
            returnValue = false;
        } else {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * Sets baseColor, then repaints each ClickableSpan range with a new color span and a
     * RelativeSizeSpan of 1.0, which keeps the size unchanged.
     */
    public void setSpanColor(int torviriaColor) {
        this.baseColor = torviriaColor;
        foregroundSpan = new ForegroundColorSpan(this.baseColor);
        CharSequence text = getText();
        SpannableString mSpannableString = (SpannableString) text;
        // With empty or null text only baseColor changes.
        if (!TextUtils.isEmpty(mSpannableString)) {
            int spanTexrLength = mSpannableString.length();
            ClickableSpan[] spans = mSpannableString.getSpans(0, spanTexrLength, ClickableSpan.class);
            for (ClickableSpan mclickablespan : spans) {
                mSpannableString.setSpan(new ForegroundColorSpan(this.baseColor), mSpannableString.getSpanStart(mclickablespan), mSpannableString.getSpanEnd(mclickablespan), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mSpannableString.setSpan(new RelativeSizeSpan(1.0f), mSpannableString.getSpanStart(mclickablespan), mSpannableString.getSpanEnd(mclickablespan), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
    }
}
