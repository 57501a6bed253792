/*
 * Gson-mapped holder for an HCI transaction result. The six annotated fields map to JSON keys of
 * the same names, while hciRaw is excluded.
 */
package bean;

import app.card.bridge.data.dto.CardDisplayInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vivo.pay.bridge.secard.bean.HciData;

/**
 * Data holder for HCI transaction result information.
 */
public class HciResult {

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("hciData")
    public HciData hciData;

    @SerializedName("hciType")
    public int hciType;

    @SerializedName("aid")
    public String aid;

    @SerializedName("amount")
    public String amount;

    @SerializedName("balance")
    public String balance;

    @Expose(serialize = false, deserialize = false)
    public transient CardDisplayInfo hciRaw;

    public HciResult() {
        // No-op constructor
    }
}
