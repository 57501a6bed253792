/*
 * Static wrappers around IdentifierManager that always pass the application context. Any null
 * result becomes "", and any Throwable is logged and turned into "" or false, so callers never
 * have to handle an exception or a null from these calls.
 */
package com.evmerel.account.base.identifier;

import android.content.Context;

import com.vivo.identifier.IdentifierManager;
import com.vivo.utils.VALog;

public class InIdentifierHelper {

    /**
     * This tag matches IdentifierManagerHelper's, so log lines from both classes appear under the
     * same tag.
     */
    private static final String TAG = "IdentifierManagerHelper";

    public static String getAAID(Context context) {
        String aaid = "";
        try {
            // Passing the application context means the caller's own context is not handed on.
            aaid = IdentifierManager.getAAID(context.getApplicationContext());
            if (aaid == null) {
                aaid = "";
            }
        } catch (Throwable throwable) {
            VALog.e(TAG, "", throwable);
        }
        return aaid;
    }

    public static String getOAID(Context context) {
        String oaid = "";
        try {
            oaid = IdentifierManager.getOAID(context.getApplicationContext());
            if (oaid == null) {
                oaid = "";
            }
        } catch (Throwable throwable) {
            VALog.e(TAG, "", throwable);
        }
        return oaid;
    }

    public static String getVAID(Context context) {
        String vaid = "";
        try {
            vaid = IdentifierManager.getVAID(context.getApplicationContext());
            if (vaid == null) {
                vaid = "";
            }
        } catch (Throwable throwable) {
            VALog.e(TAG, "", throwable);
        }
        return vaid;
    }

    public static boolean isSupported(Context context) {
        boolean isSupported = false;
        try {
            // Stays false when the call throws, so an error reads as not supported.
            isSupported = IdentifierManager.isSupported(context.getApplicationContext());
        } catch (Throwable throwable) {
            VALog.e(TAG, "", throwable);
        }
        return isSupported;
    }
}
