/*
 * Reconciles server responses for transit cards and disputed orders with the local database.
 * handleInstallCardList deletes stored cards whose aid is missing from the server list. It then
 * fills each server card with balance, numbers and dates from the card service, serializes its
 * promotion, banner and display-config lists to JSON strings, and saves it together with any
 * station status. handleDoubtOrderList clears the stored orders, converts each server order into
 * an OrderInfo, saves it, and deletes the local card for some business types. Both return the
 * processed list and update the card-present flags in SettingDataUtils.
 */
package app.buscard.util;

import app.card.init.db.BusCardDbHelper;
import app.buscard.manager.BusCardManager;
import app.card.init.ResIdsMain;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.pay.base.common.locator.CardServiceLocator;
import com.vivo.pay.base.common.util.CommonUtil2;
import com.vivo.pay.base.common.util.DateUtils;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.bean.CardDetailBJT;
import com.vivo.pay.base.secard.bean.CardDetailXMT;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.buscard.http.entities.DoubtOrderInfo;
import com.vivo.pay.bridge.buscard.http.entities.OrderInfo;
import com.vivo.pay.bridge.buscard.http.entities.StationInfo;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.buscard.constant.CardCode;

import java.util.ArrayList;
import java.util.List;

//公交卡列表与核实订单数据处理

public class BusCardDataHandler {

