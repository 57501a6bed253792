/*
 * Turns a path that grows over time into a list of timestamped sample points and draws them as
 * chains of dots inside blurred render nodes. Each updateTrail call samples only the stretch
 * between the length already consumed (progress) and the new path length, then appends those
 * points to trailPoints. expirePoints drops points from the front once they reach pointLifetime
 * and copies the survivors into renderPoints. drawRenderedTrail and drawTrail read that snapshot
 * while holding its monitor, which expirePoints and reset also take, so a draw never sees a
 * half-rebuilt list.
 */
package com.vivo.systemlighteffect.smear;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.vivo.fastrenderengine.canvasrender.BlurEffectRenderer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * SmearTrail 类用于管理和渲染拖尾轨迹效果
 * 它通过维护一组轨迹点来实现动态的拖尾视觉效果，支持颜色渐变、大小变化和透明度控制
 */
public class SmearTrail {

    // 轨迹点集合，用于渲染
    private final ArrayList<TrailPoint> renderPoints = new ArrayList<>();
    // 待处理的轨迹点队列
    private final LinkedList<TrailPoint> pendingPoints = new LinkedList<>();
    // 保护路径的锁对象
    private final Object pathLock = new Object();
    // 脏矩形区域，用于限制重绘区域
    private final RectF dirtyRect = new RectF();
    // 渲染区域矩形
    private final RectF clipRect = new RectF();
    // 拖尾路径对象
    private final Path trailPath = new Path();
    // 路径测量工具
    private final PathMeasure trailMeasure = new PathMeasure();
    // 上级视图引用
    private SmearView view;
    // 屏幕密度
    private float density;
    // 轨迹总长度
    private float progress = 0;
    // 头部进度
    private float headProgress;
    // 渐隐距离
    private float fadeDistance;
    // 轨迹宽度
    private float trailWidth;
    // 拖尾点集合，过期点从头部移除
    private LinkedList<TrailPoint> trailPoints;
    // 颜色计算器
    private SmearPalette colorizer;
    // 缩放因子
    private float scaleFactor = 1.0f;
    // 视图宽度
    private int width;
    // 视图高度
    private int height;

    /**
     * 构造函数
     *
     * @param view SmearView实例
     */
    public SmearTrail(SmearView view) {
        this.view = view;
        density = view.getContext().getResources().getDisplayMetrics().density;
        // Converted from dp with density but not rounded, so trailWidth can be fractional.
        trailWidth = this.view.getSmearParams().trailWidth * density;
        this.trailPoints = new LinkedList<>();
        this.colorizer = new SmearPalette(view.getSmearParams(), density);
        // fadeDistance is compared with differences of path distance, so it is a length along the
        // path in pixels.
        fadeDistance = this.view.getSmearParams().fadeDistance * density;
    }

    /**
     * 移除过期的轨迹点并更新头部位置
     * 使用时间戳判断点是否过期（存在时间达到参数中的时长即为过期）
     */
    private void expirePoints() {
        // One timestamp serves the whole pass, so every point is judged against the same moment.
        long now = System.currentTimeMillis();
        // 仅在缩放因子为 1 时移除过期点
        if (!trailPoints.isEmpty()) {
            Iterator<TrailPoint> iterator = trailPoints.iterator();
            if (scaleFactor == 1) {
                while (iterator.hasNext()) {
                    TrailPoint point = iterator.next();
                    // A point created 350 ms ago with a 300 ms lifetime is removed.
                    boolean removeExpired = now - point.timestamp >= view.getSmearParams().pointLifetime;
                    if (removeExpired) {
                        // Points are appended in creation order, so the list is oldest first and
                        // removal can stop at the first survivor.
                        iterator.remove();
                    } else {
                        // 找到第一个未过期点，更新头部进度
                        headProgress = point.progress;
                        break;
                    }
                }
            }
        }
        // 在 renderPoints 上同步快速操作，确保渲染线程稳定访问
        synchronized (renderPoints) {
            // Rebuilding the snapshot under the lock keeps a drawing thread from iterating it
            // mid-change.
            renderPoints.clear();
            renderPoints.addAll(trailPoints);
        }
    }

