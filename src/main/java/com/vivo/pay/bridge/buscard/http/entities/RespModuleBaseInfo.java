/*
 * Holds a list of landing-page entries. Each RespGuideInfo carries a picture, three titles with
 * their jump targets and jump flags, plus id, business name and code, button title, timestamps and
 * a display status. Only the entry type is Parcelable; the list holder is not. Both types override
 * toString to print their values.
 */
package com.vivo.pay.bridge.buscard.http.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Des: 模块开关查询服务返回实体类
 */
public class RespModuleBaseInfo {

    /**
     * The list is null when unset; toString then prints null inside the braces.
     */
    public List<RespGuideInfo> landPage; //首页列表数据

    @Override
    public String toString() {
        return "RespGuideInfo { : " + landPage + "}";
    }

    public static class RespGuideInfo implements Parcelable {
        /**
         * This is the only declared constructor, and it reads ten String fields in the order
         * writeToParcel writes them. id, businessName, businessCode, buttonTitle, createTime,
         * updateTime and status are not in the Parcel, so after a round trip they hold 0 or null.
         */
        protected RespGuideInfo(Parcel in) {
            picUrl = in.readString();
            titleOne = in.readString();
            titleOneUrl = in.readString();
            titleTwo = in.readString();
            titleTwoUrl = in.readString();
            titleThree = in.readString();
            titleThreeUrl = in.readString();
            dictValueOne = in.readString();
            dictValueTwo = in.readString();
            dictValueThree = in.readString();
        }

        /**
         * Lets Android rebuild entries and arrays of entries from a Parcel.
         */
        public static final Creator<RespGuideInfo> CREATOR = new Creator<RespGuideInfo>() {
            @Override
            public RespGuideInfo createFromParcel(Parcel in) {
                return new RespGuideInfo(in);
            }

            @Override
            public RespGuideInfo[] newArray(int size) {
                return new RespGuideInfo[size];
            }
        };

        @Override
        public int describeContents() {
            // Returning 0 means no file descriptors are among the written contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match the constructor. A new parceled field has to be written here
            // and read there at the same position.
            dest.writeString(picUrl);
            dest.writeString(titleOne);
            dest.writeString(titleOneUrl);
            dest.writeString(titleTwo);
            dest.writeString(titleTwoUrl);
            dest.writeString(titleThree);
            dest.writeString(titleThreeUrl);
            dest.writeString(dictValueOne);
            dest.writeString(dictValueTwo);
            dest.writeString(dictValueThree);
        }

        public int id; //主键id
        public String businessName; //业务名称
        public String businessCode; //业务编码
        public String picUrl; //描述图片
        public String titleOne; //标题一
        public String titleOneUrl; //标题一跳转
        public String titleTwo; //标题二
        public String titleTwoUrl; //标题二跳转
        public String titleThree; //标题三
        public String titleThreeUrl; //标题三跳转
        public String buttonTitle; //按钮标题
        public String createTime; //创建时间
        public String updateTime; //修改时间
        public int status; //是否展示图片 0:不展示 1:展示

        public String dictValueOne; //标题一是否需要跳转标志 0：不需要 1：需要
        public String dictValueTwo; //标题二是否需要跳转标志
        public String dictValueThree; //标题三是否需要跳转标志

        @Override
        public String toString() {
            // Joins every field as name : value, separated by slashes; null Strings print as null.
            return "RespGuideInfo{ id :" + id + "/businessName : " + businessName + "/businessCode : " + businessCode + "/picUrl : " + picUrl
                    + "/titleOne : " + titleOne + "/titleOneUrl : " + titleOneUrl + "/titleTwo : " + titleTwo + "/titleTwoUrl : " + titleTwoUrl
                    + "/titleThree : " + titleThree + "/titleThreeUrl : " + titleThreeUrl + "/buttonTitle : " + buttonTitle + "/createTime : " + createTime
                    + "/updateTime : " + updateTime + "/status : " + status + "/dictValueOne : " + dictValueOne + "/dictValueTwo : " + dictValueTwo
                    + "/dictValueThree : " + dictValueThree + "}";
        }
    }
}
