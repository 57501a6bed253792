/*
 * Collects the cells of the current pattern from PatternView, hands their pixel positions to a
 * TransferAnimator solver, and on every frame of the compress animator turns the solver's output
 * back into pixels, rebuilds a smooth curve through it and invalidates the view. When the solver
 * reports it is finished, the spring animator starts after a delay and shrinks the drawn part of
 * that curve from its full length to zero. draw() shows the whole curve while animating is false
 * and only the shrinking segment once the spring has started. PointView's static origin and step
 * are shared state, so updateConstants must run before points are built or converted. A touch down
 * cancels both animators and a touch up starts the sequence again.
 */
package com.vivo.pay.base.common.verify.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import com.android.internal.widget.LockPatternView;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.common.verify.AnimConstants;
import com.vivo.pay.base.common.verify.widget.PatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 压缩弹簧动画执行器
 **/
public class CompressionSpringAnimator {

    /**
     * Tag for every log call in this class.
     */
    private static final String TAG = "CompressionSpringAnimatorCaculator";

    /**
     * Supplies the grid geometry, the paint and the selected cells, and is invalidated on each
     * compress frame.
     */
    private PatternView patternView;

    // 核心数据结构主体
    private ArrayList<ScreenPoint> screenPoints = new ArrayList<>();
    /**
     * Runs 0→1 over four transition periods; its value is ignored, and each update just advances
     * the solver by the real elapsed time.
     */
    private ValueAnimator compressAnimator;
    /**
     * Decelerating 0→1 animator that drives drawLength from the full curve length down to zero.
     */
    private ValueAnimator springAnimator;
    /**
     * A new solver is made on each startAnimation call and is dropped when the compress animator
     * ends.
     */
    private TransferAnimator solver;
    private CurvePathBuilder pathBuilder;
    private Paint paint;
    // 第一个点的坐标
    private float[] firstPoint = {0, 0};
    /**
     * Holds the Path returned by the builder, which is the builder's own field, so resetting the
     * builder also empties this path.
     */
    private Path smoothPath;
    private Path segment;
    private PathMeasure pathMeasure;
    /**
     * Number of pixels along smoothPath that draw() shows during the spring phase.
     */
    private float drawLength = 0;

    /**
     * Set true when the spring starts and false when the compress animator ends; it chooses the
     * mode in draw().
     */
    private boolean animating = false;

    /**
     * Uptime in ms of the previous compress frame; the first dt is measured from the moment of
     * start.
     */
    private long lastFrameTime = 0;

    public CompressionSpringAnimator(PatternView view) {
        this.patternView = view;
        // Reads the view's pathPaint, so the view must have it set before this constructor runs.
        initPaths();
    }

    /**
     * 重建平滑曲线路径
     */
    private void rebuildPath() {
        // The builder's path is the same object as the old smoothPath, so resetting it here keeps
        // the new curve from being appended to the previous one.
        pathBuilder.reset();
        segment.reset();
        smoothPath.reset();

        // With no points the paths stay empty and pathMeasure is left as it was.
        if (screenPoints == null) {
            return;
        }

        List<FloatPoint> list = new ArrayList<FloatPoint>();
        for (ScreenPoint point : screenPoints) {
            list.add(new FloatPoint(point.getX(), point.getY()));
        }

        smoothPath = pathBuilder.buildPath(list);
        // A fresh measure is needed after each rebuild so that getLength and getSegment see the
        // current curve; false means no closing edge is counted.
        pathMeasure = new PathMeasure(smoothPath, false);
    }

    /**
     * Converts solver output from grid units to pixels in place. A point (x, y) becomes (uiCenterX +
     * (x+1)·gridStep, uiCenterY + (1−y)·gridStep), so (−1, 1) maps to the first dot. The points'
     * own arrays change.
     */
    private void toScreenCoordinates(ArrayList<ScreenPoint> list) {
        if (list == null) {
            return;
        }

        for (ScreenPoint point : list) {
            // 将结构体内部存储点 横纵坐标 的变量修改为指向的关系
            float[] coords = point.getCoords();
            coords[0] += 1;
            coords[1] -= 1;
            coords[0] = PointView.uiCenterX + coords[0] * PointView.gridStep;
            coords[1] = PointView.uiCenterY + (-coords[1]) * PointView.gridStep;
        }
    }

    private void initPaths() {
        paint = patternView.pathPaint;
        segment = new Path();
        smoothPath = new Path();
    }

    /**
     * 依据 PatternView 计算常量数据的方法
     */
    private void updateConstants() {
        // Configurate critical values from PatternView
        PointView.uiCenterX = patternView.getColumnX(0);
        // These statics are global and must be set before any ScreenPoint is built, because its
        // index is computed from offsets to this origin.
        PointView.uiCenterY = patternView.getRowY(0);
        // computeIndex only matches offsets that are exactly 0, 1 or 2 times this value.
        PointView.gridStep = patternView.cellSize;
    }

    /**
     * 按动画进度缩短绘制长度
     */
    private void onSpringUpdate(ValueAnimator animator) {
        float value = (float)animator.getAnimatedValue();
        if (pathMeasure != null) {
            // Example: a length of 600 and a value of 0.25 give 450 px; at 1 nothing is drawn. The
            // null check covers the case where no rebuild has run yet.
            drawLength = pathMeasure.getLength() * (1 - value);
        }
    }

