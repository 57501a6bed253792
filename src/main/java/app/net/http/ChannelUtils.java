/*
 * Reads the service_channel meta-data entry from the app manifest. A missing, empty or exactly
 * OFFICIAL value counts as the official channel.
 */
package app.net.http;

import app.device.LogUtils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;

/**
 * 根据服务渠道 service_channel 判断是官方渠道还是其他合作方
 */
public class ChannelUtils {

    private static final String TAG = "OooO";

    /**
     * 获取渠道信息
     * @return 渠道信息
     */
    public static String getServiceChannel() {
        String serviceChannel = "";
        try {
            Context context = BaseLib.getContext();
            ApplicationInfo applicationInfo;
            applicationInfo = BaseLib.getContext().getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = applicationInfo.metaData;
            // Missing meta-data gives a null Bundle and a NullPointerException, which the catch
            // turns into "". A missing key returns null, and isOfficialChannel treats null and ""
            // alike as official.
            serviceChannel = metaData.getString("service_channel");
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getMessage());
            serviceChannel = "";
        }
        return serviceChannel;
    }

    /**
     * 判断当前是否是官方合作渠道
     * @return boolean
     */
    public static boolean isOfficialChannel() {
        String serviceChannel = getServiceChannel();
        return TextUtils.isEmpty(serviceChannel) || TextUtils.equals("OFFICIAL", serviceChannel);
    }
}
