/*
 * Gathers device facts with fallbacks instead of results: the first Address for a coordinate pair,
 * a ROM version read reflectively from a system build class, and the status bar height read from
 * an internal dimen resource. The ROM version and status bar height are memoised in static fields,
 * so the reflection runs only until one lookup succeeds. cachedString starts empty and is only
 * read in this class.
 */
package app.device;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.vivo.ic.BaseLib;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Locale;

public class DeviceInfoUtils {

    private static final String TAG = "Oooo000";
    private static String cachedString = "";

    private static float romVersion = -1;

    private static int statusBarHeight;

    /**
     * 根据经度和纬度反馈解析出地址字段的信息
     *
     * @param latitude
     * @param longitude
     * @return
     */
    public static Address getAddressFromLatLng(String latitude, String longitude) {
        Context context = BaseLib.getContext();
        Address address = null;
        Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        try {
            // Double.parseDouble throws on null or non-numeric text. The catch below turns that,
            // and any geocoder failure, into a null return; only one result is requested.
            List<Address> list = geocoder.getFromLocation(Double.parseDouble(latitude),
                    Double.parseDouble(longitude), 1);
            if (list != null && !list.isEmpty()) {
                address = list.get(0);
                if (address == null) {
                    LogUtils.logDebug(TAG, "Geocoder parses address that is null");
                } else {
                    LogUtils.logDebug(TAG, "Geocoder Info success");
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorWithThrowable(TAG, "convertAddress error", e);
        }
        return address;
    }

    public static String getCachedString() {
        return cachedString;
    }

    public static float getRomVersion() {
        // romVersion starts at -1, so the lookup repeats on every call until the reflective call
        // returns a positive value. A failure leaves the old value in place.
        if (romVersion <= 0) {
            try {
                Class<?> sysClass = Class.forName("android.os.FtBuild");
                Method declaredMethod = sysClass.getDeclaredMethod("getRomVersion");
                Float o = (Float) declaredMethod.invoke(null);
                romVersion = o;
            } catch (Exception e) {
            }
        }
        return romVersion;
    }


    /**
     * 获取通知栏高度
     * 如果获取失败则返回0
     */
    public static int getStatusBarHeight(Context context) {
        // Zero doubles as "not yet known", so when the lookup fails the reflection is retried on
        // every call.
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        try {
            Class c = Class.forName("com.android.internal.R$dimen");
            Field field = c.getField("status_bar_height");
            // The field holds a resource id, which is resolved to pixels only when it is positive.
            int x = (Integer) field.get(c);
            if (x > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            }
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException ignored) {
        }
        return statusBarHeight;
    }

    public static boolean isRomVersionAtLeast14() {
        // A failed lookup leaves -1 here, which counts as below 14.
        return getRomVersion() >= 14;
    }

}
