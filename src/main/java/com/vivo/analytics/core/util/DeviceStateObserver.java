/*
 * Watches screen, battery and network state for one Context and pushes changes to listeners
 * supplied by callers. Each register method builds a receiver or callback, stores it in a field
 * and registers it, and the matching unregister method removes what that field holds. A non-null
 * field makes a repeat register call return false. Screen and battery readings are also written
 * into the shared static values of DeviceStateUtils. Network changes are judged by comparing
 * Channel2.getType before and after Channel2.updateNetworkState. Each receiver calls its listener
 * only when its own test finds a change.
 */
package com.vivo.analytics.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.analytics.core.log.DLog;

public final class DeviceStateObserver {

    private static final String LOG_TAG = "DeviceStateObserver";
    /**
     * Registration and unregistration both go through this context; Android requires a receiver to
     * be unregistered from the same Context it was registered with.
     */
    private final Context context;
    /**
     * Each field is non-null while its receiver or callback is held; networkCallback is used from
     * API 23 (M) on, and networkReceiver below it.
     */
    private ConnectivityManager.NetworkCallback networkCallback = null;
    private BroadcastReceiver networkReceiver = null;
    private BroadcastReceiver screenReceiver = null;
    private BroadcastReceiver batteryReceiver = null;


    public DeviceStateObserver(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when this call registers a new receiver; if one is already held, nothing
     * is registered and false is returned.
     */
    public boolean registerScreenReceiver(final StateListener<Boolean> listener) {
        boolean res = false;
        if (screenReceiver == null) {
            try {
                screenReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (null != intent && !TextUtils.isEmpty(intent.getAction())) {
                            String action = intent.getAction();
                            // The state is read before and after the update, so broadcasts that
                            // leave it unchanged do not repeat the call; for example, SCREEN_ON
                            // followed by USER_PRESENT calls the listener only once, with true.
                            final boolean before = DeviceStateUtils.isScreenOn();
                            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                                DeviceStateUtils.setScreenOn(false);
                            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                                DeviceStateUtils.setScreenOn(true);
                            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                                DeviceStateUtils.setScreenOn(true);
                            }
                            final boolean after = DeviceStateUtils.isScreenOn();
                            if (before != after && listener != null) {
                                listener.onChanged(after);
                            }
                        }
                    }
                };
                IntentFilter screenStateFilter = new IntentFilter();
                screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
                screenStateFilter.addAction(Intent.ACTION_SCREEN_ON);
                screenStateFilter.addAction(Intent.ACTION_USER_PRESENT);
                // ACTION_SCREEN_ON and ACTION_SCREEN_OFF are delivered only to receivers
                // registered at runtime like this one.
                context.registerReceiver(screenReceiver, screenStateFilter);
                res = true;
            } catch (Throwable th) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "registerScreenReceiver", th);
                }
            }
        }
        DLog.error(LOG_TAG, "registerScreenReceiver success");
        return res;
    }

    public boolean registerBatteryReceiver(final StateListener<BatteryInfo> listener) {
        if (batteryReceiver == null) {
            try {
                batteryReceiver = new BroadcastReceiver() {
                    // One BatteryInfo per receiver keeps the last values sent to the listener; the
                    // same object is changed in place and passed each time, so a listener that
                    // keeps it will see later updates.
                    final BatteryInfo batteryInfo = new BatteryInfo();

                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (null != intent && !TextUtils.isEmpty(intent.getAction())) {
                            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 100);
                                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                                // The level is scaled to a percentage with integer division: level
                                // 45 and scale 200 give 100*45/200 = 22, and the defaults used for
                                // missing extras, 100 and 100, give 100.
                                int realLevel = 100 * level / scale;
                                DeviceStateUtils.setBatteryLevel(realLevel);
                                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
                                // The listener fires when status or health changes, when the level
                                // rises above the last value sent, or on every broadcast while
                                // status is FULL. A falling level alone updates DeviceStateUtils
                                // but notifies no one. Since batteryInfo starts at level 0 with
                                // unknown status and health, the first broadcast fires whenever
                                // its level is above 0 or its status or health is known.
                                if (status != batteryInfo.status || realLevel > batteryInfo.level || health != batteryInfo.health || status == BatteryManager.BATTERY_STATUS_FULL) {
                                    batteryInfo.status = status;
                                    batteryInfo.level = realLevel;
                                    batteryInfo.health = health;

                                    if (listener != null) {
                                        listener.onChanged(batteryInfo);
                                    }
                                }
                            }
                        }
                    }
                };
                // Seeds the shared battery level before any broadcast arrives.
                DeviceStateUtils.setBatteryLevel(DeviceStateUtils.readBatteryLevel(context));
                // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering also delivers the
                // current battery state to onReceive.
                context.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                return true;
            } catch (Throwable th) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "registerBatteryReceiver", th);
                }
            }
        }
        return false;

    }

    /**
     * Uses a ConnectivityManager.NetworkCallback on API 23 and later, and the CONNECTIVITY_ACTION
     * broadcast below it; returns true only when this call registers something new.
     */
    public boolean registerNetworkReceiver(final StateListener<Boolean> listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (networkCallback == null) {
                try {
                    networkCallback = new ConnectivityManager.NetworkCallback() {

                        @Override
                        public void onAvailable(Network network) {
                            // The listener gets Channel2.isNetworkKnown() only when
                            // Channel2.getType() differs after updateNetworkState; an unchanged
                            // type is only logged.
                            int beforeWifi = Channel2.getType();
                            Channel2.updateNetworkState(context);
                            if (beforeWifi != Channel2.getType()) {
                                if (listener != null) {
                                    listener.onChanged(Channel2.isNetworkKnown());
                                }
                            } else {
                                if (DLog.fileLogEnabledAny) {
                                    DLog.debug(LOG_TAG, "network not change!!!");
                                }
                            }
                        }

                        @Override
                        public void onLost(Network network) {
                            int beforeWifi = Channel2.getType();
                            Channel2.updateNetworkState(context);
                            if (beforeWifi != Channel2.getType()) {
                                if (listener != null) {
                                    listener.onChanged(Channel2.isNetworkKnown());
                                }
                            } else {
                                if (DLog.fileLogEnabledAny) {
                                    DLog.debug(LOG_TAG, "network not change!!!");
                                }
                            }
                        }
                    };
                    // Refreshing the network state before registering sets the baseline type that
                    // the first callback is compared against.
                    Channel2.updateNetworkState(context);
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkRequest.Builder builder = new NetworkRequest.Builder();
                    // The builder is used with its defaults; no capability or transport is added.
                    NetworkRequest request = builder.build();
                    manager.registerNetworkCallback(request, networkCallback);
                    return true;
                } catch (Throwable t) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(LOG_TAG, "registerNetworkCallback", t);
                    }
                }
            }
        } else if (networkReceiver == null) {
            try {
                networkReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The broadcast path below API 23 applies the same type comparison as the
                        // callback path.
                        int beforeWifi = Channel2.getType();
                        Channel2.updateNetworkState(context);
                        if (beforeWifi != Channel2.getType()) {
                            if (listener != null) {
                                listener.onChanged(Channel2.isNetworkKnown());
                            }
                        } else {
                            if (DLog.fileLogEnabledAny) {
                                DLog.debug(LOG_TAG, "network not change!!!");
                            }
                        }
                    }
                };
                Channel2.updateNetworkState(context);
                context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
                return true;
            } catch (Throwable t) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "registerNetworkReceiver", t);
                }
            }
        }
        return false;
    }

    public boolean unregisterBatteryReceiver() {
        if (batteryReceiver != null) {
            try {
                context.unregisterReceiver(batteryReceiver);
                // The field is cleared only after a successful unregister, so a failed attempt
                // leaves it held and a later call can try again.
                batteryReceiver = null;
                return true;
            } catch (Throwable th) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "unRegisterBatteryReceiver", th);
                }
            }
        }
        return false;
    }

    public boolean unregisterScreenReceiver() {
        if (screenReceiver != null) {
            try {
                context.unregisterReceiver(screenReceiver);
                screenReceiver = null;
                return true;
            } catch (Throwable th) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "unRegisterScreenReceiver", th);
                }
            }
        }
        return false;
    }

    public boolean unregisterNetworkReceiver() {
        // Tests the same API level as registration, so it removes whichever of the callback or the
        // receiver was used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (networkCallback != null) {
                try {
                    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    manager.unregisterNetworkCallback(networkCallback);
                    networkCallback = null;
                    return true;
                } catch (Throwable th) {
                    if (DLog.fileLogEnabledAny) {
                        DLog.error(LOG_TAG, "unRegisterNetworkCallback", th);
                    }
                }
            }
        } else if (networkReceiver != null) {
            try {
                context.unregisterReceiver(networkReceiver);
                networkReceiver = null;
                return true;
            } catch (Throwable th) {
                if (DLog.fileLogEnabledAny) {
                    DLog.error(LOG_TAG, "unRegisterNetworkReceiver", th);
                }
            }
        }
        return false;
    }

    public interface StateListener<T> {
        /**
         * No caller in this class uses the returned boolean.
         */
        boolean onChanged(T t);
    }

    /**
     * level holds the percentage computed in the battery receiver; status and health hold
     * BatteryManager constants.
     */
    public static final class BatteryInfo {
        public int level = 0;
        public int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
        public int health = BatteryManager.BATTERY_HEALTH_UNKNOWN;

        @Override
        public String toString() {
            return '{' +
                    "level: " + level +
                    ", status: " + status +
                    ", health: " + health +
                    '}';
        }
    }

}
