/*
 * Holds the active WarnSdkConfig and drives the SDK's internal work. onInit, which WarnSdk.init
 * runs on the main thread, installs the instrumentation hook when the config allows it and
 * initialises WarnConfigManager with the app context. startWork then runs once on the main-thread
 * handler, registering the power listeners and starting all tasks. The WebView methods look up the
 * task named "webview" and add tracing only when it is a WebTraceTask, storing a PageLoadRecord
 * per URL in that task.
 */
package com.vivo.warnsdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.task.Task;
import com.vivo.warnsdk.task.TaskManager;
import com.vivo.warnsdk.task.hook.InstrumentationHooker;
import com.vivo.warnsdk.task.webtrace.PageLoadRecord;
import com.vivo.warnsdk.task.webtrace.WebTraceJsBridge;
import com.vivo.warnsdk.task.webtrace.WebTraceTask;
import com.vivo.warnsdk.task.webtrace.WebViewClientProxy;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

import vivo.util.VLog;

/**
 * WARNSDK管理类
 */

public class WarnSdkManager {
    private final String TAG = "WarnSdkManager";

    private static WarnSdkManager sInstance;

    /**
     * Null until WarnSdk.init stores the built config. initHooks, initConfigManager, startWork and
     * stopHooks each skip their work while it is null.
     */
    private WarnSdkConfig mWarnSdkConfig;
    /**
     * Read and written only inside the runnable posted to the main looper, so every access happens
     * on one thread.
     */
    private boolean mWorkStarted;
    private Handler mHandler;

    private WarnSdkManager() {
        mWorkStarted = false;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private void initHooks() {
        if (mWarnSdkConfig != null && mWarnSdkConfig.isDoHook()) {
            InstrumentationHooker.hook();
        }
    }

    private void initConfigManager(){
        if (mWarnSdkConfig != null) {
            WarnConfigManager.getInstance().init(mWarnSdkConfig.getAppContext());
        }
    }


    /**
     * mWorkStarted is set before the config and task checks, so only the first posted run does
     * anything, even when it returns at one of those checks. The power listeners are registered
     * only when TaskManager reports a workable task, and before startAll.
     */
    public void startWork() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mWorkStarted) {
                    return;
                }
                mWorkStarted = true;
                LogX.d(TAG, " startWork");
                if (mWarnSdkConfig == null) {
                    LogX.d("mWarnSdkConfig == null, please call method of WarnSdk.attach(WarnSdkConfig config)");
                    return;
                }

