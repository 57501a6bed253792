/*
 * Client-side proxy that forwards theme icon colour, system colour, fillet, font-size and shadow
 * queries and settings to a system service reached over binder under the name
 * "theme_icon_service". Each public method gets the shared binder proxy through getService,
 * forwards its arguments, and returns the service's answer. If the service is missing or the call
 * throws, it logs and returns a fixed fallback instead: -1 for ints, null for lists and strings,
 * and false for booleans, except isMaskToastString, which falls back to true. No call order is
 * required, because every method resolves the service lazily on each call.
 */
package com.vivo.framework.themeicon;

import android.compat.annotation.UnsupportedAppUsage;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;

import com.vivo.common.utils.VLog;

import java.util.List;

import vivo.app.themeicon.AbsThemeIconManager;
import vivo.app.themeicon.IThemeIconManager;
import vivo.app.themeicon.IconColorListener;
import vivo.app.themeicon.SystemColorListener;
import vivo.app.themeicon.SystemFilletListener;
import vivo.app.themeicon.SystemFontSizeListener;
import vivo.app.themeicon.SystemShadowListener;

/**
 * Both statics are shared by all callers: sInstance is the single manager object, and sService is
 * the binder proxy. Both are published under the same class-object lock.
 */
public class ThemeIconManager extends AbsThemeIconManager {
    /**
     * Holds the same value, -1, that getMaskType returns when the service is unreachable or the
     * call throws.
     */
    private static final int MASK_TYPE_UNKNOWN = -1;
    private static final String TAG = "ThemeIconManager";
    /**
     * Read once in the constructor from a persisted system property. When true, debugThemeCustom
     * logs the method name and arguments without a stack trace.
     */
    private final boolean DEBUG_THEME_CUSTOM;
    /**
     * Consulted only when DEBUG_THEME_CUSTOM is false; each debug line then also carries the
     * caller's stack trace.
     */
    private final boolean DEBUG_THEME_CUSTOM_TRACE;
    /**
     * Stays null until a lookup succeeds, so while the service is not registered every getService
     * call retries the lookup.
     */
    private static IThemeIconManager sService;
    private static ThemeIconManager sInstance;

    /**
     * Joins method and detail with no separator, which is why every caller's detail starts with ",
     * ". For example, ("setShadowForSystem", ", shadow = 3") logs "setShadowForSystem, shadow =
     * 3". With both flags off nothing is logged, but callers have already built the detail string.
     */
    private void debugThemeCustom(String method, String detail) {
        if (DEBUG_THEME_CUSTOM) {
            VLog.i(TAG, method + detail);
        } else if (DEBUG_THEME_CUSTOM_TRACE) {
            // The RuntimeException only captures the current stack for the log entry; it is never
            // thrown.
            VLog.i(TAG, method + detail, new RuntimeException().fillInStackTrace());
        }
    }

