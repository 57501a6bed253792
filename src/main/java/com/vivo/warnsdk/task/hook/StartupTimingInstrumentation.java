package com.vivo.warnsdk.task.hook;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.UiAutomation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;
import android.os.TestLooperManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.vivo.warnsdk.manager.WarnSdkConfig;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.Task;
import com.vivo.warnsdk.task.TaskManager;
import com.vivo.warnsdk.task.activity.ActivityReportInfo;
import com.vivo.warnsdk.task.activity.ActivityTask;
import com.vivo.warnsdk.task.appstart.AppStartRecord;
import com.vivo.warnsdk.task.appstart.AppStartTask;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;
import java.util.Map;

/**
 * This Instrumentation wraps another one, passing every call through while timing Application and
 * Activity creation and resume to report cold or hot start costs and per-activity launch costs.
 * State is kept in plain fields with no locking, so calls are expected on a single thread.
 */
public class StartupTimingInstrumentation extends Instrumentation {
    private static final String TAG = "InstrumentationWarnImpl";

    private Instrumentation mDelegate = null;//被代理实例
    private Class<? extends Activity> mCurrentActivityClass; //当前的Activity
    private long mActivityCreateTime;//启动Activity的时间
    private long mActivityCreateEndTime;//Activity创建结束的时间
    private long mActivityResumeTime; // 启动完成时间
    private Map<String, Boolean> mResumedActivities = new HashMap<>(5); // 已经启动的activity
    private boolean mColdStart = true; // 先预设为冷启动
    private int mActiveActivityCount = 0; // 活动的Activity数量（调用 onCreate 方法后＋1，调用 onDestroy 方法后 -1）
    private long mAppAttachTime; // app attach时间
    private long mAppCreateTime;//创建Application的时间

    public StartupTimingInstrumentation(Instrumentation delegate) {
        WarnSdkConfig warnSdkConfig = WarnSdkManager.getInstance().getConfig();
        // Without a config, construction stops early. The delegate stays null, so every call goes
        // to the base Instrumentation, and the attach time stays 0.
        if (warnSdkConfig == null) {
            return;
        }
        // The attach time is the start point for the cold cost, so this object must be built as
        // early as possible in process start.
        mAppAttachTime = System.currentTimeMillis();
        if (delegate != null) {
            mDelegate = delegate;
        }
        // When the SDK starts late, startup cannot be measured, so the manually supplied costs are
        // reported instead. The named first activity is marked resumed and counted as alive, so it
        // is not reported twice.
        if (1 == warnSdkConfig.getInitPosition()) {
            mColdStart = false;
            long appStartTime = warnSdkConfig.getManualColdStartCost();
            // A manual cold cost of 0 or less means none was supplied, and nothing is reported.
            if (appStartTime > 0) {
                reportAppStart(0, appStartTime);
            }
            long activityStartTime = warnSdkConfig.getManualFirstActivityStartCost();
            String activityName = warnSdkConfig.getManualFirstActivityInstanceName();
            if (!TextUtils.isEmpty(activityName) && activityStartTime > 0) {
                reportActivityStart(activityName, activityStartTime);
                mResumedActivities.put(activityName, true);
                mActiveActivityCount++;
            }
        }
    }

    /**
     * 获取代理的实例
     *
     * @return : 返回代理的实例
     */
    public Instrumentation getDelegate() {
        return mDelegate;
    }

    /**
     * the implement for {@link #addMonitor(android.app.Instrumentation.ActivityMonitor)}
     *
     * 实现 addMonitor 方法
     */
    @Override
    public void addMonitor(ActivityMonitor monitor) {
        // Every override follows the same rule: forward to the wrapped instance if there is one,
        // otherwise use the base behaviour.
        if (mDelegate != null) {
            mDelegate.addMonitor(monitor);
        } else {
            super.addMonitor(monitor);
        }
    }

