package com.vivo.analytics.core.config;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.util.AppVersionUtil;

/**
 * Server hosts by key: the app may name the host for a key in its manifest meta-data, which then
 * replaces the built-in host.
 */
public final class HostResolver {

    private static final String TAG = "HostResolver";

    private static final HostResolver INSTANCE = new HostResolver();

    /**
     * Volatile so resolve on any thread sees the bundle init set, without locking. It is null
     * until init runs with a context.
     */
    private volatile Bundle metaData;

    private HostResolver() {
    }

    public static HostResolver getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // A null context keeps the previous meta-data; a later init replaces it.
        if (context != null) {
            metaData = AppVersionUtil.getMetaData(context);
        }
    }

    /** The host the meta-data gives for the key, else the default. */
    public String resolve(String key, String defaultHost) {
        Bundle data = metaData;
        // Read once into a local, so a concurrent init cannot swap the bundle between the check
        // and the lookup.
        String host = data == null ? null : data.getString(key);
        // An empty value counts as unset and falls back to the default.
        if (TextUtils.isEmpty(host)) {
            return defaultHost;
        }
        if (DLog.fileLogEnabledAny) {
            DLog.debug(TAG, "resolve " + key + " -> " + host);
        }
        return host;
    }
}
