/*
 * Draws a two-state switch on top of an ImageView and animates it between off and on. One progress
 * value, 0 for off and 1 for on, goes past either end while the overshoot interpolator runs. Value
 * animators, touch handling and setChecked drive it. Each change runs one of two apply methods,
 * which turn progress, the press endpoints and the resolved colors into cached draw values. onDraw
 * then paints those values with either the legacy bitmap thumb or the newer pill-and-circle path.
 * Press, drag and release start the animators, and the end of a user-driven toggle animation
 * reports the new state to the registered listener.
 */
package com.vivo.vivowidget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Shader;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.OvershootInterpolator;
import android.view.animation.PathInterpolator;
import android.widget.Checkable;
import android.widget.ImageView;

import com.vivo.vivoblurview.ColorRes;
import com.vivo.vivoblurview.ResDimen;
import com.vivo.vivoblurview.ResStyle;

import java.lang.reflect.Method;

/**
 * mChecked starts true from its field initializer, so a newly built switch is on until
 * setChecked(false) runs.
 */
public class BbkMoveBoolButton extends ImageView implements Checkable {
    /**
     * Style level fixed in the constructor. Values of 9 and above enable the image state on init
     * and drag tracking in onTouchEvent, 12 and above allow color list overrides, and 13 selects
     * the newer drawing path.
     */
    private float mSdkVersion;
    private boolean mDarkTheme;
    private boolean mSupportsStretch;
    private boolean mUseNewVisual;
    private int mThumbStrokeColor;
    private float mThumbStrokeWidth;
    private float mThumbPressWidth;
    private float mStrokeWidth;
    private float mThumbInsetX;
    private float mThumbStretchExtra;
    private float mThumbDrawRadius;
    private int mThumbStrokeDrawColor;
    private ColorStateList mTrackOffColors;
    private ColorStateList mTrackOnColors;
    private ColorStateList mStrokeOffColors;
    private ColorStateList mStrokeOnColors;
    private ColorStateList mThumbOffColors;
    private ColorStateList mThumbOnColors;
    /**
     * Set when a tap, click or drag changes the checked state. An ending toggle animation notifies
     * the listener only while this is true, and ACTION_DOWN clears it.
     */
    private boolean mStateChanged;
    /**
     * Checked state after the last settled gesture. The drag-release and cancel paths compare it
     * with mChecked to decide whether the state changed.
     */
    private boolean mLastChecked;
    private boolean mLoading = false;
    private boolean mDrawWhenLoading = false;
    private boolean mChecked = true;
    /**
     * True from start to end or cancel of the animators that carry the toggle listeners;
     * setChecked ignores requests while it holds.
     */
    private boolean mAnimating;
    /**
     * Blocks touches and setChecked while true; notifyCheckedListener clears it.
     */
    private boolean mAnimationLocked = false;
    private int mLoadingState = 0;
    private int mTrackOffColor;
    private int mTrackOnColor;
    private int mStrokeOffColor;
    private int mStrokeOnColor;
    private int mThumbOffColor;
    private int mThumbOnColor;
    private Vibrator mVibrator;
    private static Method sGetPropertyMethod = null;
    /**
     * Read once at class load, and only the exact value "1" enables the vibration calls in
     * onTouchEvent. It is declared after sGetPropertyMethod, so that field's null initializer has
     * already run and doesn't wipe the Method cached here.
     */
    private static boolean lraSupported =
            "1".equals(getSystemProperty("persist.vivo.support.lra","0"));

    private float mDensity;
    Paint mPaint;
    private int mCurrentTrackHeight;
    private int[] mGradientColors;
    private int mTrackColor;
    private int mThumbColor;
    private int mThumbAlpha;
    private Bitmap mThumbBitmap;
    float mScaledBitmapHeight;
    float mScaledBitmapWidth;
    private float mTrackFraction;
    private int mPaddingEnd;
    private int mPaddingBottom;
    private int mPaddingStart;
    private int mPaddingTop;
    /**
     * Legacy thumb center in pixels, measured from mPaddingStart.
     */
    private float mThumbCenterX;
    private float mThumbRadius;

    /**
     * 0 when off and 1 when on. It goes below 0 or above 1 while an overshooting animation runs,
     * and both apply methods derive every draw value from it.
     */
    private float mProgress;
    private int mTrackLength;
    private float mTrackStartX;
    /**
     * Legacy end x of the thumb center. During a drag, it is also the distance that maps to a
     * fraction of 1.
     */
    private float mTrackTravel;
    private int mThumbMarginStart;
    private int mThumbMarginEnd;
    private float mThumbWidthMin;
    private float mThumbWidthMax;
    /**
     * Legacy thumb radius at progress 0, with mThumbEndX as the radius at 1. The press animators
     * move these endpoints toward mStretchMax and mStretchMin while a finger is down, and the
     * release animators bring them back.
     */
    private float mThumbStartX;
    private float mThumbEndX;
    private float mStretchMax;
    private float mStretchMin;

    private int mAnimDuration;
    private PathInterpolator mInterpolator;
    private OvershootInterpolator mOvershootInterpolator;
    private OnCheckedChangeListener mCheckedChangeListener;
    private ValueAnimator mToOffAnimator;
    private ValueAnimator mToOnAnimator;
    private ValueAnimator mThumbMoveAnimator;
    private ValueAnimator mStretchOffAnimator;
    private ValueAnimator mStretchOnAnimator;
    private ValueAnimator mPressOnAnimator;
    private Animator.AnimatorListener mToOnListener;
    private Animator.AnimatorListener mToOffListener;
    private ValueAnimator.AnimatorUpdateListener mThumbStartListener;
    private ValueAnimator.AnimatorUpdateListener mThumbEndListener;
    private ValueAnimator.AnimatorUpdateListener mProgressListener;
    private float mLastTouchX;
    /**
     * 0 when idle, 1 after a press, 2 once the finger has moved past the touch slop and a drag is
     * being tracked.
     */
    private int mTouchState;
    private float mTouchDownX;
    private int mTouchSlop;
    private float mTouchFraction;

