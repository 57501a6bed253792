/*
 * Holds one main-thread block event and converts it into a JSONObject, extending the base JSON, or
 * into a flat string map with the same keys. The "rt" value is System.currentTimeMillis() at the
 * moment of each conversion, so the two shapes of one record can carry different times.
 */
package com.vivo.warnsdk.task.block;

import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.utils.BaseInfoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App的Block信息
 *
 */
public class BlockRecord extends BaseReportInfo {
    public String messageId = "00000005";
    /**
     * 耗时
     */
    public long blockTime = -1;

    /**
     * 线程堆栈
     */
    public String blockStack = "";


    /**
     * 当前页面类名
     */
    public String appName;

    public String methodTraceKey;

    /**
     * 耗时调用堆栈
     */
    public String methodTrace;

    public String methodTraceStackKey;


    public BlockRecord() {
        mEventId = "00003|118";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson()
                .put("mid", messageId)
                .put("rt", System.currentTimeMillis())
                .put("pn", BaseInfoUtils.getCurrentProcessName())
                .put("an", this.appName)
                .put("bt", this.blockTime)
                .put("mtk", methodTraceKey)
                .put("mt", methodTrace)
                .put("mtsk", methodTraceStackKey)
                .put("bs", this.blockStack);

    }

    @Override
    public HashMap<String, String> toMap() {

        // Null fields such as appName or the method-trace keys are kept as null map values,
        // whereas org.json's put with a null value drops the key, so the JSON form may lack keys
        // that the map contains.
        HashMap<String, String> map = new HashMap<>(5);
        map.put("mid", messageId);
        map.put("rt", String.valueOf(System.currentTimeMillis()));
        map.put("pn", BaseInfoUtils.getCurrentProcessName());
        map.put("bt", String.valueOf(this.blockTime));
        map.put("bs", this.blockStack);
        map.put("an", this.appName);
        map.put("mtk", methodTraceKey);
        map.put("mt", methodTrace);
        map.put("mtsk", methodTraceStackKey);
        return map;
    }

}
