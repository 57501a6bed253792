/*
 * Receives card sync data and applies it to the NFC adapter. updateCardId parses a JSON response
 * into delete and add lists, then hands them to processSyncLists on a pool thread. For each
 * non-empty list, processSyncLists gets a challenge from LowcostNfcAdapter, joins the card uids,
 * and trades uids plus challenge for cipher data over a blocking Retrofit call. It then passes
 * that data to the adapter's delete or add call. Each stage stops quietly on an empty result, and
 * adapter steps retry up to maxRetries times.
 */
package com.vivo.pay.mifare.services

import app.core.thread.MainThreadPoster
import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.vivo.nfc.LowcostNfcAdapter
import com.vivo.pay.base.common.service.NfcInvokeMifareService
import com.vivo.pay.base.common.util.LogUtil2
import com.vivo.pay.base.http.json.JsonUtil
import com.vivo.pay.bridge.http.entities.ReturnMsg
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo
import com.vivo.pay.mifare.bean.LowCostSyncCardData
import com.vivo.pay.mifare.bean.NfcSectorListData
import com.vivo.pay.mifare.bean.ResponseSyncCardData
import mifare.api.MifareApiClient

@Route(path = "/nfcMifare/service_sync_card")
class NfcInvokeMifareServiceImpl : NfcInvokeMifareService {
    private val logTag = "NfcInvokeMifareService"

    /**
     * Upper bound on retryTimes for adapter calls. A chain that starts at 0 makes at most four
     * attempts, with retryTimes 0, 1, 2 and 3.
     */
    private val maxRetries = 3

    override fun init(context: Context?) {
    }

    override fun updateCardList(list: List<MifareCardInfo>) {
        MifareServiceCommon.syncCardList(list)
    }

    /**
     * Returns without work when the JSON does not parse, has no dataResp, or both lists are null
     * or empty. Otherwise the sync runs on a pool thread, so this call returns before the adapter
     * and network steps finish.
     */
    override fun updateCardId(data: String) {
        val lowCostSyncCardData =
            JsonUtil.fromJson(data, ResponseSyncCardData::class.java)
        LogUtil2.d(logTag, "responseSyncNfcCard: ${lowCostSyncCardData?.method}")
        if (lowCostSyncCardData == null) {
            return
        }
        val lowCostSyncCardData1 = lowCostSyncCardData.dataResp ?: return
        val addList = lowCostSyncCardData1.addList
        val deleteList = lowCostSyncCardData1.deleteList
        if ((addList.isNullOrEmpty()) && (deleteList.isNullOrEmpty())) {
            return
        }
        MainThreadPoster.executeOnPool {
            processSyncLists(deleteList, this, addList)
        }
    }

    /**
     * Removals run before additions, and each list asks the adapter for its own challenge. An
     * empty challenge or empty cipher data skips the rest of that list only, so a failed delete
     * does not stop the add. This needs a background thread because fetchCipherData blocks on the
     * network.
     */
    private fun processSyncLists(
        deleteList: List<LowCostSyncCardData.CardData>?,
        nfcInvokeMifareServiceImpl: NfcInvokeMifareServiceImpl,
        addList: List<LowCostSyncCardData.CardData>?
    ) {
        // 处理删除列表
        if (!deleteList.isNullOrEmpty()) {
            val nfC_CHALLENGE =
                nfcInvokeMifareServiceImpl.fetchChallenge(0)
            if (nfC_CHALLENGE.isNotEmpty()) {
                val dC_DATA_FOR_REMOVE =
                    nfcInvokeMifareServiceImpl.fetchCipherData(
                        "20",
                        nfcInvokeMifareServiceImpl.joinUids(
                            deleteList
                        ),
                        nfC_CHALLENGE
                    )
                if (dC_DATA_FOR_REMOVE.isNotEmpty()) {
                    nfcInvokeMifareServiceImpl.deleteMultiCard(
                        0,
                        dC_DATA_FOR_REMOVE
                    )
                }
            }
        }

        // 处理添加列表
        if (!addList.isNullOrEmpty()) {
            val nfC_CHALLENGE1 = nfcInvokeMifareServiceImpl.fetchChallenge(0)
            if (nfC_CHALLENGE1.isNotEmpty()) {
                val dC_DATA_FOR_ADD =
                    nfcInvokeMifareServiceImpl.fetchCipherData(
                        "19",
                        nfcInvokeMifareServiceImpl.joinUids(
                            addList
                        ),
                        nfC_CHALLENGE1
                    )
                if (dC_DATA_FOR_ADD.isNotEmpty()) {
                    nfcInvokeMifareServiceImpl.addMultiCard(
                        0,
                        dC_DATA_FOR_ADD
                    )
                }
            }
        }
    }

