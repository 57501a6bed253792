/*
 * Carries one leak result from heap analysis for upload: the GC path as JSON text, the leak
 * reason, a signature, and two instance counts. MemoryInfoReporter fills it through setters.
 * toJson feeds the debug history and toMap feeds ReportFacade.cache, and both write the same six
 * keys with the monitor id fixed.
 */
package com.vivo.warnsdk.task.memory;

import com.google.gson.annotations.SerializedName;
import com.vivo.warnsdk.task.memory.memdump.report.HeapReport;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportBean {

    /**
     * Holds the Gson JSON of a ReportPath (root plus path items), not a raw path.
     */
    private String mGcPath;
    /**
     * mInstanceCount is the class-info count looked up by adapted reason, or 0 if none was found.
     * mLeakInstanceCount comes from the GC path itself.
     */
    private int mInstanceCount;
    private String mLeakReason;
    private String mSignature;
    private int mLeakInstanceCount;

    public static final String KEY_GC_PATH = "gcPath";
    public static final String KEY_INSTANCE_COUNT = "instanceCount";
    public static final String KEY_LEAK_REASON = "leakReason";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_MONITOR_ID = "mid";
    public static final String KEY_LEAK_INSTANCE_COUNT = "leakInstanceCount";

    public String getGcPath() {
        return mGcPath;
    }

    public int getInstanceCount() {
        return mInstanceCount;
    }

    public int getLeakInstanceCount() {
        return mLeakInstanceCount;
    }

    public String getLeakReason() {
        return mLeakReason;
    }

    public String getSignature() {
        return mSignature;
    }

    /**
     * Despite the parameter name, this receives the whole ReportPath JSON.
     */
    public void setGcPath(String gcRoot) {
        mGcPath = gcRoot;
    }

    public void setInstanceCount(int instanceCount) {
        mInstanceCount = instanceCount;
    }

    public void setLeakInstanceCount(int leakInstanceCount) {
        mLeakInstanceCount = leakInstanceCount;
    }

    public void setLeakReason(String leakReason) {
        mLeakReason = leakReason;
    }

    public void setSignature(String signature) {
        mSignature = signature;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject()
                .put(KEY_MONITOR_ID, "00000007")
                .put(KEY_GC_PATH, mGcPath)
                .put(KEY_INSTANCE_COUNT, String.valueOf(mInstanceCount))
                .put(KEY_LEAK_REASON, mLeakReason)
                .put(KEY_LEAK_INSTANCE_COUNT, String.valueOf(mLeakInstanceCount))
                .put(KEY_SIGNATURE, String.valueOf(mSignature));
        return jsonObject;
    }

    public HashMap<String, String> toMap(){
        HashMap<String, String> map = new HashMap<>();
        map.put(KEY_MONITOR_ID, "00000007");
        // In the map, a null gcPath or leakReason stays as a null value instead of being dropped.
        map.put(KEY_GC_PATH,mGcPath);
        map.put(KEY_INSTANCE_COUNT, String.valueOf(mInstanceCount));
        map.put(KEY_LEAK_REASON, mLeakReason);
        map.put(KEY_LEAK_INSTANCE_COUNT, String.valueOf(mLeakInstanceCount));
        map.put(KEY_SIGNATURE, String.valueOf(mSignature));
        return map;
    }

    /**
     * The SerializedName annotations make Gson write the keys "gcRoot" and "path" instead of the
     * m-prefixed field names.
     */
    public static class ReportPath {
        @SerializedName("gcRoot")
        private String mGcRoot;
        @SerializedName("path")
        private List<HeapReport.GCPath.PathItem> mPath;

        public String getGcRoot() {
            return mGcRoot;
        }

        public List<HeapReport.GCPath.PathItem> getPath() {
            return mPath;
        }


        public void setGcRoot(String gcRoot) {
            mGcRoot = gcRoot;
        }

        public void setPath(List<HeapReport.GCPath.PathItem> path) {
            mPath = path;
        }
    }
}
