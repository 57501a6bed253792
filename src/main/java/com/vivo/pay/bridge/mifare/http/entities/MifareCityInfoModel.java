/*
 * Describes one city entry for a list, combining city and province codes and names with a sort id,
 * a sort name and an integer type that marks the entry as normal, current or search. The three
 * constants are the values type is meant to hold, and the two static getters return two of them.
 */
package com.vivo.pay.bridge.mifare.http.entities;

public class MifareCityInfoModel {
    public static final int TYPE_CURRENT = 1;//常用
    public static final int TYPE_NORMAL = 0;//普通
    public static final int TYPE_SEARCH = 2;//检索

    public String cityCode;
    public String cityName;
    public String provinceCode;
    public String provinceName;
    public String sortId;
    public String sortName;
    /**
     * Defaults to 0, which equals TYPE_NORMAL, when the no-argument constructor is used.
     */
    public int type;

    public MifareCityInfoModel() {
    }

    /**
     * Takes type first and cityCode last, in an order unlike the field list; all six strings share
     * one type, so swapped arguments still compile.
     */
    public MifareCityInfoModel(int type, String cityName, String sortId, String sortName,String provinceName, String provinceCode,String cityCode) {
        this.type = type;
        this.cityName = cityName;
        this.sortId = sortId;
        this.sortName = sortName;
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getSortId() {
        return sortId;
    }

    public String getSortName() {
        return sortName;
    }

    public int getType() {
        return type;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setType(int type) {
        this.type = type;
    }
    public static int getTypeCurrent() {
        return TYPE_CURRENT;
    }

    public static int getTypeNormal() {
        return TYPE_NORMAL;
    }
}
