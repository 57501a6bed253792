/*
 * Draws and drives a themed on/off switch on top of ImageView: a thumb that is tapped or dragged
 * between a checked end (position 0) and an unchecked end (maxPosition), with a stretch effect,
 * track icons on old ROM versions and a ring of rotating loading dots. The constructor reads
 * drawables and sizes from the theme resource ids and, when a thumb resource exists,
 * initFromContext derives the travel geometry; otherwise drawing, measuring, touch and clicks fall
 * back to ImageView. Touches and clicks change position and checked, then settleThumb or
 * startSlide post messages to one Handler whose message codes run the slide, the settle, the
 * loading tick and the finish step. onDraw reads the shared position, secondaryPosition,
 * touchState and loading fields, and onAnimationFinished resets them and notifies the listener.
 * Behaviour branches on the ROM version and on slideMargin in many places.
 */
package com.vivo.frameworksupport.widget;

import support.vivo.theme.SupportLog;
import app.device.DensityUtils;
import support.vivo.theme.rom.RomVersion;
import support.vivo.theme.rom.style.ThemeUtil;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.Switch;

import java.lang.reflect.Method;

/**
 * checked backs Checkable; from ROM version 9 it also picks the ImageView image and its checked
 * image state, and on older versions onDraw paints the switch images itself.
 */
public class CompatMoveBoolButton extends ImageView implements Checkable {
    private static final String TAG = "CompatMoveBoolButton";
    /**
     * Created lazily by ensureAnimator and not started in this class; message 0 only borrows its
     * interpolator to compute slide progress by hand.
     */
    private ValueAnimator animator;
    private PathInterpolator interpolator;
    /**
     * While true, onDraw paints the dots, the tick loop keeps running and onTouchEvent ignores
     * every touch.
     */
    private boolean loading = false;
    private float rotationAngle = 0;
    private Paint paint;
    private int dotCount = 0;
    private int loadingCount = 0;
    private boolean loadingFadeIn = false;
    private boolean loadingFadeOut = false;
    /**
     * Degrees added to rotationAngle per 16 ms tick, about 267 degrees per second.
     */
    private float dotSpeed = 4.27F;

    /**
     * 当前选中状态
     */
    private boolean checked = true;

    /**
     * Notified only from onAnimationFinished, so setChecked and toggle change the state without a
     * callback.
     */
    private CheckedChangeListener listener;

    /**
     * Track drawables are drawn only below ROM version 3; the disabled variants replace the normal
     * ones while the view is disabled.
     */
    private Drawable trackDrawable;
    private Drawable trackDisabledDrawable;
    private Drawable trackCheckedDrawable;
    private Drawable trackCheckedDisabledDrawable;
    /**
     * The thumb resource id decides useCustomDrawable, and the thumb's intrinsic size sets
     * thumbHalfWidth and the travel range.
     */
    private Drawable thumbDrawable;
    private Drawable thumbDisabledDrawable;
    /**
     * Whole switch images: crossfaded in onDraw below version 9 and set as the ImageView image
     * from version 9; the checked image's intrinsic size also sizes the view.
     */
    private Drawable checkedDrawable;
    private Drawable uncheckedDrawable;
    /**
     * Loaded only on the version 11 path with a non-zero slideMargin; used by setChecked and
     * setBgImage while disabled.
     */
    private Drawable checkedDisabledThumb;
    private Drawable uncheckedDisabledThumb;
    /**
     * True only when the theme supplies a thumb resource; when false, onDraw, onMeasure,
     * onTouchEvent and performClick defer to ImageView and setLoadingStatu posts no ticks.
     */
    private boolean useCustomDrawable;
    private int leftIconX;
    private int rightIconX;
    /**
     * Left edge of the thumb when checked; onDraw places the thumb at thumbCenterX - position.
     */
    private int thumbCenterX;
    /**
     * Ends of the current settle or slide; message 1 moves startOffset itself toward targetOffset.
     */
    private int startOffset;
    private int targetOffset;
    private int paddingPolarX;
    private int paddingLeft;
    private int paddingRight;
    private int paddingBottom;
    private int paddingTop;
    /**
     * Filled by onMeasure only below version 9, where it bounds the crossfaded switch images.
     */
    private Rect measureRect = new Rect();

    /**
     * checkedHeight - uncheckedHeight is subtracted from maxPosition, and half of it from
     * thumbCenterX.
     */
    private int checkedHeight;
    private int uncheckedHeight;

    private float lastTouchX;
    /**
     * Scaled system touch slop times 1.5; a press must move farther than this before it becomes a
     * drag.
     */
    private int touchSlop;

    /**
     * Stretch amount in pixels for the hand-drawn thumb; with zero, version 11 and later use the
     * same animated paths as older versions.
     */
    private int slideMargin;

    private static final int TOUCH_STATE_IDLE = 0;
    private static final int TOUCH_STATE_DOWN = 1;
    private static final int TOUCH_STATE_DRAG = 2;

