/*
 * Stand-in for the vendor's VCode tracking SDK (com.vivo.vcode, not on any registry): the module's
 * registration and the identifier mask it reports with. With com.vivo.vcode.Tracker it keeps what
 * it is given in memory, as the SDK's local queue would; nothing is uploaded.
 */
package com.vivo.vcode;

import android.app.Application;

import com.vivo.vcode.bean.ModuleInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TrackerConfig {

    static final Map<String, ModuleInfo> MODULES = new ConcurrentHashMap<>();

    private static volatile int sIdentifierMask;

    private TrackerConfig() {
    }

    /**
     * Registers a module of a component (an SDK inside the app); its events are then taken.
     */
    public static void initByComponent(Application application, boolean isOverseas, ModuleInfo moduleInfo) {
        if (application == null || moduleInfo == null) {
            throw new IllegalArgumentException("application and moduleInfo are required");
        }
        MODULES.put(moduleInfo.getModuleId(), moduleInfo);
    }

    /**
     * The identifiers the events go without (bits of removed ids).
     */
    public static void setIdentifier(int identifierMask) {
        sIdentifierMask = identifierMask;
    }

    public static int getIdentifier() {
        return sIdentifierMask;
    }
}
