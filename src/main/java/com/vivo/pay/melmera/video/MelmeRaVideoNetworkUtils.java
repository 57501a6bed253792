/*
 * Classifies connectivity as mobile, Wi-Fi or disconnected, and reports a result equal to the
 * previous one as PUBLISHED. getNetworkState first checks the active network, then asks
 * hasNetworkOfType, through isMobileConnected and isWifiConnected, which type is available. It
 * compares the result with LAST_STATE, a static field shared by all callers. Each call updates
 * that field, so two callers reading in turn can get different answers for the same network.
 */
package com.vivo.pay.melmera.video;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

public class MelmeRaVideoNetworkUtils {


    public enum State {
        MOBILE,     // 是否是运营商网
        WIFI,    // 是否是wifi网
        UN_CONNECTED,   // 是否无网
        PUBLISHED // 状态未发生改变
    }

    /**
     * Holds the last result other than PUBLISHED. It is null until the first call, so the first
     * call never returns PUBLISHED.
     */
    private static State LAST_STATE;

    /**
     * 获取当前的网络状态
     *
     * @param context
     * @return 状态
     */
    public static State getNetworkState(Context context) {

        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = null;
        if(connectivityManager != null) {
            activeNetInfo= connectivityManager.getActiveNetworkInfo();  // 得到活动网络信息
        }
        // This default also stays when an available active network exists but neither a mobile nor
        // a Wi-Fi network reports available.
        State state = State.UN_CONNECTED;
        if (activeNetInfo != null && activeNetInfo.isAvailable()) {
            // Mobile is checked first, so when both kinds are available the result is MOBILE. Both
            // checks scan all networks, not only the active one.
            if (isMobileConnected(context)) {
                state = State.MOBILE;
            } else if (isWifiConnected(context)) {
                state = State.WIFI;
            }
        }

        // For example, WIFI, WIFI, UN_CONNECTED returns WIFI, PUBLISHED, UN_CONNECTED.
        if (state.equals(LAST_STATE)) {
            state = State.PUBLISHED;
        } else {
            LAST_STATE = state;
        }

        return state;
    }

    /**
     * Returns the availability of the first network of the type that it finds. It returns false
     * when no network of that type exists or there is no manager.
     */
    private static boolean hasNetworkOfType(Context context, int networkType) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            NetworkInfo[] allNetworkInfo = new NetworkInfo[0];
            if(connectivityManager != null) {
                allNetworkInfo = connectivityManager.getAllNetworkInfo();
            }
            for (NetworkInfo info : allNetworkInfo) {
                if (info.getType() == networkType) {
                    return info.isAvailable();
                }
            }
        } else {
            // Starting from an empty array means the loop never runs without a manager, so
            // getNetworkInfo below is reached only with a non-null manager.
            Network[] networks = new Network[0];
            if(connectivityManager != null) {
                networks = connectivityManager.getAllNetworks();
            }
            for (Network network : networks){
                NetworkInfo info = connectivityManager.getNetworkInfo(network);
                if(info != null) {
                    if (info.getType() == networkType) {
                        return info.isAvailable();
                    }
                }
            }
        }
        return false;
    }

    public static boolean isMobileConnected(Context context) {
        return hasNetworkOfType(context, ConnectivityManager.TYPE_MOBILE);
    }

    public static boolean isWifiConnected(Context context) {
        return hasNetworkOfType(context, ConnectivityManager.TYPE_WIFI);
    }
}
