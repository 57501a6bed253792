/*
 * Carries one frame-statistics report, either a frame-rate window or a jank window, and turns it
 * into JSON and into a string map with matching short keys. Numeric fields start at -1, so a value
 * the producer never set can be told apart from a real zero. The report time and the process name
 * are read at the moment of serialization, not stored.
 */
package com.vivo.warnsdk.task.fps;

import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.CommonUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报表信息对象
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class FrameInfo extends BaseReportInfo {


    // The module id separates this report from the fd report, which uses the same event id.
    public String moduleId = "00000006";
    /**
     * 1 jank, 0 fps
     */
    public int recordType;
    /**
     * 采样时长 second
     */
    public int durationSec;
    /**
     * 当前页面名称
     */
    public String appName;
    /**
     * 采样时长范围内的帧率（用户在访问页面上的时长），保留两位小数
     */
    public double fps;
    /**
     * 采样时长范围内的总帧数
     */
    public long droppedFrameRate;

    /**
     * 采样时长范围内的丢帧总数
     */
    public long droppedFramePeak;
    /**
     * 采样时长范围内的界面切换次数（用户在访问页面上的时长）默认-1
     */
    public int switchPageCount;

    /**
     * 本次上报中丢帧少于3帧的次数
     */
    public long dropLevel0;

    /**
     * 本次上报中丢帧3到8帧的次数
     */
    public long dropLevel1;

    /**
     * 本次上报中丢帧9到23帧的次数
     */
    public long dropLevel2;

    /**
     * 本次上报中丢帧24到41帧的次数
     */
    public long dropLevel3;

    /**
     * 本次上报中丢帧不少于42帧的次数
     */
    public long dropLevel4;

    // FrameTask fills droppedFrameRate with its total frame count and droppedFramePeak with its
    // total dropped frames, matching the existing key comments rather than the field names.
    public FrameInfo() {
        this.droppedFrameRate = 0 - 1L; // 默认-1
        this.droppedFramePeak = 0 - 1L; // 默认-1
        this.dropLevel0 = 0 - 1L;
        this.dropLevel1 = 0 - 1L;
        this.dropLevel2 = 0 - 1L;
        this.dropLevel3 = 0 - 1L;
        this.dropLevel4 = 0 - 1L;
        this.recordType = 0 - 1; // 默认-1
        this.durationSec = 0 - 1; // 默认-1
        this.switchPageCount = 0 - 1; // 默认-1
        // The long -1 widens to -1.0 for the double field.
        this.fps = 0 - 1L; // 默认-1
        this.appName = ""; // 默认为空
        mEventId = "00003|118";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // "rt" is the time of each call, so toJson and toMap called at different moments carry
        // different times.
        return super.toJson()
                .put("mid", moduleId)
                .put("rt", System.currentTimeMillis())
                .put("tp", recordType)                        //0 fps, 1 jank
                .put("tr", durationSec)                         // 采样时长（单位 second）
                .put("pn", BaseInfoUtils.getCurrentProcessName())
                .put("an", appName)                            // 当前页面名称
                .put("sp", switchPageCount)                        // 采样时长页面变化数
                .put("fps", CommonUtil.round(fps, 2))          // fps 帧率
                .put("drf", droppedFrameRate)                    // 总帧数
                .put("dpf", droppedFramePeak)                    // 丢帧总数
                .put("l0", dropLevel0)                             // 丢帧少于3帧的次数
                .put("l1", dropLevel1)                             // 丢帧3到8帧的次数
                .put("l2", dropLevel2)                             // 丢帧9到23帧的次数
                .put("l3", dropLevel3)                             // 丢帧24到41帧的次数
                .put("l4", dropLevel4);                            // 丢帧不少于42帧的次数
    }

    @Override
    public HashMap<String, String> toMap() {
        HashMap<String, String> map = new HashMap<String, String>(5);
        map.put("mid", moduleId);
        map.put("rt", String.valueOf(System.currentTimeMillis()));
        map.put("tp", String.valueOf(recordType)); //1 jank, 0 fps
        map.put("tr", String.valueOf(durationSec)); // 采样时长（单位 second）默认-1
        map.put("pn", BaseInfoUtils.getCurrentProcessName());
        map.put("an", appName); // 当前页面名称
        map.put("sp", String.valueOf(switchPageCount)); // 采样时长页面变化数默认-1
        // fps goes through the same CommonUtil.round call as in toJson, so both forms agree.
        map.put("fps", String.valueOf(CommonUtil.round(fps, 2))); // fps 帧率
        map.put("drf", String.valueOf(droppedFrameRate)); // 总帧数 默认-1
        map.put("dpf", String.valueOf(droppedFramePeak)); // 丢帧总数
        map.put("l0", String.valueOf(dropLevel0));//丢帧少于3帧的次数
        map.put("l1", String.valueOf(dropLevel1));//丢帧3到8帧的次数
        map.put("l2", String.valueOf(dropLevel2));//丢帧9到23帧的次数
        map.put("l3", String.valueOf(dropLevel3));//丢帧24到41帧的次数
        map.put("l4", String.valueOf(dropLevel4));//丢帧不少于42帧的次数
        return map;
    }
}
