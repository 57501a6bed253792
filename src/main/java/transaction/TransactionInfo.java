/*
 * Gson-mapped transaction result. Each field maps to the JSON key named in its annotation, so
 * renaming a field does not change the wire format. Fields are private with read-only getters,
 * except task.
 */
package transaction;

import com.google.gson.annotations.SerializedName;
import com.vivo.pay.bridge.bank.bean.QRTransDetail;
import com.vivo.pay.bridge.http.entities.CreditData;

/**
 * Simple POJO class holding transaction result information.
 */
public class TransactionInfo {
    @SerializedName("tokenId")
    private String tokenId;

    @SerializedName("tokenTp")
    private String tokenTp;

    @SerializedName("transStatus")
    private String transStatus;

    @SerializedName("transResultDesc")
    private String transResultDesc;

    @SerializedName("bizType")
    private int bizType;

    @SerializedName("transactionIdentifier")
    private String transactionIdentifier;

    @SerializedName("pushTp")
    private String pushTp;

    @SerializedName("pushChnl")
    private String pushChnl;

    @SerializedName("qrTransDetail")
    private QRTransDetail qrTransDetail;

    /**
     * Public with no getter, unlike the other fields, so callers read and assign it directly.
     */
    @SerializedName("task")
    public CreditData task;

    /**
     * tokenTp and transResultDesc have no getters; outside this class they appear only through
     * toString.
     */
    public int getBizType(){
        return bizType;
    }

    public String getPushChannel(){
        return pushChnl;
    }

    public String getPushType(){
        return pushTp;
    }

    public QRTransDetail getQrTransDetail(){
        return qrTransDetail;
    }

    public String getTransStatus() {
        return transStatus;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getTransactionIdentifier() {
        return transactionIdentifier;
    }

    /**
     * Prints only tokenId, tokenTp, transStatus, transResultDesc and transactionIdentifier.
     * bizType, the push fields, the QR detail and task are left out, and the labels carry an m
     * prefix that the field names lack.
     */
    @Override
    public String toString() {
        return "Transaction{"
                + "mTokenId='" + tokenId + '\''
                + ", mTokenTp='" + tokenTp + '\''
                + ", mTransStatus='" + transStatus + '\''
                + ", mTransResultDesc='" + transResultDesc + '\''
                + ", mTransactionIdentifier='" + transactionIdentifier + '\''
                + '}';
    }
}
