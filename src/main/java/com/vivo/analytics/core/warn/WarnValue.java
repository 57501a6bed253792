/*
 * Persisted upload state for warning events: the set of app ids that have stored warnings and the
 * time of the last upload, saved under the "warn-value" config section. Values load once in the
 * constructor. Setters change memory only, so callers chain them and then call commit to write.
 * WarnWorker uses isUploadDue to limit uploads to one per 24 hours.
 */
package com.vivo.analytics.core.warn;

import android.content.Context;

import com.vivo.analytics.core.event2.ConfigBase;
import com.vivo.analytics.core.util.AppConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Description:     警告事件上传状态
 * <p></p>
 * 包括:
 * 1.{@link #mUploadedIds}投放app的列表
 * 2.{@link #mLastUploadTime}上次上传时间
 */
@ConfigBase.ConfigSection(name = "warn-value")
class WarnValue extends ConfigBase {

    private static final String TAG = "WarnValue";

    private static final long EXPIRY_MS = TimeUnit.HOURS.toMillis(24);

    @ConfigField(key = "appIds")
    private Set<String> mUploadedIds = new HashSet<>();
    @ConfigField(key = "upload-time")
    private long mLastUploadTime = 0;

    public WarnValue(Context context, AppConfig config) {
        super(context, config.getProcessSuffix(), "");
        load(true);
    }

    public static WarnValue create(Context context, AppConfig config) {
        return new WarnValue(context, config);
    }

    /**
     * 上传时间超过{@link #EXPIRY_MS}则返回true.
     */
    public boolean isUploadDue() {
        // With no upload time yet, the clock starts now and is saved, so the first upload comes 24
        // hours after the first check and not at once.
        if (mLastUploadTime <= 0) {
            markUploaded(false).commit();
            return false;
        }
        long now = System.currentTimeMillis();
        // abs means a clock moved back by 24 hours or more also counts as due. Example: last 1,000
        // ms and now 86,401,000 ms give 86,400,000, equal to EXPIRY_MS, so the upload is due.
        long space = Math.abs(now - mLastUploadTime);
        return space >= EXPIRY_MS;
    }

    public WarnValue addAppId(String package2) {
        mUploadedIds.add(package2);
        return this;
    }

    /**
     * Returns a copy, so changes to the returned list do not touch the stored set.
     */
    public List<String> getAppIds() {
        return new ArrayList<>(mUploadedIds);
    }

    /**
     * @param removeAll
     *      true,
     *      清空上传app.
     *      false,
     *      不清空上传app.
     *
     * @return 警告事件持有者,支持链式调用
     */
    public WarnValue markUploaded(boolean removeAll) {
        // Sets the time only in memory; commit must follow for it to persist.
        mLastUploadTime = System.currentTimeMillis();
        if (removeAll) {
            mUploadedIds.clear();
        }
        return this;
    }

}
