/*
 * Routes event results to callbacks. One global ResultIdsCallback lives in a static field, and
 * every other callback goes to this instance's registry. dispatchResult passes each result to the
 * global callback, then the registry, then the recorder. dispatchIdsChange builds a code 1003
 * result from the context parameters, but only when the global callback reports that the
 * identifiers changed. Because the global slot is static, a register call through any dispatcher
 * replaces it for all of them.
 */
package com.vivo.analytics.callbacks;

import com.vivo.analytics.Callback;
import com.vivo.analytics.core.AnalyticsContext;
import com.vivo.analytics.core.lifecycle.callback.CallbackRegistry;
import com.vivo.analytics.core.lifecycle.callback.EventResult;
import com.vivo.analytics.core.lifecycle.callback.ResultRecorder;
import com.vivo.analytics.core.config.ConfigImpl;
import com.vivo.analytics.core.log.DLog;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果回调管理器
 */
public class CallbackDispatcher {
    private static final String TAG = "Callbacks";
    private CallbackRegistry registry;
    private ResultRecorder recorder;
    /**
     * Holds at most one callback, shared by every dispatcher; a later register of a
     * ResultIdsCallback overwrites the earlier one.
     */
    private static ResultIdsCallback gbcCallback;

    public CallbackDispatcher(){
        this.registry = new CallbackRegistry();
        this.recorder = new ResultRecorder();
    }

    /**
     * Order matters. The global callback, the registry and the recorder all see the result before
     * recycle(). Moving recycle() earlier would hand them a released object. A null result is
     * still passed to all three.
     */
    public void dispatchResult(EventResult result) {
        notifyCallback(result);
        this.registry.dispatch(result);
        this.recorder.handleResult(result);
        if(null != result){
            result.recycle();
        }
    }

    public void notifyCallback(EventResult result)
     {
        // The field is read once into a local, so a concurrent unregister that nulls it cannot
        // strike between the check and the call.
        ResultIdsCallback callback = gbcCallback;
        if(null != callback){
            callback.onCallback(new CallbackResult(result));
        }
    }

    public void unregister(Callback callback) {
        if(callback instanceof ResultIdsCallback){
            // Clears the global slot for any ResultIdsCallback passed in, even one other than the
            // callback that was registered.
            gbcCallback = null;
        }else {
            this.registry.unregister(callback);
        }
    }

    public void dispatchIdsChange(String appId, AnalyticsContext context, int identifiers, ConfigImpl config) {
        ResultIdsCallback callback = gbcCallback;
        if(null != callback){
            // A false return means the callback saw no real change, so no result is built; without
            // a global callback nothing happens either.
            if(!callback.onIdsChange(appId, identifiers)){
                return;
            }
        }else {
            return;
        }

        JSONObject params = new JSONObject();
        // Base parameters go in first and the mode-specific ones second, so a key present in both
        // ends with the mode-specific value because JSONObject.put replaces.
        mapToJson(params, context.getParams().getParams());
        // The id transform flag is false whenever config is null.
        mapToJson(params, context.getParams().getParamsByMode(identifiers, null != config && config.isIdTransformEnabled(), true));
        // Code 1003 is the code VisualTransmit.onCallback treats as its common message.
        EventResult result = EventResult.obtain().configure(appId, 1003, params.toString());
        if (DLog.FILE) {
            DLog.i(TAG, "onGBCCommon appId:" + appId + ", identifiers:" + identifiers + ", data:" + params.toString());
        }
        gbcCallback.onCallback(new CallbackResult(result));
    }

    public void register(Callback callback) {
        if(callback instanceof ResultIdsCallback) {
            gbcCallback = (ResultIdsCallback) callback;
        }else {
            this.registry.register(callback);
        }
    }

    void mapToJson(JSONObject dest, Map<String, String> kv) {
        if(null == kv || null == dest) return;
        try {
            for (Map.Entry<String, String> entry : kv.entrySet()) {
                // Null values are stored as "none". A JSONException ends the loop, but entries
                // already put into dest stay there.
                dest.put(String.valueOf(entry.getKey()), null == entry.getValue() ? "none" :String.valueOf(entry.getValue()));
            }
        }catch (JSONException e) {
            if (DLog.FILE) {
                DLog.i(TAG, "mapToJson", e);
            }
        }
    }
}
