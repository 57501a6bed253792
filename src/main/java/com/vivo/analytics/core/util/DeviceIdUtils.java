/*
 * Resolves and caches two device identifiers for analytics: an IMEI-style id and a storage id.
 * Loading the class reads system properties once and probes telephony by reflection to set the
 * chipset and multi-SIM flags, which getImei then uses to choose among vendor-specific reflective
 * lookups before falling back to standard TelephonyManager calls and a fixed value. getUfsid first
 * checks READ_PHONE_STATE, then reads storage ids through a vendor class or from sysfs files via
 * readTextFile. Results are kept in static fields, so later calls reuse the first non-empty value;
 * empty results are retried on the next call.
 */
package com.vivo.analytics.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.analytics.aopannotation.EmptyMethod;
import com.vivo.analytics.aopannotation.TargetClass;
import com.vivo.analytics.core.event2.ShortPairUtils;
import com.vivo.analytics.core.log.DLog;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @Description 设备id工具类。
 */
@TargetClass
public final class DeviceIdUtils {
    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "ImeiUtils";
    /**
     * Zero-length array used only as the monitor that serializes getUfsid lookups.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Computed once at class load from the operator-entry property; when it contains "CTCC",
     * getImei tries getImeiOfCdma before any multi-SIM path.
     */
    private static final boolean IS_CTCC_OPERATOR = SystemProperties2.get("ro.vivo.op.entry", "no").contains("CTCC");
    private static final int BUFFER_SIZE = 1024;
    private static final int SDK_LOLLIPOP = 21;// android 5.0
    private static final int SDK_LOLLIPOP_MR1 = 22;// android 5.1
    private static final int SDK_MARSHMALLOW = 23;// android 6.0
    private static final int SDK_P = 28;// android 9.0
    /**
     * Set in the static initializer from the product-solution property and read by getImei to
     * choose between the two multi-SIM lookups.
     */
    private static boolean isMtk = false;
    /**
     * Set once in the static initializer; getImei uses the vendor slot-0 lookups only when this is
     * true.
     */
    private static boolean isMultiSimCard = false;
    /**
     * Cache for getImei; stays empty until a real id is found, because fallback values are
     * returned without being stored.
     */
    private static String sImei = "";
    /**
     * Cache for getUfsid; may end up null when readTextFile fails, which TextUtils.isEmpty treats
     * like empty, so the lookup is retried.
     */
    private static String sUfsid = "";

    private DeviceIdUtils() {
    }