    /**
     * Treats the server list as authoritative. A null list returns an empty result and leaves the
     * database untouched, while an empty list deletes every stored card and marks no card. Server
     * entries are changed in place, and those same objects are returned.
     */
    public static List<InstallCardInfo> handleInstallCardList(List<InstallCardInfo> cardList) {
        LogUtil2.i("BusCardDataHandleUtils", "handlerHasInstallCardListData-->" + cardList);

        List<InstallCardInfo> result = new ArrayList<>();
        if (cardList == null) {
            return result;
        }

        // Stored cards are read before any save in this method, so the comparison runs against the
        // previous state.
        List<InstallCardInfo> hasInstallCardList = BusCardDbHelper.getInstance().queryAllInstallBusCards();
        LogUtil2.i("BusCardDataHandleUtils", "handlerHasInstallCardListData--1>");
        if ((null != hasInstallCardList) && (hasInstallCardList.size() > 0)) {
            LogUtil2.i("BusCardDataHandleUtils", "handlerHasInstallCardListData-->2");
            // Example: stored aids A and B against server aids B and C give these results: A is
            // deleted, B is kept, and C is saved later in the loop. The inner scan uses
            // TextUtils.equals, so two null aids also count as a match.
            for (InstallCardInfo installInfo : hasInstallCardList) {
                LogUtil2.i("BusCardDataHandleUtils", "handlerHasInstallCardListData-->" + installInfo.toString());
                boolean isExsited = false;
                for (InstallCardInfo info : cardList) {
                    if (TextUtils.equals(info.aid, installInfo.aid)) {
                        isExsited = true;
                    }
                }
                if (!isExsited) {
                    BusCardDbHelper.getInstance().deleteBusCard(installInfo);
                }
            }
        }

            // Card presence is set from the server count alone, before any card is processed.
            int size = cardList.size();
            //返回的列表不为空，有卡，则设置拥有卡
            if (size > 0) {
                SettingDataUtils.markGetCardData();
            } else if (size == 0) {
                //List<info>为空，则设置无卡
                SettingDataUtils.markNoCard();
            }

            String promotionInfoJson; //营销活动json
            String bannerInfo;//APP公交卡banner图
            String openShowConfigListJson;
            String swipeShowConfigListJson;
            for (int i = 0; i < size; i++) {
                InstallCardInfo info = cardList.get(i);
                // The card service is asked once per card. When it returns null, the card keeps
                // its server aid and card number, its balance becomes -1 and its face number an
                // empty string.
                CardDetailBean cardDetailBean = CardServiceLocator.getCardService().getCardDetail(info.aid);
                LogUtil2.i("BusCardDataHandleUtils", "CardDetailBean--1>");
                if (cardDetailBean != null) {
                    LogUtil2.i("BusCardDataHandleUtils", "CardDetailBean--1>" + cardDetailBean.toString());
                    // The aid is replaced by the one the card detail reports, or by an empty
                    // string if that is empty. The station record and the error-code update below
                    // both use this new value.
                    info.aid = extractAid(cardDetailBean);
                    LogUtil2.i("BusCardDataHandleUtils", "CardDetailBean aid：" + info.aid);
                    info.balance = extractAmount(cardDetailBean);  //获取余额
                    LogUtil2.i("BusCardDataHandleUtils", "CardDetailBean balance：" + info.balance);
                    info.cardFaceNo = extractCardFaceNo(cardDetailBean);
                    LogUtil2.i("BusCardDataHandleUtils", "CardDetailBean cardFaceNo：" + info.cardFaceNo);
                    info.cardNo = extractCardNum(cardDetailBean);
                    LogUtil2.i("BusCardDataHandleUtils", "CardDetailBean cardNo：" + info.cardNo);
                    info.endDate = extractEndDate(cardDetailBean);
                    LogUtil2.d("BusCardDataHandleUtils", "CardDetailBean endDate：" + info.endDate);
                    info.startDate = extractStartDate(cardDetailBean);
                    LogUtil2.d("BusCardDataHandleUtils", "CardDetailBean startDate：" + info.startDate);

                    // Station status is stored only when the card reports one, because
                    // buildStationInfo returns null otherwise.
                    StationInfo station = buildStationInfo(info.aid, cardDetailBean);
                    if (station != null) {
                        BusCardDbHelper.getInstance().updateStation(station);
                    }
                } else {
                    LogUtil2.w("BusCardDataHandleUtils", "CardDetailBean is null not get balance and cardFaceNo");
                    info.balance = -1;
                    info.cardFaceNo = "";
                }
                // The lists are flattened to JSON strings for storage. An empty promotion list
                // serializes to [], while an empty banner or config list becomes an empty string.
                promotionInfoJson = promotionToJson(info.promotionJson);
                LogUtil2.i("BusCardDataHandleUtils", "promotionInfoJson: " + promotionInfoJson);
                info.promotionInfoJson = promotionInfoJson;

                bannerInfo = bannersToJson(info.banners);
                LogUtil2.i("BusCardDataHandleUtils", "bannerInfo: " + bannerInfo);
                info.bannerInfo = bannerInfo;

                openShowConfigListJson = openShowConfigToJson(info.openShowConfigList);
                LogUtil2.i("BusCardDataHandleUtils", "openShowConfigListJson: " + openShowConfigListJson);
                info.openShowConfigListJson = openShowConfigListJson;

                swipeShowConfigListJson = swipeShowConfigToJson(info.swipeShowConfigList);
                info.swipeShowConfigListJson = swipeShowConfigListJson;

                // An empty company number is replaced by a single space before saving.
                if (TextUtils.isEmpty(info.cardCompanyNumber)) {
                    LogUtil2.i("BusCardDataHandleUtils", "cardCompanyNumber is empty set ");
                    info.cardCompanyNumber = " ";
                }

                LogUtil2.i("BusCardDataHandleUtils", "swipeShowConfigListJson: " + info.swipeShowConfigListJson);

                // Cards with BJT or XMT details also get an error code, both on info before the
                // save and through updateBusCardCode after it. All other cards keep whatever code
                // the server sent.
                if ((cardDetailBean != null) && (cardDetailBean instanceof CardDetailBJT)) {
                    String code = seErrorCode(cardDetailBean);
                    info.code = code;
                    BusCardDbHelper.getInstance().saveBusCard(info);
                    BusCardDbHelper.getInstance().updateBusCardCode(info.aid, code);
                } else if ((cardDetailBean != null) && (cardDetailBean instanceof CardDetailXMT)) {
                    String code = xmtErrorCode(cardDetailBean);
                    info.code = code;
                    BusCardDbHelper.getInstance().saveBusCard(info);
                    BusCardDbHelper.getInstance().updateBusCardCode(info.aid, code);
                } else {
                    BusCardDbHelper.getInstance().saveBusCard(info);
                }
                result.add(info);
            }
        return result;
    }

