/*
 * Gson model for one card swipe: the swipe's coordinates, the user's coordinates, card type, swipe
 * time, update type, place and swipe type.
 */
package app.card.bridge.data.dto;

import com.google.gson.annotations.SerializedName;

public class SwipeInfo {

    @SerializedName("latitude")
    public String latitude; // 纬度
    @SerializedName("longitude")
    public String longitude; // 经度
    @SerializedName("userLng")
    public String userLng; // 用户经度
    @SerializedName("userLat")
    public String userLat;// 用户纬度
    @SerializedName("nfcType")
    public int nfcType;
    @SerializedName("time")
    public long time; // 刷卡时间
    @SerializedName("updateType")
    public int updateType;
    @SerializedName("place")
    public int place;
    @SerializedName("swipeType")
    public String swipeType;

    /**
     * Prints only the lengths of the four coordinate strings, with 0 for null, so the text never
     * contains the coordinates themselves; a latitude of "12.345" prints as 6. The other fields
     * print as their values.
     */
    @Override
    public String toString() {
        return "AIESwipeInfo{" +
                "latitude = " + (latitude == null ? 0 : latitude.length()) +
                ", longitude = " + (longitude == null ? 0 : longitude.length()) +
                ", nfcType=" + nfcType +
                ", time=" + time +
                ", updateType=" + updateType +
                ", place=" + place +
                ", swipeType = " + swipeType +
                ", userLng = " + (userLng == null ? 0 : userLng.length()) +
                ", userLat = " + (userLat == null ? 0 : userLat.length()) +
                '}';
    }
}
