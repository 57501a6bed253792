/*
 * Reads the app's manifest application flags and meta-data once into a process-wide singleton: app
 * id, a debug flag, a flag bit, and a Config holding four upload URLs. getInstance builds the
 * singleton lazily with double-checked locking. The constructor parses at once through parseOnce
 * on the calling thread, so the getters return parsed values as soon as getInstance returns.
 * execute() sets the volatile parsed flag at its end even when application info or meta-data is
 * missing; the defaults then stay (app id "0", both flags false, config null). setAppId lets a
 * non-empty id from the caller replace the parsed one.
 */
package com.vivo.analytics.core.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.task.NamedRunnable;
import com.vivo.analytics.core.util.AppVersionUtil;

public class ManifestParser extends NamedRunnable {
    private static final String TAG = "ManiFestParser";
    /**
     * Default app id. execute also treats getting this value back from getString as the cue to
     * re-read the same key with getInt.
     */
    private static final String DEFAULT_APP_ID = "0";
    private static final String META_PREFIX = "com.vivo.analytics.";
    private static final String META_APP_ID = META_PREFIX + "AppId";
    // imediate上报地址
    private static final String META_IMMEDIATE_URL = META_PREFIX + "imediateUrl";
    // delay上报地址
    private static final String META_DELAY_URL = META_PREFIX + "delayUrl";

    private static final String META_TRACE_URL = META_PREFIX + "traceUrl";
    private static final String META_IMMEDIATE_TRACE_URL = META_PREFIX + "imediatetraceUrl";

    private final static String META_DATA_EXPIRATION = META_PREFIX + "DataExpiration";

    private static final int MAX_LENGTH = 32;

    // ignore repeated parsing
    private volatile boolean parsed = false;

    private final Context context;
    private String appId = DEFAULT_APP_ID;
    private boolean debugMode = false;
    private Config config;

    private String reserved = "";

    private boolean flagSet = false;
    private ManifestParser(Context context) {
        super("v-manifest");
        // The application context is kept so that the long-lived singleton does not hold a
        // shorter-lived context passed in by the caller.
        this.context = context.getApplicationContext();
        // Parsing happens during construction, so the first getInstance call does the manifest
        // lookup on the caller's thread.
        parseOnce();
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed parser
     * to other threads.
     */
    private static volatile ManifestParser instance = null;
    private boolean parseOnce() {
        if (!parsed) {
            run();
            return true;
        }
        return false;
    }

    /**
     * The context is used only on the first call. Later calls return the existing instance
     * whatever context they pass.
     */
    public static ManifestParser getInstance(Context context) {
        if (instance == null) {
            synchronized (ManifestParser.class) {
                if (instance == null) {
                    instance = new ManifestParser(context);
                }
            }
        }
        return instance;
    }

    @Override
    protected void execute() {
        // Second guard: if the task runs again it returns here, so values already parsed, or
        // replaced through setAppId, are not overwritten.
        if (parsed)
            return;
        ApplicationInfo applicationInfo = AppVersionUtil.getApplicationInfo(context);
        if (applicationInfo != null) {
            // Both the persistent and the system flag are required. A system app that is not
            // persistent gets false.
            debugMode = (applicationInfo.flags & ApplicationInfo.FLAG_PERSISTENT) != 0 && (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0 &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Bit 0x20 is read only for system apps on API 24 (N) or higher. Otherwise flagSet
                // stays false.
                flagSet = (applicationInfo.flags & 0x20) != 0;
            }
            Bundle metaData = applicationInfo.metaData;
            if (metaData != null) {
                // meta-data 如果是整型，getString返回默认值
                appId = metaData.getString(META_APP_ID, DEFAULT_APP_ID);
                boolean isInt = false;
                // Example: an AppId declared as the integer 12345 makes getString return "0", and
                // getInt then gives "12345". If the key is absent, both reads give "0".
                if (DEFAULT_APP_ID.equals(appId)) {
                    isInt = true;
                    appId = String.valueOf(metaData.getInt(META_APP_ID, 0));
                }

                if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "read appId from manifest value: "
                        + appId + ", isInt: " + isInt);
                }
                String imdUrl = metaData.getString(META_IMMEDIATE_URL, "");
                String delayUrl = metaData.getString(META_DELAY_URL, "");
                String traceImdUrl = metaData.getString(META_IMMEDIATE_TRACE_URL, "");
                String traceDelayUrl = metaData.getString(META_TRACE_URL, "");
                // Empty strings stand for URLs that are not declared. config is built only when
                // meta-data exists, so getConfig returns null otherwise.
                config = new AppIdConfig.Builder().setSingleDelayUrl(delayUrl)
                        .setSingleImdUrl(imdUrl)
                        .setTraceDelayUrl(traceDelayUrl)
                        .setTraceImdUrl(traceImdUrl)
                        .build();
            } else {
                if (DLog.fileLogEnabledAny) {
                DLog.debug(TAG, "manifest.xml don't has <meta-data />");
                }
            }
        }
        // Set on every path, including missing application info, so parsing is attempted only
        // once.
        parsed = true;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isFlagSet() {
        return flagSet;
    }

    public Config getConfig() {
        return config;
    }

    /**
     * A null or empty argument keeps the current id.
     */
    public void setAppId(String appIdFromSDK) {
        if (!TextUtils.isEmpty(appIdFromSDK)) {
            appId = appIdFromSDK;
        }
    }
}
