package app.card.bridge.data.dto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for a list reply: one entry type plus its entries under entryListRespVos.
 */
public class EntryListResponse {

    @SerializedName("entryType")
    public String entryType;


    @SerializedName("entryListRespVos")
    public List<EntryItem> entryList;
}
