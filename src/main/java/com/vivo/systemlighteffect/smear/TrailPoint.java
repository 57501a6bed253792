package com.vivo.systemlighteffect.smear;

import android.graphics.PointF;

/**
 * 拖尾中的单个点，包含位置、时间戳、路径上的距离。
 */
public class TrailPoint {

    public PointF position;  // 位置
    public Long timestamp;   // 时间戳
    public float progress;   // 路径上的距离

    /**
     * 构造函数
     *
     * @param position   点位置
     * @param timestamp  创建时间
     * @param progress   路径进度
     */
    public TrailPoint(PointF position, Long timestamp, float progress) {
        this.position = position;
        this.timestamp = timestamp;
        this.progress = progress;
    }
}
