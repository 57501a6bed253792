/*
 * A parcelable record for one Mifare access card, with public fields that the display layer reads
 * through the CardDisplayInfo getters. The long constructor, clone, writeToParcel and the Parcel
 * constructor all handle the same field set, and uid and the cached expireState are left out of
 * every one of them. equals and hashCode cover the same fields, so the two stay consistent.
 * getExpireState works out the card's expiry band from expireTime and the clock the first time it
 * is called, then keeps that answer. toString prints only fields that differ from their defaults
 * and shortens the encrypted uid.
 */
package com.vivo.pay.bridge.mifare.http.entities;

import app.card.bridge.data.dto.CardDisplayInfo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.vivo.pay.bridge.mifare.config.MifareConstant;

import java.util.Objects;

public class MifareCardInfo implements Parcelable, CardDisplayInfo {

    public static final String TAG = "MifareCardInfo";

    /**
     * Return values of getExpireState. A value of 2 means the end of the card's final valid day
     * falls within the next seven days.
     */
    public static final int EXPIRE_STATE_NOT_EXPIRED = 0;
    public static final int EXPIRE_STATE_EXPIRED = 1;
    public static final int EXPIRE_STATE_SEVEN_DAYS_LEFT = 2;
    /**
     * The initial value of aieSortNo and the default that toString leaves out; both use this
     * constant.
     */
    public static final int DEFAULT_AIE_SORT_NO = 100;

    /**
     * Returned unchanged by getBannerCode for every Mifare card.
     */
    private static final String MIFARE_BANNER_CODE = "door";
    /**
     * 24 * 3600 * 1000 = 86,400,000 ms. The long literal keeps the product in 64-bit arithmetic.
     */
    public static final long ONE_DAYS_MS = 24L * 3600 * 1000;
    /**
     * 7 * 86,400,000 = 604,800,000 ms, the look-ahead window that getExpireState uses.
     */
    public static final long SEVEN_DAYS_MS = 7L * ONE_DAYS_MS;

    /**
     * Set only by setCardId or by direct assignment. It is not a constructor argument and is not
     * written to the parcel, so clones and unparcelled copies hold null here, and getCardId and
     * getReportId return null for them.
     */
    public String uid;//uid(M1卡唯一标识)
    public String uidEncrypted;//加密uid
    public String aid;//AID
    public String cardName;//卡名称
    public String cardColor;//封面图片地址
    public String orderNo;//订单编号
    public String cardStatus;//卡状态
    public String openid;//openid
    public String cardSource;//卡来源
    public String noticeStatus;//提示状态
    public String noticeHurl;//提示跳转地址
    public String beltTitle;//提示文字
    public String mobile;//业主预留手机号
    public String communityId;//小区id
    public String communityName;//小区名称
    /**
     * Compared against System.currentTimeMillis in getExpireState, so it is read as epoch
     * milliseconds. A value of 0 or below means the card never expires.
     */
    public long expireTime;//过期时间
    public String propertyPhone;//物业电话
    public String coverNo;//卡封面编号
    public String validEndTime;//门禁卡过期时间
    public String isEncrypted;//APP开门加密开关
    public String msg;
    public String code;
    public int isDefaultData;//是否为默认数据标志
    public int isSupportShare;//是否允许分享
    /**
     * Starts at 100, and toString leaves the value out while it is still 100.
     */
    public int aieSortNo = DEFAULT_AIE_SORT_NO;//应用卡账页排序
    public int isSupportMove;//是否支持移卡
    /**
     * Starts at 1, unlike the other int flags. That is why toString prints it on a freshly built
     * object.
     */
    public int isAllowedDel = 1;//是否允许删除
    public int isAllowedShift = 1;//是否允许转赠
    public String extParams;//扩展字段
    public String recommendCoverUrl; // 推荐封面 URL
    public String coverNum; // 封面编号
    public String grayCoverUrl; // 灰色封面 url
    public String blackCoverUrl; // 黑色封面 url
    public String backgroundUrl; // 背景 url
    public int isSelfCover; // 是否为自定义封面
    public String coverFontColor; // 封面字体颜色
    public String allDayCoverUrl; // 全天封面 URL
    public String morningCoverUrl; // 日出封面 URL
    public int autoType; // 唤醒方式
    public int isElectricBike; // 是否为电动车标识

