/*
 * Carries an error message from a web page to the command callback: doParse stores the msg text
 * and execute passes it on.
 */
package com.vivo.analytics.web;

import android.content.Context;

import com.vivo.analytics.core.util.JsonUtils;

import org.json.JSONObject;

public class WebErrorMsgCommand extends BaseReportCommand {
    
    private static final String MSG_KEY = "msg";
    private String errorMessage;
    
    public WebErrorMsgCommand(Context context, OnCommandExcuteCallback callback) {
        super(context, callback);
    }
    
    @Override
    public void execute() {
        // If doParse never ran, the callback receives null; a missing msg key gives "".
        if(callback != null) {
            callback.showWebErrorMsg(errorMessage);
        }
    }
    
    @Override
    public void doParse(JSONObject jsonData) {
        errorMessage = JsonUtils.optStringDefault(jsonData, MSG_KEY, "");
    }
    
}
