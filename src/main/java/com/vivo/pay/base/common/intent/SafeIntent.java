/*
 * Wraps an Intent so extra lookups never throw. Each getter checks for a null intent, catches any
 * exception, logs it at debug level and returns a fallback.
 */
package com.vivo.pay.base.common.intent;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.pay.base.common.util.LogUtil2;

/**
 * create my safe intent
 */
public class SafeIntent{

    /**
     * May be null; every getter checks it before use.
     */
    private final Intent intent;

    public SafeIntent(Intent mIntent) {
        intent = mIntent;
    }

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            if (this.intent != null) {
                return this.intent.getBooleanExtra(name, defaultValue);
            }
            return defaultValue;
        } catch (Exception e) {
            LogUtil2.d("SafeIntent", "getBooleanExtra: " + e.getMessage());
            return defaultValue;
        }
    }

    /**
     * Returns null both when there is no intent and when reading the extras throws.
     */
    public Bundle getExtrasBundle() {
        Bundle bundle = null;
        try {
            if (this.intent != null) {
                bundle = this.intent.getExtras();
            }
            return bundle;
        } catch (Exception e) {
            LogUtil2.d("SafeIntent", "getBundleExtra: " + e);
            return null;
        }
    }

    public String getStringExtra(String name) {
        // "" is returned only for a null intent or an exception; a present intent without the key
        // yields whatever getStringExtra gives, which can be null.
        String value = "";
        try {
            if (this.intent != null) {
                value = this.intent.getStringExtra(name);
            }
            return value;
        } catch (Exception e) {
            LogUtil2.d("SafeIntent", "getStringExtra: " + e.getMessage());
            return "";
        }
    }

}
