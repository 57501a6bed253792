/*
 * Reports whether the active network is connected, using ConnectivityManager from the app context.
 */
package com.vivo.pay.base.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils2 {

    private static NetworkInfo getActiveNetworkInfo2() {
        ConnectivityManager connected = (ConnectivityManager) CommonUtil2
                .getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // This returns null when there is no active network, and the caller turns that into false.
        return connected.getActiveNetworkInfo();
    }

    /**
     * 获取当前是否有网络
     *
     * @return 有已连接的网络时为true
     */
    public static boolean isNetworkConnected() {
        NetworkInfo active = getActiveNetworkInfo2();
        if (active != null) {
            return active.isConnected();
        } else {
            return false;
        }
    }
}
