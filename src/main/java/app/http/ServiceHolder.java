package app.http;

import app.network.HttpConfig;

/**
 * Holds the app's {@link HttpConfig}, set once at start (RouteInitializer), read by the HTTP core
 * when it builds its clients.
 */
public final class ServiceHolder {

    /**
     * Volatile, so a config set on one thread is seen by clients built on another.
     */
    private static volatile HttpConfig sService;

    private ServiceHolder() {
    }

    public static void setService(HttpConfig service) {
        sService = service;
    }

    /** The config set at start; null before. */
    public static HttpConfig getService() {
        return sService;
    }
}