    static {
        // The property defaults to "", so a device without it is treated as neither chipset and
        // only the API-level branch applies.
        String solution = SystemProperties2.get("ro.vivo.product.solution", "");
        boolean isQcom = "QCOM".equals(solution);
        isMtk = "MTK".equals(solution);
        // Below API 21, multi-SIM support is read from chipset-specific classes; from API 21 on,
        // the framework TelephonyManager is asked through isMultiSimEnabled.
        if (Build.VERSION.SDK_INT < SDK_LOLLIPOP) {
            if (isMtk) {
                // mtk cots 双卡
                try {
                    Class<?> cFeatureOption = Class.forName("com.mediatek.common.featureoption.FeatureOption");
                    Field fGemini = cFeatureOption.getDeclaredField("MTK_GEMINI_SUPPORT");
                    fGemini.setAccessible(true);
                    // The field is read through an instance, so the class must have a reachable
                    // no-arg constructor; any failure leaves isMultiSimCard false.
                    Object objFeatureOption = cFeatureOption.newInstance();
                    isMultiSimCard = fGemini.getBoolean(objFeatureOption);
                    cFeatureOption.getDeclaredField("MTK_VT3G324M_SUPPORT").setAccessible(true);
                } catch (Exception e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "mtk featureoption exception!", e);
                    }
                }
            } else if (isQcom) {
                // qcom js双卡
                isMultiSimCard = false;
                // Any reflective failure, such as the class being absent, is logged and leaves
                // isMultiSimCard at false.
                try {
                    Class<?> cTelephony = Class.forName("android.telephony.MSimTelephonyManager");
                    Method mGetDefault = cTelephony.getMethod("getDefault");
                    if (mGetDefault != null) {
                        Object objTm = mGetDefault.invoke(null);

                        Method mIsMultiSimEnabled = cTelephony.getMethod("isMultiSimEnabled");
                        if (mIsMultiSimEnabled != null) {
                            isMultiSimCard = (boolean) mIsMultiSimEnabled.invoke(objTm);
                        }
                    }
                } catch (Exception e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "qcom isMultiSimEnabled exception!", e);
                    }
                }
            }
        } else {
            isMultiSimCard = isMultiSimEnabled();
        }
        if (DLog.fileLogEnabledAny) {
            DLog.d(TAG, "isMtk " + isMtk + " isMulSimCard " + isMultiSimCard);
        }
    }

    /**
     * 获取未获取到imei情况下的兜底imei
     *
     * @param isHeyTap 是否是欢太系统
     * @return 兜底imei
     */
    public static String getFallbackImei(boolean isHeyTap) {
        // On API 29 and above the value depends on legacy mode and isHeyTap; in legacy mode an
        // empty string is returned so that no placeholder id is reported.
        if (Build.VERSION.SDK_INT >= 29) {// android 10.0
            if (ShortPairUtils.isLegacyMode()) {
                return "";
            }
            // 兜底imei
            return isHeyTap ? "100000000000010" : "100000000000000";
        } else {
            // Below API 29 a single fixed placeholder is returned regardless of isHeyTap.
            return "123456789012345";
        }
    }

    @EmptyMethod
    private static String getMSimDeviceId(int slotId) {
        // Queries the telephony id of the given slot through a multi-SIM manager class found by
        // reflection; any exception, including a missing class, yields "".
        String imei = "";
        try {
            Class<?> cTelephony = Class.forName("android.telephony.MSimTelephonyManager");
            Method mGetDefault = cTelephony.getMethod("getDefault");
            if (mGetDefault != null) {
                Object objTm = mGetDefault.invoke(null);

                Method mGetDeviceId = cTelephony.getMethod("getDeviceId", int.class);
                if (mGetDeviceId != null) {
                    imei = (String) mGetDeviceId.invoke(objTm, slotId);
                }
            }
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "getDeviceId exception!", e);
            }
        }
        return imei;
    }

    @EmptyMethod
    public static String getImei(Context context, boolean isHeyTap) {
        // Lookups run only while the cache is empty; they stop as soon as sImei holds a non-empty
        // value, because each later step is guarded by another isEmpty check.
        if (TextUtils.isEmpty(sImei)) {
            // The vendor adapter lookup is attempted only from API 22.
            if (Build.VERSION.SDK_INT >= SDK_LOLLIPOP_MR1) {
                // vivo cots 双卡
                sImei = getFtImei(context);
            }

            if (TextUtils.isEmpty(sImei)) {
                // The operator check takes priority: when it is set, the multi-SIM lookups are
                // skipped even if isMultiSimCard is true.
                if (IS_CTCC_OPERATOR) {
                    sImei = getImeiOfCdma();
                } else if (isMultiSimCard) {
                    if (isMtk) {
                        // mtk cots 双卡
                        sImei = getMtkDeviceId(0);
                    } else {
                        // qcom js双卡
                        sImei = getMSimDeviceId(0);
                    }
                }
            }

            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (TextUtils.isEmpty(sImei)) {
                // Stays -1 when getPhoneCount cannot be called, which sends control to the
                // no-argument getImei; for example, a count of 2 selects getImei(0), so slot 0 is
                // used.
                int phoneCount = -1;
                try {
                    Method method = telephonyManager.getClass().getMethod("getPhoneCount");
                    boolean isAccessible = method.isAccessible();
                    method.setAccessible(true);
                    phoneCount = Integer.parseInt(String.valueOf(method.invoke(telephonyManager)));
                    // Restores the previous accessible flag; it is skipped if invoke throws.
                    method.setAccessible(isAccessible);
                } catch (InvocationTargetException | IllegalArgumentException
                        | IllegalAccessException | NoSuchMethodException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "serial-Num exception!", e);
                    }
                }
                try {
                    if (phoneCount <= 1) {
                        Method method = telephonyManager.getClass().getMethod("getImei");
                        boolean isAccessible = method.isAccessible();
                        method.setAccessible(true);
                        sImei = (String) method.invoke(telephonyManager);
                        method.setAccessible(isAccessible);
                    } else {
                        Method method = telephonyManager.getClass().getMethod("getImei", int.class);
                        boolean isAccessible = method.isAccessible();
                        method.setAccessible(true);
                        sImei = (String) method.invoke(telephonyManager, 0);
                        method.setAccessible(isAccessible);
                    }
                } catch (NoSuchMethodException | InvocationTargetException | IllegalArgumentException
                        | IllegalAccessException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "serial-Num exception!", e);
                    }
                }
            }

            if (TextUtils.isEmpty(sImei)) {
                try {
                    // The deprecated getDeviceId is the last direct source; a SecurityException,
                    // for instance when the permission is missing, leaves sImei unchanged.
                    sImei = telephonyManager.getDeviceId();
                    if (DLog.sensitiveEnabled) {
                        DLog.d(TAG, "serial-Num: " + sImei);
                    }
                } catch (SecurityException e) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(TAG, "serial-Num exception!", e);
                    }
                }
            }

            // A null or empty result at this point returns the placeholder without storing it, so
            // the next call repeats the whole lookup chain.
            if (TextUtils.isEmpty(sImei)) {
                // 兜底值不缓存
                return getFallbackImei(isHeyTap);
            }
        }
        return sImei;
    }

    private static boolean isMultiSimEnabled() {
        // Reflectively calls the static getDefault and then isMultiSimEnabled on the framework
        // TelephonyManager; any failure, including a missing method, leaves the result false.
        boolean result = false;
        try {
            Class<?> cTelephony = Class.forName("android.telephony.TelephonyManager");
            Method mGetDefault = cTelephony.getMethod("getDefault");
            if (mGetDefault != null) {
                Object objTm = mGetDefault.invoke(null);

                Method mIsMultiSimEnabled = cTelephony.getMethod("isMultiSimEnabled");
                if (mIsMultiSimEnabled != null) {
                    result = (Boolean) mIsMultiSimEnabled.invoke(objTm);
                }
            }
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "isMultiSimEnabled exception!", e);
            }
        }
        return result;
    }

    @EmptyMethod
    private static String getFtImei(Context context) {
        // Calls getFtTelephony(context) on the adapter class and then getImei(0) on the returned
        // object; a null adapter or any exception yields "".
        String imei = "";
        try {
            Class<?> cFtTelephonyAdapter = Class.forName("android.telephony.FtTelephonyAdapter");
            Method mGetFtTelephony = cFtTelephonyAdapter.getMethod("getFtTelephony", Context.class);
            if (mGetFtTelephony != null) {
                Object objFtTelephonyAdapter = mGetFtTelephony.invoke(null, context);
                if (objFtTelephonyAdapter != null) {
                    Method mGetImei = objFtTelephonyAdapter.getClass().getMethod("getImei", int.class);
                    imei = (String) mGetImei.invoke(objFtTelephonyAdapter, 0);
                }
            }
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "getImei exception!", e);
            }
        }
        return imei;
    }

    @EmptyMethod
    private static String getImeiOfCdma() {
        // Resolves the telephony binder through ServiceManager, wraps it with
        // ITelephony.Stub.asInterface and calls getImei on the result; a null interface or a
        // caught exception returns "".
        try {
            Class<?> cServiceManager = Class.forName("android.os.ServiceManager");
            Method mGetService = cServiceManager.getMethod("getService", String.class);
            Object o = mGetService.invoke(null, Context.TELEPHONY_SERVICE);
            Class<?> cTelephonyStub = Class.forName("com.android.internal.telephony.ITelephony$Stub");
            Method mStub = cTelephonyStub.getMethod("asInterface", IBinder.class);
            Object phone = mStub.invoke(null, o);
            if (phone != null) {
                Method method = phone.getClass().getMethod("getImei");
                return (String) method.invoke(phone);
            }
        } catch (IllegalArgumentException | InvocationTargetException
                | IllegalAccessException | NoSuchMethodException | ClassNotFoundException e) {
            DLog.error(TAG, "getImei1OfCdma()", e);
        }
        return "";
    }

    @EmptyMethod
    private static String getMtkDeviceId(int slotId) {
        // Same pattern as getMSimDeviceId but through the extended telephony manager class used on
        // the MTK branch; errors yield "".
        String imei = "";
        try {
            Class<?> cTelephony = Class.forName("com.mediatek.telephony.TelephonyManagerEx");
            Method mGetDefault = cTelephony.getMethod("getDefault");
            if (mGetDefault != null) {
                Object objTm = mGetDefault.invoke(null);

                Method mGetDeviceId = cTelephony.getMethod("getDeviceId", int.class);
                if (mGetDeviceId != null) {
                    imei = (String) mGetDeviceId.invoke(objTm, slotId);
                }
            }
        } catch (Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "getDeviceId exception!", e);
            }
        }
        return imei;
    }


    private static boolean hasPermission(final Context context, final String permission) {
        try {
            // Below API 23 permissions are granted at install time, so the check returns true
            // without asking the system.
            if (Build.VERSION.SDK_INT < SDK_MARSHMALLOW) {// we suppose that we get the permission at installation
                return true;
            } else {
                // Checks the permission for this process's own pid and uid.
                if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (final Throwable e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "check permission exception", e);
            }
            // Any exception during the check counts as not granted.
            return false;
        }
    }

    @EmptyMethod
    public static String getUfsid(final Context context) {
        // Without READ_PHONE_STATE the method returns null, bypassing the cache even when an id
        // was stored earlier.
        if (!hasPermission(context, android.Manifest.permission.READ_PHONE_STATE)) {
            if (DLog.fileLogEnabledAny) {
                DLog.i(TAG, "getUfsid: permission denied");
            }
            return null;
        }
        if (TextUtils.isEmpty(sUfsid)) {
            // The lock serializes concurrent lookups; the emptiness test runs outside it, so two
            // threads that both see an empty cache each perform the lookup in turn.
            synchronized (LOCK) {
                // From API 28 the id comes from static getUFSId, with getEmmcId tried when that
                // result is empty; invoke ignores the receiver passed for a static method.
                if (Build.VERSION.SDK_INT >= SDK_P) {
                    try {
                        Class<?> cFtDeviceInfo = Class.forName("android.util.FtDeviceInfo");
                        Method mGetUfsId = cFtDeviceInfo.getDeclaredMethod("getUFSId");
                        sUfsid = (String) mGetUfsId.invoke(cFtDeviceInfo);
                        if (TextUtils.isEmpty(sUfsid)) {
                            Method mGetEmmcId = cFtDeviceInfo.getDeclaredMethod("getEmmcId");
                            sUfsid = (String) mGetEmmcId.invoke(cFtDeviceInfo);
                        }
                    } catch (Exception e) {
                        if (DLog.fileLogEnabledAny) {
                            DLog.error(TAG, "getEmmcId exception!", e);
                        }
                    }
                } else {
                    // 读取emmc号
                    sUfsid = readTextFile(new File("/sys/block/mmcblk0/device/cid"), 0, null);
                    if (TextUtils.isEmpty(sUfsid)) {
                        sUfsid = readTextFile(new File("/sys/ufs/ufsid"), 0, null);
                    }
                }
                if (!TextUtils.isEmpty(sUfsid)) {
                    // Trimming removes the trailing newline that sysfs text files usually end
                    // with.
                    sUfsid = sUfsid.trim();
                }
            }
        }
        return sUfsid;
    }

    /**
     * Reads a text file.
     *
     * @param file            the input file
     * @param max             The maximum number of bytes to read, or 0 to read the entire file.
     * @param ellipsis        The ellipsis string to append when the contents have been truncated,
     *                        or null if no ellipsis should be added.
     * @return If successful, the ellipsized content of the text file.  Returns null on failure.
     */
    private static String readTextFile(final File file, final int max, final String ellipsis) {
        InputStream input = null;
        BufferedInputStream inputStream = null;
        try {
            input = new FileInputStream(file);
            inputStream = new BufferedInputStream(input);

            // File.length() reports 0 for files whose size is unknown, as many sysfs entries are,
            // which routes max == 0 into the streaming branch.
            final long fileLength = file.length(); // may be 0 or negative
            if (max > 0 || (fileLength > 0 && max == 0)) { // "head" mode: read the first N bytes
                int maxLength = max;
                // The buffer is capped at the known file length; for example, max 0 with a 32-byte
                // file gives maxLength 32 and a 33-byte buffer.
                if (fileLength > 0 && (max == 0 || fileLength < max)) {
                    maxLength = (int) fileLength;
                }
                // The extra byte detects content beyond maxLength: a read that fills it means
                // truncation, which is the only case that appends the ellipsis.
                final byte[] data = new byte[maxLength + 1];
                // A single read call is made, so the content is whatever that one read returns.
                final int length = inputStream.read(data);
                if (length <= 0) return "";
                if (length <= maxLength) return new String(data, 0, length);
                if (ellipsis != null) {
                    return new String(data, 0, maxLength)+ellipsis;
                }
                return new String(data, 0, maxLength);
            } else if (max < 0) { // "tail" mode: keep the last N
                // Tail mode alternates two buffers of -max bytes each, keeping the previous full
                // chunk in last while data receives the next one.
                int len;
                boolean rolled = false;
                byte[] last = null, data = null;
                do {
                    if (last != null) rolled = true;
                    final byte[] tmp = last; last = data; data = tmp;
                    if (data == null) data = new byte[-max];
                    len = inputStream.read(data);
                } while (len == data.length);

                if (last == null && len <= 0) return "";
                if (last == null) return new String(data, 0, len);
                if (len > 0) {
                    rolled = true;
                    // Shifts the previous chunk left by len bytes and appends the final partial
                    // read, so last holds the final -max bytes read; for example, with max -4,
                    // chunks "abcd" then "ef" give "cdef".
                    System.arraycopy(last, len, last, 0, last.length - len);
                    System.arraycopy(data, 0, last, last.length - len, len);
                }
                // The ellipsis is prefixed only when earlier content was discarded.
                if (ellipsis == null || !rolled) return new String(last);
                return ellipsis+new String(last);
            } else { // "cat" mode: size unknown, read it all in streaming fashion
                final ByteArrayOutputStream contents = new ByteArrayOutputStream();
                int len;
                final byte[] data = new byte[BUFFER_SIZE];
                // Collects 1024-byte reads and stops at the first read shorter than the buffer.
                do {
                    len = inputStream.read(data);
                    if (len > 0) contents.write(data, 0, len);
                } while (len == BUFFER_SIZE);
                // Bytes are decoded with the platform default charset.
                return contents.toString();
            }
        } catch (final Exception e) {
            if (DLog.fileLogEnabledAny) {
                DLog.error(TAG, "readTextFile", e);
            }
            // Null marks failure, such as a missing file; callers treat it like an empty result.
            return null;
        }  finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (input != null) {
                    input.close();
                }
            } catch (final Exception e) {
            }
        }
    }
}
