/*
 * Static entry points that turn SDK events into reports. report and cache add common app and
 * device fields to the caller's map and hand it to the ReportManager singleton for immediate or
 * deferred sending; flush passes straight through to it. reportBusinessInfo, reportInfo and
 * reportNetInfo instead build or take a record and save it into a named task from the task
 * manager, leaving the upload to that task. reportNetInfo, and reportInfo when called on the main
 * thread, do their work on AsyncThreadTask.
 */
package com.vivo.warnsdk.report;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.warnsdk.manager.WarnSdkConfig;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.Task;
import com.vivo.warnsdk.task.TaskManager;
import com.vivo.warnsdk.task.business.BusinessRecord;
import com.vivo.warnsdk.task.business.BusinessTask;
import com.vivo.warnsdk.task.net.NetReportInfo;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.LogX;
import com.vivo.warnsdk.utils.NetworkUtils;

import java.util.HashMap;

/**
 * ReportFacade：上报代理类。
 */
public class ReportFacade
{

    /**
     * Delegates to ReportManager.init, which picks and initialises the sink. The manager's send,
     * cache and flush do nothing until this has returned true.
     */
    public static boolean init(Context context)
    {
        return ReportManager.getInstance().init(context);
    }

    /**
     * 调用上报，事件进行立即上报。
     * @param eventId 事件id
     * @param params 上报的参数
     */
    public static void report(String eventId, HashMap<String, String> params)
    {
        // An empty eventId or a null map returns before anything is added. Otherwise addCommonInfo
        // writes into the caller's own map, overwriting any of its avc, avn, processName, zeusEnv
        // or tablet keys.
        if(TextUtils.isEmpty(eventId) || params == null)
        {
            return;
        }
        // 添加通用参数
        addCommonInfo(params);
        ReportManager.getInstance().send(eventId, params);
    }

    /**
     * 调用上报，事件进行延迟上报。
     * @param eventId 事件id
     * @param params 上报的参数
     */
    public static void cache(String eventId, HashMap<String, String> params)
    {
        // Same checks and common fields as report; only the final call differs, taking the
        // manager's deferred cache path.
        if(TextUtils.isEmpty(eventId) || params == null)
        {
            return;
        }
        // 添加通用参数
        addCommonInfo(params);
        ReportManager.getInstance().cache(eventId, params);
    }

    public static void flush()
    {
        ReportManager.getInstance().flush();
    }

    /**
     * 业务事件上报接口
     * @param businessName 业务事件的名称
     * @param paramsMap 上报的参数
     */
    public static void reportBusiness(String businessName, HashMap<String, String> paramsMap)
    {
        // Defaults to deferred reporting, with isImmediately set to false.
        reportBusinessInfo(businessName, paramsMap, false);
    }

    /**
     * 业务事件上报接口
     * @param businessName 业务事件的名称
     * @param paramsMap 上报的参数
     * @param isImmediately 是否立即上报，true：立即上报，false：延迟上报
     */
    public static void reportBusinessInfo(String businessName, HashMap<String, String> paramsMap, boolean isImmediately)
    {
        if(TextUtils.isEmpty(businessName) || paramsMap == null || paramsMap.size() <= 0)
        {
            LogX.d("reportBusinessInfo info == null");
            return;
        }

        // business task不可用时，先初始化并注册business task
        if(!WarnSdkManager.getInstance().getTaskManager().isTaskWorkable("business"))
        {
            // A fresh BusinessTask is started with no monitor info and registered with the
            // TaskManager singleton before the lookup below.
            BaseTask businessTask = new BusinessTask();
            businessTask.setMonitorInfo(null);
            businessTask.start();
            TaskManager.getInstance().registerTask(businessTask);
        }

        Task task = WarnSdkManager.getInstance().getTaskManager().getTask("business");
        if(task != null)
        {
            BusinessRecord record = new BusinessRecord();
            record.messageId = businessName;
            record.extraParams = paramsMap;
            // isImmediately sets the event id and mReportType together: true gives "00004|118"
            // with type 0, and false gives "00002|118" with type 1.
            record.mEventId = isImmediately ? "00004|118" : "00002|118";
            record.mReportType = isImmediately ? 0 : 1;
            task.save(record);
        }
        else
        {
            LogX.d("reportBusinessInfo task == null");
        }
    }

