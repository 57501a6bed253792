/*
 * Holds the report for a click that got no response. The constructor sets its own event id, and
 * the record adds a module id, the view name and the top activity name under the short keys mid,
 * vid and an. toJson builds on the base JSON, while toMap holds only these three keys.
 */
package com.vivo.warnsdk.task.click;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import com.vivo.warnsdk.task.BaseReportInfo;

public class ClickReport extends BaseReportInfo {

    public String moduleId = "00000010";//主模块

    public String viewName;

    public String appName;

    public ClickReport(){
        mEventId = "00003|118";//点击事件
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        json.put("mid", moduleId);
        json.put("vid", viewName);
        json.put("an", appName);
        return json;
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", moduleId);
        map.put("vid", viewName);
        map.put("an", appName);
        return map;
    }

    @Override
    public String toString() {
        // If building the JSON throws, the base string is returned instead.
        try {
            return toJson().toString();
        } catch (Exception e) {
            return super.toString();
        }
    }

}
