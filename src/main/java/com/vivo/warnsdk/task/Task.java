package com.vivo.warnsdk.task;

import com.vivo.warnsdk.config.MonitorConfig;

/**
 * Contract for a monitoring task. It is started by TaskManager, receives records through save, and
 * can be paused for several independent int reasons.
 */
public interface Task {
    /**
     * 任务的名字
     *
     * @return 任务名字ID
     */
    String getTaskName();

    /**
     * 判断当前的app是否是白名单中的进程
     *
     * @param appName 配置app包名
     * @return 命中白名单时返回true
     */
    boolean isHitWhiteList(String appName);

    /**
     * 返回任务的配置信息
     *
     * @return 任务配置信息的实体
     */
    MonitorConfig getMonitorInfo();

    /**
     * 判断任务是否可以运行，在时间范围内
     *
     * @return 如果当前时间在设置的时间范围内，便返回true，否则返回false
     */
    boolean isCanWork();

    /**
     * 判断任务是否已经启动
     *
     * @return 任务是否已经启动的结果，true为已启动，false为未启动
     */
    boolean isStarted();

    /**
     * Whether the current task require hook method.
     *
     * @return
     */
    boolean isRequireHook();

    /**
     * 启动任务，更新任务状态
     */
    void start();

    /**
     * 停止任务，更新任务状态
     */
    void stop();

    /**
     * 保存数据
     *
     * @param reportInfo 保存的数据
     */
    void save(ReportInfo reportInfo);

    /**
     * A task counts as paused while at least one pause reason is active.
     */
    boolean isPaused();

    boolean isPausedBy(int reason);

    void pause(int reason);

    /**
     * Removes one pause reason. The task only resumes when no reasons are left.
     */
    void tryResume(int reason);

}
