/*
 * Holds one sampled memory snapshot of the current process (record time, total, Dalvik, native and
 * other PSS, activity name) and turns it into report form. toJson layers these fields on top of
 * the base class's JSON, while toMap builds a standalone string map without the base fields. The
 * process name is not stored: both serializers read it from BaseInfoUtils at the moment they run.
 */
package com.vivo.warnsdk.task.memory;

import com.vivo.warnsdk.task.BaseReportInfo;
import com.vivo.warnsdk.utils.BaseInfoUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoryInfo extends BaseReportInfo {
    public static final String KEY_PROCESS_NAME = "pn";
    public static final String KEY_ACTIVITY_NAME = "an";
    public static final String KEY_RECORD_TIME = "rt";
    public static final String KEY_TOTAL_PSS = "tp";
    public static final String KEY_DALVIK_PSS = "dp";
    public static final String KEY_NATIVE_PSS = "np";
    public static final String KEY_OTHER_PSS = "op";
    public static final String KEY_MONITOR_ID = "mid";

    /**
     * Written under key "mid" by both serializers; ReportBean writes the same literal as its
     * monitor id.
     */
    public String mMonitorId = "00000007";
    public static final String KEY_APP_ = "avn";

    /**
     * Filled by MemoryTask.statisticsReport: the time comes from System.currentTimeMillis and the
     * PSS values are copied from android.os.Debug.MemoryInfo.
     */
    public long mRecordTime;
    public int mTotalPss;
    public int mDalvikPss;
    public int mNativePss;
    public int mOtherPss;
    public String mActivityName;


    public MemoryInfo(){
        // Sets the inherited mEventId to the same literal that MemoryInfoReporter uses when it
        // caches leak beans.
        mEventId = "00003|118";
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // Each JSONObject.put returns the same object, so the chain keeps extending the base JSON.
        // org.json drops a key whose value is null, so "an" is left out when no activity name was
        // set.
        JSONObject jsonObject = super.toJson()
                .put("mid", mMonitorId)
                .put("rt", mRecordTime)
                .put("pn", BaseInfoUtils.getCurrentProcessName())
                .put("an", mActivityName)
                .put("tp", mTotalPss)
                .put("dp", mDalvikPss)
                .put("np", mNativePss)
                .put("op", mOtherPss);
        return jsonObject;
    }

    @Override
    public HashMap<String, String> toMap() {
        // Unlike toJson, the map has no base-class fields, and every number is turned into a
        // string. A null activity name is kept as a null value under "an".
        HashMap<String, String> map = new HashMap<>();
        map.put("mid", mMonitorId);
        map.put("rt", String.valueOf(mRecordTime));
        map.put("tp",String.valueOf(mTotalPss));
        map.put("dp", String.valueOf(mDalvikPss));
        map.put("np", String.valueOf(mNativePss));
        map.put("op", String.valueOf(mOtherPss));
        map.put("pn", BaseInfoUtils.getCurrentProcessName());
        map.put("an", mActivityName);
        return map;
    }

    @Override
    public String toString() {
        // If JSON building throws, the method falls back to the base toString rather than
        // propagating the error.
        try {
            return toJson().toString();
        } catch (Exception e){
            return super.toString();
        }
    }
}