    /**
     * Holds a TOUCH_STATE_* value; it stays DRAG after a drag's ACTION_UP until
     * onAnimationFinished resets it, so onDraw keeps the drag bounds while the thumb settles.
     */
    private int touchState;
    private int thumbHalfWidth;
    private int maxPosition;
    /**
     * 0 means checked and maxPosition unchecked; secondaryPosition trails position during a slide
     * and the thumb is drawn across both, which stretches it.
     */
    private int position;
    private int secondaryPosition;

    /**
     * Set when a slide or settle starts and cleared by onAnimationFinished; while set, touches and
     * setChecked are ignored and the loading tick stops.
     */
    private boolean animating = false;

    /**
     * State at the end of the last gesture or setChecked; a drag vibrates only when the settled
     * state differs from it.
     */
    private boolean lastChecked;

    /**
     * elapsedRealtime when startSlide began a timed slide; message 0 measures progress from it.
     */
    long animStartTime;

    /**
     * Two-step finish on the version 11 path: the first message 0 or 1 clears it and reposts
     * itself after 400 ms (checked) or 300 ms (unchecked), and the second finishes.
     */
    private boolean bouncePending = false;

    private Handler handler;

    private Vibrator vibrator;
    private float romVersion;

    /**
     * Read once when the class loads; vibrate is called only when it is true.
     */
    private static boolean hapticEnabled = isAmplitudeMotorSupported();

    /**
     * Assigned only on the version 11 path, the same path that sets vibrator, so vibrate reads it
     * only after its vibrator null check passes.
     */
    private Context context;

    public CompatMoveBoolButton(Context context, AttributeSet attrs) {
        // Passes the theme's default style resource as defStyle.
        this(context, attrs, ThemeUtil.getResourceIds(context).getDefStyleRes());
    }

    /**
     * Carries no data; getStatus returns a new one on every call.
     */
    public static class Status {
    }

    /**
     * Loads each drawable and size from the theme ids, falling back to 10 dp for the vertical
     * paddings and slideMargin, then derives geometry when a thumb exists. API 23 is needed for
     * getSystemService(Class).
     */
    @TargetApi(23)
    public CompatMoveBoolButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new Path();

