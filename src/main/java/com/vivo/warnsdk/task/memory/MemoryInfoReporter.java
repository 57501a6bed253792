/*
 * Reads the heap-analysis result file, parses it with Gson into a HeapReport, and queues one
 * ReportBean for each of up to 50 GC paths. Before queuing, it indexes each class-info instance
 * count by leak reason, so every bean can carry the class-level count for its reason. The beans
 * sit on a stack that is drained on the main looper, one bean every 100 ms. Each popped bean is
 * written to debug history and cached through ReportFacade. report() is the entry point: it fills
 * mClassInfoMap and mReportBeans, which reportRunnable then consumes.
 */
package com.vivo.warnsdk.task.memory;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.warnsdk.debug.DebugManager;
import com.vivo.warnsdk.debug.HistoryInfo;
import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.memory.memdump.HeapFile;
import com.vivo.warnsdk.task.memory.memdump.report.HeapReport;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;

/**
 * 进行内存dump信息上报工作，并将每条内存泄漏结果记录至历史记录中（recordReportHistory）
 */
public class MemoryInfoReporter {
    private static final String TAG = "MemoryInfoReporter";
    private static final String TYPE_REPORT_LEAK = "leak";
    private static final String TAG_PRIMITIVE_ARRAY = "primitive array";
    private static final String TAG_OBJECT_ARRAY = "object array";
    private Gson mGson;
    private HeapReport mHeapReport;
    /**
     * Maps a leak reason to the instanceCount of its class info. It is filled by parseClassInfo
     * and looked up in report() through adapterReason.
     */
    private Map<String, Integer> mClassInfoMap;
    /**
     * A stack, so the bean pushed last (the last queued GC path) is sent first.
     */
    private Stack<ReportBean> mReportBeans;
    private Handler mHandler;

    public MemoryInfoReporter() {
        mGson = new Gson();
        mClassInfoMap = new HashMap<>();
        mReportBeans = new Stack<>();
    }

    /**
     * 每次只上报一条数据，间隔100毫秒后进行下一次上报
     */
    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run pops one bean and reschedules itself, so the chain ends only when a run
            // finds the stack empty. A null bean is skipped, but the run still reschedules.
            if (!mReportBeans.isEmpty()) {
                ReportBean reportBean = mReportBeans.pop();
                if (reportBean != null) {
                    LogX.d(TAG, "report event : " + reportBean.getLeakReason());
                    recordReportHistory(reportBean);
                    ReportFacade.cache("00003|118", reportBean.toMap());
                }
                mHandler.postDelayed(this, 100);
            }
        }
    };

    /**
     * 执行上报
     */
    private void doReport(){
        if (mHandler == null){
            // The handler is created lazily on the main looper and then reused by reportRunnable
            // for its own reposts.
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(reportRunnable, 100);
    }

    /**
     * 从分析结果中读取带有泄漏原因的classInfo，并以leakReason为键存入map中
     */
    private void parseClassInfo() {
        // Class infos with an empty reason are ignored. If two entries share a reason, the later
        // entry's count overwrites the earlier one.
        List<HeapReport.ClassInfo> classInfos = mHeapReport.classInfos;
        if (classInfos == null) {
            return;
        }
        for (HeapReport.ClassInfo classInfo : classInfos) {
            if (!TextUtils.isEmpty(classInfo.leakReason)) {
                try {
                    mClassInfoMap.put(classInfo.leakReason, classInfo.instanceCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 读取分析结果文件，对文件进行解析
     */
    private HeapReport readReportFile(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // Reads the whole file into one buffer sized by available() and decodes it with the
            // platform default charset. On any exception it returns an empty HeapReport instead of
            // null, and the stream is closed in every case.
            byte[] contentByte = new byte[fileInputStream.available()];
            fileInputStream.read(contentByte);
            String content = new String(contentByte);
            // Gson returns null for empty content, which is why report() also checks for null.
            return mGson.fromJson(content, HeapReport.class);
        } catch (Exception e) {
            LogX.e(TAG, "readReportFile error :" + e.getMessage());
            return new HeapReport();
        } finally {
            CommonUtil.closeQuietly(fileInputStream);
        }
    }

    /**
     * 保存上报历史
     */
    private void recordReportHistory(ReportBean reportBean) {
        // History is kept only when log recording is enabled. A JSON failure is logged and
        // swallowed, so the bean is still cached afterwards.
        if (LogX.isRecordLog() && reportBean != null) {
            try {
                HistoryInfo historyInfo = new HistoryInfo();
                historyInfo.type = TYPE_REPORT_LEAK;
                historyInfo.info = reportBean.toJson().toString();
                DebugManager.getInstance().saveHistoryInfo(historyInfo);
            } catch (JSONException e) {
                LogX.e("save report history error", e);
            }
        }
    }

    /**
     * 读取分析结果文件，并将结果逐条上报
     */
    public boolean report() {
        // Returns false if the file is missing, the analysis is not marked done, or there are no
        // GC paths. It returns true once draining is scheduled, even if every path was null and
        // the stack is empty.
        File file = HeapFile.getReportFile();
        if (file == null || !file.exists()) {
            return false;
        }
        mHeapReport = readReportFile(file);
        if (mHeapReport == null || !mHeapReport.analysisDone){
            return false;
        }
        parseClassInfo();
        List<HeapReport.GCPath> gcPaths = mHeapReport.gcPaths;
        if (gcPaths == null){
            return false;
        }
        int size = gcPaths.size();
        // Caps the output: with 120 GC paths, only indices 0 to 49 become beans.
        if (size > 50){
            size = 50;
        }
        LogX.d(TAG, "gcPaths size is " + size);
        for (int i = 0; i < size; i++){
            HeapReport.GCPath gcPath = gcPaths.get(i);
            if(gcPath == null) {
                continue;
            }
            ReportBean reportBean = new ReportBean();
            ReportBean.ReportPath reportPath = new ReportBean.ReportPath();
            reportPath.setGcRoot(gcPath.gcRoot);
            reportPath.setPath(gcPath.path);
            // The gcPath field holds this JSON text of root plus path, not a list.
            reportBean.setGcPath(mGson.toJson(reportPath));
            String classInfoClasss = adapterReason(gcPath.leakReason);
            // A bean whose adapted reason has no class info keeps an instanceCount of 0.
            if (mClassInfoMap.containsKey(classInfoClasss)) {
                reportBean.setInstanceCount(mClassInfoMap.get(classInfoClasss));
            }
            reportBean.setLeakReason(gcPath.leakReason);
            reportBean.setSignature(gcPath.signature);
            reportBean.setLeakInstanceCount(gcPath.instanceCount);
            mReportBeans.push(reportBean);
        }
        LogX.d(TAG, "report size is "+ mReportBeans.size());
        doReport();
        return true;
    }

    /**
     * The check is case-sensitive and primitive arrays are tested first. For example, a reason
     * containing "primitive array" maps to "Large Primitive Array", and any other reason that
     * matches neither tag is returned unchanged.
     */
    private String adapterReason(String leakReason) {
        String classInfoClass = leakReason;
        if (classInfoClass.contains(TAG_PRIMITIVE_ARRAY)){
            classInfoClass = "Large Primitive Array";
        }else if (classInfoClass.contains(TAG_OBJECT_ARRAY)){
            classInfoClass = "Large Object Array";
        }
        return classInfoClass;
    }

}