    /**
     * Cache for getExpireState, where -1 means not yet computed. Nothing resets it when expireTime
     * changes, so a caller that changes expireTime must set this back to -1 to force a new
     * calculation.
     */
    public int expireState = -1;
    /**
     * Starts at -1 on the no-argument path. The long constructor and the parcel overwrite it.
     */
    public int isFaceRealName = -1;

    public MifareCardInfo() {
    }

    /**
     * 构造方法，用于创建一个 MifareCardInfo 对象，并设置各个字段的值。
     *
     * @param uidEncrypted 加密 UID
     * @param aid 应用ID
     * @param cardName 名称
     * @param cardColor 封面URL
     * @param orderNo 订单编号
     * @param cardStatus 卡状态
     * @param openid Openid
     * @param cardSource 来源
     * @param noticeStatus 提示状态
     * @param noticeHurl 提示跳转地址
     * @param beltTitle 提示文字
     * @param mobile 业主预留手机
     * @param communityId 小区ID
     * @param communityName 小区名称
     * @param expireTime 过期时间，0 及以下表示不过期
     * @param propertyPhone 物业电话
     * @param coverNo 封面编号
     * @param validEndTime 门禁有效期
     * @param isEncrypted 是否APP开门加密
     * @param msg 消息
     * @param code 编码
     * @param autoType 唤醒方式
     * @param isDefaultData 卡是否为默认数据
     * @param isSupportShare 是否允许分享
     * @param aieSortNo 排序
     * @param isSupportMove 是否支持移卡
     * @param isAllowedDel 是否允许删除
     * @param isAllowedShift 是否允许转赠
     * @param isFaceRealName 人脸实名状态
     * @param extParams 扩展字段
     * @param recommendCoverUrl 推荐封面url
     * @param coverNum 封面编号
     * @param grayCoverUrl 灰色封面 URL
     * @param blackCoverUrl 黑色封面 URL
     * @param backgroundUrl 背景 URL
     * @param isSelfCover 是否为自定义封面
     * @param isElectricBike 是否为电动车标识
     * @param coverFontColor 封面字体颜色
     * @param allDayCoverUrl 全天封面 URL
     * @param morningCoverUrl 日出封面 URL
     */
    public MifareCardInfo(String uidEncrypted,
            String aid, String cardName, String cardColor, String orderNo, String cardStatus, String openid,
            String cardSource, String noticeStatus, String noticeHurl, String beltTitle, String mobile,
            String communityId, String communityName, long expireTime, String propertyPhone, String coverNo,
            String validEndTime, String isEncrypted,  String msg, String code,
            int autoType, int isDefaultData, int isSupportShare, int aieSortNo, int isSupportMove, int isAllowedDel,
            int isAllowedShift, int isFaceRealName, String extParams, String recommendCoverUrl,
            String coverNum, String grayCoverUrl, String blackCoverUrl, String backgroundUrl, int isSelfCover,
            int isElectricBike, String coverFontColor, String allDayCoverUrl, String morningCoverUrl) {
        // Copies each argument into the field of the same name. uid is not set here, and
        // expireState keeps its initial -1, so the first getExpireState call on the new object
        // recomputes the state.
        this.uidEncrypted = uidEncrypted;
        this.aid = aid;
        this.cardName = cardName;
        this.cardColor = cardColor;
        this.orderNo = orderNo;
        this.cardStatus = cardStatus;
        this.openid = openid;
        this.cardSource = cardSource;
        this.noticeStatus = noticeStatus;
        this.noticeHurl = noticeHurl;
        this.beltTitle = beltTitle;
        this.mobile = mobile;
        this.communityId = communityId;
        this.communityName = communityName;
        this.expireTime = expireTime;
        this.propertyPhone = propertyPhone;
        this.coverNo = coverNo;
        this.validEndTime = validEndTime;
        this.isEncrypted = isEncrypted;
        this.msg = msg;
        this.code = code;
        this.autoType = autoType;
        this.isDefaultData = isDefaultData;
        this.isSupportShare = isSupportShare;
        this.aieSortNo = aieSortNo;
        this.isSupportMove = isSupportMove;
        this.isAllowedDel = isAllowedDel;
        this.isAllowedShift = isAllowedShift;
        this.isFaceRealName = isFaceRealName;
        this.extParams = extParams;
        this.recommendCoverUrl = recommendCoverUrl;
        this.coverNum = coverNum;
        this.grayCoverUrl = grayCoverUrl;
        this.blackCoverUrl = blackCoverUrl;
        this.backgroundUrl = backgroundUrl;
        this.isSelfCover = isSelfCover;
        this.isElectricBike = isElectricBike;
        this.coverFontColor = coverFontColor;
        this.allDayCoverUrl = allDayCoverUrl;
        this.morningCoverUrl = morningCoverUrl;
    }

