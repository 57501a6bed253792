/*
 * Animates a two-dimensional grid of items with a delay per cell that grows with row and column,
 * so they appear or disappear in a wave. startAnimations first fills the shared DelayGrid with
 * every cell's delay and finds the non-null cell with the largest delay. It then walks the grid
 * and asks an AnimationFactory to animate each cell with its delay, the shared duration, a signed
 * vertical offset scaled per row, and the visible flag. Only the cell with the largest delay
 * receives the end action. As its own factory, the class fades each View while sliding it along Y.
 */
package com.vivo.pay.base.common.verify.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.RenderNodeAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import com.vivo.pay.base.common.DrawableIds;

public class StaggeredViewAnimator implements AnimationFactory<View> {
    /**
     * One instance is reused by every startAnimations call, and buildDelayGrid replaces its arrays
     * each time, so overlapping calls overwrite each other's grid.
     */
    private final DelayGrid delayGrid = new DelayGrid();
    private final Interpolator interpolator;
    /**
     * Base slide distance in pixels: the dimension resource, truncated to int, times
     * distanceFactor.
     */
    private final float distance;
    protected final float delayFactor;
    private final long duration;
    /**
     * Optional. When null, every row slides the full distance.
     */
    protected ScaleProvider scaleProvider;

    /**
     * True animates views in (alpha to 1, translation to 0). False animates them out.
     */
    protected boolean visible;

    public StaggeredViewAnimator(Context context, long duration, float distanceFactor, float delayFactor, Interpolator interpolator) {
        this.interpolator = interpolator;
        this.distance = context.getResources().getDimensionPixelOffset(DrawableIds.drawableId2) * distanceFactor;
        this.delayFactor = delayFactor;
        this.duration = duration;
        this.visible = true;
    }

    /**
     * A delay is stored for every cell, null ones included, but only non-null cells can become the
     * end-action cell. The comparison is strict, so on a tie the first cell in row-major order
     * wins. An empty or all-null grid leaves row and column at -1.
     */
    private <T> DelayGrid buildDelayGrid(T[][] views) {
        DelayGrid delayGrid = this.delayGrid;
        delayGrid.column = -1;
        delayGrid.row = -1;
        delayGrid.delays = new long[views.length][];
        long maxDelay = -1;
        for (int i = 0; i < views.length; i++) {
            T[] row = views[i];
            this.delayGrid.delays[i] = new long[row.length];
            for (int j = 0; j < row.length; j++) {
                long delay = computeDelay(i, j);
                this.delayGrid.delays[i][j] = delay;
                if (views[i][j] != null && delay > maxDelay) {
                    this.delayGrid.column = j;
                    this.delayGrid.row = i;
                    maxDelay = delay;
                }
            }
        }
        return this.delayGrid;
    }

    private <T> void runAnimations(DelayGrid delays, T[][] views, Runnable endAction, AnimationFactory<T> factory) {
        // With no non-null cell there is nothing to wait for, so the end action runs at once.
        if (delays.row != -1 && delays.column != -1) {
            Interpolator animationInterpolator;
            Runnable runnable;
            long animationDuration;
            boolean isVisible;
            int rowIndex;
            long[] rowDelays;
            for(rowIndex = 0; rowIndex < delays.delays.length; ++rowIndex) {
                rowDelays = delays.delays[rowIndex];

                float offset;
                if (this.scaleProvider != null) {
                    // The provider returns a multiplier for this row, given the total row count.
                    offset = this.scaleProvider.getScale(rowIndex, delays.delays.length);
                } else {
                    offset = 1.0F;
                }

                offset *= this.distance;

                for(int columnIndex = 0; columnIndex < rowDelays.length; ++columnIndex) {
                    long delay = rowDelays[columnIndex];
                    // Only the view with the largest delay runs the end action
                    if (delays.row == rowIndex && delays.column == columnIndex) {
                        runnable = endAction;
                    } else {
                        runnable = null;
                    }

                    // May be null. The factory is still called and must tolerate null, as
                    // animateAlpha does.
                    T view = views[rowIndex][columnIndex];
                    animationDuration = this.duration;
                    isVisible = this.visible;

                    animationInterpolator = this.interpolator;
                    // The offset is positive for appearing views and negative for disappearing
                    // ones. animateAlpha then moves an appearing view from offset pixels below its
                    // place up to 0, and moves a disappearing view from 0 to offset pixels above.
                    factory.createAnimation(view, delay, animationDuration, isVisible ? offset : -offset, isVisible, animationInterpolator, runnable);
                }
            }
        } else {
            endAction.run();
        }
    }

