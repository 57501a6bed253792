/*
 * Keeps a process-wide registry of tasks keyed by task name and drives them as a group. startAll
 * starts each task whose time window is open, then hooks or unhooks instrumentation depending on
 * whether any of them needs a hook, and pushes the current power state. pauseTasks and resumeTasks
 * apply a reason only to started tasks of one monitor type. BaseTask.stop calls back into
 * unregisterPowerListenersIfIdle, so power listeners are dropped once no non-business task is
 * started.
 */
package com.vivo.warnsdk.task;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.manager.PowerConsumeManager;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.task.hook.InstrumentationHooker;
import com.vivo.warnsdk.utils.DeviceUtils;
import com.vivo.warnsdk.utils.LogX;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *      任务管理类，用于任务的注册，启动，停止，获取等操作
 */
public class TaskManager {

    private final String tag = "TaskManager";

    /**
     * Created lazily on the first getInstance call.
     */
    private static TaskManager sInstance;

    /**
     * 已注册的任务数据结构
     * key <task name, Task>
     */
    private ConcurrentHashMap<String, Task> taskMap = new ConcurrentHashMap<>();

    public static TaskManager getInstance() {
        if (sInstance == null) {
            synchronized (TaskManager.class) {
                if (sInstance == null) {
                    sInstance = new TaskManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 获取所有任务
     *
     * @return 所有任务的集合
     */
    public List<Task> getTasks() {
        // Returns a copy, so callers can iterate while tasks are registered or cleared.
        List<Task> tmpList = new ArrayList<>();
        if (taskMap == null) {
            return tmpList;
        }
        for (Map.Entry<String, Task> entry : taskMap.entrySet()) {
            tmpList.add(entry.getValue());
        }
        return tmpList;
    }

    /**
     * 停止所有任务并清空已注册的任务
     */
    public void stopAll() {
        if (taskMap == null) {
            return;
        }
        // Every task is stopped and then removed, so a later startAll has nothing to start until
        // tasks are registered again.
        for (Map.Entry<String, Task> entry : taskMap.entrySet()) {
            Task task = entry.getValue();
            task.stop();
        }
        taskMap.clear();
    }

    public boolean hasWorkableTask() {
        if (taskMap == null) {
            LogX.d(tag, "mTaskMap is null ");
            return false;
        }
        for (Task task : taskMap.values()) {
            if (task.isCanWork()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 启动所有注册过的任务
     * 对任务的处理：
     * 检查当前任务是否已经到达任务的启动时间
     * 如果达到了任务的启动时间，就立即执行该任务
     */
    public void startAll() {
        if (taskMap == null) {
            LogX.d(tag, "mTaskMap is null ");
            return;
        }
        // Stays true unless a workable task requires a hook. Example: a workable activitystart
        // task leads to hook(), while only hook-free tasks lead to unhook().
        boolean needUnhook = true;
        List<Task> mTasks = getTasks();
        for (Task task : mTasks) {
            if (!task.isCanWork()) {
                continue;
            }
            if (task.isRequireHook()) {
                needUnhook = false;
            }
            task.start();
        }

        if (needUnhook) {
            InstrumentationHooker.unhook();
        } else {
            InstrumentationHooker.hook();
        }
        // After starting, the device's current power state from DeviceUtils is passed to
        // PowerConsumeManager.
        PowerConsumeManager.getInstance().onPowerStateChanged(DeviceUtils.powerCheck());
    }

    /**
     * unregister power listeners when no task is working.
     */
    public void unregisterPowerListenersIfIdle() {
        boolean allTasksStopped = true;
        for (Task task : getTasks()) {
            // The task named "business" is skipped, so its running state never keeps the listeners
            // registered.
            if (isNotBusinessTask(task) && task.isStarted()) {
                allTasksStopped = false;
            }
        }
        if (allTasksStopped) {
            LogX.d(tag, "all tasks were stopped, try unregister power listeners.");
            Context context = WarnSdkManager.getInstance().getAppContext();
            PowerConsumeManager.getInstance().unregisterBatteryListener(context);
            PowerConsumeManager.getInstance().unregisterLowPowerListener(context);
            PowerConsumeManager.getInstance().unregisterSuperPowerListener(context);
        }
    }

    /**
     * 判断指定任务是否可用
     *
     * @param taskName 任务名字
     * @return 当找不到任务或任务不符合开始时间时，返回false
     */
    public boolean isTaskWorkable(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return false;
        }
        Task task = taskMap.get(taskName);
        if (task == null) {
            return false;
        }
        // The check holds the task's own monitor, so it is serialized with other code that
        // synchronizes on the same task.
        synchronized (task) {
            return task.isCanWork();
        }
    }

    public Task getTask(String taskName) {
        if (TextUtils.isEmpty(taskName)) {
            return null;
        }
        return (taskMap != null) ? taskMap.get(taskName) : null;
    }

    /**
     * 注册新的任务到任务管理器中,新任务创建后必须调用该接口进行注册
     *
     * @param task 被注册的任务实体
     */
    public void registerTask(Task task) {
        if (task != null) {
            taskMap.put(task.getTaskName(), task);
            LogX.d(tag, "registerTask " + task.getTaskName());
        } else {
            LogX.d(tag, "registerTask null");
        }
    }

    /**
     * 恢复指定类型中已启动且被暂停的任务
     *
     * @param reason  恢复原因
     * @param checkId 检测类型ID
     */
    public void resumeTasks(int reason, int checkId) {
        List<Task> tasks = getTasks();
        for (Task task : tasks) {
            MonitorConfig monitorConfig = task.getMonitorInfo();
            // Only tasks whose config monitorType equals checkId are touched; tasks without a
            // config are skipped.
            if (monitorConfig == null || monitorConfig.monitorType != checkId) {
                continue;
            }
            // tryResume lifts this one reason; the task resumes only if no other reason remains.
            if (task.isStarted() && task.isPaused()) {
                task.tryResume(reason);
            }
        }
    }

    public void pauseTasks(int reason, int checkId) {
        List<Task> tasks = getTasks();
        for (Task task : tasks) {
            MonitorConfig monitorConfig = task.getMonitorInfo();
            if (monitorConfig == null || monitorConfig.monitorType != checkId) {
                continue;
            }
            // ignore tasks already paused by this reason and tasks that not started.
            if (task.isStarted() && !task.isPausedBy(reason)) {
                task.pause(reason);
            }
        }
    }

    private boolean isNotBusinessTask(Task task) {
        // The name must match "business" exactly.
        return !"business".equals(task.getTaskName());
    }
}
