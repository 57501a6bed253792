/*
 * Loads the monitoring configuration, either from a stored copy of the last server response or
 * from a network request, turns it into a list of MonitorConfig entries plus a blacklist, and
 * starts one monitoring task per supported entry. init starts a worker thread and registers an
 * activity lifecycle listener. Each return to the foreground, and the init call itself if the app
 * is already in front, posts loadConfig to that thread. loadConfig picks cache or network from the
 * stored update time, interval and miss count. A network response is parsed, stored and may start
 * tasks through startMonitors, and a failed parse or start stops the hooks through WarnSdkManager.
 */
package com.vivo.warnsdk.config;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.manager.WarnSdk;
import com.vivo.warnsdk.manager.WarnSdkConfig;
import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.storage.ConfigStore;
import com.vivo.warnsdk.http.HttpCallback;
import com.vivo.warnsdk.http.HttpConnector;
import com.vivo.warnsdk.task.BaseTask;
import com.vivo.warnsdk.task.TaskManager;
import com.vivo.warnsdk.task.activity.ActivityTask;
import com.vivo.warnsdk.task.block.BlockTask;
import com.vivo.warnsdk.task.click.ClickTask;
import com.vivo.warnsdk.task.cpu.CpuTask;
import com.vivo.warnsdk.task.fd.FdTask;
import com.vivo.warnsdk.task.fps.FrameTask;
import com.vivo.warnsdk.task.hook.ActivityLifeListener;
import com.vivo.warnsdk.task.hook.AppStateCallback;
import com.vivo.warnsdk.task.net.NetworkTask;
import com.vivo.warnsdk.task.appstart.AppStartTask;
import com.vivo.warnsdk.task.webtrace.WebTraceTask;
import com.vivo.warnsdk.task.memory.MemoryTask;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.DeviceUtils;
import com.vivo.warnsdk.utils.JsonParserUtil;
import com.vivo.warnsdk.utils.LogX;

import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 配置下发组件.
 */
public class WarnConfigManager {
    /**
     * The constant TAG.
     */
    public final String TAG = "WarnConfigManager";
    /**
     * 轮查默认间隔
     */
    public long mUpdateInterval = 43200000L;

