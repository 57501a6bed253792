/*
 * Builds the APDU command lists for a transit card application identified by its AID, turns the
 * card's responses into balance, card number, transaction and station data, and parses HCI
 * transaction event strings. Each data tag pairs a @CardTagReq method, which supplies commands,
 * with a @CardTagRsp method, which reads the executed Content back. The amount and baseinfo
 * parsers read only the last command's result. The transaction parser walks every command in
 * order, and station parsing is handed to ApduConstants.getStationResponse. Every method is static
 * and keeps no state between calls.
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
import com.vivo.pay.base.secard.constant.ApduConstants;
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
import java.util.Collections;
import java.util.List;

import java.util.Collections;

@CardId("A0000006320101050101100020080601")
public class QueryCardBjXjtMot {
    private static final String TAG = "QueryCardBjXjtMot";

    /**
     * Reads the HCI string as fixed hex-character fields: chars 0-2 must be "02", 4-8 are the
     * status, 8-10 the transaction type, 10-18 the amount and 18-26 the balance. Null or empty
     * input, a missing "02" prefix or a status other than "9000" gives null. Each later field is
     * read only if the string is long enough, otherwise it stays "". A short event such as "02AB"
     * (4 chars) therefore skips the status check and yields an HciData with empty type, amount and
     * balance.
     */
    @CardHciTag
    public static HciData parseHci(String hci) {
        LogUtil2.d(TAG, "parseHci---> " + hci);
        if (ValueUtil.isEmpty(hci)) {
            return null;
        }
        if (!hci.startsWith("02")) {
            LogUtil.log("tans begin");
            return null;
        }
        if (hci.length() >= 8 && !"9000".equals(hci.substring(4, 8))) {
            return null;
        }
        String transType = "";
        if (hci.length() >= 10) {
            transType = hci.substring(8, 10);
        }
        // Types 01 and 02 become "1", and 05, 06, 09 and 11 become "2"; any other code, including
        // "" from a short string, passes through unchanged.
        if ("02".equals(transType) || "01".equals(transType)) {
            transType = "1";
        } else if ("05".equals(transType) || "06".equals(transType) || "09".equals(transType) || "11".equals(transType)) {
            transType = "2";
        }
        String amount = "";
        if (hci.length() >= 18) {
            amount = TransactionUtil.getAmountFen(hci.substring(10, 18));
        }
        String balance = "";
        if (hci.length() >= 26) {
            balance = TransactionUtil.getAmountFen(hci.substring(18, 26));
        }

        HciData hciData = new HciData();
        hciData.setBalance(balance);
        hciData.setAmount(amount);
        // Instance id, currency 156 and scene 1 are fixed for this card, whatever the event holds.
        hciData.setInstanceId("A0000006320101050101100020080601");
        hciData.setTransType(transType);
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);
        return hciData;
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        LogUtil2.d(TAG, "presetAPDUs--->");
        List<String> cmds = Collections.singletonList(ApduUtil.selectAid("A0000006320101050101100020080601"));
        return new Content(cmds);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        LogUtil2.d(TAG, "reqAmount--->");
        List<String> cmds = Collections.singletonList("805C050210");
        return new Content(cmds);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        LogUtil2.d(TAG, "reqCardBaseInfo--->");
        List<String> cmds = Collections.singletonList("00B095001E");
        return new Content(cmds);
    }

    /**
     * Builds ten reads by putting ByteUtil.int2Hex(i + 1), for i from 0 to 9, in place of '#' in
     * "00B2#C417", in ascending order; rspCardTransction relies on this order to stop at the first
     * empty record.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        LogUtil2.d(TAG, "reqCardTransction--->");
        List<String> commands = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            commands.add("00B2#C417".replace("#", ByteUtil.int2Hex(i + 1)));
        }

        return new Content(commands);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * Starts from the given bean, or a new one if it is null, and returns it untouched when the
     * content, its command list or the last result is null or empty. Only a result accepted by
     * ApduUtil.execSuc sets an amount, and that path always sets one, falling back to "0" when the
     * result is under 24 chars or either parse fails.
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content retContent, CardDetailBean cardDetailBean) {
        LogUtil2.d(TAG, "rspCardAmount--->");

        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        if (retContent == null) {
            LogUtil2.d(TAG, "rspCardAmount: retContent is null");
            return cardDetailBean;
        }

        List<Command> commands = retContent.getCommandList();
        if (commands == null || commands.isEmpty()) {
            LogUtil2.d(TAG, "rspCardAmount: commands is null or empty");
            return cardDetailBean;
        }

        Command cmd = commands.get(commands.size() - 1);
        String money = cmd.getResult();
        if (TextUtils.isEmpty(money)) {
            LogUtil2.d(TAG, "rspCardAmount: money is null or empty");
            return cardDetailBean;
        }

        if (ApduUtil.execSuc(money)) {
            long maxLong = 00000000L;
            long startLong = 00000000L;
            long endLong = 00000000L;
            // Chars 0-8 are parsed as maxLong and chars 16-24 as startLong, both in hex; chars
            // 8-16 are skipped. For example "000186A0" and "00002710" give 100000 - 10000 = 90000,
            // stored as "90000" after a cast to int.
            if (money.length() >= 24) {
                try {
                    maxLong = Long.parseLong(money.substring(0, 8), 16);
                    startLong = Long.parseLong(money.substring(16, 24), 16);
                    endLong = maxLong - startLong;
                } catch (NumberFormatException e) {
                    LogUtil2.e(TAG, "rspCardAmount: NumberFormatException = " + e.getMessage());
                }
            }
            //当前余额=最大额度-已消费金额
            cardDetailBean.setAmount(String.format("%d", (int) endLong));
        }

        return cardDetailBean;
    }

    /**
     * Reads the last command's result; retContent and tags must be non-null. An empty command list
     * returns a fresh CardDetailBean and drops the one passed in. The card number, the 19 chars
     * 21-40, is set only when tags contains "cardnum" and the result ends in "9000" with at least
     * 40 chars; otherwise the bean comes back unchanged.
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content retContent, CardDetailBean cardDetailBean, List<String> tags) {
        LogUtil2.d(TAG, "rspCardBaseInfo--->");
        List<Command> commands = retContent.getCommandList();

        if (commands == null || commands.isEmpty()) {
            LogUtil2.d(TAG, "rspCardBaseInfo: commands is null or empty");
            return new CardDetailBean();
        }

        Command cmd = commands.get(commands.size() - 1);

        String baseInfo = cmd.getResult();
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }

        if (!TextUtils.isEmpty(baseInfo) && baseInfo.endsWith("9000") && baseInfo.length() >= 40) {
            //卡号
            String cardNum;
            if (tags.contains("cardnum")) {
                if (baseInfo.length() >= 40) {
                    cardNum = baseInfo.substring(21, 40);
                    cardDetailBean.setCardNum(cardNum);
                } else {
                    LogUtil2.e(TAG, "rspCardBaseInfo: setCardNum error");
                }
            }
        }
        return cardDetailBean;
    }

    /**
     * Walks the results in command order and stops at the first one ApduUtil.execSuc rejects.
     * SELECT commands (prefix "00A40") are skipped. A record that is all zeros before its status,
     * such as "000000009000", or a bare "9000", reduces to "9" and also ends the loop. Every other
     * result goes through CardCommonParserUtils.parserCommonTransRecord, so the list holds only
     * the records read before the first gap.
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content retContent) {
        LogUtil2.d(TAG, "rspCardTransction--->");
        List<CardTransactionBean> transactionList = new ArrayList<>();

        List<Command> cmdList = retContent.getCommandList();
        for (Command cmd : cmdList) {
            String resp = cmd.getResult();

            if (!ApduUtil.execSuc(resp)) {
                break;
            }

            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            }

            // 返回内容去掉0后只剩9，视为记录已读完，结束解析
            if ("9".equalsIgnoreCase(resp.replaceAll("0", ""))) {
                break;
            }

            transactionList.add(CardCommonParserUtils.parserCommonTransRecord(resp));
        }

        return transactionList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content retContent, CardDetailBean cardDetailBean) {
        return ApduConstants.getStationResponse(retContent, cardDetailBean);
    }

}
