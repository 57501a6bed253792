/*
 * Maps resource ids to device-specific variants by appending a suffix to the resource entry name:
 * "_4_fold", "_4_flip" or "_4_pad" depending on device type and current screen, or an empty string
 * otherwise. refreshDeviceConfig computes the suffix and also updates the shared ViewAttrConstant
 * flags; the constructor calls it. get keeps one shared instance and replaces it when the suffix
 * for the given context no longer matches. Mapping is turned off where DeviceTypeUtils reports a
 * normal phone.
 */
package com.torviria.resmap.map;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;

import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.OriginLog;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.StringCheckUtils;
import com.torviria.resmap.attr.ViewAttrConstant;

import java.lang.reflect.Field;

public class DeviceResMap extends BaseResMapHelper {
    private static final String TAG = "DeviceResMap";

    /**
     * Fixed at construction; returned by enableMap() so BaseResMapHelper.getMapId passes ids
     * through unchanged when false.
     */
    protected final boolean enableMap;

    private static volatile DeviceResMap INSTANCE;
    private String deviceSuffix;

    public DeviceResMap(Context context) {
        refreshDeviceConfig(context);
        this.enableMap = !DeviceTypeUtils.isNormalPhone();
    }

    /**
     * Creation uses double-checked locking on the volatile field. A changed suffix, for example a
     * device switching screens, builds a fresh instance, so cached mappings made for the old
     * suffix are dropped.
     */
    public static DeviceResMap get(Context context) {
        if (INSTANCE == null) {
            synchronized (DeviceResMap.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DeviceResMap(context);
                }
            }
        } else {
            if (!StringCheckUtils.equalsNullSafe(INSTANCE.deviceSuffix, getDeviceSuffix(context))) {
                INSTANCE = new DeviceResMap(context);
            }
        }
        return INSTANCE;
    }

    /**
     * 获取设备类型后缀
     */
    private static String getDeviceSuffix(Context context) {
        // Devices matching no branch keep the empty suffix; the exception path returns null, which
        // get compares null-safely.
        String _4_suffix = "";
        try {
            if (DeviceTypeUtils.isFoldable()) {
                if (isFoldSecondaryScreen(context)) {
                    _4_suffix = "_4_fold";
                }
            } else if (DeviceTypeUtils.isFlip()) {
                if (isFlipOutsideScreen(context)) {
                    _4_suffix = "_4_flip";
                }
            } else if (DeviceTypeUtils.isTablet()) {
                _4_suffix = "_4_pad";
            }
        } catch (Exception e) {
            OriginLog.errorWithException(TAG, "getDeviceSuffix(), fail find FtDeviceInfo#getDeviceType() method", e);
            return null;
        }
        return _4_suffix;
    }

    private static boolean isFlipOutsideScreen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                // Checked only on API 30 and later; the device counts as on its outside screen
                // when the first display listed has id 1, and any exception yields false.
                if (DeviceTypeUtils.isFlip() && (displayManager.getDisplays(null)[0].getDisplayId() == 1)) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    private static boolean isFoldSecondaryScreen(Context context) {
        try {
            if (!DeviceTypeUtils.isFoldable()) {
                return false;
            }
            final DisplayManager dm = (DisplayManager) context
                    .getSystemService(Context.DISPLAY_SERVICE);
            final Display d = dm.getDisplay(Display.DEFAULT_DISPLAY);
            // Reads the hidden mDisplayInfo field of the default display by reflection, then its
            // uniqueId; any reflection failure returns false.
            final Field f = d.getClass().getDeclaredField("mDisplayInfo");
            f.setAccessible(true);
            final Object displayInfo = f.get(d);
            final Field uniqueIdField = Class.forName("android.view.DisplayInfo").getDeclaredField("uniqueId");
            uniqueIdField.setAccessible(true);
            String uniqueId = (String) uniqueIdField.get(displayInfo);
            // True for every uniqueId other than "local:secondary", including null.
            return !"local:secondary".equals(uniqueId);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected boolean enableMap() {
        return enableMap;
    }

    @Override
    protected String getTargetResName(String resName) {
        // For example, "button_bg" with suffix "_4_pad" becomes "button_bg_4_pad", which getMapId
        // looks up with the same type and package.
        return resName + deviceSuffix;
    }

    /**
     * 使用传入的context刷新deviceSuffix及夜间模式、全局主题、跟随系统颜色配置
     */
    public void refreshDeviceConfig(Context context) {
        this.deviceSuffix = getDeviceSuffix(context);
        // These are static fields, so refreshing any instance changes flags shared by all callers.
        ViewAttrConstant.isNightMode = NightModeUtils.isNightMode(context);
        ViewAttrConstant.isGlobalTheme = ResourceUtils.isApplyGlobalTheme(context);
        ViewAttrConstant.isFollowColor = VThemeIconUtils.isFollowSystemColor();
    }

}
