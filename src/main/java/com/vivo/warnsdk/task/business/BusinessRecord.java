/*
 * Carries a custom business event: a messageId plus caller-supplied key/value pairs. The JSON form
 * skips null entries and entries with an empty key or value, while the map form copies extraParams
 * unchanged, so empty values can appear only in the map.
 */
package com.vivo.warnsdk.task.business;

import android.text.TextUtils;

import com.vivo.warnsdk.task.BaseReportInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App自定义事件监控
 */
public class BusinessRecord extends BaseReportInfo {

    /**
     * 事件标识
     */
    public String messageId = "";

    /**
     * 传入的业务方参数
     */
    public HashMap<String, String> extraParams;


    public BusinessRecord() {
        mEventId = "00002|118";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject object = super.toJson().put("mid", messageId);
        if (extraParams != null && extraParams.size() > 0) {
            // Extras are added after "mid", so an extra named "mid" replaces messageId in the
            // JSON. The same happens in toMap, where putAll runs after "mid" is set.
            Iterator<Map.Entry<String, String>> it = extraParams.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> val = it.next();
                if (val == null || TextUtils.isEmpty(val.getKey()) || TextUtils.isEmpty(val.getValue())) {
                    continue;
                }
                object.put(val.getKey(), val.getValue());
            }
        }
        return object;

    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", messageId);
        if (extraParams != null) {
            map.putAll(extraParams);
        }
        return map;
    }
}
