/*
 * Sends messages to the inherited json logger, always under the tag ESE_SDK, with any caller tag
 * joined to the message by an underscore.
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;
import android.util.Log;

import com.vivo.pay.base.common.util.LogUtil2;

public class LogUtil extends LogUtil2 {
    public static final String TAG = "ESE_SDK";

    public static void log(String msg) {
        json(Log.VERBOSE, TAG, msg);
    }

    /**
     * Logs at DEBUG priority; an empty tag sends the message without a prefix.
     */
    public static void loge(String tag,String msg) {
        if(TextUtils.isEmpty(tag)) {
            json(Log.DEBUG, TAG, msg);
        } else {
            json(Log.DEBUG, TAG, tag+"_" + msg);
        }
    }

    public static void log(String tag, String msg) {
        if(TextUtils.isEmpty(tag)) {
            json(Log.VERBOSE, TAG, msg);
        } else {
            json(Log.VERBOSE, TAG, tag+"_"+msg);
        }
    }

}
