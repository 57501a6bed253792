/*
 * Runs one watch at a time for a response to a hooked click. startMonitoring starts every detector
 * and posts a delayed main-looper message carrying the clicked view id. If a detector sees a
 * response first, it calls stopMonitoring, which cancels the message, stops the detectors and
 * reports the click as answered. Otherwise the message fires after 3000 ms, stops the detectors
 * and reports no response with the view id. The clicked view is set from outside and is the root
 * that LayoutDetector watches.
 */
package com.vivo.warnsdk.task.click;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.vivo.warnsdk.task.click.detector.ActivityLifecycleDetector;
import com.vivo.warnsdk.task.click.detector.Detector;
import com.vivo.warnsdk.task.click.detector.LayoutDetector;
import com.vivo.warnsdk.task.click.detector.MessageDetector;
import com.vivo.warnsdk.task.click.detector.RegistryDetector;

import java.util.ArrayList;
import java.util.List;

public class ClickMonitor {
    public interface MonitorCallback {
        void onNoResponse(boolean isClickResponded, int overtime);
    }
    private MonitorCallback callback;
    private View clickedView; // 当前界面的根 View
    private List<Detector> detectors = new ArrayList<>(); // 检测器列表

    /**
     * The detectors are built once here; since the instance comes from a lazy holder singleton,
     * every caller shares these four.
     */
    private ClickMonitor() {
        // 添加不同的检测器
        addDetector(new MessageDetector());
        addDetector(new LayoutDetector());
        addDetector(new ActivityLifecycleDetector());
        addDetector(new RegistryDetector());
    }

    public static ClickMonitor getInstance() {
        return ClickMonitor.InstanceHolder.INSTANCE;
    }

    public View getClickedView() {
        return clickedView;
    }

    private static class InstanceHolder {
        private static final ClickMonitor INSTANCE = new ClickMonitor();
    }

    // 开始监听点击响应
    public void startMonitoring(MonitorCallback callback, int viewId) {
        // A pending timeout message (what 1) means a watch is already running. A click during that
        // 3000 ms window is ignored and neither replaces the callback nor restarts the timer.
        if (handler.hasMessages(1)) {
            return;
        }
        this.callback = callback;
        for (Detector detector : detectors) {
            if (detector != null) {
                detector.start();
            }
        }
        // 启动超时检测
        Message message = Message.obtain();
        message.what = 1;
        Bundle data = new Bundle();
        data.putInt("view_id", viewId);
        message.setData(data);
        handler.sendMessageDelayed(message, 3000);
    }

    public void stopMonitoring() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        for (Detector detector : detectors) {
            if (detector != null) {
                detector.stop();
            }
        }
        // This path passes true and 0; ClickTask only reports when the flag is false, so an
        // answered click produces no report.
        if (callback != null) {
            callback.onNoResponse(true, 0);
        }
    }

    // Handler，用于超时检测
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // The handler is bound to the main looper, so the timeout and the detector stops run on
        // the UI thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            for (Detector detector : detectors) {
                if (detector != null) {
                    detector.stop();
                }
            }
            if (callback != null) {
                // The id was stored in the message data by startMonitoring; 0 is used if the key
                // is absent.
                int viewId = msg.getData().getInt("view_id", 0);
                callback.onNoResponse(false, viewId);
            }
        }
    };

    public void addDetector(Detector detector) {
        if (detector != null) {
            detectors.add(detector);
        }
    }

    public void setClickedView(View view) {
        clickedView = view;
    }
}
