package com.vivo.warnsdk.storage;

import com.vivo.warnsdk.manager.WarnSdkManager;

/**
 * The store of the downloaded monitor config (content, interval, update time, miss count), kept in
 * the "warnsdk_config" preferences of the app the SDK runs in.
 */
public final class ConfigStore extends SharedPrefsStore {

    /**
     * Kept as the preferences file name, so renaming it loses the config already stored on
     * devices.
     */
    private static final String FILE_NAME = "warnsdk_config";

    private static volatile ConfigStore sInstance;

    private ConfigStore() {
    }

    /**
     * The store, opened on the SDK's application context the first time it is asked for.
     */
    public static ConfigStore getInstance() {
        // Double-checked locking: the volatile field is set only after init, so no thread ever
        // gets a store that is not yet opened.
        if (sInstance == null) {
            synchronized (ConfigStore.class) {
                if (sInstance == null) {
                    ConfigStore store = new ConfigStore();
                    // Needs the SDK's app context to be set before the first call.
                    store.init(WarnSdkManager.getInstance().getAppContext(), FILE_NAME);
                    sInstance = store;
                }
            }
        }
        return sInstance;
    }
}
