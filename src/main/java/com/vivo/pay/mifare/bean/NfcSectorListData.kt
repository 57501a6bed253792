/*
 * Gson binds a payload that pairs cipher strings with card lists for adding and for removing
 * cards, all optional and defaulting to null.
 */
package com.vivo.pay.mifare.bean

import com.google.gson.annotations.SerializedName

data class NfcSectorListData(
    @SerializedName("cipherDataForAdd")
    val cipherDataForAdd: String? = null,
    @SerializedName("cipherDataForRemove")
    val cipherDataForRemove: String? = null,
    @SerializedName("cardsForAdd")
    val cardAddList: List<NfcSectorCardData>? = null,
    @SerializedName("cardsForRemove")
    val cardDeleteList: List<NfcSectorCardData>? = null
)
