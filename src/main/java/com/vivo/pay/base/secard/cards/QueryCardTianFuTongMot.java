/*
 * Holds the queries for one card application, named by the @CardId value. Each @CardTagReq method
 * builds fixed APDUs for one tag (amount, baseinfo, station or transaction), and the @CardTagRsp
 * method with the same tag turns the returned Content into a CardDetailBean or a list of
 * CardTransactionBean. presetAPDUs supplies the select commands. The amount and base-info parsers
 * read only the last command's result, while the transaction parser walks every command in order.
 * parseHci separately decodes a hex HCI event string into HciData, using getTlvByTag to pick
 * single tags out of the decoded TLV list.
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

/**
 * 天府通MOT
 */
@CardId(value = "D156000015CCECB8AECDA8BFA8")
public class QueryCardTianFuTongMot {

    /**
     * Log tag used when balance parsing throws.
     */
    private static final String TAG = "QueryCardTianFuTongMot";

    /**
     * Returns the first Tlv whose tag equals tag exactly, so with duplicate tags the earlier entry
     * wins. Returns null when tag is empty, the list is empty or nothing matches.
     */
    private static Tlv getTlvByTag(List<Tlv> list, String tag) {
        if (ValueUtil.isEmpty(tag) || list.isEmpty() || list == null || list.size() <= 0) {
            return null;
        }
        for (Tlv tlv : list) {//搜索专用交易列表里tag的值
            if (tlv.getTag().equals(tag)) {
                return tlv;
            }
        }
        return null;
    }

