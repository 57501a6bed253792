/*
 * Builds the commands to read another transit card application and parses its replies into card
 * details and transaction records. Each request method returns a Content for one tag, and the
 * response method with the same tag reads the results. The amount tag sends two reads, a balance
 * and an overdraw limit, and reports their difference. Response loops skip the preset select
 * result by its command prefix.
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

/**
 * desc   :查沈阳一卡通卡信息
 */
@CardId("A00000063201010511005348454E474A")
public class QueryCardShenYang {
    /**
     * The amount parser tells the two replies apart by exact string match on these constants, so
     * changing one changes both what is sent and which result is read as which.
     */
    private static final String CMD_READ_AMOUNT = "805C000204";
    private static final String CMD_READ_OVERDRAW = "00B201CC00"; //透支门限，用于计算正常的余额
    private static final String TAG = "QueryCardShenYang";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> list = Arrays.asList(ApduUtil.selectAid("A00000063201010511005348454E474A"));
        return new Content(list);
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    /**
     * 需要的是金额是:卡内余额 - 卡内透支上限
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        // Order matters here: the balance read comes first, and a failed reply stops the parsing
        // loop, so when the balance read fails the overdraw limit is never parsed.
        List<String> list = Arrays.asList(CMD_READ_AMOUNT, CMD_READ_OVERDRAW);

        return new Content(list);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content content = new Content();
        int len = 10;
        // Pre-increment puts record numbers 1 through 10 into the template, giving ten reads.
        for (int i=0; i < len; ) {
            content.addCommand("00B2#C400".replace("#", ByteUtil.int2Hex(++i)), ".*$");
        }
        return content;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean cardDetailbean, List<String> params) {
        if (cardDetailbean == null){
            cardDetailbean =  new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        Command command = commandList.get(commandList.size()-1);
        String result = command.getResult();
        // The minimum of 56 characters covers the end-date field, which ends at index 55, so every
        // substring below stays in range.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 56 ) {
            if (params.contains("cardnum")) {
                cardDetailbean.setCardNum(result.substring(21, 40));
            }
            if (params.contains("startdate")) {
                cardDetailbean.setStartDate(result.substring(40, 48));
            }
            if (params.contains("enddate")) {
                cardDetailbean.setEndDate(result.substring(48, 56));
            }
        }
        return cardDetailbean;
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardDetailbean){
        if (cardDetailbean == null){
            cardDetailbean =  new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        // Both values start at 0 and stay 0 when their read fails or is never reached, so an
        // amount is always stored, "0" if nothing parsed.
        long cardBalance = 0;
        long overDrawAmount = 0;
        String amount = "";
        for (Command command : commandList) {
            String result =  command.getResult();
            if(ApduUtil.execSuc(result)){
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                try {
                    if(CMD_READ_AMOUNT.equals(command.getCommand())){
                        // The balance is the first eight hex characters of the reply.
                        amount = result.substring(0, 8);
                        cardBalance = Long.parseLong(amount, 16);
                    }
                    if(CMD_READ_OVERDRAW.equals(command.getCommand())){
                        // The overdraw limit is the six hex characters at indices 38 to 43 of the
                        // record reply.
                        amount = result.substring(38, 44);
                        overDrawAmount = Long.parseLong(amount, 16);
                    }
                }catch (Exception e){
                    LogUtil2.e(TAG,"error :"+e);
                }
            }else {
                // A failed reply ends the loop, and no later result is looked at.
                break;
            }
        }
        // For example, a balance of "00001388" is 5000 and an overdraw of "0001F4" is 500, so the
        // stored amount is "4500".
        cardDetailbean.setAmount(String.format("%d", (int) (cardBalance - overDrawAmount)));

        return cardDetailbean;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailbean) {
        return ApduConstants.getStationResponse(content, cardDetailbean);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> cardTransactionBeanList = new ArrayList<>(); //返回值
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            if (ApduUtil.execSuc(result)){
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // A reply of only zeros and a single 9 is an empty record and is skipped. Failed
                // replies are also passed over, so every command is visited.
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    continue;
                }
                cardTransactionBeanList.add(CardCommonParserUtils.parserCommonTransRecord(result));
            }
        }
        return cardTransactionBeanList;
    }
}
