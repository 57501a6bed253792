package com.vivo.pay.base.common.intent;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.pay.base.common.util.LogUtil2;

/**
 * create my safe intent
 */
public class SafeIntent{

    /**
     * May be null. Every getter then returns its fallback.
     */
    private final Intent intent;

    public SafeIntent(Intent mIntent) {
        intent = mIntent;
    }

    public boolean getBooleanExtra(String str, boolean z) {
        // Exceptions while reading extras are logged and the default is returned.
        try {
            Intent intent2 = this.intent;
            if (intent2 != null) {
                return intent2.getBooleanExtra(str, z);
            }
            return z;
        } catch (Exception e) {
            LogUtil2.d("SafeIntent", "getBooleanExtra: " + e.getMessage());
            return z;
        }
    }

    public Bundle getExtrasBundle() {
        Bundle bundle = null;
        try {
            Intent intent2 = this.intent;
            if (intent2 != null) {
                bundle = intent2.getExtras();
            }
            return bundle;
        } catch (Exception e) {
            LogUtil2.d("SafeIntent", "getBundleExtra: " + e);
            // Returns null both for a null intent and on failure.
            return null;
        }
    }

    public String getStringExtra(String str) {
        String str2 = "";
        try {
            Intent intent2 = this.intent;
            if (intent2 != null) {
                // A missing key still gives null. "" comes back only for a null intent or an
                // exception.
                str2 = intent2.getStringExtra(str);
            }
            return str2;
        } catch (Exception e) {
            LogUtil2.d("SafeIntent", "getStringExtra: " + e.getMessage());
            return "";
        }
    }

}
