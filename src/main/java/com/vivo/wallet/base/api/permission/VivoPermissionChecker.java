/*
 * Asks the device's vendor permission service, reached only by reflection, for this app's status
 * of one permission. The permission name is first mapped to a vendor type id, and a negative id
 * returns the default at once. Otherwise a static getVPM call gives the manager, getAppPermission
 * with the package name gives this app's permission info, and getPermissionResult with the id
 * gives the status that PermissionManager maps.
 */
package com.vivo.wallet.base.api.permission;

import app.device.LogUtils;

import android.content.Context;

import com.vivo.ic.BaseLib;

import java.lang.reflect.Method;

public class VivoPermissionChecker {

    private static final String TAG = "OooO0O0";

    public static int getPermissionStatus(String permission) {
        // 1 is returned whenever there is no id or any exception occurs, so PermissionManager
        // reads a failure as granted.
        int status = 1;
        try {
            int funtouchPermission = VivoPermissionType.getFuntouchPermissionType(permission);
            if (funtouchPermission < 0) {
                LogUtils.logDebug(TAG, "no funtouchPermissionID");
                return status;
            }
            // If the class or a method is absent, the helpers return null and the next call throws
            // a NullPointerException, which the catch turns into the default.
            Class<?> clazz = ReflectUtils
                    .loadClass("com.vivo.services.security.client.VivoPermissionManager");
            Method method = ReflectUtils.getMethod(clazz, "getVPM", new Class[]{Context.class});
            method.setAccessible(true);
            Object vpm = ReflectUtils.invokeMethod(null, method,
                    new Object[]{BaseLib.getContext()});
            method = ReflectUtils.getMethod(clazz, "getAppPermission",
                    new Class[]{String.class});
            method.setAccessible(true);
            Object appInfo = ReflectUtils.invokeMethod(vpm, method,
                    new Object[]{BaseLib.getContext().getPackageName()});
            Class<?> cls = ReflectUtils
                    .loadClass("com.vivo.services.security.client.VivoPermissionInfo");
            method = ReflectUtils.getMethod(cls, "getPermissionResult",
                    new Class[]{Integer.TYPE});
            method.setAccessible(true);
            // A null from the final invoke throws when unboxed to int, which also falls into the
            // catch and returns 1.
            return ((Integer) ReflectUtils.invokeMethod(appInfo, method,
                    new Object[]{Integer.valueOf(funtouchPermission)}));
        } catch (Exception ex) {
            LogUtils.logErrorWithThrowable(TAG, "getPermissionStatus error", ex);
            return status;
        }
    }
}
