/*
 * Holds one file-descriptor usage sample and turns it into a report in two forms: a JSON object
 * built on the base report fields, and a flat string map. Both forms use the same short keys.
 * toString shows the JSON form and falls back to the base representation if building the JSON
 * throws.
 */
package com.vivo.warnsdk.task.fd;

import com.vivo.warnsdk.task.BaseReportInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表信息对象
 */
@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class FdInfo extends BaseReportInfo {
    public String moduleId = "00000009";
    /**
     * 上报时间, 从1970年1月1日00:00:00开始以毫秒为单位的时间值
     */
    public long reportTime;
    /**
     * 当前页面名称
     */
    public String appName;
    /**
     * fd 总数
     */
    public long fdCount;
    /**
     * 最大 fd 限制
     */
    public long maxFdLimit;
    /**
     * 当前 fd 使用百分比
     */
    public double usagePercent;
    /**
     * fd 类型统计 JSON
     */
    public String fdTypeCounts;
    /**
     * 数量最多的 3 个 fd 类型
     */
    public String topFdTypes;

    public FdInfo() {
        mEventId = "00003|118";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // "fck" carries the top-three type list and "fcd" the full per-type counts, which is the
        // reverse of the field order above.
        return super.toJson()
                .put("mid", moduleId)
                .put("rt", reportTime)
                .put("an", appName)
                .put("fc", fdCount)
                .put("mfc", maxFdLimit)
                .put("fp", usagePercent)
                .put("fck", topFdTypes)
                .put("fcd", fdTypeCounts);
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", moduleId);
        map.put("rt", String.valueOf(reportTime));
        map.put("an", appName);
        map.put("fc", String.valueOf(fdCount));
        map.put("mfc", String.valueOf(maxFdLimit));
        map.put("fp", String.valueOf(usagePercent));
        map.put("fck", topFdTypes);
        // String.valueOf turns a null fdTypeCounts into the text "null", while topFdTypes on the
        // line above is stored as-is, so a null there stays null.
        map.put("fcd", String.valueOf(fdTypeCounts));
        return map;
    }

    @Override
    public String toString() {
        String string;
        try {
            string = toJson().toString();
        } catch (Exception e) {
            string = super.toString();
        }
        return string;
    }
}
