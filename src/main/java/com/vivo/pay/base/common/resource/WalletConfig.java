/*
 * Holds wallet-wide settings: the logging flag, read once from a system property when the class
 * loads; the external cache directory path; and the base URL, which is delegated to UrlConfig on
 * every call.
 */
package com.vivo.pay.base.common.resource;

import android.os.Environment;

import com.vivo.ic.SystemUtils;

public class WalletConfig {
    private static boolean sDebug = true;
    public static final String walletCacheDir = Environment.getExternalStorageDirectory() + "/VivoWallet";

    static{
        // Logging is enabled only when the log control property is "yes".
        sDebug = "yes".equals(SystemUtils.getSystemProperties("persist.sys.log.ctrl", "no"));
        String phoneCacheDir = Environment.getDataDirectory() + "/VivoWallet";
        String imageCacheDir = walletCacheDir + "/cache";
    }
    public static String getWalletDir(){
        return UrlConfig.getBaseUrl();
    }
    public static boolean isLoggingEnabled() {
        return sDebug;
    }


}
