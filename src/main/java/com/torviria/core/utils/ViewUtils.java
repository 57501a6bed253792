/*
 * Static helpers for Android views, mostly null-tolerant: many setters change a property only when
 * the value differs, plus color-state builders, a press-feedback touch system and looping of
 * animated vector drawables. Per-view state lives in view tags keyed by ResIdsView constants. The
 * shared touch listeners read flags, scale, alpha, duration and the wrapped listener from those
 * tags, and animatePress and animateRelease keep their two ValueAnimators there, so each can pick
 * up where the other stopped. animateDrawable and stopAnimatedDrawable share one tag, and while it
 * is set the loop keeps going. Class-wide fields cache reflected members and feature probes,
 * filled on first use.
 */
package com.torviria.core.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.AutoSizeableTextView;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.animation.resource.ResIdsView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewUtils {
    /**
     * Cached reflective handle to View's non-public listener-info getter, resolved on the first
     * getOnTouchListener call and reused for every view afterwards.
     */
    private static Method listenerInfoMethod;
    /**
     * Cached field for the touch listener inside the listener-info object; it stays null until a
     * lookup succeeds, so a failed lookup is tried again on the next call.
     */
    private static Field touchListenerField;
    /**
     * Interpolator shared by the press and release animators of every view.
     */
    private static final Interpolator slowOutInterpolator;
    /**
     * Shared listener for views whose touches should end in a click; one instance serves all views
     * because per-view data lives in tags.
     */
    private static final PressFeedbackListener clickFeedbackListener;
    /**
     * Shared listener that only animates and leaves the view's own touch handling to run.
     */
    private static final PressFeedbackListener plainFeedbackListener;
    /**
     * Starts true; cleared for the rest of the process once setTransitionAlpha hits
     * NoSuchMethodError, after which plain alpha is used.
     */
    private static boolean transitionAlphaSupported;
    /**
     * Tri-state cache: -1 not yet probed, 0 compat class absent, 1 present.
     */
    private static int animatedVectorCompatState;
    /**
     * -1 until getFontVersion first runs; then the reflected value, or 1 when reflection fails.
     */
    private static int fontVersion;

    /**
     * Maps the roles onto createColorStateList. The focused entry and the fallback entry get
     * onContainerColor, disabled gets containerColor, and pressed, selected and activated get
     * color. A zero argument drops its entries, except the fallback, which is always added.
     */
    public static ColorStateList buildColorStateList(int color, int containerColor, int onContainerColor) {
        return createColorStateList(onContainerColor, containerColor, color, color, onContainerColor);
    }

    /**
     * Appends with WRAP_CONTENT params unless the view is already a child of viewGroup.
     */
    public static void addView(ViewGroup viewGroup, View view) {
        addViewAt(viewGroup, view, -1, null);
    }

    /**
     * Moves view into viewGroup at index, detaching it from any other parent first. A view already
     * inside viewGroup stays where it is, even if index differs. Null params become WRAP_CONTENT
     * in both directions.
     */
    public static void addViewAt(ViewGroup viewGroup, View view, int index, ViewGroup.LayoutParams layoutParams) {
        if (viewGroup == null || view == null || view.getParent() == viewGroup) {
            return;
        }
        if (view.getParent() != null) {
            removeFromParent(view.getParent(), view);
        }
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // Clamps index so ViewGroup.addView never gets an out-of-range position, where -1 means
        // append: with 3 children an index of 10 becomes 3 and -5 becomes -1, both landing at the
        // end.
        if (index < -1) {
            index = -1;
        } else if (index > viewGroup.getChildCount()) {
            index = viewGroup.getChildCount();
        }
        viewGroup.addView(view, index, layoutParams);
    }

    /**
     * Probes once for the compat animated vector class, so instanceof checks against it run only
     * when it can be loaded; the answer is cached in animatedVectorCompatState.
     */
    private static boolean hasAnimatedVectorCompat() {
        if (animatedVectorCompatState == -1) {
            animatedVectorCompatState = ReflectionUtils.classForName("androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat") == null ? 0 : 1;
        }
        return animatedVectorCompatState != 0;
    }

    static {
        // Runs once at class load; the interpolator and both shared touch listeners must exist
        // before any feedback call uses them.
        slowOutInterpolator = InterpolatorUtils.createInterpolator(0.25f, 0.45f, 0.3f, 1.0f);
        clickFeedbackListener = new PressFeedbackListener(true);
        plainFeedbackListener = new PressFeedbackListener(false);
        InterpolatorUtils.createInterpolator(0.33f, 0.1f, 0.67f, 1.0f);
        // Sets the caches to their starting states: transition alpha is assumed available, and -1
        // marks the compat probe and the font version as not yet computed.
        transitionAlphaSupported = true;
        animatedVectorCompatState = -1;
        new ThreadLocal<>();
        new ThreadLocal<>();
        fontVersion = -1;
    }

    /**
     * Touch listener installed by applyTouchFeedbackWithListener. It plays the press and release
     * animations, then forwards every event to the listener the view had before, which is kept in
     * the VIEW_07 tag.
     */
    private static final class PressFeedbackListener implements View.OnTouchListener {
        /**
         * True for the click variant, which performs the click itself on a lift inside the view
         * and reports events as consumed.
         */
        private boolean performClickOnUp;

        private PressFeedbackListener(boolean performClickOnUp) {
            this.performClickOnUp = performClickOnUp;
        }

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View view, MotionEvent event) {
            int action = event.getAction();
            // A move event only forwards the event.
            if (action != MotionEvent.ACTION_DOWN) {
                // A lift inside the view bounds clicks only in the click variant; either way the
                // view animates back to rest.
                if (action == MotionEvent.ACTION_UP) {
                    if (ViewUtils.isTouchInside(view, event) && this.performClickOnUp) {
                        view.performClick();
                    }
                    ViewUtils.animateRelease(view);
                } else if (action == MotionEvent.ACTION_CANCEL) {
                    ViewUtils.animateRelease(view);
                }
            } else {
                ViewUtils.animatePress(view);
            }
            // The wrapped listener's answer wins. Without one, the click variant returns true, so
            // the view's own onTouchEvent does not run and cannot fire a second click; the plain
            // variant returns false and leaves the view's normal handling in place.
            Object tagValue = ViewUtils.getTag(view, ResIdsView.VIEW_07);
            if (tagValue instanceof View.OnTouchListener) {
                return ((View.OnTouchListener) tagValue).onTouch(view, event);
            }
            return this.performClickOnUp;
        }
    }

    /**
     * Scales the existing alpha rather than replacing it: an alpha of 0xFF with 0.3 gives (int)
     * 76.5 = 76, and 0x80 gives (int) 38.4 = 38. RGB is unchanged.
     */
    public static int withAlpha(int color, float alpha) {
        return Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Mixes each channel toward white, whose channels are all 255 since -1 is 0xFFFFFFFF. With
     * factor 0.3, red 51 becomes 51 × 0.7 + 255 × 0.3 = 112.2, rounded to 112. Alpha is kept.
     */
    public static int blendWithWhite(int color, float factor) {
        float alpha = 1.0f - factor;
        float red = Color.red(color) * alpha;
        float redOverlay = Color.red(-1) * factor;
        float green = Color.green(color) * alpha;
        float greenOverlay = Color.green(-1) * factor;
        float blue = Color.blue(color) * alpha;
        float blueOverlay = Color.blue(-1) * factor;
        return Color.argb(Color.alpha(color), Math.round(red + redOverlay), Math.round(green + greenOverlay), Math.round(blue + blueOverlay));
    }

    /**
     * Multiplies each channel by factor, so 0.3 keeps 30 percent: red 51 becomes (int) 15.3 = 15.
     * Alpha is kept.
     */
    public static int darken(int color, float factor) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor), (int) (Color.green(color) * factor), (int) (Color.blue(color) * factor));
    }

    /**
     * Replaces alpha outright with 255 × alpha truncated, so 0.5 gives 127, unlike withAlpha,
     * which scales the existing value.
     */
    public static int colorWithAlpha(int color, float alpha) {
        return Color.argb((int) (255.0f * alpha), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Returns null for a null root or an id that ResourcesUtils rejects, so no search runs for an
     * invalid id. The cast is unchecked and only fails where the caller assigns the result to the
     * wrong type.
     */
    public static <T extends View> T findViewByIdIfValid(View rootView, int viewId) {
        if (rootView == null) {
            return null;
        }
        if (!ResourcesUtils.isValidResourceId(viewId)) {
            return null;
        }
        return (T) rootView.findViewById(viewId);
    }

    /**
     * Builds entries in priority order, since ColorStateList returns the color of the first state
     * set that matches: enabled and focused, then disabled, enabled and pressed, enabled and
     * selected, enabled and activated, and last the empty set, which matches anything. A zero
     * color skips its entries, so fully transparent black can only be given as enabledColor.
     */
    public static ColorStateList createColorStateList(int defaultColor, int inactiveColor, int activeColor, int activeColor2, int enabledColor) {
        List<int[]> stateList = new ArrayList<>();
        List<Integer> colorList = new ArrayList<>();
        if (defaultColor != 0) {
            stateList.add(new int[]{android.R.attr.state_enabled, android.R.attr.state_focused});
            colorList.add(Integer.valueOf(defaultColor));
        }
        if (inactiveColor != 0) {
            stateList.add(new int[]{-android.R.attr.state_enabled});
            colorList.add(Integer.valueOf(inactiveColor));
        }
        if (activeColor != 0) {
            stateList.add(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed});
            colorList.add(Integer.valueOf(activeColor));
        }
        // One color fills both the selected and the activated entries, so the state and color
        // lists stay the same length.
        if (activeColor2 != 0) {
            stateList.add(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected});
            stateList.add(new int[]{android.R.attr.state_enabled, android.R.attr.state_activated});
            colorList.add(Integer.valueOf(activeColor2));
            colorList.add(Integer.valueOf(activeColor2));
        }
        // Catch-all entry: any state left unmatched gets enabledColor, including disabled when
        // inactiveColor is zero.
        stateList.add(new int[0]);
        colorList.add(Integer.valueOf(enabledColor));
        int[][] stateArray = stateList.toArray(new int[stateList.size()][]);
        int[] colors = new int[colorList.size()];
        for (int i = 0; i < colorList.size(); i++) {
            colors[i] = colorList.get(i).intValue();
        }
        return new ColorStateList(stateArray, colors);
    }

    public static ColorStateList createDefaultColorStateList(int color) {
        return createColorStateListForMode(color, 0);
    }

    /**
     * Derives one muted color and uses it for disabled, pressed, selected and activated, keeping
     * color itself for focused and the fallback. Mode 0 scales alpha by 0.3, mode 1 blends 30
     * percent toward white, mode -1 keeps 30 percent of each channel, and any other mode leaves
     * every state at color. Example: mode 0 on 0xFF336699 gives 0x4C336699 for pressed.
     */
    public static ColorStateList createColorStateListForMode(int color, int themeMode) {
        int transformedColor;
        if (themeMode == 0) {
            transformedColor = withAlpha(color, 0.3f);
        } else if (themeMode == 1) {
            transformedColor = blendWithWhite(color, 0.3f);
        } else if (themeMode == -1) {
            transformedColor = darken(color, 0.3f);
        } else {
            transformedColor = color;
        }
        return buildColorStateList(transformedColor, transformedColor, color);
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; a chain that reaches a base context
     * that is not a wrapper, or a null context, yields null.
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Returns null for an invalid id; otherwise a mode-0 list, so pressed and disabled states show
     * the resource color at 30 percent of its alpha.
     */
    public static ColorStateList getColorStateList(Context context, int colorResId) {
        if (!ResourcesUtils.isValidResourceId(colorResId)) {
            return null;
        }
        return createColorStateListForMode(ResourcesUtils.getColorSafe(context, colorResId), 0);
    }

    /**
     * A null view reads as 0, the same as a fully transparent one.
     */
    public static float getViewAlpha(View view) {
        if (view == null) {
            return 0.0f;
        }
        return view.getAlpha();
    }

    /**
     * Values are start and end margins, so they follow layout direction; a view without margin
     * params gives zeros.
     */
    public static int[] getHorizontalMargins(View view) {
        Rect margins = getMargins(view);
        return new int[]{margins.left, margins.right};
    }

    /**
     * Non-TextView input reports Integer.MAX_VALUE, meaning no width cap.
     */
    public static int getMaxWidth2(View textView) {
        if (!(textView instanceof TextView)) {
            return Integer.MAX_VALUE;
        }
        return ((TextView) textView).getMaxWidth();
    }

    /**
     * The Rect's left and right hold start and end margins, not absolute left and right. A null
     * view or layout params without margins give an all-zero Rect.
     */
    public static Rect getMargins(View view) {
        Rect margins = new Rect();
        if (view != null && (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            margins.left = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginStart();
            margins.top = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin;
            margins.right = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).getMarginEnd();
            margins.bottom = ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin;
        }
        return margins;
    }

    /**
     * Start and end padding; a null view gives {0, 0}.
     */
    public static int[] getHorizontalPadding(View view) {
        if (view == null) {
            return new int[2];
        }
        return new int[]{view.getPaddingStart(), view.getPaddingEnd()};
    }

    /**
     * Prefers a non-blank content description, then the non-blank text of a TextView. When neither
     * qualifies, the description is returned as it was, which may be null or blank.
     */
    public static CharSequence getContentDescriptionOrText(View view) {
        if (view == null) {
            return null;
        }
        CharSequence contentDescription = view.getContentDescription();
        // Appending "" turns null into the string "null". A null description is therefore checked
        // first, so the text is tried instead.
        if (contentDescription != null && !StringCheckUtils.isBlank(contentDescription + "")) {
            return contentDescription;
        }
        if (view instanceof TextView) {
            CharSequence text2 = getText2((TextView) view);
            if (!StringCheckUtils.isBlank(text2 + "")) {
                return text2;
            }
        }
        return contentDescription;
    }

    /**
     * Reads the value once by reflection on a static no-argument method and caches it. Any
     * failure, including a missing class, a null or a non-Integer result, caches 1. Because only
     * -1 marks the unread state, later calls skip reflection entirely.
     */
    public static int getFontVersion() {
        int cachedVersion = fontVersion;
        if (cachedVersion != -1) {
            return cachedVersion;
        }
        try {
            fontVersion = (Integer) Class.forName("android.graphics.text.pritadex.PritaDexSpan").getDeclaredMethod("getFontVersion").invoke(null);
        } catch (Exception e) {
            fontVersion = 1;
        }
        return fontVersion;
    }

    /**
     * Top and bottom padding; a null view gives {0, 0}.
     */
    public static int[] getVerticalPadding(View view) {
        if (view == null) {
            return new int[2];
        }
        return new int[]{view.getPaddingTop(), view.getPaddingBottom()};
    }

    /**
     * Returns null for a missing tag or a null view.
     */
    public static Object getTag(View view, int tagKey) {
        if (view == null) {
            return null;
        }
        return getTagOrDefault(view, tagKey, null);
    }

    /**
     * A stored null and an absent key look the same here: both give defaultValue. The cast is
     * unchecked, so a tag of another type surfaces as ClassCastException where the caller uses it.
     */
    public static <T> T getTagOrDefault(View view, int tagKey, T defaultValue) {
        if (view == null) {
            return defaultValue;
        }
        Object tagValue = view.getTag(tagKey);
        return tagValue == null ? defaultValue : (T) tagValue;
    }

    /**
     * Swaps in layoutResId only when it is valid; otherwise the stub inflates the layout it
     * already has. A stub leaves the hierarchy when it inflates, so each stub can be inflated only
     * once.
     */
    private static View inflateStub(int layoutResId, ViewStub stubView) {
        if (stubView == null) {
            return null;
        }
        if (ResourcesUtils.isValidResourceId(layoutResId)) {
            stubView.setLayoutResource(layoutResId);
        }
        return stubView.inflate();
    }

    /**
     * Null-tolerant getText.
     */
    public static <T extends TextView> CharSequence getText2(T textView) {
        if (textView == null) {
            return null;
        }
        return textView.getText();
    }

    /**
     * The two int arguments are passed as measure-spec modes with size 0. MeasureSpec.UNSPECIFIED
     * therefore yields the view's natural size, while EXACTLY or AT_MOST cap it at 0. Returns
     * {width, height}; a null view gives {0, 0}.
     */
    public static int[] measureView(View view, int widthMeasureSpec, int heightMeasureSpec) {
        if (view == null) {
            return new int[2];
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, widthMeasureSpec), View.MeasureSpec.makeMeasureSpec(0, heightMeasureSpec));
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /**
     * Reads the result of the last measure pass without measuring again.
     */
    public static int[] getMeasuredSize(View view) {
        if (view == null) {
            return new int[2];
        }
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    // Reads the touch listener currently set on the view via reflection.
    public static View.OnTouchListener getOnTouchListener(View viewParam) {
        if (viewParam == null) {
            return null;
        }
        // Both reflective members are cached in static fields after the first success and then
        // reused for any view. Every failure, including a restricted or missing member, lands in
        // the catch and yields null.
        try {
            String methodName = "getListenerInfo";
            if (listenerInfoMethod == null) {
                listenerInfoMethod = View.class.getDeclaredMethod(methodName);
            }
            Object listenerInfo = null;
            if (listenerInfoMethod != null) {
                listenerInfoMethod.setAccessible(true);
                listenerInfo = listenerInfoMethod.invoke(viewParam);
            }
            // The field is cached only when ReflectionUtils returns non-null, so a failed lookup
            // is retried on the next call.
            String fieldName = "mOnTouchListener";
            if (touchListenerField == null) {
                touchListenerField = ReflectionUtils.getField(listenerInfo, fieldName);
            }
            Object result = null;
            if (touchListenerField != null) {
                touchListenerField.setAccessible(true);
                result = touchListenerField.get(listenerInfo);
            }
            // Anything that is not an OnTouchListener, including no listener at all, gives null.
            return !(result instanceof View.OnTouchListener) ? null : (View.OnTouchListener) result;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Starts the pressed animation on the VIEW_06 animator, moving scale toward the VIEW_08 value
     * (default 0.9) and alpha toward the VIEW_03 value (default 0.3) over 200 ms. While the
     * VIEW_05 tag is absent or true, a disabled or non-clickable view returns here without
     * animating; a false tag skips this check.
     */
    public static void animatePress(final View target) {
        boolean animEnabled = StringCheckUtils.objectToBoolean(getTag(target, ResIdsView.VIEW_05), true);
        if (animEnabled && !isClickableEnabled(target)) {
            return;
        }

        float targetScale = 0.9f;
        float targetAlpha = 0.3f;
        Object scaleAnimator = getTag(target, ResIdsView.VIEW_06);
        Object alphaAnimator = getTag(target, ResIdsView.VIEW_01);
        Object flags = getTag(target, ResIdsView.VIEW_04);
        Object scale = getTag(target, ResIdsView.VIEW_08);
        Object alpha = getTag(target, ResIdsView.VIEW_03);

        ValueAnimator scaleAnim = (scaleAnimator instanceof ValueAnimator) ? (ValueAnimator) scaleAnimator : null;
        ValueAnimator alphaAnim = (alphaAnimator instanceof ValueAnimator) ? (ValueAnimator) alphaAnimator : null;
        // Flag bit 1 enables scaling and bit 2 enables alpha. Without a VIEW_04 tag only alpha (2)
        // animates, while 3 animates both.
        int animFlags = (flags instanceof Integer) ? (int) flags : 2;
        if (scale instanceof Float) {
            targetScale = (float) scale;
        }
        if (alpha instanceof Float) {
            targetAlpha = (float) alpha;
        }

        // A running press animation is cancelled and its listeners removed before reuse; otherwise
        // each press would add another update listener to the same animator.
        if (scaleAnim != null) {
            if (scaleAnim.isRunning()) {
                scaleAnim.cancel();
            }
            scaleAnim.removeAllUpdateListeners();
            scaleAnim.removeAllListeners();
        }

        float currentScaleX = 1.0f;
        float currentScaleY = 1.0f;
        float currentAlpha = 1.0f;
        // When the release animation is still running, its current scale and alpha become the
        // start values, so a quick re-press continues from the current look instead of jumping
        // back to 1. The keys match the property names of the holders built below.
        if (alphaAnim != null) {
            if (alphaAnim.isRunning()) {
                currentScaleX = (float) alphaAnim.getAnimatedValue("scaleX");
                currentScaleY = (float) alphaAnim.getAnimatedValue("scaleY");
                currentAlpha = (float) alphaAnim.getAnimatedValue("alpha");
                alphaAnim.cancel();
            }
            alphaAnim.removeAllUpdateListeners();
            alphaAnim.removeAllListeners();
        }

        // The first press creates the animator and stores it in VIEW_06, so later presses and
        // animateRelease can find it.
        if (scaleAnim == null) {
            scaleAnim = new ValueAnimator();
            scaleAnim.setInterpolator(slowOutInterpolator);
            setTagValue(target, ResIdsView.VIEW_06, scaleAnim);
        }

        scaleAnim.setDuration(200);
        final int capturedFlags = animFlags;
        // The animator has no target, so this listener applies the values itself, choosing by the
        // flags captured at start. Scaling pivots on the view center: a 120 by 48 view pivots at
        // 60, 24.
        scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((capturedFlags & 1) != 0) {
                    target.setPivotX(target.getWidth() >> 1);
                    target.setPivotY(target.getHeight() >> 1);
                    target.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                    target.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                }
                if ((capturedFlags & 2) != 0) {
                    setTransitionAlpha(target, (Float) animation.getAnimatedValue("alpha"));
                }
            }
        });

        // Each holder is named after its View property, which is how getAnimatedValue("scaleX")
        // and the others find them. With defaults and flags 3: scale 1 to 0.9 and alpha 1 to 0.3.
        scaleAnim.setValues(
                PropertyValuesHolder.ofFloat(View.SCALE_X, currentScaleX, targetScale),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, currentScaleY, targetScale),
                PropertyValuesHolder.ofFloat(View.ALPHA, currentAlpha, targetAlpha)
        );
        scaleAnim.start();
    }

    /**
     * Plays the return to full scale and alpha on the VIEW_01 animator. The duration is the
     * VIEW_09 value (default 250 ms) only while the VIEW_05 tag is absent or true and the view is
     * enabled and clickable. In every other case it is 0, so the view returns to rest at once.
     */
    public static void animateRelease(final View target) {
        long duration = 0;
        boolean animEnabled = StringCheckUtils.objectToBoolean(getTag(target, ResIdsView.VIEW_05), true);
        if (animEnabled && isClickableEnabled(target)) {
            duration = StringCheckUtils.objectToInt(getTag(target, ResIdsView.VIEW_09), 250);
        }
        // This variable holds the pressed alpha, 0.3 or the VIEW_03 value; currentScale holds the
        // pressed scale, from VIEW_08 or 0.9.
        float targetScale = 0.3f;
        Object scaleAnimator = getTag(target, ResIdsView.VIEW_06);
        Object alphaAnimator = getTag(target, ResIdsView.VIEW_01);
        Object flags = getTag(target, ResIdsView.VIEW_04);
        Object scale = getTag(target, ResIdsView.VIEW_08);
        Object alpha = getTag(target, ResIdsView.VIEW_03);

        ValueAnimator alphaAnim = (alphaAnimator instanceof ValueAnimator) ? (ValueAnimator) alphaAnimator : null;
        ValueAnimator scaleAnim = (scaleAnimator instanceof ValueAnimator) ? (ValueAnimator) scaleAnimator : null;
        int animFlags = (flags instanceof Integer) ? (int) flags : 2;
        float currentScale = (scale instanceof Float) ? (float) scale : 0.9f;
        if (alpha instanceof Float) {
            targetScale = (float) alpha;
        }

        // Start values assume the press finished. If the press animator is still running, its
        // current values are used instead, so a quick tap reverses from partway, say scale 0.95
        // and alpha 0.65, rather than from the fully pressed look.
        float pressedScaleX = currentScale;
        float pressedScaleY = currentScale;
        float pressedAlpha = targetScale;
        if (scaleAnim != null) {
            if (scaleAnim.isRunning()) {
                pressedScaleX = (float) scaleAnim.getAnimatedValue("scaleX");
                pressedScaleY = (float) scaleAnim.getAnimatedValue("scaleY");
                pressedAlpha = (float) scaleAnim.getAnimatedValue("alpha");
                scaleAnim.cancel();
            }
            scaleAnim.removeAllUpdateListeners();
            scaleAnim.removeAllListeners();
        }

        // A running release is cancelled and its listeners removed, so only the new animation
        // drives the view.
        if (alphaAnim != null) {
            if (alphaAnim.isRunning()) {
                alphaAnim.cancel();
            }
            alphaAnim.removeAllUpdateListeners();
            alphaAnim.removeAllListeners();
        }

        // The first release creates the animator and stores it in VIEW_01, where animatePress
        // reads its progress.
        if (alphaAnim == null) {
            alphaAnim = new ValueAnimator();
            alphaAnim.setInterpolator(slowOutInterpolator);
            setTagValue(target, ResIdsView.VIEW_01, alphaAnim);
        }

        alphaAnim.setDuration(duration);
        // Clears update listeners again before adding the single one used below.
        alphaAnim.removeAllUpdateListeners();
        final int capturedFlags = animFlags;
        alphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if ((capturedFlags & 1) != 0) {
                    target.setPivotX(target.getWidth() >> 1);
                    target.setPivotY(target.getHeight() >> 1);
                    target.setScaleX((Float) animation.getAnimatedValue("scaleX"));
                    target.setScaleY((Float) animation.getAnimatedValue("scaleY"));
                }
                if ((capturedFlags & 2) != 0) {
                    setTransitionAlpha(target, (Float) animation.getAnimatedValue("alpha"));
                }
            }
        });

        // All three values end at 1, so every property the flags enable finishes at rest.
        alphaAnim.setValues(
                PropertyValuesHolder.ofFloat(View.SCALE_X, pressedScaleX, 1.0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, pressedScaleY, 1.0f),
                PropertyValuesHolder.ofFloat(View.ALPHA, pressedAlpha, 1.0f)
        );
        alphaAnim.start();
    }

    /**
     * Refreshes only when the drawable's state array differs, element by element, from the view's
     * drawable state.
     */
    public static void refreshDrawableStateIfChanged(View view, Drawable drawable) {
        if (drawable == null || view == null) {
            return;
        }
        if (Arrays.equals(drawable.getState(), view.getDrawableState())) {
            return;
        }
        view.refreshDrawableState();
    }

    /**
     * True for a framework animated vector, or for a compat one when that class is present. The
     * compat check runs only after hasAnimatedVectorCompat confirms the class loads.
     */
    public static boolean isAnimatedDrawable(Drawable drawable) {
        if (drawable instanceof AnimatedVectorDrawable) {
            return true;
        }
        if (!hasAnimatedVectorCompat()) {
            return false;
        }
        if (drawable instanceof AnimatedVectorDrawableCompat) {
            return true;
        }
        return false;
    }

    /**
     * Both ids must pass ResourcesUtils checks. viewId must name a ViewStub; any other view type
     * makes the cast throw, and a null lookup gives null.
     */
    public static <T extends View> T inflateViewStub(View contentView, int viewId, int layoutResId) {
        if (contentView == null) {
            return null;
        }
        if (!ResourcesUtils.isValidResourceId(viewId) || !ResourcesUtils.isValidResourceId(layoutResId)) {
            return null;
        }
        return (T) inflateStub(layoutResId, (ViewStub) findViewByIdIfValid(contentView, viewId));
    }

    /**
     * Alive means non-null, not finishing and not destroyed.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * With check false it asks the drawable itself. With check true it reports whether VIEW_02
     * holds a loop record, which a reset animateDrawable sets and which a plain animateDrawable or
     * stopAnimatedDrawable clears. Non-animated drawables and a null view give false.
     */
    public static boolean isAnimationRunning(View view, Drawable drawable, boolean check) {
        if (!isAnimatedDrawable(drawable)) {
            return false;
        }
        if (view == null) {
            return false;
        }
        Animatable objectToAnimatable = (Animatable) drawable;
        Object tag = getTag(view, ResIdsView.VIEW_02);
        if (!check) {
            return objectToAnimatable.isRunning();
        }
        return tag != null;
    }

    /**
     * Event coordinates are relative to the view, so they are tested against 0,0 to width,height.
     */
    public static boolean isTouchInside(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }
        return isPointInside(view, new float[]{event.getX(), event.getY()});
    }

    /**
     * After rounding, Rect.contains includes the left and top edges but excludes right and bottom.
     * In a 100-wide view, x = 99.4 is inside and x = 99.6 rounds to 100 and is outside. view must
     * be non-null.
     */
    public static boolean isPointInside(View view, float[] point) {
        if (point == null || point.length < 2) {
            return false;
        }
        return new Rect(0, 0, view.getWidth(), view.getHeight()).contains(Math.round(point[0]), Math.round(point[1]));
    }

    /**
     * A null view counts as disabled.
     */
    public static boolean isViewEnabled(View v) {
        if (v == null) {
            return false;
        }
        return v.isEnabled();
    }

    /**
     * Uses the cached compat-class probe as the guard before checking VectorDrawableCompat.
     */
    public static boolean isVectorDrawable(Drawable drawable) {
        if (drawable instanceof VectorDrawable) {
            return true;
        }
        if (!hasAnimatedVectorCompat()) {
            return false;
        }
        if (drawable instanceof VectorDrawableCompat) {
            return true;
        }
        return false;
    }

    /**
     * Needs the view enabled and clickable; null fails in isViewEnabled before isClickable is
     * reached.
     */
    public static boolean isClickableEnabled(View view) {
        if (!isViewEnabled(view) || !view.isClickable()) {
            return false;
        }
        return true;
    }

    /**
     * Only VISIBLE counts; INVISIBLE, GONE and null give false.
     */
    public static boolean isVisible(View v) {
        if (v == null) {
            return false;
        }
        return v.getVisibility() == View.VISIBLE;
    }

    /**
     * Sizes are rounded to ints, 12.5 to 13 and 12.4 to 12. They are applied through the compat
     * interface when the view implements it, else through TextView's own method from API 26. Other
     * views, and TextViews below 26 without the interface, are left unchanged.
     */
    @SuppressLint("RestrictedApi")
    public static void setAutoSizeTextPresets(View textView, float[] sizes, int unit) {
        if (ArrayUtils.lengthOf(sizes) <= 0) {
            return;
        }
        int[] convertSizeList = new int[sizes.length];
        for (int index = 0; index < sizes.length; index++) {
            convertSizeList[index] = Math.round(sizes[index]);
        }
        if (textView instanceof AutoSizeableTextView) {
            ((AutoSizeableTextView) textView).setAutoSizeTextTypeUniformWithPresetSizes(convertSizeList, unit);
        } else if (!(textView instanceof TextView)) {
        } else if (Build.VERSION.SDK_INT < 26) {
        } else {
            ((TextView) textView).setAutoSizeTextTypeUniformWithPresetSizes(convertSizeList, unit);
        }
    }

    /**
     * Makes currentView follow targetView in accessibility traversal. The link uses targetView's
     * id, so that id must be valid.
     */
    public static void setTraversalAfter(View currentView, View targetView) {
        if (currentView == null || targetView == null || !ResourcesUtils.isValidResourceId(targetView.getId())) {
            return;
        }
        // Accessibility traversal ordering exists from API 22. Both views are made important for
        // accessibility, so the link is honoured.
        if (Build.VERSION.SDK_INT < 22) {
            return;
        }
        setImportantForAccessibility(currentView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setImportantForAccessibility(targetView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        currentView.setAccessibilityTraversalAfter(targetView.getId());
    }

    /**
     * Removes view only from the parent it actually has; a stale parent or a parent that is not a
     * ViewGroup is ignored.
     */
    public static void removeFromParent(ViewParent parent, View view) {
        if (parent == null || view == null) {
            return;
        }
        if (view.getParent() != parent) {
            return;
        }
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(view);
    }

    /**
     * Mirror of setTraversalAfter, placing currentView before targetView, with the same API 22 and
     * id requirements; both views are again marked important.
     */
    public static void setTraversalBefore(View currentView, View targetView) {
        if (currentView == null || targetView == null || !ResourcesUtils.isValidResourceId(targetView.getId())) {
            return;
        }
        if (Build.VERSION.SDK_INT < 22) {
            return;
        }
        setImportantForAccessibility(currentView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        setImportantForAccessibility(targetView, View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        currentView.setAccessibilityTraversalBefore(targetView.getId());
    }

    /**
     * A null target is ignored; a null drawable clears the background.
     */
    public static <T extends View> void setBackgroundDrawable(T target, Drawable drawable) {
        if (target == null) {
            return;
        }
        target.setBackground(drawable);
    }

    /**
     * Alpha-only feedback (flags 2) with the click-performing listener.
     */
    public static void enableTouchFeedback(View view) {
        applyTouchFeedback(view, 2, true);
    }

    /**
     * Like enableTouchFeedback, with caller-chosen flags: bit 1 for scale, bit 2 for alpha.
     */
    public static void enableTouchFeedbackMode(View view, int flags) {
        applyTouchFeedback(view, flags, true);
    }

    /**
     * shouldClick picks the click variant; the view's existing touch listener is kept as the
     * delegate.
     */
    public static void applyTouchFeedback(View view, int flags, boolean shouldClick) {
        applyTouchFeedbackWithListener(view, flags, shouldClick, null);
    }

    /**
     * Stores flags, keeps the previous touch listener in VIEW_07 and installs one of the two
     * shared listeners, which forwards to that delegate. When no listener is passed, the current
     * one is read by reflection, so it keeps receiving events.
     */
    public static void applyTouchFeedbackWithListener(View target, int flags, boolean onTouchHandled, View.OnTouchListener listener) {
        if (listener == null) {
            listener = getOnTouchListener(target);
        }
        setTagValue(target, ResIdsView.VIEW_04, flags);
        // An already installed shared listener is never saved as its own delegate, which would
        // make onTouch call itself without end. A repeat call therefore updates the flags but
        // keeps the first click mode.
        if (target != null && listener != clickFeedbackListener && listener != plainFeedbackListener) {
            setTagValue(target, ResIdsView.VIEW_07, listener);
            target.setOnTouchListener(onTouchHandled ? clickFeedbackListener: plainFeedbackListener);
        }
    }

    /**
     * Sets clipChildren and clipToPadding to the same value, touching each only if it differs;
     * input that is not a ViewGroup is ignored.
     */
    public static void setClipChildren(Object container, boolean clip) {
        if (!(container instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) container;
        if (viewGroup.getClipChildren() != clip) {
            viewGroup.setClipChildren(clip);
        }
        if (viewGroup.getClipToPadding() != clip) {
            viewGroup.setClipToPadding(clip);
        }
    }

    /**
     * A null target is ignored.
     */
    public static <T extends View> void setContentDescription(T target, CharSequence description) {
        if (target == null) {
            return;
        }
        target.setContentDescription(description);
    }

    /**
     * Alpha maps 0 to 1 onto 0 to 255 by truncation, so 0.5 gives 127. When that equals the
     * current value, the drawable is returned untouched. Otherwise it is mutated first, so other
     * drawables sharing its state keep their alpha, and the result of mutate is returned.
     */
    public static Drawable applyDrawableAlpha(Drawable drawable, float alpha) {
        Drawable result;
        if (drawable == null) {
            return null;
        }
        int oldAlpha = drawable.getAlpha();
        int newAlpha = (int) (alpha * 255.0f);
        if (oldAlpha == newAlpha) {
            return drawable;
        }
        result = drawable.mutate();
        result.setAlpha(newAlpha);
        return result;
    }

    /**
     * TextViews only; an equal setting is skipped.
     */
    public static void setEllipsize(View textView, TextUtils.TruncateAt ellipsize) {
        if (!(textView instanceof TextView)) {
            return;
        }
        TextView textViewInstance = (TextView) textView;
        if (textViewInstance.getEllipsize() == ellipsize) {
            return;
        }
        textViewInstance.setEllipsize(ellipsize);
    }

    /**
     * A null view is ignored.
     */
    public static void setViewEnabled(View view, boolean enabled) {
        if (view == null) {
            return;
        }
        view.setEnabled(enabled);
    }

    /**
     * Changes focusable only when it differs.
     */
    public static void setFocusableIfChanged(View view, boolean focusable) {
        if (view == null) {
            return;
        }
        if (view.isFocusable() == focusable) {
            return;
        }
        view.setFocusable(focusable);
    }

    /**
     * Writes the height back through setLayoutParams so a layout pass is requested; views without
     * params are skipped.
     */
    public static void setLayoutHeight(View view, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.height == height) {
            return;
        }
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * TextViews compare before setting. LinearLayout and RelativeLayout are set every time, and
     * any other view is ignored.
     */
    public static void setGravity2(View view, int gravity) {
        if (view == null) {
            return;
        }
        if (!(view instanceof TextView)) {
            if (view instanceof LinearLayout) {
                ((LinearLayout) view).setGravity(gravity);
                return;
            } else if (view instanceof RelativeLayout) {
                ((RelativeLayout) view).setGravity(gravity);
                return;
            } else {
                return;
            }
        }
        TextView textViewParam = (TextView) view;
        if (textViewParam.getGravity() == gravity) {
            return;
        }
        textViewParam.setGravity(gravity);
    }

    /**
     * A null view is ignored; a null drawable clears the image.
     */
    public static void setImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView == null) {
            return;
        }
        imageView.setImageDrawable(drawable);
    }

    /**
     * Compared by reference, so an equal but separate list is still applied.
     */
    public static <T extends ImageView> void setImageTintList(T view, ColorStateList tintList) {
        if (view == null) {
            return;
        }
        if (view.getImageTintList() == tintList) {
            return;
        }
        view.setImageTintList(tintList);
    }

    /**
     * Clamps to 0 to 1 first, so 1.4 becomes 1 and -0.2 becomes 0. Transition alpha is used while
     * available. After the first NoSuchMethodError the flag turns false for the rest of the
     * process, and every call goes through setAlphaClamped instead.
     */
    @SuppressLint("NewApi")
    public static void setTransitionAlpha(View view, float alpha) {
        if (view == null) {
            return;
        }
        float safeAlpha = Math.max(0.0f, Math.min(1.0f, alpha));
        if (transitionAlphaSupported) {
            try {
                if (view.getTransitionAlpha() == safeAlpha) {
                    return;
                }
                view.setTransitionAlpha(safeAlpha);
                return;
            } catch (NoSuchMethodError e) {
                transitionAlphaSupported = false;
            }
        }
        setAlphaClamped(view, safeAlpha);
    }

    /**
     * Finds the first state set of two or more attributes that starts with state_enabled and has
     * state second, then writes the list's default color into that slot of the array getColors
     * returns. In a full list from createColorStateList, state_pressed matches index 2, after
     * focused at 0 and disabled at 1. No match does nothing; stateList must be non-null.
     */
    public static void resetColorForState(ColorStateList stateList, int state) {
        int indexFound = -1;
        int[][] states = stateList.getStates();
        for (int index = 0; index < states.length; index++) {
            if (states[index] != null && states[index].length > 1) {
                if (states[index][0] == android.R.attr.state_enabled && states[index][1] == state) {
                    indexFound = index;
                    break;
                }
            }
        }
        if (indexFound == -1) {
            return;
        }
        stateList.getColors()[indexFound] = stateList.getDefaultColor();
    }

    /**
     * target must be non-null, because its top and bottom padding are read before
     * setPaddingRelativeIfChanged checks for null.
     */
    public static void setHorizontalPadding(View target, int paddingStart, int paddingEnd) {
        setPaddingRelativeIfChanged(target, paddingStart, target.getPaddingTop(), paddingEnd, target.getPaddingBottom());
    }

    /**
     * Keeps the absolute left and right padding, not start and end.
     */
    public static void setPaddingTop(View view, int top) {
        if (view == null) {
            return;
        }
        setPaddingAll(view, view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
    }

    /**
     * isSingleLine exists from API 29, so only there is an unchanged value skipped; earlier
     * versions always call setSingleLine.
     */
    public static void setSingleLineCompat(View textView, boolean singleLine) {
        if (!(textView instanceof TextView)) {
            return;
        }
        TextView textViewInstance = (TextView) textView;
        if (Build.VERSION.SDK_INT >= 29) {
            if (textViewInstance.isSingleLine() == singleLine) {
                return;
            }
        }
        textViewInstance.setSingleLine(singleLine);
    }

    public static <T extends TextView> void setText(T view, CharSequence text) {
        if (view == null) {
            return;
        }
        view.setText(text);
    }

    /**
     * Every tag write in this class goes through here; a null view is ignored and a null value
     * clears the tag.
     */
    public static void setTagValue(View view, int tagKey, Object tagValue) {
        if (view == null) {
            return;
        }
        view.setTag(tagKey, tagValue);
    }

    public static <T extends TextView> void setTextString(T view, String text) {
        if (view == null) {
            return;
        }
        view.setText(text);
    }

    public static <T extends TextView> void setTextColorValue(T view, int colorValue) {
        if (view == null) {
            return;
        }
        view.setTextColor(colorValue);
    }

    /**
     * A null list is ignored rather than applied, and the same list object is skipped.
     */
    public static <T extends TextView> void setTextColorStateList(T view, ColorStateList stateList) {
        if (view == null || stateList == null) {
            return;
        }
        if (view.getTextColors() == stateList) {
            return;
        }
        view.setTextColor(stateList);
    }

    /**
     * Discards whether the size changed.
     */
    public static <T extends TextView> void setTextSizeCompat(T view, int unit, float size) {
        applyTextSize(view, unit, size);
    }

    /**
     * Converts size to pixels with the view's display metrics, as setTextSize does, and compares
     * that with the current pixel size. 14 sp at a scale of 2 gives 28 px, so a view already at 28
     * px returns false. Sizes below -1 are rejected; true means setTextSize ran.
     */
    public static <T extends TextView> boolean applyTextSize(T view, int unit, float size) {
        if (view == null || size < -1.0f) {
            return false;
        }
        float textSize = TypedValue.applyDimension(unit, size, view.getResources().getDisplayMetrics());
        if (view.getTextSize() == textSize) {
            return false;
        }
        view.setTextSize(unit, size);
        return true;
    }

    /**
     * Mutates before tinting so the tint does not reach other drawables sharing the same state;
     * returns what mutate returned.
     */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tintList, PorterDuff.Mode tintMode) {
        if (drawable == null) {
            return null;
        }
        Drawable drawableClone = drawable.mutate();
        drawableClone.setTintList(tintList);
        drawableClone.setTintMode(tintMode);
        return drawableClone;
    }

    /**
     * Width and height are written together and applied through setLayoutParams only when either
     * differs.
     */
    public static void setLayoutSize(View view, int width, int height) {
        if (view == null || view.getLayoutParams() == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams.width == width && layoutParams.height == height) {
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Skips an equal translation.
     */
    public static void setTranslationXIfChanged(View view, float translationX) {
        if (view == null) {
            return;
        }
        if (view.getTranslationX() == translationX) {
            return;
        }
        view.setTranslationX(translationX);
    }

    /**
     * With reset false, the drawable plays once and the VIEW_02 tag is cleared, so any earlier
     * loop stops at its next end. With reset true, a loop starts whose record lives in VIEW_02,
     * and its end handler restarts it while that tag is non-null.
     */
    public static void animateDrawable(final View contentView, Drawable drawable, boolean reset) {
        if (isAnimatedDrawable(drawable) && contentView != null) {
            final Animatable objectToAnimatable = (Animatable) drawable;
            if (!reset) {
                objectToAnimatable.start();
                setTagValue(contentView, ResIdsView.VIEW_02, null);
                return;
            }
            // Below API 23, or for any drawable other than the framework animated vector, an
            // AnimatorSet drives the loop. A set already stored is restarted instead of building
            // another.
            if (Build.VERSION.SDK_INT < 23 || !(objectToAnimatable instanceof AnimatedVectorDrawable)) {
                Object existingAnimatorTag = getTag(contentView, ResIdsView.VIEW_02);
                if (existingAnimatorTag instanceof AnimatorSet) {
                    ((AnimatorSet) existingAnimatorTag).start();
                    return;
                }
                // Reads the drawable's private animator list by reflection; if the state or the
                // list is missing, the drawable plays once without looping.
                Object animatedVectorStateObject = ReflectionUtils.getFieldValue(objectToAnimatable, "mAnimatedVectorState");
                if (animatedVectorStateObject == null) {
                    objectToAnimatable.start();
                    return;
                }
                Object animatorsObject = ReflectionUtils.getFieldValue(animatedVectorStateObject, "mAnimators");
                if (!(animatorsObject instanceof List)) {
                    objectToAnimatable.start();
                    return;
                }
                // The set plays all inner animators together. Its start also starts the drawable,
                // and its end restarts the set while the tag remains.
                final AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether((ArrayList) animatorsObject);
                animatorSet.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationStart(Animator animator) {
                        objectToAnimatable.start();
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                        if (ViewUtils.getTag(contentView, ResIdsView.VIEW_02) == null) {
                            return;
                        }
                        animatorSet.start();
                    }
                });
                // The tag is stored before start, so the end handler sees a live loop;
                // stopAnimatedDrawable clearing it ends the cycle.
                setTagValue(contentView, ResIdsView.VIEW_02, animatorSet);
                animatorSet.start();
                return;
            }
            // On the framework path, an already registered callback means the loop exists, so the
            // drawable is only started again and no second callback is registered.
            Object existingAvdCallbackTag = getTag(contentView, ResIdsView.VIEW_02);
            if (existingAvdCallbackTag instanceof Animatable2.AnimationCallback) {
                objectToAnimatable.start();
                return;
            }
            // Restarts the drawable after each run until the tag is cleared.
            Animatable2.AnimationCallback animationEndCallback = new Animatable2.AnimationCallback() {
                @Override // android.graphics.drawable.Animatable2.AnimationCallback
                public void onAnimationEnd(Drawable drawable2) {
                    if (ViewUtils.getTag(contentView, ResIdsView.VIEW_02) == null) {
                        return;
                    }
                    objectToAnimatable.start();
                }
            };
            ((AnimatedVectorDrawable) objectToAnimatable).registerAnimationCallback(animationEndCallback);
            // Stored before start, so the first end already sees the loop as active.
            setTagValue(contentView, ResIdsView.VIEW_02, animationEndCallback);
            objectToAnimatable.start();
        }
    }

    /**
     * Sizes the view from dp values passed through FontScaleUtils with fontScaleLimit, truncating
     * each to int. It runs only when VRomVersionUtils.isAboveVersion16 holds for the view's
     * context and getFontVersion exceeds 1; otherwise nothing changes. Missing params are created.
     */
    public static void setLayoutSizeDp(View view, int widthDp, int heightDp, int fontScaleLimit) {
        if (view == null || !VRomVersionUtils.isAboveVersion16(view.getContext()) || getFontVersion() <= 1) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams((int) FontScaleUtils.getLimitedFontSize(view.getContext(), widthDp, fontScaleLimit), (int) FontScaleUtils.getLimitedFontSize(view.getContext(), heightDp, fontScaleLimit));
        } else {
            layoutParams.width = (int) FontScaleUtils.getLimitedFontSize(view.getContext(), widthDp, fontScaleLimit);
            layoutParams.height = (int) FontScaleUtils.getLimitedFontSize(view.getContext(), heightDp, fontScaleLimit);
        }
        view.setLayoutParams(layoutParams);
    }

    /**
     * An invalid id is ignored; the color is resolved with the view's own context.
     */
    public static <T extends TextView> void setTextColorRes(T textView, int colorResId) {
        if (textView == null) {
            return;
        }
        if (!ResourcesUtils.isValidResourceId(colorResId)) {
            return;
        }
        setTextColorValue(textView, ResourcesUtils.getColorSafe(textView.getContext(), colorResId));
    }

    /**
     * Skips an equal visibility.
     */
    public static void setVisibilityIfChanged(View view, int visibility) {
        if (view == null) {
            return;
        }
        if (view.getVisibility() == visibility) {
            return;
        }
        view.setVisibility(visibility);
    }

    /**
     * The unclamped alpha is compared with the current value, then the clamped value is set. With
     * a current alpha of 1 and an input of 1.5, the set still runs and stores 1.
     */
    public static void setAlphaClamped(View view, float alpha) {
        if (view == null) {
            return;
        }
        if (view.getAlpha() == alpha) {
            return;
        }
        view.setAlpha(Math.max(0.0f, Math.min(1.0f, alpha)));
    }

    /**
     * Clears VIEW_02 before stopping, so loop handlers that check it do not restart the animation.
     * An AnimatorSet loop is paused; a framework callback is unregistered and the drawable
     * stopped. Any other tag, or none, just stops the drawable.
     */
    public static void stopAnimatedDrawable(View view, Drawable drawable) {
        if (isAnimatedDrawable(drawable) && view != null) {
            Animatable objectToAnimatable = (Animatable) drawable;
            Object tag = getTag(view, ResIdsView.VIEW_02);
            if (tag != null) {
                setTagValue(view, ResIdsView.VIEW_02, null);
                if (Build.VERSION.SDK_INT < 23 || !(objectToAnimatable instanceof AnimatedVectorDrawable)) {
                    if (!(tag instanceof AnimatorSet)) {
                        objectToAnimatable.stop();
                        return;
                    } else {
                        ((AnimatorSet) tag).pause();
                        return;
                    }
                } else if (!(tag instanceof Animatable2.AnimationCallback)) {
                    objectToAnimatable.stop();
                    return;
                } else {
                    ((AnimatedVectorDrawable) objectToAnimatable).unregisterAnimationCallback((Animatable2.AnimationCallback) tag);
                    objectToAnimatable.stop();
                    return;
                }
            }
            objectToAnimatable.stop();
        }
    }

    /**
     * Relative padding, compared side by side; returns true only when it was changed.
     */
    public static boolean setPaddingRelativeIfChanged(View view, int start, int top, int end, int bottom) {
        if (view == null) {
            return false;
        }
        if (start == view.getPaddingStart() && top == view.getPaddingTop() && end == view.getPaddingEnd() && bottom == view.getPaddingBottom()) {
            return false;
        }
        view.setPaddingRelative(start, top, end, bottom);
        return true;
    }

    /**
     * Reference comparison. When the list changes, SRC_IN is set as the tint mode as well.
     */
    public static <T extends View> void setBackgroundTintList(T view, ColorStateList tintList) {
        if (view == null) {
            return;
        }
        if (view.getBackgroundTintList() == tintList) {
            return;
        }
        view.setBackgroundTintList(tintList);
        view.setBackgroundTintMode(PorterDuff.Mode.SRC_IN);
    }

    /**
     * The margin is edited in place, so requestLayout is needed. resolveLayoutDirection maps the
     * new end margin onto left or right for the view's direction.
     */
    public static void setMarginEnd(View view, int marginEnd) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams.getMarginEnd() == marginEnd) {
            return;
        }
        marginLayoutParams.setMarginEnd(marginEnd);
        marginLayoutParams.resolveLayoutDirection(view.getLayoutDirection());
        view.requestLayout();
    }

    /**
     * Same as setMarginEnd, for the start side.
     */
    public static void setMarginStart(View view, int marginStart) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams.getMarginStart() == marginStart) {
            return;
        }
        marginLayoutParams.setMarginStart(marginStart);
        marginLayoutParams.resolveLayoutDirection(view.getLayoutDirection());
        view.requestLayout();
    }

    /**
     * Sets both without comparing, so it always resolves direction and requests layout.
     */
    public static void setMarginStartEnd(View view, int marginStart, int marginEnd) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginLayoutParams.setMarginStart(marginStart);
        marginLayoutParams.setMarginEnd(marginEnd);
        marginLayoutParams.resolveLayoutDirection(view.getLayoutDirection());
        view.requestLayout();
    }

    /**
     * Only the top changes; left, right and bottom are passed back unchanged.
     */
    public static void setTopMargin(View view, int topMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams.topMargin == topMargin) {
            return;
        }
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, topMargin, marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
        view.requestLayout();
    }

    /**
     * TextViews only; an equal value is skipped.
     */
    public static void setMaxHeight(View view, int maxHeight) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textViewInstance = (TextView) view;
        if (textViewInstance.getMaxHeight() == maxHeight) {
            return;
        }
        textViewInstance.setMaxHeight(maxHeight);
    }

    /**
     * Non-positive counts and views that are not TextViews are ignored.
     */
    public static void setMaxEms(View view, int maxEms) {
        if (!(view instanceof TextView)) {
            return;
        }
        if (maxEms <= 0) {
            return;
        }
        TextView textViewInstance = (TextView) view;
        if (textViewInstance.getMaxEms() == maxEms) {
            return;
        }
        textViewInstance.setMaxEms(maxEms);
    }

    /**
     * Updates top and bottom together if either differs.
     */
    public static void setTopBottomMargin(View view, int topMargin, int bottomMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams.topMargin == topMargin && marginLayoutParams.bottomMargin == bottomMargin) {
            return;
        }
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, topMargin, marginLayoutParams.rightMargin, bottomMargin);
        view.requestLayout();
    }

    /**
     * Keeps the absolute left and right padding.
     */
    public static void setPaddingBottom(View view, int bottom) {
        if (view == null) {
            return;
        }
        setPaddingAll(view, view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
    }

    /**
     * setOnClickListener makes a view clickable. Clearing the listener also makes the view
     * unclickable, so the clickable check in the press animation fails.
     */
    public static void setOnClickListenerSafe(View view, View.OnClickListener clickListener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(clickListener);
        if (clickListener == null) {
            view.setClickable(false);
        }
    }

    /**
     * Skips an equal minimum width.
     */
    public static void setMinimumWidth(View view, int minWidth) {
        if (view == null) {
            return;
        }
        if (view.getMinimumWidth() == minWidth) {
            return;
        }
        view.setMinimumWidth(minWidth);
    }

    /**
     * Height and width are compared and set independently.
     */
    public static void setMinimumSize(View view, int minWidth, int minHeight) {
        if (view == null) {
            return;
        }
        if (view.getMinimumHeight() != minHeight) {
            view.setMinimumHeight(minHeight);
        }
        if (view.getMinimumWidth() != minWidth) {
            view.setMinimumWidth(minWidth);
        }
    }

    /**
     * Accepts Object so callers can pass any parent or container; input that is not a View is
     * ignored.
     */
    public static void setImportantForAccessibility(Object view, int mode) {
        if (!(view instanceof View)) {
            return;
        }
        View viewInstance = (View) view;
        if (viewInstance.getImportantForAccessibility() != mode) {
            viewInstance.setImportantForAccessibility(mode);
        }
    }

    /**
     * TextViews only; an equal value is skipped.
     */
    public static void setMaxLines(View view, int maxLines) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textViewInstance = (TextView) view;
        if (textViewInstance.getMaxLines() == maxLines) {
            return;
        }
        textViewInstance.setMaxLines(maxLines);
    }

    /**
     * TextViews only; an equal pixel width is skipped.
     */
    public static void setMaxWidthCompat(View view, int maxWidth) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textViewInstance = (TextView) view;
        if (textViewInstance.getMaxWidth() == maxWidth) {
            return;
        }
        textViewInstance.setMaxWidth(maxWidth);
    }

    /**
     * Skips an equal minimum height.
     */
    public static void setMinimumHeight(View view, int minHeight) {
        if (view == null) {
            return;
        }
        if (view.getMinimumHeight() == minHeight) {
            return;
        }
        view.setMinimumHeight(minHeight);
    }

    /**
     * TextViews only; an equal limit is skipped.
     */
    public static void setMarqueeRepeatLimit(View view, int limit) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textViewInstance = (TextView) view;
        if (textViewInstance.getMarqueeRepeatLimit() == limit) {
            return;
        }
        textViewInstance.setMarqueeRepeatLimit(limit);
    }

    /**
     * Absolute padding; unchanged values skip setPadding.
     */
    public static void setPaddingAll(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        if (left == view.getPaddingLeft() && top == view.getPaddingTop() && right == view.getPaddingRight() && bottom == view.getPaddingBottom()) {
            return;
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * Only the bottom margin changes; the margin is edited in place, so requestLayout follows.
     */
    public static void setBottomMargin(View view, int bottomMargin) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (marginLayoutParams.bottomMargin == bottomMargin) {
            return;
        }
        marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin, marginLayoutParams.rightMargin, bottomMargin);
        view.requestLayout();
    }
}