    /**
     * 按任务名保存上报信息，主线程调用时切到异步线程执行
     * 
     * @param taskName 任务名称
     * @param info 上报信息
     */
    public static void reportInfo(String taskName, BaseReportInfo info)
    {
        Runnable task = createSaveTask(taskName, info);
        // Compares the current thread with the main looper's thread. On the main thread the save
        // is queued on AsyncThreadTask and this method returns at once; on any other thread it
        // runs inline, so the save has completed when reportInfo returns.
        if(Looper.getMainLooper().getThread() == Thread.currentThread())
        {
            AsyncThreadTask.execute(task);
        }
        else
        {
            task.run();
        }
    }

    private static Runnable createSaveTask(final String taskName, final BaseReportInfo info)
    {
        return new Runnable()
        {
            @Override
            public void run()
            {
                // The argument checks live inside the Runnable. When called from the main thread,
                // an empty taskName or a null info is therefore only logged later, on the async
                // thread.
                if(TextUtils.isEmpty(taskName))
                {
                    LogX.d("reportInfo taskName is empty");
                    return;
                }
                if(info == null)
                {
                    LogX.d("reportInfo " + taskName + " info == null");
                    return;
                }
                Task task = WarnSdkManager.getInstance().getTaskManager().getTask(taskName);
                if(task != null)
                {
                    task.save(info);
                }
                else
                {
                    LogX.d("reportInfo " + taskName + " task == null");
                }
            }
        };
    }
    
    /**
     * 网络信息上报，在异步线程中补全耗时和网络状态后保存
     * @param info 网络上报信息
     */
    public static void reportNetInfo(final NetReportInfo info)
    {
        final long endTime = System.currentTimeMillis();
        AsyncThreadTask.execute(new Runnable()
        {
            @Override
            public void run()
            {
                // Each check logs and returns. The record is dropped when there is no config, the
                // net task is not workable, info is null, the host is blacklisted, or the host
                // matches the suffix blacklist.
                WarnSdkConfig config = WarnSdkManager.getInstance().getConfig();
                if(null == config)
                {
                    LogX.d("reportNetInfo config null");
                    return;
                }
                if(!WarnSdkManager.getInstance().getTaskManager().isTaskWorkable("net"))
                {
                    LogX.d("reportNetInfo task can not Work");
                    return;
                }
                if(info == null)
                {
                    LogX.d("reportNetInfo info == null");
                    return;
                }
                if(config.isHostInBlackList(info.host))
                {
                    LogX.d(info.host + " isHostInBlackList");
                    return;
                }

                if(config.isSuffixInBlackList(info.host))
                {
                    LogX.d(info.host + " isSuffixInBlackList");
                    return;
                }

                // Measured when reportNetInfo is called, so queue delay is not included.
                info.duration = endTime - info.startTime;
                // Network state is read when the async job runs, not when the request was made.
                // cellularNetwork comes from NetworkUtils, and networkAvailable is stored as 1 or
                // 0.
                final Context context = WarnSdkManager.getInstance().getAppContext();
                info.cellularNetwork = NetworkUtils.getCellularNetWork(context);
                info.networkAvailable = NetworkUtils.isNetworkAvailable(context) ? 1 : 0;
                
                Task task = WarnSdkManager.getInstance().getTaskManager().getTask("net");
                if(task != null)
                {
                    // Set just before saving. This is the same value reportBusinessInfo uses when
                    // isImmediately is false.
                    info.mReportType = 1;
                    task.save(info);
                }
                else
                {
                    LogX.d("reportNetInfo task == null");
                }
            }
        });
    }

    /**
     * 添加公参数
     * 
     * @param params
     */
    public static void addCommonInfo(HashMap<String, String> params)
    {
        // A null map is ignored. Values come from BaseInfoUtils using the SDK's app context, and
        // put overwrites existing keys with the same names.
        if(params == null)
        {
            return;
        }
        // 添加app的信息
        params.put("avc", BaseInfoUtils.getAppVersionCode(WarnSdkManager.getInstance().getAppContext()));
        params.put("avn", BaseInfoUtils.getAppVersionName(WarnSdkManager.getInstance().getAppContext()));
        // 进程名
        params.put("processName", BaseInfoUtils.getCurrentProcessName());
        // 添加ZEUS环境
        params.put("zeusEnv", BaseInfoUtils.getZeusEnv());
        // 设备类型
        params.put("tablet", BaseInfoUtils.getDeviceType());
    }
}
