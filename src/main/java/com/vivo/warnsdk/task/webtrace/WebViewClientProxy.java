/*
 * Wraps a WebViewClient so that page loads and load errors are measured while the wrapped client
 * still sees the callbacks. Most callbacks run the delegate and then the base class; a few, such
 * as page start, auth, SSL errors, request interception and url overriding, use the delegate in
 * place of the base class, and callbacks added in newer API levels reach the delegate only on
 * those levels. When a page finishes, injected JavaScript passes its timing and a JSON record with
 * its url to sendResource; network, HTTP and SSL errors are reported from a background task with
 * error type 1, 2 or 3.
 */
package com.vivo.warnsdk.task.webtrace;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.Task;
import com.vivo.warnsdk.task.TaskManager;
import com.vivo.warnsdk.utils.AsyncThreadTask;
import com.vivo.warnsdk.utils.LogX;
import com.vivo.warnsdk.utils.NetworkUtils;

import java.net.URLDecoder;

import org.json.JSONException;

public class WebViewClientProxy extends WebViewClient{

    /**
     * Null until setDelegate is called; until then each callback falls back to base behavior
     * alone.
     */
    private WebViewClient delegate;

    public void setDelegate(WebViewClient delegate){
        this.delegate = delegate;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        if(delegate != null){
            delegate.doUpdateVisitedHistory(view, url, isReload);
        }
        super.doUpdateVisitedHistory(view, url, isReload);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        if(delegate != null){
            delegate.onFormResubmission(view, dontResend, resend);
        }
        super.onFormResubmission(view, dontResend, resend);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if(delegate != null){
            delegate.onLoadResource(view, url);
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // onPageCommitVisible exists on the delegate only from API 23, so older levels skip it;
        // the base call runs in every case.
        if(delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            delegate.onPageCommitVisible(view, url);
        }
        super.onPageCommitVisible(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        String origin = "";
        // Only the url is set here, so the JSON sent to the page carries zero timings and serves
        // to tell the bridge which page the timing belongs to.
        PageLoadRecord record = new PageLoadRecord();
        record.loadUrl = url;
        try {
            // If serializing fails, origin stays empty and the bridge cannot read a url from it.
            origin = record.toJson().toString();
        } catch (JSONException e) {
            LogX.e("", e);
        }
        // escape for embedding inside a single-quoted JS string literal
        origin = origin.replace("\\", "\\\\").replace("'", "\\'");
        // The script stringifies window.performance.timing in the finished page and calls
        // sendResource on the object named warnsdk_webview with it and the escaped record; this is
        // requested before the delegate sees the finish.
        view.loadUrl(String.format("javascript:%s.sendResource(JSON.stringify(window.performance.timing),'%s');", "warnsdk_webview", origin));
        if(delegate != null){
            delegate.onPageFinished(view, url);
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The delegate replaces the base handling here rather than running before it.
        if(delegate != null){
            delegate.onPageStarted(view, url, favicon);
        } else {
            super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        if(delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            delegate.onReceivedClientCertRequest(view, request);
        }
        super.onReceivedClientCertRequest(view, request);
    }

    @Override
    @Deprecated
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if(delegate != null){
            delegate.onReceivedError(view, errorCode, description, failingUrl);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Reported after both handlers ran, as type 1 with code and description joined, e.g. code
        // 5 and "abc" give "5 abc".
        reportError(1, failingUrl, errorCode + " " + description);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        if(delegate != null){
            // Only one of delegate or base class handles the auth request, never both.
            delegate.onReceivedHttpAuthRequest(view, handler, host, realm);
        } else {
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        if(delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            delegate.onReceivedHttpError(view, request, errorResponse);
        }
        super.onReceivedHttpError(view, request, errorResponse);
        // HTTP errors are type 2 with status and reason, e.g. 404 and "Not Found" give "404 Not
        // Found"; below API 23 nothing is reported.
        if(request != null && errorResponse != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            reportError(2, request.getUrl().toString(), errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
        }
    }

    @Override
    public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
        if(delegate != null){
            delegate.onReceivedLoginRequest(view, realm, account, args);
        }
        super.onReceivedLoginRequest(view, realm, account, args);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if(delegate != null){
            // As with auth, the SSL error goes to the delegate or the base class, not both; the
            // report below follows either way.
            delegate.onReceivedSslError(view, handler, error);
        } else {
            super.onReceivedSslError(view, handler, error);
        }
        if(handler != null && error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Type 3 carries only the primary error number as text, with the url taken from the
            // SSL error.
            reportError(3, error.getUrl(), error.getPrimaryError() + "");
        }
    }

    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        if(delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            // The delegate's answer decides the result from API 26; otherwise the base class
            // answers.
            return delegate.onRenderProcessGone(view, detail);
        }
        return super.onRenderProcessGone(view, detail);
    }

    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
        // onSafeBrowsingHit reaches the delegate only from API 27; the base class always runs
        // after.
        if(delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            delegate.onSafeBrowsingHit(view, request, threatType, callback);
        }
        super.onSafeBrowsingHit(view, request, threatType, callback);
    }

    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale) {
        if(delegate != null){
            delegate.onScaleChanged(view, oldScale, newScale);
        }
        super.onScaleChanged(view, oldScale, newScale);
    }

    @Override
    @Deprecated
    public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
        if(delegate != null){
            delegate.onTooManyRedirects(view, cancelMsg, continueMsg);
        }
        super.onTooManyRedirects(view, cancelMsg, continueMsg);
    }

    @Override
    public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
        if(delegate != null){
            delegate.onUnhandledKeyEvent(view, event);
        }
        super.onUnhandledKeyEvent(view, event);
    }

