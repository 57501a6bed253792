/*
 * Sends report events through the Tracker SDK under a fixed module ID. cache does not delay
 * anything and simply calls send. flush reports identifiers inversely to the other sink: every bit
 * starts set, and the bit for each identifier that is available is cleared.
 */
package com.vivo.warnsdk.report2;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.vcode.Tracker;
import com.vivo.vcode.TrackerConfig;
import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcode.bean.SingleEvent;
import com.vivo.warnsdk.report.ReportSink;
import com.vivo.warnsdk.utils.DeviceUtils;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

/**
 * V码上报Impl.
 */
public class VCodeReporter implements ReportSink {

    @Override
    public void send(String tag, HashMap<String, String> map) {
        // A null map is replaced so the event always carries a map.
        if (map == null) {
            map = new HashMap<>();
        }
        Tracker.onSingleEvent(new SingleEvent("S704", tag,
                System.currentTimeMillis(), 1000L, map));
    }

    @Override
    public void cache(String tag, HashMap<String, String> map) {
        send(tag, map);
    }

    @Override
    public void flush() {
        // 所有标识位默认置位，获取到的标识清除对应位
        int identifierMask = 0xFF;
        String oaid = DeviceUtils.getOaid();
        if (!TextUtils.isEmpty(oaid)) {
            identifierMask = identifierMask & ~(0x08);
        }
        String aaid = DeviceUtils.getAaid();
        if (!TextUtils.isEmpty(aaid)) {
            identifierMask = identifierMask & ~(0x10);
        }
        String vaid = DeviceUtils.getVaid();
        if (!TextUtils.isEmpty(vaid)) {
            identifierMask = identifierMask & ~(0x04);
        }
        String imei = DeviceUtils.getImei();
        if (!TextUtils.isEmpty(imei)) {
            identifierMask = identifierMask & ~(0x01);
        }
        // SDK errors are caught and logged, so flush never throws.
        try {
            TrackerConfig.setIdentifier(identifierMask);
        } catch (Throwable t) {
            LogX.e("VCodeReport updateIdentifierMask error");
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @return init结果，true：成功，false：失败
     */
    public boolean init(Context context) {
        try {
            // A context whose application context is not an Application, or any SDK error, is
            // caught and returns false.
            TrackerConfig.initByComponent((Application) context.getApplicationContext(),
                    false, new ModuleInfo("S704",
                            String.valueOf(1380),
                            "1.3.8.0",
                            "com.vivo.warnsdk",
                            1));
            return true;
        } catch (Throwable t) {
            LogX.e("VCodeReport", "init VCode SDK Exception");
            return false;
        }
    }
}