    //核实卡返回数据列表
    public static List<OrderInfo> handleDoubtOrderList(List<DoubtOrderInfo> orders) {
        // A null list returns empty and leaves stored orders alone. Otherwise every stored order
        // and the doubt-order aid are cleared before any new order is saved, so an empty list
        // wipes orders without saving any.
        LogUtil2.i("BusCardDataHandleUtils", "handlerDoubtOrderInfoData-->");

        List<OrderInfo> result = new ArrayList<>();
        if (orders == null) {
            return result;
        }
        BusCardDbHelper.getInstance().clearOrders();
        GlobalDataUtils.clearDoubtOrderAid();
        int size = orders.size();
        for (int i = 0; i < size; i++) {
            DoubtOrderInfo doubtOrderInfo = orders.get(i);
            OrderInfo orderInfo = new OrderInfo();
            // The server's cupsOrderNo becomes orderNo, and the server's own orderNo is kept in a
            // second field; swapping the two would mismatch orders.
            orderInfo.orderNo = doubtOrderInfo.cupsOrderNo;
            orderInfo.orderVivoNo = doubtOrderInfo.orderNo;
            orderInfo.aid = doubtOrderInfo.aid;
            orderInfo.code = doubtOrderCode(doubtOrderInfo);
            orderInfo.msg = doubtOrderMsg(doubtOrderInfo);
            orderInfo.appCode = doubtOrderInfo.appCode;
            orderInfo.cardPicUrl = doubtOrderInfo.cardPicUrl;
            // Every converted order starts with status "0".
            orderInfo.orderStatus = "0";
            orderInfo.orderFee = doubtOrderInfo.orderFee;
            orderInfo.cardFee = doubtOrderInfo.cardFee;
            orderInfo.rechargeFee = doubtOrderInfo.rechargeFee;
            orderInfo.cardcode = doubtOrderInfo.cardCode;
            // bizType is an int on the server object but a string here, so the checks below
            // compare strings such as "9".
            orderInfo.bizType = Integer.toString(doubtOrderInfo.bizType);
            orderInfo.cardname = doubtOrderInfo.cardName;
            orderInfo.cardcode = doubtOrderInfo.cardCode;
            orderInfo.cardNo = doubtOrderInfo.cardNo;

            LogUtil2.i("BusCardDataHandleUtils","aid: "+orderInfo.aid +" , bizType: "+orderInfo.bizType+" , cardcode: "+orderInfo.cardcode +" , code: "+orderInfo.code +" , msg: "+orderInfo.msg);
            BusCardDbHelper.getInstance().saveOrder(orderInfo);
            // Runs after saveOrder, so an order with bizType 9 or 4 stays saved and also removes
            // its card.
            handleDeleteAppOrder(orderInfo.bizType, orderInfo.aid);
            result.add(orderInfo);

            // Example: bizType 3, 9, 4 or 5 marks card data as present, while bizType 2 leaves the
            // flag unchanged.
            String bizType = orderInfo.bizType;
            if (bizType != null && "3".equals(bizType) || "9".equals(orderInfo.bizType) ||
                    "4".equals(orderInfo.bizType) || "5".equals(orderInfo.bizType)) {
                SettingDataUtils.markGetCardData();
            }
        }

        return result;
    }

    /**
     * Null input, or an exception from Gson, gives an empty string; a non-null empty list gives
     * [].
     */
    private static String promotionToJson(List<InstallCardInfo.PromotionJson> promoInfo) {
        String promotionInfoJson = "";
        if ((promoInfo != null)) {
            try {
                Gson gson = new Gson();
                promotionInfoJson = gson.toJson(promoInfo);
                LogUtil2.i("BusCardDataHandleUtils", "promotionInfoJson: " + promotionInfoJson);

            } catch (Exception e) {
                LogUtil2.e("BusCardDataHandleUtils", e.getMessage());
            }

        }
        return promotionInfoJson;
    }

    private static String doubtOrderCode(DoubtOrderInfo orderInfo) {
        // A missing server code falls back to "2020".
        return TextUtils.isEmpty(orderInfo.code) ? "2020" : orderInfo.code;
    }

