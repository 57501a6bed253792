/*
 * Liveness checks for callers that are about to use a context; an activity counts as alive only
 * while it is neither destroyed nor finishing.
 */
package com.vivo.pay.base.common.util;

import android.app.Activity;
import android.content.Context;

/**
 * 负责活动相关utils
 */
public class ActivityUtils {

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    public static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }

        if (context instanceof Activity) {
            return isActivityAlive((Activity) context);
        } else {
            // Non-activity contexts, such as the application context, get no lifecycle check and
            // always count as alive.
            return true;
        }

    }

}
