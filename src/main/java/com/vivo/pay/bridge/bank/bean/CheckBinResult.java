/*
 * Result of a card BIN check that Gson fills from JSON. It can be parceled, and its unannotated
 * fields are set by code rather than read from JSON. The parcel carries most fields in a fixed
 * order shared by the constructor and writeToParcel. It leaves out isSupported, issuerInfo and
 * inputType, so these come back null after a parcel round trip. Support and auth flags are strings
 * compared against the constants.
 */
package com.vivo.pay.bridge.bank.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CheckBinResult implements Parcelable{

    /**
     * Fills issuerId from either the "issuerId" or the "bankIssuerId" JSON key.
     */
    @SerializedName(value = "issuerId",alternate = "bankIssuerId")
    public String issuerId;
    @SerializedName("tcUrl")
    public String tcUrl;
    //银行小图标
    @SerializedName("bankLogo")
    public String bankLogo;
    //银行名字
    @SerializedName("bankName")
    public String bankName;
    //用于标识用户输入的账号
    @SerializedName("cardNo")
    public String cardNo;
    /**
     * Compare against SUPPORTED_TRUE or SUPPORTED_FALSE; this field is not parceled.
     */
    @SerializedName("isSupported")
    public String isSupported;//1是支持，2是不支持
    @SerializedName("cardPhoneNum")
    public String cardPhoneNum;
    //是否需要用户设置支付密码
    @SerializedName("isNeedPassword")
    public String isNeedPassword;
    @SerializedName("cardType")
    public String cardType;
    //卡面颜色区分
    @SerializedName("color")
    public int color;
    /**
     * A nested object that is not parceled.
     */
    @SerializedName("issuerInfo")
    public IssuerInfo issuerInfo;

    @SerializedName("fakePan")
    public String fakePan;
    @SerializedName("oldDeviceIdentifier")
    public String oldDeviceIdentifier;

    @SerializedName("virtualCardRefId")
    public String virtualCardRefId;

    /**
     * The fields from here down have no SerializedName, so Gson maps them only by their exact
     * names, and code sets them directly.
     */
    public String cardNumber;
    public String expirationDate;
    public int type;

    //是否鉴权
    public String isAuth;
    //用于标识查询银行卡验证状态结果
    public String realNameStatus;
    //电话号码
    public String phoneNumber;

    /**
     * Not parceled, so it is lost when the object crosses a parcel.
     */
    public String inputType;

    /**
     * String values for isSupported; a JSON value other than "1" or "2" matches neither of them.
     */
    public static final String SUPPORTED_TRUE = "1";
    public static final String SUPPORTED_FALSE = "2";
    /**
     * Two int codes, 0 and 1, defined here for checks done elsewhere.
     */
    public static final int BIN_TYPE_NORMAL = 0;
    public static final int BIN_TYPE_QUICK_BIND = 1;


    /**
     * Reads the fields in exactly the order writeToParcel writes them, with the ints type and
     * color at their matching positions; adding a field means adding it to both methods at the
     * same spot, or every later value shifts.
     */
    protected CheckBinResult(Parcel in) {
        issuerId = in.readString();
        tcUrl = in.readString();
        bankLogo = in.readString();
        bankName = in.readString();
        cardNo = in.readString();
        cardPhoneNum = in.readString();
        cardType = in.readString();
        fakePan = in.readString();
        isNeedPassword = in.readString();
        oldDeviceIdentifier = in.readString();
        virtualCardRefId = in.readString();
        cardNumber = in.readString();
        expirationDate = in.readString();
        type = in.readInt();
        isAuth = in.readString();
        realNameStatus = in.readString();
        phoneNumber = in.readString();
        // color is written last, so it must also be read last.
        color = in.readInt();

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(issuerId);
        dest.writeString(tcUrl);
        dest.writeString(bankLogo);
        dest.writeString(bankName);
        dest.writeString(cardNo);
        dest.writeString(cardPhoneNum);
        dest.writeString(cardType);
        dest.writeString(fakePan);
        dest.writeString(isNeedPassword);
        dest.writeString(oldDeviceIdentifier);
        dest.writeString(virtualCardRefId);
        dest.writeString(cardNumber);
        dest.writeString(expirationDate);
        dest.writeInt(type);
        dest.writeString(isAuth);
        dest.writeString(realNameStatus);
        dest.writeString(phoneNumber);
        dest.writeInt(color);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<CheckBinResult> CREATOR = new Creator<CheckBinResult>() {
        @Override
        public CheckBinResult createFromParcel(Parcel in) {
            return new CheckBinResult(in);
        }

        @Override
        public CheckBinResult[] newArray(int size) {
            return new CheckBinResult[size];
        }
    };
}