    /**
     * Starts from the server message, or from the descRes string when that is empty. The message
     * is replaced only for FROM_IN_APP orders: SHT or SHT_MOT cards with bizType 2 get the
     * titleRes string, and GDSZT cards with bizType 2 or 3 get the iconRes string.
     */
    private static String doubtOrderMsg(DoubtOrderInfo orderInfo) {
        if (orderInfo == null) {
            LogUtil2.w("BusCardDataHandleUtils", "orderInfo is null");
            return "";
        } else {
            String msg;
            //得到错误信息
            if (TextUtils.isEmpty(orderInfo.msg)) {
                msg = CommonUtil2.getStringById(ResIdsMain.descRes);
            } else {
                msg = orderInfo.msg;
            }
            String comeFrom =  orderInfo.comeFrom;
            String cardCode = orderInfo.cardCode;
            int bizType =  orderInfo.bizType;
            LogUtil2.i("BusCardDataHandleUtils","getDoubtOrderMsg comeFrom is :"+comeFrom);
            LogUtil2.i("BusCardDataHandleUtils","getDoubtOrderMsg bizType is :"+bizType);
            LogUtil2.i("BusCardDataHandleUtils","getDoubtOrderMsg cardCode is :"+cardCode+",and orderinfo is :"+orderInfo.toString());
            // Example: comeFrom FROM_IN_APP, cardCode GDSZT and bizType 3 return the iconRes
            // string whatever the server message said.
            if((!TextUtils.isEmpty(comeFrom))&& comeFrom.equals("FROM_IN_APP")){
                if((!TextUtils.isEmpty(cardCode))&&(cardCode.equals(CardCode.SHT.toString())
                        ||cardCode.equals(CardCode.SHT_MOT.toString()))
                        && ("2".equals(String.valueOf(bizType)))){
                    msg =CommonUtil2.getStringById(ResIdsMain.titleRes);
                }
                if((!TextUtils.isEmpty(cardCode))&&cardCode.equals(CardCode.GDSZT.toString())
                        && ("3".equals(String.valueOf(bizType)) || "2".equals(String.valueOf(bizType)))){
                    msg =CommonUtil2.getStringById(ResIdsMain.iconRes);
                }
            }
            LogUtil2.i("BusCardDataHandleUtils","getDoubtOrderMsg msg"+msg);
            return msg;
        }
    }

    /**
     * Deletes the stored card only when the aid and bizType are both non-empty and bizType is 9 or
     * 4. deleteBusCard receives a new InstallCardInfo that carries only the aid.
     */
    private static void handleDeleteAppOrder(String bizType, String aid) {
        if (!TextUtils.isEmpty(aid) && !TextUtils.isEmpty(bizType)) {
            if (bizType.equals("9") || bizType.equals("4")) {
                InstallCardInfo installInfo = new InstallCardInfo();
                installInfo.aid = aid;
                LogUtil2.i("BusCardDataHandleUtils", "DoubtOrder is a deleteApp order" + " and aid is :" + aid);
                BusCardDbHelper.getInstance().deleteBusCard(installInfo);
            }
        }
    }

    /**
     * Like the card-face, card-number and date extractors below, returns the bean value, or an
     * empty string when it is null or empty, so these fields are stored as empty rather than null.
     */
    private static String extractAid(CardDetailBean cardDetailBean) {
        String aid = "";
        if (!TextUtils.isEmpty(cardDetailBean.getAid())) {
            aid = cardDetailBean.getAid();
        }
        return aid;
    }

    private static String extractCardFaceNo(CardDetailBean cardDetailBean) {
        String cardFaceNo = "";
        if (!TextUtils.isEmpty(cardDetailBean.getCardFaceNo())) {
            cardFaceNo = cardDetailBean.getCardFaceNo();
        }
        return cardFaceNo;
    }

    private static String extractCardNum(CardDetailBean cardDetailBean) {
        String cardNo = "";
        if (!TextUtils.isEmpty(cardDetailBean.getCardNum())) {
            cardNo = cardDetailBean.getCardNum();
        }
        return cardNo;
    }

    /**
     * The balance is -1 both for an empty amount and when parsing fails. Example: "1250" gives
     * 1250, but "12.50" throws NumberFormatException and gives -1.
     */
    private static long extractAmount(CardDetailBean cardDetailBean) {
        long balance = -1;
        if (!TextUtils.isEmpty(cardDetailBean.getAmount())) {
            try {
                balance = Long.parseLong(cardDetailBean.getAmount());
            } catch (Exception e) {
                LogUtil2.e("BusCardDataHandleUtils", "error :" + e);
            }
        }
        return balance;
    }

    private static String extractStartDate(CardDetailBean cardDetailBean) {

        String startDate = "";
        if (!TextUtils.isEmpty(cardDetailBean.getStartDate())) {
            startDate = cardDetailBean.getStartDate();
        }
        return startDate;
    }

