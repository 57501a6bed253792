/*
 * Holds one Gson-parsed entry: link and entry types, picture, texts, link target, sort key and an
 * open flag.
 */
package app.card.bridge.data.dto;

import com.google.gson.annotations.SerializedName;

public class EntryItem {
 /**
  * Gson skips static fields by default, so these two constants are never read from or written to
  * JSON.
  */
 public static int TYPE_NATIVE = 1;
  public static int TYPE_WEB = 2;

    @SerializedName("linkType")
    public int linkType;

    @SerializedName("entryType")
    public String entryType;

    @SerializedName("picUrl")
    public String picUrl;

     @SerializedName("title")
     public String title;

     @SerializedName("subTitle")
     public String subTitle;

     @SerializedName("buttonText")
     public String buttonText;

     @SerializedName("link")
     public String link;

     /**
      * With no annotation, Gson still maps this field by its own name, displayFlag.
      */
     public int displayFlag;

     @SerializedName("sortNo")
     public String sortNo;

     @SerializedName("canOpen2Card")
     public int canOpen2Card = TYPE_NATIVE;

}
