/*
 * Contract, fetched as an ARouter provider, for pushing the current Mifare card id and card list
 * to whatever implements it.
 */
package com.vivo.pay.base.common.service

import com.alibaba.android.arouter.facade.template.IProvider
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo

interface NfcInvokeMifareService : IProvider {

    fun updateCardId(cardId: String)

    fun updateCardList(cardList: List<MifareCardInfo>)
}
