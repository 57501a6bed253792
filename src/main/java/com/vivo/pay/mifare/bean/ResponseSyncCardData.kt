/*
 * Gson binds a response carrying a method string and an optional payload of cards to delete and
 * add.
 */
package com.vivo.pay.mifare.bean

import com.google.gson.annotations.SerializedName

data class ResponseSyncCardData(
    @SerializedName("method")
    val method: String,
    @SerializedName("data_req")
    val dataResp: DataResp?
){
    /**
     * Entries reuse LowCostSyncCardData.CardData, so each carries only an optional uid.
     */
    data class DataResp(
        @SerializedName("deleteList")
        val deleteList:List<LowCostSyncCardData.CardData>? = null,
        @SerializedName("addList")
        val addList:List<LowCostSyncCardData.CardData>? = null
    )
}