    /**
     * the implement for {@link #callActivityOnCreate(Activity, Bundle)}
     *
     * 实现callActivityOnCreate方法
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // The create time is shared by all activities and overwritten on every create, so resume
        // costs assume the create and resume of one activity are not interleaved with another
        // activity's create.
        mActivityCreateTime = System.currentTimeMillis();
        // This counter is incremented before the delegate runs. If onCreate throws, it stays
        // raised, because destroy is the only place that lowers it.
        mActiveActivityCount++;
        mCurrentActivityClass = activity.getClass();
        LogX.d(TAG, "CREATE ACTIVITY: " + mCurrentActivityClass.getSimpleName() + "; " + mActivityCreateTime);
        // An existing entry is left as it is, so an instance already marked true is not reset to
        // false by a second create call.
        if (!mResumedActivities.containsKey(activity.toString())) {
            mResumedActivities.put(activity.toString(), false);
        }
        LogX.d(TAG, "callActivityOnCreate start; " + activity.getClass().getSimpleName());
        long lStart = System.currentTimeMillis();
        if (mDelegate != null) {
            mDelegate.callActivityOnCreate(activity, icicle);
        } else {
            super.callActivityOnCreate(activity, icicle);
        }
        // The end time is taken after the delegate, so the create cost covers only the activity's
        // onCreate.
        mActivityCreateEndTime = System.currentTimeMillis();
        LogX.d(TAG, "callActivityOnCreate end. cost: " + (System.currentTimeMillis() - lStart) + "; " + activity.getClass().getSimpleName());
    }

    /**
     * the implement for {@link #callActivityOnCreate(Activity, Bundle, PersistableBundle)}
     * <p>
     * 实现 callActivityOnCreate 方法
     *
     * @param activity   Activity实例
     * @param icicle     bundle
     * @param persistentState   Activity的状态
     */
    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        mActivityCreateTime = System.currentTimeMillis();
        mActiveActivityCount++;
        mCurrentActivityClass = activity.getClass();
        LogX.d(TAG, "CREATE ACTIVITY: " + mCurrentActivityClass.getSimpleName() + "; at time: " + mActivityCreateTime);
        if (!mResumedActivities.containsKey(activity.toString())) {
            mResumedActivities.put(activity.toString(), false);
        }
        LogX.d(TAG, "callActivityOnCreate start; " + activity.getClass().getSimpleName());
        long lStart = System.currentTimeMillis();
        // The PersistableBundle overloads are forwarded only on Lollipop and later. Older systems
        // fall back to the base implementation even when a delegate exists.
        if (mDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDelegate.callActivityOnCreate(activity, icicle, persistentState);
        } else {
            super.callActivityOnCreate(activity, icicle, persistentState);
        }
        mActivityCreateEndTime = System.currentTimeMillis();
        LogX.d(TAG, "callActivityOnCreate end. cost: " + (System.currentTimeMillis() - lStart) + "; " + activity.getClass().getSimpleName());
    }

    /**
     * the implement for {@link #callActivityOnDestroy(Activity)}
     * <p>
     * 实现 callActivityOnDestroy  方法
     */
    @Override
    public void callActivityOnDestroy(Activity activity) {
        LogX.d(TAG, "callActivityOnDestroy start; " + activity.getClass().getSimpleName());
        long lStart = System.currentTimeMillis();
        // The entry is removed before the delegate runs, so a recreated instance with the same
        // string starts as not reported.
        mResumedActivities.remove(activity.toString());
        if (mDelegate != null) {
            mDelegate.callActivityOnDestroy(activity);
        } else {
            super.callActivityOnDestroy(activity);
        }
        // The counter never goes below 0. A destroy of an activity created before this object was
        // installed would otherwise make it negative.
        if (mActiveActivityCount > 0) {
            mActiveActivityCount--;
        }
        LogX.d(TAG, "callActivityOnDestroy end. cost: " + (System.currentTimeMillis() - lStart) + "; " + activity.getClass().getSimpleName());
    }

    /**
     * the implement for {@link #callActivityOnNewIntent(Activity, Intent)}
     * <p>
     * 实现 callActivityOnNewIntent 方法。
     */
    @Override
    public void callActivityOnNewIntent(Activity activity, Intent intent) {
        if (mDelegate != null) {
            mDelegate.callActivityOnNewIntent(activity, intent);
        } else {
            super.callActivityOnNewIntent(activity, intent);
        }
    }

    /**
     * the implement for {@link #callActivityOnPause(Activity)}
     * <p>
     * 实现 callActivityOnPause 方法。
     */
    @Override
    public void callActivityOnPause(Activity activity) {
        if (mDelegate != null) {
            mDelegate.callActivityOnPause(activity);
        } else {
            super.callActivityOnPause(activity);
        }
    }

    /**
     * the implement for {@link #callActivityOnPostCreate(Activity, Bundle, PersistableBundle)}
     * <p>
     * 实现 callActivityOnPostCreate 方法。
     *
     * @param activity Activity 实例
     * @param icicle   bundle
     * @param persistentState  Activity状态
     */
    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle, PersistableBundle persistentState) {
        if (mDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDelegate.callActivityOnPostCreate(activity, icicle, persistentState);
        } else {
            super.callActivityOnPostCreate(activity, icicle, persistentState);
        }
    }

    /**
     * the implement for {@link #callActivityOnPostCreate(Activity, Bundle)}
     * <p>
     * 实现 callActivityOnPostCreate 方法。
     */
    @Override
    public void callActivityOnPostCreate(Activity activity, Bundle icicle) {
        if (mDelegate != null) {
            mDelegate.callActivityOnPostCreate(activity, icicle);
        } else {
            super.callActivityOnPostCreate(activity, icicle);
        }
    }

    /**
     * the implement for {@link #callActivityOnRestart(Activity)}
     * <p>
     * 实现 callActivityOnRestart 方法。
     */
    @Override
    public void callActivityOnRestart(Activity activity) {
        if (mDelegate != null) {
            mDelegate.callActivityOnRestart(activity);
        } else {
            super.callActivityOnRestart(activity);
        }
    }

    /**
     * the implement for {@link #callActivityOnRestoreInstanceState(Activity, Bundle, PersistableBundle)}
     * <p>
     * 实现 callActivityOnRestoreInstanceState  方法。
     *
     * @param activity           Activity实例对象
     * @param savedInstanceState bundle
     * @param persistentState    Activity状态
     */
    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState,
                                                   PersistableBundle persistentState) {
        if (mDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDelegate.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
        } else {
            super.callActivityOnRestoreInstanceState(activity, savedInstanceState, persistentState);
        }
    }

    /**
     * the implement for {@link #callActivityOnRestoreInstanceState(Activity, Bundle)}
     * <p>
     * 实现 callActivityOnRestoreInstanceState 方法
     */
    @Override
    public void callActivityOnRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        if (mDelegate != null) {
            mDelegate.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        } else {
            super.callActivityOnRestoreInstanceState(activity, savedInstanceState);
        }
    }

    /**
     * the implement for {@link #callActivityOnResume(Activity)}
     * <p>
     * 实现 callActivityOnResume 方法。
     */
    @Override
    public void callActivityOnResume(Activity activity) {
        LogX.d(TAG, "callActivityOnResume start; " + activity.getClass().getSimpleName());
        long lStart = System.currentTimeMillis();
        if (mDelegate != null) {
            mDelegate.callActivityOnResume(activity);
        } else {
            super.callActivityOnResume(activity);
        }
        LogX.d(TAG, "callActivityOnResume end. cost: " + (System.currentTimeMillis() - lStart) + "; " + activity.getClass().getSimpleName());
        // The resume time is taken after the delegate finishes, so it includes the activity's own
        // onResume work.
        mActivityResumeTime = System.currentTimeMillis();
        // The map holds false for created but not yet reported instances. A null entry, meaning
        // the instance was never created through this object, is treated as not started.
        Boolean booActivityStarted = mResumedActivities.get(activity.toString());
        boolean boolActivityStart = booActivityStarted == null ? false : booActivityStarted;
        // Only the most recently created activity class counts, and only on its first resume.
        // Later resumes, or resumes of an older activity after returning to it, are not reported
        // again.
        if (activity.getClass() == mCurrentActivityClass && !boolActivityStart) {
            mResumedActivities.put(activity.toString(), true);
            // The first qualifying resume in the process is the cold start, and mColdStart is
            // cleared so it fires once. When the SDK was initialised late (init position 1) the
            // constructor has already cleared it, so no cold start is measured here.
            if (mColdStart) {
                // 冷启动
                mColdStart = false;
                reportAppStartType(0);
            } else if (mActiveActivityCount == 1) {
                // 非冷启动，且当前只有这一个Activity，视为热启动
                reportAppStartType(1);
            }

            reportActivityResume(activity);
        }
    }


    /**
     * the implement for {@link #callActivityOnSaveInstanceState(Activity, Bundle, PersistableBundle)}
     * <p>
     * 实现 callActivityOnSaveInstanceState 方法
     *
     * @param activity Activity实例对象
     * @param outState 输出流
     * @param outPersistentState 输出流的Activity状态
     */
    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState, PersistableBundle outPersistentState) {
        if (mDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mDelegate.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
        } else {
            super.callActivityOnSaveInstanceState(activity, outState, outPersistentState);
        }
    }

    /**
     * the implement for {@link #callActivityOnSaveInstanceState(Activity, Bundle)}
     *
     * 实现 callActivityOnSaveInstanceState  方法
     */
    @Override
    public void callActivityOnSaveInstanceState(Activity activity, Bundle outState) {
        if (mDelegate != null) {
            mDelegate.callActivityOnSaveInstanceState(activity, outState);
        } else {
            super.callActivityOnSaveInstanceState(activity, outState);
        }
    }

    /**
     * the implement for {@link #callActivityOnStart(Activity)}
     * <p>
     * 实现 callActivityOnStart 方法
     */
    @Override
    public void callActivityOnStart(Activity activity) {
        if (mDelegate != null) {
            mDelegate.callActivityOnStart(activity);
        } else {
            super.callActivityOnStart(activity);
        }
    }

    /**
     * the implement for {@link #callActivityOnStop(Activity)}
     * 实现 callActivityOnStop 方法
     */
    @Override
    public void callActivityOnStop(Activity activity) {
        if (mDelegate != null) {
            mDelegate.callActivityOnStop(activity);
        } else {
            super.callActivityOnStop(activity);
        }
    }

    /**
     * the implement for {@link #callActivityOnUserLeaving(Activity)}
     * <p>
     * 实现 callActivityOnUserLeaving 方法
     */
    @Override
    public void callActivityOnUserLeaving(Activity activity) {
        if (mDelegate != null) {
            mDelegate.callActivityOnUserLeaving(activity);
        } else {
            super.callActivityOnUserLeaving(activity);
        }
    }

    /**
     * the implement for {@link #callApplicationOnCreate(Application)}
     * <p>
     * 实现 callApplicationOnCreate 方法
     */
    @Override
    public void callApplicationOnCreate(Application app) {
        LogX.d(TAG, "callApplicationOnCreate start; " + app.getClass().getSimpleName());
        if (mDelegate != null) {
            mDelegate.callApplicationOnCreate(app);
        } else {
            super.callApplicationOnCreate(app);
        }
        // The create time is recorded after the delegate returns. The logged cost runs from the
        // attach time, so it includes everything before Application.onCreate completes.
        mAppCreateTime = System.currentTimeMillis();
        LogX.d(TAG, "callApplicationOnCreate end. cost:" + (System.currentTimeMillis() - mAppAttachTime) + "; " +
                app.getClass().getSimpleName());
    }

    /**
     * the implement for {@link #newActivity(Class, Context, IBinder, Application, Intent, ActivityInfo, CharSequence, Activity, String, Object)}
     * <p>
     * 实现 newActivity 方法
     */
    @Override
    public Activity newActivity(Class<?> clazz, Context context, IBinder token,
                                Application application, Intent intent, ActivityInfo info, CharSequence title, Activity parent, String id,
                                Object lastNonConfigurationInstance) throws InstantiationException, IllegalAccessException {
        if (mDelegate != null) {
            return mDelegate.newActivity(clazz, context, token, application, intent, info, title, parent, id,
                    lastNonConfigurationInstance);
        } else {
            return super.newActivity(clazz, context, token, application, intent, info, title, parent, id,
                    lastNonConfigurationInstance);
        }
    }

    /**
     * the implement for {@link #newActivity(ClassLoader, String, Intent)}
     * <p>
     * 实现 newActivity 方法
     */
    @Override
    public Activity newActivity(ClassLoader cl, String className, Intent intent) throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        if (mDelegate != null) {
            return mDelegate.newActivity(cl, className, intent);
        } else {
            return super.newActivity(cl, className, intent);
        }
    }

    /**
     * the implement for {@link #newApplication(ClassLoader, String, Context)}
     * <p>
     * 实现 newApplication 方法
     */
    @Override
    public Application newApplication(ClassLoader cl, String className, Context context)
            throws InstantiationException, IllegalAccessException, ClassNotFoundException {
        if (mDelegate != null) {
            return mDelegate.newApplication(cl, className, context);
        } else {
            return super.newApplication(cl, className, context);
        }
    }

    /**
     * the implement for {@link #startActivitySync(Intent)}
     * <p>
     * 实现 startActivitySync 方法
     */
    @Override
    public Activity startActivitySync(Intent intent) {
        if (mDelegate != null) {
            return mDelegate.startActivitySync(intent);
        } else {
            return super.startActivitySync(intent);
        }
    }

    /**
     * the implement for {@link #acquireLooperManager(Looper)}
     *
     * 实现 acquireLooperManager 方法
     */
    @Override
    public TestLooperManager acquireLooperManager(Looper looper) {
        // acquireLooperManager is forwarded only on O and later; on older systems the base
        // implementation is used.
        if (mDelegate != null&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mDelegate.acquireLooperManager(looper);
        } else {
            return super.acquireLooperManager(looper);
        }
    }

    /**
     * the implement for {@link #addMonitor(IntentFilter, ActivityResult, boolean)}
     * <p>
     * 实现 addMonitor 方法
     */
    @Override
    public ActivityMonitor addMonitor(IntentFilter filter, ActivityResult result, boolean block) {
        if (mDelegate != null) {
            return mDelegate.addMonitor(filter, result, block);
        } else {
            return super.addMonitor(filter, result, block);
        }
    }

    /**
     * the implement for {@link #addMonitor(String, ActivityResult, boolean)}
     * <p>
     * 实现 addMonitor 方法
     */
    @Override
    public ActivityMonitor addMonitor(String cls, ActivityResult result, boolean block) {
        if (mDelegate != null) {
            return mDelegate.addMonitor(cls, result, block);
        } else {
            return super.addMonitor(cls, result, block);
        }
    }

    /**
     * the implement for {@link #addResults(Bundle)}
     *
     * 实现 addResults 方法
     */
    @Override
    public void addResults(Bundle results) {
        // addResults is forwarded only on O and later; on older systems the base implementation is
        // used.
        if (mDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mDelegate.addResults(results);
        } else {
            super.addResults(results);
        }
    }

    /**
     * the implement for {@link #checkMonitorHit(ActivityMonitor, int)}
     * <p>
     * 实现 checkMonitorHit 方法
     */
    @Override
    public boolean checkMonitorHit(ActivityMonitor monitor, int minHits) {
        if (mDelegate != null) {
            return mDelegate.checkMonitorHit(monitor, minHits);
        } else {
            return super.checkMonitorHit(monitor, minHits);
        }
    }

    /**
     * the implement for {@link #endPerformanceSnapshot()}
     *
     * 实现 endPerformanceSnapshot 方法
     */
    @Override
    public void endPerformanceSnapshot() {
        if (mDelegate != null) {
            mDelegate.endPerformanceSnapshot();
        } else {
            super.endPerformanceSnapshot();
        }
    }

    /**
     * the implement for {@link #finish(int, Bundle)}
     * <p>
     * 实现 finish 方法
     */
    @Override
    public void finish(int resultCode, Bundle results) {
        if (mDelegate != null) {
            mDelegate.finish(resultCode, results);
        } else {
            super.finish(resultCode, results);
        }
    }

    /**
     * the implement for {@link #getAllocCounts()}
     * <p>
     * 实现 getAllocCounts 方法
     */
    @Override
    public Bundle getAllocCounts() {
        if (mDelegate != null) {
            return mDelegate.getAllocCounts();
        } else {
            return super.getAllocCounts();
        }
    }

    /**
     * the implement for {@link #getBinderCounts()}
     * <p>
     * 实现 getBinderCounts 方法
     */
    @Override
    public Bundle getBinderCounts() {
        if (mDelegate != null) {
            return mDelegate.getBinderCounts();
        } else {
            return super.getBinderCounts();
        }
    }

    /**
     * the implement for {@link #getComponentName()}
     * <p>
     * 实现 getComponentName 方法
     */
    @Override
    public ComponentName getComponentName() {
        if (mDelegate != null) {
            return mDelegate.getComponentName();
        } else {
            return super.getComponentName();
        }
    }

    /**
     * the implement for {@link #getContext()}
     * <p>
     * 实现 getContext 方法
     */
    @Override
    public Context getContext() {
        if (mDelegate != null) {
            return mDelegate.getContext();
        } else {
            return super.getContext();
        }
    }

    /**
     * the implement for {@link #getProcessName()}
     *
     * 实现 getProcessName 方法
     */
    @Override
    public String getProcessName() {
        // getProcessName is forwarded only on O and later; on older systems the base
        // implementation is used.
        if (mDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mDelegate.getProcessName();
        } else {
            return super.getProcessName();
        }
    }

    /**
     * the implement for {@link #getTargetContext()}
     * <p>
     * 实现 getTargetContext 方法
     */
    @Override
    public Context getTargetContext() {
        if (mDelegate != null) {
            return mDelegate.getTargetContext();
        } else {
            return super.getTargetContext();
        }
    }

    /**
     * the implement for {@link #getUiAutomation()}
     * <p>
     * 实现 getUiAutomation 方法
     */
    @Override
    public UiAutomation getUiAutomation() {
        if (mDelegate != null) {
            return mDelegate.getUiAutomation();
        } else {
            return super.getUiAutomation();
        }
    }

    /**
     * the implement for {@link #getUiAutomation(int)}
     *
     * 实现 getUiAutomation 方法
     */
    @Override
    public UiAutomation getUiAutomation(int flags) {
        // The flags overload is forwarded only on N and later.
        if (mDelegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return mDelegate.getUiAutomation(flags);
        } else {
            return super.getUiAutomation(flags);
        }
    }

    /**
     * the implement for {@link #invokeContextMenuAction(Activity, int, int)}
     * <p>
     * 实现 invokeContextMenuAction 方法
     */
    @Override
    public boolean invokeContextMenuAction(Activity targetActivity, int id, int flag) {
        if (mDelegate != null) {
            return mDelegate.invokeContextMenuAction(targetActivity, id, flag);
        } else {
            return super.invokeContextMenuAction(targetActivity, id, flag);
        }
    }

    /**
     * the implement for {@link #invokeMenuActionSync(Activity, int, int)}
     * <p>
     * 实现 invokeMenuActionSync 方法
     */
    @Override
    public boolean invokeMenuActionSync(Activity targetActivity, int id, int flag) {
        if (mDelegate != null) {
            return mDelegate.invokeMenuActionSync(targetActivity, id, flag);
        } else {
            return super.invokeMenuActionSync(targetActivity, id, flag);
        }
    }

    /**
     * the implement for {@link #isProfiling()}
     *
     * 实现 isProfiling 方法
     */
    @Override
    public boolean isProfiling() {
        if (mDelegate != null) {
            return mDelegate.isProfiling();
        } else {
            return super.isProfiling();
        }
    }

    /**
     * the implement for {@link #onCreate(Bundle)}
     * <p>
     * 实现 onCreate 方法
     */
    @Override
    public void onCreate(Bundle arguments) {
        if (mDelegate != null) {
            mDelegate.onCreate(arguments);
        } else {
            super.onCreate(arguments);
        }
    }

    /**
     * the implement for {@link #onDestroy()}
     * <p>
     * 实现 onDestroy 方法
     */
    @Override
    public void onDestroy() {
        if (mDelegate != null) {
            mDelegate.onDestroy();
        } else {
            super.onDestroy();
        }
    }

    /**
     * the implement for {@link #onException(Object, Throwable)}
     * <p>
     * 实现 onException 方法
     */
    @Override
    public boolean onException(Object obj, Throwable e) {
        if (mDelegate != null) {
            return mDelegate.onException(obj, e);
        } else {
            return super.onException(obj, e);
        }
    }

    /**
     * the implement for {@link #onStart()}
     * <p>
     * 实现 onStart 方法
     */
    @Override
    public void onStart() {
        if (mDelegate != null) {
            mDelegate.onStart();
        } else {
            super.onStart();
        }
    }

    /**
     * the implement for {@link #removeMonitor(ActivityMonitor)}
     * <p>
     * 实现 removeMonitor 方法
     */
    @Override
    public void removeMonitor(ActivityMonitor coming_from_qq_browser) {
        if (mDelegate != null) {
            mDelegate.removeMonitor(coming_from_qq_browser);
        } else {
            super.removeMonitor(coming_from_qq_browser);
        }
    }

    /**
     * the implement for {@link #runOnMainSync(Runnable)}
     * <p>
     * 实现 runOnMainSync 方法
     */
    @Override
    public void runOnMainSync(Runnable runner) {
        if (mDelegate != null) {
            mDelegate.runOnMainSync(runner);
        } else {
            super.runOnMainSync(runner);
        }
    }

    /**
     * the implement for {@link #sendCharacterSync(int)}
     * <p>
     * 实现 sendCharacterSync 方法
     */
    @Override
    public void sendCharacterSync(int keyCode) {
        if (mDelegate != null) {
            mDelegate.sendCharacterSync(keyCode);
        } else {
            super.sendCharacterSync(keyCode);
        }
    }

    /**
     * the implement for {@link #sendKeyDownUpSync(int)}
     * <p>
     * 实现 sendKeyDownUpSync 方法
     */
    @Override
    public void sendKeyDownUpSync(int key) {
        if (mDelegate != null) {
            mDelegate.sendKeyDownUpSync(key);
        } else {
            super.sendKeyDownUpSync(key);
        }
    }

    /**
     * the implement for {@link #sendKeySync(KeyEvent)}
     * <p>
     * 实现 sendKeySync 方法
     */
    @Override
    public void sendKeySync(KeyEvent event) {
        if (mDelegate != null) {
            mDelegate.sendKeySync(event);
        } else {
            super.sendKeySync(event);
        }
    }

    /**
     * the implement for {@link #sendPointerSync(MotionEvent)}
     * <p>
     * 实现 sendPointerSync 方法
     */
    @Override
    public void sendPointerSync(MotionEvent event) {
        if (mDelegate != null) {
            mDelegate.sendPointerSync(event);
        } else {
            super.sendPointerSync(event);
        }
    }

    /**
     * the implement for {@link #sendStatus(int, Bundle)}
     * <p>
     * 实现 sendStatus 方法
     */
    @Override
    public void sendStatus(int resultCode, Bundle results) {
        if (mDelegate != null) {
            mDelegate.sendStatus(resultCode, results);
        } else {
            super.sendStatus(resultCode, results);
        }
    }

    /**
     * the implement for {@link #sendStringSync(String)}
     * <p>
     * 实现 sendStringSync 方法
     */
    @Override
    public void sendStringSync(String text) {
        if (mDelegate != null) {
            mDelegate.sendStringSync(text);
        } else {
            super.sendStringSync(text);
        }
    }

    /**
     * the implement for {@link #sendTrackballEventSync(MotionEvent)}
     * <p>
     * 实现 sendTrackballEventSync 方法
     */
    @Override
    public void sendTrackballEventSync(MotionEvent event) {
        if (mDelegate != null) {
            mDelegate.sendTrackballEventSync(event);
        } else {
            super.sendTrackballEventSync(event);
        }
    }

    /**
     * the implement for {@link #setAutomaticPerformanceSnapshots()}
     * <p>
     * 设置 setAutomaticPerformanceSnapshots 函数 用于自动测量性能
     */
    @Override
    public void setAutomaticPerformanceSnapshots() {
        if (mDelegate != null) {
            mDelegate.setAutomaticPerformanceSnapshots();
        } else {
            super.setAutomaticPerformanceSnapshots();
        }
    }

    /**
     * the implement for {@link #setInTouchMode(boolean)}
     * <p>
     * 设置 setInTouchMode 用于 点击模式
     */
    @Override
    public void setInTouchMode(boolean inTouch) {
        if (mDelegate != null) {
            mDelegate.setInTouchMode(inTouch);
        } else {
            super.setInTouchMode(inTouch);
        }
    }

    /**
     * the implement for {@link #start()}
     * <p>
     * 实现 start 方法
     */
    @Override
    public void start() {
        if (mDelegate != null) {
            mDelegate.start();
        } else {
            super.start();
        }
    }

    /**
     * the implement for {@link #startAllocCounting()}
     * <p>
     * 实现 startAllocCounting 方法 用于开始内存分配计数
     */
    @Override
    public void startAllocCounting() {
        if (mDelegate != null) {
            mDelegate.startAllocCounting();
        } else {
            super.startAllocCounting();
        }
    }

    /**
     * the implement for {@link #startPerformanceSnapshot()}
     * <p>
     * 实现 startPerformanceSnapshot 方法 用于开始性能记录
     */
    @Override
    public void startPerformanceSnapshot() {
        if (mDelegate != null) {
            mDelegate.startPerformanceSnapshot();
        } else {
            super.startPerformanceSnapshot();
        }
    }

    /**
     * the implement for {@link #startProfiling()}
     * <p>
     * 实现 startProfiling 方法 用于开始性能分析
     */
    @Override
    public void startProfiling() {
        if (mDelegate != null) {
            mDelegate.startProfiling();
        } else {
            super.startProfiling();
        }
    }

    /**
     * the implement for {@link #stopAllocCounting()}
     * <p>
     * 实现 stopAllocCounting 方法用于停止内存分配计数
     */
    @Override
    public void stopAllocCounting() {
        if (mDelegate != null) {
            mDelegate.stopAllocCounting();
        } else {
            super.stopAllocCounting();
        }
    }

    /**
     * the implement for {@link #stopProfiling()}
     * <p>
     * 实现 stopProfiling 方法用于停止性能分析
     */
    @Override
    public void stopProfiling() {
        if (mDelegate != null) {
            mDelegate.stopProfiling();
        } else {
            super.stopProfiling();
        }
    }

    /**
     * the implement for {@link #waitForIdle(Runnable)}
     * <p>
     * 实现 waitForIdle 方法 用于 等待空闲但是不阻塞
     */
    @Override
    public void waitForIdle(Runnable recipient) {
        if (mDelegate != null) {
            mDelegate.waitForIdle(recipient);
        } else {
            super.waitForIdle(recipient);
        }
    }

    /**
     * the implement for {@link #waitForIdleSync()}
     * <p>
     * 实现 waitForIdleSync 方法用于同步等待空闲
     */
    @Override
    public void waitForIdleSync() {
        if (mDelegate != null) {
            mDelegate.waitForIdleSync();
        } else {
            super.waitForIdleSync();
        }
    }

    /**
     * the implement for {@link #waitForMonitor(ActivityMonitor)}
     * <p>
     * 实现 waitForMonitor方法
     */
    @Override
    public Activity waitForMonitor(ActivityMonitor monitor) {
        if (mDelegate != null) {
            return mDelegate.waitForMonitor(monitor);
        } else {
            return super.waitForMonitor(monitor);
        }
    }

    /**
     * the implement for {@link #waitForMonitorWithTimeout(ActivityMonitor, long)}
     * <p>
     * 实现 waitForMonitorWithTimeout 方法，使用超时机制等待监控
     */
    @Override
    public Activity waitForMonitorWithTimeout(ActivityMonitor monitor, long timeOut) {
        if (mDelegate != null) {
            return mDelegate.waitForMonitorWithTimeout(monitor, timeOut);
        } else {
            return super.waitForMonitorWithTimeout(monitor, timeOut);
        }
    }

    /**
     * 上报Activity启动结果
     *
     * @param activityName : Activity的名称
     * @param costTime     : Activity启动的时间
     */
    private void reportActivityStart(String activityName, long costTime) {
        ActivityReportInfo info = new ActivityReportInfo();
        // The reported name goes through CommonUtil.extractClassName rather than being used as the
        // raw instance string.
        info.appName = CommonUtil.extractClassName(activityName);
        info.totalCount = costTime;
        Task task = TaskManager.getInstance().getTask("activitystart");
        // Same hand-off as for app start: before the activitystart task starts, the info is parked
        // in a single pending slot, and while the task is paused it is dropped.
        if (task == null || !task.isStarted()) {
            ActivityTask.pendingReport = info;
        } else if (!task.isPaused()) {
            ReportFacade.reportInfo("activitystart", info);
        }
        LogX.d(TAG, "RESUMED ACTIVITY: " + activityName + "; launch activity cost: " + costTime);
    }

    /**
     * 上报Activity从创建到resume的耗时，未记录创建时间时为-1
     */
    private void reportActivityResume(Activity activity) {
        long cost = -1;
        // A create time of 0 means no create was seen by this object, for example when it was
        // installed after the activity was created, so -1 is reported instead of a huge bogus
        // value.
        if (mActivityCreateTime != 0) {
            cost = mActivityResumeTime - mActivityCreateTime;
        }
        // The key is activity.toString(), the same string used in mResumedActivities, so each
        // instance is reported separately.
        reportActivityStart(activity.toString(), cost);
    }

    /**
     * 上报App启动结果
     *
     * @param pageType : 启动类型，0为冷启动，1为热启动
     * @param costTime : 启动耗时，小于等于0时按记录的时间计算
     */
    private void reportAppStart(int pageType, long costTime) {
        long cost = 0;
        if (pageType == 0) {
            // When the constructor passes a manual cost it is used directly; otherwise cold cost
            // is measured from the time this object was built to the latest resume. Example:
            // attach at 1000 and resume at 3400 give 2400 ms.
            cost = costTime > 0 ? costTime : mActivityResumeTime - mAppAttachTime;
            // 启动耗时大于10s视为异常，仅打印日志
            if (cost > 10 * 1000L) {
                LogX.d("abnormal cold start cost found: "
                        + cost + "; mEndTime=" + mActivityResumeTime + "; mAppAttachTime=" + mAppAttachTime);
            }
            // A negative cold cost means the resume time was never set or the clock went
            // backwards, so nothing is recorded. A zero cost is still reported.
            if (cost < 0) {
                return;
            }
        } else if (pageType == 1) {
            // A hot start is measured from the latest activity create to its resume. Unlike the
            // cold path, a negative value here is still reported.
            cost = mActivityResumeTime - mActivityCreateTime;
            // 启动耗时大于10s视为异常，仅打印日志
            if (cost > 10 * 1000L) {
                LogX.d("abnormal hot start cost found: "
                        + cost + "; mEndTime=" + mActivityResumeTime + "; mStartTime=" + mActivityCreateTime);
            }
        } else {
            return;
        }
        LogX.d(TAG, "app start time: " + cost);
        AppStartRecord record = new AppStartRecord();
        record.runTime = System.currentTimeMillis();
        record.startType = pageType;
        record.costTime = cost;
        // appInitCost spans attach to the last activity create, so it is only meaningful for the
        // first activity; for a hot start it is forced to 0.
        record.activityCostTime = pageType == 0 && mActivityCreateTime != 0 ? mActivityCreateTime - mAppAttachTime : 0;
        record.firstPageCreateCost = mActivityCreateEndTime - mActivityCreateTime;
        record.firstPageResumeCost = mActivityResumeTime - mActivityCreateEndTime;
        Task task = TaskManager.getInstance().getTask("appstart");
        // If the appstart task is missing or not started yet, only the latest record is kept for
        // it to pick up later, and an earlier pending record is overwritten. If the task is
        // started but paused, the record is dropped.
        if (task == null || !task.isStarted()) {
            AppStartTask.pendingRecord = record;
        } else if (!task.isPaused()) {
            ReportFacade.reportInfo("appstart", record);
        }
    }

    /**
     * 按启动类型上报App启动耗时
     *
     * @param pageType : 启动类型，0为冷启动，1为热启动
     */
    private void reportAppStartType(int pageType) {
        reportAppStart(pageType, 0);
    }

}
