package app.network;

import java.util.Map;

import okhttp3.Interceptor;

/**
 * What the app hands the HTTP core: its interceptors and the common parameters every request
 * carries.
 */
public interface HttpConfig {

    /** Reacts to account errors in responses (logged out, token expired). */
    Interceptor createAccountInterceptor();

    /** Adds the common headers to each request. */
    Interceptor createHeaderInterceptor();

    /** Fills the gaps of a request's parameters (null values). */
    void applyCommonParams(Map<String, String> params);

    /** The common parameters of every request (device, app, account). */
    Map<String, String> getCommonParams();
}
