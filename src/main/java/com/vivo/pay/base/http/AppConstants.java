package com.vivo.pay.base.http;

/**
 * Build flags for the app's own code.
 */
public final class AppConstants {

    private AppConstants() {
    }

    /** A release build (the same flag as the HTTP layer's). */
    public static boolean isOfficial() {
        return ApiConstants.isOfficial();
    }
}
