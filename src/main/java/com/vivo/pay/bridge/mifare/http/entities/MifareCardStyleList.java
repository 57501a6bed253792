/*
 * Pairs a cover type string with the list of cover entries that belong to that type.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import java.util.List;

/**
 * Mifare 卡样式列表
 */
public class MifareCardStyleList {
    public String coverType; // 封面类型
    public List<CardsCoverRspInfosBean> cardsCoverRspInfos;

    public MifareCardStyleList(String coverType, List<CardsCoverRspInfosBean> cardsCoverRspInfos) {
        this.coverType = coverType;
        this.cardsCoverRspInfos = cardsCoverRspInfos;
    }
}
