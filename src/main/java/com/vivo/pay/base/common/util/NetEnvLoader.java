/*
 * Reads the net_env property from a fixed system file and parses it as an integer. If the file
 * does not exist the method returns at once. A read error, a missing key or a non-numeric value is
 * logged rather than thrown.
 */
package com.vivo.pay.base.common.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class NetEnvLoader {

    public static void init() {
        File file = new File("/etc/wallet_net_env.ini");
        if (!file.exists()) {
            return; 
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream("/etc/wallet_net_env.ini");
            Properties props = new Properties();
            props.load(inputStream);
            String netEnvStr = props.getProperty("net_env");
            // A missing key yields null, which parseInt rejects with NumberFormatException, and
            // the catch below logs it.
            Integer.parseInt(netEnvStr);
        } catch (Exception e) {
            LogUtil2.e("NetEnvUtil", "init error: " + e.getMessage());
        } finally {
            // The stream is closed in finally even when loading or parsing fails; an error on
            // close is logged too.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    LogUtil2.e("NetEnvUtil", "inputStream error: " + e.getMessage());
                }
            }
        }
    }
}
