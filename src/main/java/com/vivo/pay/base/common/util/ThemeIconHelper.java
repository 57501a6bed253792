/*
 * A process-wide holder for the system theme's accent color and icon corner radius, plus small
 * Base64 and bitmap helpers. The singleton is created lazily through a holder class.
 * registerColorListener and registerFilletListener each read the current value from
 * ThemeIconManager once, then register a listener that keeps themeColor or mRadius up to date.
 * Callers read the values through getThemeColor and getCornerRadius and pair each register call
 * with its unregister call. Until registration succeeds, the default color and a radius of 12 are
 * returned.
 */
package com.vivo.pay.base.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.view.WindowManager;

import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.pay.base.common.defaults.DialogDefaults;

import java.lang.reflect.Field;

import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemFilletListener;

public class ThemeIconHelper {

    /**
     * The fallback color, used whenever the system reports no usable accent color.
     */
    private String themeColor = "#579CF8";
    private ThemeIconManager themeIconManager;
    private float mRadius = 12;
    private SystemFilletListener systemFilletListener;

    static {
        getStaticIntField("VIVO_FLAG_HOMEKEY_DISPATCHED");
    }

    private ThemeIconHelper() {

    }

    public static ThemeIconHelper getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Initialization-on-demand holder: the JVM creates the instance on the first getInstance call,
     * thread-safely and without explicit locking.
     */
    private static class InstanceHolder {
        static ThemeIconHelper instance = new ThemeIconHelper();
    }

    /**
     * Returns 0 when the field is missing or cannot be read.
     */
    private static int getStaticIntField(String name) {
        int result = 0;
        try {
            Field field = WindowManager.LayoutParams.class.getField(name);
            field.setAccessible(true);
            result = field.getInt(null);
        } catch (Exception e) {
            LogUtil2.e("NfcUtil", "getStaticField  : " + e);
        }
        return result;
    }


    /**
     * Maps the system fillet level to a radius: 0 to 4, 1 to 12, 2 to 17, 3 to 24. Any other level
     * gets 12, which is also the initial mRadius.
     */
    public float cornerRadiusForLevel(int level) {
        LogUtil2.d("NfcUtil", "level = " + level);
        switch (level) {
            case 0:
                return 4;
            case 1:
                return 12;
            case 2:
                return 17;
            case 3:
                return 24;
            default:
                break;
        }
        return 12;
    }

    public Bitmap decodeBitmap(String base64Resource) {
        if (TextUtils.isEmpty(base64Resource)) {
            LogUtil2.d("NfcUtil", "resource is null");
            return null;
        }
        byte[] decoded = decodeBase64(base64Resource);
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, and bytes that do
        // not form an image make decodeByteArray return null.
        return BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
    }

    public float getCornerRadius() {
        LogUtil2.d("NfcUtil", "getCurrentCorners: mRadius = " + mRadius);
        return mRadius;
    }

    public byte[] decodeBase64(String base64Resource) {
        if (TextUtils.isEmpty(base64Resource)) {
            LogUtil2.d("NfcUtil", "resource is null");
            // Returns an empty array rather than null, so callers can read length directly.
            return new byte[0];
        }
        return Base64.decode(base64Resource, Base64.DEFAULT);
    }


    public String getThemeColor() {
        return themeColor;
    }

    public void registerFilletListener() {
        try {
            if (themeIconManager == null) {
                themeIconManager = ThemeIconManager.getInstance();
            }
            if (themeIconManager != null) {
                // Reads the current level first, so the radius is correct before any change is
                // reported. The listener is created once and reused by later calls.
                mRadius = cornerRadiusForLevel(themeIconManager.getSystemFilletLevel());
                if (systemFilletListener == null) {
                    systemFilletListener = new SystemFilletListener() {
                        @Override
                        public void onSystemFilletChanged(int level, int flag) {
                            mRadius = cornerRadiusForLevel(level);
                            LogUtil2.d("NfcUtil", "SystemFilletListener: mRadius = " + mRadius);
                        }

                    };
                }
                // unregisterFilletListener later removes this same listener instance.
                themeIconManager.registerSystemFilletChangeListener(systemFilletListener);
            }
        } catch (Exception e) {
            LogUtil2.e("NfcUtil", "error : " + e);
        }
    }

    public void registerColorListener() {
        try {
            if (themeIconManager == null) {
                themeIconManager = ThemeIconManager.getInstance();
            }
            if (themeIconManager != null) {
                int primaryColor = themeIconManager.getSystemPrimaryColor();
                int mode = themeIconManager.getSystemColorMode();
                // A primary color of -1, or a mode of 0 or -1, means there is no usable theme
                // color. Integer.toHexString writes the full ARGB value, so 0xFF3366CC becomes
                // "#ff3366cc".
                if (primaryColor != -1 && mode != 0 && mode != -1) {
                    themeColor = "#" + Integer.toHexString(primaryColor);
                } else {
                    themeColor = "#579CF8";
                }
                themeIconManager.registerSystemColorChangeListener(colorListener);
            }
        } catch (Exception e) {
            // Any failure resets the color to the default, so a partly applied value is not kept.
            themeColor = "#579CF8";
            LogUtil2.d("NfcUtil", "register SystemColorListener is error:" + e);
        }
    }

    public boolean isThemeSupported() {
        if (!isRomVersionSupported()) {
            return false;
        }
        // Requires both the ROM version check and blur being enabled.
        return BlurUtils.isBlurEnabled();
    }

    public boolean isRomVersionSupported() {
        float ver = VRomVersionUtils.getRomVersion();
        LogUtil2.d("NfcUtil", "romVersion = " + ver);
        // The 0.1 tolerance lets a version just below DialogDefaults.defaultSize, caused by float
        // rounding, count as meeting it; any higher version also passes.
        if (Math.abs(ver - DialogDefaults.defaultSize) < 0.1f || ver > DialogDefaults.defaultSize) {
            LogUtil2.d("NfcUtil", ">= os5.0");
            return true;
        } else {
            LogUtil2.d("NfcUtil", "< os5.0");
            return false;
        }
    }


    /**
     * Held in an instance field so registerColorListener and unregisterColorListener pass the same
     * object.
     */
    SystemColorListener colorListener = new SystemColorListener() {
        /**
         * 用于以监听的方式获取主题色信息，监听主题色的变化
         */
        @Override
        public void onSystemColorChanged(int themeMode, int primaryColor, int normalPrimary) {
            LogUtil2.i("NfcUtil", "onSystemColorChanged mode: " + themeMode + ", primaryColor: " + primaryColor + ", secondaryColor: " + normalPrimary);
            // Same rule as registerColorListener; normalPrimary is only logged.
            if (primaryColor == -1 || themeMode == 0 || themeMode == -1) {
                themeColor = "#579CF8";
            } else {
                try {
                    themeColor = "#" + Integer.toHexString(primaryColor);
                } catch (Exception e) {
                    themeColor = "#579CF8";
                }
            }
        }


    };

    public void unregisterColorListener() {
        try {
            if (themeIconManager != null) {
                // Does nothing if no register call has obtained the manager.
                themeIconManager.unregisterSystemColorChangeListener(colorListener);
            }
        } catch (Exception e) {
            LogUtil2.d("NfcUtil", "unregister SystemColorListener is error:" + e);
        }
    }

    public void unregisterFilletListener() {
        try {
            if (themeIconManager != null) {
                // Does nothing if no register call has obtained the manager.
                themeIconManager.unregisterSystemFilletChangeListener(systemFilletListener);
            }
        } catch (Exception e) {
            LogUtil2.d("NfcUtil", "unregister SystemFillet is error:" + e);
        }
    }

}
