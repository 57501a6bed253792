package com.vivo.warnsdk.config;

import java.util.List;

/**
 * Monitor config.
 */
public class MonitorConfig {

    /**
     * 异常检测项目ID信息
     * 00000000：Net
     * 00000002：StartUp
     * 00000003：Activity
     * 00000004：CPU
     * 00000005：ANR
     * 00000006：FPS
     * 00000007：Memory
     * 00000008：Web
     * 00000009：BadFd
     * 00000010：Click
     */
    public String monitorId;
    /**
     * 监控类型，1代表Java端检测
     */
    public int monitorType;
    /**
     * 监控开始时间
     */
    public long startTime;
    /**
     * 监控结束时间
     */
    public long endTime;
    /**
     * 监控间隔
     */
    public int interval;
    /**
     * 监控阈值，不同的monitorId对应含义不同
     */
    public int threshold;
    /**
     * 保存现场次数
     */
    public int recordCount;
    /**
     * 是否开启插桩方法监控
     */
    public boolean traceMethod;
    /**
     * 是否开启dump heapData
     */
    public boolean dumpHeap;
    /**
     * dump heapData的阈值
     */
    public int dumpThreshold;
    /**
     * 保留变量
     */
    public int spare1;
    /**
     * 保留变量
     */
    public int spare2;
    /**
     * 保留变量
     */
    public int spare3;
    /**
     * web trace需要拦截的host白名单
     */
    public List<String> hosts;
}
