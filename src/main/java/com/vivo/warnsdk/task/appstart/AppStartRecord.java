/*
 * Holds one app-start measurement and converts it into two report shapes that use the same short
 * keys: a JSONObject built on top of the base record's JSON, and a flat string map. The process
 * name is not stored on the record; it is read from BaseInfoUtils at each conversion. toString
 * uses the JSON form and falls back to the base representation if building it throws.
 */
package com.vivo.warnsdk.task.appstart;

import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.utils.BaseInfoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 启动信息记录
 */
public class AppStartRecord extends BaseReportInfo {


    /**
     * 启动类型
     */
    public int startType;

    /**
     * 启动耗时
     */
    public long costTime;

    /**
     * Sent under key "rt" exactly as the caller set it, unlike BlockRecord, which stamps "rt" with
     * the current time at conversion.
     */
    public long runTime;

    /**
     * 启动Activity耗时
     */
    public long activityCostTime;


    public long firstPageCreateCost;
    public long firstPageResumeCost;

    public String messageId = "00000002";


    public AppStartRecord() {
        mEventId = "00003|118";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return super.toJson()
                .put("mid", messageId)
                .put("rt", this.runTime)
                .put("pn", BaseInfoUtils.getCurrentProcessName())
                .put("st", this.startType)
                .put("ct", this.costTime)
                .put("act", activityCostTime)
                .put("fpcct", firstPageCreateCost)
                .put("fprct", firstPageResumeCost);
    }

    /**
     * Every numeric field goes through String.valueOf, so a field that was never set appears as
     * "0" rather than being left out.
     */
    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> javaMap = new HashMap<>();
        javaMap.put("mid", messageId);
        javaMap.put("rt", String.valueOf(runTime));
        javaMap.put("st", String.valueOf(startType));
        javaMap.put("ct", String.valueOf(costTime));
        javaMap.put("pn", BaseInfoUtils.getCurrentProcessName());
        javaMap.put("act", String.valueOf(activityCostTime));
        javaMap.put("fpcct", String.valueOf(firstPageCreateCost));
        javaMap.put("fprct", String.valueOf(firstPageResumeCost));
        return javaMap;
    }

    @Override
    public String toString() {
        // If toJson throws, the base class toString is used instead, so printing a record does not
        // propagate the exception.
        String result = null;
        try {
            result = toJson().toString();
        } catch (Exception e) {
            result = super.toString();
        }
        return result;
    }
}
