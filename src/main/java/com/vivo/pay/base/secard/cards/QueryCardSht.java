/*
 * Builds the smart-card command sequences for one card application and turns the card's replies
 * into app beans. Each @CardTagReq method returns the commands for a query tag ("amount",
 * "baseinfo", "transaction", "station"). The @CardTagRsp method with the same tag reads the
 * results of those commands at fixed hex offsets. parseHci separately decodes an HCI event string
 * into HciData. All members are static and share no mutable state, so each request/response pair
 * depends only on the command order its request builds and on the record layout the parser
 * expects.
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
import com.vivo.pay.base.secard.util.TlvDecodeUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId(value = "A000005348414E47484149544F4E4701")
public class QueryCardSht {
    private static final String TAG = "QueryCardSht";
    /**
     * Used both as the two-digit threshold in getInt and as the base from which the check digit is
     * subtracted in rspCardBaseInfo.
     */
    private final static int VALUE = 10;

    /**
     * Weight of one decimal digit for the Luhn-style sum: digits at even index n count as-is,
     * digits at odd index are doubled, and a doubled value of 10 or more is replaced by the sum of
     * its two digits (7 -> 14 -> 1+4 = 5). A non-digit char is caught and yields -1, which lowers
     * the total sum.
     */
    private static int getInt(int n, char number) {
        int result = 0;
        try {
            if ((n % 2) == 0) {
                result = Integer.parseInt(String.valueOf(number));
            } else {
                int temp = Integer.parseInt(String.valueOf(number)) * 2;
                if (temp < VALUE) {
                    result = temp;
                } else {
                    char[] temps = String.valueOf(temp).toCharArray();
                    result = Integer.parseInt(String.valueOf(temps[0])) + Integer.parseInt(String.valueOf(temps[1]));
                }
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "error :" + e);
            result = -1;
        }
        return result;
    }

    /**
     * Returns the first TLV whose tag equals the given tag exactly (case-sensitive string
     * compare), or null when the tag is empty or nothing matches.
     */
    private static Tlv getTlvByTag(List<Tlv> tlvList, String tag) {
        if (ValueUtil.isEmpty(tag) || tlvList.isEmpty() || tlvList == null || tlvList.size() <= 0) {
            return null;
        }
        for (Tlv tlv : tlvList) {
            if (tlv.getTag().equals(tag)) {
                return tlv;
            }
        }
        return null;
    }

    /**
     * Skips the first 80 characters of the HCI string and decodes the rest as a TLV list; strings
     * shorter than 80 give null. Every tag is optional, and a missing tag leaves its field as "".
     */
    @CardHciTag
    public static HciData parseHci(String hci) {
        if (ValueUtil.isEmpty(hci) || hci.length() < 80) {
            return null;
        }
        String tlvs = hci.substring(80);
        TlvDecodeUtil tlvDecodeUtil = new TlvDecodeUtil();
        List<Tlv> tlvList = tlvDecodeUtil.buildTlvsForFull(tlvs);
        // 交易日期 9A
        Tlv tc9a = getTlvByTag(tlvList, "9A");
        // The date and time values are kept raw and only concatenated further down.
        String transDate = tc9a != null ? tc9a.getValue() : "";
        // 交易时间 9F21
        Tlv tc9f21 = getTlvByTag(tlvList, "9F21");
        String transTime = tc9f21 != null ? tc9f21.getValue() : "";
        // 余额 D3
        Tlv balanceTlv = getTlvByTag(tlvList, "D3");
        String balanceStr = "";
        if (balanceTlv != null) {
            balanceStr = TransactionUtil.getShtAmountFen(balanceTlv.getValue());
        }
        // 金额 D4
        Tlv amountTlv = getTlvByTag(tlvList, "D4");
        String amountStr = "";
        if (amountTlv != null) {
            amountStr = TransactionUtil.getAmountFen(amountTlv.getValue());
        }
        // D5分为01 为地铁
        // D5分为02 为公交
        String stationType = "";
        // Both codes stay "" when D5 is absent or its first byte is not 01, 02 or 03.
        String transType = "";
        Tlv stationTypeTlv = getTlvByTag(tlvList, "D5");
        if (stationTypeTlv != null) {
            String stationTypeTlvValue = stationTypeTlv.getValue();
            // The first byte of D5 picks the case. For 01, the second byte maps 01 -> "10", 02 ->
            // "09" and anything else -> "06", so the value needs at least four characters. 02
            // gives "06", and both give transType "2". 03 gives transType "1" with no station
            // code.
            String stationType10 = stationTypeTlvValue.substring(0, 2);
            if ("01".equals(stationType10)) {
                //地铁 消费
                String stationType12 = stationTypeTlvValue.substring(2, 4);
                if (TextUtils.equals("01", stationType12)) {
                    stationType = "10";
                } else if (TextUtils.equals("02", stationType12)) {
                    stationType = "09";
                } else {
                    stationType = "06";
                }
                transType = "2";
            } else if ("02".equals(stationType10)) {
                stationType = "06";
                transType = "2";
            } else if ("03".equals(stationType10)) {
                //圈存
                stationType = "";
                transType = "1";
            }
        }
        // 入站站点
        String startStationNum = "";
        Tlv startStationNumTlv = getTlvByTag(tlvList, "D6");
        if (startStationNumTlv != null) {
            startStationNum = startStationNumTlv.getValue();
        }
        // 出站站点
        String endStationNum = "";
        Tlv endStationNumTlv = getTlvByTag(tlvList, "D7");
        if (endStationNumTlv != null) {
            endStationNum = endStationNumTlv.getValue();
        }
        // 终端编号
        String terminalNum = "";
        Tlv terminalNumTlv = getTlvByTag(tlvList, "D8");
        if (terminalNumTlv != null) {
            terminalNum = terminalNumTlv.getValue();
        }

        HciData hciData = new HciData();

        hciData.setTerminalNum(terminalNum);
        hciData.setStation(stationType);
        hciData.setEndStationNum(endStationNum);
        hciData.setStartStationNum(startStationNum);
        // Prefixes "20" to the raw 9A value and appends the 9F21 value. If both tags are missing
        // the result is just "20".
        hciData.setTransTime("20" + transDate + transTime);
        hciData.setBalance(balanceStr);
        hciData.setAmount(amountStr);
        // Same AID as the class's @CardId, so the event is tied to this card application.
        hciData.setInstanceId("A000005348414E47484149544F4E4701");
        hciData.setTransType(transType);
        // Currency and scene are constants, not read from the event.
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);

        return hciData;
    }

    /**
     * Selects this card's AID, then the file 3F01, which the inline comment names as the master
     * file.
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> apdus = Arrays.asList(
                ApduUtil.selectAid("A000005348414E47484149544F4E4701"),
                //五. 卡片主目录文件 MF，文件ID 3F01
                "00A40000023F01"
        );
        return new Content(apdus);
    }

    /**
     * Fixed command. rspCardAmount reads only the result of the last command in the Content it
     * gets back.
     */
    @CardTagReq(value = "amount")
    public static Content reqAmount() {
        String apduStr = "805003020B01000000000000000000000F";
        return new Content(apduStr);
    }

    @CardTagReq(value = "baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00A40000023F01");
    }

    /**
     * One SELECT of file 0018 followed by READ RECORD commands for records 1 through 10, in that
     * order.
     */
    @CardTagReq(value = "transaction")
    public static Content reqCardTransction() {
        List<String> apdus = new ArrayList<>();
        // 选择交易记录明细文件 0018
        apdus.add("00A40000020018");
        int i = 0;
        while (i < 10) {
            // 读取记录文件 00B2
            int pos = ++i;
            // ++i makes the record numbers run 1..10, not 0..9, and ByteUtil.int2Hex supplies the
            // record-number byte spliced into the '#' slot.
            String apdu = "00B2#0400".replace("#", ByteUtil.int2Hex(pos));
            apdus.add(apdu);
        }
        return new Content(apdus);
    }

    /**
     * The response is parsed by ApduConstants.getStationResponse through rspStation.
     */
    @CardTagReq(value = "station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * 金额查询 结果转换
     * @param content 卡返回内容
     * @param cardDetailBean 内容封装bean
     * @return cardDetailBean
     */
    @CardTagRsp(value = "amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if (null == cardDetailBean) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        // Only the last command's result is used, so the balance reply must be the final command
        // in the Content.
        Command command = commandList.get(commandList.size() - 1);
        String value = command.getResult();
        if (ApduUtil.execSuc(value)) { // 执行成功
            try {
                // Balance is the first 4 bytes (hex chars 0-8) minus the 3 bytes at hex chars
                // 12-18. For example 000003E8 and 000064 give 1000 - 100 = "900". A parse failure
                // is logged and the amount is left unset.
                long balance = Long.parseLong(value.substring(0, 8), 16)
                        - Long.parseLong(value.substring(12, 18), 16);
                cardDetailBean.setAmount(String.format("%d", (int) balance));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return cardDetailBean;
    }

    /**
     * baseinfo 查询所需 3 种参数，号码、开始日期、结束日期，封装使用Content 装载
     * @param content 卡返回内容
     * @param cardDetailBean 内容封装Bean
     * @param baseInfoReq 需查询的字段
     * @return cardDetailBean
     */
    @CardTagRsp(value = "baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailBean,
                                                 List<String> baseInfoReq) {
        if (null == cardDetailBean) {
            cardDetailBean = new CardDetailBean();
        }
        String cardNum;
        String endTime;
        List<Command> commandList = content.getCommandList();
        Command command = commandList.get(commandList.size() - 1);
        String value = command.getResult();
        //当有基本信息的时候返回执行成功
        if (!TextUtils.isEmpty(value) && value.endsWith("9000") && value.length() >= 100) {
            if (baseInfoReq.contains("cardnum")) {
                // Characters 68-84 are kept as the logical card number. Only their last 8 hex
                // chars feed the printed number.
                cardNum = value.substring(68, 84);
                cardDetailBean.setLogicCardNo(cardNum);
                try {
                    // Those 8 hex chars are read as a number and zero-padded to 10 decimal digits;
                    // for example 000000FE gives 0000000254.
                    String number = String.format("%010d", Long.parseLong(cardNum.substring(8, 16), 16));
                    char[] temp = number.toCharArray();
                    int result = 0;
                    for (int i = 0; i < temp.length; i++) {
                        result += getInt(i, temp[i]);
                    }
                    // The check digit is 10 minus the last digit of the sum, or 0 when the sum is
                    // a multiple of 10. For 0000000254 the weights are 4 (2 doubled), 5 and 8 (4
                    // doubled), so the sum is 17 and the check digit is 3.
                    if (result % 10 != 0) {
                        char[] number2 = String.valueOf(result).toCharArray();
                        result = VALUE - Integer.parseInt(String.valueOf(number2[number2.length - 1]));
                    } else {
                        result = 0;
                    }
                    String numstr = Integer.toString(result);
                    // Appends the digit pairs in reverse order after the check digit, so
                    // 0000000254 with check digit 3 becomes "35402000000".
                    int i = number.length() / 2 - 1;
                    while (i >= 0) {
                        numstr += number.substring(2 * i, 2 * (i + 1));
                        i--;
                    }
                    cardDetailBean.setCardNum(numstr);
                } catch (Exception e) {
                    LogUtil2.e(TAG, "error :" + e);
                }
            }
            if (baseInfoReq.contains("startdate")) {
                // 卡中文件不提供有效开始日期支持
            }
            if (baseInfoReq.contains("enddate")) {
                // The end date is read raw from characters 92-100.
                endTime = value.substring(92, 100);
                cardDetailBean.setEndDate(endTime);
            }
        }
        return cardDetailBean;
    }

    /**
     * 交易明细 内容封装
     */
    @CardTagRsp(value = "transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transactionBeanList = new ArrayList<>();
        // Any parse or index error ends the loop, and the records built so far are still returned.
        try {
            // Stops at the first command that did not succeed, so later records are never read.
            for (Command command : content.getCommandList()) {
                String value = command.getResult();
                if (!ApduUtil.execSuc(value)) {
                    break;
                }
                // The SELECT reply carries no record, so it is skipped.
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // A record that is all zeros apart from the 9 of its status (e.g. 000…9000) is
                // empty, and the records after it are treated as empty too.
                if ("9".equalsIgnoreCase(value.replaceAll("0", ""))) { // 无数据
                    break;
                }
                CardTransactionBean transactionBean = new CardTransactionBean();
                // Amount is hex chars 10-18, and the time is 14 raw characters from 32. Type byte
                // 02 maps to "1"; every other byte maps to "2".
                String m = String.format("%d", (int) Long.parseLong(value.substring(10, 18), 16));
                transactionBean.setTransactionAmount(m);
                transactionBean.setmTransactionOrigin(value);
                transactionBean.setTransactionTime(value.substring(32, 46));
                String recordType;
                if ("02".equals(value.substring(18, 20))) {
                    recordType = "1";
                } else {
                    recordType = "2";
                }
                transactionBean.setTransactionType(recordType);
                transactionBeanList.add(transactionBean);
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "error :" + e);
        }

        return transactionBeanList;
    }

    /**
     * 入口站点封装
     */
    @CardTagRsp(value = "station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
        // Delegated in full to the shared parser in ApduConstants.
        return ApduConstants.getStationResponse(content, cardDetailBean);
    }
}
