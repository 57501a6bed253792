/*
 * String constants for device, app, identifier and country fields used as parameter keys. The
 * interface is package-private, so code in other packages reaches these constants only through
 * AnalyticsParams, which extends it.
 */
package com.vivo.analytics.core.params;

interface DeviceParamKeys {
    String VAID = "vaid";
    String AAID = "aaid";
    String UDID = "udid";
    String GUID = "guid";
    String DEBUG = "debug";
    /**
     * S_APP_ID ("s_appId") and APP_ID ("appId") are distinct keys and are not interchangeable.
     */
    String S_APP_ID = "s_appId";
    /**
     * Same string as ReportParamKeys.ID_LIST, so both constants address one field.
     */
    String ID_LIST_KEY = "idList";
    String REPORT_COUNT = "reportCount";
    String SOURCE = "source";
    String UT = "ut";
    String OS_TYPE = "os_type";
    String DTYPE = "dtype";
    String PT_V = "pt_v";
    String PT = "pt";
    String PN = "pn";
    String PID = "pid";
    String VID = "vid";
    String EXT_COM = "ext_com";
    String OS_NAME = "os_name";
    String SELECTED_COUNTRY = "selected_country";
    String SIM_CARD_COUNTRY = "sim_card_country";
    String STATION_BASED_COUNTRY = "station_based_country";
    String DSN = "dsn";
    String DEV_TYPE = "dev_type";
    String SDK_VERSION = "sdkversion";
    String ANDROID_VERSION = "android_version";
    String MODEL = "model";
    String APP_VERSION_CODE = "app_version_code";
    String APP_PACKAGE = "app_package";
    String PIXEL = "pixel";
    String E_KEY = "e";
    String SYS_VERSION = "sysversion";
    String PRODUCT = "product";
    String CM = "cm";
    String ELAPSED_TIME = "elapsedtime";
    String ST1 = "st1";
    String ST2 = "st2";
    String SN1 = "sn1";
    String SN2 = "sn2";
    String MS = "ms";
    String IMEI = "imei";
    String APP_VERSION_NAME = "app_version_name";
    String APP_ID = "appId";
    String SESSION_ID = "session_id";
    String SE = "se";
    /**
     * COMMON and APP_ID repeat the strings of the same names in ReportParamKeys.
     */
    String COMMON = "common";
    String APP_COM = "app_com";
    String GAID = "gaid";
    String ID_LIMITED = "id_limited";
    String OAID = "oaid";
}