    private boolean mRtl;
    private int mThumbSize;

    public BbkMoveBoolButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Blends two ARGB colors channel by channel after clamping fraction to 0..1, rounding each
     * result. Example: 0xFF000000 to 0xFFFFFFFF at 0.5 gives 127.5 for each color channel, rounded
     * to 128, so the result is 0xFF808080.
     */
    private int interpolateColor(float fraction, int startValue, int endValue) {
        if (fraction < 0.0F) {
            fraction = 0.0F;
        }
        if (fraction > 1.0F) {
            fraction = 1.0F;
        }
        // The mask keeps each channel in 0..255; it matters most for alpha, because >>
        // sign-extends a negative int.
        int startA = startValue >> 24 & 255;
        int startR = startValue >> 16 & 255;
        int startG = startValue >> 8 & 255;
        int startB = startValue >> 0 & 255;
        int endA = endValue >> 24 & 255;
        int endR = endValue >> 16 & 255;
        int endG = endValue >> 8 & 255;
        int endB = endValue >> 0 & 255;
        float a = startA + (float)(endA - startA) * fraction;
        float r = startR + (float)(endR - startR) * fraction;
        float g = startG + (float)(endG - startG) * fraction;
        float b = startB + (float)(endB - startB) * fraction;
        return Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b);
    }

    /**
     * Recomputes every legacy draw value from mProgress and the press endpoints, then requests a
     * redraw. Position and track height use the raw progress, while colors, alpha and radius are
     * clamped. Example: mProgress 0.5 gives mThumbAlpha (int)(127.5) = 127, and a radius halfway
     * between mThumbStartX and mThumbEndX.
     */
    private void applyProgressLegacy() {
        this.mThumbCenterX = this.mTrackStartX + (this.mTrackTravel - this.mTrackStartX) * this.mProgress;
        this.mTrackColor = this.interpolateColor(this.mProgress, this.mTrackOffColor, this.mTrackOnColor);
        this.mThumbColor = this.interpolateColor(this.mProgress, this.mThumbOffColor, this.mThumbOnColor);
        float clamped = this.mProgress;
        if (clamped < 0.0F) {
            clamped = 0.0F;
        }

        if (clamped > 1.0F) {
            clamped = 1.0F;
        }

        this.mThumbAlpha = (int)(clamped * 255.0F);
        // The track height follows the unclamped progress, so it overshoots with the animation.
        this.mCurrentTrackHeight = (int)((float)this.mThumbMarginStart + (float)(this.mThumbMarginEnd - this.mThumbMarginStart) * this.mProgress);
        this.mThumbRadius = this.mThumbStartX + (this.mThumbEndX - this.mThumbStartX) * clamped;
        this.invalidate();
    }

    /**
     * Builds a square bitmap with the given side, holding a disc filled with a diagonal gradient.
     * The gradient runs from the off stroke color at the top-right corner to the on stroke color
     * at the bottom-left. It spans mThumbSize, so it covers the whole bitmap only when called with
     * mThumbSize, as updateColorsFromState does. An odd side such as 25 gives center and radius
     * 12, leaving the last row and column empty.
     */
    private Bitmap createThumbBitmap(int radius) {
        this.mGradientColors = new int[]{this.mStrokeOffColor, this.mStrokeOnColor};
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Bitmap bitmap = Bitmap.createBitmap(radius, radius, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        LinearGradient gradientShader = new LinearGradient((float)this.mThumbSize, 0.0F, 0.0F, (float)this.mThumbSize, this.mGradientColors, new float[]{0.0F, 1.0F}, Shader.TileMode.CLAMP);
        paint.setShader(gradientShader);
        float center = (float)(radius / 2);
        canvas.drawCircle(center, center, center, paint);
        return bitmap;
    }

    /**
     * Reads only mProgress and the resolved colors, so the press animators that move mThumbStartX
     * and mThumbEndX do nothing on this path beyond triggering a redraw. The thumb radius grows
     * from mThumbInsetX to mThumbStretchExtra with clamped progress; at density 2 that is 17 px
     * when off and 20 px when on.
     */
    private void applyProgressModern() {
        this.mThumbStrokeColor = this.interpolateColor(this.mProgress, this.mStrokeOffColor, this.mStrokeOnColor);
        this.mThumbDrawRadius = this.mThumbInsetX + (this.mThumbStretchExtra - this.mThumbInsetX) * (this.mProgress < 0.0F ? 0.0F : (this.mProgress > 1.0F ? 1.0F : this.mProgress));
        this.mThumbStrokeDrawColor = this.interpolateColor(this.mProgress, this.mThumbOffColor, this.mThumbOnColor);
        this.invalidate();
    }

    /**
     * Paints the legacy switch in three layers: the track pill in mTrackColor, the gradient bitmap
     * scaled to the current radius and faded by mThumbAlpha, and a solid disc in mThumbColor on
     * top. All x values are offset by mPaddingStart, and vertical centering uses getHeight(), so
     * the view must already be laid out.
     */
    @SuppressLint({"ResourceAsColor"})
    private void drawLegacyThumb(Canvas canvas) {
        this.mPaint.setColor(this.mTrackColor);
        canvas.drawRoundRect((float)this.mPaddingStart, (float)((this.getHeight() - this.mCurrentTrackHeight) / 2), (float)(this.mPaddingStart + this.mTrackLength), (float)((this.getHeight() + this.mCurrentTrackHeight) / 2), (float)(this.mCurrentTrackHeight / 2), (float)(this.mCurrentTrackHeight / 2), this.mPaint);
        this.mPaint.setColor(Color.WHITE);
        // This alpha affects only the bitmap draw, because the next setColor replaces it with the
        // alpha of mThumbColor.
        this.mPaint.setAlpha(this.mThumbAlpha);
        // Allocates a new scaled bitmap on every frame.
        Bitmap scaledBitmap = this.scaleThumbBitmap(this.mThumbBitmap);
        canvas.drawBitmap(scaledBitmap, (float)this.mPaddingStart + this.mThumbCenterX - this.mScaledBitmapWidth / 2.0F, ((float)this.getHeight() - this.mScaledBitmapHeight) / 2.0F, this.mPaint);
        this.mPaint.setColor(this.mThumbColor);
        canvas.drawCircle((float)this.mPaddingStart + this.mThumbCenterX, (float)(this.getHeight() / 2), this.mThumbRadius, this.mPaint);
    }

    /**
     * Reads a system property by reflection on android.os.SystemProperties.get(String, String) and
     * caches the Method in a static field after the first lookup. Any failure, such as the class
     * or method being absent or inaccessible, returns defaultValue instead of throwing.
     */
    public static String getSystemProperty(String baseName, String defaultValue) {
        String value = null;
        try {
            if (sGetPropertyMethod == null) {
                Class<?> clz = Class.forName("android.os.SystemProperties");

                sGetPropertyMethod = clz.getMethod("get",
                        new Class<?>[] {String.class,String.class});
            }

            value = (String) sGetPropertyMethod.invoke(null,
                    new Object[] {baseName,defaultValue});
        } catch (Exception e) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap. setBounds changes the bounds
     * of the caller's drawable itself, and they stay at that size after the call.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Only opaque drawables use RGB_565, which has
        // no alpha. A drawable without an intrinsic size returns -1, and createBitmap would throw.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Paints the newer switch in three parts: a filled on-colored pill from the start, an
     * off-colored outline over the rest, and a ringed circular thumb. With f as the clamped
     * progress, the fill runs from the start to max(0.5, f) of the track and fades in with alpha
     * factor 2f below f = 0.5. The outline starts at min(0.5, f) and fades out as 1 - f. Example:
     * f = 0.25 gives a half-length fill at half alpha, and an outline from 0.25 of the track at
     * 0.75 alpha.
     */
    private void drawModernThumb(Canvas canvas) {
        this.mTrackFraction = this.mProgress;
        if (this.mTrackFraction < 0.0F) {
            this.mTrackFraction = 0.0F;
        } else if (this.mTrackFraction > 1.0F) {
            this.mTrackFraction = 1.0F;
        }

        float trackCenterY = (float)(this.getHeight() / 2);
        float pillRadius = this.mThumbPressWidth / 2.0F;
        // The fill height comes from mThumbMarginEnd, while the outline uses mThumbPressWidth
        // (17.5 dp), so the two pills need not match in height.
        float trackHalfHeight = (float)(this.mThumbMarginEnd / 2);
        this.mPaint.setStyle(Paint.Style.FILL);
        this.mPaint.setColor(this.mTrackFraction < 0.5F ? this.applyAlpha(this.mTrackOnColor, this.mTrackFraction * 2.0F) : this.mTrackOnColor);
        canvas.drawRoundRect((float)this.mPaddingStart, trackCenterY - trackHalfHeight, (float)this.mPaddingStart + (this.mTrackFraction < 0.5F ? 0.5F : this.mTrackFraction) * (float)this.mTrackLength, trackCenterY + trackHalfHeight, trackHalfHeight, trackHalfHeight, this.mPaint);
        this.mPaint.setColor(this.applyAlpha(this.mTrackOffColor, 1.0F - this.mTrackFraction));
        this.mPaint.setStyle(Paint.Style.STROKE);
        this.mPaint.setStrokeWidth(this.mStrokeWidth);
        canvas.drawRoundRect((float)this.mPaddingStart + (this.mTrackFraction > 0.5F ? 0.5F : this.mTrackFraction) * (float)this.mTrackLength, trackCenterY - pillRadius, (float)this.mPaddingStart + (float)this.mTrackLength, trackCenterY + pillRadius, pillRadius, pillRadius, this.mPaint);
        // Uses the raw progress, so overshoot moves the thumb past its rest points. At 0 the
        // center sits mThumbInsetX from the track start, and at 1 it sits mThumbStretchExtra
        // before the track end.
        float thumbCenterX = (float)this.mPaddingStart + this.mThumbInsetX + this.mProgress * ((float)this.mTrackLength - this.mThumbInsetX - this.mThumbStretchExtra);
        this.mPaint.setColor(this.mThumbStrokeDrawColor);
        // The stroke width is still the 2.5 dp outline width here, so FILL_AND_STROKE makes this
        // disc reach 1.25 dp past mThumbDrawRadius. The 3 dp ring drawn next is centered on that
        // radius and covers the extension.
        this.mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(thumbCenterX, trackCenterY, this.mThumbDrawRadius, this.mPaint);
        this.mPaint.setStrokeWidth(this.mThumbStrokeWidth);
        this.mPaint.setColor(this.mThumbStrokeColor);
        this.mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(thumbCenterX, trackCenterY, this.mThumbDrawRadius, this.mPaint);
    }

    /**
     * Runs at the end of a toggle animation while mStateChanged is set. It clears the lock,
     * reports the current mChecked and returns touch tracking to idle. mStateChanged is not
     * cleared here and stays set until the next ACTION_DOWN.
     */
    private void notifyCheckedListener() {
        this.mAnimationLocked = false;
        if (this.mCheckedChangeListener != null) {
            this.mCheckedChangeListener.onCheckedChanged(this, this.mChecked);
        }

        this.mTouchState = 0;
    }

    /**
     * Scales the color's own alpha by alphaFactor, truncating the result, and keeps RGB unchanged;
     * for example, alpha 128 at 0.5 becomes 64. The callers in this class pass factors within
     * 0..1.
     */
    private int applyAlpha(int color, float alphaFactor) {
        return (int)((float)Color.alpha(color) * alphaFactor) << 24 | 16777215 & color;
    }

    /**
     * Loads sizes and the color lists for the current theme, resolves them, and then builds six
     * animators. mToOffAnimator and mToOnAnimator drive mProgress. mStretchOnAnimator and
     * mPressOnAnimator move mThumbStartX out to mStretchMax and back, and mStretchOffAnimator and
     * mThumbMoveAnimator move mThumbEndX to mStretchMin and back. Each animator registers whatever
     * the listener fields hold at the moment it is built.
     */
    private void initResourcesAndAnimators() {
        this.mThumbSize = this.getResources().getDimensionPixelSize(ResDimen.thumbSize);
        this.mTrackLength = this.getResources().getDimensionPixelSize(ResDimen.trackLength);
        this.mTrackStartX = (float)this.getResources().getDimensionPixelSize(ResDimen.trackStartX);
        this.mTrackTravel = (float)this.getResources().getDimensionPixelSize(ResDimen.trackTravel);
        this.mThumbMarginStart = this.getResources().getDimensionPixelSize(ResDimen.thumbMarginStart);
        this.mThumbMarginEnd = this.getResources().getDimensionPixelSize(ResDimen.thumbMarginEnd);
        this.mThumbWidthMin = (float)this.getResources().getDimensionPixelSize(ResDimen.thumbWidthMin);
        this.mThumbWidthMax = (float)this.getResources().getDimensionPixelSize(ResDimen.thumbWidthMax);
        this.mThumbStartX = this.mThumbWidthMin;
        this.mThumbEndX = this.mThumbWidthMax;
        this.mStretchMax = (float)this.getResources().getDimensionPixelSize(ResDimen.stretchMax);
        this.mStretchMin = (float)this.getResources().getDimensionPixelSize(ResDimen.stretchMin);
        if (this.mDarkTheme) {
            this.mTrackOffColors = this.getResources().getColorStateList(ColorRes.darkTrackOff);
            this.mTrackOnColors = this.getResources().getColorStateList(ColorRes.darkTrackOn);
            this.mThumbOffColors = this.getResources().getColorStateList(ColorRes.darkThumbOff);
            this.mThumbOnColors = this.getResources().getColorStateList(ColorRes.darkThumbOn);
            this.mStrokeOffColors = this.getResources().getColorStateList(ColorRes.darkStrokeOff);
            this.mStrokeOnColors = this.getResources().getColorStateList(ColorRes.darkStrokeOn);
        } else {
            this.mTrackOffColors = this.getResources().getColorStateList(ColorRes.trackOff);
            this.mTrackOnColors = this.getResources().getColorStateList(ColorRes.trackOn);
            this.mThumbOffColors = this.getResources().getColorStateList(ColorRes.thumbOff);
            this.mThumbOnColors = this.getResources().getColorStateList(ColorRes.thumbOn);
            this.mStrokeOffColors = this.getResources().getColorStateList(ColorRes.strokeOff);
            this.mStrokeOnColors = this.getResources().getColorStateList(ColorRes.strokeOn);
        }

        // Must follow the list assignments above, since it reads all six lists.
        this.updateColorsFromState();
        this.mToOffAnimator = ValueAnimator.ofFloat(new float[]{1.0F, 0.0F});
        this.mToOffAnimator.setInterpolator(this.mInterpolator);
        this.mToOffAnimator.setDuration((long)this.mAnimDuration);
        this.mToOffAnimator.addUpdateListener(this.mProgressListener);
        this.mToOffAnimator.addListener(this.mToOffListener);
        this.mToOnAnimator = ValueAnimator.ofFloat(new float[]{0.0F, 1.0F});
        this.mToOnAnimator.setInterpolator(this.mInterpolator);
        this.mToOnAnimator.setDuration((long)this.mAnimDuration);
        this.mToOnAnimator.addUpdateListener(this.mProgressListener);
        this.mToOnAnimator.addListener(this.mToOnListener);
        this.mThumbMoveAnimator = ValueAnimator.ofFloat(new float[]{this.mStretchMin, this.mThumbWidthMax});
        this.mThumbMoveAnimator.setInterpolator(this.mInterpolator);
        this.mThumbMoveAnimator.setDuration((long)this.mAnimDuration);
        this.mThumbMoveAnimator.addUpdateListener(this.mThumbEndListener);
        // Shares the toggle-on listener, so its end also restores that interpolator and notifies
        // when a change is pending.
        this.mThumbMoveAnimator.addListener(this.mToOnListener);
        this.mStretchOffAnimator = ValueAnimator.ofFloat(new float[]{this.mThumbWidthMax, this.mStretchMin});
        this.mStretchOffAnimator.setInterpolator(this.mInterpolator);
        this.mStretchOffAnimator.setDuration((long)this.mAnimDuration);
        this.mStretchOffAnimator.addUpdateListener(this.mThumbEndListener);
        this.mPressOnAnimator = ValueAnimator.ofFloat(new float[]{this.mStretchMax, this.mThumbWidthMin});
        this.mPressOnAnimator.setInterpolator(this.mInterpolator);
        this.mPressOnAnimator.setDuration((long)this.mAnimDuration);
        this.mPressOnAnimator.addUpdateListener(this.mThumbStartListener);
        // Shares the toggle-off listener in the same way, so a settling press on the off side can
        // also notify.
        this.mPressOnAnimator.addListener(this.mToOffListener);
        this.mStretchOnAnimator = ValueAnimator.ofFloat(new float[]{this.mThumbWidthMin, this.mStretchMax});
        this.mStretchOnAnimator.setInterpolator(this.mInterpolator);
        this.mStretchOnAnimator.setDuration((long)this.mAnimDuration);
        this.mStretchOnAnimator.addUpdateListener(this.mThumbStartListener);
    }

    /**
     * Sets dp-based padding and stroke sizes from the display density, then loads resources and
     * animators. Example: at density 3, padding is 12 px at the sides and 18 px at top and bottom,
     * and the outline stroke is 7.5 px.
     */
    private void initSizes(Context context) {
        // A drag needs 1.5 times the system touch slop; for example, 8 px becomes 12 px.
        this.mTouchSlop = (int)((float) ViewConfiguration.get(context).getScaledTouchSlop() * 1.5F) ;
        this.mDensity = this.getContext().getResources().getDisplayMetrics().density;
        this.mPaddingEnd = this.mPaddingStart = (int)(4.0F * this.mDensity);
        this.mPaddingTop = this.mPaddingBottom = (int)(6.0F * this.mDensity);
        // The same values are kept in fields that onMeasure and both draw paths read directly.
        this.setPadding(this.mPaddingStart, this.mPaddingTop, this.mPaddingEnd, this.mPaddingBottom);
        this.mStrokeWidth = 2.5F * this.mDensity;
        this.mThumbStrokeWidth = 3.0F * this.mDensity;
        this.mThumbPressWidth = 17.5F * this.mDensity;
        this.mThumbInsetX = 8.5F * this.mDensity;
        this.mThumbStretchExtra = 10.0F * this.mDensity;
        if ((double)this.mSdkVersion >= 9.0) {
            // Adds a fixed state value to the image's drawable state and merges it with the view's
            // own states.
            this.setImageState(new int[]{16842912}, true);
        }

        this.initResourcesAndAnimators();
    }

    /**
     * Resolves the framework isLightTheme attribute by name from the context's theme. A theme that
     * doesn't set it reads as false and so counts as dark, while a null context returns false,
     * meaning light.
     */
    private boolean isDarkThemeEnabled(Context context) {
        if (context == null) {
            return false;
        } else {
            TypedArray ta = context.obtainStyledAttributes(new int[]{this.getResources().getIdentifier("isLightTheme", "attr", "android")});
            boolean isLightTheme = ta.getBoolean(0, false);
            ta.recycle();
            return !isLightTheme;
        }
    }

    /**
     * Invokes a setNightMode(int) declared on cls by reflection, with access checks turned off.
     * getDeclaredMethod searches only cls itself, so a missing method throws NoSuchMethodException
     * to the caller.
     */
    public static void forceNightMode(Class<?> cls, Object instance, int mode) throws Exception {
        Method method = cls.getDeclaredMethod("setNightMode", Integer.TYPE);
        method.setAccessible(true);
        method.invoke(instance, new Object[]{mode});
    }

    /**
     * Cached draw colors are mixed from the previously resolved colors, so they must be recomputed
     * after re-resolving or the old colors stay on screen.
     */
    private void refreshColorsAndProgress() {
        this.updateColorsFromState();
        if (this.mUseNewVisual) {
            this.applyProgressModern();
        } else {
            this.applyProgressLegacy();
        }

    }

    /**
     * Resolves each color list for the view's current drawable state, using 0 (transparent) when
     * no state matches. On the legacy path it also rebuilds the gradient thumb bitmap, which
     * replaces any bitmap set through setThumbDrawale.
     */
    private void updateColorsFromState() {
        this.mTrackOffColor = this.mTrackOffColors.getColorForState(this.getDrawableState(), 0);
        this.mTrackOnColor = this.mTrackOnColors.getColorForState(this.getDrawableState(), 0);
        this.mThumbOffColor = this.mThumbOffColors.getColorForState(this.getDrawableState(), 0);
        this.mThumbOnColor = this.mThumbOnColors.getColorForState(this.getDrawableState(), 0);
        this.mStrokeOffColor = this.mStrokeOffColors.getColorForState(this.getDrawableState(), 0);
        this.mStrokeOnColor = this.mStrokeOnColors.getColorForState(this.getDrawableState(), 0);
        if (!this.mUseNewVisual) {
            this.mThumbBitmap = this.createThumbBitmap(this.mThumbSize);
        }

    }

    /**
     * Calls a vibratorPro(int, long, int) method declared on the runtime Vibrator class by
     * reflection. It does nothing without a vibrator, which is the case below API 23, or when the
     * haptic feedback setting is 0; an unset setting counts as enabled. If the method is missing,
     * the exception is printed and no vibration happens.
     */
    private void vibrateOnToggle() {
        if (this.mVibrator == null) {
            return;
        }
        boolean hapticEnabled = Settings.System.getInt(this.getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0;
        if (!hapticEnabled) {
            return;
        }
        Class<?> mClazz = this.mVibrator.getClass();
        try {
            Method mSystemVibrateMethod = mClazz.getDeclaredMethod("vibratorPro", new Class[]{int.class, long.class, int.class});
            if (mSystemVibrateMethod != null) {
                mSystemVibrateMethod.invoke(this.mVibrator, 0x71, -1, -1);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the bitmap in proportion to the current radius over mThumbWidthMax and stores that
     * size, which drawLegacyThumb uses to center it. Example: mThumbSize 60 and a radius of half
     * mThumbWidthMax give a 30 px square.
     */
    private Bitmap scaleThumbBitmap(Bitmap source) {
        this.mScaledBitmapHeight = this.mScaledBitmapWidth = this.mThumbRadius * (float)this.mThumbSize / this.mThumbWidthMax;
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(this.mScaledBitmapWidth / (float)sourceWidth, this.mScaledBitmapHeight / (float)sourceHeight);
        return Bitmap.createBitmap(source, 0, 0, sourceWidth, sourceHeight, matrix, true);
    }

    /**
     * When true, starts the image's frame animation. When false, stops it and sets the fixed state
     * value: positive when checked, negated when unchecked. Drawables that aren't
     * AnimationDrawable are neither started nor stopped, but the false branch still sets the
     * state.
     */
    private void setLoadingState(boolean isChecked) {
        if (isChecked) {
            Drawable currentDrawable = this.getDrawable();
            if (currentDrawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) currentDrawable;
                animationDrawable.start();
            }

        } else {
            Drawable currentDrawable = this.getDrawable();
            if (currentDrawable instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) currentDrawable;
                animationDrawable.stop();
            }

            this.setImageState(new int[]{1 * (this.mChecked ? 16842912 : -16842912)}, true);
        }
    }

    /**
     * Replaces color lists only when stretch support is on and otherwise does nothing; each null
     * argument keeps its current list. The new colors show at once through
     * refreshColorsAndProgress.
     */
    public void setColorStateLists(ColorStateList trackOff, ColorStateList trackOn, ColorStateList strokeOff, ColorStateList strokeOn, ColorStateList thumbOff, ColorStateList thumbOn) {
        if (!this.mSupportsStretch) {
        } else {
            if (trackOff != null) {
                this.mTrackOffColors = trackOff;
            }

            if (trackOn != null) {
                this.mTrackOnColors = trackOn;
            }

            if (thumbOff != null) {
                this.mThumbOffColors = thumbOff;
            }

            if (thumbOn != null) {
                this.mThumbOnColors = thumbOn;
            }

            if (strokeOff != null) {
                this.mStrokeOffColors = strokeOff;
            }

            if (strokeOn != null) {
                this.mStrokeOnColors = strokeOn;
            }

            this.refreshColorsAndProgress();
        }
    }

    @Override
    public boolean isChecked() {
        return this.mChecked;
    }

    /**
     * Draws ImageView's own content first, then the switch unless loading is set, mLoadingState is
     * nonzero and mDrawWhenLoading is off. In RTL the canvas is mirrored across the view width, so
     * the left-to-right drawing code appears flipped. save and restore keep that transform out of
     * anything drawn afterwards.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        if (this.mDrawWhenLoading || !this.mLoading || this.mLoadingState == 0) {
            if (this.mRtl) {
                canvas.translate((float)this.getWidth(), 0.0F);
                canvas.scale(-1.0F, 1.0F);
            }

            if (this.mUseNewVisual) {
                this.drawModernThumb(canvas);
            } else {
                this.drawLegacyThumb(canvas);
            }
        }
        canvas.restore();
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
    }

    /**
     * Ignores the parent's measure specs and always requests 40 x 24 dp plus padding, which is 144
     * x 108 px at density 3. Every measure pass also snaps mProgress to the end matching mChecked
     * and recomputes the draw values. mRtl is set only here, so a layout direction change shows
     * after the next measure.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = (int)(40.0F * this.mDensity);
        int measuredHeight = (int)(this.mDensity * 24.0F);
        this.setMeasuredDimension(measuredWidth + this.mPaddingStart + this.mPaddingEnd, measuredHeight + this.mPaddingTop + this.mPaddingBottom);
        if (this.mChecked) {
            this.mProgress = 1.0F;
        } else {
            this.mProgress = 0.0F;
        }

        if (this.mUseNewVisual) {
            this.applyProgressModern();
        } else {
            this.applyProgressLegacy();
        }

        this.mRtl = this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Handles press, tap, drag and release while enabled, unlocked and not loading; otherwise it
     * returns false so the event passes on. A release before dragging toggles with an animation.
     * During a drag the toggle happens while moving, and release only settles the press animation.
     * Every action is consumed with true, including ones not handled below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.isEnabled() && !this.mAnimationLocked && !this.mLoading) {
            switch(event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.mStateChanged = false;
                    // The press animates one legacy radius endpoint from its rest value, set just
                    // before. When on, mThumbEndX moves toward mStretchMin; when off, mThumbStartX
                    // moves toward mStretchMax.
                    this.playSoundEffect(SoundEffectConstants.CLICK);
                    if (this.mChecked) {
                        this.mThumbStartX = this.mThumbWidthMin;
                        this.mStretchOffAnimator.start();
                    } else {
                        this.mThumbEndX = this.mThumbWidthMax;
                        this.mStretchOnAnimator.start();
                    }

                    float touchX2 = event.getX();
                    if (this.isEnabled()) {
                        this.mTouchState = 1;
                        this.mLastTouchX = touchX2;
                    }

                    return true;
                case MotionEvent.ACTION_UP:
                    if (this.mTouchState == 2) {
                        // The drag already decided the state. Release cancels the press animators
                        // and, when no toggle animation runs and progress rests exactly at an end,
                        // plays the matching release animator and sets mChecked to that end.
                        this.mStretchOnAnimator.cancel();
                        this.mStretchOffAnimator.cancel();
                        if (!this.mToOffAnimator.isRunning() && !this.mToOnAnimator.isRunning()) {
                            if (this.mProgress == 0.0F) {
                                // Measures how far mThumbStartX has come back from mStretchMax
                                // toward mThumbWidthMin. For example, mStretchMax 20,
                                // mThumbWidthMin 14 and mThumbStartX 17 give (20 - 17) / 6 = 0.5.
                                this.mPressOnAnimator.setCurrentFraction((this.mStretchMax - this.mThumbStartX) / (this.mStretchMax - this.mThumbWidthMin));
                                this.mPressOnAnimator.start();
                                this.mChecked = false;
                            } else if (this.mProgress == 1.0F) {
                                this.mThumbMoveAnimator.setCurrentFraction((this.mThumbEndX - this.mStretchMin) / (this.mThumbEndX - this.mThumbWidthMax));
                                this.mThumbMoveAnimator.start();
                                this.mChecked = true;
                            }
                        }

                        if (this.mChecked != this.mLastChecked) {
                            this.mStateChanged = true;
                        }

                        if (this.mLastChecked != this.mChecked && lraSupported) {
                            this.vibrateOnToggle();
                        }

                        this.mLastChecked = this.mChecked;
                        // Lets ancestors intercept touches again; the drag had blocked them.
                        this.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }

                    // A tap toggles. The opposite animator and the press animators are cancelled,
                    // and the toggle animator is positioned by the current progress instead of
                    // restarting. For example, progress 0.7 gives mToOffAnimator fraction 0.3 on
                    // its reversed 1-to-0 range.
                    if (this.mChecked) {
                        this.mToOnAnimator.cancel();
                        this.mStretchOnAnimator.cancel();
                        this.mStretchOffAnimator.cancel();
                        this.mToOffAnimator.setCurrentFraction(1.0F - this.mProgress);
                        this.mToOffAnimator.start();
                        this.mChecked = false;
                        this.mLastChecked = false;
                        if (lraSupported) {
                            vibrateOnToggle();
                        }
                    } else {
                        this.mToOffAnimator.cancel();
                        this.mStretchOnAnimator.cancel();
                        this.mStretchOffAnimator.cancel();
                        this.mToOnAnimator.setCurrentFraction(this.mProgress);
                        this.mToOnAnimator.start();
                        this.mChecked = true;
                        this.mLastChecked = true;
                        if (lraSupported) {
                            vibrateOnToggle();
                        }
                    }

                    // Marks the change, so the toggle listener notifies when the animation ends.
                    this.mStateChanged = true;
                    if(lraSupported) {
                        vibrateOnToggle();
                    }
                    this.mLastChecked = this.mChecked;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    if (this.mTouchState == 1) {
                        float touchX = event.getX();
                        // mLastTouchX still holds the press position here, so the slop applies to
                        // total movement since the press.
                        if (Math.abs(touchX - this.mLastTouchX) > (float)this.mTouchSlop) {
                            this.mTouchState = 2;
                            // Keeps ancestors such as scrolling containers from intercepting the
                            // rest of the gesture.
                            this.getParent().requestDisallowInterceptTouchEvent(true);
                            this.mLastTouchX = touchX;
                            this.mTouchDownX = touchX;
                            return true;
                        }
                    } else if (this.mTouchState == 2) {
                        this.mLastTouchX = event.getX();
                        if ((double)this.mSdkVersion >= 9.0) {
                            // Signed drag distance from where dragging began, measured in the on
                            // direction: positive rightward in LTR and leftward in RTL.
                            float dragDistance = (float)((this.mRtl ? 1 : -1)) * (this.mTouchDownX - event.getX());
                            // Maps the distance to a fraction of mTrackTravel. While on, forward
                            // drags keep 1 and backward drags lower it; for example, -30 px over a
                            // 60 px travel gives 0.5. While off, forward drags raise it from 0 and
                            // backward drags keep 0. Distances past the travel give 1, and past
                            // minus the travel give 0.
                            if (dragDistance < 0.0F || dragDistance > this.mTrackTravel) {
                                if (dragDistance < 0.0F && dragDistance >= -this.mTrackTravel) {
                                    this.mTouchFraction = this.mChecked ? (float)((double)(dragDistance / this.mTrackTravel) + 1.0D) : 0.0F;
                                } else if (dragDistance > this.mTrackTravel) {
                                    this.mTouchFraction = 1.0F;
                                } else {
                                    this.mTouchFraction = 0.0F;
                                }
                            } else {
                                this.mTouchFraction = this.mChecked ? 1.0F : dragDistance / this.mTrackTravel;
                            }

                            // The two thresholds form a hysteresis band: an on switch turns off
                            // below 0.6, and an off switch turns on above 0.4. Each animates with
                            // the overshoot interpolator from the current progress. mChecked flips
                            // at once, so later moves in the same drag are judged against the new
                            // state.
                            if (this.mChecked && (double)this.mTouchFraction < 0.6D) {
                                this.mToOnAnimator.cancel();
                                this.mToOffAnimator.setInterpolator(this.mOvershootInterpolator);
                                this.mToOffAnimator.setCurrentFraction(1.0F - this.mProgress);
                                this.mToOffAnimator.start();
                                this.mChecked = false;
                            } else if (!this.mChecked && (double)this.mTouchFraction > 0.4D) {
                                this.mToOffAnimator.cancel();
                                this.mToOnAnimator.setInterpolator(this.mOvershootInterpolator);
                                this.mToOnAnimator.setCurrentFraction(this.mProgress);
                                this.mToOnAnimator.start();
                                this.mChecked = true;
                            }
                        }

                        this.invalidate();
                        return true;
                    }
                    // A press that hasn't passed the slop falls out of the switch and is still
                    // consumed at the end.
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // During a drag, cancel returns at once, leaving mTouchState at 2 and the
                    // press animators running.
                    if (this.mTouchState == 2) {
                        return true;
                    }

                    // Before a drag starts, cancel settles the press like a drag release, without
                    // vibrating, and then resets touch tracking.
                    this.mStretchOnAnimator.cancel();
                    this.mStretchOffAnimator.cancel();
                    if (!this.mToOffAnimator.isRunning() && !this.mToOnAnimator.isRunning()) {
                        if (this.mProgress == 0.0F) {
                            this.mPressOnAnimator.setCurrentFraction((this.mStretchMax - this.mThumbStartX) / (this.mStretchMax - this.mThumbWidthMin));
                            this.mPressOnAnimator.start();
                            this.mChecked = false;
                        } else if (this.mProgress == 1.0F) {
                            this.mThumbMoveAnimator.setCurrentFraction((this.mThumbEndX - this.mStretchMin) / (this.mThumbEndX - this.mThumbWidthMax));
                            this.mThumbMoveAnimator.start();
                            this.mChecked = true;
                        }
                    }

                    if (this.mChecked != this.mLastChecked) {
                        this.mStateChanged = true;
                    }

                    this.mTouchState = 0;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * When enabled, toggles by starting the full animation and sets mStateChanged so the listener
     * fires when it ends. super isn't called on this path, so the base class's click listener call
     * and click accessibility event don't happen. When disabled, it falls back to the base
     * behaviour.
     */
    @Override
    public boolean performClick() {
        if (this.isEnabled()) {
            if (this.mChecked) {
                this.mToOffAnimator.start();
                this.mChecked = false;
                this.mLastChecked = false;
            } else {
                this.mToOnAnimator.start();
                this.mChecked = true;
                this.mLastChecked = true;
            }

            this.mStateChanged = true;
            return true;
        } else {
            return super.performClick();
        }
    }

    /**
     * Jumps to the new state without animation and without calling the listener. Requests are
     * dropped while locked, while a toggle animation runs, or when the state already matches.
     */
    @Override
    public void setChecked(boolean isChecked) {
        if (!this.mAnimationLocked) {
            if (!this.mAnimating && this.mChecked != isChecked) {
                if (isChecked) {
                    this.mProgress = 1.0F;
                } else {
                    this.mProgress = 0.0F;
                }

                // Resets both press endpoints, so a stretch left over from an earlier press
                // doesn't show.
                this.mThumbStartX = this.mThumbWidthMin;
                this.mThumbEndX = this.mThumbWidthMax;
                if (this.mUseNewVisual) {
                    this.applyProgressModern();
                } else {
                    this.applyProgressLegacy();
                }

                this.mChecked = isChecked;
                this.mLastChecked = isChecked;
            }

        }
    }

    /**
     * Enabling changes the drawable state, and with it the colors chosen from each list, so colors
     * are re-resolved here.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        this.refreshColorsAndProgress();
    }

    /**
     * While true, touches are ignored, but drawing stops only when mLoadingState is nonzero. It
     * neither redraws nor starts a loading animation itself.
     */
    public void setLoadingStatu(boolean isLoading) {
        this.mLoading = isLoading;
    }

    /**
     * notifyCheckedListener calls the listener when a touch- or click-driven toggle animation
     * ends; setChecked never calls it.
     */
    public void setOnBBKCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mCheckedChangeListener = listener;
    }

    /**
     * Replaces the legacy thumb bitmap with the drawable rendered at its intrinsic size; null is
     * ignored. The newer drawing path never draws this bitmap, and the next legacy color refresh
     * overwrites it.
     */
    public void setThumbDrawale(Drawable thumbDrawable) {
        if (thumbDrawable != null) {
            this.mThumbBitmap = drawableToBitmap(thumbDrawable);
            this.invalidate();
        }

    }


    /**
     * Goes through setChecked, so it snaps without animation, doesn't notify, and is ignored while
     * an animation runs.
     */
    @Override
    public void toggle() {
        this.setChecked(!this.mChecked);
    }

    /**
     * Receives the view and its new checked state after a user-driven toggle animation ends.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(BbkMoveBoolButton buttonView, boolean isChecked);
    }
    /**
     * Uses the library's default style resource when the caller gives none.
     */
    public BbkMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, ResStyle.defaultStyle);
    }

    /**
     * Order matters. Interpolators, duration and listeners are assigned before initSizes builds
     * the animators from them. mDarkTheme and the style flags are set before initSizes loads the
     * color lists and decides whether to make the legacy bitmap.
     */
    public BbkMoveBoolButton(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mInterpolator = new PathInterpolator(0.2F, 0.4F, 0.2F, 1.0F);
        this.mOvershootInterpolator = new OvershootInterpolator(1.8F);
        this.mAnimDuration = 250;
        this.mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Shared by mToOnAnimator and mThumbMoveAnimator. On start it resets the on-side radius
        // endpoint. On end it restores the normal interpolator, which a drag may have swapped for
        // the overshoot one, and notifies if a change is pending. Animator.cancel on a running
        // animation also delivers onAnimationEnd, so a cancelled run does both as well.
        this.mToOnListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                BbkMoveBoolButton.this.mAnimating = true;
                BbkMoveBoolButton.this.mThumbEndX = BbkMoveBoolButton.this.mThumbWidthMax;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                BbkMoveBoolButton.this.mAnimating = false;
                BbkMoveBoolButton.this.mToOnAnimator.setInterpolator(BbkMoveBoolButton.this.mInterpolator);
                if (BbkMoveBoolButton.this.mStateChanged) {
                    BbkMoveBoolButton.this.notifyCheckedListener();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                BbkMoveBoolButton.this.mAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        // Counterpart of the on listener for mToOffAnimator and mPressOnAnimator: it resets the
        // off-side radius endpoint on start and restores mToOffAnimator's interpolator on end.
        this.mToOffListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                BbkMoveBoolButton.this.mAnimating = true;
                BbkMoveBoolButton.this.mThumbStartX = BbkMoveBoolButton.this.mThumbWidthMin;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                BbkMoveBoolButton.this.mAnimating = false;
                BbkMoveBoolButton.this.mToOffAnimator.setInterpolator(BbkMoveBoolButton.this.mInterpolator);
                if (BbkMoveBoolButton.this.mStateChanged) {
                    BbkMoveBoolButton.this.notifyCheckedListener();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                BbkMoveBoolButton.this.mAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        };
        // Each update listener copies the animated value into one field and then recomputes the
        // draw values for the active drawing path.
        this.mThumbStartListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BbkMoveBoolButton.this.mThumbStartX = (Float) animation.getAnimatedValue();
                if (BbkMoveBoolButton.this.mUseNewVisual) {
                    BbkMoveBoolButton.this.applyProgressModern();
                } else {
                    BbkMoveBoolButton.this.applyProgressLegacy();
                }

            }
        };
        this.mThumbEndListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BbkMoveBoolButton.this.mThumbEndX = (Float) animation.getAnimatedValue();
                if (BbkMoveBoolButton.this.mUseNewVisual) {
                    BbkMoveBoolButton.this.applyProgressModern();
                } else {
                    BbkMoveBoolButton.this.applyProgressLegacy();
                }

            }
        };
        // Every frame of a toggle animation sets mProgress, the value both apply methods derive
        // from.
        this.mProgressListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                BbkMoveBoolButton.this.mProgress = (Float) animation.getAnimatedValue();
                if (BbkMoveBoolButton.this.mUseNewVisual) {
                    BbkMoveBoolButton.this.applyProgressModern();
                } else {
                    BbkMoveBoolButton.this.applyProgressLegacy();
                }

            }
        };
        // initSizes picks the dark or light color lists from this value.
        this.mDarkTheme = this.isDarkThemeEnabled(context);
        // Fixed style version; selects the stretch support and the newer drawing path.
        this.mSdkVersion = 13.0F;
        this.mSupportsStretch = this.mSdkVersion >= 12.0F;
        this.mUseNewVisual = this.mSdkVersion >= 13.0F;
        this.initSizes(context);
        // Below API 23 mVibrator stays null and vibrateOnToggle returns at once.
        if (Build.VERSION.SDK_INT >= 23) {
            this.mVibrator = getContext().getSystemService(Vibrator.class);
        }

        // mChecked still holds its initial true here, so mLastChecked starts true.
        this.mLastChecked = this.isChecked();

        // Calls setNightMode(0) on this view by reflection. If View has no such method, the
        // exception is ignored and construction continues.
        try {
            forceNightMode(View.class, this, 0);
        } catch (Exception ignored) {
        }

    }
}
