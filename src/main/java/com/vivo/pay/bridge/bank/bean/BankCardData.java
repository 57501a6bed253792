/*
 * Lets differently shaped card entries share one list, each reporting its item view type, cards
 * and open position.
 */
package com.vivo.pay.bridge.bank.bean;

import java.util.List;

/**
 * Description : 银行卡数据的封装，由于需支持不同的itemview，因此封装了该接口
 */

public interface BankCardData {
    int getItemViewType();

    List<NfcBankCardInfo> getBankCardList();

    int getOpenIndex();
    void setOpenIndex(int openIndex);
}
