package com.vivo.pay.base.common.intent;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.pay.base.common.util.LogUtil2;

/**
 * create my safe intent
 */
public class SafeIntent{

    private final Intent intent;

    public SafeIntent(Intent mIntent) {
        intent = mIntent;
    }

    public boolean getBooleanExtra(String name, boolean defaultValue) {
        try {
            Intent intent2 = this.intent;
            if (intent2 != null) {
                return intent2.getBooleanExtra(name, defaultValue);
            }
            return defaultValue;
        } catch (Exception e) {
            LogUtil2.d("SafeIntent", "getBooleanExtra: " + e.getMessage());
            return defaultValue;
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
            return null;
        }
    }

    public String getStringExtra(String name) {
        String value = "";
        try {
            Intent intent2 = this.intent;
            if (intent2 != null) {
                value = intent2.getStringExtra(name);
            }
            return value;
        } catch (Exception e) {
            LogUtil2.d("SafeIntent", "getStringExtra: " + e.getMessage());
            return "";
        }
    }

}