    /**
     * 当前电池阀值，默认为30
     */
    public long mBatteryLowerLimit = 30;
    private static final int SEC_MS = 1000;
    private static final String ENV_DEV = "dev";
    /**
     * Exclusive bound for the random pre-request delay: nextInt(10) yields 0 to 9 seconds.
     */
    private static final int DEFAULT_DELAY_BOUND = 10;
    /**
     * Chance that an overdue, non-pending load goes to the network; otherwise the miss count grows
     * and the cached config is used.
     */
    private static final double HIT_PROBABILITY = 0.3;
    /**
     * Once two misses are stored, the next overdue load always requests remotely: misses 0 and 1
     * may still skip, 2 cannot.
     */
    private static final int MAX_MISS_COUNT = 2;
    private static WarnConfigManager sInstance = null;
    /**
     * Set by init; loadConfig and registerListener return early while it is null.
     */
    protected volatile Context mContext = null;
    private Application mApplication = null;
    private List<MonitorConfig> mMonitorList;
    /**
     * Created on the first parsed blacklist; parseConfig only ever adds to it, so entries from
     * earlier responses remain.
     */
    private HashSet<String> mBlackList;
    // called in async task thread runnable , and also in ui thread - setting callback
    private volatile ActivityLifeListener mActivityLifecycleListener = null;
    /**
     * Started once in init; until then mWorkHandler is null and loadConfigWithCheck posts nothing.
     */
    private HandlerThread mWorkThread = new HandlerThread("warnConfigThread");
    private Handler mWorkHandler;
    /**
     * Set when a remote load was due while the app was in the background; the next loadConfig then
     * skips the interval lottery, and loadRemoteConfig sends at once without the random sleep.
     */
    private boolean mHasPendingRequest;
    /**
     * Static, so ReportFacade.flush runs only on the first loadConfig in the process, even if
     * mContext is still null then.
     */
    private static boolean mUpdateIdentifierMask;
    /**
     * web trace需要拦截的host白名单
     */
    private List<String> mTraceWhiteList;

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static WarnConfigManager getInstance() {
        // The second check inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (sInstance == null) {
            synchronized (WarnConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new WarnConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * An empty stored string makes parseConfig return false, which stops the hooks instead of
     * starting monitors.
     */
    private void loadCacheConfig() {
        LogX.d(TAG, "do loadCacheConfig");
        String configCache = ConfigStore.getInstance().getString("configContent", "");
        if (parseConfig(configCache)) {
            startMonitors();
        }
    }

    private void loadConfig() {
        if (!mUpdateIdentifierMask) {
            ReportFacade.flush();
            mUpdateIdentifierMask = true;
        }
        if (mContext == null) {
            return;
        }
        LogX.d(TAG, "do loadConfig");
        // Read back from the store on every call so an interval saved by parseConfig takes effect;
        // the default 43200000 ms is 12 hours.
        mUpdateInterval = ConfigStore.getInstance().getLong("configInterval", 43200000L);
        long lastUpdateTime = ConfigStore.getInstance().getLong("configUpdateTime", 0L);
        long minDelta = mUpdateInterval;
        // Math.abs makes a stored time later than the clock count as elapsed; a never-set time of
        // 0 gives delta equal to now, so the first load is always overdue.
        long delta = Math.abs(System.currentTimeMillis() - lastUpdateTime);
        LogX.d(TAG, String.format("loadconfig [delta:%s, min:%s]", delta, minDelta));
        if (delta > minDelta) {
            int missCount = ConfigStore.getInstance().getInt("configMissCount", 0);
            LogX.d(TAG, "missCount = " + missCount);
            if (missCount < MAX_MISS_COUNT) {
                if (mHasPendingRequest) {
                    loadRemoteConfig();
                } else {
                    // Example: missCount 1 and random 0.7 store a miss count of 2 and use the
                    // cache; the next overdue call takes the else branch below and requests
                    // remotely.
                    double prob = Math.random();
                    LogX.d(TAG, "random = " + prob);
                    if (prob < HIT_PROBABILITY) {
                        loadRemoteConfig();
                    } else {
                        ConfigStore.getInstance().putInt("configMissCount", missCount + 1);
                        loadCacheConfig();
                    }
                }
            } else {
                loadRemoteConfig();
            }
        } else {
            // Within the interval only the stored response is used.
            loadCacheConfig();
        }
    }

    private void loadConfigWithCheck() {
        LogX.d(TAG, "loadConfigWithCheck");
        // Runs only while foreground; posting to the worker thread keeps loadConfig, and the sleep
        // in loadRemoteConfig, off the caller's thread.
        if (mActivityLifecycleListener != null && mActivityLifecycleListener.isForeground()) {
            if (mWorkHandler != null) {
                mWorkHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loadConfig();
                    }
                });
            }
        } else {
            LogX.d(TAG, "loadConfigWithCheck \uff1aapp is background");
        }
    }

    /**
     * load remote config, the request is deferred while the app is in background
     */
    private void loadRemoteConfig() {
        LogX.d(TAG, "do loadRemoteConfig");
        // A deferred request is sent immediately with task start enabled, and the flag is cleared
        // first so it is sent once.
        if (mHasPendingRequest) {
            mHasPendingRequest = false;
            request(true);
            return;
        }

        Random r = new Random();
        int randomIntervalSec = r.nextInt(DEFAULT_DELAY_BOUND);
        LogX.d(TAG, "randomIntervalSec = " + randomIntervalSec);
        // Example: nextInt returning 7 sleeps the worker thread 7000 ms.
        long sleepMilli = randomIntervalSec * SEC_MS;
        try {
            Thread.sleep(sleepMilli);
        } catch (InterruptedException ee) {
            LogX.e(TAG, "random sleep exception");
        }
        // Foreground is checked again after the sleep; if the app went to the background
        // meanwhile, the request waits for the next foreground loadConfig.
        if (mActivityLifecycleListener != null && mActivityLifecycleListener.isForeground()) {
            request(true);
        } else {
            mHasPendingRequest = true;
        }
    }

    /**
     * Expects a JSON object whose "data" array holds at least one object; only the first is read.
     * Returns true when that array is non-empty and nothing throws, even if no monitorList key is
     * present.
     */
    private boolean parseConfig(String config) {
        boolean result = false;
        if (TextUtils.isEmpty(config)) {
            LogX.d(TAG, "config empty, not start.");
        } else {
            LogX.d(TAG, "parseConfig : " + config);
            try {
                JSONObject jobj = new JSONObject(config);
                // A missing or non-array "data" throws here and the catch below turns it into
                // false.
                JSONArray dataObject = jobj.getJSONArray("data");
                if (dataObject != null && dataObject.length() > 0) {
                    JSONObject subObject = (JSONObject) dataObject.get(0);
                    if (subObject.has("configInterval")) {
                        int interval = subObject.optInt("configInterval", 12);
                        // Clamps the interval to 1 to 48 hours before converting to milliseconds:
                        // 72 becomes 48, so 172800000 ms; 0 becomes 1, so 3600000 ms. The result
                        // is persisted for loadConfig.
                        if (interval > 48) interval = 48;
                        else if (interval < 1) interval = 1;
                        mUpdateInterval = 3600 * 1000L * interval;
                        ConfigStore.getInstance().putLong("configInterval", mUpdateInterval);
                    }

                    if (subObject.has("batteryLowerLimit")) {
                        int batteryLowerLimit = subObject.optInt("batteryLowerLimit", 30);
                        // Values outside 0 to 100 are ignored and the previous limit stays.
                        if (batteryLowerLimit >= 0 && batteryLowerLimit <= 100) {
                            mBatteryLowerLimit = batteryLowerLimit;
                        }
                    }

                    if (subObject.has("monitorList")) {
                        JSONArray moArray = subObject.getJSONArray("monitorList");
                        if (moArray != null) {
                            // The whole list is replaced on each parse that has monitorList; a
                            // response without it keeps the previous list.
                            mMonitorList = new ArrayList<>();
                            for (int i = 0; i < moArray.length(); i++) {
                                JSONObject monitor = moArray.getJSONObject(i);
                                MonitorConfig mConfig = new MonitorConfig();
                                mConfig.monitorId = JsonParserUtil.getString("monitorId", monitor);
                                mConfig.monitorType = JsonParserUtil.getInt("monitorType", monitor);
                                mConfig.startTime = JsonParserUtil.getLong("startTime", monitor);
                                mConfig.endTime = JsonParserUtil.getLong("endTime", monitor);
                                mConfig.interval = JsonParserUtil.getInt("interval", monitor);
                                mConfig.threshold = JsonParserUtil.getInt("threshold", monitor);
                                mConfig.recordCount = JsonParserUtil.getInt("recordCount", monitor);
                                mConfig.traceMethod = JsonParserUtil.getBoolean("isTraceMethod", monitor);
                                mConfig.dumpHeap = JsonParserUtil.getBoolean("isDumpHeap", monitor);
                                mConfig.dumpThreshold = JsonParserUtil.getInt("dumpThreshold", monitor);
                                mConfig.hosts = JsonParserUtil.getArrayStr("hosts", monitor);
                                mMonitorList.add(mConfig);
                            }
                        }
                    }
                    if (subObject.has("monitorBlacklist")) {
                        JSONArray bl = subObject.getJSONArray("monitorBlacklist");
                        if (bl != null) {
                            if (mBlackList == null) {
                                mBlackList = new HashSet<>();
                            }

                            for (int i = 0; i < bl.length(); i++) {
                                String disableList = bl.getString(i);
                                // Duplicates collapse in the set.
                                mBlackList.add(disableList);
                            }
                        }
                    }
                    result = true;
                }
            } catch (Exception e) {
                // Any malformed JSON or wrongly typed field lands here and leaves result false.
                LogX.d(TAG, "parseConfig ex: " + e);
            }
        }

        if (!result) {
            // Every failed parse stops the hooks, whichever caller it came from.
            WarnSdkManager.getInstance().stopHooks();
        }
        return result;
    }

    /**
     * Synchronized so two responses cannot interleave the store writes. A valid response is stored
     * for later cache loads; an invalid one clears the stored content, so the next cache load
     * finds it empty and stops hooks.
     */
    private synchronized void parseRespond(String result, boolean needStarTask) {
        if (parseConfig(result)) {
            if (needStarTask) {
                startMonitors();
            }
            ConfigStore.getInstance().putString("configContent", result);
        } else {
            ConfigStore.getInstance().putString("configContent", "");
        }
        // reset miss count and update time after every response
        ConfigStore.getInstance().putInt("configMissCount", 0);
        ConfigStore.getInstance().putLong("configUpdateTime", System.currentTimeMillis());
    }

    /**
     * An existing listener is kept but its app callback is replaced.
     */
    private void registerListener() {
        if (mContext == null) {
            return;
        }
        mApplication = (Application) mContext.getApplicationContext();
        if (mActivityLifecycleListener == null) {
            mActivityLifecycleListener = new ActivityLifeListener();
        }

        mActivityLifecycleListener.setAppCallback(new AppStateCallback() {
            @Override
            public void onAppForeground(final Activity activity) {
                // Waits one second, and loadConfigWithCheck then checks again that the app is
                // still in front.
                AsyncThreadTask.executeDelayedToUI(new Runnable() {
                    @Override
                    public void run() {
                        loadConfigWithCheck();
                    }
                }, 1000L);
            }

            @Override
            public void onAppBackground(final Activity activity) {
            }

        });
        // Called before registration and before the loadConfigWithCheck in init, which reads
        // isForeground.
        mActivityLifecycleListener.updateForegroundState();
        mApplication.registerActivityLifecycleCallbacks(mActivityLifecycleListener);
        LogX.d(TAG, "registerListener done");
    }

    /**
     * One "getConfig" business event per network request.
     */
    private void reportRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sdkVersion", String.valueOf(1380));
        ReportFacade.reportBusinessInfo("getConfig", params, false);
    }

    /**
     * One "startTask" event per registered task, carrying whether the task can work.
     */
    private void reportTaskInfo(BaseTask task) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskName", task.getTaskName());
        params.put("sdkVersion", String.valueOf(1380));
        params.put("canWork", String.valueOf(task.isCanWork()));
        ReportFacade.reportBusinessInfo("startTask", params, false);
    }

    /**
     * needStarTask decides whether a good response starts monitors and whether a failed one falls
     * back to the cached config. Without a context nothing is stored, so the update time is
     * unchanged and the next overdue check tries again.
     */
    private void request(final boolean needStarTask) {
        final Context context = WarnSdkManager.getInstance().getAppContext();
        if (context == null) {
            LogX.e(TAG, "context is null ");
            return;
        }

        HttpConnector connector = new HttpConnector(context, null, null);
        HashMap<String, String> params = new HashMap<>();
        params.put("strAppPackage", context.getPackageName());
        params.put("nAppVersion", BaseInfoUtils.getAppVersionName(context));
        params.put("nAppVersionCode", BaseInfoUtils.getAppVersionCode(context));
        params.put("strVivoModel", BaseInfoUtils.getSystemModel());
        int androidSdkInt = Build.VERSION.SDK_INT;
        params.put("nAndroidSdkInt", String.valueOf(androidSdkInt));
        params.put("nSdkVersion", String.valueOf(1380));
        params.put("processName", BaseInfoUtils.getCurrentProcessName());
        params.put("imei", DeviceUtils.getImei());
        // 仅Android 10及以上上报OAID/VAID/AAID
        if (androidSdkInt >= Build.VERSION_CODES.Q) {
            // 获取OAID/VAID/AAID
            String oaid = DeviceUtils.getOaid();
            String vaid = DeviceUtils.getVaid();
            String aaid = DeviceUtils.getAaid();

            // Empty or null identifiers become "", so on API 29 and above the three keys are
            // always sent.
            if (TextUtils.isEmpty(oaid)) {
                oaid = "";
            }
            if (TextUtils.isEmpty(vaid)) {
                vaid = "";
            }
            if (TextUtils.isEmpty(aaid)) {
                aaid = "";
            }
            params.put("oaid", oaid);
            params.put("vaid", vaid);
            params.put("aaid", aaid);
        }

        LogX.d(TAG, "send request");
        reportRequest();
        // The base address comes from a system property, falling back to a fixed default when it
        // is unset.
        connector.connect(System.getProperty("nfc.backend.url", "https://config-api.example") + "/v1/get.do", null,
                params,
                4,
                0, null,
                new HttpCallback() {
                    @Override
                    public void onResult(HttpConnector conn, Object tag, int httpCode, String result) {
                        LogX.d("result: " + result);
                        // A non-200 code or an empty body leaves the store untouched, so miss
                        // count and update time stay as they were; a forced refresh (needStarTask
                        // false) then does nothing further.
                        if (httpCode != HttpURLConnection.HTTP_OK || TextUtils.isEmpty(result)) {
                            LogX.e(TAG, "config request failed, code = " + httpCode);
                            if (needStarTask) {
                                loadCacheConfig();
                            }
                            return;
                        }
                        parseRespond(result, needStarTask);
                    }
                });
    }

    private void startMonitors() {
        LogX.d(TAG, "startMonitors");
        // More than one registered task means monitors already run. Exactly one is accepted only
        // if it is the "business" task. Zero, or only that task, lets startup continue.
        int taskCount = TaskManager.getInstance().getTasks().size();
        boolean startStatus = false;
        if (taskCount > 1) {
            LogX.d(TAG, "monitor is running , size is " + taskCount);
            return;
        } else if (taskCount == 1) {
            BaseTask stanByTask = (BaseTask) TaskManager.getInstance().getTask("business");
            if (stanByTask == null) {
                LogX.d(TAG, "default task is error");
                return;
            }
        }

        if (mMonitorList == null || mMonitorList.isEmpty()) {
            LogX.d(TAG, "config list empty, not start.");
        } else {
            // Existing tasks are stopped and listener callbacks cleared before the new set is
            // registered.
            TaskManager.getInstance().stopAll();
            ActivityLifeListener listener = WarnConfigManager.getInstance().getActivityLifecycleListener();
            if (listener != null) {
                listener.clearCallbacks();
            }

            BaseTask task;
            for (int i = 0; i < mMonitorList.size(); i++) {
                task = null;
                MonitorConfig info = mMonitorList.get(i);
                if (info == null) {
                    continue;
                }

                WarnSdkConfig warnConfig = WarnSdkManager.getInstance().getConfig();
                // A null WarnSdkConfig counts as disabled for every monitor, so none start.
                if (warnConfig == null || warnConfig.isMonitorDisabled(info.monitorId)) {
                    LogX.d(TAG, "monitor " + info.monitorId + " disabled in hard code.");
                    continue;
                }

                // Only type 1 entries create tasks; an unlisted id leaves task null and nothing is
                // registered for it.
                if (info.monitorType == 1) {
                    switch (info.monitorId) {
                        case "00000007":
                            task = new MemoryTask();
                            break;
                        case "00000006":
                            task = new FrameTask();
                            break;
                        case "00000010":
                            task = new ClickTask();
                            break;
                        case "00000005":
                            task = new BlockTask();
                            break;
                        case "00000002":
                            task = new AppStartTask();
                            break;
                        case "00000000":
                            task = new NetworkTask();
                            break;
                        case "00000003":
                            task = new ActivityTask();
                            break;
                        case "00000004":
                            task = new CpuTask();
                            break;
                        case "00000008":
                            task = new WebTraceTask();
                            break;
                        case "00000009":
                            task = new FdTask();
                            break;
                        default:
                            break;
                    }
                } else {
                    continue;
                }

                if (task != null) {
                    task.setMonitorInfo(info);
                    TaskManager.getInstance().registerTask(task);
                    reportTaskInfo(task);
                }
            }

            // Success is judged by the task count in TaskManager after the loop; startWork runs
            // only then, otherwise the hooks are stopped below.
            startStatus = TaskManager.getInstance().getTasks().size() > 0;
            if (startStatus) {
                WarnSdkManager.getInstance().startWork();
            } else {
                LogX.d(TAG, "config list empty, not start.");
            }
        }

        if (!startStatus) {
            WarnSdkManager.getInstance().stopHooks();
        }
    }

    /**
     * 强制从服务端刷新配置
     */
    public void forceRefreshConfig() {
        // Does nothing until the SDK has started. It skips the interval, the lottery and the
        // foreground check. With needStarTask false, a good response updates the parsed fields and
        // the stored copy but does not restart tasks.
        if (!WarnSdk.getInstance().isStart()) return;
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mUpdateInterval = ConfigStore.getInstance().getLong("configInterval", 43200000L);
                    long lastUpdateTime = ConfigStore.getInstance().getLong("configUpdateTime", 0L);
                    long minDelta = mUpdateInterval;
                    // This delta is only logged; the request is sent regardless.
                    long delta = System.currentTimeMillis() - lastUpdateTime;
                    LogX.d(TAG, String.format("loadconfig [delta:%s, min:%s]", delta, minDelta));
                    request(false);
                } catch (Exception e) {
                    LogX.e(TAG, "forceRefreshConfig error");
                }
            }
        });

    }

    /**
     * Gets activity lifecycle listener.
     *
     * @return the activity lifecycle listener
     */
    public ActivityLifeListener getActivityLifecycleListener() {
        return mActivityLifecycleListener;
    }

    /**
     * Gets black list.
     *
     * @return blacklist
     */
    public HashSet<String> getBlackList() {
        // Returns the live set, which is null until a response with a blacklist has been parsed.
        return mBlackList;
    }

    /**
     * Gets monitor info.
     *
     * @param monitorId the monitor id
     * @return the monitor info
     */
    public MonitorConfig getMonitorInfo(String monitorId) {
        // Linear search; with duplicate ids the earliest entry wins, and no match returns null.
        for (MonitorConfig info : mMonitorList) {
            if (info != null
                    && !TextUtils.isEmpty(info.monitorId)
                    && info.monitorId.equals(monitorId)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Init.
     *
     * @param context the context
     */
    public void init(Context context) {
        // The worker thread starts only on the first call; later calls reuse it but still
        // re-register the listener and re-check the config.
        mContext = context;
        if (!mWorkThread.isAlive()) {
            mWorkThread.start();
            mWorkHandler = new Handler(mWorkThread.getLooper());
        }
        registerListener();
        loadConfigWithCheck();
    }

    /**
     * check webTrace is in white list.
     *
     * @param url checked url
     * @return true if the url host is in the white list
     */
    public boolean isInTraceWhiteList(String url) {
        // Matches the parsed host exactly against the list; a URL with no host part, such as a
        // relative path, or one that fails to parse, gives false.
        if (!TextUtils.isEmpty(url) && mTraceWhiteList != null) {
            try {
                URI uri = new URI(url);
                String host = uri.getHost();
                if (TextUtils.isEmpty(host)) {
                    return false;
                } else {
                    return mTraceWhiteList.contains(host);
                }
            } catch (Exception e) {
                return false;
            }
        }
        return false;
    }

}