    @CardHciTag
    public static HciData parseHci(String hciDatas) {
        // Events shorter than 80 hex characters yield null rather than a partly filled HciData.
        if (ValueUtil.isEmpty(hciDatas) || hciDatas.length() < 80) {
            return null;
        }
        // Only event text beginning with E301 is decoded; any other prefix returns null.
        if (!hciDatas.startsWith("E301")) {
            return null;
        }
        // Drops the first eight hex characters (four bytes, E301 and the two bytes after it) so
        // that TLV decoding starts at the first inner tag.
        hciDatas = hciDatas.substring(8);
        List<Tlv> list = new TlvDecodeUtil().buildTlvsForFull(hciDatas);//解析出交易列表
        String decDate = "";//当前为TLV中的9F21
        String decTimes = "";//当前为TLV中的9A
        String decBalance = "";//当前为TLV中的9F79
        String decAmount = "";//当前为TLV中的9F02
        String decType = "";//由TLV中的9C得出的站点
        String transType = "2";//由TLV中的9C得出的交易类型
        // A missing tag leaves its field as an empty string; the 9F79 and 9F02 values pass through
        // TransactionUtil.getAmountFen before they are stored.
        decTimes = getTlvByTag(list, "9A") != null ? getTlvByTag(list, "9A").getValue() : "";
        decDate = getTlvByTag(list, "9F21") != null ? getTlvByTag(list, "9F21").getValue() : "";
        decBalance = getTlvByTag(list, "9F79") != null ? TransactionUtil.getAmountFen(getTlvByTag(list, "9F79").getValue()) : "";
        decAmount = getTlvByTag(list, "9F02") != null ? TransactionUtil.getAmountFen(getTlvByTag(list, "9F02").getValue()) : "";
        // 9C value 31 gives station 09, 32 gives 03 and 33 gives 04. These three values and 06
        // keep transType 2, any other value sets it to 1 with no station, and a missing 9C leaves
        // transType empty. For example, 9C = 32 yields station 03 and transType 2.
        if (getTlvByTag(list, "9C") != null) {
            String type = getTlvByTag(list, "9C").getValue();
            if ("31".equals(type)) {
                decType = "09";
            } else if ("32".equals(type)) {
                decType = "03";
            } else if ("33".equals(type)) {
                decType = "04";
            } else if (!"06".equals(type)) {
                transType = "1";
            }
        } else {
            transType = "";
        }
        HciData hciData = new HciData();
        hciData.setBalance(decBalance);
        hciData.setStation(decType);
        hciData.setAmount(decAmount);
        // The time is the literal 20, then the 9A value, then the 9F21 value; if either tag is
        // missing, its part is simply absent from the string.
        hciData.setTransTime("20" + decTimes + decDate);
        hciData.setInstanceId("D156000015CCECB8AECDA8BFA8");
        hciData.setTransType(transType);
        // Currency is always the string 156 and the scene is always 1 for this card's events.
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);
        return hciData;
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        // The AID select comes first and the fixed command 00A40000021001 second, in the order
        // listed.
        List<String> apduList = Arrays.asList(
                ApduUtil.selectAid("D156000015CCECB8AECDA8BFA8"),
                "00A40000021001"
        );
        return new Content(apduList);
    }

    /*********************************************************
     * 01 余额查询
     *********************************************************/
    @CardTagReq("amount")
    public static Content reqAmount() {
        // One fixed command; rspCardAmount parses the last result in the Content.
        List<String> apduList = Arrays.asList("805C000204");
        return new Content(apduList);
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> allCommand = content.getCommandList();

        // A result without a success status leaves cardDetailBean unchanged.
        String amount = allCommand.get(allCommand.size() - 1).getResult();
        if (ApduUtil.execSuc(amount)) {
            try {
                // The first eight hex characters are read as a base-16 number; for example,
                // 000003E89000 gives 000003E8, which is 1000. A short or non-hex result throws,
                // and the exception is only logged, so no amount is set.
                amount = String.format("%d", (int) Long.parseLong(amount.substring(0, 8), 16));
                cardDetailBean.setAmount(amount);
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return cardDetailBean;
    }

    /********************************************************
     * 03 卡信息查询
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        List<String> apduList = Arrays.asList(
                "00B0950021"
        );
        return new Content(apduList);
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean,
                                                 List<String> filteredBaseInfo) {
        List<Command> commandList = content.getCommandList();
        String rsp = commandList.get(commandList.size() - 1).getResult();
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        // Fields are read only from a response that ends in 9000 and is at least 40 characters
        // long; otherwise the bean is returned as it came in.
        if (!TextUtils.isEmpty(rsp) && rsp.endsWith("9000") && rsp.length() >= 40) {
            if (filteredBaseInfo.contains("cardnum")) {
                // The card number is characters 20 to 39 with leading zeros removed; for example,
                // 00000012345678901234 becomes 12345678901234.
                String cardnum = rsp.substring(20, 40).replaceFirst("^0*", "");
                cardDetailBean.setCardNum(cardnum);
            }
            // The start date is characters 40 to 47 and the end date is 48 to 55, each stored
            // exactly as read.
            if (filteredBaseInfo.contains("startdate"))
                cardDetailBean.setStartDate(rsp.substring(40, 48));
            if (filteredBaseInfo.contains("enddate"))
                cardDetailBean.setEndDate(rsp.substring(48, 56));
        }
        return cardDetailBean;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        // A single fixed record read, shared with the sibling card classes.
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
        // Station parsing is delegated entirely to ApduConstants.getStationResponse.
        return ApduConstants.getStationResponse(content, cardDetailBean);
    }

    /**
     * 04 交易记录
     *******************************************************/
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> apduList = new ArrayList<>();
        // Builds 30 read-record commands: records 1 to 10 (0x0A) for the 4C template, then for C4,
        // then for 84. Each # is replaced by ByteUtil.int2Hex of the record number.
        for (int i = 0; i < 0x0A; i++) {
            String s = "00B2#4C17".replace("#", ByteUtil.int2Hex(i + 1));
            apduList.add(s);
        }
        for (int i = 0; i < 0x0A; i++) {
            String s = "00B2#C417".replace("#", ByteUtil.int2Hex(i + 1));
            apduList.add(s);
        }
        for (int i = 0; i < 0x0A; i++) {
            String s = "00B2#8417".replace("#", ByteUtil.int2Hex(i + 1));
            apduList.add(s);
        }

        return new Content(apduList);
    }

    /**
     * @param content
     * @return 交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<CardTransactionBean>();
        List<Command> commandList = content.getCommandList();
        // Commands are handled in list order, and the first failed status ends the loop, so later
        // records are dropped even if they succeeded.
        for (Command command : commandList) {
            String result = command.getResult();
            if (!ApduUtil.execSuc(result)) {
                break;
            }

            String req = command.getCommand();
            // Select commands in the list carry no record and are skipped.
            if (req.startsWith("00A40")) {
                continue;
            }

            //无交易时，记录全是0
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                // Removing every 0 leaves just 9 for an all-zero record followed by 9000. Such
                // empty records are skipped but do not end the loop.
                continue;
            }

            // Every remaining successful record is parsed by the shared parser and kept in command
            // order.
            CardTransactionBean cardTransactionBean = CardCommonParserUtils.parserCommonTransRecord(result);
            transList.add(cardTransactionBean);
        }
        return transList;
    }
}
