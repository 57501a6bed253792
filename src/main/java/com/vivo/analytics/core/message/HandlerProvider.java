/*
 * Runs an analytics runtime on a dedicated "v-dispatcher" handler thread: public calls and
 * numbered messages arrive there, are checked against per-appId state, and are routed to one
 * DataDispatcher per event type. Shared services are built once by initInner2, and each appId then
 * gets a ConfigImpl that absorbs any config queued in pendingConfigs before it existed. Uploads
 * start on manual flush, on app pause, on network or battery changes through scheduleDataSend, and
 * from a Timer that re-posts message 23 until the main appId's retry budget is used up. Message
 * ids above 4 are refused until the initialized flag is set.
 */
package com.vivo.analytics.core.message;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.analytics.Callback;
import com.vivo.analytics.Interceptor;
import com.vivo.analytics.callbacks.CallbackDispatcher;
import com.vivo.analytics.callbacks.VisualTransmit;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.EventDispatcher.EventDispatcherAdapter;
import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.config.ConfigProvider;
import com.vivo.analytics.core.config.ConfigRequest;
import com.vivo.analytics.core.config.ManifestParser;
import com.vivo.analytics.core.config.UnifyConfigLoader;
import com.vivo.analytics.core.config.UrlManager;
import com.vivo.analytics.core.dispatch.DataDispatcher;
import com.vivo.analytics.core.dispatch.EventCallback;
import com.vivo.analytics.core.task2.EventTaskManager;
import com.vivo.analytics.core.task2.TaskChain;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event2.EventEntity;
import com.vivo.analytics.core.event2.EventSegment;
import com.vivo.analytics.core.event2.ExtraDbHelper;
import com.vivo.analytics.core.event2.LogAdapter;
import com.vivo.analytics.core.event2.WarnEntity;
import com.vivo.analytics.core.event2.WarnParamsDao;
import com.vivo.analytics.core.http.HttpRequestBuilder;
import com.vivo.analytics.core.lifecycle.ProcessLifecycle;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.log.CrashHandler;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.params.AnalyticsParams;
import com.vivo.analytics.core.params.ParamsHolder;
import com.vivo.analytics.core.task.NamedHandler;
import com.vivo.analytics.core.util.AppConfig;
import com.vivo.analytics.core.util.AppVersionUtil;
import com.vivo.analytics.core.util.Channel2;
import com.vivo.analytics.core.util.DeviceStateObserver;
import com.vivo.analytics.core.warn.WarnEmitter;
import com.vivo.analytics.core.warn.WarnWorker;
import com.vivo.analytics.core.j.warning.DataWarns;
import com.vivo.analytics.database.CursorRecord;
import com.vivo.analytics.database.DaoProvider;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.security.JVQException;
import com.vivo.security.SecurityInit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Passes itself as the AnalyticsContext to DataDispatcher and ConfigImpl, and initInner2 registers
 * it for memory callbacks, which are turned into handler messages 21 and 22.
 */
final class HandlerProvider extends EventDispatcherAdapter implements ComponentCallbacks2, AnalyticsContext {
    private static final String TAG = "Dispatcher";
    /**
     * Set true by every retry timer tick and cleared by the first onUploadStart after it, so
     * retryCount rises at most once per tick. It is volatile because the Timer thread writes it.
     */
    private volatile boolean retryPeriodStart; //重试周期开始
    /**
     * Bound to the v-dispatcher looper, so every message posted here runs serially on that one
     * thread.
     */
    private final Handler handler;
    private Context context;
    /**
     * Looper of the "v-extra-work" thread created in initInner2; the WarnWorker runs on it and
     * getWorkLooper returns it.
     */
    private Looper extraLooper;
    private WarnWorker connectionManager;
    private HttpRequestBuilder identifiers;
    private DeviceStateObserver systemObserver;
    private AppConfig deviceInfo;

    private ConfigUpdater configUpdater;
    private EventTaskManager cacheManager;
    private Timer retryTimer;
    private TimerTask retryTask;

    private DaoProvider reporter;
    private AnalyticsParams pierceParams;
    private UrlManager storage;
    private ManifestParser appIdProvider;
    private Config globalConfig;
    private ProcessLifecycle flushController;

    /**
     * Set only at the end of initInner2; it makes initInner2 run once and lets onMessage accept
     * ids above 4.
     */
    private boolean initialized = false;
    /**
     * One DataDispatcher per event type, created lazily by getDataProcessor2 and never removed
     * here.
     */
    private final SparseArray<DataDispatcher> dataProcessors = new SparseArray<>(4);
    /**
     * An appId counts as initialized once it has an entry here, as isAppInitialized and
     * rejectNotInitialized check.
     */
    private final Map<String, ConfigImpl> appConfigs = new ConcurrentHashMap<>(4);
    private final Map<String, Config> pendingConfigs = new HashMap<>(4);
    /**
     * One EventCallback per appId, created by ensureTrafficStats and passed to resetTrafficStats
     * before each upload.
     */
    private final Map<String, EventCallback> trafficStats = new HashMap<>(4);
    /**
     * getAppCallback stores results for a null appId under "", so callbacks for a missing appId
     * are kept under the empty key.
     */
    private final Map<String, CallbackDispatcher> appCallbacks = new ConcurrentHashMap<>();
    private final Map<String, CopyOnWriteArrayList<Interceptor>> interceptors = new HashMap<>();

    /**
     * Set the first time processEvents hands events to a dispatcher; until then messages 7 and 17
     * only log and report nothing.
     */
    private boolean eventsProcessed = false;
    /**
     * Reset to 0 whenever a new retry timer starts, incremented in onUploadStart; once it reaches
     * the main config's getRetryCount() the timer is stopped.
     */
    private AtomicInteger retryCount = new AtomicInteger(0); //当前重试次数

