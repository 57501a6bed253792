/*
 * Serializable holder for a city's name, its province name and code, the city code, and a location
 * city whose latitude and longitude are stored as strings. Each field is public and also has a
 * getter and setter. One constructor takes nothing and another sets all seven fields.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape, and adding or
 * removing fields changes it for previously serialized data.
 */
public class BusCityModel implements Serializable {
    
    public String cityName;
    public String provinceName;
    public String provinceCode;
    public String cityCode;
    public String locationCity;
    /**
     * Coordinates are kept as strings, so any numeric use needs parsing by the caller.
     */
    public String locationLatitude;
    public String locationLongitude;

    public BusCityModel() {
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

    /**
     * Takes seven strings in this order: cityName, provinceName, provinceCode, cityCode,
     * locationCity, locationLatitude, locationLongitude; because all are strings, a wrong order
     * still compiles.
     */
    public BusCityModel(String cityName, String provinceName, String provinceCode
            , String cityCode, String locationCity, String locationLatitude
            , String locationLongitude) {
        this.cityName = cityName;
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.locationCity = locationCity;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
    }
}
