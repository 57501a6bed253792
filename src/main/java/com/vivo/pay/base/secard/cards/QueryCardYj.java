/*
 * Reads a transit card applet whose HCI event records are decoded in this class rather than by a
 * shared helper. presetAPDUs selects the AID, and each @CardTagReq method builds the commands for
 * one tag, which the @CardTagRsp method with the same tag parses. Base info yields only the card
 * number. The balance is computed from two fields of one response. Transaction parsing stops at
 * the first failed or empty record. This card has no station tag.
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
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A0000006320101050101100020080201")
public class QueryCardYj {
    private static final String TAG = "QueryCardYj";

    @CardHciTag
    public static HciData parseHci(String transRecord) {
        // Empty records and records not starting with "02" give null, so only that record kind
        // produces an HciData.
        if (ValueUtil.isEmpty(transRecord)) return null;
        if (!transRecord.startsWith("02")) {
            LogUtil.log("tans begin");
            return null;
        }
        //只处理结果为成功的交易
        String responseCode = transRecord.substring(4, 8);
        if (!"9000".equals(responseCode)) {
            return null;
        }
        // Characters 8 to 10 are the type code. "01" and "02" map to "1", and "05", "06", "09" and
        // "11" map to "2". Any other code is kept unchanged as the type string.
        String transType = transRecord.substring(2 * 4, 2 * 5);
        if ("02".equals(transType) || "01".equals(transType)) {
            transType = "1";
        } else if ("05".equals(transType) || "06".equals(transType) || "09".equals(transType) || "11".equals(transType)) {
            transType = "2";
        }

        // The amount is taken from characters 10 to 18 and the balance from characters 18 to 26,
        // each 4 bytes, and each converted by TransactionUtil.getAmountFen. The record must be at
        // least 26 characters long, or substring throws.
        String amount = TransactionUtil.getAmountFen(transRecord.substring(2 * 5, 2 * 9));
        String balance = TransactionUtil.getAmountFen(transRecord.substring(2 * 9, 2 * 13));

        HciData data = new HciData();
        data.setBalance(balance);
        data.setAmount(amount);
        // The instance id is set to this card's AID, so the event is tied to this class.
        data.setInstanceId("A0000006320101050101100020080201");
        data.setTransType(transType);
        // The currency is the decimal string "156", and the scene is fixed at 1.
        data.setCurrency(Integer.toString(156));
        data.setScene(1);
        return data;
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> command = Arrays.asList(ApduUtil.selectAid("A0000006320101050101100020080201"));
        return new Content(command);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        // This card's base-info read uses "00B095001E", where the other cards use "00B0950000".
        List<String> command = Arrays.asList("00B095001E");
        return new Content(command);
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean instanceInfo, List<String> needTag) {
        List<Command> commandList = content.getCommandList();
        String result = commandList.get(commandList.size() - 1).getResult();
        if (instanceInfo == null) instanceInfo = new CardDetailBean();
        // The 40-character minimum is exactly what the card number substring below needs; shorter
        // or failed results return the bean unchanged.
        if (TextUtils.isEmpty(result) || !result.endsWith("9000") || result.length() < 40) {
            return instanceInfo;
        }

        if (needTag.contains("cardnum")) {
            instanceInfo.setCardNum(result.substring(21, 40));
        }
        return instanceInfo;
    }

    /**
     * last ten transactions are here
     *
     * @return transaction
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        final int MAX_COUNT = 10;
        List<String> command = new ArrayList<>();
        for (int i = 0; i < MAX_COUNT; i++) {
            // The records use the template "C417" in place of "C400", with record numbers 1 to 10
            // filling the '#'.
            command.add("00B2#C417".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(command);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transactionList = new ArrayList<>();
        CardTransactionBean bean;
        for (Command command : content.getCommandList()) {
            String result = command.getResult();
            // A failed response stops the list; select commands starting with 00A40 are skipped
            // over.
            if (!ApduUtil.execSuc(result)) {
                break;
            } else if (command.getCommand().startsWith("00A40")) {
                continue;
            }

            // For example, "000000009000" becomes "9" with its zeros removed, so parsing ends at
            // the first empty record.
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) { //判断是否为空记录
                break;
            }

            bean = CardCommonParserUtils.parserCommonTransRecord(result);
            transactionList.add(bean);
        }
        return transactionList;
    }

    /**
     * 获取余额
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        List<String> command = Arrays.asList("805C050210");
        return new Content(command);
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean instanceInfo) {
        if (instanceInfo == null) instanceInfo = new CardDetailBean();
        List<Command> commandList = content.getCommandList();

        // The balance response must be the last command, since only its result is read.
        String result = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(result)) {
            try {
                String balance = result.substring(0, 8);//余额信息
                // At least 24 characters are needed. Otherwise the substring throws, is logged,
                // and the amount stays unset.
                String max = result.substring(16, 24);
                //余额：balance - max
                int amount = (int) (Long.parseLong(balance, 16) - Long.parseLong(max, 16));
                instanceInfo.setAmount(String.format("%d", amount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return instanceInfo;
    }
}
