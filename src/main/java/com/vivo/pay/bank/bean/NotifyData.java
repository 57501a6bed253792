package com.vivo.pay.bank.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Tsm 卡数据监听对象
 *
 */
public class NotifyData {
    /**
     * Tsm 数据对象
     */
    @SerializedName("tsmLibData")
    public TsmLibData mTsmLibData;
    /**
     * 虚拟卡信息
     */
    @SerializedName("virtualCards")
    public String[] mVirtualCards;


}
