/*
 * Chooses how page errors are handled. doParse reads two optional JSON keys into fields, and
 * execute later tells the callback to catch errors either through a named web function or locally.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.JsonUtils;

import org.json.JSONObject;

public class ErrorCatchCommand extends BaseReportCommand {
    private static final String TAG = "NotCompatiblityCommond";
    private static final String LOCAL_ERROR_CATCH_KEY = "localErrorCatch"; // 是否用本地捕获异常
    private static final String WEB_ERROR_CATCH_KEY = "webErrorCatch";
    private boolean mCatchErrorByLocal = false;
    private String mWebCatchErrorFunc = "";
    
    public ErrorCatchCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback, true);
    }
    
    @Override
    public void execute() {
        if(callback != null) {
            // The web route is taken only when local catching is off and the function name has
            // non-whitespace text; "" or "  " falls back to catchErrorByLocal.
            if(!mCatchErrorByLocal
                    && mWebCatchErrorFunc != null
                    && mWebCatchErrorFunc.trim().length() > 0) {
                callback.catchErrorByWeb(mWebCatchErrorFunc);
            } else {
                callback.catchErrorByLocal();
            }
        }
    }
    
    @Override
    public void doParse(JSONObject jsonData) {
        // Each key is read only when present, so an absent key keeps the field's previous value
        // (initially false and "") instead of resetting it.
        if(jsonData.has(LOCAL_ERROR_CATCH_KEY)) {
            mCatchErrorByLocal = JsonUtils.optBooleanDefault(jsonData, LOCAL_ERROR_CATCH_KEY, false);
        }
        if(jsonData.has(WEB_ERROR_CATCH_KEY)) {
            mWebCatchErrorFunc = JsonUtils.optStringDefault(jsonData, WEB_ERROR_CATCH_KEY, "");
        }
        if(DLog.fileLogEnabledAny)
            DLog.info(TAG, "doParser() ,mCatchErrorByLocal: " + mCatchErrorByLocal + " mWebCatchErrorFunc: "
                    + mWebCatchErrorFunc);
    }
}
