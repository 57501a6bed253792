/*
 * Leaf of the area tree: a district's code and name, read by Gson from "areaCode" and "areaName",
 * with no nested list below it.
 */
package com.vivo.wallet.base.component.view.citychoose;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 区域数据
 *
 */
public class RegionData implements Serializable {
    private static final long serialVersionUID = 2389727835675010104L;

    @SerializedName(value = "areaCode")
    private String mRegionCode; //所在区域号码
    @SerializedName(value = "areaName")
    private String mRegionName;//所在区域名称

    public String getRegionCode() {
        return mRegionCode;
    }

    public String getRegionName() {
        return mRegionName;
    }

    public void setRegionCode(String mRegionCode) {
        this.mRegionCode = mRegionCode;
    }

    public void setRegionName(String mRegionName) {
        this.mRegionName = mRegionName;
    }
}
