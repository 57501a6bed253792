/*
 * Public entry point of the SDK. init attaches once, builds the configuration, starts the report
 * module and schedules WarnSdkManager.onInit on the main thread. Every other public method first
 * checks isStart; if the SDK is not running, it logs and returns without doing anything, and
 * getTraceId returns an empty string. The WebView calls are forwarded to WarnSdkManager and the
 * report calls to ReportFacade.
 */
package com.vivo.warnsdk.manager;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

public class WarnSdk {
    private static final String SUB_TAG = "WarnSdk";

    /**
     * volatile so that isStart on any thread sees the flag once the synchronized init sets it.
     */
    private static volatile boolean sIsAttached;

    private WarnSdk() {

    }

    /**
     * The instance is created the first time getInstance touches SingletonHolder, and class
     * initialization guarantees this happens once.
     */
    private static class SingletonHolder {
        private static WarnSdk instance = new WarnSdk();
    }

    public static WarnSdk getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Sends an "initSDK" business event carrying the calling thread's name and the number 1380,
     * which matches the version logged at attach, with false as the last argument.
     */
    private void reportInit() {
        HashMap<String, String> reportInfo = new HashMap<>();
        reportInfo.put("thread", Thread.currentThread().getName());
        reportInfo.put("sdkVersion", String.valueOf(1380));
        ReportFacade.reportBusinessInfo("initSDK", reportInfo, false);
    }

    /**
     * SDK未启动时，返回空
     *
     * @return traceId
     */
    public String getTraceId() {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return "";
        }
        return CommonUtil.getTraceId();
    }

    /**
     * Uses a default builder. The monitor is re-entrant, so calling the synchronized overload from
     * here does not block.
     */
    public synchronized void init(Context context) {
        init(context, new WarnSdkConfig.ConfigBuilder());
    }

    /**
     * 检测SDK初始化是否完成
     *
     * @return true: SDK已初始化 false: SDK未初始化
     */
    public boolean isStart() {
        // True only after init has both set the attach flag and stored a config. A process
        // rejected by the process check keeps the flag but has no config, so this stays false
        // there.
        return sIsAttached && WarnSdkManager.getInstance().getConfig() != null;
    }

    /**
     * @param webView      需要跟踪的webview
     * @param url          必填，需要加载的url
     * @param loadUrlStamp 必填，调用loadUrl前的时间戳
     */
    public void loadUrl(WebView webView, String url, long loadUrlStamp) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }
        WarnSdkManager.getInstance().loadUrl(webView, url, null, loadUrlStamp);
    }

    /**
     * 上报业务自定义事件
     */
    public void reportBusinessInfo(String eventId, HashMap<String, String> reportInfo) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }
        ReportFacade.reportBusiness(eventId, reportInfo);
    }


    /**
     * Being synchronized and checking sIsAttached lets the body past the guards run at most once
     * per process. Every Throwable is caught and logged, so init never throws to its caller.
     */
    public synchronized void init(Context context, WarnSdkConfig.ConfigBuilder builder) {
        try {
            long startTime = SystemClock.uptimeMillis();
            if (context == null) {
                LogX.e(SUB_TAG, "context == null");
                return;
            }
            Context appContext = context.getApplicationContext();
            if (appContext == null) {
                LogX.e(SUB_TAG, "appContext == null");
                return;
            }
            if (sIsAttached) {
                LogX.d(SUB_TAG, "already attached");
                return;
            }

            // Set before the process and report checks, so an init that returns early at either
            // check still makes later init calls stop at "already attached".
            sIsAttached = true;
            LogX.d(SUB_TAG, "attach version(1.3.8.0)");

            //当前进程是否为主进程
            boolean isHost = TextUtils.equals(appContext.getPackageName(), BaseInfoUtils.getCurrentProcessName());
            // The main process is the one whose name equals the package name. Any other process
            // continues only when the app is a hybrid app.
            if (!isHost && !BaseInfoUtils.isHybridApp(appContext)) {
                LogX.e(SUB_TAG, "only support hybridApp");
                return;
            }
            //内部全局Context设置
            builder.setAppContext(appContext);
            WarnSdkManager.getInstance().setConfig(builder.build());
            //上报模块初始化失败时取消启动
            if (!ReportFacade.init(appContext)) {
                LogX.e(SUB_TAG, "report SDK init fail, start cancel");
                return;
            }
            //任务初始化函数
            if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
                WarnSdkManager.getInstance().onInit();
            }else {
                AsyncThreadTask.getInstance().executeToUI(new Runnable() {
                    @Override
                    public void run() {
                        WarnSdkManager.getInstance().onInit();
                    }
                });
            }
            LogX.d(SUB_TAG, "warnSDK init cost: " + (SystemClock.uptimeMillis() - startTime));
            // The cost logged above covers only the synchronous steps; reportInit runs after it.
            reportInit();

        } catch (Throwable e) {
            LogX.e("init failed", e);
        }
    }


    /**
     * @param webView      需要跟踪的webview
     * @param url          必填，需要加载的url
     * @param extraHeaders 选填，http 请求自定义头
     * @param loadUrlStamp 必填，调用loadUrl前的时间戳
     */
    public void loadUrl(WebView webView, String url, HashMap<String, String> extraHeaders, long loadUrlStamp) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }
        WarnSdkManager.getInstance().loadUrl(webView, url, extraHeaders, loadUrlStamp);
    }

    /**
     * 上报业务自定义事件
     */
    public void reportBusinessInfo(String eventId, HashMap<String, String> reportInfo, boolean immediately) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }
        ReportFacade.reportBusinessInfo(eventId, reportInfo, immediately);
    }

    /**
     * 用户自定义的接入宿主WebView的方式，为WebView设置代理WebViewClient并注入JS接口
     *
     * @param webView 需要跟踪的webview
     * @param client 被代理的WebViewClient
     */
    public void traceWebView(Object webView, WebViewClient client) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }
        WarnSdkManager.getInstance().traceWebView(webView, client);

    }

    /** 手动埋点，当需要自己监控WebView加载时，设置缓存WebView初始化开始与结束的时间
     *  @param url 加载的url
     *  @param startTime 初始化开始时间
     *  @param endTime 初始化结束时间
     * */
    public void traceWebViewInit(String url, long startTime,long endTime) {
        if (!isStart()) {
            LogX.d(SUB_TAG, "sdk no start");
            return;
        }
        WarnSdkManager.getInstance().traceWebViewInit(url,startTime,endTime);

    }

}
