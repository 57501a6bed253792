/*
 * Builds one smooth Path through a list of points in order: a moveTo to the first point, then one
 * cubic Bézier per later point, with control points taken from the neighbouring points and scaled
 * by tension. The Path it returns is the builder's own field, so a second buildPath call appends
 * to it unless reset() runs first, and reset() also empties a path that was already handed out.
 */
package com.vivo.pay.base.common.verify.anim;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 创建曲线路径的类
 **/
public class CurvePathBuilder {

    private List<FloatPoint> points;
    private List<FloatPoint> trail;
    private Path path;

    // 曲线张力
    private float tension = 0.2F;

    public CurvePathBuilder() {
        this.points = new ArrayList<>();
        this.trail = new ArrayList<>();
        this.path = new Path();
    }

    /**
     * 重置方法
     */
    public void reset() {
        trail.clear();
        points.clear();
        path.reset();
    }

    /**
     * 组装成平滑曲线路径
     */
    public Path buildPath(List<FloatPoint> list) {
        // An empty list skips the loop and returns the path unchanged.
        int size = list.size();

        // NaN means "not loaded yet"; the shift at the end of the loop fills all six, so the list
        // lookups below happen only at i = 0 unless a point holds NaN.
        float x = Float.NaN;
        float y = Float.NaN;
        float mx = Float.NaN;
        float my = Float.NaN;
        float px = Float.NaN;
        float py = Float.NaN;

        for (int i = 0; i < size; i++) {

            if (Float.isNaN(x)) {
                FloatPoint point = list.get(i);
                x = point.x;
                y = point.y;
            }

            if (Float.isNaN(mx)) {
                if (i > 0) {
                    FloatPoint point = list.get(i - 1);
                    mx = point.x;
                    my = point.y;
                } else {
                    mx = x;
                    my = y;
                }
            }
            if (Float.isNaN(px)) {
                if (i > 1) {
                    FloatPoint point = list.get(i - 2);
                    px = point.x;
                    py = point.y;
                } else {
                    px = mx;
                    py = my;
                }
            }

            // The last point uses itself as its next point, so its end tangent is just x − mx.
            float nx = x;
            float ny = y;
            if (i < size - 1) {
                FloatPoint point = list.get(i + 1);
                nx = point.x;
                ny = point.y;
            }

            if (i == 0) {
                path.moveTo(x, y);
            } else {
                // Example with points (0,0), (10,0), (20,10) and tension 0.2, at i = 1: c1 = (2,
                // 0), c2 = (10 − 4, 0 − 2) = (6, −2), and the end point is (10, 0).
                path.cubicTo(
                        mx + (x - px) * tension, my + (y - py) * tension,
                        x - (nx - mx) * tension, y - (ny - my) * tension,
                        Float.valueOf(x), Float.valueOf(y)
                );
            }

            // Slides the window forward one point: the point before previous, previous, current,
            // next.
            px = mx;
            py = my;
            mx = x;
            my = y;
            x = nx;
            y = ny;
        }
        return path;
    }

}