    @UnsupportedAppUsage
    public static ThemeIconManager getInstance() {
        // The first null check skips the lock once the instance exists. The second check, inside
        // the lock, stops two threads that both saw null from each building an instance.
        if (sInstance == null) {
            Class<ThemeIconManager> cls = ThemeIconManager.class;
            synchronized (cls) {
                if (sInstance == null) {
                    sInstance = new ThemeIconManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns null when the service is not published yet. Nothing is cached in that case, so the
     * next call looks it up again instead of staying unbound.
     */
    private static IThemeIconManager getService() {
        if (sService == null) {
            Class<ThemeIconManager> cls = ThemeIconManager.class;
            // Shares the class-object lock with getInstance, so the constructor's own call to
            // getService re-enters a lock its thread may already hold; Java monitors are
            // reentrant, so this does not block.
            synchronized (cls) {
                if (sService == null) {
                    IBinder service = ServiceManager.getService("theme_icon_service");
                    if (service != null) {
                        // asInterface turns the raw IBinder into the typed IThemeIconManager proxy
                        // that all forwarding methods call.
                        sService = IThemeIconManager.Stub.asInterface(service);
                    }
                }
            }
        }
        return sService;
    }

    /**
     * Private, so instances come only from getInstance. Because the debug flags are final and read
     * here, later changes to the properties are not seen by the existing instance.
     */
    private ThemeIconManager() {
        this.DEBUG_THEME_CUSTOM = SystemProperties.getBoolean("persist.sys.debug.themeCustom", false);
        this.DEBUG_THEME_CUSTOM_TRACE = SystemProperties.getBoolean("persist.sys.debug.themeCustom.trace", false);
        // Starts the service lookup when the manager is created. Assigning the result adds nothing
        // beyond what getService already cached, and if the lookup fails, sService stays null and
        // later calls retry.
        sService = getService();
    }

    @Override
    @UnsupportedAppUsage
    public int getIconBackColor() {
        // Each getter follows this pattern: fetch the proxy, forward the call, and fall back when
        // the proxy is null or any Exception is thrown, which includes RemoteException when the
        // service process dies mid-call.
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getIconBackColor();
            } catch (Exception e) {
                VLog.e(TAG, "getIconBackColor exception", e);
            }
        }
        // As an ARGB int, -1 is 0xFFFFFFFF (opaque white), so from the value alone a caller cannot
        // tell this fallback apart from a stored white colour.
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getIconColorMode() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                // Only the current mode is read here; getIconColorPreMode below asks the service
                // for its separate pre-mode value.
                return themeIconManager.getIconColorMode();
            } catch (Exception e) {
                VLog.e(TAG, "getIconColorMode exception", e);
            }
        }
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getIconColorPreMode() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getIconColorPreMode();
            } catch (Exception e) {
                VLog.e(TAG, "getIconColorPreMode exception", e);
            }
        }
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getIconForeColor() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getIconForeColor();
            } catch (Exception e) {
                VLog.e(TAG, "getIconForeColor exception", e);
            }
        }
        // Same -1 fallback as the other icon colours, shared with getIconBackColor and
        // getIconMainColor.
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public boolean getIconIsBackColorBright() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getIconIsBackColorBright();
            } catch (Exception e) {
                VLog.e(TAG, "getIconIsBackColorBright exception", e);
            }
        }
        // False is also what a non-bright back colour reports, so the fallback and a real "not
        // bright" answer look the same to the caller.
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean getIconIsMonoStyle() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getIconIsMonoStyle();
            } catch (Exception e) {
                VLog.e(TAG, "getIconIsMonoStyle exception", e);
            }
        }
        // Returns false when the service cannot answer, the same as a stored non-mono style.
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public int getIconMainColor() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getIconMainColor();
            } catch (Exception e) {
                VLog.e(TAG, "getIconMainColor exception", e);
            }
        }
        return -1;
    }

    @Override
    public int getMaskType(String packageName) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getMaskType(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "getMaskType exception", e);
            }
        }
        // Matches MASK_TYPE_UNKNOWN.
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getSystemColorMode() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getSystemColorMode();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemColorMode exception", e);
            }
        }
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getSystemColorPreMode() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getSystemColorPreMode();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemColorPreMode exception", e);
            }
        }
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getSystemFillet() {
        // Forwards to the service; the fillet value and its level (read by getSystemFilletLevel)
        // are fetched by separate calls.
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getSystemFillet();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemFillet exception", e);
            }
        }
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getSystemFilletLevel() {
        // Paired with getSystemFillet; both are written together by setFilletForSystem.
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getSystemFilletLevel();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemFilletLevel exception", e);
            }
        }
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getSystemFontSize() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getSystemFontSize();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemFontSize exception", e);
            }
        }
        // Font size falls back to -1 like the colour values, so callers needing a size must check
        // for it before using the result.
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getSystemPrimaryColor() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getSystemPrimaryColor();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemPrimaryColor exception", e);
            }
        }
        // Another ARGB colour whose -1 fallback equals opaque white.
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getSystemSecondaryColor() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getSystemSecondaryColor();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemSecondaryColor exception", e);
            }
        }
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public int getSystemShadow() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getSystemShadow();
            } catch (Exception e) {
                VLog.e(TAG, "getSystemShadow exception", e);
            }
        }
        return -1;
    }

    @Override
    @UnsupportedAppUsage
    public List<String> getThemeCustomFilletList() {
        // Lists come straight from the service's reply.
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getThemeCustomFilletList();
            } catch (Exception e) {
                VLog.e(TAG, "getThemeCustomFilletList exception", e);
            }
        }
        // Null, not an empty list, when the service cannot answer, so callers must null-check
        // before iterating.
        return null;
    }

    @Override
    @UnsupportedAppUsage
    public List<String> getThemeCustomPrimaryColorList() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getThemeCustomPrimaryColorList();
            } catch (Exception e) {
                VLog.e(TAG, "getThemeCustomPrimaryColorList exception", e);
            }
        }
        return null;
    }

    @Override
    @UnsupportedAppUsage
    public List<String> getThemeCustomSecondaryColorList() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getThemeCustomSecondaryColorList();
            } catch (Exception e) {
                VLog.e(TAG, "getThemeCustomSecondaryColorList exception", e);
            }
        }
        return null;
    }

    @Override
    public String getThemePath() {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.getThemePath();
            } catch (Exception e) {
                VLog.e(TAG, "getThemePath exception", e);
            }
        }
        // The theme path is null on fallback, never an empty string from this method.
        return null;
    }

    @Override
    @UnsupportedAppUsage
    public boolean isInThemeCustomFillet(String packageName) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                // Membership checks pass packageName to the service unchanged.
                return themeIconManager.isInThemeCustomFillet(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomFillet exception", e);
            }
        }
        // Every isInThemeCustom* query reports false when the service is unreachable or throws.
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean isInThemeCustomFontSize(String packageName) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.isInThemeCustomFontSize(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomFontSize exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean isInThemeCustomPrimaryColor(String packageName) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.isInThemeCustomPrimaryColor(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomPrimaryColor exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean isInThemeCustomSecondaryColor(String packageName) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.isInThemeCustomSecondaryColor(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomSecondaryColor exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean isInThemeCustomShadow(String packageName) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                return themeIconManager.isInThemeCustomShadow(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInThemeCustomShadow exception", e);
            }
        }
        return false;
    }

    @Override
    public boolean isMaskToastString(String packageName) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                // Forwarded like the other per-package queries; only the fallback differs.
                return themeIconManager.isMaskToastString(packageName);
            } catch (Exception e) {
                VLog.e(TAG, "isInToastWhiteAppList exception", e);
            }
        }
        // Unlike every other boolean query here, the fallback is true, so with no service each
        // package gets true.
        return true;
    }

    @Override
    @UnsupportedAppUsage
    public boolean pickColorForIcon(Bitmap bitmap) {
        IThemeIconManager themeIconManager = getService();
        // A null bitmap returns false locally, with no binder call and no debug line. A non-null
        // Bitmap is parcelled across binder to the service.
        if (!(bitmap == null || themeIconManager == null)) {
            try {
                debugThemeCustom("pickColorForIcon", ", srcBitmap = " + bitmap);
                // The debug line is written before the call, so it appears even when the call then
                // throws and false is returned.
                return themeIconManager.pickColorForIcon(bitmap);
            } catch (Exception e) {
                VLog.e(TAG, "pickColorForIcon exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean pickColorForSystem(Bitmap bitmap) {
        IThemeIconManager themeIconManager = getService();
        // Same null guard as pickColorForIcon: the bitmap and the proxy must both be present
        // before anything is sent.
        if (!(bitmap == null || themeIconManager == null)) {
            try {
                debugThemeCustom("pickColorForSystem", ", srcBitmap = " + bitmap);
                return themeIconManager.pickColorForSystem(bitmap);
            } catch (Exception e) {
                VLog.e(TAG, "pickColorForSystem exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean registerIconColorChangeListener(IconColorListener iconColorListener) {
        IThemeIconManager themeIconManager = getService();
        // A null listener is rejected here with false instead of being sent to the service; the
        // same guard is used in every register and unregister method.
        if (!(iconColorListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("registerIconColorChangeListener", ", callback = " + iconColorListener);
                // The boolean is the service's own answer for the registration; an exception
                // during the call becomes false.
                return themeIconManager.registerIconColorChangeListener(iconColorListener);
            } catch (Exception e) {
                VLog.e(TAG, "registerIconColorChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean registerSystemColorChangeListener(SystemColorListener systemColorListener) {
        IThemeIconManager themeIconManager = getService();
        if (!(systemColorListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("registerSystemColorChangeListener", ", callback = " + systemColorListener);
                return themeIconManager.registerSystemColorChangeListener(systemColorListener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemColorChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean registerSystemFilletChangeListener(SystemFilletListener systemFilletListener) {
        IThemeIconManager themeIconManager = getService();
        // Registers with the service for fillet changes; the matching
        // unregisterSystemFilletChangeListener must be given the same listener object to remove
        // it.
        if (!(systemFilletListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("registerSystemFilletChangeListener", ", callback = " + systemFilletListener);
                return themeIconManager.registerSystemFilletChangeListener(systemFilletListener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemFilletChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean registerSystemFontSizeChangeListener(SystemFontSizeListener systemFontSizeListener) {
        IThemeIconManager themeIconManager = getService();
        if (!(systemFontSizeListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("registerSystemFontSizeChangeListener", ", callback = " + systemFontSizeListener);
                return themeIconManager.registerSystemFontSizeChangeListener(systemFontSizeListener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemFontSizeChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean registerSystemShadowChangeListener(SystemShadowListener systemShadowListener) {
        IThemeIconManager themeIconManager = getService();
        if (!(systemShadowListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("registerSystemShadowChangeListener", ", callback = " + systemShadowListener);
                return themeIconManager.registerSystemShadowChangeListener(systemShadowListener);
            } catch (Exception e) {
                VLog.e(TAG, "registerSystemShadowChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean setColorForIcon(int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                // Builds the whole argument string even when debugging is off, e.g. ", backColor =
                // 5, foreColor = 7, mainColor = 9, isBackColorBright = true, isMonoStyle = false".
                debugThemeCustom("setColorForIcon", ", backColor = " + backColor + ", foreColor = " + foreColor + ", mainColor = " + mainColor + ", isBackColorBright = " + isBackColorBright + ", isMonoStyle = " + isMonoStyle);
                // All five values go to the service in one call, with no range or consistency
                // checks on this side.
                return themeIconManager.setColorForIcon(backColor, foreColor, mainColor, isBackColorBright, isMonoStyle);
            } catch (Exception e) {
                VLog.e(TAG, "setColorForIcon exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean setColorForSystem(int primaryColor, int secondaryColor) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                // Logs both colours before forwarding; the pair is sent together, not as two
                // separate updates.
                debugThemeCustom("setColorForSystem", ", primaryColor = " + primaryColor + ", secondaryColor = " + secondaryColor);
                return themeIconManager.setColorForSystem(primaryColor, secondaryColor);
            } catch (Exception e) {
                VLog.e(TAG, "setColorForSystem exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean setColorModeForIcon(int mode) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                debugThemeCustom("setColorModeForIcon", ", mode = " + mode);
                // The mode is forwarded as is; whether it is valid is decided by the service,
                // whose answer is the return value.
                return themeIconManager.setColorModeForIcon(mode);
            } catch (Exception e) {
                VLog.e(TAG, "setColorModeForIcon exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean setColorModeForSystem(int mode) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                debugThemeCustom("setColorModeForSystem", ", mode = " + mode);
                // Same contract as setColorModeForIcon, but for the system colour mode read by
                // getSystemColorMode.
                return themeIconManager.setColorModeForSystem(mode);
            } catch (Exception e) {
                VLog.e(TAG, "setColorModeForSystem exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean setFilletForSystem(int level, int fillet) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                // Level and fillet are logged and sent together; a failed call returns false and
                // leaves no local state changed, since this class stores none.
                debugThemeCustom("setFilletForSystem", ", level = " + level + ", fillet = " + fillet);
                return themeIconManager.setFilletForSystem(level, fillet);
            } catch (Exception e) {
                VLog.e(TAG, "setFilletForSystem exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean setFontSizeForSystem(int fontSize) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                debugThemeCustom("setFontSizeForSystem", ", fontSize = " + fontSize);
                // Unlike the register methods, setters have no argument guard; only a null proxy
                // stops the call.
                return themeIconManager.setFontSizeForSystem(fontSize);
            } catch (Exception e) {
                VLog.e(TAG, "setFontSizeForSystem exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean setShadowForSystem(int shadow) {
        IThemeIconManager themeIconManager = getService();
        if (themeIconManager != null) {
            try {
                debugThemeCustom("setShadowForSystem", ", shadow = " + shadow);
                // Any exception from the binder call is logged and reported as false.
                return themeIconManager.setShadowForSystem(shadow);
            } catch (Exception e) {
                VLog.e(TAG, "setShadowForSystem exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean unregisterIconColorChangeListener(IconColorListener iconColorListener) {
        IThemeIconManager themeIconManager = getService();
        // Mirrors registerIconColorChangeListener: a null listener or no service returns false
        // without contacting the service.
        if (!(iconColorListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("unregisterIconColorChangeListener", ", callback = " + iconColorListener);
                return themeIconManager.unregisterIconColorChangeListener(iconColorListener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterIconColorChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean unregisterSystemColorChangeListener(SystemColorListener systemColorListener) {
        IThemeIconManager themeIconManager = getService();
        if (!(systemColorListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("unregisterSystemColorChangeListener", ", callback = " + systemColorListener);
                // Removes a listener registered by registerSystemColorChangeListener; the result
                // is the service's answer.
                return themeIconManager.unregisterSystemColorChangeListener(systemColorListener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterSystemColorChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean unregisterSystemFilletChangeListener(SystemFilletListener systemFilletListener) {
        IThemeIconManager themeIconManager = getService();
        if (!(systemFilletListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("unregisterSystemFilletChangeListener", ", callback = " + systemFilletListener);
                return themeIconManager.unregisterSystemFilletChangeListener(systemFilletListener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterSystemFilletChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean unregisterSystemFontSizeChangeListener(SystemFontSizeListener systemFontSizeListener) {
        IThemeIconManager themeIconManager = getService();
        if (!(systemFontSizeListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("unregisterSystemFontSizeChangeListener", ", callback = " + systemFontSizeListener);
                // The same guard, debug line and false fallback as the other unregister methods.
                return themeIconManager.unregisterSystemFontSizeChangeListener(systemFontSizeListener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterSystemFontSizeChangeListener exception", e);
            }
        }
        return false;
    }

    @Override
    @UnsupportedAppUsage
    public boolean unregisterSystemShadowChangeListener(SystemShadowListener systemShadowListener) {
        IThemeIconManager themeIconManager = getService();
        if (!(systemShadowListener == null || themeIconManager == null)) {
            try {
                debugThemeCustom("unregisterSystemShadowChangeListener", ", callback = " + systemShadowListener);
                // This is the last forwarding method and follows the same pattern: guard, debug
                // line, binder call, then false on any failure.
                return themeIconManager.unregisterSystemShadowChangeListener(systemShadowListener);
            } catch (Exception e) {
                VLog.e(TAG, "unregisterSystemShadowChangeListener exception", e);
            }
        }
        return false;
    }

}
