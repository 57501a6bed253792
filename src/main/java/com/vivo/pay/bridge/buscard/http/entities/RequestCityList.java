/*
 * Phone number, address, latitude, longitude and user IP, each held as a String under a snake_case
 * name.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class RequestCityList {

    public String phone_number;
    public String address;
    public String latitude;
    public String longitude;
    public String user_ip;
}
