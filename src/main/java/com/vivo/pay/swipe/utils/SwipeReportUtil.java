/*
 * Builds string-keyed parameter maps for swipe, card-selection, switch, popup, banner and
 * NFC-setting events and hands each map to DataReportHelper under a fixed event id, through either
 * reportTraceEvent or reportEvent. The class has only static methods and no fields, so calls share
 * no state and can come in any order. Card-based methods read the id, type, name or aid from a
 * CardDisplayInfo, and several return early when that card is null. Some methods build and send
 * their map inside a Runnable given to MainThreadPoster.executeOnPool, while the rest do it within
 * the call. reportCardList and reportSwipeDetail unpack a loosely typed Object map before counting
 * the cards it holds.
 */
package com.vivo.pay.swipe.utils;

import app.core.thread.MainThreadPoster;
import app.card.bridge.data.dto.CardDisplayInfo;
import app.res.ids2.StringResIds;
import app.nfc.aid.ChooseModeSettings;
import app.nfc.aid.SwingModeController;
import app.swipe.report.SwitchStatus;
import app.swipe.util.SwipeTool;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.pay.base.common.base.BaseApplication;
import com.vivo.pay.base.common.util.DataReportHelper;
import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.bridge.http.entities.InstallCardInfo;
import com.vivo.pay.bridge.mifare.http.entities.MifareCardInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SwipeReportUtil {
    //上报卡片总数及卡类型为1、2的卡片总数
    public static void reportCardList(final Map<String, Object> data) {
        // Counting and sending both happen inside the Runnable given to executeOnPool, so the list
        // is read when that Runnable runs, not when this method is called.
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                int cardNum = 0;
                int cardNumJtkMk = 0;
                List<CardDisplayInfo> cardList = null;
                // A null map, a missing "card_list" key or a value that is not a List all leave
                // cardList null, and the event still goes out with both counts at 0.
                if (data != null) {
                    Object dataObj = data.get("card_list");
                    if (dataObj instanceof List) {
                        cardList = (List<CardDisplayInfo>) dataObj;
                    }
                }
                // cardNum counts every slot, nulls included, while only non-null cards of type 1
                // or 2 raise cardNumJtkMk: for [type 1, type 2, null, type 3] the event carries
                // card_num 4 and card_num_jtk_mk 2.
                if (cardList != null && cardList.size() > 0) {
                    cardNum = cardList.size();
                    for (CardDisplayInfo cardInfo : cardList) {
                        if (cardInfo == null) {
                            continue;
                        } else {
                            if (cardInfo.getCardType() == 1 || cardInfo.getCardType() == 2) {
                                cardNumJtkMk++;
                            }
                        }
                    }
                }
                // Both counts are sent as decimal text because the report maps hold only String
                // values.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("card_num_jtk_mk", String.valueOf(cardNumJtkMk));
                paramsMap.put("card_num", String.valueOf(cardNum));
                DataReportHelper.reportTraceEvent("00033|033", paramsMap, 1);
            }
        });
    }

    //上报交易结果
    public static void reportSwipeResult(long lowAmount, long amount, String isSwipeSucceed) {
        // Amounts go out as plain decimal text, so 1500 becomes "1500", and isSwipeSucceed is
        // passed through exactly as given, null included.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("low_amount", String.valueOf(lowAmount));
        paramsMap.put("amount", String.valueOf(amount));
        paramsMap.put("is_swipe_card_succeed", isSwipeSucceed);
        DataReportHelper.reportTraceEvent("103|005|245|033", paramsMap, 1);
    }

    //上报选卡行为
    public static void reportNfcCardSelected(final String nfcScForm, final CardDisplayInfo cardInfo) {
        // A null card sends nothing, and because the check runs before the Runnable is queued,
        // cardInfo is never null inside run().
        if (cardInfo == null) {
            return;
        }
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramsMap = new HashMap<>();
                // nfc_sc_from holds the result of SwipeStatic.mapZeroCardType on the raw source
                // string, not the string itself.
                paramsMap.put("nfc_sc_from", SwipeStatic.mapZeroCardType(nfcScForm));
                paramsMap.put("nfc_card_id", cardInfo.getReportId());
                paramsMap.put("nfc_card_type", String.valueOf(cardInfo.getCardType()));
                DataReportHelper.reportTraceEvent("103|002|01|033", paramsMap, 1);
            }
        });
    }

    //上报卡片状态
    public static void reportCardStatus(final String nfcCardStatus, final CardDisplayInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("nfc_card_id", cardInfo.getReportId());
                paramsMap.put("nfc_card_type", String.valueOf(cardInfo.getCardType()));
                paramsMap.put("nfc_card_status", nfcCardStatus);
                // is_opened_card is "1" only when the card is an InstallCardInfo whose
                // isSilentDownload equals 1, and any other class or value gives "0".
                paramsMap.put("is_opened_card", ((cardInfo instanceof InstallCardInfo) && (((InstallCardInfo) cardInfo).isSilentDownload == 1)) ? "1" : "0");
                DataReportHelper.reportTraceEvent("103|010|02|033", paramsMap, 1);
            }
        });
    }

    //上报使用卡片的卡种(使用的卡片是哪个)
    public static void reportCardTypeUsage(final CardDisplayInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                // Initial capacity 4 is enough for the two entries put here.
                final HashMap<String, String> params = new HashMap<>(4);
                String cardType = String.valueOf(cardInfo.getCardType());
                params.put("nfc_card_id", cardInfo.getReportId());
                params.put("nfc_card_type", cardType);
                DataReportHelper.reportTraceEvent("103|011|01|033", params, 2);
            }
        });
    }

    /**
     * Sends the event with a null parameter map, as reportSwipeOpen, reportHomeShow and
     * reportFloatWindowShow also do.
     */
    public static void reportSwipeStart() {
        DataReportHelper.reportTraceEvent("103|019|01|252", null, 1);
    }

    //时间差事件上报
    public static void reportTimeDifference(boolean isRealTime, long timeDiff) {
        Map<String, String> paramsMap = new HashMap<>();
        // is_real_time is "1" or "0", and timeDiff goes out unchanged, so a negative difference
        // keeps its sign: -250 becomes "-250".
        paramsMap.put("is_real_time", isRealTime ? "1" : "0");
        paramsMap.put("time_diffence", String.valueOf(timeDiff));
        DataReportHelper.reportTraceEvent("103|032|56|033", paramsMap, 1);
    }

    //上报选中卡片的卡类型
    public static void reportCardTypeSelected(int cardType) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|023|01|252", paramsMap, 1);
    }

    //上报开关类型
    public static void reportSwitchType(int switchType) {
        Map<String, String> paramsMap = new HashMap<>();
        // switch_type is "1" when ChooseModeSettings.isChooseCardValue accepts switchType and "2"
        // otherwise, so no input ever yields "0".
        paramsMap.put("switch_type", ChooseModeSettings.isChooseCardValue(switchType) ? "1" : "2");
        DataReportHelper.reportTraceEvent("316|001|30|033", paramsMap, 1);
    }

    //上报交易完成（成功或失败）的耗时和结果
    public static void reportSwipeFinish(
            long startTime,
            List<String> errCodes,
            boolean isSwipeSucceed,
            CardDisplayInfo cardInfo) {

        Map<String, String> paramsMap = new HashMap<>();
        // A null card gives an empty nfc_card_type and the event is still sent, unlike the methods
        // that return early on a null card.
        paramsMap.put("nfc_card_type",
                cardInfo == null ? "" : String.valueOf(cardInfo.getCardType()));
        // duration_time is taken at call time, so a startTime read 1200 ms before this call yields
        // "1200". startTime therefore has to be a System.currentTimeMillis reading.
        paramsMap.put("duration_time", String.valueOf(System.currentTimeMillis() - startTime));
        Context context = BaseApplication.getAppContext();
        // error_msg stays empty unless there is an app context and at least one code. Otherwise it
        // is the err_code string followed by the list's toString, so codes A1 and B2 append "[A1,
        // B2]".
        String errMsg = context != null && errCodes != null && errCodes.size() > 0 ?
                (context.getString(StringResIds.err_code) + errCodes) : "";
        paramsMap.put("error_msg", errMsg);
        paramsMap.put("result", isSwipeSucceed ? "1" : "0");
        // Sent through reportEvent, which takes no third argument, rather than through
        // reportTraceEvent.
        DataReportHelper.reportEvent("00036|033", paramsMap);
    }

    //上报is_spt_map开关状态
    public static void reportSptMap() {
        Map<String, String> paramsMap = new HashMap<>();
        // is_spt_map carries SwitchStatus.getSwitchValue() as it reads at the moment of this call.
        paramsMap.put("is_spt_map", SwitchStatus.getSwitchValue());
        DataReportHelper.reportTraceEvent("316|001|02|252", paramsMap, 1);
    }

    //上报卡片aid信息
    public static void reportAidInfo(Map<String, Object> params) {
        Object cardInfoValue = null;
        // The card is looked up under "cardinfo". A null map, a missing key or a value of another
        // type each end the method with nothing sent.
        if (params != null) {
            cardInfoValue = params.get("cardinfo");
        }

        CardDisplayInfo cardInfo = null;
        if (cardInfoValue instanceof CardDisplayInfo) {
            cardInfo = (CardDisplayInfo) cardInfoValue;
        }

        if (cardInfo == null) {
            return;
        }

        Map<String, String> reportParams = new HashMap<>();
        reportParams.put("aid", cardInfo.getAid());
        reportParams.put("type", String.valueOf(cardInfo.getCardType()));
        // is_open reflects ChooseModeSettings.isChooseCardMode() at send time, not anything stored
        // on the card.
        reportParams.put("is_open", ChooseModeSettings.isChooseCardMode() ? "1" : "0");
        reportParams.put("aie_version", SwipeTool.getAieVersionCode());
        DataReportHelper.reportTraceEvent("103|035|56|033", reportParams, 1);
    }

    //上报开关状态
    public static void reportSwitchStatus(boolean switchStatus, String nfcCardType) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("switch_status", switchStatus ? "1" : "0");
        paramsMap.put("nfc_card_type", nfcCardType);
        DataReportHelper.reportTraceEvent("684|002|01|033", paramsMap, 1);
    }

    //上报弹窗状态
    public static void reportPopup(String isPopUp) {
        Map<String, String> params = new HashMap<>();
        params.put("is_popup", isPopUp);
        params.put("is_spt_map", SwitchStatus.getSwitchValue());
        // The popup flag is sent together with the current is_spt_map value, so both travel in one
        // event.
        DataReportHelper.reportEvent("00032|033", params);
    }

    //上报卡片的aid及选择的aid
    public static void reportSelectAid(CardDisplayInfo cardDisplayInfo, List<String> aidList) {
        Map<String, String> paramsMap = new HashMap<>();
        // cardDisplayInfo must be non-null here. select_aid is String.valueOf(aidList), so a list
        // of A and B gives "[A, B]" and a null list gives "null".
        paramsMap.put("aid", cardDisplayInfo.getAid());
        paramsMap.put("select_aid", String.valueOf(aidList));
        DataReportHelper.reportTraceEvent("349|001|01|033", paramsMap, 1);
    }

    //上报是否是加密卡和卡类型
    public static void reportEncryptCard(boolean isEncrypt, int cardType) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("is_mk_encryptcard", isEncrypt ? "1" : "0");
        paramsMap.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|028|02|033", paramsMap, 1);
    }

    //上报按钮点击事件
    public static void reportButtonClick(String buttonname) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("button_name", buttonname);
        DataReportHelper.reportTraceEvent("103|024|01|252", paramsMap, 1);
    }

    public static void reportSwipeOpen() {
        DataReportHelper.reportTraceEvent("103|020|01|252", null, 1);
    }

    public static void reportHomeShow() {
        DataReportHelper.reportTraceEvent("673|001|02|252", null, 1);
    }

    public static void reportCardTypeShow(int cardType) {
        Map<String, String> params = new HashMap<>();
        params.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|024|245|033", params, 1);
    }

    //上报Banner展示上报
    public static void reportBannerShow(String bannerId, int cardType) {
        Map<String, String> params = new HashMap<>();
        params.put("banner_id", bannerId);
        params.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|025|01|033", params, 2);
    }

    //上报Banner点击上报
    public static void reportBannerClick(String bannerId, int cardType) {
        Map<String, String> params = new HashMap<>();
        params.put("banner_id", bannerId);
        params.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|025|02|033", params, 1);
    }

    //上报用户卡数
    public static void reportCardNum(int cardNum) {
        Map<String, String> params = new HashMap<>();
        params.put("card_num", String.valueOf(cardNum));
        DataReportHelper.reportTraceEvent("103|007|01|033", params, 1);
    }

    //场景错误事件上报
    public static void reportSceneError() {
        Map<String, String> params = new HashMap<>();
        params.put("error_scene", "1");
        DataReportHelper.reportEvent("00100|033", params);
    }

    //上报刷卡悬浮窗点击次数
    public static void reportFloatWindowClick(CardDisplayInfo cardDisplayInfo) {
        if (cardDisplayInfo == null) {
            // A null card is logged as an error and nothing is reported.
            LogUtil2.e("SwipeReportUtil", "reportSwipeFloatWindowClick: cardInfo == null.");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // getCardType() + "" yields the same decimal text that String.valueOf would.
        params.put("nfc_card_type", cardDisplayInfo.getCardType() + "");
        params.put("nfc_card_id", cardDisplayInfo.getReportId());
        params.put("nfc_card_name", cardDisplayInfo.getCardName(BaseApplication.getAppContext()));
        // is_capacity is "1" when ChooseModeSettings.isChooseCardMode() is true at send time,
        // otherwise "0".
        params.put("is_capacity", ChooseModeSettings.isChooseCardMode() ? "1" : "0");
        DataReportHelper.reportTraceEvent("674|001|01|252", params, 2);

    }

    //上报按钮点击及卡类型
    public static void reportButtonClickWithType(String buttonName, int cardType) {
        Map<String, String> params = new HashMap<>();
        params.put("button_name", buttonName);
        params.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|029|01|033", params, 2);
    }

    //上报刷卡悬浮窗滑动次数
    public static void reportFloatWindowFling(CardDisplayInfo cardDisplayInfo) {
        if (cardDisplayInfo == null) {
            // Same null handling as reportFloatWindowClick: log the error and send nothing.
            LogUtil2.e("SwipeReportUtil", "reportSwipeFloatWindowFling: cardInfo == null.");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("nfc_card_type", cardDisplayInfo.getCardType() + "");
        params.put("nfc_card_id", cardDisplayInfo.getReportId());
        params.put("nfc_card_name", cardDisplayInfo.getCardName(BaseApplication.getAppContext()));
        params.put("is_capacity", ChooseModeSettings.isChooseCardMode() ? "1" : "0");
        DataReportHelper.reportTraceEvent("674|001|50|033", params, 1);
    }

    //上报加密卡按钮的点击
    public static void reportEncryptButton(boolean isMkEncryptCard, String buttonType, int cardType) {
        Map<String, String> params = new HashMap<>();
        params.put("is_mk_encryptcard", isMkEncryptCard ? "1" : "0");
        params.put("button_name", buttonType);
        params.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|027|01|033", params, 1);
    }

    //上报刷卡悬浮窗展示次数
    public static void reportFloatWindowShow() {
        DataReportHelper.reportTraceEvent("674|001|02|252", null, 1);
    }

    //上报页面按钮名称
    public static void reportPageButton(int buttonType) {
        String buttonTypeName;
        Context context = BaseApplication.getAppContext();
        // Without an app context no label can be resolved, so the method returns before anything
        // is sent.
        if (context == null) {
            return;
        }
        // The event carries the localized label, not the number. 1 picks trip_title_on, 2 picks
        // trip_title_arrive, and every other value, including 0 and negatives, falls to
        // trip_button_in.
        switch (buttonType) {
            case 1:
                buttonTypeName = context.getString(StringResIds.trip_title_on);
                break;
            case 2:
                buttonTypeName = context.getString(StringResIds.trip_title_arrive);
                break;
            default:
                buttonTypeName = context.getString(StringResIds.trip_button_in);
        }

        Map<String, String> params = new HashMap<>();
        params.put("page_button_name", buttonTypeName);
        DataReportHelper.reportTraceEvent("673|005|01|252", params, 1);
    }

    //上报文字展示
    public static void reportTextShow(String textId, int cardType) {
        Map<String, String> params = new HashMap<>();
        params.put("text_id", textId);
        params.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|026|02|033", params, 1);
    }

    //上报刷卡时的卡片、卡片数量及开关信息
    public static void reportSwipeDetail(Map<String, Object> data, String swipeType) {
        List<CardDisplayInfo> cardList = null;
        String createFrom = "";
        CardDisplayInfo cardInfo = null;
        // Each of the three entries is used only if it is present with the expected type.
        // Otherwise cardList stays null, createFrom stays "" and cardInfo stays null, and the
        // event still goes out with empty card fields and zero counts.
        if (data != null) {
            Object dataObj = data.get("card_list");
            if (dataObj instanceof List) {
                cardList = (List<CardDisplayInfo>) dataObj;
            }

            Object createFromObj = data.get("create_from");
            if (createFromObj instanceof String) {
                createFrom = (String) createFromObj;
            }

            Object swipecacheinfoObj = data.get("card_info");
            if (swipecacheinfoObj instanceof CardDisplayInfo) {
                cardInfo = (CardDisplayInfo) swipecacheinfoObj;
            }
        }
        Map<String, String> params = new HashMap<>();
        params.put("nfc_sc_from", SwipeStatic.mapZeroCardType(createFrom));
        String cardId = "";
        String cardType = "";
        String cardName = "";
        String mkEncryptCard = "0";
        if (cardInfo != null) {
            cardId = cardInfo.getReportId();
            cardType = String.valueOf(cardInfo.getCardType());
            cardName = cardInfo.getCardName(BaseApplication.getAppContext());
            // The cast needs every type-2 card to be a MifareCardInfo. The && keeps the cast from
            // running for any other type, and mkEncryptCard becomes "1" only when isEncrypted
            // equals "1".
            if (cardInfo.getCardType() == 2 &&
                    TextUtils.equals(((MifareCardInfo) cardInfo).isEncrypted, "1")) {
                mkEncryptCard = "1";
            }
        }
        params.put("nfc_card_id", cardId);
        params.put("nfc_card_type", cardType);
        // detail_location is always sent empty.
        params.put("detail_location", "");
        params.put("is_opened_card",
                ((cardInfo instanceof InstallCardInfo) && (((InstallCardInfo) cardInfo).isSilentDownload == 1)) ? "1" : "0");

        int cardNum = 0;
        int cardNumJtkOrMk = 0;
        // Counting matches reportCardList: nulls add to card_num but never to card_num_jtk_mk.
        if (cardList != null && cardList.size() > 0) {
            cardNum = cardList.size();
            for (CardDisplayInfo card : cardList) {
                if (card == null) {
                    continue;
                } else {
                    if (card.getCardType() == 1 || card.getCardType() == 2) {
                        ++cardNumJtkOrMk;
                    }
                }
            }
        }

        params.put("card_num_jtk_mk", String.valueOf(cardNumJtkOrMk));
        params.put("card_num", String.valueOf(cardNum));

        params.put("is_capacity", ChooseModeSettings.isChooseCardMode() ? "1" : "0");
        params.put("nfc_card_name", cardName);
        params.put("is_mk_encryptcard", mkEncryptCard);
        params.put("swipe_type", swipeType);
        params.put("aie_version", SwipeTool.getAieVersionCode());
        // swipe_nodisturb_type is the int from SwingModeController.getSwingMode() as decimal text.
        // is_popup carries ChooseModeSettings.getChooseModeName() rather than a "1"/"0" flag.
        int swingmode = SwingModeController.getSwingMode();
        params.put("swipe_nodisturb_type",swingmode + "");
        params.put("is_popup", ChooseModeSettings.getChooseModeName());

        DataReportHelper.reportTraceEvent("103|001|02|252", params, 1);
    }

    //上报文字点击
    public static void reportTextClick(String textId, int cardType) {
        Map<String, String> params = new HashMap<>();
        params.put("text_id", textId);
        params.put("nfc_card_type", String.valueOf(cardType));
        DataReportHelper.reportTraceEvent("103|026|01|033", params, 2);
    }

    //上报NFC开关状态
    public static void reportNfcSwitch(boolean isNfcSwitch) {
        Map<String, String> params = new HashMap<>();
        // is_nfc uses "1" for on and "2" for off, unlike the "1"/"0" flags used elsewhere in this
        // class.
        if (isNfcSwitch) {
            params.put("is_nfc", "1");
        } else {
            params.put("is_nfc", "2");
        }

        DataReportHelper.reportTraceEvent("724|001|02|033", params, 1);
    }

    //上报NFC开关设置结果
    public static void reportNfcSwitchResult(boolean isNfcSwitchResult, String buttonName, String nfcSwitchResult, boolean isOpened) {
        Map<String, String> reportParams = new HashMap<>();
        if (isNfcSwitchResult) {
            reportParams.put("is_nfc", "1");
        } else {
            reportParams.put("is_nfc", "2");
        }
        reportParams.put("button_name", buttonName);
        reportParams.put("nfc_switch_result", nfcSwitchResult);
        // switch_status here uses "1"/"0", even though is_nfc in the same map uses "1"/"2".
        if (isOpened) {
            reportParams.put("switch_status", "1");
        } else {
            reportParams.put("switch_status", "0");
        }

        DataReportHelper.reportTraceEvent("724|002|61|033", reportParams, 1);
    }

    //上报刷卡错误信息
    public static void reportSwipeError(final String startPoint,
                                        final String destinationPoint,
                                        final String sysTime,
                                        final String errorCode,
                                        final String errorCodeLen,
                                        final CardDisplayInfo cardInfo,
                                        final String mkFailCount) {
        // Only the card is null-checked. Every string argument may be null and is placed in the
        // map as given.
        if (cardInfo == null) {
            return;
        }
        // The seven string arguments are captured as finals and read only when the Runnable runs.
        // Each goes out unchanged under the key assigned below, together with
        // SwipeTool.getAieVersionCode().
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                final HashMap<String, String> params = new HashMap<>();
                params.put("nfc_card_id", cardInfo.getReportId());
                params.put("nfc_card_type", String.valueOf(cardInfo.getCardType()));
                params.put("status", startPoint);
                params.put("error_msg", destinationPoint);
                params.put("error_code", sysTime);
                params.put("cost", errorCode);
                params.put("remains", errorCodeLen);
                params.put("swipe_type", mkFailCount);
                params.put("aie_version", SwipeTool.getAieVersionCode());
                DataReportHelper.reportTraceEvent("103|016|58|033", params, 1);
            }
        });
    }

    //上报刷卡结果上报
    public static void reportSwipeOutcome(final String SwipeResult, final CardDisplayInfo cardInfo, final String swipeType) {
        if (cardInfo == null) {
            return;
        }

        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> params = new HashMap<>();
                params.put("nfc_card_type", String.valueOf(cardInfo.getCardType()));
                params.put("nfc_card_id", cardInfo.getReportId());
                params.put("swipe_result", SwipeResult);

                // backup_field is always sent empty.
                params.put("backup_field", "");

                // The choose-card mode is read inside the Runnable, so it reflects the setting
                // when the event is built, not when this method was called.
                boolean isChooseMode = ChooseModeSettings.isChooseCardMode();
                params.put("is_capacity", isChooseMode ? "1" : "0");

                params.put("swipe_type", swipeType);
                // This is the same type-2 check as in reportSwipeDetail: the cast to
                // MifareCardInfo runs only when the card type is 2.
                boolean isEncrypt = cardInfo.getCardType() == 2 &&
                        TextUtils.equals(((MifareCardInfo) cardInfo).isEncrypted, "1");
                params.put("is_mk_encryptcard", isEncrypt ? "1" : "0");

                params.put("aie_version", SwipeTool.getAieVersionCode());

                // Unlike the other Runnable-based methods in this class, this one sends through
                // reportEvent.
                DataReportHelper.reportEvent("00096|033", params);
            }
        });
    }

    //上报FV模式及状态
    public static void reportFvMode(final String sceneName, final String status, final CardDisplayInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> params = new HashMap<>();
                // sceneName is sent under fv_mode and status is sent as given. Either may be null,
                // since only the card is checked.
                params.put("fv_mode", sceneName);
                params.put("status", status);
                params.put("nfc_card_id", cardInfo.getReportId());
                params.put("nfc_card_type", String.valueOf(cardInfo.getCardType()));

                DataReportHelper.reportTraceEvent("103|001|199|033", params, 1);
            }
        });
    }

    //上报FV服务类型
    public static void reportFvType(final String fvType1, final CardDisplayInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        MainThreadPoster.executeOnPool(new Runnable() {
            @Override
            public void run() {
                final Map<String, String> params = new HashMap<>();
                // The key is spelled fv_typs and is sent exactly as written.
                params.put("fv_typs", fvType1);
                params.put("nfc_card_id", cardInfo.getReportId());
                params.put("nfc_card_type", String.valueOf(cardInfo.getCardType()));

                DataReportHelper.reportTraceEvent("103|009|01|033", params, 1);
            }
        });
    }

    //上报卡类型为3的卡片的交易结果
    public static void reportTsCardResult(final String status, final String errorMsg, final CardDisplayInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        // Cards of any type other than 3 return without queuing any work, and this check runs on
        // the caller's thread.
        if (cardInfo.getCardType() == 3) {  //只上报卡类型为3的卡片
            MainThreadPoster.executeOnPool(new Runnable() {
                @Override
                public void run() {
                    final HashMap<String, String> map = new HashMap<>(4);
                    // The card's report id goes under bankcard_id here rather than nfc_card_id,
                    // and errorMsg is sent as failure_code.
                    map.put("bankcard_id", cardInfo.getReportId());
                    map.put("ts_result", status);
                    map.put("failure_code", errorMsg);
                    DataReportHelper.reportTraceEvent("103|001|201|033", map, 1);
                }
            });
        }
    }
}
