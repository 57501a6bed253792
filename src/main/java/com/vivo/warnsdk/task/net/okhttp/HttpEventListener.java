package com.vivo.warnsdk.task.net.okhttp;

import com.vivo.warnsdk.report.ReportFacade;
import com.vivo.warnsdk.task.net.NetReportInfo;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * Event listener the SDK puts on the app's OkHttp clients: each call, when it ends or fails, is
 * reported to the network task (ReportFacade.reportNetInfo) with its URL and start time.
 */
public class HttpEventListener extends EventListener {

    /**
     * One listener per call: mInfo holds that call's state, so an instance must not be shared.
     */
    public static final EventListener.Factory FACTORY = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    private NetReportInfo mInfo;

    @Override
    public void callStart(Call call) {
        mInfo = new NetReportInfo();
        mInfo.host = call.request().url().toString();
        mInfo.startTime = System.currentTimeMillis();
    }

    @Override
    public void callEnd(Call call) {
        report();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        report();
    }

    private void report() {
        if (mInfo != null) {
            ReportFacade.reportNetInfo(mInfo);
            // Cleared so a call that both fails and ends, or ends twice, is reported only once.
            mInfo = null;
        }
    }
}
