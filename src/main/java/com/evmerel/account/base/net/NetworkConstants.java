package com.evmerel.account.base.net;

public class NetworkConstants {
    /**
     * Redirect status codes, kept here so redirect handling can compare against named values.
     */
    public static final int HTTP_MOVED_PERM = 301;

    public static final int HTTP_MOVED_TEMP = 302;

    public static final int HTTP_SEE_OTHER = 303;

    //that the requested resource is temporarily located somewhere else
    public static final int HTTP_TEMP_REDIRECT = 307;
}
