/*
 * Carries card, order and service data between Android components as a Parcelable. writeToParcel
 * flattens every declared field into a Parcel in one fixed sequence, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same sequence. Parcel values are positional, so
 * the two lists must stay in step field for field and type for type. The no-argument constructor
 * builds an empty instance for callers to fill through the public fields.
 */
package com.vivo.pay.bridge.buscard.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EseCoreBean implements Parcelable {
    public String token;
    public String cardNo;                  // 卡号
    public String cardName;                  // 卡名称
    public String cardUrl;                  // 卡url
    public String cardStatus;                  // 卡状态
    public String cardCode;
    public String appCode;
    public String cardPicUrl;
    public String startDate;
    public String endDate;
    public String aid;
    public String orderNo;
    public String orderStatus; // 订单状态
    public String code;
    public String bizType;
    public String msg;
    public String payChannel;
    public String sptCities;
    public String skillsName;// 技能名称
    public String skillsUrl;// 技能Url
    public String cardFaceNo;
    public String spOrderNo;
    public String businessID;
    public String timestamp;
    /**
     * Balances and fees are whole-number longs, written with writeLong and read with readLong;
     * their unit is not fixed here.
     */
    public long balanceLimit;
    public long balance;
    public long balanceMin;


    public long orderFee;
    public long cardFee;
    public long rechargeFee;


    public String operation;
    public String signData;
    public String ordeTsmNo;
    /**
     * Int flags like this one travel as writeInt/readInt pairs, so an unset flag arrives as 0.
     */
    public int isDefaultCard;//是否可设为默认卡
    public int isAllowedDel;//是否允许删除
    public int isAllowedShift;//是否允许转移
    public String index;
    public int stationShowSwitch;//是否显示站点
    public int dataType;


    // 换卡
    public String reqID;
    public String serviceID;
    public String extraInfo;
    public String verifyCredential;
    public String spID;
    public String issuerID;//发卡方ID
    public String serviceType;
    public String actionType;
    public int failCount;
    public String cardTag;
    public String shortCardName;
    public String openShowConfigListJson;//open_show_configs
    public String cardDetailUrl;
    /**
     * BusCardConstant defines 1 as IS_SILENT_CARD and 0 as IS_NOT_SILENT_CARD.
     */
    public int isSilentDownload;//是否静默下载

    //上海换卡所需参数
    public String callerPkg;//发起请求app的包名
    public String orderNoShangHai;//订单号

    /**
     * Android unmarshalling looks this public static field up by name. createFromParcel hands the
     * Parcel to the Parcel constructor, and newArray only allocates an array of nulls for
     * typed-array reads.
     */
    public static final Parcelable.Creator<EseCoreBean> CREATOR = new Parcelable.Creator<EseCoreBean>() {
        public EseCoreBean createFromParcel(Parcel in) {
            return new EseCoreBean(in);
        }
        public EseCoreBean[] newArray(int size) {
            return new EseCoreBean[size];
        }
    };

    /**
     * 描述：返回内容描述信息
     *
     */
    @Override
    public int describeContents() {
        // 0 declares that no file descriptors are among the written contents, since every field is
        // a string or a primitive.
        return 0;
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit one; strings start
     * null and numbers 0.
     */
    public EseCoreBean() {
    }

    /**
     * Write order is the wire format. For example, if a string were inserted after cardNo here but
     * not read back, cardName would receive that string, cardUrl would receive cardName, and every
     * later field would shift. The same sequence is written whatever flags holds.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNo);
        dest.writeString(cardName);
        dest.writeString(cardUrl);
        dest.writeString(cardStatus);
        dest.writeString(cardCode);
        dest.writeString(appCode);
        dest.writeString(cardPicUrl);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(aid);
        dest.writeString(orderNo);
        // ordeTsmNo follows orderNo here rather than its declared position, so the constructor
        // must read it at this same point.
        dest.writeString(ordeTsmNo);
        dest.writeString(code);
        dest.writeString(bizType);
        dest.writeString(msg);
        dest.writeString(payChannel);
        dest.writeString(sptCities);
        dest.writeString(skillsName);
        dest.writeString(skillsUrl);
        dest.writeInt(isDefaultCard);
        dest.writeInt(isAllowedDel);
        dest.writeInt(isAllowedShift);
        // isSilentDownload sits among the int flags here, although it is declared near the end of
        // the class.
        dest.writeInt(isSilentDownload);
        dest.writeInt(stationShowSwitch);
        dest.writeLong(balanceLimit);
        dest.writeLong(balance);
        dest.writeLong(balanceMin);
        dest.writeLong(orderFee);
        dest.writeLong(cardFee);
        dest.writeLong(rechargeFee);
        dest.writeString(issuerID);
        dest.writeString(orderNoShangHai);
        dest.writeString(spID);
        dest.writeString(operation);
        dest.writeString(signData);
        dest.writeString(timestamp);
        dest.writeString(serviceID);
        dest.writeInt(dataType);
        dest.writeString(serviceType);
        dest.writeString(extraInfo);
        dest.writeString(verifyCredential);
        dest.writeString(reqID);
        dest.writeInt(failCount);
        dest.writeString(orderStatus);
        dest.writeString(callerPkg);
        dest.writeString(index);
        dest.writeString(actionType);
        dest.writeString(cardFaceNo);
        dest.writeString(spOrderNo);
        dest.writeString(businessID);
        dest.writeString(token);
        dest.writeString(shortCardName);
        dest.writeString(cardTag);
        dest.writeString(openShowConfigListJson);
        dest.writeString(cardDetailUrl);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; readString returns null where
     * null was written, so null strings survive the round trip.
     */
    public EseCoreBean(Parcel in) {
        cardNo = in.readString();
        cardName = in.readString();
        cardUrl = in.readString();
        cardStatus = in.readString();
        cardCode = in.readString();
        appCode = in.readString();
        cardPicUrl = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        aid = in.readString();
        orderNo = in.readString();
        // Matches the position of ordeTsmNo in writeToParcel.
        ordeTsmNo=in.readString();
        code = in.readString();
        bizType = in.readString();
        msg = in.readString();
        payChannel = in.readString();
        sptCities = in.readString();
        skillsName = in.readString();
        skillsUrl = in.readString();
        isDefaultCard = in.readInt();
        isAllowedDel = in.readInt();
        isAllowedShift = in.readInt();
        isSilentDownload = in.readInt();
        stationShowSwitch = in.readInt();
        balanceLimit = in.readLong();
        balance = in.readLong();
        balanceMin = in.readLong();
        orderFee = in.readLong();
        cardFee = in.readLong();
        rechargeFee = in.readLong();
        issuerID = in.readString();
        orderNoShangHai = in.readString();
        spID = in.readString();
        operation = in.readString();
        signData = in.readString();
        timestamp = in.readString();
        serviceID = in.readString();
        dataType = in.readInt();
        serviceType = in.readString();
        extraInfo = in.readString();
        verifyCredential = in.readString();
        reqID = in.readString();
        // failCount is an int between string reads; reading it as a string would misalign every
        // later field.
        failCount = in.readInt();
        orderStatus=in.readString();
        callerPkg = in.readString();
        index = in.readString();
        actionType = in.readString();
        cardFaceNo = in.readString();
        spOrderNo = in.readString();
        businessID = in.readString();
        token = in.readString();
        shortCardName = in.readString();
        cardTag = in.readString();
        openShowConfigListJson = in.readString();
        // This is the last value written, so it must also be read last; new fields go after it in
        // both methods.
        cardDetailUrl = in.readString();
    }
}
