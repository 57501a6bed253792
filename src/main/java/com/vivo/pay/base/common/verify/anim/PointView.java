/*
 * Lets the user draw a pattern across a 3x3 grid of dots, then replays it as an animated curve.
 * Touch events snap the finger to unused dots within 40 px, building drawnPath and the ordered
 * touchedPoints list. On release, startAnimations copies those points into movingDots and runs
 * anim2. Each anim2 frame replaces movingDots with the stepper's output, converts it to pixels and
 * rebuilds a curve through CurvePathBuilder. When the stepper reports it has finished, anim1
 * shrinks the drawn part of that curve and then cancels anim2, whose end listener drops the
 * stepper and builder.
 */
package com.vivo.pay.base.common.verify.anim;

import android.annotation.SuppressLint;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import com.vivo.pay.base.common.verify.AnimConstants;
import vivo.util.VLog;

public class PointView extends View {
    private static final String TAG = PointView.class.getSimpleName();
    //初始点
    private ArrayList<float[]> dotPositions = new ArrayList<>();
    //是否触摸到
    private boolean isActive = false;
    //还没触摸到的点
    private ArrayList<float[]> touchablePoints = new ArrayList<>();
    //被触摸的点
    private ArrayList<float[]> touchedPoints = new ArrayList<>();
    private Path drawnPath;
    private Path tempPath;
    private Path previewPath;
    private Paint paintDot;
    private Paint paintLine;
    private Paint previewPaint;
    /**
     * The top-left dot sits at (uiCenterX, uiCenterY) and neighbouring dots are gridStep apart.
     * These public statics are read once when dotPositions is built and again on every
     * toScreenCoords call, so changing them after construction moves the replay but not the drawn
     * dots.
     */
    public static float uiCenterX = 150F;
    public static float gridStep = 400F;
    public static float uiCenterY = 600f;
    /**
     * anim1 trims the replayed curve and anim2 drives the stepper frames. Both are created on the
     * first release that has enough points, then reused for later ones.
     */
    private ValueAnimator anim1;
    private ValueAnimator anim2;
    private ArrayList<ScreenPoint> movingDots = new ArrayList<>();
    private Paint paint2;
    /**
     * Uptime of the previous anim2 frame. It is seeded in startAnimations, so the first dt is
     * measured from the start call.
     */
    private long lastTime = 0;

    private CurvePathBuilder builder;
    private TransferAnimator stepper;
    private Path previewSegment;
    /**
     * Length in pixels along pm up to which onDraw draws the curve while isAnim2Animating is set.
     */
    private float pathProgress = 0f;
    private PathMeasure pm;
    /**
     * This flag is set in anim1's start listener and cleared in anim2's end listener. While it is
     * set, onDraw shows only the trimmed segment.
     */
    private boolean isAnim2Animating = false;

