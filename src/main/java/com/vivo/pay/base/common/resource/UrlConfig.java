/*
 * Exposes one fixed base URL string through a static getter.
 */
package com.vivo.pay.base.common.resource;

public class UrlConfig {

    private static String baseUrl = "https://payment.example";

    public static String getBaseUrl() {
        return baseUrl;
    }

}
