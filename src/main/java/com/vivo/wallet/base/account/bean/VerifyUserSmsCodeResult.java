/*
 * Models an SMS-code verification response, with Gson mapping its JSON "data" field into an inner
 * class that declares no fields.
 */
package com.vivo.wallet.base.account.bean;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.base.network.model.NetworkResult;

public
class VerifyUserSmsCodeResult extends NetworkResult {

    @SerializedName("data")
    private SmsCodeData mData;

    public SmsCodeData getData() {
        return mData;
    }

    public void setData(SmsCodeData mData) {
        this.mData = mData;
    }

    public class SmsCodeData {

    }
}
