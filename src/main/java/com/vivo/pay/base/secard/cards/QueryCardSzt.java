/*
 * Reads a transit card whose applet is selected first by AID and then by file 1001, and decodes
 * its balance, base file, transaction records and station record. Request methods return APDU
 * lists, and the response methods with the same tag read the card's hex results back. This card
 * has its own layouts. The balance carries a 0x80000000 offset, the card number is rebuilt from
 * its last four bytes in reverse order, and transaction records are parsed inline. Methods are
 * static and keep no state.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId(value = "535A542E57414C4C45542E454E56")
public class QueryCardSzt {
    private static final String TAG = "QueryCardSzt";

    /**
     * After the AID select, 00A40000021001 selects file 1001 by its two-byte identifier (P1 00, Lc
     * 02). It must come second, because it is addressed within the selected applet.
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        // 深圳通在读取卡片其他信息前，先选择主目录
        final List<String> apduList =
                Arrays.asList(
                        ApduUtil.selectAid("535A542E57414C4C45542E454E56"),
                        "00A40000021001"
                );
        return new Content(apduList);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    /**
     * Ten READ RECORD commands, with record numbers 1 to 10 in P1 and the file given by short
     * identifier in P2 C4.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        final List<String> apduList = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            // 读第1..10 条交易记录
            apduList.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }

        return new Content(apduList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean detail) {
        if (detail == null) {
            detail = new CardDetailBean();
        }

        final List<Command> commands = content.getCommandList();
        final String result = commands.get(commands.size() - 1).getResult();
        if (ApduUtil.execSuc(result)) {
            // result 格式为 余额[8] + 9000
            final String apdu = result.substring(0, result.length() - 4);
            final String amount = apdu.substring(0, 8);
            try {
                detail.setAmount(String.format("%d", (int) (Long.parseLong(amount, 16) - Integer.MIN_VALUE)));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return detail;
    }


    /**
     * Turns the last eight hex digits into a decimal card number by reversing their byte order:
     * ...78563412 becomes 12345678, returned as 305419896. Null, blank or shorter input is
     * returned as is. When the reversed digits are not hex or exceed 7FFFFFFF (for example
     * FF000000), parseInt throws and the reversed hex string is returned instead.
     */
    private static String generateCardNumberForSZT(String cardNumberStr) {
        if (cardNumberStr == null || cardNumberStr.trim().equals("") || cardNumberStr.length() < 8) {
            return cardNumberStr;
        } else {
            String temp = cardNumberStr.substring(cardNumberStr.length() - 8);
            String last8 = temp.substring(6, 8) + temp.substring(4, 6) + temp.substring(2, 4) + temp.substring(0, 2);
            try {
                return String.valueOf(Integer.parseInt(last8, 16));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
                return last8;
            }
        }
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean detail, List<String> special) {
        final List<Command> commands = content.getCommandList();
        final String result = commands.get(commands.size() - 1).getResult();
        if (detail == null) {
            detail = new CardDetailBean();
        }
        // 基本信息都读到了，检查读出的数据，提取数据并设置
        if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 20) {
            return detail;
        }

        if (special.contains("cardnum")) {
            // The card number field is the 20 hex digits at 20 to 39, but only its last eight feed
            // the conversion. The dates follow at 40 to 47 and 48 to 55.
            detail.setCardNum(generateCardNumberForSZT(result.substring(20, 20 + 20)));
        }

        // 有效日期
        if (special.contains("startdate")) {
            detail.setStartDate(result.substring(40, 40 + 8));
        }

        if (special.contains("enddate")) {
            detail.setEndDate(result.substring(40 + 8, 40 + 8 * 2));
        }

        return detail;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        final List<CardTransactionBean> transactionList = new ArrayList<>();
        // Reading stops at a failed status or at an all-zero record ending in 9000. Select replies
        // are passed over.
        for (Command command : content.getCommandList()) {
            final String result = command.getResult();
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) { //无交易记录停止读
                break;
            }

            final CardTransactionBean transaction = new CardTransactionBean();
            // The record layout used here places the amount as four bytes at hex offset 10, the
            // type as one byte at 18, and the time as seven bytes (14 hex digits) at 32. The
            // amount is decoded with ByteUtil.toInt.
            String temp = result.substring(10, 10 + 8);
            transaction.setTransactionAmount(Integer.toString(ByteUtil.toInt(ByteUtil.toByteArray(temp), 0, 4)));//交易金额
            temp = result.substring(32, 32 + 14);
            transaction.setTransactionTime(temp);//交易时间
            temp = result.substring(18, 18 + 2);//交易类型
            // Type codes 10, 02 and 01 become 1, and 11, 09, 06, 05 and 0A become 2. Any other
            // code, for example 03, is stored as read. matches needs an exact, case-sensitive
            // match.
            if (temp.matches("10|02|01")) {// 普通消费
                temp = "1";
            } else if (temp.matches("11|09|06|05|0A")) {// 充值
                temp = "2";
            }
            transaction.setTransactionType(temp);
            transactionList.add(transaction);
        }
        return transactionList;
    }

    /**
     * Station decoding is handed to the shared ApduConstants helper along with detail.
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean detail) {
        return ApduConstants.getStationResponse(content, detail);
    }

}
