package com.vivo.pay.swipe.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.pay.base.common.helpers.CommonHelpers;
import com.vivo.pay.base.common.util.BitmapUtils;
import com.vivo.pay.base.common.util.LogUtil2;

import app.res.ids2.DimenIds;
import app.res.ids2.IconResIds;
import app.device.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimHelper {

    /**
     * Creates and returns an ObjectAnimator to rotate the specified view by 90 degrees over a duration of 500 milliseconds.
     *
     * @param keyView      The view to rotate.
     * @param targetView   The view to set visibility to VISIBLE when the animation starts.
     * @return An ObjectAnimator to rotate the view by 90 degrees.
     */
    public static ObjectAnimator createRotateAnimator(final View keyView, final View targetView) {
        ObjectAnimator animator = null;
        if (keyView != null && targetView != null) {
            // Rotates to an absolute 90 degrees from the current angle, so starting it again on an
            // already rotated view does nothing.
            animator = ObjectAnimator.ofFloat(keyView, "rotation", 90);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    targetView.setVisibility(View.VISIBLE);
                }
            });
            animator.setDuration(500L);

        }
        return animator;
    }

    /**
     * Loads a cropped image into the specified ImageView using the {@link BitmapUtils#decodeBitmapWithDefault(String, int, int, Bitmap)} method.
     * The placeholder bitmap is created using the {@link CommonHelpers#drawableToBitmap(Context, int, float, float)} method.
     * If the ImageView dimensions are not available, the method will register a global layout listener to load the image once the dimensions are available.
     *
     * @param imagePath The path of the image file to be loaded.
     * @param imageView The ImageView to load the image into.
     */
    public static void loadCroppedImage(final String imagePath, final ImageView imageView) {
        Resources resources = imageView.getResources();
        final Bitmap placeholder = CommonHelpers.drawableToBitmap(imageView.getContext(), IconResIds.defaultImage,
                resources.getDimension(DimenIds.defaultImageWidth), resources.getDimension(DimenIds.defaultImageHeight));
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        // A size of 0 means layout has not run yet, so decoding waits for the first layout pass.
        // The listener removes itself so it fires only once.
        if (width == 0 || height == 0) {
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this
                            );
                            Bitmap bitmap = BitmapUtils.decodeBitmapWithDefault(
                                            imagePath, imageView.getWidth(), imageView.getHeight(), placeholder);
                            setBitmapIfNotNull(bitmap, imageView);
                        }
                    });
        } else {
            Bitmap bitmap = BitmapUtils.decodeBitmapWithDefault(imagePath, width, height, placeholder);
            setBitmapIfNotNull(bitmap, imageView);
        }
    }

    /**
     * Loads an image into two ImageViews, the second one with a placeholder fallback.
     *
     * @param imagePath       The path of the image to load.
     * @param imageView       The first ImageView to load the image into.
     * @param placeholderView The second ImageView to load the image, with a placeholder fallback, into.
     */
    public static void loadImageWithPlaceholder(final String imagePath, final ImageView imageView, final ImageView placeholderView) {
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        if (width == 0 || height == 0) {
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this
                            );
                            Bitmap bm = BitmapUtils.decodeBitmap(
                                    imagePath, imageView.getWidth(), imageView.getHeight());
                            setBitmapIfNotNull(bm, imageView);
                        }
                    });
        } else {
            Bitmap bm = BitmapUtils.decodeBitmap(imagePath, width, height);
            setBitmapIfNotNull(bm, imageView);
        }

        // The placeholder view is handled on its own, since its size can be known even when the
        // first view's size is not.
        Resources resources = placeholderView.getResources();
        final Bitmap placeholder = CommonHelpers.drawableToBitmap(placeholderView.getContext(), IconResIds.defaultSmallImage,
                resources.getDimension(DimenIds.defaultSmallImageSize), resources.getDimension(DimenIds.defaultSmallImageSize));
        width = placeholderView.getWidth();
        height = placeholderView.getHeight();
        if (width == 0 || height == 0) {
            placeholderView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            placeholderView.getViewTreeObserver().removeOnGlobalLayoutListener(
                                    this);
                            Bitmap bitmap = BitmapUtils.decodeBitmapWithDefault(
                                    imagePath, placeholderView.getWidth(),
                                    placeholderView.getHeight(), placeholder);
                            setBitmapIfNotNull(bitmap, placeholderView);
                        }
                    });
        } else {
            Bitmap bitmap = BitmapUtils.decodeBitmapWithDefault(
                    imagePath, width, height, placeholder);
            setBitmapIfNotNull(bitmap, placeholderView);
        }
    }

    /**
     * Calculates the offset of the given ImageView's center to the center of the screen.
     *
     * @param view The ImageView to calculate the offset for.
     * @return The offset of the given ImageView's center to the center of the screen.
     */
    private static float[] getOffsetToScreenCenter(final ImageView view) {
        float[] center = getScreenCenter(view.getContext());
        float[] viewCenter = getViewScreenCenter(view);
        return diffVector(viewCenter, center);
    }

    /**
     * Returns the position of the center of a given ImageView on the screen.
     *
     * @param view The ImageView to get the center position for.
     * @return An array representing the position of the center of the given ImageView on the screen.
     */
    private static float[] getViewScreenCenter(final ImageView view) {
        float[] pos = new float[2];
        if (view != null) {
            float w = view.getWidth();
            float h = view.getHeight();
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // Adds half the width and height to the top-left corner; e.g. left 100, width 200
            // gives x 200.
            pos[0] = left + w / 2f;
            pos[1] = top + h / 2f;
        }
        return pos;
    }

    /**
     * Calculates the difference between two vectors.
     *
     * @param from The first vector.
     * @param to   The second vector.
     * @return The difference between the two vectors.
     */
    private static float[] diffVector(float[] from, float[] to) {
        float[] offset = new float[2];
        if (from != null && from.length > 0 && to != null && to.length > 0) {
            // Result is to minus from; the caller passes the screen centre as "to", so the offset
            // moves the view onto the centre.
            offset[0] = to[0] - from[0];
            offset[1] = to[1] - from[1];
        }
        return offset;
    }

    /**
     * Creates an ObjectAnimator for scaling a given ImageView and optionally rotating it if the {@code rotate} flag is set to true.
     * The ImageView is scaled to 1.8 times its original size, and the distance it needs to move to be centered on the screen is calculated
     * using {@link #getOffsetToScreenCenter(ImageView)}.
     *
     * @param view   The ImageView to be animated.
     * @param rotate A flag indicating whether to rotate the ImageView.
     * @return An ObjectAnimator for scaling and optionally rotating the given ImageView.
     */
    public static ObjectAnimator createScaleAnimator(final ImageView view, final boolean rotate) {
        ObjectAnimator animator = null;
        if (view != null) {
            float[] offset = getOffsetToScreenCenter(view);
            // This check always passes, because diffVector never returns null.
            if (offset != null) {
                PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX", 1.8f);
                PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY", 1.8f);
                // Translation is relative to the laid-out position, so the view's current
                // translation must be 0 for the offset to centre it.
                PropertyValuesHolder pvhMoveX = PropertyValuesHolder.ofFloat("translationX", offset[0]);
                PropertyValuesHolder pvhMoveY = PropertyValuesHolder.ofFloat("translationY", offset[1]);
                if (rotate) {
                    PropertyValuesHolder pvhRotation = PropertyValuesHolder.ofFloat("rotation", 90f);
                    animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhMoveX, pvhMoveY, pvhRotation);
                } else {
                    animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhMoveX, pvhMoveY);
                }
                animator.setDuration(500L);
            }
        }
        // Returns null when the view is null.
        return animator;
    }

    /**
     * Creates an {@link ObjectAnimator} that animates the given {@link ImageView} to its original position and size after being scaled and/or rotated.
     *
     * @param view   the {@link ImageView} to be animated
     * @param rotate a flag indicating whether the animation should include a reset rotation
     * @return an {@link ObjectAnimator} that animates the given {@link ImageView} to its original position and size after being scaled and/or rotated
     */
    public static ObjectAnimator createResetAnimator(final ImageView view, final boolean rotate) {
        ObjectAnimator animator = null;
        if (view != null) {
            PropertyValuesHolder pvhMoveXBack = PropertyValuesHolder.ofFloat("translationX", 0f);
            PropertyValuesHolder pvhMoveYBack = PropertyValuesHolder.ofFloat("translationY", 0f);
            PropertyValuesHolder pvhScaleXBack = PropertyValuesHolder.ofFloat("scaleX", 1.0f);
            PropertyValuesHolder pvhScaleYBack = PropertyValuesHolder.ofFloat("scaleY", 1.0f);
            if (rotate) {
                PropertyValuesHolder pvhRotationBack = PropertyValuesHolder.ofFloat("rotation", 0f);
                animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhMoveXBack, pvhMoveYBack, pvhScaleXBack, pvhScaleYBack, pvhRotationBack);
            } else {
                // Every property goes back to its neutral value, undoing createScaleAnimator.
                animator = ObjectAnimator.ofPropertyValuesHolder(view, pvhMoveXBack, pvhMoveYBack, pvhScaleXBack, pvhScaleYBack);
            }
            animator.setDuration(500L);
        }
        return animator;
    }

    /**
     * Gets the center position of the screen in pixels.
     *
     * @param context The context used to get the screen metrics.
     * @return An array of floats representing the x and y coordinates of the screen center.
     */
    private static float[] getScreenCenter(Context context) {
        float[] pos = new float[2];
        final int w = DensityUtils.getScreenWidth(context);
        final int h = DensityUtils.getScreenHeight(context);
        pos[0] = w / 2f;
        pos[1] = h / 2f;
        return pos;
    }

    /**
     * Creates an {@link AnimatorSet} to animate the alpha property of views in a list.
     * The animation changes the alpha property of the views to the specified value with an accelerated interpolator.
     * The duration of the animation is set to 100 milliseconds.
     *
     * @param targetView The view to exclude from the animation list.
     * @param viewList   The list of views to animate.
     * @param alpha      The start alpha value for the animation.
     * @param alpha2     The end alpha value for the animation.
     * @return The created {@link AnimatorSet} for the animation, or null if the input is invalid.
     */
    public static AnimatorSet createAlphaAnimator(final View targetView, final List<View> viewList, float alpha, float alpha2) {
        AnimatorSet animatorSet = null;
        if (targetView != null && viewList != null && !viewList.isEmpty()) {
            animatorSet = new AnimatorSet();
            List<Animator> animatorList = new ArrayList<>();
            for (View view : viewList) {
                // Compared by reference; targetView keeps its alpha.
                if (view != targetView) {
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", alpha, alpha2);
                    alphaAnimator.setDuration(100L);
                    alphaAnimator.setInterpolator(new AccelerateInterpolator());
                    animatorList.add(alphaAnimator);
                }
            }
            // With an empty animatorList, for example when the list holds only targetView, the set
            // does nothing but is still returned instead of null.
            animatorSet.playTogether(animatorList);
        }
        return animatorSet;
    }

    /**
     * Animates a view to a specified position.
     *
     * @param view     The view to animate.
     * @param keyView  The view that will be shown after animation.
     * @param position The position to animate the view to.
     */
    public static void animateToPosition(final View view, final TextView keyView, final float[] position) {
        if (view != null && keyView != null && position != null && position.length > 0) {
            view.setVisibility(View.VISIBLE);
            // Making the view visible triggers a layout pass; position and size are read only
            // after that, in the listener.
            view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    LogUtil2.i("TAG", "onGlobalLayout: " + view);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int left = location[0];
                    int top = location[1];
                    int w = view.getWidth();
                    int h = view.getHeight();
                    // The translation puts the view's centre on position; e.g. target x 540, left
                    // 100 and width 200 give 340.
                    float targetX = position[0] - (left + w / 2f);
                    float targetY = position[1] - (top + h / 2f);

                    view.setTranslationX(targetX);
                    view.setTranslationY(targetY);
                    view.setRotation(90.0f);
                    keyView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Sets the enabled state of all the views in the provided list.
     *
     * @param viewList the list of views to set the enabled state for.
     * @param enabled  the enabled state to set for the views.
     */
    public static void setEnabledAll(List<View> viewList, boolean enabled) {
        if (viewList != null && !viewList.isEmpty()) {
            for (View view : viewList) {
                view.setEnabled(enabled);
            }
        }
    }

    /**
     * Resets the animation states of the specified views.
     *
     * @param view     The view to reset.
     * @param keyView1 The keyView to hide.
     */
    public static void resetViews(View view, TextView keyView1) {
        if (view != null && keyView1 != null) {
            keyView1.setVisibility(View.GONE);
            // Translation is set to 1 px rather than 0.
            view.setTranslationX(1);
            view.setTranslationY(1);
            view.setRotation(0);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the given bitmap to the specified ImageView if neither is null.
     *
     * @param bm the bitmap to set to the ImageView
     * @param iv the ImageView to set the bitmap to
     */
    private static void setBitmapIfNotNull(Bitmap bm, ImageView iv) {
        if (bm != null && iv != null) {
            iv.setImageBitmap(bm);
        }
    }
}
