/*
 * One province in the area tree, parsed by Gson with the same "areaCode", "areaName" and
 * "areaList" keys that CityData uses, here holding CityData entries. The city name list and the
 * name-to-city map are separate from the parsed list and are filled only through addCity.
 */
package com.vivo.wallet.base.component.view.citychoose;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 省数据
 *
 */
public class ProvinceData implements Serializable {
    private static final long serialVersionUID = -662815619790553238L;

    @SerializedName(value = "areaCode")
    private String mProvinceCode;//省代码

    @SerializedName(value = "areaName")
    private String mProvinceName;//省名称

    @SerializedName(value = "areaList")
    private List<CityData> mCityList;

    private ArrayList<String> mCityNameList = new ArrayList<>();

    private HashMap<String, CityData> mCityMap = new HashMap<>();

    /**
     * Appends to the ordered list and overwrites in the map, so a repeated city name gives two
     * list entries but one map entry, the last one added.
     */
    public void addCity(String cityName, CityData city) {
        mCityNameList.add(cityName);
        mCityMap.put(cityName, city);
    }

    public List<CityData> getCityList() {
        return mCityList;
    }

    /**
     * Returns the live map, not a copy; getCityNameList likewise returns the list itself.
     */
    public HashMap<String, CityData> getCityMap() {
        return mCityMap;
    }

    public ArrayList<String> getCityNameList() {
        return mCityNameList;
    }

    public String getProvinceCode() {
        return mProvinceCode;
    }

    public String getProvinceName() {
        return mProvinceName;
    }

    public void setCityList(List<CityData> citylist) {
        this.mCityList = citylist;
    }

    public void setProvinceCode(String mProvinceCode) {
        this.mProvinceCode = mProvinceCode;
    }

    public void setProvinceName(String mProvinceName) {
        this.mProvinceName = mProvinceName;
    }

}
