/*
 * Holds the SDK settings: network URL blacklists, disabled monitor types, the hook switch, the
 * debug flag, the report type and manually supplied startup timings. ConfigBuilder creates one
 * WarnSdkConfig up front and writes straight into it, and build returns that same object. Builder
 * calls made after build therefore still change the config already handed out. The blacklist
 * checks look either at the URL's host or at the text after its last dot.
 */
package com.vivo.warnsdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.warnsdk.config.IWarnIdentifierCallback;
import com.vivo.warnsdk.utils.LogX;

import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import vivo.util.VLog;

public class WarnSdkConfig {
    private static final String TAG = "WarnSdkConfig";
    private List<String> mNetSuffixBlackList;
    private List<String> mNetHostBlackList;
    private IWarnIdentifierCallback mIdentifierCallback;
    private Context mAppContext;
    /**
     * Cleared only by disableMonitor, once both "00000002" and "00000003" are disabled. Nothing
     * sets it back to true.
     */
    private boolean mIsDoHook = true;
    private boolean mIsDebug = false;
    private int mInitPosition = 0;
    private Set<String> disabledMonitors = new HashSet<>();
    //Method Trace缓冲区大小
    private int mMethodTraceBufferSize;
    //上报方式，仅支持0或1
    private int mReportType = 0;
    //自定义填入的冷启动耗时
    private long mManualColdStartCost;
    //自定义填入的首页面启动耗时
    private long mManualFirstActivityStartCost;
    //自定义填入的首页面名称
    private String mManualFirstActivityInstanceName;

    /**
     * The default suffix list comes from Arrays.asList, so it is fixed-size. setNetSuffixBlackList
     * replaces it whole, and a null or empty replacement makes isSuffixInBlackList return false
     * for every URL.
     */
    public WarnSdkConfig() {
        //初始化过滤黑名单
        mNetSuffixBlackList = Arrays.asList("webp", "png", "gif", "jpeg", "jpg", "svg","bmp", "iff", "ilbm", "tiff", "tif",
                "mng", "xpm", "psd", "sai", "psp", "ufo", "xcf", "pcx", "ppm", "ps", "eps", "pdf", "ai", "fh", "swf", "fla", "wmf", "dxf", "cgm");
    }