    public PointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDotsAndPaints();
    }

    /**
     * Clears the builder and both preview paths, then replaces previewPath with a curve through
     * the current movingDots positions. A new PathMeasure over that curve lets onAnim1Update and
     * onDraw cut segments from it.
     */
    private void rebuildPath() {
        builder.reset();
        previewSegment.reset();
        previewPath.reset();
        if (movingDots == null)
            return;
        List<FloatPoint> points = new ArrayList<>();
        for (ScreenPoint p : movingDots) {
            points.add(new FloatPoint(p.getX(), p.getY()));
        }
        previewPath = builder.buildPath(points);
        pm = new PathMeasure(previewPath, false);
    }

    /**
     * Shifts each coordinate by (+1, -1), scales it by gridStep, flips y and offsets it from the
     * top-left dot, writing the results into the array returned by getCoords. With the defaults,
     * (-1, 1) becomes (150, 600), the top-left dot, and (1, -1) becomes (950, 1400), the
     * bottom-right dot.
     */
    private void toScreenCoords(ArrayList<ScreenPoint> points) {
        if (points == null) return;

        for (ScreenPoint p : points) {
            float[] c = p.getCoords();
            c[0] = c[0] + 1;   // x' = x + 1
            c[1] = c[1] - 1;   // y' = y - 1

            c[0] = uiCenterX + c[0] * gridStep;
            c[1] = uiCenterY + (-c[1]) * gridStep;
        }
    }

    /**
     * Runs on finger release. It copies the touched dots into movingDots and, when more than two
     * remain, attaches a fresh stepper and builder and starts anim2.
     */
    private void startAnimations() {
        movingDots.clear();
        for (int i = 0; i < touchedPoints.size(); i++) {
            float[] pos = touchedPoints.get(i);
            // 超过4个点时跳过倒数第二个
            if (touchedPoints.size() <= 4 || i != (touchedPoints.size() - 2)) {
                ScreenPoint point = new ScreenPoint(new float[]{pos[0], pos[1]});
                movingDots.add(point);
            }
        }
        // Patterns of zero, one or two dots start no animation, but movingDots keeps them.
        if (movingDots.size() <= 2)
            return;

        // anim2 only supplies frame callbacks. Its duration caps how long the stepper runs;
        // anim1's end can cancel it sooner.
        if (anim2 == null) {
            anim2 = ValueAnimator.ofFloat(0f, 1f);
            anim2.setDuration(AnimConstants.DisplayTuning.transitionMs * 4);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onAnim2Update(animation);
                }
            });
            anim2.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    VLog.d(TAG, "onAnimationStart");
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    VLog.d(TAG, "onAnimationEnd");
                    // Cancel also reaches onAnimationEnd on Android, so the stepper and builder
                    // are dropped and the flag cleared whether anim2 finishes or is cancelled.
                    if (stepper != null) {
                        stepper.reset();
                        stepper = null;
                    }

                    if (builder != null) {
                        // 重置曲线轨迹画笔
                        builder.reset();
                        builder = null;
                    }
                    isAnim2Animating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);

                    VLog.d(TAG, "onAnimationCancel");
                }
            });
        }


        if (anim1 == null) {
            anim1 = ValueAnimator.ofFloat(0f, 1f);
            // The decelerating interpolator makes the curve retract quickly at first and slowly at
            // the end.
            anim1.setInterpolator(new DecelerateInterpolator(AnimConstants.DisplayTuning.unitGain));
            anim1.setDuration(AnimConstants.DisplayTuning.transitionMs);
            anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    onAnim1Update(animation);
                }
            });
            anim1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    VLog.e(TAG, "PathMeasure Start");
                    isAnim2Animating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    VLog.e(TAG, "PathMeasure End");
                    // Once the curve is trimmed away, cancelling anim2 runs its end listener,
                    // which ends the replay.
                    if (anim2 != null && anim2.isRunning()) {
                        anim2.cancel();
                    }
                }

            });
        }

        // A new stepper and builder are made on every release, because anim2's end listener nulls
        // both.
        stepper = new TransferAnimator(movingDots);
        stepper.setListener(new TransferAnimator.OnFinishListener() {
            @Override
            public void onFinish() {
                VLog.e(TAG, "stepListener onStep5");
                // Cancelling before start makes anim1 begin again from 0 if it was still running.
                anim1.cancel();
                anim1.setStartDelay(AnimConstants.DisplayTuning.minBrightness);
                anim1.start();
            }
        });

        builder = new CurvePathBuilder();
        lastTime = SystemClock.uptimeMillis();
        anim2.start();
    }


    private float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Returns the first untouched dot within 40 px in list order, not necessarily the nearest, and
     * removes it so each dot can be picked only once per gesture. Removing inside the loop is
     * harmless because the method returns immediately. At the default gridStep the 40 px radii
     * cannot overlap.
     */
    private float[] findClosestPoint(float x, float y) {
        for (float[] p : touchablePoints) {
            if (isNear(x, y, p[0], p[1])) {
                touchablePoints.remove(p);
                return p;
            }
        }
        return null;
    }

    /**
     * The 40 px radius is inclusive. Example: a touch at (180, 620) is sqrt(30² + 20²) ≈ 36.1 px
     * from the dot at (150, 600), so it snaps to that dot.
     */
    private boolean isNear(float x1, float y1, float x2, float y2) {
        return distance(x1, y1, x2, y2) <= 40f;
    }


    private void initDotsAndPaints() {
        // 3*3格子
        dotPositions.add(new float[]{uiCenterX, uiCenterY});
        dotPositions.add(new float[]{uiCenterX + gridStep, uiCenterY});
        dotPositions.add(new float[]{uiCenterX + 2 * gridStep, uiCenterY});
        dotPositions.add(new float[]{uiCenterX, uiCenterY + gridStep});
        dotPositions.add(new float[]{uiCenterX + gridStep, uiCenterY + gridStep});
        dotPositions.add(new float[]{uiCenterX + 2 * gridStep, uiCenterY + gridStep});
        dotPositions.add(new float[]{uiCenterX, uiCenterY + 2 * gridStep});
        dotPositions.add(new float[]{uiCenterX + gridStep, uiCenterY + 2 * gridStep});
        dotPositions.add(new float[]{uiCenterX + 2 * gridStep, uiCenterY + 2 * gridStep});


        paintDot = new Paint();
        paintDot.setAntiAlias(true);
        paintDot.setColor(Color.GRAY);
        paintDot.setStrokeWidth(5f);
        paintDot.setStyle(Paint.Style.FILL);

        // paint2 fills the moving dots, which are drawn only while DisplayTuning.enabled is set.
        paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setColor(Color.BLUE);
        paint2.setStrokeWidth(5f);
        paint2.setStyle(Paint.Style.FILL);


        paintLine = new Paint();
        paintLine.setColor(Color.BLUE);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(10f);

        previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        previewPaint.setColor(Color.BLUE);
        previewPaint.setStyle(Paint.Style.STROKE);
        previewPaint.setStrokeWidth(10f);

        drawnPath = new Path();
        tempPath = new Path();
        previewSegment = new Path();
        previewPath = new Path();
    }

    /**
     * Passes the real milliseconds since the previous frame to the stepper and takes its returned
     * list as the new movingDots. It then converts that list to pixels and rebuilds the curve.
     * lastTime must advance each frame, or dt would keep growing from the start.
     */
    private void onAnim2Update(ValueAnimator animation) {
        long now = SystemClock.uptimeMillis();
        long dt = now - lastTime;

        movingDots = stepper.update(dt);

        lastTime = now;

        toScreenCoords(movingDots);

        rebuildPath();

        invalidate();

    }

    /**
     * Turns the animated value into a shrinking length. For a 1000 px curve at value 0.25,
     * pathProgress is 750, so the visible part retreats toward the start of the path.
     */
    private void onAnim1Update(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();

        if (pm != null) {
            float len = pm.getLength();
            pathProgress = len * (1 - value);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (float[] dot : dotPositions) {
            canvas.drawCircle(dot[0], dot[1], 15f, paintDot);
        }

        if (AnimConstants.DisplayTuning.enabled) {
            for (ScreenPoint dot : movingDots) {
                float[] c = dot.getCoords();
                canvas.drawCircle(c[0], c[1], 10f, paint2);
            }
        }


        canvas.drawPath(drawnPath, paintLine);
        canvas.drawPath(tempPath, paintLine);
        // Outside the trim phase the whole curve is drawn; during it, only the part from 0 to
        // pathProgress.
        if (!isAnim2Animating) {
            canvas.drawPath(previewPath, previewPaint);
        } else {
            if (pm != null) {
                previewSegment.rLineTo(0, 0);
                // getSegment appends to previewSegment, which is emptied only in rebuildPath. It
                // returns false for a zero-length range, such as pathProgress 0, and then nothing
                // is drawn.
                boolean hasNext = pm.getSegment(0, pathProgress, previewSegment, true);
                if (hasNext) {
                    canvas.drawPath(previewSegment, previewPaint);
                }
            }

        }

    }

    /**
     * A gesture snaps to dots on down and move, draws a live line to the finger, and starts the
     * replay on up.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        // 清除
        if ((event.getAction() == MotionEvent.ACTION_DOWN)) {
            // A new gesture stops any replay and refills touchablePoints with fresh copies of the
            // nine dots, so picks from an earlier gesture do not carry over.
            if (anim2 != null && anim2.isRunning()) {
                anim2.cancel();
            }
            if (anim1 != null) {
                anim1.cancel();
            }
            // 重置所有点
            touchablePoints.clear();
            for (float[] p : dotPositions) {
                touchablePoints.add(new float[]{p[0], p[1]});
            }
            touchedPoints.clear();
        }

        // Until a dot is hit, every event only tries to snap. The first hit starts drawnPath at
        // that dot and returns without a redraw; later events fall through to the switch.
        if (!isActive) {
            float[] snapped = findClosestPoint(x, y);
            if (snapped != null) {
                // 开始
                isActive = true;
                drawnPath.reset();
                drawnPath.moveTo(snapped[0], snapped[1]);
                touchedPoints.add(snapped);
                return true;
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 清空路径
                drawnPath.reset();
                break;

            case MotionEvent.ACTION_MOVE:
                float[] next = findClosestPoint(x, y);
                if (next != null) {
                    drawnPath.lineTo(next[0], next[1]);
                    touchedPoints.add(next);
                }
                // tempPath is the rubber-band line from the last picked dot to the finger, rebuilt
                // on every move.
                tempPath.reset();
                int lastIndex = touchedPoints.size();

                if (lastIndex != 0) {
                    float[] lastPoint = touchedPoints.get(lastIndex - 1);

                    tempPath.moveTo(lastPoint[0], lastPoint[1]);
                    tempPath.lineTo(x, y);
                }
                break;

            case MotionEvent.ACTION_UP:
                // touchedPoints stays filled for startAnimations and is cleared only on the next
                // ACTION_DOWN.
                touchablePoints.clear();
                tempPath.reset();
                drawnPath.reset();
                isActive = false;
                startAnimations();
                break;
        }
        invalidate();
        return true;
    }
}
