/*
 * A circular progress indicator built on ProgressBar that installs its own circular progress and
 * indeterminate drawables, or on some devices an animated vector resource, chosen from the
 * indicator type and device checks at construction. The constructor reads style attributes and
 * builds a CircularIndicatorSpec that is handed to the drawable factories; the setters below
 * change that spec in place and then invalidate or request layout. A progress value set while
 * indeterminate is stored and applied when the indeterminate animation ends, by an end listener
 * that first leaves indeterminate mode. Attaching and detaching register and drop the drawable
 * callbacks, and visibility changes drive the current drawable's show or hide animation.
 * Measuring, drawing and sizing take their own path only when the current drawable is an
 * IndicatorDrawable, and otherwise fall back to ProgressBar.
 */
package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.Px;
import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.ResourcesUtils;
import com.torviria.widget.components.R;
import com.torviria.widget.components.progress.IndeterminateProgressDrawable;
import com.torviria.widget.components.progress.ProgressHelper;

import java.util.Arrays;

public class VProgressIndicator extends ProgressBar {
    /**
     * Built once in the constructor and passed to each drawable factory in updateDrawables; the
     * color, size and track setters write into it and then invalidate or request layout.
     */
    protected CircularIndicatorSpec indicatorSpec;
    private Context context;
    /**
     * Consulted in setProgressInternal: a duration scale of zero means the indeterminate end
     * animation is skipped and the stored progress is applied at once.
     */
    private AnimatorDurationScale scaleHelper;
    protected boolean showTrack;
    protected int defaultThickness;
    protected int defaultSize;
    /**
     * Holds -1 when the style attribute is absent, otherwise the attribute capped at 1000.
     */
    private final int minShowTime;
    private long animationStartTime;
    /**
     * Removed from the view's message queue on detach, together with hideRunnable.
     */
    private final Runnable showRunnable =
            new Runnable() {
                @Override
                public void run() {
                    showIndicator();
                }
            };
    private final Runnable hideRunnable =
            new Runnable() {
                @Override
                public void run() {
                    stopAndHideIfIdle();
                    animationStartTime = -1;
                }
            };
    /**
     * True while a progress value waits for the indeterminate animation to end; while it is set,
     * visibilityCallback leaves the visibility alone. setIndeterminate clears it after a mode
     * switch.
     */
    private boolean pendingProgressUpdate = false;
    private int hiddenVisibility = View.INVISIBLE;
    /**
     * The order matters: leaving indeterminate mode first makes setProgressInternal take its
     * determinate branch; otherwise it would just store the value again. Because setIndeterminate
     * also clears pendingProgressUpdate, later hide animations can apply hiddenVisibility again.
     */
    private final Animatable2Compat.AnimationCallback indeterminateEndCallback =
            new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    setIndeterminate(false);
                    setProgressInternal(pendingProgress, pendingFromUser);
                }
            };
    private int pendingProgress;
    private boolean pendingFromUser;
    /**
     * Registered on both drawables, so the end of either one's animation sets the view to
     * hiddenVisibility, INVISIBLE by default, unless a progress update is pending.
     */
    private final Animatable2Compat.AnimationCallback visibilityCallback =
            new Animatable2Compat.AnimationCallback() {
                @Override
                public void onAnimationEnd(Drawable drawable) {
                    super.onAnimationEnd(drawable);
                    if (pendingProgressUpdate) {
                        return;
                    }
                    setVisibility(hiddenVisibility);
                }
            };
    /**
     * 0 selects the circular style, which gets the flip and bounds handling in onLayout and
     * onSizeChanged; any other value selects the low-progress style.
     */
    public int indicatorType = 1;
    /**
     * Asks the current IndicatorDrawable to animate to hidden, then makes the view INVISIBLE only
     * if neither drawable still reports itself visible.
     */
    private void stopAndHideIfIdle() {
        if (getCurrentDrawable() instanceof IndicatorDrawable){
            ((IndicatorDrawable<?>) getCurrentDrawable()).changeVisible(false, false, true);
            if (isNotVisible()){
                setVisibility(View.INVISIBLE);
            }
        }
    }

    private void showIndicator() {
        if (minShowTime > 0) {
            // The timestamp is read but not stored
            SystemClock.uptimeMillis();
        }
        // setVisibility dispatches onVisibilityChanged, which in turn calls updateAnimation(true)
        // and starts the drawable's show animation.
        setVisibility(VISIBLE);
    }

    /**
     * Each drawable counts as not visible when it is null or reports itself hidden; for example, a
     * null progress drawable plus a hidden indeterminate drawable gives true.
     */
    private boolean isNotVisible() {
        return (getProgressDrawable() == null || !getProgressDrawable().isVisible())
                && (getIndeterminateDrawable() == null || !getIndeterminateDrawable().isVisible());
    }

    private void registerCallbacks() {
        // The end listener is added only when both drawables exist, because its handler switches
        // to the progress drawable and applies progress to it.
        if (getProgressDrawable() != null && getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().getDelegate().addAnimationEndListener(indeterminateEndCallback);
        }
        if (getProgressDrawable() != null) {
            getProgressDrawable().registerAnimationCallback(visibilityCallback);
        }
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().registerAnimationCallback(visibilityCallback);
        }
    }

    private void unregisterCallbacks() {
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().unregisterAnimationCallback(visibilityCallback);
            // Clears every end listener on the delegate, not only indeterminateEndCallback.
            getIndeterminateDrawable().getDelegate().clearAnimationEndListeners();
        }
        if (getProgressDrawable() != null) {
            getProgressDrawable().unregisterAnimationCallback(visibilityCallback);
        }
    }

    /**
     * In indeterminate mode with a progress drawable, the value is stored and the handoff happens
     * either at once, when the indeterminate drawable is hidden or animations are scaled to zero,
     * or after the delegate's animator finishes and fires indeterminateEndCallback. In determinate
     * mode it goes to ProgressBar; when fromUser is false, jumpToCurrentState makes the drawable
     * show the new level without a transition.
     */
    private void setProgressInternal(int progress, boolean fromUser) {
        if (isIndeterminate()) {
            if (getProgressDrawable() != null) {
                pendingProgress = progress;
                pendingFromUser = fromUser;
                pendingProgressUpdate = true;
                if (!getIndeterminateDrawable().isVisible()
                        || scaleHelper.getDurationScale(getContext().getContentResolver()) == 0) {
                    indeterminateEndCallback.onAnimationEnd(getIndeterminateDrawable());
                } else {
                    getIndeterminateDrawable().getDelegate().startAnimator();
                }
            }
        } else {
            super.setProgress(progress);
            if (getProgressDrawable() != null && !fromUser) {
                getProgressDrawable().jumpToCurrentState();
            }
        }
    }

    public VProgressIndicator(Context context, AttributeSet attrs) {
        // Defaults to the low-progress circular indicator style attribute.
        this(context, attrs, R.attr.torviria_vigour_progress_circular_low_indicator_style);
    }

    public VProgressIndicator(
            Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Reads the type, track and size attributes, builds the spec for the chosen type, and installs
     * the drawables last because updateDrawables reads indicatorSpec and indicatorType.
     */
    protected VProgressIndicator(
            Context context,
            AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VProgressIndicator, defStyleAttr, defStyleRes);
        defaultSize = ResourcesUtils.getDimensionPixelSizeSafe(context, R.dimen.torviria_vigour_progress_indicator_size_default_rom13_5);
        indicatorType = a.getInt(R.styleable.VProgressIndicator_vigourProgressIndicatorType, 1);
        a.getInt(R.styleable.VProgressIndicator_vigourProgressIndicatorMode, -1);
        showTrack = a.getBoolean(R.styleable.VProgressIndicator_vigourProgressIndicatorShowTrack, true);
        // Falls back to the default size dimension when the thickness attribute is not set.
        defaultThickness = a.getDimensionPixelSize(R.styleable.VProgressIndicator_vigourProgressIndicatorSize, defaultSize);

        int minShowTimeInput = a.getInt(R.styleable.VProgressIndicator_vigourProgressIndicatorMinShowTime, -1);
        // The sentinel -1 is kept as is; larger inputs are capped, so 2500 becomes 1000 and 300
        // stays 300.
        minShowTime = minShowTimeInput == -1 ? -1 : Math.min(minShowTimeInput, 1000);
        a.recycle();

        // Type 0 uses the circular style. Any other type uses the low-progress style, where the
        // spec's isRounded flag decides indeterminate mode, and an indeterminate indicator gets a
        // transparent indicatorColor.
        if (indicatorType == 0) {
            indicatorSpec = createSpec(context, attrs, defStyleAttr, R.style.Widget_Vigour3D_ProgressIndicator_Circular);
        } else {
            indicatorSpec = createSpec(context, attrs, defStyleAttr, R.style.Widget_Vigour3D_ProgressIndicator_LowProgress);
            OriginLog.debug("spec.indeterminate:" + indicatorSpec.isRounded+" , "+this);
            boolean indeterminate = indicatorSpec.isRounded;
            if (indeterminate) {
                indicatorSpec.indicatorColor = Color.TRANSPARENT;
            }
            setIndeterminate(indeterminate);
        }
        scaleHelper = new AnimatorDurationScale();
        updateDrawables();
    }

    private CircularIndicatorSpec createSpec(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {

        CircularIndicatorSpec spec = new CircularIndicatorSpec(context, attrs, defStyleAttr, defStyleRes);
        return spec;
    }

    /**
     * Type 0: on devices that need the legacy fallback, the platform-based
     * IndeterminateProgressDrawable is used from API 23 up and the indicator drawable below that;
     * other devices get the indicator drawable only when ProgressHelper.enabled, and otherwise
     * keep the one ProgressBar set from the style. Other types: a vector resource when compat
     * tinting is needed, another resource below version 13 on vendor-brand devices, and the
     * indicator drawable in all other cases. The progress drawable is always a
     * CircularProgressDrawable.
     */
    private void updateDrawables() {
        if (indicatorType == 0) {
            if (ProgressHelper.needsLegacyFallback(context)){
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setIndeterminateDrawable(
                            new IndeterminateProgressDrawable(
                                    context));
                } else {
                    setIndeterminateDrawable(IndeterminateIndicatorDrawable.createIndeterminate(context, indicatorSpec));
                }
            }else{
                if (ProgressHelper.enabled) {
                    setIndeterminateDrawable(IndeterminateIndicatorDrawable.createIndeterminate(context, indicatorSpec));
                }
            }
            setProgressDrawable(CircularProgressDrawable.createIndeterminate(context, indicatorSpec));
        } else {
            if (ProgressHelper.needsCompatTint(context)){
                setIndeterminateDrawable(ProgressHelper.getDrawable2(context, R.drawable.torviria_vigour_progress_loop_low_light_rom13_5));
            }else if(ProgressHelper.isBelowVersion13(context)  && DeviceTypeUtils.isVendorBrand()){
                setIndeterminateDrawable(ProgressHelper.getDrawable2(context, R.drawable.torviria_vigour_progress_loop_low_light_android11));
            }else{
                setIndeterminateDrawable(IndeterminateIndicatorDrawable.createDeterminate(context, indicatorSpec));
            }
            setProgressDrawable(CircularProgressDrawable.createDeterminate(context, indicatorSpec));
        }
    }

    /**
     * Only IndicatorDrawable instances are told about the change; vector and platform drawables
     * are left to ProgressBar.
     */
    protected void updateAnimation(boolean animate) {
        if (getCurrentDrawable() instanceof IndicatorDrawable){
            ((IndicatorDrawable) getCurrentDrawable()).changeVisible(isShownOnScreen(), false, animate);
        }
    }

    /**
     * Walks up the parent chain while each view is VISIBLE. A detached root falls back to window
     * visibility, and a parent that is not a View, such as the window's root, ends the walk as
     * visible. For example, a GONE grandparent gives false.
     */
    boolean isViewVisible() {
        View v = this;
        while (v.getVisibility() == View.VISIBLE) {
            ViewParent parent = v.getParent();
            if (parent == null) {
                return getWindowVisibility() == View.VISIBLE;
            }
            if (!(parent instanceof View)) {
                return true;
            }
            v = (View) parent;
        }
        return false;
    }

    boolean isShownOnScreen() {
        return ViewCompat.isAttachedToWindow(this) && getWindowVisibility() == View.VISIBLE && isViewVisible();
    }

    @Override
    public Drawable getCurrentDrawable() {
        // Goes through the untyped super getter, because the typed getIndeterminateDrawable
        // override returns null for vector and platform drawables.
        return isIndeterminate() ? getNewIndeterminateDrawable() : getProgressDrawable();
    }

    protected int getIndicatorType() {
        return indicatorType;
    }

    /**
     * Returns null when the drawable for the current mode is not one of this package's indicator
     * types; onMeasure then keeps ProgressBar's measurement.
     */
    private DrawingDelegate getCurrentDrawingDelegate() {
        return isIndeterminate() ?
                (getIndeterminateDrawable() != null) ? getIndeterminateDrawable().getDrawingDelegate() : null
                : (getProgressDrawable() != null) ? getProgressDrawable().getDelegate() : null;
    }

    private int[] getIndicatorColor() {
        return indicatorSpec.indicatorColors;
    }

    public Drawable getNewIndeterminateDrawable() {
        return super.getIndeterminateDrawable();
    }

    public Drawable getNewProgressDrawable() {
        return super.getProgressDrawable();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Also invalidates the drawable itself, so spec changes made by the setters show up on the
        // next draw.
        if (getCurrentDrawable() != null){
            getCurrentDrawable().invalidateSelf();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Callbacks are only registered when the current drawable is an IndicatorDrawable; the
        // drawable is shown at once if the view is already on screen.
        if (getCurrentDrawable() instanceof IndicatorDrawable<?>) {
            registerCallbacks();
            if (isShownOnScreen()) {
                showIndicator();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending runnables are removed and the animation is stopped before the callbacks are
        // dropped, so that nothing calls back into the detached view.
        if (getCurrentDrawable() instanceof IndicatorDrawable<?>) {
            removeCallbacks(hideRunnable);
            removeCallbacks(showRunnable);
            ((IndicatorDrawable<?>) getCurrentDrawable()).stopAnimation();
            unregisterCallbacks();
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (getCurrentDrawable() instanceof IndicatorDrawable<?>) {
            final int saveCount = canvas.save();
            // Content is shifted by the left and top padding, and then clipped to the area inside
            // all padding. For example, a 100x100 view with 10px padding on each side draws into
            // 0,0,80,80 after the translation.
            if (getPaddingLeft() != 0 || getPaddingTop() != 0) {
                canvas.translate(getPaddingLeft(), getPaddingTop());
            }
            if (getPaddingRight() != 0 || getPaddingBottom() != 0) {
                canvas.clipRect(
                        0,
                        0,
                        getWidth() - (getPaddingLeft() + getPaddingRight()),
                        getHeight() - (getPaddingTop() + getPaddingBottom()));
            }
            getCurrentDrawable().draw(canvas);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Always flips for spec type 1, for type 2 only in RTL, and for type 3 only in LTR.
        if (getCurrentDrawable() instanceof IndicatorDrawable<?> && indicatorType == 0) {
            // Flip depending on the spec's direction type and the layout direction
            indicatorSpec.isFlipped = indicatorSpec.indicatorType == 1
                    || (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL && indicatorSpec.indicatorType == 2)
                    || (ViewCompat.getLayoutDirection(this) == View.LAYOUT_DIRECTION_LTR && indicatorSpec.indicatorType == 3);
        }
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the delegate's preferred size plus padding, keeping ProgressBar's value for any
        // negative dimension. For example, a preferred width of 48 with 4px padding on each side
        // measures 56.
        if (getCurrentDrawable() instanceof IndicatorDrawable<?>) {
            DrawingDelegate<?> currentDrawingDelegate = getCurrentDrawingDelegate();
            if (currentDrawingDelegate == null) {
                return;
            }
            int width = currentDrawingDelegate.getPreferredWidth();
            int height = currentDrawingDelegate.getPreferredHeight();
            setMeasuredDimension(
                    width < 0 ? getMeasuredWidth() : width + getPaddingLeft() + getPaddingRight(),
                    height < 0 ? getMeasuredHeight() : height + getPaddingTop() + getPaddingBottom());
        }
        else if (getCurrentDrawable() instanceof AnimatedVectorDrawable || getCurrentDrawable() instanceof AnimatedVectorDrawableCompat) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            // When both dimensions are exact, the result is a square of the larger side, so 40x60
            // becomes 60x60. Otherwise it is the larger of the default dimension and the spec size
            // plus twice its padding; for example, default 24, size 20 and padding 4 give 28.
            if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                int size = Math.max(widthSize, heightSize);
                setMeasuredDimension(size, size);
            } else {
                int size = ResourcesUtils.getDimensionPixelSizeSafe(mContext, R.dimen.torviria_vigour_progress_indicator_size_default_rom13_5);
                if (indicatorSpec != null){
                    size = Math.max(size, indicatorSpec.size + indicatorSpec.padding * 2);
                }
                setMeasuredDimension(size, size);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only for type 0, both drawables get bounds equal to the content area, matching the
        // translation done in onDraw.
        if (getCurrentDrawable() instanceof IndicatorDrawable<?> && indicatorType == 0) {
            int availableWidth = w - (getPaddingLeft() + getPaddingRight());
            int availableHeight = h - (getPaddingTop() + getPaddingBottom());
            if (getIndeterminateDrawable() != null){
                getIndeterminateDrawable().setBounds(0, 0, availableWidth, availableHeight);
            }
            if (getProgressDrawable() != null){
                getProgressDrawable().setBounds(0, 0, availableWidth, availableHeight);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // A change to VISIBLE shows the drawable with animation; any other value hides it.
        updateAnimation(visibility == VISIBLE);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Passes false, so the animate flag is off whatever the new window visibility is; the
        // visible state still comes from isShownOnScreen.
        updateAnimation(false);
    }

    @Override
    public IndeterminateIndicatorDrawable getIndeterminateDrawable() {
        Drawable drawable = super.getIndeterminateDrawable();
        if (drawable instanceof IndeterminateIndicatorDrawable) {
            return (IndeterminateIndicatorDrawable) drawable;
        } else {
            return null;
        }
    }

    @Override
    public CircularProgressDrawable getProgressDrawable() {
        Drawable drawable = super.getProgressDrawable();

        if (drawable instanceof CircularProgressDrawable) {
            return (CircularProgressDrawable) drawable;
        } else {
            return null;
        }
    }

    @Override
    public synchronized void setIndeterminate(boolean indeterminate) {
        // Re-setting the current mode is a no-op, so the pending flag and animations stay
        // untouched.
        if (indeterminate == isIndeterminate()) {
            return;
        }
        // The old drawable's animation is stopped before the switch. The new one is then shown or
        // hidden without animation to match the on-screen state, and an on-screen indeterminate
        // drawable has its delegate restarted.
        if (getCurrentDrawable() instanceof IndicatorDrawable<?>) {
            IndicatorDrawable<?> drawable = (IndicatorDrawable<?>) getCurrentDrawable();
            if (drawable != null) {
                drawable.stopAnimation();
            }
            super.setIndeterminate(indeterminate);
            drawable = (getCurrentDrawable() instanceof IndicatorDrawable<?>) ? (IndicatorDrawable<?>) getCurrentDrawable() : null;
            if (drawable != null) {
                drawable.changeVisible(isShownOnScreen(), false, false);
            }
            if (drawable instanceof IndeterminateIndicatorDrawable && isShownOnScreen()) {
                ((IndeterminateIndicatorDrawable) drawable).getDelegate().restart();
            }
            pendingProgressUpdate = false;
        } else {
            super.setIndeterminate(indeterminate);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable d) {
        // A null drawable is ignored and the current one is kept, unlike setProgressDrawable,
        // which clears on null.
        if (d == null) {
            return;
        }
        if (d instanceof IndeterminateIndicatorDrawable) {
            ((IndicatorDrawable<?>) d).stopAnimation();
            super.setIndeterminateDrawable(d);
        } else {
            super.setIndeterminateDrawable(d);
        }
    }

    /**
     * An empty argument list falls back to the default indeterminate color. The spec is only
     * written when the array differs element by element.
     */
    protected void setIndicatorColor(@ColorInt int... indicatorColors) {
        if (indicatorColors.length == 0) {
            indicatorColors = new int[]{getResources().getColor(R.color.torviria_vigour_progress_indeterminate_color_rom13_5)};
        }
        if (!Arrays.equals(getIndicatorColor(), indicatorColors)) {
            indicatorSpec.indicatorColors = indicatorColors;
            if (super.getIndeterminateDrawable() instanceof IndeterminateIndicatorDrawable) {
                getIndeterminateDrawable().getDelegate().updateColors();
            }
            invalidate();
        }
    }

    public void setIndicatorSize(@Px int size) {
        // The size is held to at least twice the track thickness; for example, a size of 6 with a
        // stroke of 4 becomes 8.
        int adjustedSize = Math.max(size, getTrackThickness() * 2);
        if (indicatorSpec.size != adjustedSize) {
            indicatorSpec.size = adjustedSize;
            invalidate();
        }
    }

    private int getTrackThickness() {
        return indicatorSpec.strokeWidth;
    }

    @Override
    public void setProgress(int progress, boolean animated) {
        // The animated flag is passed on as fromUser, so animated=false makes the drawable jump
        // straight to the new level.
        if (isIndeterminate() && getProgressDrawable() == null) {
            return;
        }
        setProgressInternal(progress, animated);
    }

    @Override
    public void setProgress(int progress) {
        // Ignored while indeterminate, so only the two-argument overload can store a value for the
        // indeterminate-to-determinate handoff.
        if (isIndeterminate()) {
            return;
        }
        setProgressInternal(progress, false);
    }

    @Override
    public void setProgressDrawable(Drawable drawable) {
        if (drawable == null) {
            super.setProgressDrawable(null);
            return;
        }
        if (drawable instanceof CircularProgressDrawable) {
            CircularProgressDrawable pDrawable = (CircularProgressDrawable) drawable;
            pDrawable.stopAnimation();
            super.setProgressDrawable(pDrawable);
            // The fraction is set after the drawable is installed, from the current progress; for
            // example, 30 of 100 gives 0.3.
            pDrawable.setFraction((float) getProgress() / (float) getMax());
        } else {
            super.setProgressDrawable(drawable);
        }
    }

    protected void setTrackColor(@ColorInt int trackColor) {
        // A type-1 indicator in indeterminate mode is forced to a transparent color whatever is
        // passed, the same as in the constructor.
        if (indicatorType == 1 && isIndeterminate()){
            indicatorSpec.indicatorColor = Color.TRANSPARENT;
            invalidate();
            return;
        }
        if (indicatorSpec.indicatorColor != trackColor) {
            indicatorSpec.indicatorColor = trackColor;
            invalidate();
        }
    }


    public void setTrackCornerRadius(@Px int trackCornerRadius) {
        if (indicatorSpec.maxCapRadius != trackCornerRadius) {
            // The radius is clamped to half the stroke width, so a stroke of 6 with a radius of 10
            // gives 3. The change check compares against the unclamped request.
            indicatorSpec.maxCapRadius = Math.min(trackCornerRadius, indicatorSpec.strokeWidth / 2);
            invalidate();
        }
    }

    public void setTrackThickness(@Px int trackThickness) {
        if (indicatorSpec.strokeWidth != trackThickness) {
            indicatorSpec.strokeWidth = trackThickness;
            // Requests layout instead of just invalidating.
            requestLayout();
        }
    }
}
