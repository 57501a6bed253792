/*
 * Base for commands driven from a web page: parse turns a JSON parameter string into a JSONObject,
 * hands it to the subclass's doParse, and then posts execute to the main thread. An empty string
 * skips doParse but still posts execute. A JSON or doParse exception propagates out of parse, so
 * execute is not posted. parseFlags packs boolean keys into a bit mask for subclasses.
 */
package com.vivo.analytics.web;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.analytics.NoPorGuard;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.JsonUtils;

import org.json.JSONObject;

public abstract class BaseReportCommand {
    private static final String LOG_TAG = "BaseReportCommand";
    protected static final String ENCRYPT_TYPE = "encrypt";
    private final Handler mainHandler;
    final OnCommandExcuteCallback callback;

    @NoPorGuard
    public interface OnCommandExcuteCallback {
        void showWebErrorMsg(String errorMsg);

        void catchErrorByWeb(String funName);

        void catchErrorByLocal();


    }

    BaseReportCommand(Context context, OnCommandExcuteCallback callback) {
        this(context, callback, false);
    }

    BaseReportCommand(Context context, OnCommandExcuteCallback callback, boolean handleBySelf) {
        // The handler is bound to the context's main looper, so execute runs on the main thread
        // even though JavascriptInterface calls arrive on a background thread.
        mainHandler = new Handler(context.getMainLooper());
        this.callback = callback;
    }

    protected abstract void execute();

    protected abstract void doParse(JSONObject object);

    private void postExecute() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BaseReportCommand.this.execute();
            }
        });
    }

    public void parse(String parameters) throws Exception {
        if (DLog.sensitiveEnabled) {
            DLog.debug(LOG_TAG, "parse: " + parameters);
        }
        // With no parameters, execute still runs; subclasses must cope with fields that doParse
        // never filled.
        if (TextUtils.isEmpty(parameters)) {
            postExecute();
            DLog.debug(LOG_TAG, "doParse, parameters is null");
            return;
        }
        JSONObject parametersObject = new JSONObject(parameters);
        doParse(parametersObject);
        // Posted after doParse so that execute sees the fields doParse set.
        postExecute();
    }

    // 将参数中的布尔开关合并为标识位
    protected final int parseFlags(JSONObject parametersObject) {
        // Missing keys count as false. For example, {"imei":true,"oaid":true} gives 0x1 | 0x10 =
        // 0x11 (17). Bit 0x4 is never set here.
        int flags = 0;

        if (JsonUtils.optBooleanDefault(parametersObject, "imei", false)) {
            flags |= 1;
        }
        if (JsonUtils.optBooleanDefault(parametersObject, "e", false)) {
            flags |= 2;
        }
        if (JsonUtils.optBooleanDefault(parametersObject, "aaid", false)) {
            flags |= 0x8;
        }
        if (JsonUtils.optBooleanDefault(parametersObject, "oaid", false)) {
            flags |= 0x10;
        }
        if (JsonUtils.optBooleanDefault(parametersObject, "vaid", false)) {
            flags |= 0x20;
        }
        if (JsonUtils.optBooleanDefault(parametersObject, "udid", false)) {
            flags |= 0x40;
        }
        if (JsonUtils.optBooleanDefault(parametersObject, "gaid", false)) {
            flags |= 0x80;
        }

        if (JsonUtils.optBooleanDefault(parametersObject, "guid", false)) {
            flags |= 0x100;
        }

        if (JsonUtils.optBooleanDefault(parametersObject, "dsn", false)) {
            flags |= 0x200;
        }

        return flags;
    }
}
