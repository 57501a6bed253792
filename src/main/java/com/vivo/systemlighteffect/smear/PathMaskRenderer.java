/*
 * Rasterizes a Path into a one-byte-per-pixel alpha mask whose value rises from the path's start
 * to its end. configureMask sizes the mask as the view size times SmearStyle.tertiaryScale and
 * derives the brush radius. renderPathMask then clears the pixel array and stamps a filled disc at
 * each sample along the path, with alpha proportional to the distance travelled. Finally it copies
 * the array into the ALPHA_8 bitmap. configureMask must run before renderPathMask, and every
 * render returns the same bitmap object and overwrites the previous mask.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * 将矢量路径（{@link Path}）渲染到8位Alpha通道位图上，用于生成遮罩。
 * 每个采样点的透明度随其在路径上的位置递增，实现渐变拖尾效果。
 */
public class PathMaskRenderer {

    // ===== 采样 / 光栅化
    private final PathMeasure pathMeasure = new PathMeasure();

    // ===== 遮罩位图
    private Bitmap maskBitmap;                 // 遮罩输出位图
    /**
     * Heap buffer whose backing array is maskPixels, so writes through either one reach the same
     * bytes.
     */
    private ByteBuffer maskBuffer;             // 遮罩像素缓冲
    private byte[] maskPixels;                 // 遮罩像素数组
    private int maskWidth;                     // 遮罩宽
    private int maskHeight;                    // 遮罩高

    // ===== 绘制参数
    private float brushRadius;                 // 笔刷半径
    private float density;                     // 屏幕像素密度

    /**
     * 构造函数，初始化渲染器
     *
     * @param context 应用或Activity上下文
     */
    public PathMaskRenderer(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Density is kept only to turn the dp-based brush size into pixels in configureMask.
        density = metrics.density;
    }

    /**
     * 清空 Mask 为 0（透明）
     */
    private void clearMask() {
        // Needed because each render stamps discs only where the path passes; pixels from the
        // previous path would otherwise remain.
        Arrays.fill(maskPixels, (byte) 0);
    }

    /**
     * 将矢量路径渲染为遮罩，每个样本点根据进度设置透明度，实现拖尾渐变
     *
     * @param path           要采样的矢量路径
     * @param samplingLength 采样间隔（像素）
     * @return 渲染后的遮罩位图
     */
    public Bitmap renderPathMask(Path path, float samplingLength) {
        // 清空遮罩数据
        clearMask();
        // 初始化路径测量器
        pathMeasure.setPath(path, false);
        // The loop visits distances 0, step, 2·step… up to the length inclusive; a 100 px path
        // sampled every 2 px gives 51 samples.
        float totalLength = pathMeasure.getLength();
        // Alpha is the covered fraction of the length, floored at 0.01 and times 255. Distance 50
        // of 100 gives 127, and the end gives 255, which the byte cast stores as -1, the 0xFF
        // pattern that ALPHA_8 reads as opaque.
        float distance = 0f;
        // 当前位置坐标
        float[] pos = new float[2];
        // 遍历路径，绘制采样点
        while (distance <= totalLength) {
            // 计算当前进度对应的alpha值（0.01 ~ 1.0）
            byte alpha = (byte) (Math.max(0.01f, Math.min(1f, distance / totalLength)) * 255);
            // 获取路径上指定位置的坐标
            if (pathMeasure.getPosTan(distance, pos, null)) {
                // 将浮点坐标转换为整数像素位置
                int px = (int) (pos[0] * SmearStyle.tertiaryScale);
                // Path coordinates are in view pixels, so they get the same scale that
                // configureMask applied to the mask size.
                int py = (int) (pos[1] * SmearStyle.tertiaryScale);
                // 计算笔刷绘制的边界区域（带裁剪保护）
                int minX = Math.max(0, (int) (px - brushRadius));
                // Clamping keeps the disc inside the array; with brushRadius 6 and px 3, minX
                // becomes max(0, -3) = 0.
                int maxX = Math.min(maskWidth - 1, (int) (px + brushRadius));
                int minY = Math.max(0, (int) (py - brushRadius));
                int maxY = Math.min(maskHeight - 1, (int) (py + brushRadius));
                // 在笔刷区域内绘制圆形点
                for (int y = minY; y <= maxY; y++) {
                    for (int x = minX; x <= maxX; x++) {
                        // 计算当前像素到采样点中心的距离
                        float dx = x - px;
                        float dy = y - py;
                        // 如果像素在笔刷半径范围内，则设置其alpha值
                        if (dx * dx + dy * dy <= brushRadius * brushRadius) {
                            // Pixels are row-major, one byte each. Samples run in increasing
                            // distance, so where discs overlap the later, higher alpha overwrites
                            // the earlier one.
                            maskPixels[y * maskWidth + x] = alpha;
                        }
                    }
                }
            }
            // 移动到下一个采样点
            distance += samplingLength;
        }
        // 将像素数据复制到位图并返回
        maskBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(maskPixels));
        // Returns the bitmap allocated by configureMask, not a new one, so earlier callers see
        // this render's contents.
        return maskBitmap;
    }

    /**
     * 配置遮罩尺寸，并分配内存
     *
     * @param viewWidth  遮罩视图宽
     * @param viewHeight 遮罩视图高
     */
    public void configureMask(int viewWidth, int viewHeight) {
        // A 1080×2400 view with a scale of 0.25 gives a 270×600 mask.
        maskWidth = (int) (viewWidth * SmearStyle.tertiaryScale);
        maskHeight = (int) (viewHeight * SmearStyle.tertiaryScale);
        maskBitmap = Bitmap.createBitmap(maskWidth, maskHeight, Bitmap.Config.ALPHA_8);
        maskBuffer = ByteBuffer.allocate(maskWidth * maskHeight);
        maskPixels = maskBuffer.array();
        // The brush diameter is the trail stroke width (primaryDuration dp) at mask scale, so the
        // mask discs cover the same band as the stroked trail.
        brushRadius = ((SmearStyle.tertiaryScale * SmearStyle.primaryDuration)/2f) * density;
    }
}