    private static String extractEndDate(CardDetailBean cardDetailBean) {
        String endDate = "";
        if (!TextUtils.isEmpty(cardDetailBean.getEndDate())) {
            endDate = cardDetailBean.getEndDate();
        }

        return endDate;
    }

    /**
     * A non-zero check value wins and is returned as a decimal string, so 3 becomes "3". Otherwise
     * the start and end dates give "-1112" when DateUtils.isAfterDate holds, then "-1113" when
     * isBeforeDate holds, and an empty string when neither does. The casts rely on the caller
     * having checked instanceof CardDetailBJT.
     */
    private static String seErrorCode(CardDetailBean cardDetailBean) {

        String code = "";
        if (((CardDetailBJT) cardDetailBean).getCheckValue() != 0) {
            code = Integer.toString(((CardDetailBJT) cardDetailBean).getCheckValue());
            LogUtil2.i("BusCardDataHandleUtils", "bjt aid, SE error code:" + code);
        } else {
            if (DateUtils.isAfterDate(((CardDetailBJT) cardDetailBean).getStartDate()
                    , ((CardDetailBJT) cardDetailBean).getEndDate())) {
                code = "-1112";
            } else if (DateUtils.isBeforeDate(((CardDetailBJT) cardDetailBean).getStartDate()
                    , ((CardDetailBJT) cardDetailBean).getEndDate())) {
                code = "-1113";
            } else {
                code = "";
            }

            LogUtil2.i("BusCardDataHandleUtils", "SE error code:" + code);
        }

        return code;
    }

    // Only logs the XMT check value; the returned code is always empty
    private static String xmtErrorCode(CardDetailBean cardDetailBean){

        String code = "";
        if (((CardDetailXMT) cardDetailBean).getCheckValue() != 0) {
            LogUtil2.i("BusCardDataHandleUtils", "xmt aid error code:" + Integer.toString(((CardDetailXMT) cardDetailBean).getCheckValue()));
        }

        return code;
    }

    /**
     * A null or empty banner list gives an empty string, as does an exception from Gson.
     */
    private static String bannersToJson(List<InstallCardInfo.BannersBean> banner) {
        String bannerInfo = "";
        if (banner != null && banner.size() > 0){
            try {
                Gson gson = new Gson();
                bannerInfo = gson.toJson(banner);
            } catch (Exception e) {
                LogUtil2.e("BusCardDataHandleUtils", e.getMessage());
            }
        }

        return  bannerInfo;
    }

    /**
     * Public, unlike the other serializers, and follows the same empty-string rule for null, empty
     * or failing input.
     */
    public static String openShowConfigToJson(List<InstallCardInfo.OpenShowConfigListBean> openConfig){
        String openShowConfigListJson = "";
        if (openConfig != null && openConfig.size() > 0){
            try {
                Gson gson = new Gson();
                openShowConfigListJson = gson.toJson(openConfig);
            } catch (Exception e) {
                LogUtil2.e("BusCardDataHandleUtils", e.getMessage());
            }
        }

        return  openShowConfigListJson;
    }

    /**
     * Same rule as the banner serializer: null, empty or failing input gives an empty string.
     */
    private static String swipeShowConfigToJson(List<InstallCardInfo.SwipeShowConfigListBean> swipConfig){
        String swipeShowConfigListJson = "";
        if (swipConfig != null && swipConfig.size() > 0){
            try {
                Gson gson = new Gson();
                swipeShowConfigListJson = gson.toJson(swipConfig);
            } catch (Exception e) {
                LogUtil2.e("BusCardDataHandleUtils", e.getMessage());
            }
        }

        return  swipeShowConfigListJson;
    }

    /**
     * hciTime is set to the current wall-clock time in milliseconds, so every refresh stamps the
     * station again.
     */
    private static StationInfo buildStationInfo(String aid , CardDetailBean cardDetailBean){

        StationInfo stationInfo = null;
        if (!TextUtils.isEmpty(cardDetailBean.getStationStatus())) {
            stationInfo = new StationInfo();
            stationInfo.aid = aid;
            stationInfo.stationStatus = cardDetailBean.getStationStatus();
            stationInfo.hciTime = System.currentTimeMillis();
        }

        return stationInfo;
    }


}
