/*
 * Supplies APDU commands for a transit card application identified by its AID and parses the
 * results into card number, dates, balance, transaction records and station data. presetAPDUs
 * selects the AID, and each @CardTagReq method supplies the commands for one tag, which the
 * matching @CardTagRsp method reads back from the executed Content. Base info and amount come from
 * the last command's result, transactions from every command in order, and station data through
 * ApduConstants.getStationResponse.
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
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@CardId("A000000632010105710000005849414E")
public class QueryCardChangAnMot {

    private static final String TAG = "QueryCardChangAnMot";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmds = Arrays.asList(ApduUtil.selectAid("A000000632010105710000005849414E"));
        return new Content(cmds);
    }

    /**
     * Each of the ten reads carries the pattern ".*$", which matches any response text; '#'
     * becomes ByteUtil.int2Hex of 1 through 10.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content cmdContent = new Content();
        for (int i = 0; i < 10; i++) {
            cmdContent.addCommand("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)), ".*$");
        }
        return cmdContent;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * Uses the last command's result, so the command list must not be empty. The result must end
     * in "9000" and have at least 20 chars. The card number is chars 21-40, the start date 40-48
     * and the end date 48-56, each set only when its tag is requested.
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content retContent, CardDetailBean cardDetailBean, List<String> tags) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commands = retContent.getCommandList();
        Command cmd = commands.get(commands.size() - 1);
        String baseInfo = cmd.getResult();
        if (!TextUtils.isEmpty(baseInfo) && baseInfo.endsWith("9000") && baseInfo.length() >= 20) {
            if (tags.contains("cardnum")) {
                String cardNum = baseInfo.substring(21, 40);
                cardDetailBean.setCardNum(cardNum);
            }
            if (tags.contains("startdate")) {
                String startDate = baseInfo.substring(40, 48);
                cardDetailBean.setStartDate(startDate);
            }
            if (tags.contains("enddate")) {
                String endDate = baseInfo.substring(48, 56);
                cardDetailBean.setEndDate(endDate);
            }
        }
        return cardDetailBean;
    }

    /**
     * Strips the 4-char status from the end of the last result and parses the first 8 remaining
     * chars as hex. For example "000003E89000" gives "000003E8", stored as "1000". A parse failure
     * is logged and leaves the bean's amount as it was.
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content retContent, CardDetailBean transMoney) {
        if (transMoney == null) {
            transMoney = new CardDetailBean();
        }
        List<Command> commands = retContent.getCommandList();
        Command cmd = commands.get(commands.size() - 1);

        String money = cmd.getResult();
        if (ApduUtil.execSuc(money)) {
            String moneyStr = money.substring(0, money.length() - 4).substring(0, 8);
            try {
                long moneyLong = Long.parseLong(moneyStr, 16);
                transMoney.setAmount(String.format("%d", (int) moneyLong));
            } catch (Exception e){
                LogUtil2.e(TAG,"error : " + e);
            }

        }
        return transMoney;
    }

    /**
     * Failed results, SELECT commands (prefix "00A40") and records that reduce to "9" are all
     * skipped with continue, never treated as the end. Every result in the list is therefore
     * examined, and a record after an empty or failed one is still parsed.
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content retContent) {
        List<CardTransactionBean> transactionList = new ArrayList<>();
        List<Command> cmdList = retContent.getCommandList();
        for (Command cmd : cmdList) {
            String resp = cmd.getResult();

            if (!ApduUtil.execSuc(resp)) {
                continue;
            }

            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            }

            // 返回内容去掉0后只剩9，视为空记录，跳过解析
            if ("9".equalsIgnoreCase(resp.replaceAll("0", ""))) {
                continue;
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