                if (!TaskManager.getInstance().hasWorkableTask()) {
                    LogX.d(TAG, "startWork ：disable");
                    return;
                }
                PowerConsumeManager.getInstance().registerBatteryListener(mWarnSdkConfig.getAppContext());
                PowerConsumeManager.getInstance().registerLowPowerListener(mWarnSdkConfig.getAppContext());
                PowerConsumeManager.getInstance().registerSuperPowerListener(mWarnSdkConfig.getAppContext());
                //启动内部任务
                TaskManager.getInstance().startAll();
            }
        });
    }


    /**
     * 开启hook时，取消InstrumentationHooker的hook
     */
    public void stopHooks() {
        // Mirrors initHooks, so unhook is called under the same isDoHook condition as hook.
        if (mWarnSdkConfig != null && mWarnSdkConfig.isDoHook()) {
            InstrumentationHooker.unhook();
        }
    }


    public TaskManager getTaskManager() {
        return TaskManager.getInstance();
    }

    public WarnSdkConfig getConfig() {
        return mWarnSdkConfig;
    }

    /**
     * Reads the config through the singleton rather than the field; both refer to the same
     * manager.
     */
    public Context getAppContext() {
        WarnSdkConfig config = WarnSdkManager.getInstance().getConfig();
        return config != null ? config.getAppContext() : null;
    }

    public void onInit() {
        //任务统一初始化&hook
        initHooks();
        //config配置
        initConfigManager();
    }

    public static WarnSdkManager getInstance() {
        if (sInstance == null) {
            synchronized (WarnSdkManager.class) {
                if (sInstance == null)
                    sInstance = new WarnSdkManager();
            }
        }
        return sInstance;
    }

    public void setConfig(WarnSdkConfig config) {
        mWarnSdkConfig = config;
    }

    /**
     * Does nothing unless the "webview" task is a WebTraceTask. The object must be a WebView; a
     * failed cast is caught along with every other Exception and only logged. The caller's client
     * becomes the delegate of a WebViewClientProxy, JavaScript is switched on and a
     * WebTraceJsBridge is exposed to pages as "warnsdk_webview".
     */
    public void traceWebView(Object obj, WebViewClient client) {
        try {
            Task task = getInstance().getTaskManager().getTask("webview");
            if (!(task instanceof WebTraceTask)) {
                return;
            }

            WebView webview = (WebView) obj;
            WebViewClientProxy webViewClientProxy = new WebViewClientProxy();
            webViewClientProxy.setDelegate(client);
            webview.setWebViewClient(webViewClientProxy);

            //js
            webview.getSettings().setJavaScriptEnabled(true);
            webview.addJavascriptInterface(new WebTraceJsBridge(""), "warnsdk_webview");
        } catch (Exception e) {
            LogX.e("WebViewTracer trace", e);
        }
    }


    /**
     * Stores only the cache start and end times for the URL. Unlike loadUrl, it leaves the
     * record's timestamp unset.
     */
    public void traceWebViewInit(String url, long cacheStart, long cacheEnd) {
        Task task = getInstance().getTaskManager().getTask("webview");
        if (!(task instanceof WebTraceTask)) {
            return;
        }
        PageLoadRecord record = new PageLoadRecord();
        record.loadUrl = url;
        record.cacheStart = cacheStart;
        record.cacheEnd = cacheEnd;
        ((WebTraceTask) task).putPageRecord(url, record);
    }

    /**
     * When the task is not a WebTraceTask, the URL loads through the one-argument loadUrl, so no
     * trace headers and none of the caller's extraHeaders are sent.
     */
    public void loadUrl(WebView webView, String url, HashMap<String, String> extraHeaders, long loadUrlStamp) {
        if (webView == null || TextUtils.isEmpty(url)) {
            VLog.e(TAG, "loadUrl error, webview is null or url is empty");
            return;
        }

        try {
            Task task = getInstance().getTaskManager().getTask("webview");
            //Task未初始化情况下，走普通的加载逻辑
            if (task instanceof WebTraceTask) {
                HashMap<String, String> additionalHttpHeaders = new HashMap<>();
                addTraceHeaders(url, additionalHttpHeaders, extraHeaders);

                PageLoadRecord record = new PageLoadRecord();
                record.loadUrl = url;
                record.timestamp = loadUrlStamp;
                // cacheStart and cacheEnd bracket the webView.loadUrl call itself, so they measure
                // how long that call takes on the calling thread. loadUrlStamp is the caller's own
                // time from before loadUrl was called.
                record.cacheStart = System.currentTimeMillis();
                webView.loadUrl(url, additionalHttpHeaders);

                record.cacheEnd = System.currentTimeMillis();

                ((WebTraceTask) task).putPageRecord(url, record);
            } else {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            LogX.e("WebViewTracer loadUrl", e);
        }
    }

    /**
     * Trace headers are added only when the URL passes the task's whitelist check. extraHeaders
     * are copied afterwards, so a caller key named tc_traceId or tc_spanId replaces the generated
     * value.
     */
    private void addTraceHeaders(String url, HashMap<String, String> additionalHttpHeaders, HashMap<String, String> extraHeaders) {
        Task task = WarnSdkManager.getInstance().getTaskManager().getTask("webview");
        if (task != null && task.isHitWhiteList(url)) {
            additionalHttpHeaders.put("tc_traceId", CommonUtil.getTraceId());
            additionalHttpHeaders.put("tc_spanId", CommonUtil.getSpanId());
        }
        if (extraHeaders != null) {
            additionalHttpHeaders.putAll(extraHeaders);
        }
    }

}
