/*
 * Holds a chosen city with its province, plus a located city name and the latitude and longitude
 * of that location, all as strings. It implements Serializable and every field is a String, so
 * instances can go through Java serialization as they are. The no-argument constructor leaves all
 * seven fields null.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import java.io.Serializable;

public class MifareCityModel implements Serializable{

    public String cityName;
    public String provinceName;
    public String provinceCode;
    public String cityCode;
    public String locationCity;
    /**
     * Latitude and longitude are kept as text; any numeric parsing and range checks fall to the
     * reader.
     */
    public String locationLatitude;
    public String locationLongitude;

    public MifareCityModel() {
    }

    /**
     * Parameter order is cityName, provinceName, provinceCode, cityCode, then the three location
     * values; since all are String, misordered arguments compile silently.
     */
    public MifareCityModel(String cityName, String provinceName, String provinceCode, String cityCode, String locationCity, String locationLatitude, String locationLongitude) {
        this.cityName = cityName;
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.locationCity = locationCity;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public String getLocationLatitude() {
        return locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }

    public void setLocationLatitude(String locationLatitude) {
        this.locationLatitude = locationLatitude;
    }

    public void setLocationLongitude(String locationLongitude) {
        this.locationLongitude = locationLongitude;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