    public static void animateTranslationY(final View view, long delay, long duration, final float value, Interpolator interpolator, final AnimatorListenerAdapter adapter) {
        Animator animator;
        if (view.isHardwareAccelerated()) {
            // On hardware-accelerated views the animation runs on the render node. Elsewhere
            // ObjectAnimator animates from the current translationY.
            RenderNodeAnimator renderNodeAnimator = new RenderNodeAnimator(RenderNodeAnimator.TRANSLATION_Y, value);
            renderNodeAnimator.setTarget(view);
            animator = renderNodeAnimator;
        } else {
            animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[] { view.getTranslationY(), value });
        }
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.setStartDelay(delay);
        if (adapter != null) {
            animator.addListener(adapter);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animator) {
                // Writing the value when the animation ends leaves the View's own property at the
                // target, whichever animator ran.
                view.setTranslationY(value);
            }
        });
        animator.start();
    }

    protected long computeDelay(int row, int column) {
        // The delay in milliseconds grows by 40 per row, and by a per-column step that widens with
        // the row: about 8 in row 0 and about 34 in row 2. Example: row 2, column 3, delayFactor 1
        // gives 80 + 3 × (1.3195 + 0.4) × 20 ≈ 183.17, truncated to 183.
        return (long)((row * 40 + column * (Math.pow((double)row, 0.4d) + 0.4d) * 20.0d) * ((double)this.delayFactor));
    }

    @Override
    public void createAnimation(View target, long delay, long duration, float scale, boolean visible, Interpolator interpolator, Runnable endAction) {
        // The scale argument carries the signed slide distance from runAnimations. No extra
        // listener is attached.
        animateAlpha(target, delay, duration, scale, visible, interpolator, endAction, null);
    }

    public void animateAlpha(final View view, long delay, long duration, final float distance, boolean visible, Interpolator interpolator, Runnable endAction, AnimatorListenerAdapter adapter) {
        if (view != null) {
            Animator animator;
            final float alpha = visible ? 1.0f : 0.0f;
            float targetTranslation = visible ? 0.0f : distance;
            // Puts the view at the opposite state before starting. An appearing view gets alpha 0
            // and translation equal to distance. A disappearing view gets alpha 1 and translation
            // 0.
            view.setAlpha(1.0f - alpha);
            view.setTranslationY(distance - targetTranslation);
            if (view.isHardwareAccelerated()) {
                RenderNodeAnimator renderNodeAnimator = new RenderNodeAnimator(RenderNodeAnimator.ALPHA, alpha);
                renderNodeAnimator.setTarget(view);
                animator = renderNodeAnimator;
            } else {
                animator = ObjectAnimator.ofFloat(view, View.ALPHA, new float[] { view.getAlpha(), alpha });
            }
            animator.setInterpolator(interpolator);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            // Views with overlapping content fade on a hardware layer so they blend as one
            // image. The layer is removed when the fade ends.
            if (view.hasOverlappingRendering()) {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                animator.addListener(new AnimatorListenerAdapter() {
                    public void onAnimationEnd(Animator animation) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                });
            }
            animator.addListener(new AnimatorListenerAdapter() {
                public void onAnimationEnd(Animator animation) {
                    // Writes the final alpha onto the view itself, then runs endAction after the
                    // fade finishes.
                    view.setAlpha(alpha);
                    if (endAction != null) {
                        endAction.run();
                    }
                }
            });
            animator.start();
            // The slide uses the same delay, duration and interpolator, so it runs in step with
            // the fade. The adapter, if any, listens only to the slide.
            animateTranslationY(view, delay, duration, targetTranslation, interpolator, adapter);
        }
    }

    public <T> void startAnimations(T[][] views, Runnable runnable, AnimationFactory<T> animationFactory) {
        // The delay grid must be built before the animations run, because runAnimations reads both
        // the delays and the end-action cell from it.
        runAnimations(buildDelayGrid(views), views, runnable, animationFactory);
    }

    public interface ScaleProvider {
        float getScale(int rowIndex, int rowCount);
    }

    /**
     * row and column locate the end-action cell, and both are -1 when there is no non-null cell.
     */
    public class DelayGrid {
        public int column;
        public long[][] delays;
        public int row;
    }
}
