/*
 * Works out whether the app runs in the separate XSpace user by comparing the current user id with
 * the XSpace user id. Both ids are read by reflection from hidden UserHandle members.
 * isPrivacyFileManager computes its answer once and caches it, while getXSpaceUserId caches its id
 * only when the field was found.
 */
package com.torviria.core.utils;

import android.content.Context;
import android.os.UserHandle;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class XSpaceUtils {
    public static int defaultUserId = 0;
    public static int invalidUserId = -1;
    /**
     * The hidden static UserHandle.myUserId is looked up once and invoked with a null receiver
     * because it is static.
     */
    private static Method myUserIdMethod = null;
    private static int cachedXSpaceUserId = -1;
    private static boolean xSpaceUserIdCached = false;
    private static boolean privacyFileManagerChecked = false;
    private static boolean privacyFileManager = false;

    private static Integer getCurrentUserId() {
        // Stays null if reflection fails or the result is not an Integer, which
        // isPrivacyFileManager treats like invalidUserId.
        Integer userId = null;
        try {
            if (myUserIdMethod == null) {
                myUserIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
            }
            myUserIdMethod.setAccessible(true);
            Object result = myUserIdMethod.invoke(null, new Object[0]);
            if (result instanceof Integer) {
                userId = (Integer) result;
            }
        } catch (Exception e) {
            OriginLog.errorWithException("VVXSpaceUtils", "getUserId error = ", e);
        }
        OriginLog.debugWithTag("VVXSpaceUtils", "getCurrentUserId:" + userId);
        return userId;
    }

    public static int getXSpaceUserId() {
        if (xSpaceUserIdCached) {
            OriginLog.debugWithTag("VVXSpaceUtils", "getXSpaceUserId:" + cachedXSpaceUserId);
            return cachedXSpaceUserId;
        }
        int userId = invalidUserId;
        try {
            Field field = ReflectionUtils.findDeclaredField(UserHandle.class, "XSPACE_USER_ID");
            if (field != null) {
                field.setAccessible(true);
                userId = ((Integer) field.get(null)).intValue();
            }
        } catch (Exception e) {
            OriginLog.errorWithTag("VVXSpaceUtils", "getXSpaceUserId error:" + e.getMessage());
        }
        // Only a found id is cached, so a missing field is looked up again on every call while -1
        // is returned.
        if (userId != invalidUserId) {
            xSpaceUserIdCached = true;
            cachedXSpaceUserId = userId;
        }
        OriginLog.debugWithTag("VVXSpaceUtils", "getXSpaceUserId:" + cachedXSpaceUserId);
        return userId;
    }

    public static boolean isPrivacyFileManager(Context context) {
        if (privacyFileManagerChecked) {
            OriginLog.debugWithTag("VVXSpaceUtils", "isPrivacyFileManager:" + privacyFileManager);
            return privacyFileManager;
        }
        Integer currentUserId = getCurrentUserId();
        if (currentUserId == null || currentUserId.intValue() == invalidUserId) {
            // fall back to deriving the user id from the application's uid
            currentUserId = Integer.valueOf(Math.max(context.getApplicationInfo().uid / 100000, 0));
            OriginLog.infoWithTag("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUserId);
        } else {
            OriginLog.infoWithTag("VVXSpaceUtils", "==isPrivacyFileManager==currentUserId:" + currentUserId);
        }
        // The fallback id is never negative, so it cannot match the -1 returned when the field is
        // missing. The answer is cached even when it is false.
        privacyFileManager = currentUserId.intValue() == getXSpaceUserId();
        privacyFileManagerChecked = true;
        OriginLog.debugWithTag("VVXSpaceUtils", "isPrivacyFileManager:" + privacyFileManager);
        return privacyFileManager;
    }
}