    /**
     * 根据指定参数绘制拖尾圆点效果。
     *
     * 此方法用于根据提供的缩放因子、进度值和渐变区域，在画布上绘制一系列圆点，形成动态的拖尾效果。
     * 每个圆点的颜色、大小等参数会根据当前进度动态计算。
     *
     * @param scaleFactor      缩放因子，画布按其倒数缩放
     * @param renderPoints     渲染点列表，包含需要绘制的圆点位置信息
     * @param headProgress     拖尾头部的进度值，用于控制颜色渐变的起始位置
     * @param progress         当前整体的进度值，影响圆点的颜色计算
     * @param smearPaint       用于绘制圆点的画笔对象
     * @param trailCanvasTool  拖尾画布
     * @param trailCanvasPaint 拖尾画布画笔
     */
    private void drawHeadCircles(float scaleFactor, ArrayList<TrailPoint> renderPoints, float headProgress, float progress, Paint smearPaint, Canvas trailCanvasTool, Paint trailCanvasPaint) {
        // 计算缩放后的画布比例，确保在拖尾绘制过程中保持一致的视觉效果
        float scaledScale = 1.0f / scaleFactor;
        // 应用画布缩放变换
        trailCanvasTool.scale(scaledScale, scaledScale);
        // 遍历所有渲染点，绘制拖尾的圆点
        for (int i = 0; i < renderPoints.size(); i++) {
            // The 1/scaleFactor canvas scale is the inverse of the scale drawRenderedTrail applies
            // to the outer canvas. Index 0 is the oldest point.
            TrailPoint point = renderPoints.get(i);
            PointF pos = point.position;
            // 每隔四个点绘制一个圆点，优化性能
            if (i % 4 == 0) {
                // 计算当前圆点的半径，考虑缩放因子和轨迹进度的影响
                float radius = interpolateRadius((float) i / renderPoints.size(), view.getSmearParams().headDotSize / 2.0f * density) * this.scaleFactor;
                // 获取当前圆点的整型坐标
                int cx = (int) pos.x;
                int cy = (int) pos.y;
                // 计算圆点的颜色，基于点的进度、头部进度和总进度
                int color = colorizer.computeSmearColor(point.progress, headProgress, progress);
                // SRC replaces destination pixels including alpha, so overlapping dots show the
                // latest dot's color instead of blending.
                smearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                // 设置画笔颜色并绘制圆点
                smearPaint.setColor(color);
                // Centers are truncated to whole pixels before drawing.
                trailCanvasTool.drawCircle(cx, cy, radius, smearPaint);
                // 清除 Xfermode，恢复默认绘制模式
                smearPaint.setXfermode(null);
            }
        }
    }

