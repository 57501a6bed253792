/*
 * Forwards report events to the analytics SDK under a fixed ID. send posts an event at once, and
 * cache posts it as a delayed event; both are stamped with the current time in milliseconds as a
 * string. flush builds a bitmask of which device identifiers are present and passes it to the SDK.
 */
package com.vivo.warnsdk.report2;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.warnsdk.report.ReportSink;
import com.vivo.warnsdk.utils.DeviceUtils;
import com.vivo.warnsdk.utils.LogX;

import java.util.HashMap;

/**
 * 新数据平台上报Impl.
 */
public class STReporter implements ReportSink {

    @Override
    public void send(String tag, HashMap<String, String> map) {
        SingleEvent event = new SingleEvent(tag, String.valueOf(System.currentTimeMillis()), null, map);
        VivoDataReport.getInstance().onSingleImemediateEventBySDK("118", event);
    }

    /**
     * Cache.
     *
     * @param tag the tag
     * @param map the map
     */
    @Override
    public void cache(String tag, HashMap<String, String> map) {
        SingleEvent event = new SingleEvent(tag, String.valueOf(System.currentTimeMillis()), null, map);
        VivoDataReport.getInstance().onSingleDelayEventBySDK("118", event);
    }

    @Override
    public void flush() {
        int identifierMask = 0;
        String imei = DeviceUtils.getImei();
        // Bits set for present identifiers: imei 0x01, oaid 0x10, vaid 0x20, aaid 0x08; with only
        // imei and oaid present the mask is 0x11.
        identifierMask = identifierMask | (!TextUtils.isEmpty(imei) ? 0x01 : 0x00);
        String oaid = DeviceUtils.getOaid();
        identifierMask = identifierMask | (!TextUtils.isEmpty(oaid) ? 0x10 : 0x00);
        String vaid = DeviceUtils.getVaid();
        identifierMask = identifierMask | (!TextUtils.isEmpty(vaid) ? 0x20 : 0x00);
        String aaid = DeviceUtils.getAaid();
        identifierMask = identifierMask | (!TextUtils.isEmpty(aaid) ? 0x08 : 0x00);
        // Throwable is caught so an SDK failure only logs and flush never throws.
        try {
            VivoDataReport.getInstance().setIdentifiers("118", identifierMask);
        } catch (Throwable t) {
            LogX.e("STReport updateIdentifierMask error");
        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @return init结果，true：成功，false：失败
     */
    public boolean init(Context context) {
        // Any failure, including an SDK error, returns false instead of propagating.
        try {
            VivoDataReport.getInstance().initBySDK(context, "118", "1380");
            return true;
        } catch (Throwable t) {
            LogX.e("STReport", "init ST SDK Exception");
            return false;
        }
    }
}
