/*
 * Gson maps a JSON object whose cardList array holds entries, each with an optional uid string.
 */
package com.vivo.pay.mifare.bean

import com.google.gson.annotations.SerializedName

data class LowCostSyncCardData(
    @SerializedName("cardList")
    val data:List<CardData>
){
    data class CardData(
        @SerializedName("uid")
        val uid:String? = null
    )
}