    // type "19" requests the cipher data for adding cards, "20" the one for removing them
    private fun fetchCipherData(type: String, uids: String, challenge: String): String {
        var sectorListCall: retrofit2.Call<ReturnMsg<NfcSectorListData>>? = null
        // Only "19" and "20" build a call; any other type leaves sectorListCall null and returns
        // an empty string. The uids go in the first getSectorList argument when adding and in the
        // second when removing, with the other argument empty.
        val isAddOperation = "19" == type
        if (isAddOperation) {
            sectorListCall = MifareApiClient.getSectorList(uids, "", challenge)
        } else {
            val isRemoveOperation = "20" == type
            if (isRemoveOperation) {
                sectorListCall = MifareApiClient.getSectorList("", uids, challenge)
            }
        }

        if (sectorListCall == null) {
            return ""
        }

        try {
            // execute() blocks until the response arrives. A non-success HTTP status, a missing
            // body, a code other than "0" or missing data all yield an empty string, which callers
            // treat as a reason to stop.
            val response = sectorListCall.execute()
            if (!response.isSuccessful) {
                return ""
            }
            val msg: ReturnMsg<NfcSectorListData> = response.body() ?: return ""
            if ("0" == msg.code) {
                val sectorListData = msg.data ?: return ""
                return if ("20" == type) {
                    sectorListData.cipherDataForRemove ?: ""
                } else {
                    sectorListData.cipherDataForAdd ?: ""
                }
            }
        } catch (e: Exception) {
            LogUtil2.e(logTag, "initMultiCardServer exception: $e")
        }
        return ""
    }

    /**
     * Builds a comma-separated uid string, skipping null cards and null or empty uids; a null or
     * empty list gives an empty string. Example: uids "A1", "B2", "C3" become "A1,B2,C3".
     */
    private fun joinUids(cardDataList: List<LowCostSyncCardData.CardData>?): String {
        val stringBuilder = StringBuilder()
        if (cardDataList.isNullOrEmpty()) {
            return stringBuilder.toString().trim()
        }
        var i = 0
        val cardDataSize = cardDataList.size - 1
        while (i <= cardDataSize) {
            val cardData: LowCostSyncCardData.CardData? = cardDataList[i]
            val uid: String? = cardData?.uid
            if (cardData != null && uid != null) {
                if (uid != "") {
                    stringBuilder.append(uid)
                    if (i < cardDataList.size - 1) {
                        stringBuilder.append(",")
                    }
                }
            }
            i++
        }
        return stringBuilder.toString().trim()
    }

    /**
     * Calls initY2MSecure on the adapter. If isDefaultConfig() is true, the result's name is the
     * challenge. If it is false but isEnabled is true and retryTimes is below maxRetries, the
     * method calls itself with retryTimes + 1 and returns that value directly. In every other
     * case, including a null result, the challenge is empty.
     */
    private fun fetchChallenge(retryTimes: Int): String {
        LogUtil2.d(logTag, "fetchChallengeFromNfcService: retryTimes = $retryTimes")
        var nfcChallenge = ""
        val nfcAdapter: LowcostNfcAdapter = LowcostNfcAdapter.getInstance()
        val resultInfo = nfcAdapter.initY2MSecure()
        if (resultInfo != null) {
            nfcChallenge = if (resultInfo.isDefaultConfig()) {
                resultInfo.name
            } else if (resultInfo.isEnabled && retryTimes < maxRetries) {
                return fetchChallenge(retryTimes + 1)
            } else {
                ""
            }
            // A level of -1 clears the challenge even when isDefaultConfig() supplied one.
            if (resultInfo.getLevel() == -1) {
                nfcChallenge = ""
            }
        }
        return nfcChallenge
    }

    /**
     * Returns true when the result's isDefaultConfig() is true. It retries with the same cipher
     * data while isEnabled is true and retryTimes is below maxRetries. It returns false on a null
     * result or once retries run out.
     */
    private fun deleteMultiCard(retryTimes: Int, cipherData: String): Boolean {
        LogUtil2.d(logTag, "deleteMultiCardToNfcService: retryTimes = $retryTimes")
        val nfcAdapter: LowcostNfcAdapter = LowcostNfcAdapter.getInstance()
        val adapterResult = nfcAdapter.deleteMultiVCard(cipherData) ?: return false
        when {
            adapterResult.isDefaultConfig() -> {
                return true
            }
            adapterResult.isEnabled && retryTimes < maxRetries -> {
                return deleteMultiCard(retryTimes + 1, cipherData)
            }
            else -> {
                return false
            }
        }
    }

    /**
     * Follows the same retry rule as deleteMultiCard, but sends the cipher data through
     * forceSyncMultiVCard.
     */
    private fun addMultiCard(retryTimes: Int, cipherData: String): Boolean {
        LogUtil2.d(logTag, "addMultiCardToNfcService: retryTimes = $retryTimes")
        val nfcAdapter: LowcostNfcAdapter = LowcostNfcAdapter.getInstance()
        val adapterResult = nfcAdapter.forceSyncMultiVCard(cipherData) ?: return false
        when {
            adapterResult.isDefaultConfig() -> {
                return true
            }
            adapterResult.isEnabled && retryTimes < maxRetries -> {
                return addMultiCard(retryTimes + 1, cipherData)
            }
            else -> {
                return false
            }
        }
    }
}