    /**
     * elapsedRealtime of the last send that scheduleDataSend accepted; -1 means none yet, so the
     * first trigger always passes the interval gate.
     */
    private volatile long lastRetrySendTime = -1; //上次重试发送数据时间
    private final ProcessLifecycle.LifecycleListener lifecycleListener = new ProcessLifecycle.LifecycleListener() {

        // Delay before the background report posted in onAppPause; onAppResume removes it, so
        // coming back within 30 s cancels that report.
        private static final int PAUSE_DELAY_MS = 30000;
        private static final int CHECK_DELAY_MS = 3000;

        @Override
        public void onAppStart() {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "onAppStart()");
            }
        }

        @Override
        public void onAppResume() {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "onAppResume()");
            }
            // Drops the pending pause report (message 17) and the delayed warn flush scheduled by
            // onAppPause.
            handler.removeMessages(17);
            WarnEmitter manager = getEventManager();
            if (manager != null) {
                manager.cancelFlush();
            }
            VisualTransmit.instance().onAppResume();
        }

        @Override
        public void onAppPause() {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "onAppPause()");
            }
            // Posts message 17 with the IMMEDIATE flag after 30 s; manualReportAll filters nothing
            // for IMMEDIATE, so every appId is flushed.
            PooledMessage.obtain(17).setRetryCount(ReportFlag.IMMEDIATE).dispatchDelayed(handler, PAUSE_DELAY_MS);
            WarnEmitter manager = getEventManager();
            if (manager != null) {
                manager.flushDelayed(5000L);
            }
            // Message 14 makes every existing dispatcher flushAll() on the handler thread.
            handler.sendEmptyMessage(14);
            VisualTransmit.instance().onAppPause();
        }

        @Override
        public void onAppStop() {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "onAppStop()");
            }
            DLog.flushFileLog();
        }
    };
    /**
     * Handed to every DataDispatcher call so the dispatcher can look up config, traffic stats and
     * callbacks by appId and report upload start and end back here.
     */
    private final DataDispatcher.ProcessorProvider processorCallback = new DataDispatcher.ProcessorProvider() {

        @Override
        public ConfigImpl getAppConfig(String appId) {
            return appConfigs.get(appId);
        }

        @Override
        public EventCallback getTrafficStats(String appId) {
            return trafficStats.get(appId);
        }

        @Override
        public CallbackDispatcher getListener(String appId) {
            return getAppCallback(appId);
        }

        /**
         * 重试上传失败时回调
         * @param appId 发生失败的appid
         */
        @Override
        public void onUploadStart(String appId) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "onRetryFail appId: " + appId + " isNewRetryPeriodStart: "
                    + retryPeriodStart + " mCurrentRetryCount: " + retryCount.get());
            }
            // The count is checked against the main appId's config, whatever appId failed. Example
            // with getRetryCount() 3: ticks one, two and three each increment once, and the third
            // stops the timer.
            if (retryPeriodStart) {
                retryPeriodStart = false;//本次失败周期
                ConfigImpl config = appConfigs.get(appIdProvider.getAppId());
                if (config != null) {
                    int currentRetryCount = retryCount.incrementAndGet();
                    if (currentRetryCount >= config.getRetryCount()) {
                        stopRetryTimer();//停止重试timer
                    }
                }
            }
        }

        @Override
        public void onUploadEnd(String appId) {
            // Asks for a SINGLE retry timer; startImmeRetryTask ignores the request unless this
            // config belongs to the main appId.
            ConfigImpl config = appConfigs.get(appId);
            if (config != null) {
                startImmeRetryTask(config, RetryType.SINGLE);
            }
        }
    };

    /**
     * The thread starts at construction, so messages can be posted before init; onMessage rejects
     * ids above 4 until initInner2 finishes.
     */
    HandlerProvider() {
        HandlerThread handlerThread = new HandlerThread("v-dispatcher");
        handlerThread.setUncaughtExceptionHandler(CrashHandler.getInstance());//子线程，需要设置全局的异常捕获器
        handlerThread.start();
        handler = new DispatcherHandler(handlerThread.getLooper());
    }

    /**
     * Body of message 23, posted by each retry timer tick. It walks every configured appId and
     * skips empty ids, report-blocked configs and those with retry disabled. For each other appId
     * it calls retryUpload on every dispatcher of its event types that is not upload-blocked. If
     * no dispatcher was asked to retry, the timer is stopped; for example, if both of two appIds
     * have retry disabled, the timer stops.
     */
    private void retryFailedEvents() {
        // These early returns leave the timer running, so the next tick tries again once the
        // network is known.
        if (!Channel2.isNetworkKnown()) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "retry upload imme failed events need to retry cancel " +
                    "!!!, Network is unAvailable!!!!");
            }
            return;
        }
        if (appConfigs.isEmpty()) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "upload imme failed events need to retry cancel !!!, mConfigImpls " +
                    "isEmpty!!!!");
            }
            return;
        }
        boolean shouldStopRetryTimer = true;
        for (String appId : appConfigs.keySet()) {
            if (TextUtils.isEmpty(appId)) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "'retry upload failure !!!,appId is null");
                }
                continue;
            }
            ConfigImpl config = appConfigs.get(appId);
            if (config.isReportBlocked()) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "upload imme failed events need to retry cancel !!!, Upload is" +
                        " Disable!!!!");
                }
                continue;
            }
            if (!config.isRetryEnabled()) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "appid = " + appId + "  not open retry report!");
                }
                continue;
            }
            // The internal appId "65" uses only event type 104; every other appId uses 101, 102
            // and 103.
            int[] eventTypes = getEventTypes(appId);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "appid = " + appId + " open retry report!!!!");
            }
            SparseArray<DataDispatcher> dataProcessors = getProcessorsFor(eventTypes);
            if (dataProcessors.size() == 0) {
                continue;
            }
            int size = dataProcessors.size();
            for (int i = 0; i < size; i++) {
                DataDispatcher dataDispatcher = dataProcessors.valueAt(i);
                if (dataDispatcher != null && !dataDispatcher.isUploadBlocked(appId)) {
                    shouldStopRetryTimer = false;
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "upload imme failed events:appid:" + appId);
                    }
                    dataDispatcher.retryUpload(appId, processorCallback);
                }
            }
        }
        if (shouldStopRetryTimer) {
            stopRetryTimer();
        }
    }

    /**
     * Cancels both the Timer and its task. Afterwards isRetryTimerRunning reports false because
     * retryTimer is null, and calling it with no timer only logs.
     */
    private void stopRetryTimer() {
        if (retryTimer != null) {
            retryTimer.cancel();
            retryTimer = null;
        }
        if (retryTask != null) {
            retryTask.cancel();
            retryTimer = null;
        }
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "imm events retry report timer stop !!!");
        }
    }

    /**
     * Running means both a Timer and a task exist; startRetryTimer uses this to avoid creating a
     * second timer.
     */
    private boolean isRetryTimerRunning() {
        return retryTimer != null && retryTask != null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "onLowMemory()");
        }
        // Message 22 stops the task manager and clears the object pools on the handler thread
        // instead of on the caller's thread.
        PooledMessage.obtain(22).dispatch(handler);
    }

    @Override
    public void onTrimMemory(int level) {
        // Only levels above TRIM_MEMORY_UI_HIDDEN (20) pass, for example TRIM_MEMORY_BACKGROUND
        // (40) or TRIM_MEMORY_COMPLETE (80). The level travels as send flags to message 21, which
        // resizes the pools for it.
        if (level > ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) { //仅限后台运行
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "onTrimMemory() level: " + level);
            }
            PooledMessage.obtain(21).setSendFlags(level).dispatch(handler);
        }
    }

    /**
     * Runs once, on the first call with a non-null context. initInner2 needs appIdProvider set,
     * because the DaoProvider base URL comes from its appId.
     */
    private void initAppIdProvider(Context context) {
        if (appIdProvider == null && context != null) {
            appIdProvider = ManifestParser.getInstance(context.getApplicationContext());
            // The report URLs of the manifest's meta-data are the main appId's app config.
            updateConfig(appIdProvider.getAppId(), appIdProvider.getConfig());
        }
    }

    /**
     * Returns true at once when the appId already had a ConfigImpl, skipping the rest. For a new
     * config it creates the traffic stats, hands the version to the params, queues message 20 for
     * every appId except "65", and asks the WarnWorker to save. It relies on the context field
     * that initInner2 sets.
     */
    private boolean initAppId2(String appId, String version) {
        long start = SystemClock.elapsedRealtime();
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "starting init appId: " + appId + " detail config");
        }
        if (!ensureAppConfig(context, appId)) {
            return true; // 标记为成功
        }
        if (rejectNoContext(context, appId)) {
            return false;
        }
        if (rejectEmptyAppId(appId, "init")) {
            return false;
        }
        boolean result = ensureTrafficStats(context, appId);
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "initTrafficStats() of " + appId + ", result: " + result);
        }
        pierceParams.matchesValue(appId, version);

        // Message 20 later records a successful warn value for this appId and version, using the
        // config's rule-matched flag.
        if (!"65".equals(appId)) {
            PooledMessage.obtain(20).setSource(appId).setContext(context).setAppKey(version).dispatch(handler);
        }
        connectionManager.postSave(appId);

        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "config initAppId() use time: " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
        return true;
    }

    /**
     * Null and empty appIds both report CODE_NULL_APP_ID to the dispatcher stored under "",
     * because getAppCallback maps null to that key.
     */
    private boolean rejectEmptyAppId(String appId, String plugin) {
        // 检测appId
        if (TextUtils.isEmpty(appId)) {
            EventResult result = EventResult.obtain().configureWithType(appId, Callback.CODE_NULL_APP_ID, plugin, " appId is null");
            result.attachException(true);
            getAppCallback(appId).dispatchResult(result);
            return true;
        }
        return false;
    }

    private boolean isAppInitialized(String appId) {
        return appConfigs.get(appId) != null;
    }

    private void moveNoneConfig(String appId) {
        CallbackDispatcher dispatcherNone = appCallbacks.get("@none@");
        if (dispatcherNone != null) {
            appCallbacks.remove("@none@");
            appCallbacks.put(appId, dispatcherNone);
        }
    }

    /**
     * Never returns null: a missing dispatcher is created and stored, so results are kept even
     * when nothing is registered yet.
     */
    private CallbackDispatcher getAppCallback(String appId) {
        String key = appId == null ? "" : appId;
        CallbackDispatcher dispatcher = appCallbacks.get(key);
        if (dispatcher == null) {
            dispatcher = new CallbackDispatcher();
            appCallbacks.put(key, dispatcher);
        }
        return dispatcher;
    }
    private int[] getEventTypes(String appId) {
        return "65".equals(appId) ? new int[]{104} : new int[]{101, 102, 103};
    }

    /**
     * Chooses the identifier bitmask for an appId: its own identifiers, else the main appId's,
     * else the OR of every config's. Bits forbidden by this appId's own config are then cleared,
     * and the callbacks are told the result.
     */
    @Override
    public int getIntConfig(String appId) {
        int identifiers = 0;

        int appIdentifierForbid = 0;
        ConfigImpl appConfig;

        String mainAppId = appIdProvider.getAppId();
        ConfigImpl mainConfig = appConfigs.get(mainAppId);
        appConfig = appConfigs.get(appId);
        if (appConfig != null) {
            appIdentifierForbid = appConfig.getIdentifierForbid();
        }

        if (appConfig != null && appConfig.hasIdentifiers()) {
            // 1. 使用appId配置的id
            identifiers = appConfig.getIdentifiers();
        } else if (mainConfig != null && mainConfig.hasIdentifiers()) {
            // 2. 但未给appId设置id，使用mainAppId的id
            identifiers = mainConfig.getIdentifiers();
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "appId: " + appId + " not setIdentifiers() or setOverseaIdentifiers(), " +
                    "use main app(" + mainAppId + ") identifiers: 0x" + Integer.toHexString(identifiers));
            }
        } else {
            // 3. 进行所有配置取并集，没有mainAppId的情况
            try {
                for (ConfigImpl config : appConfigs.values()) {
                    if (config != null) {
                        identifiers |= config.getIdentifiers();
                    }
                }
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "union of all configs", t);
                }
            }
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "appId: " + appId + " not setIdentifiers() or setOverseaIdentifiers(), " +
                    "use all appId union identifiers: 0x" + Integer.toHexString(identifiers));
            }
        }
        // Example: the union 0b0111 with forbid mask 0b0010 yields 0b0101. With no config for the
        // appId the forbid mask stays 0 and nothing is cleared.
        int ids = identifiers & (~appIdentifierForbid);
        getAppCallback(appId).dispatchIdsChange(appId, this, ids, appConfig);
        return ids;
    }

    @Override
    public boolean isEnabled() {
        return flushController.isStarted();
    }

    /**
     * True once any registered config reports identifiers; an exception during iteration is logged
     * and counts as false.
     */
    @Override
    public boolean isInitialized() {
        try {
            for (ConfigImpl config : appConfigs.values()) {
                if (config.hasIdentifiers()) {
                    return true;
                }
            }
        } catch (Throwable t) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "search any identifiers", t);
            }
        }
        return false;
    }

    @Override
    public EventTaskManager getExecutor() {
        return cacheManager;
    }

    Handler getHandler() {
        return handler;
    }

    /**
     * Reports CODE_NULL_CONFIG to the appId's callbacks when init has not created a ConfigImpl for
     * it.
     */
    private boolean rejectNotInitialized(String appId, String plugin) {
        ConfigImpl config = appConfigs.get(appId);
        if (config == null) {
            String message = " failed!! " + appId + " not init!!!";
            EventResult result = EventResult.obtain().configureWithType(appId, Callback.CODE_NULL_CONFIG, plugin, message);
            result.attachException(true);
            getAppCallback(appId).dispatchResult(result);
            return true;
        }
        return false;
    }

    /**
     * Returns true only when it creates the EventCallback; an existing one is kept unchanged.
     */
    private boolean ensureTrafficStats(Context context, String appId) {
        EventCallback callback = trafficStats.get(appId);
        if (callback == null) {
            callback = new EventCallback(context, deviceInfo, appId);
            trafficStats.put(appId, callback);
            return true;
        }
        return false;
    }

    @Override
    public AppConfig getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public Looper getWorkLooper() {
        return extraLooper;
    }

    @Override
    public String getPackageName() {
        return appIdProvider.getAppId();
    }

    @Override
    public AnalyticsParams getParams() {
        return pierceParams;
    }

    /**
     * 将数据刷到数据库
     * @param appId 主动上报的appId
     */
    @Override
    public void remove(String appId) {
        // Asks every existing dispatcher to flushCache this appId. An empty appId does nothing and
        // reports no callback.
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "flush data to database for appId:" + appId);
        }
        if (!TextUtils.isEmpty(appId)) {
            SparseArray<DataDispatcher> processors = dataProcessors;
            int size = processors.size();
            for (int i = 0; i < size; i++) {
                DataDispatcher dispatcher = processors.valueAt(i);
                if (dispatcher != null) {
                    dispatcher.flushCache(appId);
                }
            }
        }
    }

    @Override
    public List<Interceptor> getInterceptors(String appId) {
        return interceptors.get(appId);
    }

    @Override
    public Looper getMainLooper() {
        return handler.getLooper();
    }

    @Override
    public void init(Context context, String appId, String version) {
        // realtime is false only for "@none@", which tells initWithVersion to adopt the manifest
        // appId as the main appId.
        initWithVersion(context, appId, version, !"@none@".equals(appId));
    }

    private void initWithVersion(Context context, String appId, String version, boolean realtime) {
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "init(context, appId, version), appId: " + appId + ", version: " + version);
        }
        if (rejectNoContext(context, appId)) {
            return;
        }
        if (rejectEmptyAppId(appId, "init")) {
            return;
        }

        initAppIdProvider(context);
        if ("@none@".equals(appId)) {
            appId = appIdProvider.getAppId();
        }
        if (isAppInitialized(appId)) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "current appId:" + appId + " is initialled!!");
            }
            return;
        }
        // `realtime` is false only when the caller passed "@none@" through init(). The manifest
        // appId then becomes the main appId. Callbacks and pending config registered under
        // "@none@" are moved to it before any config is built.
        if (!realtime) {
            appIdProvider.setAppId(appId);
            moveNoneConfig(appId);

            Config pdConfig = pendingConfigs.get("@none@");
            if (pdConfig != null) {
                pendingConfigs.remove("@none@");
                pendingConfigs.put(appId, pdConfig);
            }
        }
        if (initInner2(context)) {
            // A null or empty version falls back to the package's version name from
            // AppVersionUtil.
            if (TextUtils.isEmpty(version)) {
                version = AppVersionUtil.getVersionName(context);
            }
            // The internal appId "65" is set up first with a fixed version; on later inits its
            // existing config makes initAppId2 return at once.
            initAppId2("65", "3.2.1.1");

            if (initAppId2(appId, version)) {
                String message = "init appId " + appId + " successfully";
                getAppCallback(appId).dispatchResult(EventResult.obtain()
                        .configureWithType(appId, Callback.CODE_INIT_SUCCEED, "init", message));
            }
        }
    }

    @Override
    public void removeParam(String appId, String category) {
        if (rejectInvalid(appId, "popTraceEvent")) {
            return;
        }
        // Trace and pierce-param calls always go to the dispatcher for event type 101, whatever
        // the appId's own event types are.
        getDataProcessor2(101).recordEvent(appId, processorCallback, category);
    }

    @Override
    public void removeInterceptor(String appId, Interceptor interceptor) {
        // Removing from an appId that has no list is a silent no-op.
        if (interceptors.containsKey(appId)
                && interceptors.get(appId) != null) {
            if (DLog.fileLogEnabledAny) {
                DLog.info(TAG, "remove interceptor:" + interceptor);
            }
            interceptors.get(appId).remove(interceptor);
        }
    }

    /**
     * Returns null only for eventType -1; any other type gets a cached or newly created
     * dispatcher, built with the application context that initInner2 stores.
     */
    private DataDispatcher getDataProcessor2(int eventType) {
        DataDispatcher dispatcher = null;
        if (eventType != -1) {
            dispatcher = dataProcessors.get(eventType);
            if (dispatcher == null) {
                dispatcher = new DataDispatcher(context, this, eventType);
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "getDataProcessor() eventType: " + eventType);
                }
                dataProcessors.put(eventType, dispatcher);
            }
        }
        return dispatcher;
    }

    @Override
    public void trackBatch(String appId, List<Event> events) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "onEvent:" + appId + ", count: " + (events != null ? events.size() : -1)
                    + ", events:" + events);
        }
        if (rejectInvalid(appId, "onEvent")) {
            return;
        }

        if (events == null || events.isEmpty()) {
            getAppCallback(appId).dispatchResult(EventResult.obtain()
                    .configureWithType(appId, Callback.CODE_NO_DATA, "onEvent", "null event!!!"));
        } else {
            // The first event's type picks the dispatcher for the whole batch; for example, a list
            // of a type-102 event and then a type-101 event all goes to dispatcher 102.
            int eventType = events.get(0).getEventType();
            if (!processEvents(getDataProcessor2(eventType), appId, events)) {
                DLog.info(TAG, "onEvent() process result is false!");
            }
        }
    }

    /**
     * Short-circuits, so each call reports one error at most, the empty appId check first.
     */
    private boolean rejectInvalid(String appId, String plugin) {
        return rejectEmptyAppId(appId, plugin) || rejectNotInitialized(appId, plugin);
    }

    @Override
    public HttpRequestBuilder getSettings() {
        return identifiers;
    }

    @Override
    public DaoProvider getNetwork() {
        return reporter;
    }

    @Override
    public void removeCallback(String appId, Callback callback) {
        if (rejectEmptyAppId(appId, "unRegisterCallback")) {
            return;
        }
        // A null callback drops every callback registered for the appId; otherwise only that one
        // is removed.
        if (callback == null) {
            appCallbacks.remove(appId);
        } else {
            CallbackDispatcher dispatcher = appCallbacks.get(appId);
            if (dispatcher != null) {
                dispatcher.unregister(callback);
            }
        }
    }

    /**
     * 监听网络、屏幕和电量状态
     */
    private void observeSystemChanges(Config config) {
        if (systemObserver.registerNetworkReceiver(new DeviceStateObserver.StateListener<Boolean>() {
            @Override
            public boolean onChanged(Boolean networkAvailable) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "current network available: " + networkAvailable);
                }
                // Network coming back queues a DELAYED send, gated by a one-minute interval since
                // the last accepted send.
                if (networkAvailable != null && networkAvailable) {
                    long delayMills = TimeUnit.MINUTES.toMillis(1);
                    scheduleDataSend(ReportFlag.DELAYED, false, delayMills, "network change");
                    return true;
                }
                return false;
            }
        })) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "observe network change success");
            }
        }

        if (config != null) {
            // The screen receiver is registered when reporting with the screen off is disabled,
            // and unregistered otherwise; its listener only logs.
            if (!config.isReportEnableWhenScreenOff()) {
                if (systemObserver.registerScreenReceiver(new DeviceStateObserver.StateListener<Boolean>() {
                    @Override
                    public boolean onChanged(Boolean screenOn) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.debug(TAG, "current screenOn: " + screenOn);
                        }
                        return true;
                    }
                })) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "observe screen change success");
                    }
                }
            } else if (systemObserver.unregisterScreenReceiver()) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "unObserve screen change success");
                }
            }

            // The battery receiver is needed when low-power reporting is disabled or when
            // reporting while charging is enabled; otherwise it is unregistered.
            if (!config.isReportEnableWhenLowPower() || config.isReportEnableWhenBatteryCharging()) {
                if (systemObserver.registerBatteryReceiver(new DeviceStateObserver.StateListener<DeviceStateObserver.BatteryInfo>() {
                    @Override
                    public boolean onChanged(DeviceStateObserver.BatteryInfo batteryInfo) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.debug(TAG, "current battery info: " + batteryInfo);
                        }

                        // Only good battery health counts. Example: charging at level 60 gives a
                        // 3-minute gate, charging at level 40 leaves -1 and sends nothing, and
                        // FULL gives 3 minutes at any level.
                        if (batteryInfo.health == BatteryManager.BATTERY_HEALTH_GOOD) {
                            long delayMills = -1;
                            if (batteryInfo.status == BatteryManager.BATTERY_STATUS_CHARGING
                                && batteryInfo.level >= 50) {
                                delayMills = TimeUnit.MINUTES.toMillis(3);
                            } else if (batteryInfo.status == BatteryManager.BATTERY_STATUS_FULL) {
                                delayMills = TimeUnit.MINUTES.toMillis(3);
                            }
                            if (delayMills > 0) {
                                // When the config asks for Wi-Fi only, scheduleDataSend checks
                                // isWifi instead of any known network.
                                boolean wifiRequired = config.isBatteryChargingReportOnlyWifi();
                                scheduleDataSend(ReportFlag.ALL, wifiRequired, delayMills, "battery charging status change");
                            }
                        }
                        return true;
                    }
                })) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "observe battery change success");
                    }
                }
            } else if (systemObserver.unregisterBatteryReceiver()) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "unObserve battery change success");
                }
            }
        }
    }

    @Override
    public void clear(String appId) {
        if (rejectNoContext(context, appId)) {
            return;
        }
        int identifiers = 0x0;
        ConfigImpl config;

        // Without a config the status stays 0 and bit 0 is not set, so the params are not queried.
        config = appConfigs.get(appId);
        if (config != null) {
            identifiers = config.getCachedStatus();
        }

        boolean gotParams = false;
        // Bit 0 of the cached status decides whether pierceParams is queried; the result is only
        // logged.
        if ((identifiers & 1) != 0) {
            gotParams = pierceParams.isEnabled();
        }
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "refresh id result: " + gotParams);
        }
    }

    /**
     * Runs once and builds all shared services. appIdProvider must already be set, since the
     * DaoProvider base URL uses its appId. pierceParams and storage must exist before
     * ensureAppConfig builds any ConfigImpl.
     */
    private boolean initInner2(Context context) {
        if (initialized) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "initInner() already init");
            }
            return true;// 已经初始化过了
        }
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "initInner() protocolType: 1");
        }
        // The application context is kept, not the caller's, and every later getContext and
        // DataDispatcher uses it.
        this.context = context.getApplicationContext();

        long startTime = SystemClock.elapsedRealtime();
        DLog.init(this.context, false);
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "DLog init() use time: " + (SystemClock.elapsedRealtime() - startTime)
                    + " ms");
        }

        deviceInfo = new AppConfig(this.context);
        configUpdater = new ConfigUpdater();
        pierceParams = ParamsHolder.createParams(this.context, globalConfig, deviceInfo, this, 2);
        storage = new UrlManager(context);
        flushController = new ProcessLifecycle().setListener(lifecycleListener).attach(this.context);
        reporter = new DaoProvider.Builder(this.context).setBaseUrl(appIdProvider.getAppId()).setErrorHandler(DLog.fileLogEnabledAny ? new LogAdapter() : null).enableEagerValidation().build();
        WarnParamsDao api = reporter.createWithAdapter(WarnParamsDao.class, new ExtraDbHelper(this.context, deviceInfo),
            new CursorRecord.Factory() {
                @Override
                public CursorRecord create() {
                    return WarnEntity.obtain();
                }
            });

        // A second thread with the same crash handler hosts the WarnWorker's database and upload
        // work.
        HandlerThread relatedWorkThread = new HandlerThread("v-extra-work");
        relatedWorkThread.setUncaughtExceptionHandler(CrashHandler.getInstance());
        relatedWorkThread.start();
        extraLooper = relatedWorkThread.getLooper();
        connectionManager = new WarnWorker(this.context, api, extraLooper, deviceInfo);
        boolean security = false;
        // If security setup throws JVQException, security stays false and HttpRequestBuilder is
        // built with that flag.
        try {
            security = SecurityInit.initialize(this.context);
        } catch (JVQException e) {
            DLog.error(TAG, "SecurityInit.initialize() exception!", e);
        }
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "SecurityInit.initialize() result: " + security);
        }
        identifiers = new HttpRequestBuilder(this.context, security);
        systemObserver = new DeviceStateObserver(this.context);
        // globalConfig is null here unless setConfig ran earlier, in which case only the network
        // receiver is registered.
        observeSystemChanges(globalConfig);
        cacheManager = new EventTaskManager();
        this.context.registerComponentCallbacks(this);
        // Set only after every service exists, so handler messages above id 4 that arrive before
        // this point are rejected with CODE_NOT_INIT.
        initialized = true;
        VisualTransmit.instance().init(this.context);
        return true;
    }

    /**
     * A context whose getApplicationContext() is null is rejected like a null context, reporting
     * CODE_NULL_CONTEXT.
     */
    private boolean rejectNoContext(Context context, String appId) {
        if (context == null || context.getApplicationContext() == null) {
            EventResult result = EventResult.obtain().configureWithType(appId, Callback.CODE_NULL_CONTEXT, "init", "context is null!!!");
            result.attachException(true);
            getAppCallback(appId).dispatchResult(result);
            return true;
        }
        return false;
    }

    @Override
    public WarnEmitter getEventManager() {
        // Null before initInner2 creates the WarnWorker; callers such as the lifecycle listener
        // check for it.
        return connectionManager != null ? connectionManager.getEmitter() : null;
    }

    /**
     * @param context 初始化使用的上下文
     * @param appId   待初始化的应用ID
     * @return true表示新创建，false已创建并合并数据
     */

    public boolean ensureAppConfig(Context context, String appId) {
        // The pending config is always removed and applied, for both new and existing configs;
        // when nothing is pending, setAppConfig receives null.
        ConfigImpl config;
        boolean createNew = false;
        config = appConfigs.get(appId);
        if (config == null) {
            config = new ConfigImpl(context, appId, storage, globalConfig, deviceInfo, pierceParams, this);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "old config: " + config.toString());
            }
            appConfigs.put(appId, config);
            createNew = true;
        }
        config.setAppConfig(pendingConfigs.remove(appId));
        return createNew;
    }

    @Override
    public void setConfig(Config config) {
        // The first non-null config is stored as a new instance built from its builder, and later
        // calls merge into it. Every existing app config, the params and the system receivers are
        // then refreshed from the result.
        if (globalConfig != null) {
            globalConfig.merge(config);
        } else if (config instanceof GlobalConfig) {
            globalConfig = ((GlobalConfig) config).newBuilder().build();
        } else if (config != null){
            globalConfig = ((Config.Builder) config.newBuilder()).build();
        }

        for (ConfigProvider provider : appConfigs.values()) {
            provider.updateConfig(context, globalConfig);
        }
        if (pierceParams != null) {
            pierceParams.updateConfig(context, globalConfig);
        }
        if (systemObserver != null) {
            observeSystemChanges(globalConfig);
        }
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "setGlobalConfig: " + config);
        }
    }

    @Override
    public void updateConfig(String appId, Config config) {
        // With an existing ConfigImpl the config is applied directly; otherwise it merges into the
        // pending entry or is stored as a newly built instance until ensureAppConfig picks it up.
        ConfigImpl existingDts = appConfigs.get(appId);
        if (existingDts != null) {
            existingDts.setAppConfig(config);
        } else {
            Config existingPending = pendingConfigs.get(appId);
            if (existingPending != null) {
                existingPending.merge(config);
            } else {
                if (config instanceof AppIdConfig) {
                    AppIdConfig pending = ((AppIdConfig) config).newBuilder().build();
                    pendingConfigs.put(appId, pending);
                } else if (config != null) {
                    Config pending = ((Config.Builder) config.newBuilder()).build();
                    pendingConfigs.put(appId, pending);
                }
            }
        }
    }

    @Override
    public void setParam(String appId, String tag) {
        pierceParams.containsParam(appId, tag);
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "setUserTag() appId: " + appId);
        }
    }

    @Override
    public void flush(String appId) {
        // Manual flush of every event type of the appId: 104 for "65" and 101 to 103 for the
        // others.
        reportByEventTypes(appId, getEventTypes(appId));
    }

    private boolean reportByEventTypes(String appId, int[] eventTypes) {
        if (rejectInvalid(appId, "manualReport")) {
            return false;
        }
        // getProcessorsFor creates any missing dispatchers, so a flush can create them.
        SparseArray<DataDispatcher> dataProcessors = getProcessorsFor(eventTypes);
        boolean result = uploadData(dataProcessors, appId);
        if (!result) {
            DLog.info(TAG, "manualReport(appId, eventTypes) process result is false!");
        }
        return result;
    }

    /**
     * Only DELAYED filters appIds: those whose config disables reporting on network change are
     * skipped. Every other flag flushes every configured appId. For example, after a network
     * change an appId with that option off is left alone.
     */
    private void manualReportAll(int reportFlags) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "manualReportAllAppId()");
        }
        for (String appId : appConfigs.keySet()) {
            // 过滤不需要自动上报的appId
            ConfigImpl appConfig = appConfigs.get(appId);
            boolean report = true;
            switch (reportFlags) {
                case ReportFlag.ALL:
                    break;
                case ReportFlag.DELAYED:
                    // An appId with no config is still flushed; flush then rejects it through
                    // rejectNotInitialized.
                    report = appConfig == null || appConfig.isReportOnNetworkChange();
                    break;
                case ReportFlag.IMMEDIATE:
                    break;
                case ReportFlag.NONE:
                    break;
                default:
                    break;
            }
            if (report) {
                flush(appId);
            }
        }
    }

    @Override
    public void addPierceParamsCallback(String appId, PierceParamsCallback callback) {
        if (rejectInvalid(appId, "requestCurrentPierceParams")) {
            return;
        }
        if (callback == null) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "requestCurrentPierceParams of callback is null!!!");
            }
            return;
        }
        getDataProcessor2(101).queryPierceParams(appId, processorCallback, callback);
    }

    @Override
    public void addTraceIdCallback(String appId, TraceIdCallback callback) {
        if (rejectInvalid(appId, "requestCurrentTraceId")) {
            return;
        }
        if (callback == null) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "requestCurrentTraceId of callback is null!!!");
            }
            return;
        }
        getDataProcessor2(101).queryTraceId(appId, processorCallback, callback);
    }

    @Override
    public void putParam(String appId, String category, String eventClass) {
        if (rejectInvalid(appId, "cacheTraceEvent")) {
            return;
        }

        getDataProcessor2(101).putPierceParam(appId, processorCallback, category, eventClass);
    }

    @Override
    public void addInterceptor(String appId, Interceptor interceptor) {
        // The list is created on first use; duplicate interceptors are kept, and
        // CopyOnWriteArrayList lets readers iterate while others add or remove.
        if (!interceptors.containsKey(appId)) {
            interceptors.put(appId, new CopyOnWriteArrayList<Interceptor>());
        }
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "add interceptor:" + interceptor);
        }
        interceptors.get(appId).add(interceptor);
    }

    /**
     * Before dispatching it may refresh the remote config synchronously, resets the traffic stats,
     * marks eventsProcessed, and asks the WarnWorker to upload using the "65" config. It returns
     * false only on invalid input or when the dispatcher reports false.
     */
    private boolean processEvents(DataDispatcher dataDispatcher, String appId, List<Event> events) {
        if (dataDispatcher == null || events == null || events.isEmpty() || TextUtils.isEmpty(appId)) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "processEvent() failed!! dataDispatcher: " + dataDispatcher
                        + ", events: " + events.size() + ", appId: " + appId);
            }
            return false;
        }
        ConfigImpl existingConfig = appConfigs.get(appId);
        boolean result;
        // When a refresh is due, ConfigRequest.run() executes inline, so the event path waits for
        // it.
        result = configUpdater.updateConfig2(existingConfig);
        if (result) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "updateConfig() of appId: " + appId + " is success!!!");
            }
        }

        result = resetTrafficStats(trafficStats.get(appId));
        if (result) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "TrafficStats.reset() of appId: " + appId + ", result: " + result);
            }
        }
        // Set before the dispatch result is known, so a failed dispatch still enables later auto
        // reports.
        eventsProcessed = true;
        connectionManager.requestUpload(appIdProvider.isDebugMode(), appConfigs.get("65"));
        return dataDispatcher.processEvents(appId, processorCallback, events);
    }

    /**
     * After the appId check it always returns true; each dispatcher's manualReport outcome goes
     * back through processorCallback.
     */
    private boolean uploadData(SparseArray<DataDispatcher> dataProcessors, String appId) {
        boolean result;
        int size = dataProcessors.size();
        if (DLog.fileLogEnabledAny) {
            DLog.info(TAG, "upload:" + appId + ", dataProcessor size: " + size);
        }
        if (rejectEmptyAppId(appId, "manualReport")) {
            return false;
        }
        ConfigImpl config = appConfigs.get(appId); //检查配置是否过期
        result = configUpdater.updateConfig2(config);
        if (result && DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "updateConfig() of appId: " + appId + ", result: " + result);
        }

        result = resetTrafficStats(trafficStats.get(appId));
        if (result && DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "TrafficStats.reset() of appId: " + appId + ", result: " + result);
        }

        for (int i = 0; i < size; i++) {
            DataDispatcher dp = dataProcessors.valueAt(i);
            if (dp != null) {
                dp.manualReport(appId, processorCallback);
            }
        }
        return true;
    }

    private boolean resetTrafficStats(EventCallback callback) {
        // In debug mode the file check is skipped; otherwise a true resolveFileName() returns
        // false before getEncIndex is consulted.
        if (appIdProvider.isDebugMode()) return callback.getEncIndex();
        if (callback.resolveFileName()) return false;
        return callback.getEncIndex();
    }

    /**
     * The result is keyed by event type, and any dispatcher not yet cached is created on the way.
     */
    private SparseArray<DataDispatcher> getProcessorsFor(int[] eventTypes) {
        SparseArray<DataDispatcher> processors = new SparseArray<>();
        for (int type : eventTypes) {
            DataDispatcher processor = getDataProcessor2(type);
            if (processor != null) {
                processors.put(type, processor);
            }
        }
        return processors;
    }

    private boolean rejectNotInitializedBy(int msgId, String plugin) {
        if (!initialized) {
            String errorMessage = plugin + " failed!! must call after init()!!!";
            String appId = appIdProvider != null ? appIdProvider.getAppId() : "";
            getAppCallback("@none@").dispatchResult(EventResult.obtain().configureFromCode(appId, Callback.CODE_NOT_INIT, msgId, errorMessage));
            return true;
        }
        return false;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public DataWarns.DataWarnApi getStorageHandle(String appId, int maxDuration, boolean ruleMatched) {
        return connectionManager.getWarnCounter(context, appId, maxDuration, ruleMatched);
    }

    @Override
    public void addCallback(String appId, Callback callback) {
        if (rejectEmptyAppId(appId, "registerAppIdCallback")) {
            return;
        }

        if (callback == null) {
            return;
        }

        // A null callback is ignored; the dispatcher is created on first registration and reused
        // afterwards.
        CallbackDispatcher dispatcher = appCallbacks.get(appId);
        if (dispatcher == null) {
            dispatcher = new CallbackDispatcher();
            appCallbacks.put(appId, dispatcher);
        }
        dispatcher.register(callback);
    }

    /**
     * Applies only to the main appId. With retry enabled and a positive count, SINGLE starts the
     * timer if it is idle, and TIMED restarts it only if it is already running, so new config
     * timing takes effect. Otherwise the timer is stopped.
     */
    private void startImmeRetryTask(ConfigImpl appConfig, int type) {
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "startImmeRetryTask appId: " + appConfig.getAppId() + " retryType: " + type);
        }
        if (!appConfig.getAppId().equals(appIdProvider.getAppId())) return;
        if (appConfig.isRetryEnabled() && appConfig.getRetryCount() > 0) {// 开启单条重试，并且重试次数>0
            if (type == RetryType.TIMED) {//定时重试，仅在timer已运行时重新启动
                if (isRetryTimerRunning()) {
                    stopRetryTimer();
                    startRetryTimer(appConfig);
                }
            } else if (type == RetryType.SINGLE) {//单条重试，直接启动
                startRetryTimer(appConfig);
            }
        } else {
            stopRetryTimer();
        }
    }

    /**
     * Sends nothing without a suitable network, and rejects triggers that come within delayMills
     * of the last accepted send. Example: last send at 100000 ms, now 130000 ms, delay 60000 ms;
     * 30000 < 60000, so it is skipped. The network and battery triggers share lastRetrySendTime,
     * so each one gates the other.
     */
    private void scheduleDataSend(int type, boolean reportOnlyWifi, long delayMills, String message) {
        boolean available = reportOnlyWifi ? Channel2.isWifi() : Channel2.isNetworkKnown();
        if (available) {
            boolean intervalValid = true;
            long currentTimeMillis = SystemClock.elapsedRealtime();
            if (lastRetrySendTime != -1 && currentTimeMillis - lastRetrySendTime < delayMills) {
                intervalValid = false;
            }
            if (intervalValid) {
                lastRetrySendTime = SystemClock.elapsedRealtime();
                Random random = new Random();
                // nextInt(60) gives 0 to 59 seconds, which spreads out sends that the same trigger
                // would otherwise fire together.
                int delay = random.nextInt(60);
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, message + ", try send data after " + delay + "s");
                }
                PooledMessage.obtain(7).setRetryCount(type)
                    .dispatchDelayed(handler, TimeUnit.SECONDS.toMillis(delay));
            } else {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, message + ", but time is not due!");
                }
            }
        }
    }

    /**
     * retryTimes is a period in seconds with a minimum of 5. For example, a configured 2 becomes
     * 5, so the first run comes after 5000 ms and then every 5000 ms. The task runs on the Timer's
     * own thread and only sets the flag and posts message 23, so the retry work runs on the
     * handler thread.
     */
    private void startRetryTimer(ConfigImpl appConfig) {
        if (!isRetryTimerRunning()) {
            retryCount.set(0);//重置定时重试次数
            int retryTimes = appConfig.getRetryTimes();
            if (retryTimes < 5) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(TAG, "timeCycle is less then 5s!!!!");
                }
                retryTimes = 5;//最短5s执行一次
            }
            retryTimer = new Timer();
            retryTask = new TimerTask() {
                @Override
                public void run() {
                    retryPeriodStart = true;//单次重试重置
                    PooledMessage.obtain(23).dispatch(handler);
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "retry report schedule run...");
                    }
                }
            };
            retryTimer.schedule(retryTask, retryTimes * 1000, retryTimes * 1000);
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "imm failure events retry report timer  started !!!,timeCycle : " +
                    retryTimes);
            }
        } else {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "imm failure events retry report timer is running now!!!");
            }
        }
    }

    /**
     * Routes message ids to the matching public methods. Ids 1 to 4 (callback, global config, app
     * config, init) run before initialization, and the rest need it. Handled messages are recycled
     * back to the pool.
     */
    private class DispatcherHandler extends NamedHandler<PooledMessage> {

        private DispatcherHandler(Looper looper) {
            super(looper);
        }

        @Override
        protected boolean onMessage(int what, PooledMessage msg) {
            boolean result = false;
            if (what > 4 && rejectNotInitializedBy(what, "handleMessage:" + what)) {
                return result;
            } else {
                result = true;
            }
            switch (what) {
                case 1:
                    addCallback(getTaskAppId(msg), msg.getCallback());
                    break;
                case 2:
                    setConfig(msg.getConfig());
                    break;
                case 3:
                    updateConfig(getTaskAppId(msg), msg.getConfig());
                    break;
                case 4:
                    String appId = msg.getSource();
                    // The message's immediate flag serves as the realtime argument, so false
                    // adopts the manifest appId as main.
                    initWithVersion(msg.getContext(), appId, msg.getAppKey(), msg.isImmediate());
                    break;
                case 5:
                    trackBatch(getTaskAppId(msg), msg.getEventList());
                    break;
                case 6:
                    String taskAppId = getTaskAppId(msg);
                    int level = msg.getLevel();
                    // Level -1 flushes every event type of the appId; any other value flushes only
                    // that single event type.
                    if (level == -1) {
                        flush(taskAppId);
                    } else {
                        reportByEventTypes(taskAppId, new int[]{level});
                    }
                    break;
                case 7: // fall through
                case 17:
                    // Message 7 comes from scheduleDataSend and 17 from onAppPause; both carry a
                    // ReportFlag in the retry count field.
                    int reportType = msg.getRetryCount();
                    if (eventsProcessed) {
                        manualReportAll(reportType);
                    } else {
                        if (DLog.fileLogEnabledAny) {
                            DLog.debug(TAG, "auto report failed!!! type: " + reportType + ", the processedEvent is false.");
                        }
                    }
                    break;
                case 8:
                    setParam(getTaskAppId(msg), msg.getTag());
                    break;
                case 9:
                    clear(getTaskAppId(msg));
                    break;
                case 10:
                    addPierceParamsCallback(getTaskAppId(msg), msg.getPierceParamsCallback());
                    break;
                case 11:
                    addTraceIdCallback(getTaskAppId(msg), msg.getTraceIdCallback());
                    break;
                case 12:
                    putParam(getTaskAppId(msg), msg.getPackageName(), msg.getExtra());
                    break;
                case 13:
                    removeParam(getTaskAppId(msg), msg.getPackageName());
                    break;
                case 14:
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "app enter background");
                    }
                    // Posted by onAppPause; flushes every dispatcher created so far.
                    for (int i = 0; i < dataProcessors.size(); i++) {
                        dataProcessors.valueAt(i).flushAll();
                    }
                    break;
                case 15:
                    removeCallback(getTaskAppId(msg), msg.getCallback());
                    break;
                case 16:
                    remove(getTaskAppId(msg));
                    break;
                case 18:
                    addInterceptor(getTaskAppId(msg), msg.getInterceptor());
                    break;
                case 19:
                    removeInterceptor(getTaskAppId(msg), msg.getInterceptor());
                    break;
                case 20:
                    String appIdValue = getTaskAppId(msg);
                    String version = msg.getAppKey();
                    Context ctx = msg.getContext();
                    // Posted by initAppId2 after the config was created, so the lookup finds the
                    // appId's ConfigImpl.
                    ConfigImpl config = appConfigs.get(appIdValue);
                    boolean rule = config.isRuleMatched();
                    WarnWorker worker = connectionManager;
                    worker.getWarnValue(ctx, appIdValue, version, rule).addSuccess().save();
                    break;
                case 21: {
                    // The trim level from onTrimMemory sizes every object pool and the task
                    // manager's pools.
                    int newLevel = msg.getSendFlags();
                    cacheManager.resizePools(newLevel);

                    PooledMessage.preload(newLevel);
                    EventResult.setPoolSize(newLevel);
                    EventEntity.trimPool(newLevel);

                    WarnEntity.releaseById(newLevel);
                    EventSegment.trimPool(newLevel);
                    TaskChain.setPoolSize(newLevel);
                    break;
                }
                case 22:
                    // Posted by onLowMemory; stops the task manager and empties every pool.
                    cacheManager.stopAll();
                    PooledMessage.clearPool();
                    EventResult.clearPool();
                    EventEntity.clearPool();

                    WarnEntity.clearPool();
                    EventSegment.clearPool();

                    TaskChain.clearPool();
                    break;
                case 23:
                    retryFailedEvents();
                    break;
                default:
                    result = false;
                    break;
            }
            if (msg != null) {
                msg.recycle();
            }
            return result;
        }

        private String getTaskAppId(PooledMessage msg) {
            String senderId = msg.getSource();
            if ("@none@".equals(senderId) && appIdProvider != null) {
                senderId = appIdProvider.getAppId();
            }
            return senderId;
        }

        @Override
        protected String getName() {
            return "DispatcherHandler";
        }
    }

    /**
     * Carried in a message's retry count field; manualReportAll filters only on DELAYED.
     */
    private final static class ReportFlag {
        private final static int NONE = 0, IMMEDIATE = 1, DELAYED = 2, ALL = 3;
    }

    /**
     * SINGLE starts an idle retry timer; TIMED only restarts one already running.
     */
    private static final class RetryType {
        private static final int SINGLE = 1, TIMED = 2;
    }

    /**
     * Decides whether an appId's remote config must be fetched. UPDATE_UNIFY and UPDATE_API record
     * which path asked for it, and UPDATE_NONE means no request.
     */
    private class ConfigUpdater {
        private static final int UPDATE_NONE = 0;
        private static final int UPDATE_UNIFY = 1;
        private static final int UPDATE_API = 2;

        /**
         * Returns true only when a ConfigRequest actually ran. It returns false early for a
         * blocked report, an unknown network or config that isPersistent still reports as valid,
         * and also when no request is needed.
         */
        public boolean updateConfig2(ConfigImpl config) {
            if (config.isReportBlocked()) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "disabled report event, don't update config of http!");
                }
                return false;
            }

            if (!Channel2.isNetworkKnown()) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "network is unavailable, don't update config of http!");
                }
                return false;
            }
            boolean debugMode = appIdProvider.isDebugMode();
            //每次检查持久化数据是否有效，
            if (config.isPersistent(debugMode)) {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "updateConfig isUpdated： " + config.isPersistent(debugMode));
                }
                return false;
            }

            long lastVid = 0;
            int type = UPDATE_NONE;
            String brand = Build.BRAND;
            // The unified version query applies only on devices whose Build.BRAND matches this
            // fixed string, and only when push is not forbidden and no forced time-due is set;
            // every other device goes straight to the API path.
            boolean useUnificationApi = "vivo".equalsIgnoreCase(brand);
            useUnificationApi = useUnificationApi && !config.isPushForbid();
            useUnificationApi = useUnificationApi && !config.isForceTimeDue();
            if (useUnificationApi) {
                if (config.isPushRefreshDue()) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "push refresh expired, request unify config");
                    }
                    UnifyConfigLoader loader = new UnifyConfigLoader(context, config.getAppId(), appIdProvider.getAppId());
                    Long newVid = loader.call();
                    lastVid = newVid != null ? newVid : 0;
                    long currVid = config.getVid();
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "query unify config versionId: " + lastVid + ", last versionId: " + currVid);
                    }
                    // The push refresh time is saved whatever the query returned, so the next
                    // unified query waits for isPushRefreshDue again.
                    config.setLastPushUpdateTime(System.currentTimeMillis()).apply2(1);

                    // Example with current vid 7: a query returning 9 chooses UNIFY, one returning
                    // 7 leaves NONE, and a null or non-positive result becomes 0 and chooses API.
                    if (lastVid <= 0) {
                        type = UPDATE_API;
                    } else if (lastVid != currVid) {
                        type = UPDATE_UNIFY;
                    }
                }
            } else {
                if (DLog.fileLogEnabledAny) {
                    DLog.debug(TAG, "brand: " + brand + ", request api config");
                }
                type = UPDATE_API;
            }
            config.markPersistent(true);//先更新持久化
            if (type != UPDATE_NONE) {
                // A UNIFY change always requests; an API request runs only when the config reports
                // isRefreshDue.
                if (type != UPDATE_API || config.isRefreshDue()) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.debug(TAG, "api config real request!");
                    }
                    //开始加载API配置
                    new ConfigRequest(config, lastVid, HandlerProvider.this, new ConfigRequest.ConfigRequestListener() {
                        @Override
                        public void onResult(ConfigImpl config) {
                            super.onResult(config);
                            // Once the new config arrives, a running retry timer is restarted so
                            // its period matches the refreshed settings.
                            startImmeRetryTask(config, RetryType.TIMED);//重置定时重试任务
                        }
                    }).run();
                    return true;
                }
            }
            return false;
        }

    }
}
