/*
 * Receives a loaded CampusCardInfo together with a Bitmap in one call.
 */
package com.vivo.pay.bridge.campus.bean;

import android.graphics.Bitmap;

public interface LoadCallBack {
    void onInfoLoad(CampusCardInfo cardInfo, Bitmap bitmap);
}
