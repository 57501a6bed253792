/*
 * Turns device power signals into pausing or resuming tasks. Three broadcast receivers and one
 * settings observer feed a DeviceUtils.powerCheck result into onPowerStateChanged. The receivers
 * cover battery changes, the platform power-save action and a custom super power save action.
 * onPowerStateChanged calls resumeTasks(2, 1) when the check returns true and pauseTasks(2, 1)
 * otherwise. Each listener has a register and an unregister method that take a Context, return
 * early on null and catch any Throwable, so a failed registration is only logged.
 */
package com.vivo.warnsdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;

import com.vivo.warnsdk.utils.DeviceUtils;
import com.vivo.warnsdk.utils.LogX;

public class PowerConsumeManager {
    private static final String TAG = "PowerConsumeManager";
    private static PowerConsumeManager sInstance;
    /**
     * The "sps_action" extra decides the mode. "start" turns super power save on, and any other
     * value, including a missing extra, turns it off. Both branches then re-run the power check.
     */
    private BroadcastReceiver superPowerSaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getStringExtra("sps_action");
                if ("start".equals(action)) {
                    LogX.w("PowerConsumeManager", "device enter super power save mode.");
                    DeviceUtils.setSuperPowerSaveMode(true);
                    onPowerStateChanged(DeviceUtils.powerCheck());
                } else {
                    LogX.w("PowerConsumeManager", "device exit super power save mode.");
                    DeviceUtils.setSuperPowerSaveMode(false);
                    onPowerStateChanged(DeviceUtils.powerCheck());
                }
            }
        }
    };
    /**
     * Unlike the other listeners, this one passes the broadcast intent to powerCheck, so the check
     * can read the battery data it carries. ACTION_BATTERY_CHANGED is a sticky broadcast, so this
     * can fire right after registration.
     */
    private BroadcastReceiver batteryLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPowerStateChanged(DeviceUtils.powerCheck(intent));
        }
    };

    private BroadcastReceiver lowPowerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onPowerStateChanged(DeviceUtils.powerCheck());
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the manager. In the
     * shown code, that thread is the main-thread runnable in WarnSdkManager.startWork.
     */
    private ContentObserver powerSaveObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            onPowerStateChanged(DeviceUtils.powerCheck());
        }
    };

    private PowerConsumeManager() {

    }

    public static PowerConsumeManager getInstance() {
        if (sInstance == null) {
            // Locks on WarnSdkManager's class object, the same monitor that
            // WarnSdkManager.getInstance uses.
            synchronized (WarnSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new PowerConsumeManager();
                }
            }
        }
        return sInstance;
    }

    public void unregisterSuperPowerListener(Context context) {
        if (context == null) {
            return;
        }

        LogX.d(TAG, "unregister super power mode listener");
        try {
            context.unregisterReceiver(superPowerSaveReceiver);
        } catch (Throwable throwable) {
            LogX.e("throwable caught during unregister super power mode listener: ", throwable);
        }
    }

    public void registerBatteryListener(Context context) {
        if (context == null) {
            return;
        }

        LogX.d(TAG, "register battery level listener");
        try {
            context.registerReceiver(batteryLevelReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        } catch (Throwable throwable) {
            LogX.e(TAG, "register battery level listener failed: ", throwable);
        }
    }

    public void unregisterBatteryListener(Context context) {
        if (context == null) {
            return;
        }

        LogX.d(TAG, "unregister battery level listener");
        try {
            context.unregisterReceiver(batteryLevelReceiver);
        } catch (Throwable throwable) {
            LogX.e("throwable caught during unregister battery level listener: ", throwable);
        }
    }

    public void registerLowPowerListener(Context context) {
        if (context == null) {
            return;
        }

        LogX.d(TAG, "register low power mode listener");
        try {
            // The platform power-save broadcast is registered only on API 21 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.registerReceiver(lowPowerReceiver, new IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED));
            }
        } catch (Throwable throwable) {
            LogX.e(TAG, "register low power mode listener with native api failed: ", throwable);
        }

        // Sits in its own try, so a failure to register the receiver above does not stop the
        // observer on the "power_save_type" system setting.
        try {
            context.getContentResolver().registerContentObserver(Settings.System.getUriFor("power_save_type"), false, powerSaveObserver);
        } catch (Throwable throwable) {
            LogX.e(TAG, "register low power mode listener with fos contentObserver failed: ", throwable);
        }
    }

    public void unregisterLowPowerListener(Context context) {
        if (context == null) {
            return;
        }

        LogX.d(TAG, "unregister low power mode listener");
        try {
            // unregisterReceiver throws if the receiver was never registered, for example below
            // API 21. Catching it here lets the observer below still be removed.
            context.unregisterReceiver(lowPowerReceiver);
        } catch (Throwable throwable) {
            LogX.e("throwable caught during unregister low power mode listener - receiver: ", throwable);
        }

        try {
            context.getContentResolver().unregisterContentObserver(powerSaveObserver);
        } catch (Throwable throwable) {
            LogX.e("throwable caught during unregister low power mode listener - observer: ", throwable);
        }
    }

    public void registerSuperPowerListener(Context context) {
        if (context == null) {
            return;
        }

        LogX.d(TAG, "register super power mode listener");
        try {
            context.registerReceiver(superPowerSaveReceiver, new IntentFilter("intent.action.super_power_save"));
        } catch (Throwable throwable) {
            LogX.e(TAG, "register super power mode listener failed: ", throwable);
        }
    }

    /**
     * Called from each listener's callback. The boolean only selects between the two TaskManager
     * calls, and both calls get the same arguments.
     */
    public void onPowerStateChanged(boolean normal) {
        if (normal) {
            WarnSdkManager.getInstance().getTaskManager().resumeTasks(2, 1);
        } else {
            LogX.w(TAG, "check device in low battery or power save mode. try pause base tasks.");
            WarnSdkManager.getInstance().getTaskManager().pauseTasks(2, 1);
        }
    }
}
