/*
 * Gson-mapped push or transaction message with token, status, push type and channel, QR details,
 * business type and an optional task payload. The class constants hold the code strings used for
 * transaction types, status codes and the push type, which callers compare against the parsed
 * fields. Private fields are filled by Gson through reflection and read through the getters and
 * setters.
 */
package com.vivo.pay.bridge.bank.bean;

import com.google.gson.annotations.SerializedName;
import com.vivo.pay.bridge.http.entities.CreditData;

public class Transaction {

    //交易类型
    public static final String QR_SWEPT = "02";
    public static final String QR_SWEEP = "03";
    public static final String MARKETING_MESSAGE = "04";
    /**
     * NFC_OFF_LINE and SUCCESS_STATUS_CODE share the value "00", so a check must compare against
     * the field the code belongs to.
     */
    public static final String NFC_OFF_LINE = "00";
    public static final String NFC_ONLINE = "01";
    //正常
    public static final String SUCCESS_STATUS_CODE = "00";
    //停用
    public static final String CHANGE_CARD_STATUS_CODE = "0002";
    //重试
    public static final String RETRY_STATUS_CODE = "0001";
    //成功
    public static final String STATUS_CODE_SUCCESS = "0000";
    //交易
    public static final String PUSH_TYPE_TRANS = "0";


    /**
     * Public and annotated, so Gson fills it directly; it has no accessor.
     */
    @SerializedName("task")
    public CreditData task;

    @SerializedName("tokenId")
    private String mTokenId;

    @SerializedName("tokenTp")
    private String mTokenTp;

    @SerializedName("transStatus")
    private String mTransStatus;

    @SerializedName("transResultDesc")
    private String mTransResultDesc;

    /**
     * Private fields are set by Gson through reflection even though they have no public setter use
     * during parsing.
     */
    @SerializedName("transactionIdentifier")
    private String mTransactionIdentifier;

    /**
     * 推送类型
     */
    @SerializedName("pushTp")
    private String mPushTp;

    /**
     * 推送渠道
     */
    @SerializedName("pushChnl")
    private String mPushChnl ;

    /**
     * 二维码交易信息
     */
    @SerializedName("qrTransDetail")
    private QRTransDetail mQRTransDetail;

    /**
     * 虚拟卡激活信息
     */
    @SerializedName("qrActiveTransDetail")
    private QRTransDetail mQrActiveTransDetail;

    /**
     * 业务类型
     */
    @SerializedName("bizType")
    private int mBizType;

    /**
     * Has no getter or setter, so it is reachable only by Gson reflection.
     */
    @SerializedName("encTransDetail")
    private String mEncTransDetail;

    /**
     * Returns 0 when the JSON has no bizType, since int fields keep their default.
     */
    public int getBizType() {
        return mBizType;
    }

    public String getPushChnl() {
        return mPushChnl;
    }

    public String getPushTp() {
        return mPushTp;
    }

    public QRTransDetail getQRTransDetail() {
        return mQRTransDetail;
    }

    public QRTransDetail getQrActiveTransDetail() {
        return mQrActiveTransDetail;
    }

    public String getTokenId() {
        return mTokenId;
    }

    public String getTokenTp() {
        return mTokenTp;
    }

    public String getTransResultDesc() {
        return mTransResultDesc;
    }

    public String getTransStatus() {
        return mTransStatus;
    }

    public String getTransactionIdentifier() {
        return mTransactionIdentifier;
    }

    public void setBizType(int bizType) {
        mBizType = bizType;
    }

    public void setPushChnl(String pushChnl) {
        mPushChnl = pushChnl;
    }

    public void setPushTp(String pushTp) {
        mPushTp = pushTp;
    }

    public void setQRTransDetail(QRTransDetail QRTransDetail) {
        mQRTransDetail = QRTransDetail;
    }

    public void setQrActiveTransDetail(QRTransDetail qrActiveTransDetail) {
        mQrActiveTransDetail = qrActiveTransDetail;
    }

    public void setTokenId(String tokenId) {
        mTokenId = tokenId;
    }

    public void setTokenTp(String tokenTp) {
        mTokenTp = tokenTp;
    }

    public void setTransResultDesc(String transResultDesc) {
        mTransResultDesc = transResultDesc;
    }

    public void setTransStatus(String transStatus) {
        mTransStatus = transStatus;
    }

    public void setTransactionIdentifier(String transactionIdentifier) {
        mTransactionIdentifier = transactionIdentifier;
    }

    /**
     * Prints only token id, token type, status, result description and identifier; push fields, QR
     * details, bizType and task are left out.
     */
    @Override
    public String toString() {
        return "Transaction{"
                + "mTokenId='" + mTokenId + '\''
                + ", mTokenTp='" + mTokenTp + '\''
                + ", mTransStatus='" + mTransStatus + '\''
                + ", mTransResultDesc='" + mTransResultDesc + '\''
                + ", mTransactionIdentifier='" + mTransactionIdentifier + '\''
                + '}';
    }
}
