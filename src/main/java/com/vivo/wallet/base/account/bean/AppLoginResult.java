/*
 * Models a network response that extends NetworkResult, with Gson mapping the JSON "data" field
 * into an inner login-data object.
 */
package com.vivo.wallet.base.account.bean;

import com.google.gson.annotations.SerializedName;
import com.vivo.wallet.base.network.model.NetworkResult;

public class AppLoginResult extends NetworkResult {

    @SerializedName("data")
    private AppLoginData mData;

    public AppLoginData getData() {
        return mData;
    }

    public void setData(AppLoginData mData) {
        this.mData = mData;
    }

    /**
     * Non-static inner class, so each instance belongs to an enclosing AppLoginResult instance.
     */
    public class AppLoginData {

        public String getLoginToken() {
            return "";
        }
    }
}
