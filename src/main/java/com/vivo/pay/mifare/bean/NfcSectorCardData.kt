/*
 * Gson binds one card's uid, cplc, openid, sectorDataUuid and cardSource strings; each is declared
 * nullable, so readers must handle null.
 */
package com.vivo.pay.mifare.bean

import com.google.gson.annotations.SerializedName

data class NfcSectorCardData(
    @SerializedName("uid")
    val uid:String?,
    @SerializedName("cplc")
    val cplc:String?,
    @SerializedName("openid")
    val openid:String?,
    @SerializedName("sectorDataUuid")
    val sectorDataUuid:String?,
    @SerializedName("cardSource")
    val cardSource:String?,
)
