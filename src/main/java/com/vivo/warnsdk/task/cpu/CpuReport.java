/*
 * Carries one CPU usage sample or one averaged window for reporting, and serializes it under short
 * keys both as a JSON object (toJson) and as a string map (toMap) with the same key set. CpuTask
 * fills the public fields and passes the object to ReportFacade.
 */
package com.vivo.warnsdk.task.cpu;

import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.CommonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * cpu上报对象
 */
public class CpuReport extends BaseReportInfo {
    public String messageId = "00000004";
    public long timestamp;
    /**
     * timeRange is the window length in seconds. It stays -1 on type 1 reports because CpuTask
     * sets it only for averaged reports; for example, 6 samples at a 10 s interval give 60.
     */
    public int type = -1, timeRange = -1; // 0普通上报，1异常上报
    public String activityName;    // 当前activity界面名称
    public double totalUsage;      // 总
    public double appUsage;        // app

    public double maxTotalUsage;      // 最大值(仅在type==0上报，表示周期内的最大值；type==1上报 为当前值)
    public double maxAppUsage;        // 最大值(仅在type==0上报，表示周期内的最大值；type==1上报 为当前值)

    /**
     * 对应埋点中的eventID
     */
    public CpuReport() {
        mEventId = "00003|118";
    }

    /**
     * 转json
     */
    @Override
    public JSONObject toJson() throws JSONException {
        // Adds this report's keys to the base JSON. The process name is looked up at serialization
        // time rather than stored in a field.
        return super.toJson().put("mid", messageId)
                .put("rt", timestamp)
                .put("tp", Integer.valueOf(type))
                .put("tr", Integer.valueOf(timeRange))//表示统计类数据的统计时段，单位s
                .put("pn", BaseInfoUtils.getCurrentProcessName())
                .put("an", activityName)//当前activity界面名称
                .put("tu", CommonUtil.round(totalUsage, 2)) //保留2位小数
                .put("au", CommonUtil.round(appUsage, 2))
                .put("mtu", CommonUtil.round(maxTotalUsage, 2))  //最大值，保留2位小数
                .put("mau", CommonUtil.round(maxAppUsage, 2));
    }

    @Override
    public HashMap<String, String> toMap() {
        // Uses the same keys as toJson, with every value as a string. activityName is put as null
        // when CpuTask had no activity listener.
        HashMap<String, String> reportInfo = new HashMap<>();
        reportInfo.put("mid", messageId);
        reportInfo.put("rt", String.valueOf(timestamp));
        reportInfo.put("tp", String.valueOf(type));
        reportInfo.put("tr", String.valueOf(timeRange));
        reportInfo.put("pn", BaseInfoUtils.getCurrentProcessName());
        reportInfo.put("an", activityName);
        reportInfo.put("tu", String.valueOf(CommonUtil.round(totalUsage, 2)));//保留2位小数
        reportInfo.put("au", String.valueOf(CommonUtil.round(appUsage, 2)));//保留2位小数
        reportInfo.put("mtu", String.valueOf(CommonUtil.round(maxTotalUsage, 2)));
        reportInfo.put("mau", String.valueOf(CommonUtil.round(maxAppUsage, 2)));
        return reportInfo;
    }

    @Override
    public String toString() {
        // Falls back to the inherited representation if building the JSON throws.
        try{
            return toJson().toString();
        }catch (Exception e){}
        return super.toString();
    }
}
