/*
 * Draws a loading indicator that moves from a ring to a gradient disc and then strokes in a check
 * mark or a cross. readAttributes turns layout attributes into every size and point once, and
 * initDrawingObjects then builds paints, gradients, source paths and two chained animators from
 * them, so the first must run before the second. The int state decides what onDraw paints. The
 * phase animator shrinks a solid dot to uncover the gradient disc; when it ends it moves state 2
 * to 3 or 5 to 4 and starts the completion animator, which grows the mark strokes and then calls
 * the registered listener.
 */
package com.vivo.wallet.base.component.view;

import app.resources.widgets.Colors;
import app.resources.widgets.Dimens;
import app.wallet.base.common.res.SwipeCardItem;
import app.device.LogUtils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleLoadingView extends View {
    private static final String TAG = "CircleLoadingView";
    private int width;
    private int height;
    private int radius;
    /**
     * Gap above the ring so that a ring of diameter 2 * radius sits vertically centred within
     * height.
     */
    private int topOffset;
    /**
     * Size of the box the check mark is drawn in; readAttributes centres it in the view.
     */
    private int innerWidth;
    private int innerHeight;
    private int innerLeft;
    private int innerTop;
    /**
     * Size of the box both strokes of the cross span; readAttributes centres it in the view.
     */
    private int markWidth;
    private int markHeight;
    private int arcStrokeWidth;
    private int fillStrokeWidth;
    private int checkStrokeWidth;
    private int checkStartX;
    private int checkStartY;
    private int checkMidX;
    private int checkMidY;
    private int checkEndX;
    private int checkEndY;
    private int tickStartX;
    private int tickStartY;
    private int tickEndX;
    private int tickEndY;
    private int crossStartX;
    private int crossStartY;
    private int crossEndX;
    private int crossEndY;
    private int markLeft;
    private int markTop;
    /**
     * Drawing mode read by onDraw. The phase animator's end listener moves it from 2 to 3 and from
     * 5 to 4.
     */
    private int state;
    /**
     * Fraction from 0 to 1 of each mark stroke drawn so far, set by the completion animator.
     */
    private float ringProgress;
    /**
     * Fraction from 0 to 1 that the solid dot has shrunk, set by the phase animator; the dot's
     * radius is radius * (1 - phaseValue).
     */
    private float phaseValue;
    private Paint ringPaint;
    private Paint dotPaint;
    private Paint gradientPaintLeft;
    private Paint gradientPaintRight;
    private Paint checkPaint;
    private Paint crossPaint;
    private Path checkPath;
    private Path crossPathA;
    private Path crossPathB;
    private Path checkSourcePath;
    private Path tickSourcePath;
    private Path crossSourcePath;
    private PathMeasure checkMeasure;
    private PathMeasure tickMeasure;
    private PathMeasure crossMeasure;
    private ValueAnimator phaseAnimator;
    private ValueAnimator completionAnimator;
    private LoadingCompleteListener loadingListener;
    private SweepGradient sweepGradient;
    private LinearGradient leftGradient;
    private LinearGradient rightGradient;
    /**
     * Set in each constructor before readAttributes, which reads dimensions through it.
     */
    private Context context;
    private RectF ringBounds;

    /**
     * readAttributes must run first, because initDrawingObjects builds bounds, gradients and paths
     * from the sizes it stores.
     */
    public CircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
        initDrawingObjects();
    }

    public CircleLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs);
        initDrawingObjects();
    }

    private void initDrawingObjects() {
        checkPath = new Path();
        crossPathA = new Path();
        crossPathB = new Path();
        checkSourcePath = new Path();
        tickSourcePath = new Path();
        crossSourcePath = new Path();
        checkMeasure = new PathMeasure();
        tickMeasure = new PathMeasure();
        crossMeasure = new PathMeasure();
        ringPaint = new Paint();
        dotPaint = new Paint();
        gradientPaintLeft = new Paint();
        gradientPaintRight = new Paint();
        checkPaint = new Paint();
        crossPaint = new Paint();
        // 初始状态：绘制圆环
        state = 1;
        // A square with side 2 * radius, horizontally centred, whose top is topOffset, so the ring
        // is centred in the view.
        ringBounds = new RectF();
        ringBounds.set(width / 2 - radius, topOffset, width / 2 + radius, topOffset + radius * 2);
        int[] ringColours = {context.getResources().getColor(Colors.common_yellow_color),
                context.getResources().getColor(Colors.animation_ring_two_color)};
        // Spreads the two ring colours around the view centre by angle.
        sweepGradient = new SweepGradient(width / 2, height / 2, ringColours, null);
        // Both linear gradients run along a diameter tilted 51 degrees from vertical. With width =
        // height = 120 and radius = 50 (sin ≈ 0.777, cos ≈ 0.629), the start is (21, 28) and the
        // end is (98, 91) after the int casts truncate.
        int angle = 51;
        int leftStartX = (int) ((width / 2) - radius * Math.sin(Math.toRadians(angle)));
        int leftStartY = (int) ((height / 2) - radius * Math.cos(Math.toRadians(angle)));
        int leftEndX = (int) ((width / 2) + radius * Math.sin(Math.toRadians(angle)));
        int leftEndY = (int) ((height / 2) + radius * Math.cos(Math.toRadians(angle)));
        int[] leftColors = {context.getResources().getColor(Colors.animation_gradient_left_a),
                context.getResources().getColor(Colors.animation_gradient_left_b)};
        leftGradient = new LinearGradient(leftStartX, leftStartY, leftEndX, leftEndY,
                leftColors, null, Shader.TileMode.CLAMP);
        int[] rightColors = {context.getResources().getColor(Colors.animation_gradient_right_a),
                context.getResources().getColor(Colors.animation_gradient_right_b)};
        // Uses the same endpoints as the left gradient, so the two disc fills differ only in
        // colour.
        rightGradient = new LinearGradient(leftStartX, leftStartY, leftEndX, leftEndY,
                rightColors, null, Shader.TileMode.CLAMP);
        // With a shader set, the sweep gradient gives the stroke its colour, and the later
        // setColor adds only its alpha.
        ringPaint.setShader(sweepGradient);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setColor(context.getResources().getColor(Colors.common_yellow_color));
        ringPaint.setStrokeWidth(arcStrokeWidth);

        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setAntiAlias(true);
        dotPaint.setColor(context.getResources().getColor(Colors.common_yellow_color));
        dotPaint.setStrokeWidth(fillStrokeWidth);

        gradientPaintLeft.setStyle(Paint.Style.FILL);
        gradientPaintLeft.setAntiAlias(true);
        gradientPaintLeft.setStrokeWidth(fillStrokeWidth);
        gradientPaintLeft.setShader(leftGradient);

        gradientPaintRight.setStyle(Paint.Style.FILL);
        gradientPaintRight.setAntiAlias(true);
        gradientPaintRight.setStrokeWidth(fillStrokeWidth);
        gradientPaintRight.setShader(rightGradient);

        checkPaint.setStyle(Paint.Style.STROKE);
        checkPaint.setAntiAlias(true);
        checkPaint.setStrokeCap(Paint.Cap.ROUND);
        checkPaint.setStrokeJoin(Paint.Join.ROUND);
        checkPaint.setColor(context.getResources().getColor(Colors.common_yellow_color));
        checkPaint.setStrokeWidth(checkStrokeWidth);

        crossPaint.setStyle(Paint.Style.STROKE);
        crossPaint.setAntiAlias(true);
        crossPaint.setColor(context.getResources().getColor(Colors.common_yellow_color));
        crossPaint.setStrokeWidth(checkStrokeWidth);

        // The source paths are measured once here; onDraw takes growing prefixes of them through
        // the PathMeasure objects.
        checkSourcePath.moveTo(checkStartX, checkStartY);
        checkSourcePath.lineTo(checkMidX, checkMidY);
        checkSourcePath.lineTo(checkEndX, checkEndY);
        checkMeasure.setPath(checkSourcePath, false);

        // Diagonal from the top-left to the bottom-right of the mark box, the first stroke of the
        // cross.
        tickSourcePath.moveTo(tickStartX, tickStartY);
        tickSourcePath.lineTo(tickEndX, tickEndY);
        tickMeasure.setPath(tickSourcePath, false);

        // Diagonal from the top-right to the bottom-left of the mark box, the second stroke of the
        // cross, drawn at the same time as the first.
        crossSourcePath.moveTo(crossStartX, crossStartY);
        crossSourcePath.lineTo(crossEndX, crossEndY);
        crossMeasure.setPath(crossSourcePath, false);

        // 300 ms linear phase that drives the shrinking dot in states 2 and 5.
        phaseAnimator = ValueAnimator.ofFloat(0, 1);
        phaseAnimator.setDuration(300);
        phaseAnimator.setInterpolator(new LinearInterpolator());
        phaseAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                LogUtils.logDebug(TAG, "start");
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtils.logDebug(TAG, "end");
                // Swaps the fill state for its matching mark state: 2, the left-gradient fill,
                // becomes 3, the check; 5, the right-gradient fill, becomes 4, the cross.
                if (state == 2) {
                    state = 3;
                } else if (state == 5) {
                    state = 4;
                }
                // Starts even when the state was neither 2 nor 5.
                completionAnimator.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtils.logDebug(TAG, "cancel");
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        phaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                phaseValue = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });


        // 400 ms linear phase that strokes in the mark; its end is the point at which the listener
        // is notified.
        completionAnimator = ValueAnimator.ofFloat(0, 1);
        completionAnimator.setDuration(400);
        completionAnimator.setInterpolator(new LinearInterpolator());
        completionAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (loadingListener != null) {
                    loadingListener.onLoadingComplete();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        completionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                ringProgress = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
    }

    /**
     * Fills every size and point from the layout attributes and resources. With null attrs it
     * returns before anything is set, so all of them stay 0.
     */
    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, SwipeCardItem.swipe_card_item);
        width = typedArray.getDimensionPixelSize(SwipeCardItem.swipe_card_item_swipe_width, 0);
        height = typedArray.getDimensionPixelSize(SwipeCardItem.swipe_card_item_swipe_height, 0);
        innerWidth = typedArray.getDimensionPixelSize(SwipeCardItem.swipe_card_item_swipe_innerWidth, 0);
        innerHeight = typedArray.getDimensionPixelSize(SwipeCardItem.swipe_card_item_swipe_innerHeight, 0);
        markWidth = typedArray.getDimensionPixelSize(SwipeCardItem.swipe_card_item_swipe_markWidth, 0);
        markHeight = typedArray.getDimensionPixelSize(SwipeCardItem.swipe_card_item_swipe_markHeight, 0);
        radius = typedArray.getDimensionPixelSize(SwipeCardItem.swipe_card_item_swipe_radius, 0);
        // Recycled as soon as the seven attribute values are read; the stroke widths come from
        // plain resources instead.
        typedArray.recycle();

        // Resource dimensions are floats, and the casts drop the fraction.
        arcStrokeWidth = (int) context.getResources().getDimension(Dimens.common_arc_stroke_width);
        fillStrokeWidth = (int) context.getResources().getDimension(Dimens.common_fill_stroke_width);
        checkStrokeWidth = (int) context.getResources().getDimension(Dimens.common_check_mark_stroke_width);

        // With height 120 and radius 50, topOffset is (120 - 100) / 2 = 10. The box and mark
        // offsets centre them the same way.
        topOffset = (height - radius * 2) / 2;
        innerLeft = (width - innerWidth) / 2;
        innerTop = (height - innerHeight) / 2;
        markLeft = (width - markWidth) / 2;
        markTop = (height - markHeight) / 2;

        // The check starts on the left edge at half height, dips to the bottom edge one third
        // across, then rises to the top-right corner. With innerLeft 10, innerTop 20, innerWidth
        // 30 and innerHeight 24, the points are (10,32), (20,44) and (40,20).
        checkStartX = innerLeft;
        checkStartY = innerTop + innerHeight / 2;
        checkMidX = innerLeft + innerWidth / 3;
        checkMidY = innerTop + innerHeight;
        checkEndX = innerLeft + innerWidth;
        checkEndY = innerTop;

        // The tick and cross points are the two diagonals of the mark box.
        tickStartX = markLeft;
        tickStartY = markTop;
        tickEndX = markLeft + markWidth;
        tickEndY = markTop + markHeight;

        crossStartX = markLeft + markWidth;
        crossStartY = markTop;
        crossEndX = markLeft;
        crossEndY = markTop + markHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 状态：1 圆环，2/5 填充动画，3 对勾，4 叉号
        if (state == 1) {
            canvas.drawArc(ringBounds, 0, 360, false, ringPaint);
        } else if (state == 2) {
            // The dot is drawn over the full gradient disc. As it shrinks, a growing outer band of
            // gradient shows.
            canvas.drawCircle(width / 2, height / 2, radius, gradientPaintLeft);
            // With radius 40 and phaseValue 0.25, the dot's radius is 30. At phaseValue 1 the dot
            // vanishes and only the gradient disc is left.
            float cutRadius = radius * (1 - phaseValue);
            canvas.drawCircle(width / 2, height / 2, cutRadius, dotPaint);
        } else if (state == 5) {
            canvas.drawCircle(width / 2, height / 2, radius, gradientPaintRight);
            float cutRadius = radius * (1 - phaseValue);
            canvas.drawCircle(width / 2, height / 2, cutRadius, dotPaint);
        } else if (state == 3) {
            // Appends the prefix of the check whose length is ringProgress times the total length,
            // starting it with a moveTo.
            checkMeasure.getSegment(0, ringProgress * checkMeasure.getLength(), checkPath, true);
            // Adds an empty operation so the segment also shows on older hardware-accelerated
            // canvases.
            checkPath.rLineTo(0, 0);
            canvas.drawCircle(width / 2, height / 2, radius, gradientPaintLeft);
            canvas.drawPath(checkPath, checkPaint);
        } else if (state == 4) {
            canvas.drawCircle(width / 2, height / 2, radius, gradientPaintRight);
            // Both strokes use the same ringProgress, so the two halves of the cross grow
            // together.
            tickMeasure.getSegment(0, ringProgress * tickMeasure.getLength(), crossPathA, true);
            crossPathA.rLineTo(0, 0);
            crossMeasure.getSegment(0, ringProgress * crossMeasure.getLength(), crossPathB, true);
            crossPathB.rLineTo(0, 0);
            canvas.drawPath(crossPathA, crossPaint);
            canvas.drawPath(crossPathB, crossPaint);
        }
    }

    /**
     * A null argument is ignored, so this method cannot remove a listener that has been set.
     */
    public void setOnLoadingCompleteListener(LoadingCompleteListener loadingCompleteListener) {
        if (loadingCompleteListener != null) {
            this.loadingListener = loadingCompleteListener;
        }
    }

    /**
     * 加载完成的监听
     */
    public interface LoadingCompleteListener {
        void onLoadingComplete();
    }
}
