/*
 * Builds the APDU commands for the transit card applet whose AID is on @CardId, and parses its
 * responses into balance, card details, transaction records and station data. presetAPDUs only
 * selects the applet, and HCI event data goes to the shared KeWei parser with the same AID. Each
 * @CardTagReq request pairs with the @CardTagRsp parser of the same tag. The amount parser reads
 * the last result, while the base-info parser looks only at results of the 00B0950000 read.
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
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 无锡公交卡
 *
 */
@CardId("A0000006320101053000300101273020")
public class QueryCardWuXi {

    /**
     * Log tag used when amount parsing throws.
     */
    private static final String TAG = QueryCardWuXi.class.getSimpleName();
    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmdList = Arrays.asList(
                ApduUtil.selectAid("A0000006320101053000300101273020")
        );
        return new Content(cmdList);
    }

    @CardHciTag
    public static HciData parseHci(String data) {
        return CardCommonParserUtils.parserKeWeiCommonHciData(data, "A0000006320101053000300101273020");
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        Content apduList = new Content(
                "805C000204"
        );

        return apduList;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        Content apduList = new Content(
                "00B0950000"
        );
        return apduList;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> cmdList = new ArrayList<>();
        // Ten reads of records 1 to 10, with no select or 0020000003123456 command before them.
        for (int i = 0; i < 10; i++) {
            String command = "00B2#C400".replace("#", ByteUtil.int2Hex(i + 1));
            cmdList.add(command);
        }
        return new Content(cmdList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content(
                "00B201F400"
        );
    }

    /**
     * Only the last command's result is used, so the Content must hold one or more commands.
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        if(bean == null)
            bean = new CardDetailBean();
        List<Command> cmdlist = content.getCommandList();
        String strAmount = cmdlist.get(cmdlist.size() - 1).getResult();
        if (ApduUtil.execSuc(strAmount)) {
            try {
                // parse amount
                long amount = Long.parseLong(strAmount.substring(0, 8), 16);
                bean.setAmount(String.format("%d", (int)amount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }

        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> reserveData) {
        if(bean == null){
            bean = new CardDetailBean();
        }

        List<Command> cmdList = content.getCommandList();
        // Only the 00B0950000 result is parsed. If it fails or is shorter than 56 characters, the
        // loop stops.
        for(Command command : cmdList){
            String commandStr = command.getCommand();
            String strResult = command.getResult();
            if (!"00B0950000".equalsIgnoreCase(commandStr)) {
                continue;
            }
            if (!TextUtils.isEmpty(strResult) &&
                    strResult.endsWith("9000") && strResult.length()>=56) {
                //卡号
                if (reserveData.contains("cardnum")) {
                    // The card number is the 19 characters at 21..40; the dates are the 8
                    // characters at 40..48 and at 48..56.
                    String strCardNumber = strResult.substring(21, 40);
                    bean.setCardNum(strCardNumber);
                }
                //开始日期
                if (reserveData.contains("startdate")) {
                    String strStartDate = strResult.substring(40, 48);
                    bean.setStartDate(strStartDate);
                }
                //有效期
                if (reserveData.contains("enddate")) {
                    String strEndDate = strResult.substring(48, 56);
                    bean.setEndDate(strEndDate);
                }
            } else {
                break;
            }
        }

        return bean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<CardTransactionBean>();
        List<Command> commands = content.getCommandList();
        for (Command cmd : commands) {
            // 交易记录
            String result = cmd.getResult();
            // Stops at the first failing result, so records after a failed read are dropped.
            if(!ApduUtil.execSuc(result)) {
                break;
            }

            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            } else if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                // A result of zeros plus a single 9, such as an empty record ending in 9000, ends
                // the list.
                break;
            } else {
                transList.add(CardCommonParserUtils.parserCommonTransRecord(result));
            }
        }
        return transList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }

}
