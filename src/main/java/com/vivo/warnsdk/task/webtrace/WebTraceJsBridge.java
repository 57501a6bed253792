/*
 * Receives a page's navigation timing from JavaScript and turns it into a reported page load
 * record. sendResource only hands the two strings to a background task, so the calling thread
 * returns at once. The task rebuilds the record from the url JSON, derives durations from the
 * timing marks, adds cache figures from the record stored in the "webview" task, and passes the
 * result to the reporter. Any parse failure or missing key aborts the whole report and is only
 * logged.
 */
package com.vivo.warnsdk.task.webtrace;

import android.webkit.JavascriptInterface;

import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.Task;
import com.vivo.warnsdk.task.TaskManager;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.LogX;
import com.vivo.warnsdk.utils.NetworkUtils;

import java.net.URLDecoder;

import org.json.JSONObject;

public class WebTraceJsBridge {

    private String source;

    public WebTraceJsBridge(String source) {
        this.source = source;
    }

    @JavascriptInterface
    public void sendResource(final String jsonStr, final String originStr) {
        recordTiming(jsonStr, originStr);
    }

    private void recordTiming(final String jsonStr, final String originStr) {
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogX.d("WarnSdkJSBridge", "originStr " + originStr + " jsonStr " + jsonStr);
                    // originStr is the JSON built by the client proxy, carrying the page url under
                    // "lu".
                    PageLoadRecord record = new PageLoadRecord(originStr);
                    JSONObject js = new JSONObject(jsonStr);
                    long navStart = js.getLong("navigationStart");
                    // The values read without being kept still make getLong throw when a key is
                    // absent or not a number, so a partial timing object is never reported.
                    js.getLong("unloadEventStart");
                    js.getLong("unloadEventEnd");
                    js.getLong("redirectStart");
                    js.getLong("redirectEnd");
                    js.getLong("fetchStart");
                    long domainStart = js.getLong("domainLookupStart");
                    long domainEnd = js.getLong("domainLookupEnd");
                    long connect = js.getLong("connectStart");
                    long connectEnd = js.getLong("connectEnd");
                    long secureStart = js.getLong("secureConnectionStart");
                    long request = js.getLong("requestStart");
                    long response = js.getLong("responseStart");
                    long responseEnd = js.getLong("responseEnd");
                    long domLoading = js.getLong("domLoading");
                    js.getLong("domInteractive");
                    js.getLong("domContentLoadedEventStart");
                    long domContentEnd = js.getLong("domContentLoadedEventEnd");
                    long domComplete = js.getLong("domComplete");
                    long loadStart = js.getLong("loadEventStart");
                    js.getLong("loadEventEnd");
                    Task task = TaskManager.getInstance().getTask("webview");
                    if (task instanceof WebTraceTask) {
                        // Looked up with the url exactly as sent, before it is decoded and cut to
                        // its path below.
                        PageLoadRecord recordWithCache = ((WebTraceTask) task).getPageRecord(record.loadUrl);
                        if (null != recordWithCache) {
                            record.cacheCost = recordWithCache.cacheEnd - recordWithCache.cacheStart;
                            // Zero unless both marks are positive; e.g. cacheStart 900 and
                            // navigationStart 1000 give 100.
                            record.startDelay = navStart > 0 ? (recordWithCache.cacheStart > 0 ? navStart - recordWithCache.cacheStart : 0) : 0;
                        }
                        record.dnsTime = domainEnd - domainStart;
                        record.tcpTime = connectEnd - connect;
                        // A zero mark yields 0 here instead of a large negative or positive
                        // difference.
                        record.sslTime = connectEnd > 0 && secureStart > 0 ? connectEnd - secureStart : 0;
                        // Unlike the guarded fields, these subtract without checks, e.g.
                        // responseStart 1250 minus navigationStart 1000 gives 250.
                        record.firstByteTime = response - navStart;
                        record.responseTime = responseEnd - request;
                        record.domTime = domComplete > 0 && responseEnd > 0 ? domComplete - responseEnd : 0;
                        record.domReadyTime = (domContentEnd > 0 && navStart > 0) ? domContentEnd - navStart : 0;
                        record.firstPaintTime = (domLoading > 0 && navStart > 0) ? domLoading - navStart : 0;
                        record.loadTime = loadStart - navStart;
                        // Decoded and reduced to its path only after the lookup above, so the
                        // reported url differs from the lookup key.
                        record.loadUrl = NetworkUtils.getUrlPath(URLDecoder.decode(record.loadUrl,"UTF-8"));
                        ReportFacade.reportInfo("webview", record);
                    }
                } catch (Exception e) {
                    LogX.e("WarnSdkJSBridge", "Method: dispatchToAopWebTrace()", e);
                }
            }
        });

    }
}
