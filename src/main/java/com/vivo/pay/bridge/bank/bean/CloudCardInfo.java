/*
 * Gson model of a device model name and its list of cloud card entries, with the entry payload
 * type E passed through to each item. Gson needs a concrete parameterized type, such as one from a
 * TypeToken, to fill E.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloudCardInfo<E> {
    @SerializedName("modelName")
    public String modelName;
    @SerializedName("userCloudCardModuleVos")
    public List<UserCloudCardModuleVos<E>> userCloudCardModuleVos;
}