    /**
     * Compares every data field except uid and the cached expireState. Two cards that differ only
     * in uid are therefore equal. getClass is used instead of instanceof, so an instance of a
     * subclass never equals an instance of this class. expireTime and isFaceRealName are boxed and
     * compared by value.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        MifareCardInfo that = (MifareCardInfo) o;
        return autoType == that.autoType && isDefaultData == that.isDefaultData
                && isSupportShare == that.isSupportShare && aieSortNo == that.aieSortNo
                && isSupportMove == that.isSupportMove && isAllowedDel == that.isAllowedDel
                && isAllowedShift == that.isAllowedShift && isSelfCover == that.isSelfCover
                && isElectricBike == that.isElectricBike && Objects.equals(uidEncrypted, that.uidEncrypted)
                && Objects.equals(aid, that.aid) && Objects.equals(cardName, that.cardName)
                && Objects.equals(cardColor, that.cardColor) && Objects.equals(orderNo, that.orderNo)
                && Objects.equals(cardStatus, that.cardStatus) && Objects.equals(openid, that.openid)
                && Objects.equals(cardSource, that.cardSource) && Objects.equals(noticeStatus, that.noticeStatus)
                && Objects.equals(noticeHurl, that.noticeHurl) && Objects.equals(beltTitle, that.beltTitle)
                && Objects.equals(mobile, that.mobile) && Objects.equals(communityId, that.communityId)
                && Objects.equals(communityName, that.communityName)
                && Objects.equals(expireTime, that.expireTime)
                && Objects.equals(propertyPhone, that.propertyPhone) && Objects.equals(coverNo, that.coverNo)
                && Objects.equals(validEndTime, that.validEndTime) && Objects.equals(isEncrypted, that.isEncrypted)
                && Objects.equals(extParams, that.extParams)
                && Objects.equals(isFaceRealName, that.isFaceRealName) && Objects.equals(msg, that.msg)
                && Objects.equals(code, that.code) && Objects.equals(recommendCoverUrl, that.recommendCoverUrl)
                && Objects.equals(coverNum, that.coverNum) && Objects.equals(grayCoverUrl, that.grayCoverUrl)
                && Objects.equals(blackCoverUrl, that.blackCoverUrl) && Objects.equals(backgroundUrl, that.backgroundUrl)
                && Objects.equals(coverFontColor, that.coverFontColor)
                && Objects.equals(allDayCoverUrl, that.allDayCoverUrl)
                && Objects.equals(morningCoverUrl, that.morningCoverUrl);
    }

    public String getUidEncrypted() {
        return uidEncrypted;
    }

    @Override
    public String getAid() {
        return aid;
    }

    public String getCardName() {
        return cardName;
    }

    @Override
    public String getCardPic() {
        // The card picture is the cardColor field, which holds the cover image address.
        return cardColor;
    }

    @Override
    public int getCardType() {
        // A fixed type code that is the same for every Mifare card.
        return 2;
    }

    @Override
    public String getBannerCode() {
        return MIFARE_BANNER_CODE;
    }

    @Override
    public String getCardKeyPrimary() {
        // Mifare cards supply no primary key through this interface.
        return null;
    }

    /**
     * 获取卡的过期状态，返回值有未过期(0)、已过期(1)和即将过期(2)。
     *
     * @return 返回卡的过期状态
     */
    public int getExpireState() {
        // Checked before the cache, so a card with no expiry returns 0 without filling
        // expireState.
        if (expireTime <= 0) {
            return EXPIRE_STATE_NOT_EXPIRED;
        }
        // The state is computed once and reused on later calls. If the object is held past a band
        // boundary, the result goes stale.
        if (expireState == -1) {
            long now = System.currentTimeMillis();
            // Extends the deadline to the last millisecond of the expiry day. For example, with
            // expireTime = 1,000,000,000 the card counts as expired only once now exceeds
            // 1,086,399,999.
            long expireTimeTemp = this.expireTime + ONE_DAYS_MS - 1;
            if (now > expireTimeTemp) {
                expireState = EXPIRE_STATE_EXPIRED;
            } else {
                long sevenDaysExpireTime = now + SEVEN_DAYS_MS;
                // Using the same example with now = 1,000,000,000: now plus seven days is
                // 1,604,800,000, which is greater than 1,086,399,999, so the result is 2. The
                // result is 0 only when more than seven days remain.
                if (sevenDaysExpireTime > expireTimeTemp) {
                    expireState = EXPIRE_STATE_SEVEN_DAYS_LEFT;
                } else {
                    expireState = EXPIRE_STATE_NOT_EXPIRED;
                }
            }
        }
        return expireState;
    }

