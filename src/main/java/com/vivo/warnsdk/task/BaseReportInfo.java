/*
 * Base for report records: holds the event ID and report type that BaseTask.save reads to decide
 * where a record goes, and gives subclasses an empty JSON object to extend and a null map by
 * default.
 */
package com.vivo.warnsdk.task;

import com.vivo.warnsdk.report.ReportManager;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseReportInfo implements ReportInfo {

    public String mEventId = "";
    /**
     * Read by BaseTask.save: 1 caches the record, 0 reports it at once and -1 counts it without
     * sending.
     */
    public int mReportType = 0;

    public BaseReportInfo() {

    }

    @Override
    public String getEventId() {
        // 应用类型为2时统一使用固定的事件ID
        if (ReportManager.getInstance().getReportType() == 2) {
            return "S704|10001";
        }
        return mEventId;
    }

    @Override
    public int getReportType() {
        return mReportType;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }

    public HashMap<String, String> toMap() {
        return null;
    }

    @Override
    public String toString() {
        String json = "";
        try {
            // Any failure in toJson yields an empty string instead of an exception.
            json  = toJson().toString();
        } catch (Exception e) {
            // ignore
        }
        return json;
    }
}
