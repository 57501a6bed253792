/*
 * Builds the smart-card command sequences for a second card application and parses the card's
 * replies, keyed by the same query tags as the other card handlers. Each @CardTagReq method
 * returns commands, and the @CardTagRsp method with the same tag reads their results at fixed hex
 * offsets into CardDetailBean or CardTransactionBean. parseHci decodes HCI event strings into
 * HciData. The members are all static with no shared mutable state. The parsers depend only on the
 * command order the request methods build and on the card's record layout, and rspStation finds
 * its reply by matching the exact station command string.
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

@SuppressWarnings(value = "unchecked")
@CardId(value = "A000005348414E474841494D4F430004")
public class QueryCardShtMot {
    private static final String TAG = "QueryCardShtMot";
    private final static int VALUE = 10;

    /**
     * Per-digit weight for the check-digit sum: even index as-is, odd index doubled, and two-digit
     * results folded to their digit sum (e.g. 9 -> 18 -> 9). Unlike the weight helper in
     * QueryCardSht, a parse failure here yields 0.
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
        } catch (NumberFormatException e) {
            LogUtil2.e(TAG, "get card number parse int exception !!!");
            result = 0;
        }

        return result;
    }

    /**
     * Takes the TLV data after the first 80 characters. Absent tags leave "" in their field, and
     * strings shorter than 80 return null.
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
        String transDate = tc9a != null ? tc9a.getValue() : "";

        // 交易时间 9F21
        Tlv tc9f21 = getTlvByTag(tlvList, "9F21");
        String transTime = tc9f21 != null ? tc9f21.getValue() : "";

        // 余额 D3
        Tlv balanceTlv = getTlvByTag(tlvList, "D3");
        String balanceStr = "";
        if (balanceTlv != null) {
            LogUtil2.d(TAG, "balanceTlv.getValue() : " + balanceTlv.getValue());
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
        String transType = "";
        Tlv stationTypeTlv = getTlvByTag(tlvList, "D5");
        if (stationTypeTlv != null) {
            String stationTypeTlvValue = stationTypeTlv.getValue();
            // The first byte of D5 selects the case and the second byte refines case 01; values
            // other than 01-03 leave both codes "".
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
        // Concatenates "20", the raw 9A value and the raw 9F21 value.
        hciData.setTransTime("20" + transDate + transTime);
        hciData.setBalance(balanceStr);
        hciData.setAmount(amountStr);
        hciData.setInstanceId("A000005348414E474841494D4F430004");
        hciData.setTransType(transType);
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);

        return hciData;
    }

    /**
     * Exact, case-sensitive match on the tag; the first hit wins.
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
     * Only the AID is selected here. The baseinfo request issues its own file selection.
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> apdus = Arrays.asList(
                ApduUtil.selectAid("A000005348414E474841494D4F430004")
        );
        return new Content(apdus);
    }

    /**
     * 余额
     */
    @CardTagReq(value = "amount")
    public static Content reqAmount() {
        // Fixed balance command. Its reply must be the last command result in the Content passed
        // to rspCardAmount.
        return new Content("805000020b0100000400000000000000");
    }

    @CardTagReq(value = "baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00A40000023F01");
    }

    @CardTagReq(value = "transaction")
    public static Content reqCardTransction() {
        List<String> apdus = new ArrayList<>();
        apdus.add("00A40000020018");
        int i = 0;
        while (i < 10) {
            // Record numbers run 1..10 after the SELECT of file 0018. Each number goes into the
            // '#' slot through ByteUtil.int2Hex.
            int pos = ++i;
            String apdu = "00B2#0400".replace("#", ByteUtil.int2Hex(pos));
            apdus.add(apdu);
        }
        return new Content(apdus);
    }

    /**
     * 入站站点
     */
    @CardTagReq(value = "station")
    public static Content reqStation() {
        // rspStation finds this command's reply by comparing against this exact string, so the two
        // must stay in step.
        return new Content("00B2038C00");
    }

    /**
     * 余额
     */
    @CardTagRsp(value = "amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailBean) {
        if (null == cardDetailBean) {
            cardDetailBean = new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();

        // Only the last command's result is examined.
        Command command = commandList.get(commandList.size() - 1);
        String value = command.getResult();
        if (ApduUtil.execSuc(value)) { // 执行成功
            try {
                // Subtracts a fixed 800 from the first 4 bytes, so 000003E8 (1000) yields "200". A
                // malformed hex value sets "0".
                long m = (Long.parseLong(value.substring(0, 8), 16)) - 800;
                if (m < -800) {
                    cardDetailBean.setAmount("-8.00");
                } else {
                    cardDetailBean.setAmount(String.format("%d", (int) m));
                }
            } catch (NumberFormatException e) {
                LogUtil2.e(TAG, "get amount exception !!! ");
                cardDetailBean.setAmount("0");
            }
        }

        return cardDetailBean;
    }

    /**
     * 基本信息
     *
     * @param content        卡返回内容
     * @param cardDetailBean 内容封装Bean
     * @param baseInfoReq    需查询的字段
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
        // Needs status 9000 and at least 100 hex characters so that every offset below, up to 100,
        // is in range.
        if (!TextUtils.isEmpty(value) && value.endsWith("9000") && value.length() >= 100) {
            if (baseInfoReq.contains("cardnum")) {
                cardNum = value.substring(68, 84);
                cardDetailBean.setLogicCardNo(cardNum);
                LogUtil2.d(TAG, "serNum : " + cardNum);
                try {
                    // The last 8 hex chars of the card number are read as a number and padded to
                    // 10 digits. For example 000000FF gives 0000000255, whose weighted sum is 4 +
                    // 5 + 1 = 10, so the check digit is 0.
                    String number = String.format("%010d", Long.parseLong(cardNum.substring(8, 16), 16));
                    char[] temp = number.toCharArray();
                    int result = 0;
                    for (int i = 0; i < temp.length; i++) {
                        result += getInt(i, temp[i]);
                    }
                    if (result % 10 != 0) {
                        char[] number2 = String.valueOf(result).toCharArray();
                        result = VALUE - Integer.parseInt(String.valueOf(number2[number2.length - 1]));
                    } else {
                        result = 0;
                    }
                    String numstr = Integer.toString(result);
                    // Appends the digit pairs in reverse after the check digit, so 0000000255
                    // becomes "05502000000".
                    int i = number.length() / 2 - 1;
                    while (i >= 0) {
                        numstr += number.substring(2 * i, 2 * (i + 1));
                        i--;
                    }
                    cardDetailBean.setCardNum(numstr);
                    LogUtil2.d(TAG, "cardNum : " + numstr);
                } catch (Exception e) {
                    LogUtil2.e(TAG, "get serNum exception!!!");
                    // On any failure the card number is cleared instead of left as it was.
                    cardDetailBean.setCardNum("");
                }
            }
            if (baseInfoReq.contains("startdate")) {
                // 卡中文件不提供有效开始日期支持
            }
            // The end-date slice is logged even when the caller did not ask for "enddate".
            LogUtil2.d(TAG, "card end time : " + value.substring(92, 100));
            if (baseInfoReq.contains("enddate")) {
                endTime = value.substring(92, 100);
                cardDetailBean.setEndDate(endTime);
            }
        }

        return cardDetailBean;
    }

    /**
     * 交易明细
     *
     * @param content 卡返回内容
     * @return 交易记录列表
     */
    @CardTagRsp(value = "transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {

        LogUtil2.d(TAG, "rspCardTransction");
        List<CardTransactionBean> transactionBeanList = new ArrayList<>();
        LogUtil2.d(TAG, "content length : " + content.getCommandSize());
        int count = 0;
        // Iterates in command order and stops at the first failed command.
        for (Command command : content.getCommandList()) {
            count++;
            LogUtil2.d(TAG, "content.getCommandList() : " + count);
            String value = command.getResult();
            LogUtil2.d(TAG, "content.result() : " + value);
            if (!ApduUtil.execSuc(value)) {
                break;
            }
            // Skips the SELECT reply.
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            // A record made only of zeros plus the 9 of status 9000 marks the end of the history.
            if ("9".equalsIgnoreCase(value.replaceAll("0", ""))) { // 无数据
                break;
            }
            LogUtil2.d(TAG, "rsp : " + value);
            CardTransactionBean transactionBean = new CardTransactionBean();
            String balanceStr = value.substring(10, 18);
            // Amount is hex chars 10-18. A bad value records "0" for that entry and the loop moves
            // on.
            try {
                long balance = Long.parseLong(balanceStr, 16);
                LogUtil2.d(TAG, "balance : " + String.format("%d", (int) balance));
                transactionBean.setTransactionAmount(String.format("%d", (int) balance));
            } catch (NumberFormatException e) {
                LogUtil2.e(TAG, "get balance exception");
                transactionBean.setTransactionAmount("0");
            }
            transactionBean.setTransactionTime(value.substring(32, 46));
            transactionBean.setmTransactionOrigin(value);

            // Maps 02 -> "1" and 06 or 09 -> "2". Any other type byte is stored unchanged as its
            // two-character code.
            String type = value.substring(18, 20);
            if ("02".equals(type)) {
                type = "1";
            } else if ("06".equals(type) || "09".equals(type)) {
                type = "2";
            }
            transactionBean.setTransactionType(type);

            transactionBeanList.add(transactionBean);
        }

        return transactionBeanList;
    }

    /**
     * 入站站点
     *
     * @param content    卡返回内容
     * @param detailBean 内容封装Bean
     * @return detailBean
     */
    @CardTagRsp(value = "station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detailBean) {

        if (null == detailBean) {
            detailBean = new CardDetailBean();
        }

        String status;

        boolean isInMetro = false;

        // When the overall Content did not succeed, no reply is inspected and the status falls
        // through to "04".
        if (content.isSucceed()) {
            List<Command> commandList = content.getCommandList();
            for (Command com : commandList) {
                String commandCode = com.getCommand();
                String apduResult = com.getResult();

                // Only the reply to the station read command counts; all others are ignored.
                if (!"00B2038C00".equalsIgnoreCase(commandCode)) {
                    continue;
                }

                if (ApduUtil.execSuc(apduResult)) {
                    if (apduResult != null) {
                        LogUtil2.i("getShanghaiMotMetroStatus", "apduResult : " + apduResult);
                        // A record starting with 55 marks the card as in the metro. If several
                        // matching replies exist, the last one decides.
                        if (apduResult.startsWith("55")) {
                            LogUtil2.i("getShanghaiMotMetroStatus", "in Metro！");
                            isInMetro = true;
                        } else if ("9".equalsIgnoreCase(apduResult.replaceAll("0", ""))) {
                            return detailBean;
                        } else {
                            LogUtil2.i("getShanghaiMotMetroStatus", "out Metro.");
                            isInMetro = false;
                        }
                    } else {
                        LogUtil2.e("getShanghaiMotMetroStatus", "apduResult  is null");
                    }
                } else {
                    // A failed read ends the scan and keeps whatever flag was set before.
                    break;
                }
            }
        }

        // "03" for in the metro, "04" for every other case, including when no matching command was
        // found.
        if (isInMetro) {
            status = "03";
        } else {
            status = "04";
        }

        detailBean.setStationStatus(status);

        return detailBean;
    }

}