    @Override
    @Deprecated
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if(delegate != null){
            // Whatever the delegate returns, including null, is used without consulting the base
            // class.
            return delegate.shouldInterceptRequest(view, url);
        } else {
            return super.shouldInterceptRequest(view, url);
        }
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        if(delegate != null){
            return delegate.shouldOverrideKeyEvent(view, event);
        } else {
            return super.shouldOverrideKeyEvent(view, event);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if(delegate != null){
            return delegate.shouldOverrideUrlLoading(view, url);
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * Builds and reports an error record off the calling thread; an empty url, or a "webview" task
     * that is not a WebTraceTask, reports nothing. Only the error fields and cacheCost are set, so
     * every timing stays 0. The cache lookup uses the raw url before it is decoded and reduced to
     * its path.
     */
    private void reportError(final int type, final String url, final String msg){
        AsyncThreadTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogX.w("type : " + type + " url : " + url + " msg : " + msg);
                    if(TextUtils.isEmpty(url)){
                        return;
                    }
                    Task task = TaskManager.getInstance().getTask("webview");
                    if (task instanceof WebTraceTask) {
                        PageLoadRecord record = new PageLoadRecord();
                        record.loadUrl = url;
                        record.errorType = type;
                        record.errorMessage = msg;
                        PageLoadRecord recordWithCache = ((WebTraceTask) task).getPageRecord(url);
                        if (null != recordWithCache) {
                            // Cache cost from the stored record, e.g. cacheStart 1000 and cacheEnd
                            // 1200 give 200; startDelay is not derived for errors.
                            record.cacheCost = recordWithCache.cacheEnd - recordWithCache.cacheStart;
                        }
                        record.loadUrl = NetworkUtils.getUrlPath(URLDecoder.decode(record.loadUrl,"UTF-8"));
                        ReportFacade.reportInfo("webview", record);
                    }
                } catch (Exception e) {
                    LogX.e("Method: handleError()", e);
                }
            }
        });

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if(delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return delegate.shouldInterceptRequest(view, request);
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // getUrl on the request is only called from API 21, so the url is logged only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LogX.d("request getUrl :"+request.getUrl());
        }
        // The delegate's request-based overload is used only from API 24; below that the base
        // class decides.
        if(delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            return delegate.shouldOverrideUrlLoading(view, request);
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // From API 23 the delegate handles the error and the base class is skipped; below API 23
        // only the base class runs and no report is made here.
        if(delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            delegate.onReceivedError(view, request, error);
        }
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            super.onReceivedError(view, request, error);
        }
        if(request != null && error != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Type 1 as in the older overload, with the error code and description joined by a
            // space.
            reportError(1, request.getUrl().toString(), error.getErrorCode() + " " + error.getDescription());
        }
    }
}
