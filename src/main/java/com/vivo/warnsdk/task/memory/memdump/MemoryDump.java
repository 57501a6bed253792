/*
 * Drives one heap dump and its analysis on a Handler thread supplied by the caller. start records
 * the callback and handler and refuses a second run unless forceStart is used. On the handler it
 * loads the native library, prepares fork dumping, installs the dump config, rebuilds HeapFile and
 * dumps. dumpHeap arms a DumpFileObserver and a 30 s timeout before forking, and the observer's
 * close-write leads to dumpFileFinish. While the app is in the foreground, dumpFileFinish binds
 * HeapAnalyzeService and arms a 60 s analysis timeout. Results come back through the
 * ReceiverCallback methods this class implements, which forward them to the caller's callback.
 */
package com.vivo.warnsdk.task.memory.memdump;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Debug;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.config.WarnConfigManager;
import com.vivo.warnsdk.task.hook.ActivityLifeListener;
import com.vivo.warnsdk.task.memory.memdump.analysis.HeapAnalyzeService;
import com.vivo.warnsdk.task.memory.memdump.analysis.IPCReceiver;
import com.vivo.warnsdk.utils.CommonUtil;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

public class MemoryDump implements DumpFileObserver.DumpFileListener, IPCReceiver.ReceiverCallback {
    private static final String TAG = "MemoryDump";
    //分析超时时间
    private static final int DELAY_TIME_ANALYZE = 60 * 1000;
    //dump超时时间
    private static final int DELAY_TIME_DUMP = 30 * 1000;

    private DumpFileObserver mDumpFileObserver;
    private Context mContext;
    /**
     * Volatile because dumpFileFinish reads it from the FileObserver's own thread, while start and
     * release write it from other threads.
     */
    private volatile Handler mWorkHandler;
    /**
     * Set once a run starts; only forceStart clears it, and release leaves it set.
     */
    private boolean mHasDump;
    /**
     * Remembers a successful library load so later starts skip it; a failed load is retried on the
     * next start.
     */
    private boolean mSoLoaded;
    private IPCReceiver.ReceiverCallback mReceiverCallback;


    /**
     * The JVM creates the instance on the first getInstance call, through class initialization,
     * which is thread-safe.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private static MemoryDump instance = new MemoryDump();
    }

    public static MemoryDump getInstance() {
        return Holder.instance;
    }


    private void callbackError(String reason) {
        if(mReceiverCallback != null) {
            mReceiverCallback.onError(reason);
        }
    }


    /**
     * Returns false, leaving mContext unchanged, if the native library fails to load or
     * initForkDump returns false or throws; it must succeed before any native dump call.
     */
    private boolean initContext(Context c) {
        if(!mSoLoaded) {
            mSoLoaded = CommonUtil.loadLib("vivo-warnsdk-memdump");
        }

        if(!mSoLoaded) {
            LogX.e(TAG, "soLoaded fail, no dump");
            return false;
        }


        try {
            if(!initForkDump()) {
                LogX.e(TAG, "initForkDump fail, no dump");
                return false;
            }
        } catch (Exception e) {
            LogX.e(TAG, "initForkDump fail, no dump");
            return false;
        }

        mContext = c;
        return true;
    }



    //初始化dump需要的配置
    private void initConfig(DumpConfig dumpConfig) {
        //配置hprof和report文件存储的目录
        DumpConfig.getTraceConfig(dumpConfig);

        // Runs after the config is installed, so any DumpConfig the caller passed is in place
        // before HeapFile is cleaned and rebuilt.
        HeapFile.getHeapFile().cleanFolder();

        //init
        HeapFile.getHeapFile().buildFiles();
    }


    private void startFileObserver(String path) {

        // The observer is armed before the fork so the dump file's close-write is caught; if none
        // arrives within 30000 ms, the timeout reports "dump timeout".
        mDumpFileObserver = new DumpFileObserver(path, this);
        mDumpFileObserver.startWatching();
        mWorkHandler.postDelayed(mDumpTimeoutRunnable, DELAY_TIME_DUMP);
    }