    /**
     * 绘制拖尾效果的圆形轨迹。
     *
     * 此方法通过缩放画布并按固定间隔绘制圆形点，模拟出一条动态的拖尾轨迹。
     * 拖尾的大小、颜色和位置会根据进度值和总长度动态调整。
     *
     * @param scaleFactor        缩放因子，画布按其倒数缩放
     * @param renderPoints       轨迹点列表，包含每个点的位置和进度信息
     * @param progress           当前进度值，用于控制颜色的动态变化
     * @param smearPaint         画笔对象，用于设置绘制路径的样式
     * @param trailCanvasTool    画布对象，用于执行绘制操作
     * @param trailCanvasPaint   画布画笔
     */
    private void drawTailCircles(float scaleFactor, ArrayList<TrailPoint> renderPoints, float progress, Paint smearPaint, Canvas trailCanvasTool, Paint trailCanvasPaint) {
        float scaledScale = 1.0f / scaleFactor;
        trailCanvasTool.scale(scaledScale, scaledScale);
        // 遍历轨迹点并绘制圆形
        for (int i = 0; i < renderPoints.size(); i++) {
            // With progress 500 and fadeDistance 200, a point at 250 lies 250 behind and is
            // skipped.
            TrailPoint point = renderPoints.get(i);
            // 进度差太大时跳过
            if (progress - point.progress > fadeDistance) {
                continue;
            }
            PointF pos = point.position;

            // 每隔 6 个点绘制一次圆形，降低性能开销
            if (i % 6 == 0) {
                // 计算圆形半径，随进度动态变化
                float radius = ((interpolateRadius(i / (float) renderPoints.size(), view.getSmearParams().tailDotSize / 2.0f * density)) * this.scaleFactor);
                // 转为整数坐标
                int cx = (int) pos.x;
                // Skipped points still advance i, so the 6-point spacing is counted over the whole
                // list.
                int cy = (int) pos.y;
                // 计算拖尾颜色
                int color = colorizer.computeTailColor(point.progress, fadeDistance, progress);
                // As in drawHeadCircles, SRC stops overlapping tail dots from accumulating alpha.
                smearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                // 设置画笔颜色并绘制圆形
                smearPaint.setColor(color);
                trailCanvasTool.drawCircle(cx, cy, radius, smearPaint);
                // 清除 Xfermode 设置
                smearPaint.setXfermode(null);
            }
        }
    }

    /**
     * 计算圆形半径，随进度动态变化
     *
     * @param norm     归一化进度值
     * @param baseSize 基础尺寸
     * @return 计算出的半径值
     */
    float interpolateRadius(float norm, float baseSize) {
        // Linear blend from baseSize × startRadiusScale at norm 0 to baseSize at norm 1; base 10,
        // scale 0.3 and norm 0.5 give 5 + 1.5 = 6.5.
        float targetSize = baseSize * view.getSmearParams().startRadiusScale;
        return baseSize * norm + targetSize * (1 - norm);
    }

    /**
     * 在指定画布上绘制渲染后的拖尾效果。
     * 此方法根据缩放因子、渲染器、画笔等参数，绘制模糊后的拖尾圆圈与最后一个轨迹点处的圆圈。
     *
     * @param canvas      目标绘制画布
     * @param smearPaint  用于绘制拖尾圆圈的画笔对象
     * @param scaleFactor 画布缩放因子
     * @param renderer    模糊效果渲染器，用于生成模糊背景
     * @param trailPaint  用于绘制当前触摸点效果的画笔对象
     */
    public void drawRenderedTrail(Canvas canvas, Paint smearPaint, float scaleFactor, BlurEffectRenderer renderer, Paint trailPaint) {
        // The entire draw, including the bounds scan and node recording, runs while holding the
        // snapshot's monitor.
        synchronized (renderPoints) {
            if (!renderPoints.isEmpty()) {
                // Copied into locals because the recording lambda needs effectively final values.
                float head = this.headProgress;
                float progress = this.progress;
                // 计算所有渲染点的边界范围
                int minX = width;
                int minY = height;
                int maxX = 0;
                int maxY = 0;

                // 遍历所有渲染点，计算边界
                for (int i = 0; i < renderPoints.size(); i++) {
                    // Index 0 passes the i % 15 test, so a non-empty list always contributes at
                    // least one point to the bounds.
                    TrailPoint point = renderPoints.get(i);
                    PointF pos = point.position;
                    // 每隔 15 个点计算一次边界，优化性能
                    if (i % 15 == 0) {
                        // 计算渲染圆的半径
                        float radius = interpolateRadius(i / (float) renderPoints.size(), view.getSmearParams().headDotSize / 2.0f * density) * this.scaleFactor;
                        // 计算当前点的边界范围
                        int cx = (int) pos.x;
                        int cy = (int) pos.y;
                        // Per-point extents are clamped to the view before merging into the
                        // overall bounds.
                        int minPx = Math.max(0, (int) (cx - radius));
                        int maxPx = Math.min(width - 1, (int) (cx + radius));
                        int minPy = Math.max(0, (int) (cy - radius));
                        int maxPy = Math.min(height - 1, (int) (cy + radius));
                        // 更新全局边界
                        if (minPx < minX) minX = minPx;
                        if (minPy < minY) minY = minPy;
                        if (maxPx > maxX) maxX = maxPx;
                        if (maxPy > maxY) maxY = maxPy;
                    }
                }
                // 设置脏区域并扩展边界
                dirtyRect.set(minX, minY, maxX, maxY);
                // Negative inset grows each side by trailWidth, leaving room for the blur around
                // the dots.
                dirtyRect.inset(-trailWidth, -trailWidth);
                canvas.save();
                // 应用缩放变换
                canvas.scale(scaleFactor, scaleFactor);
                // 绘制模糊后的拖尾效果
                canvas.drawRenderNode(renderer.recordBlurredRegion(dirtyRect, (trailCanvasTool,trailCanvasPaint) -> {
                    drawHeadCircles(scaleFactor, renderPoints, head, progress, smearPaint, trailCanvasTool,trailCanvasPaint);
                }));
                canvas.restore();
                // The last snapshot entry is the newest sample, the current head of the trail.
                PointF pos = renderPoints.get(renderPoints.size() - 1).position;
                // 在最后一个轨迹点处绘制圆圈
                if (pos != null) {
                    // Drawn after restore, so the circle uses unscaled coordinates with a diameter
                    // of trailWidth.
                    canvas.drawCircle(pos.x, pos.y, trailWidth / 2f, trailPaint);
                }
            }
        }
    }

