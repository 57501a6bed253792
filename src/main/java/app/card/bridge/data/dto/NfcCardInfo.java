/*
 * Gson model pairing an NFC id with an int type.
 */
package app.card.bridge.data.dto;

import com.google.gson.annotations.SerializedName;

public class NfcCardInfo {
    @SerializedName("nfcId")
    public String nfcId;
    @SerializedName("nfcType")
    public int nfcType;

    /**
     * The printed text labels nfcId as aid and nfcType as type.
     */
    @Override
    public String toString() {
        return "AIECardInfo{" +
                "aid='" + nfcId + '\'' +
                ", type=" + nfcType +
                '}';
    }
}
