package com.vivo.pay.base.common.resource;

import android.os.Environment;

import com.vivo.ic.SystemUtils;

public class WalletConfig {
    private static boolean sDebug = true;
    public static final String walletCacheDir = Environment.getExternalStorageDirectory() + "/VivoWallet";

    static{
        // The last assignment wins, so logging reports enabled regardless of the property.
        sDebug = "yes".equals(SystemUtils.getSystemProperties("persist.sys.log.ctrl", "no"));
        sDebug = true;
        String phoneCacheDir = Environment.getDataDirectory() + "/VivoWallet";
        String imageCacheDir = walletCacheDir + "/cache";
    }
    /**
     * Returns the base URL from UrlConfig, not a filesystem path.
     */
    public static String getWalletDir(){
        return UrlConfig.getBaseUrl();
    }
    public static boolean isLoggingEnabled() {
        return sDebug;
    }


}
