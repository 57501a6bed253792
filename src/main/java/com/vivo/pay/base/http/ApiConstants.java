package com.vivo.pay.base.http;

import com.vivo.pay.base.common.resource.UrlConfig;

/**
 * Base URLs of the backend and the build flags the HTTP layer reads. The base URL comes from the
 * system property {@code nfc.backend.url} when it is set (the host points it at its backend) and
 * from {@link UrlConfig} otherwise.
 */
public final class ApiConstants {

    /** The system property that names the backend's base URL. */
    public static final String BACKEND_URL_PROPERTY = "nfc.backend.url";

    /** A release build: request details are not logged. */
    private static final boolean OFFICIAL = true;

    private ApiConstants() {
    }

    /** Base URL of the NFC card services, ending with "/". */
    public static String getNfcBaseUrl() {
        return withSlash(System.getProperty(BACKEND_URL_PROPERTY, UrlConfig.getBaseUrl()));
    }

    /** Base URL of the payment services, ending with "/". */
    public static String getVivoPayUrl() {
        return withSlash(System.getProperty(BACKEND_URL_PROPERTY, UrlConfig.getBaseUrl()));
    }

    public static boolean isOfficial() {
        return OFFICIAL;
    }

    public static boolean isDebuggable() {
        return !OFFICIAL;
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
