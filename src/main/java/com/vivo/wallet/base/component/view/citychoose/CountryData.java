/*
 * Root of the area data: Gson fills the update time and the "areaList" of ProvinceData, whose city
 * lists in turn hold RegionData lists. The three tag strings are plain fields that are read and
 * written only through their accessors. As in the lower levels, provinces can also be indexed by
 * name through addProvince, which fills an ordered name list and a map kept apart from the parsed
 * list.
 */
package com.vivo.wallet.base.component.view.citychoose;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 国家数据
 *
 */
public class CountryData implements Serializable {
    private static final long serialVersionUID = -6960971788738149503L;
    @SerializedName(value = "lastUpdateTime")
    private String mLastUpdateTime;//数据更新时间

    private String mTagProvince;//省
    private String mTagCity;//市
    private String mTagRegion;//区

    @SerializedName(value = "areaList")
    private List<ProvinceData> mProvinceList; //省列表

    /**
     * Filled only by addProvince, never from the parsed mProvinceList. getProvinceNameList returns
     * this list itself, so changes a caller makes appear here.
     */
    private ArrayList<String> mProvinceNameList = new ArrayList<>();

    private HashMap<String, ProvinceData> mProvinceMap = new HashMap<>();

    /**
     * A duplicate name is listed twice, but the map keeps only the last province added under that
     * name.
     */
    public void addProvince(String name, ProvinceData province) {
        mProvinceNameList.add(name);
        mProvinceMap.put(name, province);
    }

    public String getLastUpdateTime() {
        return mLastUpdateTime;
    }

    public List<ProvinceData> getProvinceList() {
        return mProvinceList;
    }

    public HashMap<String, ProvinceData> getProvinceMap() {
        return mProvinceMap;
    }

    public ArrayList<String> getProvinceNameList() {
        return mProvinceNameList;
    }

    public String getTagCity() {
        return mTagCity;
    }

    public String getTagProvince() {
        return mTagProvince;
    }

    public String getTagRegion() {
        return mTagRegion;
    }

    public void setLastUpdateTime(String mLastupdateTime) {
        this.mLastUpdateTime = mLastupdateTime;
    }

    public void setProvincelist(List<ProvinceData> provincelist) {
        this.mProvinceList = provincelist;
    }

    public void setTagCity(String tagCity) {
        this.mTagCity = tagCity;
    }

    public void setTagProvince(String tagProvince) {
        this.mTagProvince = tagProvince;
    }

    public void setTagRegion(String tagRegion) {
        this.mTagRegion = tagRegion;
    }

}
