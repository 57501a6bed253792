/*
 * Base item for adapter lists that carries a fixed view type, a coupon label and a flag for
 * changing the device binding.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

public class BasicAdapterData {
    @SerializedName("label")
    public String couponLabel;
    public boolean showChangeDeviceBind = false;
    /**
     * Has no setter, so the type can only be set through the constructor; the no-argument
     * constructor leaves it at 0.
     */
    private int viewType;

    public BasicAdapterData() {
    }

    public BasicAdapterData(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType(){
        return viewType;
    }
}
