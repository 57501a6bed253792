/*
 * Card-query hooks for the card in @CardId, as static annotated methods that CardQueryEngine calls
 * by reflection. The balance is read straight from the first eight hex characters of the result,
 * the card number and dates come from the result of the command matching CMD_CARD_NUM, and HCI
 * strings are decoded as TLV data instead of fixed positions. Transaction reads and parsing follow
 * the same rules as the other card class.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.annotation.CardHciTag;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.TlvDecodeUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A000000632010105535A4B5700000472")
public class QueryCardBaoTou {
    private final static String TAG = "QueryCardBaoTou";

    /**
     * Returns the first TLV whose tag equals the given tag exactly, case-sensitive, or null when
     * the tag is empty or nothing matches.
     */
    private static Tlv getTlvByTag(List<Tlv> tlvs, String tag) {
        if (ValueUtil.isEmpty(tag) || tlvs.isEmpty() || null == tlvs || tlvs.size() <= 0) {
            return null;
        }
        for (Tlv tlv : tlvs) {
            if (tlv.getTag().equals(tag)) {
                return tlv;
            }
        }
        return null;
    }

    @CardPreApdu()
    public static Content presetAPDUs() {
        List<String> listApdu = Arrays.asList(
                ApduUtil.selectAid("A000000632010105535A4B5700000472")
        );
        return new Content(listApdu);
    }

    /**
     * 请求余额
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    /**
     * Used by both reqCardBaseInfo and rspCardBaseInfo: the parser finds the baseinfo result by
     * comparing each command with this string ignoring case, so a change here affects both sides.
     */
    private static String CMD_CARD_NUM = "00B095001E";

    /**
     * 请求卡号、卡有效期
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        List<String> listApdu = Arrays.asList(
                CMD_CARD_NUM
        );
        return new Content(listApdu);
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        int nRecord = 10;
        List<String> listApdu = new ArrayList<>();
        for (int i = 0; i < nRecord; i++) {
            String apdu = "00B2#C417".replace("#", ByteUtil.int2Hex(i + 1));
            listApdu.add(apdu);
        }
        return new Content(listApdu);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content responseAPDUs, CardDetailBean detailBean) {
        if (null == detailBean) {
            detailBean = new CardDetailBean();
        }
        List<Command> listCmd = responseAPDUs.getCommandList();
        String result = listCmd.get(listCmd.size() - 1).getResult();

        // No second field is subtracted here: after the four-character status word is removed, the
        // balance is the first eight hex characters, e.g. 000003E89000 gives 1000. Only the parse
        // step is caught, and a parse failure leaves the amount unset.
        if (ApduUtil.execSuc(result)) {
            String lastAmountContent = result.substring(0, result.length() - 4); // strip status word
            lastAmountContent = lastAmountContent.substring(0, 8);
            try {
                int lastamount = (int) Long.parseLong(lastAmountContent, 16);
                detailBean.setAmount(String.format("%d", lastamount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error : " + e);
            }
        }
        return detailBean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content responseAPDUs, CardDetailBean detailBean, List<String> businessFilter) {
        if (null == detailBean) {
            detailBean = new CardDetailBean();
        }
        // Every command is scanned, but only results of the CMD_CARD_NUM command are read, so
        // preset results in the same batch are ignored.
        List<Command> listCmd = responseAPDUs.getCommandList();
        String cmd = "";
        String result = "";
        for (Command command : listCmd) {
            result = command.getResult();
            cmd = command.getCommand();
            if (cmd != null) {
                if (CMD_CARD_NUM.equalsIgnoreCase(cmd)) {

                    // When cardnum is requested, a result not ending in 9000, shorter than 40
                    // characters or holding an all-zero number returns at once with no date set;
                    // an accepted number falls through to the date checks.
                    if (businessFilter.contains("cardnum")) {
                        //try to get real card number;
                        if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 21 + 19) {
                            return detailBean;
                        }
                        String cardNum = result.substring(21, 21 + 19);
                        if (cardNum.replaceAll("0", "").length() == 0) {
                            return detailBean; // wrong card num
                        }
                        detailBean.setCardNum(cardNum);
                    }
                    if (businessFilter.contains("startdate") && result != null && result.length() >= 21 + 19 + 8) {
                        // Dates are read only when cardnum was not requested. The length
                        // check keeps a short result from throwing here.
                        detailBean.setStartDate(result.substring(21 + 19, 21 + 19 + 8));
                    }
                    // The end date is characters 48–56 and needs at least 56 characters, as the
                    // start date at 40–48 needs 48.
                    if (businessFilter.contains("enddate") && result != null && result.length() >= 21 + 19 + 8 + 8) {
                        detailBean.setEndDate(result.substring(21 + 19 + 8, 21 + 19 + 8 + 8));
                    }
                }
            }
        }
        return detailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content responseAPDUs) {
        List<CardTransactionBean> listTrans = new ArrayList<CardTransactionBean>();

        List<Command> listCmd = responseAPDUs.getCommandList();
        String result;
        // Stops at the first result execSuc rejects or at a zeros-and-9 result, and skips commands
        // starting with 00A40.
        for (Command command : listCmd) {
            result = command.getResult();
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                break;
            }
            CardTransactionBean newItem = CardCommonParserUtils.parserCommonTransRecord(result);
            listTrans.add(newItem);
        }
        return listTrans;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content responseApdus, CardDetailBean bean) {
        return ApduConstants.getStationResponse(responseApdus, bean);
    }

    @CardHciTag
    public static HciData parseHci(String hci) {
        // Strings under 80 characters or starting with E101 give null; otherwise the first 8
        // characters are dropped and the rest is decoded as TLVs.
        if (ValueUtil.isEmpty(hci) || hci.length() < 20 * 4) {
            return null;
        }
        if (hci.startsWith("E101")) {
            return null;
        }
        hci = hci.substring(8);
        TlvDecodeUtil tlvDecodeUtil = new TlvDecodeUtil();
        List<Tlv> tlvList = tlvDecodeUtil.buildTlvsForFull(hci);

        /**
         * 9F79余额，9A日期+9F21 时间，9F02交易金额，9C交易类型
         */
        Tlv tlv = getTlvByTag(tlvList, "9F79");
        // A missing tag leaves its field empty instead of failing.
        String balance = "";
        if (tlv != null) {
            balance = TransactionUtil.getAmountFen(tlv.getValue());
        }
        tlv = getTlvByTag(tlvList, "9A");
        String year = "";
        if (tlv != null) {
            year = tlv.getValue();
        }
        tlv = getTlvByTag(tlvList, "9F21");
        String time = "";
        if (tlv != null) {
            time = tlv.getValue();
        }
        tlv = getTlvByTag(tlvList, "9F02");
        String amount = "";
        if (tlv != null) {
            amount = TransactionUtil.getAmountFen(tlv.getValue());
        }
        String transType = "";
        // "1" when the 9C value begins with 00, else "2"; without a 9C tag the type stays empty.
        if (getTlvByTag(tlvList, "9C") != null) {
            transType = "00".equals(getTlvByTag(tlvList, "9C").getValue().substring(0, 2)) ? "1" : "2";
        }
        HciData hciData = new HciData();
        // "20" followed by the 9A value and then the 9F21 value; with both tags missing the time
        // is just "20".
        hciData.setTransTime("20" + year + time);
        hciData.setBalance(balance);
        hciData.setAmount(amount);
        hciData.setInstanceId("A000000632010105535A4B5700000472");
        hciData.setTransType(transType);
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);
        return hciData;
    }
}
