/*
 * Parses a single-event request from a web page into a SingleEvent and hands it to VivoTracker for
 * delayed reporting. doParse must run first: until it has run with non-null data, execute logs an
 * error and reports nothing.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.JsonUtils;
import com.vivo.analytics.single.SingleEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class SingleDelayCommand extends BaseReportCommand {
    private static final String TAG = "ReportSingleDelayCommand";
    private SingleEvent singleData;
    
    public SingleDelayCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback);
        if(DLog.fileLogEnabledAny)
            DLog.info(TAG, "ReportSingleDelayCommand() enter");
    }
    
    @Override
    public void execute() {
        if(singleData == null) {
            if(DLog.fileLogEnabledAny)
                DLog.error(TAG, "doExcute(),mSingleData is null .....");
            return;
        }
        // This is the delayed counterpart of SingleImmediateCommand: the parsing is the same and
        // only the VivoTracker entry point differs.
        VivoTracker.onDelayEvent(singleData);
    }
    
    @Override
    public void doParse(JSONObject jsonData) {
        if(jsonData != null) {
            // Missing fields get defaults: "" for event_id and "0" for start_time and duration,
            // all kept as strings.
            String eventId = JsonUtils.optStringDefault(jsonData, "event_id", "");
            String startTime = JsonUtils.optStringDefault(jsonData, "start_time", "0");
            String duration = JsonUtils.optStringDefault(jsonData, "duration", "0");
            Map<String, String> params = new HashMap<>();
            JSONObject paramsObj = JsonUtils.optJsonObject(jsonData, "params");
            // Every params value is stored as a string, and a missing params object yields an
            // empty map rather than null.
            Iterator<String> keyItor = null;
            if(paramsObj != null) {
                keyItor = paramsObj.keys();
            }
            if(keyItor != null) {
                String key = null;
                while(keyItor.hasNext()) {
                    key = keyItor.next();
                    params.put(key, JsonUtils.optStringDefault(paramsObj, key, ""));
                }
            }
            singleData = new SingleEvent(eventId, startTime, duration, params);
            // Encryption is set only when the key is present; otherwise SingleEvent keeps its own
            // default.
            if(jsonData.has("encrypt")) {
                boolean isEncrypt = JsonUtils.optBooleanDefault(jsonData, "encrypt", false);
                singleData.setEncryptEnable(isEncrypt);
            }
            // Identifier flags come from the base command's parseFlags and are applied to every
            // parsed event.
            int identifier = parseFlags(jsonData);
            singleData.setIdentifiers(identifier);
        }
    }
}