    /**
     * 按帧间隔更新点的位置并重绘
     */
    private void onCompressUpdate(ValueAnimator animator) {
        long time = SystemClock.uptimeMillis();
        // Passing the real elapsed time makes the solver's progress independent of the frame rate.
        long dt = time - lastFrameTime;

        // The solver's list replaces screenPoints; it is in grid units until the next line
        // converts it.
        screenPoints = solver.update(dt);

        lastFrameTime = time;

        // 重新刷新屏幕
        toScreenCoordinates(screenPoints);
        rebuildPath();
        patternView.invalidate();
    }

    /**
     * 绘制方法
     */
    public void draw(Canvas canvas) {
        if (!animating) {
            // 画平滑曲线
            canvas.drawPath(smoothPath, paint);
        } else {
            // getSegment returns false for a zero-length segment, so nothing is drawn once
            // drawLength reaches 0; true makes the segment start with a moveTo.
            if (pathMeasure!= null && pathMeasure.getSegment(0, drawLength, segment, true)) {
                canvas.drawPath(segment, paint);
                segment.rLineTo(0, 0);
            }
        }
    }

    public void onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (compressAnimator != null && compressAnimator.isRunning()) {
                // Cancelling also fires onAnimationEnd, which drops the solver and builder and
                // sets animating back to false.
                compressAnimator.cancel();
            }
            if (springAnimator != null) {
                springAnimator.cancel();
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            startAnimation();
        }
    }

    /**
     * 收集当前图案的点，启动压缩动画，解算完成后启动回弹绘制动画
     */
    public void startAnimation() {

        // 收集当前图案中的点
        updateConstants();
        // Rebuilt from the view's current selection on every start.
        screenPoints.clear();

        // 创建 排列 Cell 集合 的数组列表
        ArrayList<LockPatternView.Cell> patterns = patternView.getPatterns();
        if (patterns == null) {
            return;
        }
        for (int i = 0; i < patterns.size(); i++) {
            LockPatternView.Cell cell = patterns.get(i);
            if (cell != null) {
                float x = patternView.getColumnX(cell.getColumn());
                float y = patternView.getRowY(cell.getRow());

                if (i == 0) {
                    firstPoint[0] = x;
                    firstPoint[1] = y;
                }

                // With five or more cells, the second-to-last cell is left out. Example: with 6
                // cells, index 4 is skipped, leaving 5 points.
                if (patterns.size() > 4 && i == patterns.size() - 2) {
                } else {
                    // The ScreenPoint constructor derives its 1–9 index from this pixel position
                    // and the constants set above.
                    screenPoints.add(new ScreenPoint(new float[]{x, y}, cell));
                }
            }
        }
        // At least three points are needed. Three cells give 3 points, and five cells give only 4.
        if (screenPoints.size() <= 2) {
            return;
        }

        // 创建压缩动画
        if (compressAnimator == null) {
            // Both animators are built once and reused, so their listeners are attached only once.
            compressAnimator = ValueAnimator.ofFloat(0f, 1f);
            compressAnimator.setDuration(AnimConstants.DisplayTuning.transitionMs * 4);
            compressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    onCompressUpdate(animator);
                }
            });
            compressAnimator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    LogUtil2.d(TAG, "onAnimationCancel");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Also runs after cancel(). Because the builder's path is the one held in
                    // smoothPath, resetting it empties the curve that draw() shows next.
                    super.onAnimationEnd(animation);
                    LogUtil2.d(TAG, "onAnimationEnd");
                    if (solver != null) {
                        solver.reset();
                        solver = null;
                    }
                    if (pathBuilder != null) {
                        pathBuilder.reset();
                        pathBuilder = null;
                    }
                    animating = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    LogUtil2.d(TAG, "onAnimationStart");
                }
            });
        }

        // 创建回弹绘制动画，由解算器完成回调启动
        if (springAnimator == null) {
            springAnimator = ValueAnimator.ofFloat(0f, 1f);
            // unitGain is the deceleration factor, and the duration is one transition period.
            springAnimator.setInterpolator(new DecelerateInterpolator(AnimConstants.DisplayTuning.unitGain));
            springAnimator.setDuration(AnimConstants.DisplayTuning.transitionMs);
            springAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animator) {
                    onSpringUpdate(animator);
                }
            });
            springAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    LogUtil2.e(TAG, "PathMeasure End");
                    // Ending the spring stops the compress animator, whose end listener then does
                    // the cleanup.
                    if (compressAnimator != null && compressAnimator.isRunning()) {
                        compressAnimator.cancel();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    LogUtil2.e(TAG, "PathMeasure Start");
                    animating = true;
                }
            });
        }

        // The solver starts from the pixel points; its update output is treated as grid units and
        // converted in onCompressUpdate.
        solver = new TransferAnimator(screenPoints);
        solver.setListener(new TransferAnimator.OnFinishListener() {
            @Override
            public void onFinish() {
                LogUtil2.e(TAG, "stepListener onStep5");

                springAnimator.cancel();
                // The spring is restarted from 0 after a start delay of minBrightness ms each time
                // the solver finishes.
                springAnimator.setStartDelay(AnimConstants.DisplayTuning.minBrightness);
                springAnimator.start();
            }
        });
        pathBuilder = new CurvePathBuilder();

        // 启动压缩动画 ValueAnimator
        // 记录 启动压缩动画的时间戳 在 运行解算器 之前
        lastFrameTime = SystemClock.uptimeMillis();
        // From here each frame runs onCompressUpdate until the animator ends or is cancelled.
        compressAnimator.start();

    }

}
