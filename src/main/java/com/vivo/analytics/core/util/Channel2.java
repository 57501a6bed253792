package com.vivo.analytics.core.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.vivo.analytics.core.log.DLog;
import com.vivo.analytics.core.lifecycle.callback.NetworkChangeListener;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class Channel2 {
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;
    public static final int NETWORK_5G = 6;
    /**
     * Non-negative codes are connection classes. -1 and the private codes -2 to -5 mark states
     * with no usable connection, and typeToName maps each of them to a label.
     */
    public static final int NETWORK_NO = -1;
    public static final int NETWORK_OTHER_MOBILE = 5;
    public static final int NETWORK_WIFI = 1;
    private static final String LOG_TAG = "NetworkUtils";
    private static final int NETWORK_SERVICE_EX = -2;
    private static final int NETWORK_SERVICE_UNAVAILABLE = -3;
    private static final int NETWORK_UNAVAILABLE = -5;
    private static final int NETWORK_UNCONNECTED = -4;
    private static final int SUBTYPE_10 = 10;
    private static final int SUBTYPE_16 = 16;
    private static final int SUBTYPE_17 = 17;
    private static final int SUBTYPE_18 = 18;
    private static final int SUBTYPE_20 = 20;
    /**
     * When true, isNetworkKnown reports true even if no usable network has been classified yet.
     */
    private static volatile boolean disableNetworkDecide = false;
    /**
     * Starts at -1 (NETWORK_NO) until updateNetworkState runs. All readers go through this single
     * atomic value.
     */
    private static AtomicInteger networkType = new AtomicInteger(-1);
    /**
     * Null whenever there is no connected Wi-Fi or mobile network, or the network service failed.
     */
    private static AtomicReference<String> networkName = new AtomicReference<>(null);
    /**
     * A copy-on-write list, so notifyListeners iterates a snapshot and listeners may add or remove
     * themselves during a callback.
     */
    private static CopyOnWriteArrayList<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();

    public static boolean isWifi() {
        return networkType.get() == 1;
    }

    public static boolean isMobile() {
        // True for codes 2 to 6 (2G, 3G, 4G, other mobile, 5G). Negative error codes and Wi-Fi are
        // excluded.
        return networkType.get() > -1 && networkType.get() != 1;
    }

    public static int getCurrentType() {
        return networkType.get();
    }

    public static boolean isNetworkKnown() {
        // Any non-negative code counts as known; -1 and the negative error codes do not.
        return disableNetworkDecide || networkType.get() > -1;
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // Returns null both when the service is absent and when the query throws, so callers
        // cannot tell the two cases apart.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager != null) {
            try {
                return connectivityManager.getActiveNetworkInfo();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    public static boolean is4G() {
        return networkType.get() == 4;
    }

    public static int getType() {
        return networkType.get();
    }

    public static String getNetworkName() {
        return networkName.get();
    }

    private static boolean isWifiConnected() {
        return networkType.get() == 1;
    }

    public static void updateNetworkState(Context context) {
        networkType.get();
        ConnectivityManager connectivityManager;
        try {
            connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        } catch (Throwable e) {
            if (DLog.fileLogEnabledAny) {
                DLog.debug(LOG_TAG, "get systemService exception of network", e);
            }
            connectivityManager = null;
        }
        // A missing ConnectivityManager maps to -3, a throwing query to -2 and a null active
        // network to -1. Each case also clears the name so it never describes a stale network.
        if (connectivityManager == null) {
            networkName.set(null);
            setType(NETWORK_SERVICE_UNAVAILABLE);
            return;
        }
        NetworkInfo networkInfo;
        try {
            networkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Exception e) {
            networkName.set(null);
            setType(NETWORK_SERVICE_EX);
            return;
        }
        if (networkInfo == null) {
            networkName.set(null);
            setType(-1);
            return;
        }
        networkName.set(resolveNetworkName(networkInfo));
        // The name is stored before the type, so a listener fired by setType already sees the
        // matching network name.
        setType(getNetworkTypeFromInfo(networkInfo));
    }

    private static void setType(int newType) {
        // getAndSet reads the old value and writes the new one in one atomic step, so each
        // transition is reported once. Repeating the same type notifies nobody.
        int oldType = networkType.getAndSet(newType);
        if (oldType != newType) {
            notifyListeners(oldType, newType);
        }
    }

    public static void removeListener(NetworkChangeListener networkChangeListener) {
        listeners.remove(networkChangeListener);
    }

    public static String getOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null) {
            // Returns null, not an empty string, when there is no telephony service.
            return telephonyManager.getNetworkOperatorName();
        }
        return null;
    }

    public static int getPhoneType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null) {
            return telephonyManager.getPhoneType();
        }
        return -1;
    }

    public static void openNetworkSettings(Context context) {
        // Above API 10 this opens the general settings screen; older levels open the wireless
        // settings screen.
        if (Build.VERSION.SDK_INT > 10) {
            context.startActivity(new Intent("android.settings.SETTINGS"));
        } else {
            context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
        }
    }

    public static boolean is5G() {
        return networkType.get() == 6;
    }

    private static String resolveNetworkName(NetworkInfo networkInfo) {
        // Only connected networks get a name. For a mobile network (type 0) it joins extra info
        // and subtype name with "_", and for Wi-Fi (type 1) it uses the type name.
        if (networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return null;
        }
        int type = networkInfo.getType();
        if (type != 0) {
            if (type == 1) {
                return networkInfo.getTypeName();
            }
            return null;
        }
        return networkInfo.getExtraInfo() + "_" + networkInfo.getSubtypeName();
    }

    public static void addListener(NetworkChangeListener networkChangeListener) {
        if (networkChangeListener == null) {
            return;
        }
        // Null is ignored, but duplicates are not checked, so a listener added twice is notified
        // twice per change.
        listeners.add(networkChangeListener);
    }

    private static void notifyListeners(int oldType, int newType) {
        Iterator<NetworkChangeListener> it = listeners.iterator();
        while (it.hasNext()) {
            // Callbacks run synchronously on the thread that called updateNetworkState, with the
            // old code before the new one.
            it.next().onStateChanged(oldType, newType);
        }
    }

    public static void setDisableNetworkDecide(boolean disable) {
        disableNetworkDecide = disable;
        if (DLog.fileLogEnabledAny) {
            DLog.debug(LOG_TAG, "setDisableNetworkDecide：" + disable);
        }
    }

    public static int getNetworkTypeFromInfo(NetworkInfo networkInfo) {
        // Disconnected is checked before unavailable, so a network that is neither reports -4.
        if (!networkInfo.isConnected()) {
            return NETWORK_UNCONNECTED;
        }
        if (!networkInfo.isAvailable()) {
            return NETWORK_UNAVAILABLE;
        }
        // Types 1 and 6 both map to the Wi-Fi code 1, and type 0 is classified by subtype. Every
        // other type becomes 5.
        if (networkInfo.getType() != 1 && networkInfo.getType() != 6) {
            if (networkInfo.getType() == 0) {
                int subtype = networkInfo.getSubtype();
                // Subtype 18 is mapped to 4 and subtype 20 to the 5G code 6 before the range
                // switches run.
                if (subtype == SUBTYPE_18) {
                    return 4;
                }
                if (subtype == SUBTYPE_20) {
                    return 6;
                }
                switch (subtype) {
                    case 1:
                    case 2:
                    case 4:
                        return 2;
                    case 3:
                    case 5:
                    case 6:
                        return 3;
                    default:
                        switch (subtype) {
                            case 7:
                                return 2;
                            case 8:
                            case 9:
                            case SUBTYPE_10 /* 10 */:
                                // Subtypes 8, 9 and 10 break out of this switch and reach the
                                // return 3 after it.
                                break;
                            case 11:
                                return 2;
                            case 12:
                                return 3;
                            default:
                                switch (subtype) {
                                    case 13:
                                        return 4;
                                    case 14:
                                    case SUBTYPE_17 /* 17 */:
                                        return 3;
                                    case 15:
                                        return 3;
                                    case SUBTYPE_16 /* 16 */:
                                        return 2;
                                    default:
                                        // Unknown subtype: fall back to the subtype name for 3G variants
                                        String subtypeName = networkInfo.getSubtypeName();
                                        if (subtypeName.equalsIgnoreCase("TD-SCDMA") || subtypeName.equalsIgnoreCase("WCDMA") || subtypeName.equalsIgnoreCase("CDMA2000")) {
                                            return 3;
                                        }
                                        return 5;
                                }
                        }
                        return 3;
                }
            } else {
                return 5;
            }
        }
        return 1;
    }

    public static String typeToName(int type) {
        // Codes without their own case, such as 5 (other mobile), map to "NETWORK_UNKNOWN".
        switch (type) {
            case NETWORK_SERVICE_EX /* -2 */:
                return "NETWORK_SERVICE_EX";
            case NETWORK_SERVICE_UNAVAILABLE /* -3 */:
                return "NETWORK_SERVICE_UNAVALIABLE";
            case NETWORK_UNCONNECTED /* -4 */:
                return "NETWORK_UNCONNECTED";
            case NETWORK_UNAVAILABLE /* -5 */:
                return "NETWORK_UNAVALIABLE";
            case -1:
                return "NETWORK_NO";
            case 1:
                return "NETWORK_WIFI";
            case 2:
                return "NETWORK_2G";
            case 3:
                return "NETWORK_3G";
            case 4:
                return "NETWORK_4G";
            case 6:
                return "NETWORK_5G";
            default:
                return "NETWORK_UNKNOWN";
        }
    }
}
