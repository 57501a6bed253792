/*
 * Describes one activity-count record for the activity monitor. It carries a count, an app name
 * and a monitor ID, and renders them under short keys, both as JSON for the debug history and as a
 * string map for reporting.
 */
package com.vivo.warnsdk.task.activity;

import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.utils.BaseInfoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityReportInfo extends BaseReportInfo {

    public ActivityReportInfo() {
        mEventId = "00003|118";
    }

    /**
     * 当前Activity实例的数量
     */
    public long totalCount = -1;

    /**
     * 比如xxx.xxx.xxx
     */
    public String appName = "";

    /**
     * 监测项ID
     */
    public String monitorId = "00000003";

    @Override
    public JSONObject toJson() throws JSONException {
        // The timestamp and process name are read at render time, so separate toJson and toMap
        // calls can carry different rt values.
        return super.toJson()
                .put("mid", monitorId)
                .put("rt", System.currentTimeMillis())
                .put("pn", BaseInfoUtils.getCurrentProcessName())
                .put("an", appName)
                .put("tc", totalCount);
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>(5);

        map.put("mid", monitorId);
        map.put("rt", String.valueOf(System.currentTimeMillis()));
        map.put("pn", BaseInfoUtils.getCurrentProcessName());
        map.put("an", appName);
        map.put("tc", String.valueOf(totalCount));
        return map;
    }
}
