/*
 * Helpers for the SDK's reports: one reduces a URL to the form pages are reported in, and two
 * describe the device's network. Both network methods go through activeNetwork, which turns a null
 * context, a missing connectivity service or a thrown exception into null. Callers therefore see
 * "not connected" or "none" instead of an error.
 */
package com.vivo.warnsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * Network state and URL helpers of the SDK's reports.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    /**
     * The URL without its query and fragment (scheme, host, port and path), as pages are reported.
     */
    public static String getUrlPath(String url) {
        // A null or empty URL comes back unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // A URL with no host, such as a relative path, is returned as is, because rebuilding it
        // from scheme, authority and path would drop parts of it.
        if (uri.getHost() == null) {
            return url;
        }
        Uri.Builder builder = new Uri.Builder().scheme(uri.getScheme()).encodedAuthority(uri.getEncodedAuthority())
                .encodedPath(uri.getEncodedPath());
        return builder.build().toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * The kind of the active network: "wifi", "2g", "3g", "4g", "5g", "mobile" (other mobile
     * types), or "none".
     */
    public static String getCellularNetWork(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A disconnected or unknown network reports "none" before its type is read.
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type other than Wi-Fi or cellular, such as ethernet, also reports
        // "mobile".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // For cellular, the radio subtype picks the generation, and a subtype not listed here
        // gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }

    private static NetworkInfo activeNetwork(Context context) {
        if (context == null) {
            return null;
        }
        try {
            // Any exception is logged and treated as no active network, so the public methods
            // never throw.
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            LogX.e("NetworkUtils", "get active network error");
            return null;
        }
    }
}
