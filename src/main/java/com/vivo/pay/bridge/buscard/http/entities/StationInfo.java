/*
 * Station record keyed by id and AID, with name, status, swipe HCI text and hciTime as a long.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class StationInfo {

    public String id;
    public String aid;
    public String stationName;
    public String stationStatus;
    public String swipeHci;
    public long hciTime;

    /**
     * Prints all six fields: the five Strings in single quotes and hciTime bare.
     */
    @Override
    public String toString() {
        return "StationInfo{" +
                "id='" + id + '\'' +
                ", aid='" + aid + '\'' +
                ", stationName='" + stationName + '\'' +
                ", stationStatus='" + stationStatus + '\'' +
                ", swipeHci='" + swipeHci + '\'' +
                ", hciTime=" + hciTime +
                '}';
    }
}