    /**
     * 在画布上绘制轨迹路径，通过渲染器模糊处理来实现拖尾效果。
     * 该方法获取当前渲染点并计算绘制所需的边界区域，然后调用渲染器对指定区域进行模糊上屏。
     *
     * @param canvas      要绘制内容的Canvas画布对象
     * @param smearPaint  用于绘制拖尾圆圈的画笔对象
     * @param scaleFactor 画布缩放因子
     * @param renderer    模糊效果渲染器，用于对目标区域进行模糊处理
     */
    public void drawTrail(Canvas canvas, Paint smearPaint, float scaleFactor, BlurEffectRenderer renderer) {
        synchronized (renderPoints) {
            // Local alias of the snapshot; the lambda below captures this reference.
            ArrayList<TrailPoint> renderPoints = this.renderPoints;
            float progress = this.progress;
            // 计算所有渲染点的边界范围
            if (!renderPoints.isEmpty()) {
                int minX = width;
                int minY = height;
                int maxX = 0;
                int maxY = 0;

                // 遍历所有渲染点，计算边界
                for (int i = 0; i < renderPoints.size(); i++) {
                    TrailPoint point = renderPoints.get(i);
                    // The fade test matches drawTailCircles, so the bounds cover only the dots
                    // that will be drawn.
                    if (progress - point.progress > fadeDistance) {
                        continue;
                    }
                    PointF pos = point.position;
                    // 每隔 15 个点计算一次边界，优化性能
                    if (i % 15 == 0) {
                        // 计算渲染圆的半径
                        float radius = interpolateRadius(i / (float) renderPoints.size(), view.getSmearParams().tailDotSize / 2.0f * density) * this.scaleFactor;
                        // 计算当前点的边界范围
                        int cx = (int) pos.x;
                        int cy = (int) pos.y;
                        int minPx = Math.max(0, (int) (cx - radius));
                        int maxPx = Math.min(width - 1, (int) (cx + radius));
                        int minPy = Math.max(0, (int) (cy - radius));
                        int maxPy = Math.min(height - 1, (int) (cy + radius));
                        // 更新全局边界
                        if (minPx < minX) minX = minPx;
                        if (minPy < minY) minY = minPy;
                        if (maxPx > maxX) maxX = maxPx;
                        if (maxPy > maxY) maxY = maxPy;
                    }
                }
                // 设置脏区域并扩展边界
                clipRect.set(minX, minY, maxX, maxY);
                // Uses clipRect rather than dirtyRect, so the head and tail passes each keep their
                // own region.
                clipRect.inset(-trailWidth, -trailWidth);
                canvas.save();
                // 应用缩放变换
                canvas.scale(scaleFactor, scaleFactor);
                // 带有拖尾效果
                canvas.drawRenderNode(renderer.recordBlurredRegion(clipRect, (trailCanvasTool,trailCanvasPaint) -> {
                    // Captures the local progress read under the lock, so the recorded dots use
                    // one consistent value.
                    drawTailCircles(scaleFactor, renderPoints, progress, smearPaint, trailCanvasTool,trailCanvasPaint);
                }));
                canvas.restore();
            }
        }
    }

