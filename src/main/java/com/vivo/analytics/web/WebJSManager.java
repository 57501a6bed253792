/*
 * Same bridge as V5WebJSManager, but for the platform android.webkit.WebView. attach enables
 * JavaScript and registers this object as "reportCommand", after which page script calls
 * invokeLocal, processEvent and getSdkVersion. Error callbacks show toasts when file logging is
 * on, or invoke a named page function. The page-facing methods read the stored view without a null
 * check, so attach with a non-null view must precede them.
 */
package com.vivo.analytics.web;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.vivo.analytics.core.log.DLog;

import vivo.util.VLog;

public class WebJSManager implements BaseReportCommand.OnCommandExcuteCallback, JSInterface {
    private static final String LOG_TAG = "WebJSManager";
    /**
     * Kept from attach; detach removes the bridge from the view it is given but leaves this
     * reference in place.
     */
    private WebView webView;
    private static final String JS_BRIDGE_NAME = "reportCommand";


    public void attach(WebView webView) {
        this.webView = webView;
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            this.webView.addJavascriptInterface(this, JS_BRIDGE_NAME);
        }
    }

    public void detach(WebView webView) {
        if (webView != null) {
            try {
                // Removal failures are caught, and logged only when file logging is enabled.
                webView.removeJavascriptInterface(JS_BRIDGE_NAME);
            } catch (Exception e) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "remove()", e);
                }
            }
        }
    }


    @Override
    public void catchErrorByLocal() {
        VLog.d(LOG_TAG, "catchErrorByLocal()");
        if (DLog.fileLogEnabledAny) {
            Toast.makeText(webView.getContext(), "catch error by local !!!",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void catchErrorByWeb(String jsFunName) {
        VLog.d(LOG_TAG, "catchErrorByWeb");
        // For "retry", this loads "javascript:retry()", a no-argument call to that page function.
        if (!TextUtils.isEmpty(jsFunName) && webView != null) {
            webView.loadUrl("javascript:" + jsFunName + "()");
        }
    }

    @Override
    @JavascriptInterface
    public void invokeLocal(String command, String parameters) {
        if (DLog.fileLogEnabledAny) {
            DLog.info(LOG_TAG, "invokeLocal() enter,---funName: " + command);
        }
        // Called on a bridge thread; the created command posts its execute to the main looper, and
        // the returned command is not kept.
        CommandFactory.getInstance().createAndExecute(webView.getContext(), command, parameters, this);
    }

    @Override
    @JavascriptInterface
    public String processEvent(String eventId, int eventType, boolean isSingleImmediate, boolean isImmediate, String object) {
        return JsEventProcessor.processEvent2(webView.getContext(), eventId, eventType, isSingleImmediate, isImmediate, object);
    }

    @Override
    public void showWebErrorMsg(String errorMsg) {
        VLog.d(LOG_TAG, "showWebErrorMsg");
        if (DLog.fileLogEnabledAny) {
            Toast.makeText(webView.getContext(), "catch error by web!!" + errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @JavascriptInterface
    public int getSdkVersion() {
        // Constant reported to page script; it matches the value in the V5 bridge.
        return 3211;
    }
}
