/*
 * Holds one city as parsed by Gson from the "areaCode", "areaName" and "areaList" keys, with its
 * districts as RegionData; it sits under ProvinceData in the same nested areaList structure.
 * Besides the parsed list, it keeps a name list and a name-to-region map that only addRegion
 * fills.
 */
package com.vivo.wallet.base.component.view.citychoose;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 城市数据
 *
 */
public class CityData implements Serializable {
    private static final long serialVersionUID = 2218106154322790699L;
    @SerializedName(value = "areaCode")
    private String mCityCode;//城市代码

    @SerializedName(value = "areaName")
    private String mCityName;//城市名称

    @SerializedName(value = "areaList")
    private List<RegionData> mRegionList; //所在区域列表

    private ArrayList<String> mRegionNameList = new ArrayList<>();

    private HashMap<String, RegionData> mRegionMap = new HashMap<>();

    /**
     * Keeps both collections in step: the list holds names in insertion order and the map finds a
     * region by name. A repeated name shows up twice in the list, while the map keeps only the
     * last region.
     */
    public void addRegion(String name, RegionData region) {
        mRegionNameList.add(name);
        mRegionMap.put(name, region);
    }

    public String getCityCode() {
        return mCityCode;
    }

    public String getCityName() {
        return mCityName;
    }

    public List<RegionData> getRegionList() {
        return mRegionList;
    }

    /**
     * Returns the live map, not a copy; getRegionNameList likewise returns the list itself.
     */
    public HashMap<String, RegionData> getRegionMap() {
        return mRegionMap;
    }

    public ArrayList<String> getRegionNameList() {
        return mRegionNameList;
    }

    public void setCityCode(String mCityCode) {
        this.mCityCode = mCityCode;
    }

    public void setCityName(String mCityName) {
        this.mCityName = mCityName;
    }

    public void setRegionList(List<RegionData> regionlist) {
        this.mRegionList = regionlist;
    }

}
