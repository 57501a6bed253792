/*
 * Builds an interpolator from the two control points of a cubic Bézier curve running from (0,0) to
 * (1,1). On Lollipop and later the platform PathInterpolator is returned. On earlier versions
 * PathInterpolatorCompat samples the same curve once, at construction, into parallel x and y
 * arrays. Each getInterpolation call then binary-searches the x array and interpolates linearly
 * between the two neighbouring samples.
 */
package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public final class InterpolatorUtils {
    /**
     * 根据传入的四个浮点数，创建一个动画插值器
     */
    public static Interpolator createInterpolator(float x1, float y1, float x2, float y2) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new PathInterpolator(x1, y1, x2, y2);
        }
        return new PathInterpolatorCompat(x1, y1, x2, y2);
    }

    static class PathInterpolatorCompat implements Interpolator {

        private final float[] xValues;  // 用于存储贝塞尔曲线上的 x 值
        private final float[] yValues;  // 用于存储贝塞尔曲线上的 y 值

        PathInterpolatorCompat(float x1, float y1, float x2, float y2) {
            this(createCubicPath(x1, y1, x2, y2));
        }

        PathInterpolatorCompat(Path path) {
            PathMeasure pathMeasure = new PathMeasure(path, false);
            float pathLength = pathMeasure.getLength(); // 计算路径的长度
            // Samples are spaced about 0.002 apart along the arc length. A straight line from
            // (0,0) to (1,1) has length about 1.414, which gives 707 + 1 = 708 points.
            int numPoints = (int) (pathLength / 0.002f) + 1;    // 根据精度0.002计算xValues数组的长度
            xValues = new float[numPoints];
            yValues = new float[numPoints];
            // 创建一个数组，用于存储坐标
            float[] coordinates = new float[2];
            // Dividing by numPoints - 1 puts the first sample at distance 0 and the last at
            // pathLength, so both end points are stored.
            for (int i = 0; i < numPoints; i++) {
                // 为了获取路径的点坐标
                float distance = (i * pathLength) / (numPoints - 1);
                pathMeasure.getPosTan(distance, coordinates, null);
                xValues[i] = coordinates[0];
                yValues[i] = coordinates[1];
            }
        }

        // 根据四个控制点创建一个贝塞尔曲线路径
        private static Path createCubicPath(float x1, float y1, float x2, float y2) {
            Path path = new Path();
            // 移动到起点
            path.moveTo(0.0f, 0.0f);
            // 根据控制点（x1,y1）和（x2,y2），终点（1.0f,1.0f）画贝塞尔曲线
            path.cubicTo(x1, y1, x2, y2, 1.0f, 1.0f);
            return path;
        }

        // 该方法接收一个输入值，表示动画进度的时间，即当前动画的时间。
        @Override
        public float getInterpolation(float input) {
            if (input <= 0) {
                return 0;
            } else if (input >= 1) {
                return 1;
            }
            // The search assumes xValues never decreases along the curve. It ends with the two
            // indices adjacent and input at or above the start x and below the end x.
            int startIndex = 0;
            int endIndex = xValues.length - 1;
            // 二分法查找当前时间对应的xValues值
            while (endIndex - startIndex > 1) {
                int midIndex = (startIndex + endIndex) / 2;
                if (input < xValues[midIndex]) {
                    endIndex = midIndex;
                } else {
                    startIndex = midIndex;
                }
            }
            // 插值计算
            float xRange = xValues[endIndex] - xValues[startIndex];
            // Equal x values would divide by zero below, so the start y is returned instead.
            if (xRange == 0) {
                return yValues[startIndex];
            }
            float tInRange = input - xValues[startIndex];
            float fraction = tInRange / xRange;
            float startY = yValues[startIndex];
            float endY = yValues[endIndex];
            // For example, samples with x 0.4 and 0.5, y 0.2 and 0.3, and input 0.45 give fraction
            // 0.5 and result 0.25.
            return startY + (fraction * (endY - startY));
        }
    }
}
