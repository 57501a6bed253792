/*
 * Stand-in for the warnsdk's heap-analysis service, whose source
 * (src/main/java/com/vivo/warnsdk/task/memory/memdump/analysis/HeapAnalyzeService.kt) stays out of the
 * build: it runs on an obfuscated fork of a heap analyser whose called members (leak paths for a given
 * set of objects) the published library does not have, so its engine can't be had. This stand-in is
 * started the way the service is (bindService hands it the receiver and the dump's files) and, having
 * no engine, answers every analysis with failure (1002), as the service does when an analysis fails.
 */
package com.vivo.warnsdk.task.memory.memdump.analysis;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.vivo.warnsdk.task.memory.memdump.MemoryDump;

public class HeapAnalyzeService extends IntentService {

    public static final String RECEIVER = "receiver";
    public static final String HEAP_FILE = "heap_file";
    public static final String REPORT_FILE = "report_file";

    public HeapAnalyzeService() {
        super("HeapAnalyzeService");
    }

    /**
     * Starts the analysis of a dump; false when a context or file is missing.
     */
    public static boolean bindService(Context context, String heapFile, String reportFile) {
        if (context == null || TextUtils.isEmpty(heapFile) || TextUtils.isEmpty(reportFile)) {
            return false;
        }
        Intent intent = new Intent(context, HeapAnalyzeService.class);
        intent.putExtra(RECEIVER, new IPCReceiver(new IPCReceiver.ReceiverCallback() {
            @Override
            public void onError(String message) {
                MemoryDump.getInstance().getReceiverCallback().onError(message);
            }

            @Override
            public void onStatusChange(String status) {
            }

            @Override
            public void onSuccess() {
                MemoryDump.getInstance().getReceiverCallback().onSuccess();
            }
        }));
        intent.putExtra(HEAP_FILE, heapFile);
        intent.putExtra(REPORT_FILE, reportFile);
        context.startService(intent);
        return true;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent == null ? null : intent.getParcelableExtra(RECEIVER);
        if (receiver != null) {
            receiver.send(IPCReceiver.RESULT_CODE_FAIL, null);
        }
    }
}
