/*
 * Builds the APDU commands for one card applet, turns the card's hex replies into detail and
 * transaction beans, and parses HCI event strings into HciData. Request and response methods are
 * paired by the tag string in their annotations, and presetAPDUs supplies the select commands.
 * parseHci works on its own: it strips a header, decodes TLVs and uses getTlvByTag to pick out the
 * date, time, balance, amount and type fields. The amount and transaction handlers follow one
 * pattern, while the base-info handler finds its own command by its text and reformats the card
 * number.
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

@CardId("315041592E5359532E44444630310791")
public class QueryCardHongChengTongMot {

    private static final String TAG = "QueryCardHongChengTongMot";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> commands = Arrays.asList(
                ApduUtil.selectAid("315041592E5359532E44444630310791"),
                "00A40000023F01"
        );
        return new Content(commands);
    }

    @CardHciTag
    public static HciData parseHci(String hci) {
        List<Tlv> tlvs;
        HciData hciInfo;

        // Strings shorter than 80 characters, and strings that start with "E101", are rejected
        // with null before any TLV decoding.
        if (ValueUtil.isEmpty(hci) || hci.length() < 80) {
            return null;
        }

        if (hci.startsWith("E101")) {

            return null;

        }

        // 跳过前 8 个字符的头部，其余按 TLV 解析
        String body = hci.substring(8);

        tlvs = new TlvDecodeUtil().buildTlvsForFull(body);

        // Each field falls back to an empty string when its tag is absent, so a partly filled
        // event still yields an HciData. Balance and amount go through
        // TransactionUtil.getAmountFen.
        Tlv date = getTlvByTag(tlvs, "9A");
        String sDate = date != null ? date.getValue() : "";
        Tlv time = getTlvByTag(tlvs, "9F21");
        String sTime = time != null ? time.getValue() : "";

        Tlv balance = getTlvByTag(tlvs, "9F79");
        String sBalanceBefore = balance != null ? TransactionUtil.getAmountFen(balance.getValue()) : "";

        Tlv payAmount = getTlvByTag(tlvs, "9F02");
        String sPayAmount = payAmount != null ? TransactionUtil.getAmountFen(payAmount.getValue()) : "";

        // 9C 前两位为 00 时记为 1，否则记为 2
        String sTransType = "";
        Tlv transType = getTlvByTag(tlvs, "9C");
        if (transType != null) {
            String subValue9c = transType.getValue().substring(0, 2);
            if ("00".equals(subValue9c)) {
                sTransType = "1";
            } else {
                sTransType = "2";
            }
        }

        hciInfo = new HciData();
        hciInfo.setBalance(sBalanceBefore);
        hciInfo.setAmount(sPayAmount);
        // With both tags present this gives the century prefix plus a six-digit YYMMDD date and a
        // six-digit hhmmss time, 14 digits in all. If both tags are missing, the result is just
        // "20".
        hciInfo.setTransTime("20" + sDate + sTime);
        hciInfo.setInstanceId("315041592E5359532E44444630310791");
        hciInfo.setTransType(sTransType);
        hciInfo.setCurrency(Integer.toString(156));
        hciInfo.setScene(1);

        return hciInfo;
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950022");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Same ten-record loop as the other requests: '#' becomes the hex form of record
            // numbers 1 to 10. The trailing byte of the template differs from the other request
            // methods.
            commands.add("00B2#C417".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(commands);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        if (bean == null) {
            bean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        // Reads only the last command's result, so any select commands placed before it are
        // ignored.
        Command amountCommand = commands.get(commands.size() - 1);
        String amountString = amountCommand.getResult();
        if (ApduUtil.execSuc(amountString)) {
            // Drops the four-hex-digit status word, then keeps the first eight digits. Example:
            // "000003E89000" gives "000003E8", which is 1000.
            amountString = amountString.substring(0, amountString.length() - 4);
            //金额不超过四个字节
            amountString = amountString.substring(0, 8);
            try {
                long amountDec = Long.parseLong(amountString, 16);
                String amountFormatString = String.format("%d", (int) amountDec);
                bean.setAmount(amountFormatString);
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return bean;
    }


    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> ownReqIds) {
        if (bean == null) {
            bean = new CardDetailBean();
        }

        List<Command> commands = content.getCommandList();
        for (Command command : commands) {
            String commString = command.getCommand();
            String infoString = command.getResult();
            // Only the response to this file's own read command is used, matched without regard to
            // case. Other commands are skipped. If the read appears more than once, later
            // responses overwrite the fields.
            if (!"00B0950022".equalsIgnoreCase(commString)) {
                continue;
            }

            if (TextUtils.isEmpty(infoString) || !infoString.endsWith("9000") || infoString.length() < 40) {
                break;
            }

            if (ownReqIds.contains("cardnum")) {
                // The card number is the 16 hex characters at offsets 24–39. The first eight are
                // kept as they are, and the last eight are parsed as hex and zero-padded to eight
                // decimal digits. Example: "12345678000003E8" becomes "1234567800001000". A parse
                // failure is logged, and the card number is then left unset.
                String cardNum = infoString.substring(24, 40);
                try {
                    bean.setCardNum(cardNum.substring(0, 8) + String.format("%08d", Long.parseLong(cardNum.substring(8, 16), 16)));
                } catch (Exception e) {
                    LogUtil2.e(TAG, "error :" + e);
                }
            }

            if (ownReqIds.contains("startdate")) {
                String startDate = infoString.substring(40, 48);
                bean.setStartDate(startDate);
            }

            if (ownReqIds.contains("enddate")) {
                String endDate = infoString.substring(48, 56);
                bean.setEndDate(endDate);
            }
        }

        return bean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> beans = new ArrayList<>();

        List<Command> commands = content.getCommandList();
        for (Command command : commands) {
            String log = command.getResult();
            // Records are taken in request order, and the first result rejected by
            // ApduUtil.execSuc ends the list.
            if (!ApduUtil.execSuc(log)) {
                break;
            }

            if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // An all-zero record followed by the status word reduces to "9" and is taken as the
            // end of the stored records.
            String temp = log.replaceAll("0", "");
            if ("9".equalsIgnoreCase(temp)) {
                break;
            }

            CardTransactionBean bean = CardCommonParserUtils.parserCommonTransRecord(log);
            beans.add(bean);
        }

        return beans;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }

    private static Tlv getTlvByTag(List<Tlv> tlvs, String tag) {
        // Returns null for an empty tag or an empty list. Otherwise it returns the first TLV whose
        // tag matches exactly, case-sensitively, so any later duplicates of a tag are never seen.
        if (ValueUtil.isEmpty(tag) || tlvs.isEmpty() || tlvs == null || tlvs.size() <= 0) {
            return null;
        }
        for (Tlv tlv : tlvs) {
            if (tlv.getTag().equals(tag)) {
                return tlv;
            }
        }
        return null;
    }
}
