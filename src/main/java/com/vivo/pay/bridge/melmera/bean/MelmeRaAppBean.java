/*
 * Top-level holder whose only field is the list of feature app entries.
 */
package com.vivo.pay.bridge.melmera.bean;

import java.util.List;

public class MelmeRaAppBean {

    public List<FeatureAppListBean> featureAppList;

}
