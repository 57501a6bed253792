/*
 * Works out the device's NFC capabilities from PropertyUtil: eSE support, low-cost support, a
 * status code and bus-card support. Each value is computed lazily on first read and then cached
 * for the life of the object. eSE takes precedence over low-cost when the status and bus-card
 * values are decided.
 */
package com.vivo.pay.base.common.util

object NfcDeviceUtils {

    private val mSupportEse by lazy { PropertyUtil.isEseSupported() }
    private val mSupportLowCost by lazy { PropertyUtil.isMiniCardSupported() }
    private val mNfcStatus by lazy { computeNfcStatus() }
    private val mSupportBusCard by lazy { computeBusCardSupport() }

    /**
     * Logging here forces the eSE, low-cost and status values to be computed as soon as the object
     * is first touched. Bus-card support stays unevaluated until it is first read.
     */
    init {
        LogUtil2.d("NfcDeviceUtils", "supportEse: ${readSupportEse()}, supportLow: ${readSupportLowCost()}, nfcStatus: ${readNfcStatus()}")
    }

    /**
     * Bus-card support is also true on eSE devices, so this needs the low-cost flag as well and is
     * narrower than isSupportBusCard.
     */
    fun isSupportLowCostAndBusCard() = readSupportLowCost() && readSupportBusCard()

    fun isSupportEseOrLowCost() : Boolean {
        return readSupportEse() || readSupportLowCost()
    }

    fun isSupportEseOrLowCostAlt() : Boolean {
        return readSupportEse() || readSupportLowCost()
    }

    fun isSupportEse() : Boolean {
        if (readSupportEse()) {
            return true
        }
        return false
    }

    fun isSupportLowCost() : Boolean {
        if (readSupportLowCost()) {
            return true
        }
        return false
    }

    /**
     * eSE is checked first, so a device that reports both eSE and low-cost gets "1".
     */
    private fun computeNfcStatus() : String {
        if (readSupportEse()) {
            return "1"
        } else if (readSupportLowCost()) {
            return "3"
        }
        return "0"
    }

    private fun computeBusCardSupport() : Boolean {
        if (readSupportEse()) {
            return true
        } else if (readSupportLowCost()) {
            // On low-cost devices, bus cards count as supported only when bit 0 of the feature
            // value is set. For example, 5 (binary 101) gives true and 4 gives false.
            val value = PropertyUtil.getLowCostFeatureValue()
            if ((value and 0x01) == 0x01) {
                return true
            } else {
                return false
            }
        }
        return false
    }

    fun isSupportBusCard(): Boolean {
        return readSupportBusCard()
    }

    private fun readSupportBusCard(): Boolean {
        return mSupportBusCard
    }

    private fun readNfcStatus(): String {
        return mNfcStatus
    }

    private fun readSupportEse(): Boolean {
        return mSupportEse
    }

    private fun readSupportLowCost(): Boolean {
        return mSupportLowCost
    }
}
