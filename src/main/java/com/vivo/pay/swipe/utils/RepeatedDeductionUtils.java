/*
 * Flags a possible repeated deduction by storing the last instanceId and hciTime as one Gson JSON
 * record in shared preferences and comparing each new event against it. checkRepeatDeduction loads
 * the stored record, overwrites it with the current event, and, when the ids match and the two
 * times lie within a configured interval, stores a tip record under a second key. Serialization
 * and parse failures are logged, not thrown, so callers never see an exception from this path.
 */
package com.vivo.pay.swipe.utils;

import android.app.Application;
import android.text.TextUtils;

import app.services.PayServiceProvider;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.buscard.bean.RepeatedDeductionInfo;
import com.vivo.pay.bridge.buscard.bean.RepeatedDeductionTipInfo;

public class RepeatedDeductionUtils {

    /**
     * 检查是否重复扣费
     */
    public static void checkRepeatDeduction(Application context, String instanceId, long hciTime) {
        // 获取上一次保存的超完信息
        RepeatedDeductionInfo info = loadDeductionInfo(context);
        if (info == null) {
            LogUtil2.e("RepeatedDeductionUtils", "RepeatedDeductionInfo is null!");
            return;
        }

        String instanceId_sp = info.instanceId;
        long hciTime_sp = info.hciTime;
        // The previous values are captured before the record is replaced just below. Each call
        // therefore compares against the event before it and then becomes the baseline for the
        // next one.
        LogUtil2.d("RepeatedDeductionUtils", "instanceId_sp: " + instanceId_sp + ", hciTime_sp: " + hciTime_sp);
        // 保存超完信息
        saveDeductionRecord(context, instanceId, hciTime);

        //必须是相同顾客号
        if (!TextUtils.equals(instanceId, instanceId_sp)) {
            // Differing ids never produce a tip, but the stored record has already been replaced
            // by the current event.
            return;
        }

        // The interval is in seconds while the hciTime values are treated as milliseconds, hence
        // the multiplication by 1000. With the default of 2 the window is 2000, so times 10000 and
        // 11500 (difference 1500) count as a repeat. abs makes the order of the two times
        // irrelevant.
        long intervalTime = getIntervalTime();
        LogUtil2.d("RepeatedDeductionUtils", "intervalTime: " + intervalTime);
        // 时间间隔判断
        if (Math.abs(hciTime - hciTime_sp) <= intervalTime * 1000) {
            LogUtil2.d("RepeatedDeductionUtils", "time has passed " + intervalTime + "000");
            saveRepeatTip(context, instanceId, true);
        }
    }

    /**
     * 获取配置的等待时间，单位：秒
     *
     * @return 未获取到默认2s
     */
    private static long getIntervalTime() {
        // The value is read through getBannerUrl with the key "repeatInterval". A null, empty or
        // non-numeric value leaves the default of 2 seconds, because the parse exception is
        // swallowed.
        String time = PayServiceProvider.getPayService().getBannerUrl("repeatInterval");
        long intervalTime = 2;
        try {
            intervalTime = Long.parseLong(time);
        } catch (Exception ignored) {

        }
        LogUtil2.d("RepeatedDeductionUtils", "intervalTime: " + intervalTime);
        return intervalTime;
    }

    /**
     * 将超完信息转换成jsonstr
     *
     * @param instanceId 顾客号
     * @param hciTime    时间
     */
    private static String toInfoJson(String instanceId, long hciTime) {
        RepeatedDeductionInfo info = new RepeatedDeductionInfo();
        info.instanceId = instanceId;
        info.hciTime = hciTime;
        Gson gson = new Gson();
        // On a serialization failure the empty string is returned and is what gets stored.
        String jsonStr = "";
        try {
            jsonStr = gson.toJson(info);
        } catch (JsonIOException e) {
            LogUtil2.e("RepeatedDeductionUtils", "JsonIOException: " + e.getMessage());
        } catch (Exception e1) {
            LogUtil2.e("RepeatedDeductionUtils", "Exception: " + e1.getMessage());
        }
        LogUtil2.d("RepeatedDeductionUtils", "jsonStr: " + jsonStr);
        return jsonStr;
    }

    /**
     * 将超完提示转换成jsonstr
     *
     * @param instanceId 顾客号
     */
    private static String toTipJson(String instanceId, boolean isTip) {
        RepeatedDeductionTipInfo info = new RepeatedDeductionTipInfo();
        info.instanceId = instanceId;
        info.isTip = isTip;
        Gson gson = new Gson();
        // As with toInfoJson, a failure returns the empty string, which is then stored as the tip.
        String jsonStr = "";
        try {
            jsonStr = gson.toJson(info);
        } catch (JsonIOException e) {
            LogUtil2.e("RepeatedDeductionUtils", "JsonIOException: " + e.getMessage());
        } catch (Exception e1) {
            LogUtil2.e("RepeatedDeductionUtils", "Exception: " + e1.getMessage());
        }
        LogUtil2.d("RepeatedDeductionUtils", "jsonStr: " + jsonStr);
        return jsonStr;
    }

    /**
     * 保存超完信息
     */
    private static void saveDeductionRecord(Application context, String instanceId, long hciTime) {
        // Removing before putting makes the key hold only the latest single record, never a
        // history.
        SharedPrefsHelper.getInstance(context).remove("check_repeat_deduction");
        String json = toInfoJson(instanceId, hciTime);
        SharedPrefsHelper.getInstance(context).put("check_repeat_deduction", json);
    }

    private static RepeatedDeductionInfo loadDeductionInfo(Application context) {
        RepeatedDeductionInfo info = null;
        // A missing key yields the empty default. Gson returns null for empty input, so a missing
        // key falls through to the fresh instance below.
        String json = (String) SharedPrefsHelper.getInstance(context).getValue("check_repeat_deduction", "");
        Gson gson = new Gson();
        try {
            info = gson.fromJson(json, RepeatedDeductionInfo.class);
        } catch (JsonSyntaxException e) {
            LogUtil2.e("RepeatedDeductionUtils", "JsonSyntaxException: " + e.getMessage());
        } catch (Exception e1) {
            LogUtil2.e("RepeatedDeductionUtils", "Exception: " + e1.getMessage());
        }
        // Never returns null. A missing record and a parse failure both fall back to a new
        // RepeatedDeductionInfo whose fields keep their defaults.
        return info != null ? info : new RepeatedDeductionInfo();
    }

    /**
     * 保存超完提示
     */
    public static void saveRepeatTip(Application context, String instanceId, boolean isTip) {

        // Only one tip is kept at a time, so a new call replaces any earlier tip regardless of its
        // instanceId.
        SharedPrefsHelper.getInstance(context).remove("repeat_deduction_tip");
        String json = toTipJson(instanceId, isTip);
        SharedPrefsHelper.getInstance(BaseApplication.getInstance()).put("repeat_deduction_tip", json);
    }

}
