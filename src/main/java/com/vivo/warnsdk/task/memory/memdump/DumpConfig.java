/*
 * Works out, and caches in static fields, the directories where heap dumps and reports are
 * written. The root is the app cache directory plus a warn_sdk folder, with the current process
 * name added for hybrid apps, and the hprof and report folders sit under it. Each static getter
 * builds its path on first call through a lazily created singleton whose context comes from
 * WarnSdkManager. A caller can install its own instance through getTraceConfig(DumpConfig) before
 * that first call.
 */
package com.vivo.warnsdk.task.memory.memdump;

import android.content.Context;

import com.vivo.warnsdk.manager.WarnSdkManager;
import com.vivo.warnsdk.utils.BaseInfoUtils;
import com.vivo.warnsdk.utils.LogX;

import java.io.File;

/**
 * 内存dump配置类
 *
 */
public class DumpConfig {

    private static final String WARN_DIR = "warn_sdk";
    private static final String HPROF_DIR = "hprof";
    private static final String REPORT_DIR = "report";
    private static final String TAG = "DumpConfig";
    private Context mContext;
    private static DumpConfig sDumpConfig;

    /**
     * These are cached on first computation and never reset, so a config installed after the first
     * lookup does not change them.
     */
    private static String mHprofDir;
    private static String mReportDir;

    private static String mRootDir;


    private DumpConfig() {
        mContext = WarnSdkManager.getInstance().getAppContext();
    }

    public static String getHprofDir() {
        if (mHprofDir != null) {
            return mHprofDir;
        }
        // For example, a root of <cache>/warn_sdk gives <cache>/warn_sdk/hprof.
        mHprofDir = getRootDir() + File.separator + HPROF_DIR;
        return mHprofDir;
    }

    public static String getReportDir() {
        if (mReportDir != null) {
            return mReportDir;
        }
        mReportDir = getRootDir() + File.separator + REPORT_DIR;
        return mReportDir;
    }

    public static String getRootDir() {
        if(mRootDir != null) {
            return mRootDir;
        }
        mRootDir = getTraceConfig().getRoot();
        return mRootDir;
    }

    public static DumpConfig getTraceConfig() {
        if (sDumpConfig == null) {
            sDumpConfig = new DumpConfig();
        }
        return sDumpConfig;
    }

    /**
     * A null argument keeps, or creates, the current singleton instead of clearing it.
     */
    public static DumpConfig getTraceConfig(DumpConfig dump) {
        if (dump == null) {
            return getTraceConfig();
        }

        sDumpConfig = dump;
        return sDumpConfig;
    }

    public String getRoot() {
        String root;
        root  = mContext.getCacheDir().getAbsolutePath() + File.separator + WARN_DIR;

        if(BaseInfoUtils.isHybridApp(mContext)) {
            root += File.separator + BaseInfoUtils.getCurrentProcessName();
            LogX.d(TAG, "adapter path : " + root);
        }
        return root;
    }

}
