package com.vivo.pay.bank.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Tsm 库数据对象
 *
 */
public class TsmLibData {
    /**
     * 事件
     */
    @SerializedName("event")
    public String mEvent;
    /**
     * 签名
     */
    @SerializedName("sign")
    public String mSign;
    /**
     * 卡标识
     */
    @SerializedName("ssid")
    public String mSsid;

}
