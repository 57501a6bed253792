/*
 * Holds a consumption type, a line number, a site name and a traffic type as strings, with a
 * toString that quotes each one.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class BusSiteInfo {

    public String consumptionType;
    public String lineNo;
    public String siteName;
    public String trafficType;

    @Override
    public String toString() {
        return "BusSiteInfo{" +
                "consumptionType='" + consumptionType + '\'' +
                ", lineNo='" + lineNo + '\'' +
                ", siteName='" + siteName + '\'' +
                ", trafficType='" + trafficType + '\'' +
                '}';
    }
}
