/*
 * Handles balance, card-detail, transaction-history and station queries for one transit-card
 * applet, and reads its transaction event logs. A caller picks methods by their annotations.
 * presetAPDUs gives the applet select command. Each @CardTagReq method builds the APDU strings for
 * a query tag, and the @CardTagRsp method with the same tag parses the executed Content, whose
 * Command objects pair each sent command with its hex result. parseHci reads a TLV-encoded log
 * into HciData. The class keeps no state beyond constants, so its methods can be called in any
 * order.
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
import java.util.Iterator;
import java.util.List;

/**
 * <p>Summary: 长沙交通卡</p>
 */
@CardId("A000000632010105535A4B5700000731")
public class QueryCardChangSha {
    /**
     * Log tag used when the balance response cannot be parsed.
     */
    private static final String TAG = "QueryCardChangSha";

    /**
     * 添加预置指令 AID
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        //发送指令: 选择长沙的AID
        List<String> commandList = Arrays.asList(new String[]{
                ApduUtil.selectAid("A000000632010105535A4B5700000731")
        });
        // The AID selected here matches the one in @CardId and the instance id that parseHci sets.
        return new Content(commandList);
    }

    /**
     * 获取HciData
     *
     * @param log hci日志
     */
    @CardHciTag
    public static HciData parseHci(String log) {
        HciData mData = null;
        // Logs shorter than 80 characters and logs starting with "E101" yield null rather than
        // HciData.
        if (!ValueUtil.isEmpty(log) && log.length() >= 80) {
            if (log.startsWith("E101")) {
                return mData;
            }
            // The first eight characters are skipped, and TLV decoding starts right after them.
            String tlvHex = log.substring(8);
            List<Tlv> tlvs = new TlvDecodeUtil().buildTlvsForFull(tlvHex);
            //日期
            String date = "";
            //时间
            String time = "";
            //交易金额
            String amount = "";
            //余额
            String balance = "";
            //交易类型
            String transactionType = "";
            // Each field stays an empty string when its tag is absent, so HciData is still built,
            // with blanks.
            Tlv tlv = getTlvByTag(tlvs, "9A");
            if (tlv != null) {
                date = tlv.getValue();
            }
            tlv = getTlvByTag(tlvs, "9F21");
            if (tlv != null) {
                time = tlv.getValue();
            }
            tlv = getTlvByTag(tlvs, "9F79");
            if (tlv != null) {
                balance = tlv.getValue();
                balance = TransactionUtil.getAmountFen(balance);
            }
            tlv = getTlvByTag(tlvs, "9F02");
            if (tlv != null) {
                amount = tlv.getValue();
                amount = TransactionUtil.getAmountFen(amount);
            }
            tlv = getTlvByTag(tlvs, "9C");
            if (tlv != null) {
                transactionType = tlv.getValue();
                // Only the first two characters of the 9C value decide the type: "00" maps to "1"
                // and any other prefix maps to "2".
                String typePrefix = transactionType.substring(0, 2);
                if ("00".equals(typePrefix)) {
                    transactionType = "1";
                } else {
                    transactionType = "2";
                }
            }
            String enterStation = "";
            String exitStation = "";
            tlv = getTlvByTag(tlvs, "D6");
            if (tlv != null) {
                enterStation = tlv.getValue();
            }

            tlv = getTlvByTag(tlvs, "D7");
            if (tlv != null) {
                exitStation = tlv.getValue();
            }
            //设备编号
            String deviceNumber = "";
            tlv = getTlvByTag(tlvs, "9F1C");
            if (tlv != null) {
                deviceNumber = tlv.getValue();
            }
            mData = new HciData();
            mData.setBalance(balance);
            // The transaction time is "20", then the 9A value, then the 9F21 value; if both tags
            // are absent it is just "20".
            mData.setTransTime("20" + date + time);
            mData.setTerminalNum(deviceNumber);
            mData.setStartStationNum(enterStation);
            mData.setEndStationNum(exitStation);
            mData.setAmount(amount);
            mData.setInstanceId("A000000632010105535A4B5700000731");
            mData.setTransType(transactionType);
            mData.setCurrency(Integer.toString(156));
            mData.setScene(1);
        }
        return mData;
    }


    /**
     * Returns the first TLV whose tag equals the given one exactly (case-sensitive). Returns null
     * for an empty tag or when no TLV matches.
     */
    private static Tlv getTlvByTag(List<Tlv> tlvs, String tag) {
        if (ValueUtil.isEmpty(tag)) {
            return null;
        }
        if (!tlvs.isEmpty() && tlvs != null && tlvs.size() > 0) {
            Iterator iterator = tlvs.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Tlv tlv = (Tlv) iterator.next();
                if (tlv.getTag().equals(tag)) {
                    return tlv;
                }
            }
        }
        return null;
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B095001E");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content data, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commandList = data.getCommandList();
        // Only the last command's result is read, so the balance response must come last in the
        // executed Content.
        String resultText = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(resultText)) {
            // Drops the four-character status word and parses the first eight hex digits. For
            // example, "000003E89000" gives "000003E8", which becomes an amount of "1000". A parse
            // error is only logged and leaves the amount unset.
            String amount = resultText.substring(0, resultText.length() - 4);
            amount = amount.substring(0, 8);
            try {
                cardDetailBean.setAmount(String.format("%d", (int) Long.parseLong(amount, 16)));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return cardDetailBean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content data) {
        List<CardTransactionBean> list = new ArrayList<>();
        // Results are read in command order. The first failed response stops the scan, and any
        // later records are dropped.
        for (Command command : data.getCommandList()) {
            String result = command.getResult();
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            // Select commands return no record, so their responses are skipped.
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            // A response made only of zeros plus the 9000 status, such as "00000000009000",
            // reduces to "9". This marks an empty record and ends the list.
            String trim = result.replaceAll("0", "");
            if ("9".equalsIgnoreCase(trim)) {
                break;
            }
            list.add(CardCommonParserUtils.parserCommonTransRecord(result));
        }
        return list;

    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commandList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // Builds ten read-record commands for records 1 to 10, replacing the # placeholder
            // with the hex form of i+1.
            commandList.add("00B2#C417".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(commandList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content data, CardDetailBean cardDetailBean, List<String> info) {
        List<Command> commands = data.getCommandList();
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        // Only responses to "00B095001E" are used. A matching response that is empty, lacks 9000
        // or is under 56 characters stops the loop, and values already set are kept.
        for (Command command : commands) {
            String resultText = command.getResult();
            String order = command.getCommand();
            if (!"00B095001E".equalsIgnoreCase(order)) {
                continue;
            }
            if (TextUtils.isEmpty(resultText) || !resultText.endsWith("9000") || resultText.length() < 56) {
                break;
            }
            // Fields are copied only when the caller names them in info: card number from
            // characters 21 to 40, start date from 40 to 48, end date from 48 to 56.
            if (info.contains("cardnum")) {
                cardDetailBean.setCardNum(resultText.substring(21, 40));
            }
            if (info.contains("startdate")) {
                cardDetailBean.setStartDate(resultText.substring(40, 48));
            }
            if (info.contains("enddate")) {
                cardDetailBean.setEndDate(resultText.substring(48, 56));
            }
        }
        return cardDetailBean;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content data, CardDetailBean cardDetailBean) {
        // Station parsing is shared with other cards through ApduConstants.
        return ApduConstants.getStationResponse(data, cardDetailBean);
    }
}
