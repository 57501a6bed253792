/*
 * Holds one installed car key as a record of public fields and exposes it through CardDisplayInfo,
 * so card display code reads its id, name, picture, AID and report id the same way it does for
 * other card kinds. How the key is identified depends on keyType. For type "1", the car key number
 * joins the AID in getAidForDB and replaces it in getCardKeyPrimary. Every other type uses the AID
 * alone.
 */
package com.vivo.pay.bridge.carkey.bean;

import app.card.bridge.data.dto.CardDisplayInfo;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.bridge.http.entities.CarKeyRkeItem;

import java.io.Serializable;
import java.util.List;

public class CarKeyInstallCardItem implements CardDisplayInfo, Serializable {
    public String   cardName;
    public String   cplc;
    public String   cardCode;
    public String   cardPicUrl;
    public String   keyCardArtUrl;
    public String   openIsOnlyPartnerApp;
    public String aid;
    public String supportProfiles;
    public String accessProfile;
    public String sharedDigitalKeyIds;
    public boolean isShareable;
    public int remainingShareableKeys;
    public String cccStatus;
    public String suspendReason;
    public String keysType;
    public String userAuthenticationPolicy;
    public String notBeforeTime;
    public String vehicleOemId;
    public String vehicleOemName;
    public String vehicleBrand;
    public String vehicleModel;
    public String notAfterTime;

    public String keyType;
    public String carKeyNo;
    public String sessionId;
    public String carKeyExtraInfo;
    public String wcc;
    public String longActivation;

    public List<Object> carKeyList;
    public List<CarKeyRkeItem> suportRkeList;
    public String vehicleId;
    public String friendlyName;
    public String delNotice; // 删除须知
    public String delNoticeName;
    public String removeOrderNo;
    public String openid;

    /**
     * getBannerCode returns this fixed value for every car key, whatever the instance's fields
     * hold.
     */
    private final static String CARKEY_BANNER_CODE = "carkey";


    @Override
    public String getCardId() {
        return cardCode;
    }

    @Override
    public String getCardName(Context context) {
        return cardName;
    }

    @Override
    public String getCardPic() {
        return cardPicUrl;
    }

    @Override
    public String getAid() {
        return aid;
    }

    @Override
    public String getBannerCode() {
        return CARKEY_BANNER_CODE;
    }

    @Override
    public String getReportId() {
        // The car key number, not the card code, is the id used for reporting.
        return carKeyNo;
    }

    @Override
    public int getCardType() {
        // A fixed type code for all car keys; DpCardItem answers 6.
        return 5;
    }
    /**
     * Only keyType "1" (KEY_TYPE_CCC in CarKeyConstant) changes the result: aid "A0" with carKeyNo
     * "K1" gives "A0|K1". Type "0", any other value and null all give the bare aid.
     */
    public String getAidForDB() {
        if (TextUtils.equals(keyType, "0")) {
            return aid;
        }
        else if(TextUtils.equals(keyType, "1")) {
            return aid + "|" + carKeyNo;
        } else {
            return aid;
        }
    }

    @Override
    public String getCardKeyPrimary() {
        // For type "1" the car key number alone is the primary key, so two such keys that share an
        // AID stay distinct. Other types fall back to the AID.
        if (TextUtils.equals("1", keyType)) {
            return carKeyNo;
        } else {
            return aid;
        }
    }

    public String getCardName() {
        return cardName;
    }

    @Override
    public String toString() {
        // Lists only some of the fields; the vehicle, sharing and time fields are left out.
        return "CarKeyInstallCardItem{" +
                "cardName='" + cardName + '\'' +
                ", cplc='" + cplc + '\'' +
                ", cardCode='" + cardCode + '\'' +
                ", cardPicUrl='" + cardPicUrl + '\'' +
                ", openIsOnlyPartnerApp='" + openIsOnlyPartnerApp + '\'' +
                ", aid='" + aid + '\'' +
                ", carKeyExtraInfo='" + carKeyExtraInfo + '\'' +
                ", carKeyList=" + carKeyList +
                ", removeOrderNo=" + removeOrderNo +
                '}';
    }
}