    /**
     * 获取卡的 id
     *
     * <p>此函数返回卡的 id，以字符串的形式返回。 </p>
     *
     * @return 卡的 id
     */
    @Override
    public String getCardId() {
        return uid;
    }


    @Override
    public String getReportId() {
        // The reporting id is the same plain uid that getCardId returns.
        return getCardId();
    }

    /**
     * 设置卡的 UID
     *
     * @param uid 卡的 UID
     */
    public void setCardId(String uid) {
        this.uid = uid;
    }

    /**
     * 设置加密的 UID
     *
     * @param uidEncrypted 加密后的 UID
     */
    public void setUidEncrypted(String uidEncrypted) {
        this.uidEncrypted = uidEncrypted;
    }

    @Override
    public String toString() {
        // Appends only fields that differ from their defaults: null for strings, 0 for ints, and
        // 100 for aieSortNo. uid, openid, isFaceRealName and expireState are never printed.
        final StringBuilder sb = new StringBuilder("MifareCardInfo{");
        sb.append("aid='").append(aid).append('\'');
        // Adds a service provider tag when one of the MifareConstant AID checks matches. The vivo
        // check runs first, and no tag is added when neither check matches.
        if (MifareConstant.isVivoMifareAID(aid)) {
            sb.append(", sp=vivo");
        } else if (MifareConstant.isSnbMifareAID(aid)) {
            sb.append(", sp=snb");
        }
        String uidE = uidEncrypted;
        if (uidE != null) {
            final String uidPrint;
            // Keeps only the last eight characters. For a 12-character value, that is
            // substring(4), covering indices 4 to 11. Values of eight characters or fewer are
            // printed whole.
            if (uidE.length() > 8) {
                uidPrint = uidE.substring(uidE.length() - 8);
            } else {
                uidPrint = uidE;
            }
            sb.append(", uidEncrypted='").append(uidPrint).append('\'');
        }
        if (cardName != null) {
            sb.append(", cardName='").append(cardName).append('\'');
        }
        if (cardColor != null) {

            sb.append(", cardColor='").append(cardColor).append('\'');
        }
        if (orderNo != null) {
            sb.append(", orderNo='").append(orderNo).append('\'');
        }
        if(cardStatus != null ) {
            sb.append(", cardStatus='").append(cardStatus).append('\'');
        }
        if (cardSource != null) {
            sb.append(", cardSource='").append(cardSource).append('\'');
        }
        if (noticeStatus != null) {
            sb.append(", noticeStatus='").append(noticeStatus).append('\'');
        }
        if (noticeHurl != null) {
            sb.append(", noticeHurl='").append(noticeHurl).append('\'');
        }
        if (beltTitle != null) {
            sb.append(", beltTitle='").append(beltTitle).append('\'');
        }
        if (mobile != null) {
            sb.append(", mobile='").append(mobile).append('\'');
        }
        if (communityId != null) {
            sb.append(", communityId='").append(communityId).append('\'');
        }
        if (communityName != null) {
            sb.append(", communityName='").append(communityName).append('\'');
        }
        // Unlike getExpireState, this check is != 0, so a negative expireTime is still printed.
        if (expireTime != 0) {
            sb.append(", expireTime='").append(expireTime).append('\'');
        }
        if (propertyPhone != null) {
            sb.append(", propertyPhone='").append(propertyPhone).append('\'');
        }
        if (coverNo != null) {
            sb.append(", coverNo='").append(coverNo).append('\'');
        }
        if (validEndTime != null) {
            sb.append(", validEndTime='").append(validEndTime).append('\'');
        }
        if (isEncrypted != null) {
            sb.append(", isEncrypted='").append(isEncrypted).append('\'');
        }
        if (msg != null) {
            sb.append(", msg='").append(msg).append('\'');
        }
        if (code != null) {
            sb.append(", code='").append(code).append('\'');
        }
        if (autoType != 0) {
            sb.append(", autoType='").append(autoType).append('\'');
        }
        if (isDefaultData != 0) {
            sb.append(", isDefaultData='").append(isDefaultData).append('\'');
        }
        if (isSupportShare != 0) {
            sb.append(", isSupportShare='").append(isSupportShare).append('\'');
        }
        if (aieSortNo != DEFAULT_AIE_SORT_NO) {
            sb.append(", aieSortNo='").append(aieSortNo).append("'");
        }
        if (isSupportMove != 0) {
            sb.append(", isSupportMove='").append(isSupportMove).append('\'');
        }
        // Because this field defaults to 1, it appears in the output unless it has been set to 0.
        if (isAllowedDel != 0) {
            sb.append(", isAllowedDel='").append(isAllowedDel).append('\'');
        }
        if (isAllowedShift != 0) {
            sb.append(", isAllowedShift='").append(isAllowedShift).append('\'');
        }
        if (extParams != null) {
            sb.append(", extParams='").append(extParams).append('\'');
        }
        if (recommendCoverUrl != null) {
            sb.append(", recommendCoverUrl='").append(recommendCoverUrl).append('\'');
        }
        if (coverNum != null) {
            sb.append(", coverNum='").append(coverNum).append('\'');
        }
        if (grayCoverUrl != null) {
            sb.append(", grayCoverUrl='").append(grayCoverUrl).append('\'');
        }
        if (blackCoverUrl != null) {
            sb.append(", blackCoverUrl='").append(blackCoverUrl).append('\'');
        }
        if (backgroundUrl != null) {
            sb.append(", backgroundUrl='").append(backgroundUrl).append('\'');
        }
        if (isSelfCover != 0) {
            sb.append(", isSelfCover='").append(isSelfCover).append('\'');
        }
        if (isElectricBike != 0) {
            sb.append(", isElectricBike='").append(isElectricBike).append('\'');
        }
        if (coverFontColor != null) {
            sb.append(", coverFontColor='").append(coverFontColor).append('\'');
        }
        if (allDayCoverUrl != null) {
            sb.append(", allDayCoverUrl='").append(allDayCoverUrl).append('\'');
        }
        if (morningCoverUrl != null) {
            sb.append(", morningCoverUrl='").append(morningCoverUrl).append('\'');
        }
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, leaving out uid and expireState, so equal
        // objects always hash alike.
        return Objects.hash(uidEncrypted, aid, cardName,
                cardColor, orderNo, cardStatus, openid, cardSource, noticeStatus,
                noticeHurl, beltTitle, mobile, communityId, communityName,
                expireTime, propertyPhone, coverNo, validEndTime,
                isEncrypted, msg, code, autoType, isDefaultData,
                isSupportShare, aieSortNo, isSupportMove, isAllowedDel, isAllowedShift,
                isFaceRealName, extParams, recommendCoverUrl, coverNum, grayCoverUrl, blackCoverUrl,
                backgroundUrl, isSelfCover, isElectricBike, coverFontColor, allDayCoverUrl, morningCoverUrl);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field by field.
        // If a field is inserted or moved in only one place, every later value is read into the
        // wrong field.
        dest.writeString(this.uidEncrypted);
        dest.writeString(this.aid);
        dest.writeString(this.cardName);
        dest.writeString(this.cardColor);
        dest.writeString(this.orderNo);
        dest.writeString(this.cardStatus);
        dest.writeString(this.openid);
        dest.writeString(this.cardSource);
        dest.writeString(this.noticeStatus);
        dest.writeString(this.noticeHurl);
        dest.writeString(this.beltTitle);
        dest.writeString(this.mobile);
        dest.writeString(this.communityId);
        dest.writeString(this.communityName);
        dest.writeLong(this.expireTime);
        dest.writeString(this.propertyPhone);
        dest.writeString(this.coverNo);
        dest.writeString(this.validEndTime);
        dest.writeString(this.isEncrypted);
        dest.writeString(this.msg);
        dest.writeString(this.code);
        dest.writeInt(this.autoType);
        dest.writeInt(this.isDefaultData);
        dest.writeInt(this.isSupportShare);
        dest.writeInt(this.aieSortNo);
        dest.writeInt(this.isSupportMove);
        dest.writeInt(this.isAllowedDel);
        dest.writeInt(this.isAllowedShift);
        // extParams is written before isFaceRealName, which is a different order from the
        // constructor's parameter list. The Parcel constructor reads them in this same order.
        dest.writeString(this.extParams);
        dest.writeInt(this.isFaceRealName);
        dest.writeString(this.recommendCoverUrl);
        dest.writeString(this.coverNum);
        dest.writeString(this.grayCoverUrl);
        dest.writeString(this.blackCoverUrl);
        dest.writeString(this.backgroundUrl);
        dest.writeInt(this.isSelfCover);
        dest.writeInt(this.isElectricBike);
        dest.writeString(this.coverFontColor);
        dest.writeString(this.allDayCoverUrl);
        dest.writeString(this.morningCoverUrl);
    }


