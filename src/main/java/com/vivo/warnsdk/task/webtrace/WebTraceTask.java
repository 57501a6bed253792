/*
 * Runs the "webview" monitoring task: it keeps a url-keyed store of page load records that the
 * bridge and client proxy read cache timings from, matches a location's host against the
 * configured host list, and on start clamps the configured record count to a usable range.
 */
package com.vivo.warnsdk.task.webtrace;

import android.text.TextUtils;

import com.vivo.warnsdk.config.MonitorConfig;
import com.vivo.warnsdk.task.BaseTask;

import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebTraceTask extends BaseTask {

    /**
     * A concurrent map, yet reads and writes also lock on the task, so the empty check and the map
     * access happen together.
     */
    private Map<String, PageLoadRecord> pageRecords = new ConcurrentHashMap<>();

    public PageLoadRecord getPageRecord(String url) {
        synchronized (this) {
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            return pageRecords.get(url);
        }
    }

    @Override
    public String getTaskName() {
        return "webview";
    }

    @Override
    protected void releaseOnUiThread() {

    }

    @Override
    public boolean isHitWhiteList(String location) {
        if (TextUtils.isEmpty(location) || mMonitorInfo == null || mMonitorInfo.hosts == null) {
            return false;
        }
        try {
            URI uri = new URI(location);
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }
            return mMonitorInfo.hosts.contains(host);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setMonitorInfo(MonitorConfig monitorInfo) {
        monitorInfo.spare1 = 0;
        super.setMonitorInfo(monitorInfo);
    }

    @Override
    public void start() {
        if (!isCanWork() || isStarted()) {
            return;
        }
        super.start();
        checkSampleInterval();
    }

    public void putPageRecord(String url, PageLoadRecord record) {
        synchronized (this) {
            // The key is the url argument, but the record must also carry its own non-empty url.
            if (TextUtils.isEmpty(url) || record == null || TextUtils.isEmpty(record.loadUrl)) {
                return;
            }
            pageRecords.put(url, record);
        }
    }

    private void checkSampleInterval() {
        if (null != mMonitorInfo) {
            // Out-of-range counts fall back to 1000: 0 or 20000 become 1000, while 500 is kept.
            if (mMonitorInfo.recordCount < 1 || mMonitorInfo.recordCount > 10000) {
                mMonitorInfo.recordCount = 1000;
            }
        }
    }
}