    public boolean isMonitorDisabled(String monitorType) {
        return disabledMonitors.contains(monitorType);
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public int getInitPosition() {
        return mInitPosition;
    }

    public IWarnIdentifierCallback getIdentifierCallback() {
        return mIdentifierCallback;
    }

    public int getMethodTraceBufferSize() {
        return mMethodTraceBufferSize;
    }

    public int getReportType() {
        return mReportType;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public boolean isDoHook() {
        return mIsDoHook;
    }

    public long getManualColdStartCost() {
        return mManualColdStartCost;
    }

    public long getManualFirstActivityStartCost() {
        return mManualFirstActivityStartCost;
    }

    public String getManualFirstActivityInstanceName() {
        return mManualFirstActivityInstanceName;
    }

    /**
     * The host is matched exactly against the list, with no subdomain matching. A URL that does
     * not parse as a URI, or that has no host, counts as not blacklisted.
     */
    public boolean isHostInBlackList(String url) {
        if (TextUtils.isEmpty(url) || mNetHostBlackList == null || mNetHostBlackList.isEmpty()) {
            return false;
        }

        try {
            URI uri = new URI(url);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            return mNetHostBlackList.contains(host);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isSuffixInBlackList(String url) {
        if (TextUtils.isEmpty(url) || mNetSuffixBlackList == null || mNetSuffixBlackList.isEmpty()) {
            LogX.d("mNetSuffixBlackList isEmpty");
            return false;
        }

        try {
            // Takes the text after the last dot, or the whole URL when there is no dot.
            // ".../logo.png" gives "png" and matches. ".../logo.png?v=1" gives "png?v=1" and
            // ".../logo.PNG" gives "PNG", and neither is in the default list.
            String suffix = url.substring(url.lastIndexOf(".") + 1);
            return mNetSuffixBlackList.contains(suffix);
        } catch (Exception e) {
            LogX.e("isSuffixInBlackList error", e);
            return false;
        }
    }

    public static class ConfigBuilder {
        private WarnSdkConfig warnSdkConfig;

        public ConfigBuilder() {
            warnSdkConfig = new WarnSdkConfig();
        }

        public WarnSdkConfig build() {
            LogX.d(TAG, "warnSdkConfig build");
            return warnSdkConfig;
        }

        public ConfigBuilder disableInstrumentationHook() {
            disableMonitor("00000002");
            disableMonitor("00000003");
            return this;
        }

        /**
         * Empty types are not stored, but the hook check below still runs on every call.
         */
        public ConfigBuilder disableMonitor(String monitorType) {
            if (!TextUtils.isEmpty(monitorType)) {
                warnSdkConfig.disabledMonitors.add(monitorType);
            }

            if (warnSdkConfig.disabledMonitors.contains("00000003") &&
                    warnSdkConfig.disabledMonitors.contains("00000002")) {
                warnSdkConfig.mIsDoHook = false;
            }
            return this;
        }

        /**
         * Only forces LogX to record logs. It leaves mIsDebug unchanged; setDebugMode controls
         * that flag.
         */
        public ConfigBuilder enableDebugMode() {
            LogX.forceRecordLog();
            return this;
        }

        /**
         * Only the first nonzero value sticks: 0 then 500 stores 500, while 300 then 500 keeps
         * 300.
         */
        public ConfigBuilder setAppColdStartCost(long coldStartCost) {
            if (warnSdkConfig.mManualColdStartCost == 0) {
                warnSdkConfig.mManualColdStartCost = coldStartCost;
            }
            return this;
        }

        public ConfigBuilder setAppContext(Context context) {
            warnSdkConfig.mAppContext = context;
            return this;
        }

        public ConfigBuilder setDebugMode(boolean isDebug) {
            warnSdkConfig.mIsDebug = isDebug;
            return this;
        }

        /**
         * Takes effect only while the stored name is empty and the stored cost is 0. The first
         * call that stores a non-empty name or a nonzero cost therefore fixes both values.
         */
        public ConfigBuilder setFirstActivityStartCost(String instanceName, long startCost) {
            if (TextUtils.isEmpty(warnSdkConfig.mManualFirstActivityInstanceName) &&
                    warnSdkConfig.mManualFirstActivityStartCost == 0) {
                warnSdkConfig.mManualFirstActivityInstanceName = instanceName;
                warnSdkConfig.mManualFirstActivityStartCost = startCost;
            }
            return this;
        }

        public ConfigBuilder setIWarnIdentifierCallback(IWarnIdentifierCallback callback) {
            warnSdkConfig.mIdentifierCallback = callback;
            return this;
        }

        /**
         * Only 0 and 1 are accepted. Any other value is logged through VLog and leaves the
         * previous position in place.
         */
        public ConfigBuilder setInitPosition(int position) {
            switch (position) {
                case 0:
                    warnSdkConfig.mInitPosition = 0;
                    break;
                case 1:
                    warnSdkConfig.mInitPosition = 1;
                    break;
                default:
                    VLog.d(TAG, "set init position error, value: " + position);
            }

            return this;
        }

        /**
         * Stored as given, with no range check.
         */
        public ConfigBuilder setMethodTraceBufferSize(int size) {
            warnSdkConfig.mMethodTraceBufferSize = size;
            return this;
        }

        public ConfigBuilder setNetHostBlackList(List<String> hostBlackList) {
            warnSdkConfig.mNetHostBlackList = hostBlackList;
            return this;
        }

        public ConfigBuilder setNetSuffixBlackList(List<String> suffixBlackList) {
            warnSdkConfig.mNetSuffixBlackList = suffixBlackList;
            return this;
        }

        /**
         * Values other than 0 and 1 are dropped silently, keeping the previous type, which is 0 by
         * default.
         */
        public ConfigBuilder setReportType(int reportType) {
            switch (reportType) {
                case 0:
                case 1:
                    warnSdkConfig.mReportType = reportType;
                    break;
                default:
                    break;
            }
            return this;
        }
    }
}
