/*
 * Maps a vehicle marking and a two-character station sign to a station code string; getHciData
 * passes in values read at fixed record offsets.
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;

public class LntStationUtil {
    private static final String TAG = "LntStationUtil";

    /**
     * Markings as read from record characters 50-54, which getStation compares against.
     */
    public static String BUS_TYPE = "2702";
    public static String METRO_TYPE = "2701";

    public static final String METRO_CODE = "01";
    public static final String BUS_CODE = "02";

    // vehicle
    public static final String PULL_IN = "01";
    public static final String OUT_BOUND = "02";
    public static final String PULL_IN_UPDATA = "03";
    public static final String OUT_BOUND_UPDATE = "04";

    // metro station
    public static final String SIGN_METRO_IN_1 = "01";
    public static final String SIGN_METRO_OUT_1 = "02";
    public static final String SIGN_METRO_IN_2 = "03";
    public static final String SIGN_METRO_OUT_2 = "04";

    // bus station
    public static final String SIGN_BUS_IN = "01";
    public static final String SIGN_BUS_OUT = "02";

    /**
     * An empty station gives 06. Signs 01 or 03 give 03 for metro and 07 otherwise; signs 02 or 04
     * give 04 or 08; any other sign gives an empty string.
     */
    public static String getStation(String vehicleMarking, String station) {
        String stationCode = "";


        if(TextUtils.isEmpty(station)) {
            stationCode = "06";
            LogUtil2.w(TAG, "vehicleMarking: " + vehicleMarking + ", station: " + station);
            return stationCode;
        }

        boolean isMetro;
        // An empty marking counts as metro, and any marking other than the two known ones counts
        // as non-metro; for example, 2702 with sign 01 gives 07.
        if (TextUtils.isEmpty(vehicleMarking) || METRO_TYPE.equals(vehicleMarking)) {
            isMetro = true;
        } else if (BUS_TYPE.equals(vehicleMarking)) {
            isMetro = false;
        } else {
            isMetro = false;
        }
        LogUtil2.i(TAG, "vehicleMarking: " + vehicleMarking + ", station: " + station + ", isMetro: " + isMetro);

        if (station.equals(SIGN_METRO_IN_1) || station.equals(SIGN_METRO_IN_2)) {
            if(isMetro) {
                stationCode = "03";
            } else {
                stationCode = "07";
            }
        } else if (station.equals(SIGN_METRO_OUT_1) || station.equals(SIGN_METRO_OUT_2)) {
            if(isMetro) {
                stationCode = "04";
            } else {
                stationCode = "08";
            }
        }
        return stationCode;
    }
}
