package com.vivo.analytics;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.vivo.analytics";
    public static final String BUILD_TIME = "2022-09-16_14:57:40";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String FLAVOR = "";
    public static final String GIT_HASH = "develop_3211_1ef21c21";
    public static final int PRODUCT_TYPE = 1;
    public static final boolean SUPPORT_IDENTIFIER = true;
    public static final int VERSION_CODE = 3211;
    public static final String VERSION_NAME = "3.2.1.1";
}
