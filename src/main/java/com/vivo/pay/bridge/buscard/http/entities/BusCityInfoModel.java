/*
 * Describes one city entry: its display type, name, sort keys, province, codes and three pinyin
 * forms. Each field has a getter and setter and is also public, so it can be changed either way.
 * There are two constructors: one sets nothing and one sets all ten fields. The int and string
 * constants are not read by the class itself; they name values that callers can use.
 */
package com.vivo.pay.bridge.buscard.http.entities;

public class BusCityInfoModel {

    /**
     * TYPE_NORMAL, TYPE_CURRENT and TYPE_CURRENT_CARD are 0, 1 and 2; an object built with no
     * arguments has type 0, which equals TYPE_NORMAL.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CURRENT = 1;
    public static final int TYPE_CURRENT_CARD = 2;
    public static final String TYPE_SOURCE_TYPE = "1";
    public static final String TYPE_QUERY_CITY_PROPERTY = "city";
    public static final String TYPE_QUERY_CARD_PROPERTY = "card";
    /**
     * Several int constants share values: TYPE_QUERY_TYPE_CLICK, TYPE_SEARCH_NORMAL and
     * TYPE_NORMAL are all 0, so a bare int cannot show which group it came from.
     */
    public static final int TYPE_QUERY_TYPE_CLICK = 0;
    public static final int TYPE_QUERY_TYPE_NOT_CLICK = 1;
    public static final int TYPE_SEARCH_NORMAL = 0;
    public static final int TYPE_SEARCH_RECOMMEND = 1;
    public static final int TYPE_SEARCH_CITY = 2;

    public int type;
    public String cityName;
    public String sortId;
    public String sortName;
    public String provinceName;
    public String provinceCode;
    public String cityCode;
    public String cityPinyin;
    public String cityPinyinFirst;
    public String cityPinyinAll;

    /**
     * Leaves every field at its default, null for the strings and 0 for type, to be filled through
     * the setters.
     */
    public BusCityInfoModel() {
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityPinyin() {
        return cityPinyin;
    }

    public String getCityPinyinAll() {
        return cityPinyinAll;
    }

    public String getCityPinyinFirst() {
        return cityPinyinFirst;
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

    public void setCityPinyin(String cityPinyin) {
        this.cityPinyin = cityPinyin;
    }

    public void setCityPinyinAll(String cityPinyinAll) {
        this.cityPinyinAll = cityPinyinAll;
    }

    public void setCityPinyinFirst(String cityPinyinFirst) {
        this.cityPinyinFirst = cityPinyinFirst;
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

    /**
     * Assigns the ten arguments in order to the fields of the same names; nine are strings, so
     * swapping two of them still compiles and silently stores values in the wrong fields.
     */
    public BusCityInfoModel(int type, String cityName, String sortId, String sortName
            , String provinceName, String provinceCode, String cityCode, String cityPinyin
            , String cityPinyinFirst, String cityPinyinAll) {
        this.type = type;
        this.cityName = cityName;
        this.sortId = sortId;
        this.sortName = sortName;
        this.provinceName = provinceName;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.cityPinyin = cityPinyin;
        this.cityPinyinFirst = cityPinyinFirst;
        this.cityPinyinAll = cityPinyinAll;
    }

}