    /**
     * 获取当前的轨迹路径。
     *
     * @return 轨迹路径对象。
     */
    public Path getTrailPath() {
        synchronized (pathLock) {
            // Returns the internal Path object itself; later updateTrail calls overwrite its
            // contents.
            return trailPath;
        }
    }

    /**
     * 重置拖尾状态，清除所有轨迹点并重置相关参数
     */
    public void reset() {
        // With progress at 0, the next updateTrail samples the path from its start.
        progress = 0;
        headProgress = 0;
        // Restoring 1 lets expirePoints remove old points again.
        scaleFactor = 1.0f;
        trailPath.reset();
        trailPoints.clear();

        synchronized (renderPoints) {
            renderPoints.clear();
        }
    }

    /**
     * 设置缩放因子
     *
     * @param scaleFactor 新的缩放因子
     */
    public void setScaleFactor(float scaleFactor) {
        // Any value other than exactly 1 pauses expiry and scales every dot radius.
        this.scaleFactor = scaleFactor;
    }

    /**
     * 设置拖尾效果的视图尺寸，用于限制轨迹渲染的边界。
     *
     * @param width  拖尾视图的宽度，单位为像素。
     * @param height 拖尾视图的高度，单位为像素。
     */
    public void setSize(int width, int height) {
        // These bound the dirty-rect calculation in both draw methods.
        this.width = width;
        this.height = height;
    }

    /**
     * 更新拖尾轨迹点
     *
     * @param path       轨迹路径
     * @param sampleStep 采样步长
     */
    public void updateTrail(Path path, float sampleStep) {
        // 同步获取输入路径的长度并更新测量
        synchronized (path) {
            // An empty path returns before expirePoints, so no points age out on that call.
            if (path.isEmpty()) return;
            // Measuring under the path's monitor keeps this read in step with other code that
            // locks the same Path.
            trailMeasure.setPath(path, false);
        }
        float totalLength = trailMeasure.getLength();
        float currentDist = progress;

        // 检查是否需要移除旧点
        float length = totalLength;
        // When the path has not grown, no points are added but expiry still runs so the trail
        // keeps fading.
        if (length <= currentDist) {
            expirePoints();
            return;
        }

        // progress为起点，totalLength为终点
        float distance = currentDist;
        float[] coordinate = new float[2];
        // 清空待处理点队列
        pendingPoints.clear();
        // 按照固定步长遍历路径生成新的轨迹点
        while (distance <= totalLength) {
            // The position is truncated to whole pixels before it is stored.
            trailMeasure.getPosTan(distance, coordinate, null);
            int x = (int) coordinate[0];
            int y = (int) coordinate[1];
            // The same PointF instance is shared by the pending entry and the trail entry.
            PointF point = new PointF(x, y);
            // 创建新的轨迹点并添加到待处理队列与主集合
            pendingPoints.add(new TrailPoint(point, System.currentTimeMillis(), distance));
            trailPoints.add(new TrailPoint(point, System.currentTimeMillis(), distance));
            // With progress 100, length 130 and step 10, points land at 100, 110, 120 and 130.
            distance += sampleStep;
        }

        // Marks the whole current length as consumed, so the next call starts sampling where this
        // one stopped.
        this.progress = totalLength;

        // 同步更新轨迹路径
        synchronized (pathLock) {
            // Path.set copies the contents, so later changes to the caller's path do not alter
            // trailPath.
            this.trailPath.set(path);
            expirePoints();
        }
    }
}