        // Runs on the creating thread's looper; message 0 drives a tap slide, 1 a post-drag
        // settle, 3 the loading dots and 4 the delayed finish of a timed slide.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 0:
                    // Version 11 with a stretch margin: position is not moved here; this branch
                    // only waits out the bounce delay and then finishes.
                    if (romVersion >= 11.0F && slideMargin != 0) {
                        if (bouncePending) {
                            bouncePending = false;
                            handler.sendEmptyMessageDelayed(0, checked ? 400 : 300);
                        } else {
                            onAnimationFinished();
                            invalidate();
                        }
                    } else {
                        // Progress over 330 ms, clamped to 0..1 before interpolation. Example: 165
                        // ms after start ratio is 0.5, so position covers interp(0.5) of the
                        // distance while secondaryPosition uses 0.23.
                        float ratio = (SystemClock.elapsedRealtime() - animStartTime) / 330f;
                        float raw = Math.max(Math.min(ratio, 1f), 0f);
                        float interpolation = animator.getInterpolator().getInterpolation(raw);
                        position = startOffset + (int)((targetOffset - startOffset) * interpolation);
                        // secondaryPosition 比 position 延后 270ms
                        if (ratio - 0.27f > 0f) {
                            raw = Math.max(Math.min(ratio - 0.27F, 1f), 0f);
                            interpolation = animator.getInterpolator().getInterpolation(raw);
                            secondaryPosition = startOffset
                                    + (int)((targetOffset - startOffset) * interpolation);
                        }

                        // Frames repeat with no delay until ratio reaches 1.27, about 419 ms after
                        // start, so the trailing edge also arrives; then message 4 finishes 20 ms
                        // later.
                        boolean hasAnimation = ratio - 0.27f < 1f;
                        invalidate();
                        if (hasAnimation && animating) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessageDelayed(4, 20);
                        }
                    }
                    break;
                case 1:
                    // Same bounce wait as message 0 on the version 11 path.
                    if (romVersion >= 11.0F && slideMargin != 0) {
                        if (bouncePending) {
                            bouncePending = false;
                            handler.sendEmptyMessageDelayed(1, checked ? 400 : 300);
                        } else {
                            onAnimationFinished();
                            invalidate();
                        }
                    } else {
                        // Settle by halving: every 20 ms the offset covers half the remaining
                        // distance and snaps once within 2 px. Example 40 to 0: 20, 10, 5, 3, 2,
                        // 0, then the next message finishes.
                        if (startOffset == targetOffset) {
                            onAnimationFinished();
                            invalidate();
                            break;
                        } else {
                            if (Math.abs(startOffset - targetOffset) <= 2) {
                                startOffset = targetOffset;
                            } else {
                                startOffset = startOffset + ((targetOffset - startOffset) / 2);
                            }

                            position = startOffset;
                            invalidate();
                            handler.sendEmptyMessageDelayed(1, 20);
                        }
                    }
                    break;
                // Loading tick every 16 ms; it ends itself once loading is false or a slide or
                // settle is running.
                case 3:
                    if (loading && !animating) {
                        rotationAngle += dotSpeed;

                        // Ensure rotationAngle does not exceed Float.MAX_VALUE
                        if (rotationAngle >= Float.MAX_VALUE - dotSpeed) {
                            rotationAngle = 0.0f;
                        }

                        // Fade out loses 15 alpha per tick (17 ticks from 255) and then clears
                        // loading; fade in gains 20 per tick (13 ticks from 0).
                        if (loadingFadeOut) {
                            int alpha = Math.max(paint.getAlpha() - 15, 0);
                            paint.setAlpha(alpha);
                            if (alpha == 0) {
                                loading = false;
                                loadingFadeIn = false;
                                loadingFadeOut = false;
                            }
                        } else if (loadingFadeIn) {
                            int alpha = Math.min(paint.getAlpha() + 20, 255);
                            paint.setAlpha(alpha);
                            if (alpha == 255) {
                                loadingFadeIn = false;
                                loadingFadeOut = false;
                            }
                        }
                        postInvalidate();
                        handler.sendEmptyMessageDelayed(3, 16);
                    } else {
                        handler.removeMessages(3);
                    }
                    break;
                case 4:
                    // Sent 20 ms after a timed slide's last frame.
                    onAnimationFinished();
                    break;
                default:
                    break;
                }
            }
        };

        Resources res = context.getResources();

        // An absent theme id is 0 and leaves the field at its default; only the thumb id switches
        // on custom drawing.
        int trackId = ThemeUtil.getResourceIds(context).getThumbRes();
        if (trackId != 0) {
            thumbDrawable = res.getDrawable(trackId);
            useCustomDrawable = true;
        }

        trackId = ThemeUtil.getResourceIds(context).getThumbDisabledRes();
        if (trackId != 0) {
            thumbDisabledDrawable = res.getDrawable(trackId);
        }

        trackId = ThemeUtil.getResourceIds(context).getTrackRes();
        if (trackId != 0) {
            trackDrawable = res.getDrawable(trackId);
        }

        trackId = ThemeUtil.getResourceIds(context).getTrackCheckedRes();
        if (trackId != 0) {
            trackCheckedDrawable = res.getDrawable(trackId);
        }

        trackId = ThemeUtil.getResourceIds(context).getTrackDisabledRes();
        if (trackId != 0) {
            trackDisabledDrawable = res.getDrawable(trackId);
        }

        trackId = ThemeUtil.getResourceIds(context).getTrackCheckedDisabledRes();
        if (trackId != 0) {
            trackCheckedDisabledDrawable = res.getDrawable(trackId);
        }

        ThemeUtil.getResourceIds(context).getColorRes();

        // initFromContext later overrides these paddings on the version 11 path and caps
        // slideMargin.
        trackId = ThemeUtil.getResourceIds(context).getPaddingTopRes();
        if (trackId != 0) {
            paddingTop = res.getDimensionPixelSize(trackId);
        } else {
            paddingTop = DensityUtils.dpToPx(context, 10f);
        }
        trackId = ThemeUtil.getResourceIds(context).getPaddingBottomRes();
        if (trackId != 0) {
            paddingBottom = res.getDimensionPixelSize(trackId);
        } else {
            paddingBottom = DensityUtils.dpToPx(context, 10f);
        }

        trackId = ThemeUtil.getResourceIds(context).getSlideMarginRes();
        if (trackId != 0) {
            slideMargin = res.getDimensionPixelSize(trackId);
        } else {
            slideMargin = DensityUtils.dpToPx(context, 10f);
        }
        romVersion = RomVersion.getVersion();
        SupportLog.logInfo(TAG, "rom version:" + romVersion);
        // Version 11 with a stretch margin loads the newer switch images, the disabled images and
        // the Vibrator; other versions load the legacy switch images.
        if (romVersion >= 11.0F && slideMargin != 0) {
            int checkedId = ThemeUtil.getResourceIds(context).getCheckedDrawableRes();
            if (checkedId != 0) {
                checkedDrawable = res.getDrawable(checkedId);
            }

            int uncheckedId = ThemeUtil.getResourceIds(context).getUncheckedDrawableRes();
            if (uncheckedId != 0) {
                uncheckedDrawable = res.getDrawable(uncheckedId);
            }

            int checkedDisabledId = ThemeUtil.getResourceIds(context).getCheckedDisabledRes();
            if (checkedDisabledId != 0) {
                checkedDisabledThumb = res.getDrawable(checkedDisabledId);
            }

            int uncheckedDisabledId = ThemeUtil.getResourceIds(context).getUncheckedDisabledRes();
            if (uncheckedDisabledId != 0) {
                uncheckedDisabledThumb = res.getDrawable(uncheckedDisabledId);
            }

            vibrator = getContext().getSystemService(Vibrator.class);
            // lastChecked starts equal to checked so the first drag compares against the initial
            // state.
            this.lastChecked = isChecked();
            this.context = context;
        } else {
            int checkedId = ThemeUtil.getResourceIds(context).getLegacyCheckedDrawableRes();
            if (checkedId != 0) {
                checkedDrawable = res.getDrawable(checkedId);
            }

            int uncheckedId = ThemeUtil.getResourceIds(context).getLegacyUncheckedDrawableRes();
            if (uncheckedId != 0) {
                uncheckedDrawable = res.getDrawable(uncheckedId);
            }
        }

        // initAnimator hands this interpolator to the animator whose interpolator message 0 reads.
        int interploatorId = ThemeUtil.getResourceIds(context).getInterpolatorRes();
        if (interploatorId != 0) {
            interpolator = (PathInterpolator)AnimationUtils.loadInterpolator(context,
                    interploatorId);
        }

        // Read before initFromContext, which uses their difference.
        this.checkedHeight = checkedDrawable.getIntrinsicHeight();
        this.uncheckedHeight = thumbDrawable.getIntrinsicHeight();
        if (useCustomDrawable) {
            initFromContext(context);
        }
    }

    /**
     * Calls the hidden BaseCanvas.setNightMode with 0 through reflection on ROM 5.0 and later; a
     * failure is only logged and drawing continues.
     */
    private void applyCanvasNightMode(Canvas canvas) {
        if (RomVersion.isRom50OrAbove()) {
            try {
                Class<?> baseCanvas = Class.forName("android.graphics.BaseCanvas");
                java.lang.reflect.Method nightMode = baseCanvas.getDeclaredMethod("setNightMode",
                        new Class[]{int.class});
                nightMode.setAccessible(true);
                nightMode.invoke(canvas, new Object[]{0});
            } catch (Exception e) {
                SupportLog.logError(TAG, "changeNightMood fail");
            }
        }
    }

    /**
     * Draws inside a save/restore pair, mirrored for RTL; depending on ROM version it crossfades
     * the switch images, paints the stretched thumb and dots, and paints the sliding track icons.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (!useCustomDrawable) {
            super.onDraw(canvas);
            return;
        }

        applyCanvasNightMode(canvas);

        // Balanced by the final restore, which also drops the RTL mirror.
        canvas.save();
        // Mirror for right-to-left layouts
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            canvas.translate(getWidth(), 0);
            canvas.scale(-1, 1);
        }

        super.onDraw(canvas);
        // Fades the checked image as the thumb travels. Example: maxPosition 40 and position 10
        // give 255 - 2550/40 = 192.
        int alpha = 255 - position * 255 / maxPosition;
        // Below version 9 the unchecked image goes down first and the checked image fades over it.
        if (romVersion < 9.0) {
            if (alpha != 255) {
                uncheckedDrawable.setBounds(measureRect);
                uncheckedDrawable.draw(canvas);
            }

            checkedDrawable.setAlpha(alpha);
            checkedDrawable.setBounds(measureRect);
            checkedDrawable.draw(canvas);
        }

        Drawable thumb = thumbDrawable;
        if (!isEnabled())
            thumb = thumbDisabledDrawable;

        int thumbWidth = thumb.getIntrinsicWidth();
        int thumbHeight = thumb.getIntrinsicHeight();
        // The thumb is painted by hand only below version 11 or with no stretch margin; otherwise
        // the ImageView image alone shows the switch.
        if (romVersion < 11.0F || slideMargin == 0) {
            Rect bounds;
            int mRealLeft = thumbCenterX - position;
            int mTargetLeft = this.thumbCenterX - this.secondaryPosition;
            // With no margin the thumb keeps its width at thumbCenterX - position.
            if (this.slideMargin == 0) {
                bounds = new Rect(this.thumbCenterX - this.position,
                        (getHeight() - thumbHeight) / 2, this.thumbCenterX - this.position
                                + thumbWidth, (getHeight() - thumbHeight) / 2 + thumbHeight);
            } else if (this.touchState == TOUCH_STATE_DRAG) {
                if (mRealLeft <= this.slideMargin) {
                    // Dragging near the unchecked end: the left edge stays at its final spot and
                    // the extra width is 2 * (maxPosition - position).
                    bounds = new Rect(this.thumbCenterX - this.maxPosition,
                            (getHeight() - thumbHeight) / 2,
                            thumbWidth + mRealLeft * 2 - (this.thumbCenterX - this.maxPosition),
                            (getHeight() - thumbHeight) / 2 + thumbHeight);
                } else if (mRealLeft + this.slideMargin >= this.thumbCenterX) {
                    // Dragging near the checked end: the right edge stays at thumbCenterX +
                    // thumbWidth and the extra width is 2 * position, e.g. 8 px at position 4.
                    bounds = new Rect(mRealLeft - this.position, (getHeight() - thumbHeight) / 2,
                            this.thumbCenterX + thumbWidth, (getHeight() - thumbHeight) / 2
                                    + thumbHeight);
                } else {
                    // Dragging mid-track: the thumb widens by slideMargin on both sides, so a 40
                    // px thumb with margin 10 becomes 60 px.
                    bounds = new Rect(mRealLeft - this.slideMargin,
                            (getHeight() - thumbHeight) / 2, mRealLeft + thumbWidth
                                    + this.slideMargin, (getHeight() - thumbHeight) / 2
                                    + thumbHeight);
                }
            } else {
                // Sliding or idle: span from the leading to the trailing left edge. Example:
                // thumbCenterX 30, position 20, secondaryPosition 5 give left 10 and right 25 +
                // thumbWidth; idle, both are equal and the thumb has its normal width.
                int top = (getHeight() - thumbHeight) / 2;
                int left = Math.min(mRealLeft, mTargetLeft);
                int right = Math.max(mRealLeft, mTargetLeft) + thumbWidth;

                int down = top + thumbHeight;
                bounds = new Rect(left, top, right, down);
            }
            thumb.setBounds(bounds);
            thumb.draw(canvas);
            // Dots are centred on the thumb bounds just drawn.
            drawRippleDots(canvas, bounds, rotationAngle);
            canvas.save();
        }

        int w;
        // Below version 3 two track icons slide with the thumb: the left fades out over the first
        // thumbHalfWidth + 5 px of travel, the right fades in over the last. Example:
        // thumbHalfWidth 15, position 10 give 255 - 2550/20 = 128.
        if (this.romVersion < 3.0F) {
            Drawable trackWhole = this.trackDrawable;
            if (!this.isEnabled())
                trackWhole = this.trackDisabledDrawable;

            w = trackWhole.getIntrinsicWidth();
            int h = trackWhole.getIntrinsicHeight();
            alpha = Math.min(
                    255,
                    Math.max(0,
                            255 - this.position * 255 / (this.thumbHalfWidth + 5)));
            trackWhole.setAlpha(alpha);
            trackWhole.setBounds(this.leftIconX - this.position, (this.getHeight() - h) / 2,
                    this.leftIconX - this.position + w, (this.getHeight() - h) / 2 + h);
            trackWhole.draw(canvas);
            trackWhole = this.trackCheckedDrawable;
            if (!this.isEnabled())
                trackWhole = this.trackCheckedDisabledDrawable;

            w = trackWhole.getIntrinsicWidth();
            h = trackWhole.getIntrinsicHeight();
            alpha = Math.min(
                    255,
                    Math.max(0, 255 - (this.maxPosition - this.position) * 255
                            / (this.thumbHalfWidth + 5)));
            trackWhole.setAlpha(alpha);
            trackWhole.setBounds(this.rightIconX - this.position, (this.getHeight() - h) / 2,
                    this.rightIconX - this.position + w, (this.getHeight() - h) / 2 + h);
            trackWhole.draw(canvas);
            canvas.restore();
        }

        canvas.restore();
    }

    /**
     * Six dots at 60-degree steps, rotated together by rotation degrees around the bounds centre,
     * a quarter of the bounds width from it. Example: 40 px bounds give radius 20 and dots 10 px
     * out, each 3 px in radius.
     */
    private void drawRippleDots(Canvas canvas, Rect mThumbBBox, float rotation) {
        Rect bounds = mThumbBBox;
        // Resetting alpha to 0 makes the next loading start fade in from nothing.
        if (!loading) {
            if (paint.getAlpha() != 0) {
                paint.setAlpha(0);
            }
            return;
        }
        int dotCount = 6;

        int centerX = (bounds.left + bounds.right) / 2;
        int centerY = (bounds.top + bounds.bottom) / 2;

        float[] center = { centerX, centerY };

        // 保存画布状态并旋转
        canvas.save();
        canvas.rotate(rotation, centerX, centerY);

        // 绘制小点
        int radius = bounds.width() / 2;

        float[][] dots = new float[dotCount][];

        for (int i = 0; i < dotCount; i++) {
            // 每个点相隔 60 度
            float angle = i * 1.0471976F;
            // radius is an int, so the halving truncates: width 41 still gives 10.
            float polarRad = radius / 2;
            dots[i] = offsetPolar(polarRad, angle, center);
        }
        for (int i = 0; i < dotCount; i++) {
            canvas.drawCircle(dots[i][0], dots[i][1], 3, paint);
        }

        canvas.restore();
    }

    /**
     * offset holds the centre as {x, y}.
     */
    private float[] offsetPolar(float length, float angle, float[] offset) {
        float[] polarPoint = polarToXY(length, angle);
        polarPoint[0] += offset[0];
        polarPoint[1] += offset[1];
        return polarPoint;
    }

    // 极坐标转直角坐标
    private float[] polarToXY(float length, float angle) {
        // Angle is in radians; with the canvas y axis pointing down, growing angles turn clockwise
        // on screen.
        float[] pos = new float[2];
        pos[0] = (float)(length * Math.cos(angle));
        pos[1] = (float)(length * Math.sin(angle));
        return pos;
    }

    @Override
    public void onInitializeAccessibilityEvent(final AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);

        event.setChecked(this.checked);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(final AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);

        // Reported as a checkable Switch so accessibility services announce it as a switch with
        // its state.
        info.setCheckable(true);
        info.setChecked(this.checked);
        info.setClassName(Switch.class.getName());
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return Switch.class.getName();
    }

    /**
     * Sizes the view to the checked image plus padding and ignores the measure specs. Example: a
     * 52 by 32 image with paddings 8, 0, 10, 10 measures 60 by 52.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        if (!useCustomDrawable) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int w = checkedDrawable.getIntrinsicWidth();
        int h = checkedDrawable.getIntrinsicHeight();
        setMeasuredDimension(paddingLeft + paddingRight + w, paddingTop + paddingBottom + h);

        // Only below version 9 does onDraw need measureRect.
        if (romVersion < 9) {
            measureRect.set(paddingLeft, paddingTop, paddingLeft + w, paddingTop + h);
        }
    }

    /**
     * Returns false without consuming while disabled, animating or loading. A press becomes a drag
     * after touchSlop; dragging moves position, ACTION_UP after a drag settles the thumb, and
     * ACTION_UP without one toggles and slides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!useCustomDrawable) {
            return super.onTouchEvent(ev);
        }

        if (!isEnabled() || animating || loading) {
            return false;
        }

        final int action = ev.getActionMasked();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            float x = ev.getX();
            if (isEnabled()) {
                touchState = TOUCH_STATE_DOWN;
                lastTouchX = x;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            switch (touchState) {
            case TOUCH_STATE_DOWN:
                x = ev.getX();
                if (Math.abs(x - lastTouchX) > touchSlop) {
                    touchState = TOUCH_STATE_DRAG;
                    // Keeps parents such as scrolling containers from taking the gesture once
                    // dragging starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lastTouchX = x;
                }
                break;
            case TOUCH_STATE_DRAG:
                x = ev.getX();
                // Moving left increases position (right under RTL, where the drawing is
                // mirrored). Position runs from 0 (checked) to maxPosition (unchecked) and is
                // clamped to that range.
                int delta = (int)(lastTouchX - x);
                if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
                    delta = -delta;
                }
                position += delta;
                position = Math.max(0, Math.min(position, maxPosition));
                lastTouchX = x;
                if (romVersion >= 9) {
                    // Only the image flips during a drag; checked changes in settleThumb. The flip
                    // point is two thirds of travel from version 11 and half below it, e.g. 20 or
                    // 15 for maxPosition 30.
                    if (position >= (romVersion >= 11.0F ? (maxPosition * 2 / 3) : (maxPosition / 2))) {
                        setImageDrawable(uncheckedDrawable);
                        setImageState(
                                new int[]{-(android.R.attr.state_checked)}, true);
                    } else {
                        setImageDrawable(checkedDrawable);
                        setImageState(
                                new int[]{android.R.attr.state_checked}, true);
                    }
                }
                invalidate();
                break;
            default:
                break;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (touchState == TOUCH_STATE_DRAG) {
                // Vibrates only if settling changed the state relative to the last gesture.
                settleThumb();
                if (lastChecked != checked && hapticEnabled) {
                    vibrate();
                }
                lastChecked = checked;
                break;
            }
            // A press without a drag is a tap: toggle, vibrate, update the image and slide.
            checked = !checked;
            if (hapticEnabled) {
                vibrate();
            }
            lastChecked = checked;
            if (romVersion >= 9) {
                if (checked) {
                    setImageDrawable(checkedDrawable);
                    setImageState(
                            new int[]{android.R.attr.state_checked}, true);
                } else {
                    setImageDrawable(uncheckedDrawable);
                    setImageState(
                            new int[]{-(android.R.attr.state_checked)}, true);
                }
            }
            startSlide(checked);
            touchState = TOUCH_STATE_IDLE;
            break;
        // Cancel settles a drag like a release, but without vibration.
        case MotionEvent.ACTION_CANCEL:
            if (touchState == TOUCH_STATE_DRAG) {
                settleThumb();
            } else {
                touchState = TOUCH_STATE_IDLE;
            }
            break;
        default:
        }
        // Consuming every event keeps this view receiving the rest of the gesture.
        return true;
    }

    /**
     * Handles clicks outside onTouchEvent's tap path, such as accessibility actions: toggles and
     * slides like a tap without vibration, then lets ImageView run click listeners.
     */
    @Override
    public boolean performClick() {

        if (!useCustomDrawable) {
            return super.performClick();
        }

        if (touchState == TOUCH_STATE_DRAG) {
            settleThumb();
        } else {
            checked = !checked;
            if (romVersion >= 9) {
                if (checked) {
                    setImageDrawable(checkedDrawable);
                    setImageState(
                            new int[]{android.R.attr.state_checked}, true);
                } else {
                    setImageDrawable(uncheckedDrawable);
                    setImageState(
                            new int[]{-(android.R.attr.state_checked)}, true);
                }
            }
            startSlide(checked);
        }
        touchState = TOUCH_STATE_IDLE;
        return super.performClick();
    }

    /**
     * Ends a slide or settle: the listener hears the final checked value even when it equals the
     * one before the gesture, and the trailing edge catches up so the thumb returns to normal
     * width.
     */
    private void onAnimationFinished() {
        animating = false;
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        secondaryPosition = position;
        touchState = TOUCH_STATE_IDLE;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    /**
     * Ignored mid-animation. Jumps position straight to an end with no animation, sound or
     * listener call, and syncs lastChecked.
     */
    @Override
    public void setChecked(boolean checked) {
        if (animating) {
            return;
        }

        if (this.checked != checked) {
            this.checked = checked;
            lastChecked = checked;
            if (checked) {
                position = secondaryPosition = 0;
                if (romVersion >= 9) {
                    if (romVersion >= 11.0F && slideMargin != 0 && !isEnabled()) {
                        setImageDrawable(checkedDisabledThumb);
                    } else {
                        setImageDrawable(checkedDrawable);
                    }
                    setImageState(
                            new int[]{android.R.attr.state_checked}, true);
                }
            } else {
                position = secondaryPosition = maxPosition;
                if (romVersion >= 9) {
                    if (romVersion >= 11.0F && slideMargin != 0 && !isEnabled()) {
                        setImageDrawable(uncheckedDisabledThumb);
                    } else {
                        setImageDrawable(uncheckedDrawable);
                    }
                    setImageState(
                            new int[]{-(android.R.attr.state_checked)}, true);
                }

            }
            invalidate();
        }
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Reads an integer system property through the hidden SystemProperties.getInt; true only when
     * it is 1, false on any reflection failure.
     */
    private static boolean isAmplitudeMotorSupported() {
        boolean isIsSupportAmplitudeMotor = false;
        try {
            Class<?> communicationSystemProperties = Class
                    .forName("android.os.SystemProperties");
            Method getMethod = communicationSystemProperties.getMethod("getInt",
                    String.class, int.class);
            int getValue = (int)getMethod.invoke(null, "persist.vivo.support.lra", 0);
            SupportLog.logInfo(TAG, "isIsSupportAmplitudeMotor lra" + getValue);
            if (getValue == 1) {
                isIsSupportAmplitudeMotor = true;
            }
        } catch (Exception e) {
            SupportLog.logError(TAG, "Platform error: " + e.toString());
        }
        return isIsSupportAmplitudeMotor;
    }

    /**
     * Honours the system haptic feedback setting, treated as on when unset, then calls the
     * vibrator's vibratorPro method by reflection; a missing method or failed call is only
     * printed.
     */
    private void vibrate() {
        // 振动器
        if (null == vibrator) {
            return;
        }
        // 触感反馈
        boolean hapticsEnable = Settings.System.getInt(this.context.getContentResolver(),
                Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
        if (!hapticsEnable)
            return;
        Class<?> vibratorClass = vibrator.getClass();
        try {
            Method vibratorPro = vibratorClass.getDeclaredMethod("vibratorPro", int.class,
                    long.class, int.class);
            if (null != vibratorPro) {
                ((Long) vibratorPro.invoke(this.vibrator, 113, -1, -1)).longValue();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the tick loop but leaves loading as it is, so while loading stays true the dots stay
     * drawn at their last angle.
     */
    public void cancelLoading() {
        if (!useCustomDrawable) {
            return;
        }
        handler.removeMessages(3);
    }

    /**
     * Turning loading on also starts a fade-in and posts message 3 to start the tick loop.
     */
    public void setLoadingStatu(boolean loading) {
        // Turning loading off posts nothing: the next pending tick sees loading false and ends the
        // loop, and the next draw zeroes the dot alpha.
        this.loading = loading;
        this.loadingFadeIn = loading;
        if (loading && useCustomDrawable) {
            handler.removeMessages(3);
            handler.sendEmptyMessage(3);
        }
    }

    public Status getStatus() {
        if (!useCustomDrawable) {
            return new Status();
        }

        Status status = new Status();
        if (loadingFadeIn || loadingFadeOut || loading) {

        }
        // Side effect: stops the loading tick loop.
        cancelLoading();

        return status;
    }

    public static interface CheckedChangeListener {
        void onCheckedChanged(CompatMoveBoolButton button, boolean checked);
    }

    /**
     * Holds one listener; a later call replaces it.
     */
    public void setOnBBKCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Derives geometry from intrinsic sizes. Example: checked image 52 by 32, thumb 28 by 28,
     * paddingLeft 8 give thumbCenterX = 8 + 52 - 28 - 2 = 30 and maxPosition = 52 - 28 - 4 = 20,
     * so the thumb's left edge runs from 30 (checked) to 10 (unchecked).
     */
    private void initFromContext(Context context) {
        touchSlop = (int)(ViewConfiguration.get(context).getScaledTouchSlop() * 1.5F);
        float density = getContext().getResources().getDisplayMetrics().density;
        if (romVersion >= 11.0F && slideMargin != 0) {
            // Version 11 with a stretch margin uses fixed paddings, 10 dp vertically, 8 dp left
            // and none right, and applies them to the view too.
            paddingTop = paddingBottom = (int)(10 * density);
            paddingLeft = (int)(8 * density);
            paddingRight = 0;
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        // Caps slideMargin at 10 dp, e.g. 30 px at density 3; below version 3 the stretch is off.
        if (romVersion >= 3.0F) {
            slideMargin = (int)Math.min(slideMargin, 10L * density);
        } else {
            slideMargin = 0;
        }
        thumbHalfWidth = thumbDrawable.getIntrinsicWidth() / 2;

        leftIconX = thumbHalfWidth + paddingLeft + (int)(density * 1.0f);
        thumbCenterX = paddingLeft + checkedDrawable.getIntrinsicWidth()
                - thumbDrawable.getIntrinsicWidth() - ((checkedHeight - uncheckedHeight) / 2);
        maxPosition = checkedDrawable.getIntrinsicWidth() - thumbDrawable.getIntrinsicWidth()
                - (checkedHeight - uncheckedHeight);
        rightIconX = thumbCenterX + checkedDrawable.getIntrinsicWidth()
                - thumbDrawable.getIntrinsicWidth() / 2 - trackCheckedDrawable.getIntrinsicHeight() / 2;
        // setAlpha(0) must follow setColor, which also sets alpha, so the dots start hidden and
        // fade in.
        paint = new Paint();

        int bgId = ThemeUtil.getResourceIds(context).getColorRes();
        if (bgId != 0) {
            paint.setColor(context.getResources().getColor(bgId));
        } else {
            paint.setColor(0x9f9f9e);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(0);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2f);
        // Starts on the checked image to match checked = true.
        if (romVersion >= 9) {
            setImageDrawable(checkedDrawable);
            setImageState(new int[]{
                    android.R.attr.state_checked
            }, true);
        }

        if (romVersion >= 11.0F && slideMargin != 0 && !isEnabled()) {
            setBgImage(false);
        }
    }

    /**
     * On the version 11 path the image switches to its disabled or normal variant.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (romVersion >= 11.0F && slideMargin != 0) {
            setBgImage(enabled);
        }
    }

    private void setBgImage(boolean enabled) {
        // The disabled variant is used only when both disabled images exist; otherwise the normal
        // image stays.
        if (!enabled && checkedDisabledThumb != null && uncheckedDisabledThumb != null) {
            setImageDrawable(checked ? checkedDisabledThumb : uncheckedDisabledThumb);
            setImageState(new int[]{
                    checked ? android.R.attr.state_checked : -(android.R.attr.state_checked)
            }, true);
        } else {
            setImageDrawable(checked ? checkedDrawable : uncheckedDrawable);
            setImageState(new int[]{
                    checked ? android.R.attr.state_checked : -(android.R.attr.state_checked)
            }, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the loading ticks so the handler stops posting after detach.
        cancelLoading();
        super.onDetachedFromWindow();
    }

    /**
     * The field is assigned only on API 21 and later; the 330 ms duration matches the span message
     * 0 computes by hand.
     */
    private void initAnimator() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        if (Build.VERSION.SDK_INT >= 21) {
            animator.setInterpolator(this.interpolator);
            this.animator = animator.setDuration(330);
        }
    }

    /**
     * Must run before message 0 reads the animator's interpolator; startSlide calls it on the
     * timed path.
     */
    protected void ensureAnimator() {
        if (animator == null)
            initAnimator();
    }

    /**
     * Decides where a released drag lands, comparing position with checked as it was before the
     * drag. Below version 9 halfway decides; from version 9 a 20% move flips it: with maxPosition
     * 20, checked flips at 4 or more, unchecked at 16 or less.
     */
    private void settleThumb() {
        if (romVersion < 9) {
            if (position >= maxPosition / 2) {
                animateTo(false);
            } else {
                animateTo(true);
            }
        } else {
            if (checked && position >= maxPosition * 0.2) {
                animateTo(false);
            } else if (!checked && position <= maxPosition * 0.8) {
                animateTo(true);
            } else {
                animateTo(checked);
            }
        }
    }

    /**
     * Sets checked at once, so isChecked reports the new state before the listener fires at the
     * end. Plays the click sound, marks animating and posts message 1 to settle from the current
     * position.
     */
    private void animateTo(boolean checked) {
        if (romVersion >= 11.0F && slideMargin != 0 && !bouncePending) {
            bouncePending = true;
        }

        this.checked = checked;
        if (romVersion >= 9) {
            setImageState(
                    new int[]{checked ? android.R.attr.state_checked
                            : -(android.R.attr.state_checked)},
                    true);
        }
        int targetPos = checked ? 0 : maxPosition;
        playSoundEffect(0);
        animating = true;
        startOffset = position;
        targetOffset = targetPos;
        handler.sendEmptyMessage(1);
    }

    /**
     * On the version 11 path with no bounce pending it only waits out the bounce through message
     * 0; otherwise it runs the 330 ms timed slide from the current position, recording the start
     * time before posting.
     */
    private void startSlide(final boolean checked) {
        if (romVersion >= 11.0F && slideMargin != 0 && !bouncePending) {
            bouncePending = true;
            playSoundEffect(0);
            animating = true;
            handler.sendEmptyMessage(0);
        } else {
            int targetPos = checked ? 0 : maxPosition;
            playSoundEffect(0);
            animating = true;
            ensureAnimator();
            startOffset = position;
            targetOffset = targetPos;
            animStartTime = SystemClock.elapsedRealtime();
            handler.sendEmptyMessage(0);
        }
    }
}
