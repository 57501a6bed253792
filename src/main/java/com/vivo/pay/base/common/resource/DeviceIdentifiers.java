/*
 * Keeps device identifiers in static fields for the process: the OS version, a device tag, the
 * AAID, OAID and VAID from IdentifierManager, and the CPLC string. The three ids are fetched
 * lazily and only when IdentifierManager reports support. An empty cached id is fetched again on
 * the next call, and a null or empty result is returned as an empty string.
 */
package com.vivo.pay.base.common.resource;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;
import com.vivo.identifier.IdentifierManager;
import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.storage.SharedPrefsHelper;

public class DeviceIdentifiers {
    private static String osVersion="";
    /**
     * Stays "0" until setDeviceTag replaces it.
     */
    private static String deviceTag="0";
    private static String aaid="";
    private static String oaid="";
    private static String vaid="";
    private static String cplc="";

    public static void setDeviceTag(String deviceTag) {
        DeviceIdentifiers.deviceTag = deviceTag;
    }

    public static String getOsVersion(){
        if(TextUtils.isEmpty(osVersion)){
            osVersion=String.valueOf(Build.VERSION.RELEASE);
        }
        return osVersion;
    }

    public static String getAaid() {
        if (TextUtils.isEmpty(aaid) && DeviceIdentifiers.isIdentifierSupported()) {
            aaid = IdentifierManager.getAAID(BaseLib.getContext());
        }
        return TextUtils.isEmpty(aaid) ? "" : aaid;
    }

    public static String getOaid() {
        if (TextUtils.isEmpty(oaid) && DeviceIdentifiers.isIdentifierSupported()) {
            oaid = IdentifierManager.getOAID(BaseLib.getContext());
        }
        return TextUtils.isEmpty(oaid) ? "" : oaid;
    }

    public static String getVaid() {
        if (TextUtils.isEmpty(vaid) && DeviceIdentifiers.isIdentifierSupported()) {
            vaid = IdentifierManager.getVAID(BaseLib.getContext());
        }
        return TextUtils.isEmpty(vaid) ? "" : vaid;
    }

    public static String getDeviceTag(){

        return deviceTag;
    }

    public static String loadCplc() {
        // Always rereads the stored value, replacing whatever setCplc put in memory.
        cplc = (String) SharedPrefsHelper.getInstance(BaseApplication.getContext()).getValue("cplc", "");
        return cplc;
    }

    public static boolean isIdentifierSupported() {
        return IdentifierManager.isSupported(BaseLib.getContext());
    }

    public static String setCplc(String cp) {
        // Updates only the in-memory copy, without writing preferences, and returns the argument
        // unchanged.
        cplc = cp;
        return cp;
    }
}
