package com.vivo.analytics.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.UserManager;

/**
 * File-based-encryption helper: picks the storage the SDK's databases and preference files live
 * in. Normally that is the app's own (credential protected) storage; while the user is still
 * locked (direct boot) it is the device protected storage, which is the only one readable then.
 */
public final class FbeUtil {

    private FbeUtil() {
    }

    /**
     * The context whose storage holds the given database or preference file.
     */
    public static Context getProtectedContext(Context context, String fileName) {
        // Below API 24 there is no direct boot, so the context is returned as is. fileName plays
        // no part in the choice.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return context;
        }
        UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
        // A null UserManager is treated as unlocked. Files written while locked land in device
        // protected storage and are not seen through the normal context after unlock.
        if (userManager != null && !userManager.isUserUnlocked()) {
            return context.createDeviceProtectedStorageContext();
        }
        return context;
    }

    /**
     * The preference file of the given name, in the storage chosen by getProtectedContext.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name, int mode) {
        // A null context makes this throw, since getProtectedContext hands the null back.
        return getProtectedContext(context, name).getSharedPreferences(name, mode);
    }
}