    /**
     * Both timeouts report through getReceiverCallback(), which is this object, so onError cancels
     * the analysis timeout before forwarding.
     */
    private final Runnable mDumpTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            getReceiverCallback().onError("dump timeout");
        }
    };
    private final Runnable mAnaTimeoutRunnable = new Runnable() {

        @Override
        public void run() {
            getReceiverCallback().onError("analysis timeout");
        }
    };

    private boolean isHeapFileValid() {
        if(HeapFile.getHeapFile().getHprof() == null
                || HeapFile.getHeapFile().getReport() == null) {
            return false;
        }
        return true;
    }

    private void deleteHeapFile() {
       HeapFile.getHeapFile().delete();
    }

    /**
     * Fails at once if HeapFile lacks its hprof or report file. A true result from dumpHeap only
     * means the fork path ran; the observer signals completion later.
     */
    private void doDump() {
        String hprofPath;
        if(!isHeapFileValid()) {
            getReceiverCallback().onError("heapFile invalid");
            return;
        }

        hprofPath = HeapFile.getHeapFile().getHprof().getPath();

        if(! dumpHeap(hprofPath)) {
            getReceiverCallback().onError("dumpHeap err");
        }
    }




    private void autoExit() {
        mWorkHandler.postDelayed(mAnaTimeoutRunnable, DELAY_TIME_ANALYZE);
    }

    @Override
    public void dumpFileFinish() {
        // Called on the observer's thread, so the work is posted onto the handler; a null handler
        // means release has already run.
        if(mWorkHandler == null) {
            return;
        }
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {

                // Stopped first so no further events arrive for this run.
                if(mDumpFileObserver != null) {
                    mDumpFileObserver.stopWatching();
                    mDumpFileObserver = null;
                }

                //上报数据 Dump成功
                Handler handler = mWorkHandler;
                // Read into a local because release may have nulled the volatile field between
                // posting and running.
                if(handler == null) {
                    return;
                }
                handler.removeCallbacks(mDumpTimeoutRunnable);
                getReceiverCallback().onStatusChange("DumpSuccess");


                //分析
                ActivityLifeListener activityLifecycleListener
                        = WarnConfigManager.getInstance().getActivityLifecycleListener();

                //应用在前台时才开始分析
                if(activityLifecycleListener != null && activityLifecycleListener.isForeground()) {
                    // Analysis starts only when a lifecycle listener exists and reports the app in
                    // the foreground.
                    String hprofPath = HeapFile.getHeapFile().getHprof().getPath();
                    String reportPath = HeapFile.getHeapFile().getReport().getPath();

                    if (!heapAnalysis(hprofPath, reportPath)) {
                        getReceiverCallback().onError("start heapAnalysis service err");
                    }
                } else {
                    // In the background no analysis starts; the failure goes out as an
                    // analysisFail business event, not through the callback.
                    LogX.e(TAG, "app in background, heapAnalysis no start");
                    HashMap<String, String> map = new HashMap<>();
                    map.put("reason", "app in background");
                    ReportFacade.reportBusinessInfo("analysisFail", map, false);
                }
            }
        });


    }

    public Handler getWorkHandler() {
        return mWorkHandler;
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Returns this, so internal errors pass through onError and its timeout cleanup before they
     * reach the caller.
     */
    public IPCReceiver.ReceiverCallback getReceiverCallback() {
        return this;
    }



    public void start(Context c, IPCReceiver.ReceiverCallback callback, Handler handler) {
        start(c, null, callback, handler);
    }

    /**
     * Clears the once-only guard so a dump can run again after an earlier start.
     */
    public void forceStart(Context c, IPCReceiver.ReceiverCallback callback, Handler handler) {
        mHasDump = false;
        start(c, null, callback, handler);
    }

    public void start(final Context c, final DumpConfig dumpConfig,
                      IPCReceiver.ReceiverCallback callback, Handler handler) {
        // Stored before validation so the null checks below can report through it.
        mReceiverCallback = callback;
        if(c == null) {
            callbackError("context is null");
            return;
        }

        if(handler == null) {
            callbackError("workHandler is null");
            return;
        }

        mWorkHandler = handler;

        // The guard comes after the handler is stored, so a rejected second start still replaces
        // the stored handler and callback.
        if(mHasDump) {
            callbackError("start more than once");
            return;
        }
        mHasDump = true;

        // Native loading, config setup and dumping all run on the work handler, not on the
        // caller's thread.
        mWorkHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!initContext(c)) {
                    callbackError("initContext fail");
                    return;
                }
                initConfig(dumpConfig);
                doDump();
            }
        });



    }

    /**
     * @return bool hprof文件dump是否成功
     */
    private boolean dumpHeap(String path) {
        if(TextUtils.isEmpty(path)) {
            return false;
        }
        long time = SystemClock.uptimeMillis();

        startFileObserver(path);
        try {
            // Zero takes the dump branch: write the hprof with Debug.dumpHprofData, then call
            // exitProcess whether or not the write succeeded. Any other value resumes the VM and
            // returns true at once, leaving completion to the observer.
            if(trySuspendVMThenFork() == 0) {

                try {
                    LogX.d(TAG, "dump file path :" +  path);
                    Debug.dumpHprofData(path);
                }catch (Exception e) {
                    LogX.e(TAG, "dumpHprofData error : " + e.getMessage());
                }

                //exit when success/failure
                LogX.d(TAG, "exit dump process");
                exitProcess();

            } else {
                resumeVM();
            }
        } catch (Exception e) {
            LogX.e(TAG, "dump error : " + e.getMessage());
            return false;
        } finally {
            LogX.d(TAG, "dump time cost:" + (SystemClock.uptimeMillis() - time));
        }

        return true;

    }



    /**
     * Heap文件分析
     *
     * @param hprofPath   hprof路径
     * @param reportPath  report文件路径
     */
    private boolean heapAnalysis(String hprofPath,  String reportPath) {

        // The 60000 ms analysis timeout is armed only if the bind succeeded; onSuccess or onError
        // cancels it.
        boolean rtn = HeapAnalyzeService.bindService(mContext, hprofPath, reportPath);

        if(rtn) {
            autoExit();
        }

        return rtn;
    }


    /**
     * These natives come from the library loaded in initContext; calling one before a successful
     * load throws UnsatisfiedLinkError.
     */
    private native boolean initForkDump();


    //尝试暂停进程，然后fork
    private native int trySuspendVMThenFork();

    //等待进程结束
    private native void waitPid(int pid);

    //恢复VM
    private native void resumeVM();

    //退出Dump进程
    private native void exitProcess();

    @Override
    public void onError(String reason) {
        if(mWorkHandler != null) {
            mWorkHandler.removeCallbacks(mAnaTimeoutRunnable);
        }

        if(mReceiverCallback != null) {
            mReceiverCallback.onError(reason);
        }
    }

    @Override
    public void onSuccess() {
        if(mWorkHandler != null) {
            mWorkHandler.removeCallbacks(mAnaTimeoutRunnable);
        }

        if(mReceiverCallback != null) {
            mReceiverCallback.onSuccess();
        }
    }

    @Override
    public void onStatusChange(String status) {
        if(mReceiverCallback != null) {
            mReceiverCallback.onStatusChange(status);
        }
    }


    /**
     * Nulls the context, handler and callback, so later dumpFileFinish calls do nothing and later
     * results are not forwarded. It also stops any observer and deletes the heap files.
     */
    public void release() {
        mContext = null;
        mWorkHandler = null;
        mReceiverCallback = null;
        if(mDumpFileObserver != null) {
            mDumpFileObserver.stopWatching();
            mDumpFileObserver = null;
        }

        deleteHeapFile();
    }


}
