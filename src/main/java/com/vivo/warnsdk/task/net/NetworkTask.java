package com.vivo.warnsdk.task.net;

import android.text.TextUtils;

import com.vivo.warnsdk.task.BaseTask;

import java.net.URI;

/**
 * Network request monitoring task ("00000000"): keeps the requests reported through
 * ReportFacade.reportNetInfo; the trace headers go only to the hosts of its config.
 */
public class NetworkTask extends BaseTask {

    @Override
    public String getTaskName() {
        return "net";
    }

    @Override
    protected void releaseOnUiThread() {
    }

    /**
     * True when the URL's host is one of the config's hosts.
     */
    @Override
    public boolean isHitWhiteList(String url) {
        // No URL or no configured hosts means no match.
        if (TextUtils.isEmpty(url) || mMonitorInfo == null || mMonitorInfo.hosts == null) {
            return false;
        }
        try {
            // Match is exact on the host: no subdomain or case folding. A URL that fails to parse,
            // or has no host, never matches.
            String host = new URI(url).getHost();
            return !TextUtils.isEmpty(host) && mMonitorInfo.hosts.contains(host);
        } catch (Exception e) {
            return false;
        }
    }
}