    @Override
    public MifareCardInfo clone() {
        // Builds the copy through the long constructor, so uid is left null and expireState starts
        // at -1 instead of being copied.
        return new MifareCardInfo(this.uidEncrypted, this.aid, this.cardName, this.cardColor, this.orderNo, this.cardStatus,
                this.openid, this.cardSource, this.noticeStatus, this.noticeHurl, this.beltTitle, this.mobile,
                this.communityId, this.communityName, this.expireTime, this.propertyPhone, this.coverNo,
                this.validEndTime, this.isEncrypted, this.msg, this.code, this.autoType, this.isDefaultData,
                this.isSupportShare, this.aieSortNo, this.isSupportMove, this.isAllowedDel, this.isAllowedShift,
                this.isFaceRealName, this.extParams, this.recommendCoverUrl, this.coverNum, this.grayCoverUrl,
                this.blackCoverUrl, this.backgroundUrl, this.isSelfCover, this.isElectricBike, this.coverFontColor,
                this.allDayCoverUrl, this.morningCoverUrl);
    }

    @Override
    public String getCardName(Context context) {
        return cardName;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, including the long for
     * expireTime and extParams before isFaceRealName.
     */
    protected MifareCardInfo(Parcel in) {
        this.uidEncrypted = in.readString();
        this.aid = in.readString();
        this.cardName = in.readString();
        this.cardColor = in.readString();
        this.orderNo = in.readString();
        this.cardStatus = in.readString();
        this.openid = in.readString();
        this.cardSource = in.readString();
        this.noticeStatus = in.readString();
        this.noticeHurl = in.readString();
        this.beltTitle = in.readString();
        this.mobile = in.readString();
        this.communityId = in.readString();
        this.communityName = in.readString();
        this.expireTime = in.readLong();
        this.propertyPhone = in.readString();
        this.coverNo = in.readString();
        this.validEndTime = in.readString();
        this.isEncrypted = in.readString();
        this.msg = in.readString();
        this.code = in.readString();
        this.autoType = in.readInt();
        this.isDefaultData = in.readInt();
        this.isSupportShare = in.readInt();
        this.aieSortNo = in.readInt();
        this.isSupportMove = in.readInt();
        this.isAllowedDel = in.readInt();
        this.isAllowedShift = in.readInt();
        this.extParams = in.readString();
        this.isFaceRealName = in.readInt();
        this.recommendCoverUrl = in.readString();
        this.coverNum = in.readString();
        this.grayCoverUrl = in.readString();
        this.blackCoverUrl = in.readString();
        this.backgroundUrl = in.readString();
        this.isSelfCover = in.readInt();
        this.isElectricBike = in.readInt();
        this.coverFontColor = in.readString();
        this.allDayCoverUrl = in.readString();
        this.morningCoverUrl = in.readString();
    }

    /**
     * The Parcelable contract requires this public static CREATOR field. It rebuilds instances
     * through the protected Parcel constructor.
     */
    public static final Creator<MifareCardInfo> CREATOR = new Creator<MifareCardInfo>() {
        @Override
        public MifareCardInfo createFromParcel(Parcel source) {
            return new MifareCardInfo(source);
        }

        @Override
        public MifareCardInfo[] newArray(int size) {
            return new MifareCardInfo[size];
        }
    };
}
