/*
 * Handles balance, card-detail, transaction-history and station queries for a bus-card applet
 * whose data sits in two files, and decodes its fixed-layout transaction event logs. presetAPDUs
 * selects the applet and then file 3F01. The card-detail request runs its own select sequence, so
 * the card number is read under 3F00 and the dates under 3F01. Request and response methods are
 * paired by tag. The card-detail parser finds its results by matching command text against
 * CMD_CARDNUM and CMD_DATE. No state is kept beyond constants.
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
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>Summary: 重庆公交卡</p>
 */
@CardId("4351515041592E5359533331")
public class QueryCardCqt {
    private static final String TAG = "QueryCardCqt";

    /**
     * Shared by reqCardBaseInfo and rspCardBaseInfo. The parser finds results by this exact
     * command text, so the request and the parser both follow any change to these constants.
     */
    private static final String CMD_CARDNUM = "00B0850030";
    private static final String CMD_DATE = "00B0950000";

    /**
     * 添加预置指令 AID
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        //发送指令: 选择重庆的AID，再选择3F01
        List<String> commandList = Arrays.asList(new String[]{
                ApduUtil.selectAid("4351515041592E5359533331"),
                "00A40000023F01"
        });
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
        // Fields are cut at fixed offsets without a length check, so a non-empty log must hold at
        // least 48 characters. The first four characters are not read.
        if (!ValueUtil.isEmpty(log)) {
            //类型+金额+交易类型+设备号+日期+余额
            String amount = log.substring(4, 12);
            String tradeType = log.substring(12, 14);
            String pid = log.substring(14, 26);
            String date = log.substring(26, 40);
            String balance = log.substring(40, 48);

            if (!ValueUtil.isEmpty(amount)) {
                amount = TransactionUtil.getAmountFen(amount);
            }

            if (!ValueUtil.isEmpty(tradeType)) {
                // Codes 10, 02 and 01 become "1". Codes 11, 09, 06, 05 and 0A become "2". Any
                // other code is kept unchanged.
                switch (tradeType) {
                    case "10":
                    case "02":
                    case "01":
                        tradeType = "1";
                        break;
                    case "11":
                    case "09":
                    case "06":
                    case "05":
                    case "0A":
                        tradeType = "2";
                        break;
                }
            }

            if (!ValueUtil.isEmpty(balance)) {
                balance = TransactionUtil.getAmountFen(balance);
            }

            mData = new HciData();
            mData.setBalance(balance);
            // The 14-character date slice is used as the transaction time as it stands, with no
            // prefix added.
            mData.setTransTime(date);
            mData.setTerminalNum(pid);
            mData.setAmount(amount);
            mData.setInstanceId("4351515041592E5359533331");
            mData.setTransType(tradeType);
            mData.setCurrency(Integer.toString(156));
            mData.setScene(1);
        }

        return mData;
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        List<String> commandList = Arrays.asList(new String[]{
                "805C000204"
        });
        return new Content(commandList);
    }

    /**
     * 获取卡号与日期
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        // Order matters here. The card-number read applies to the file selected just before it
        // (3F00), and the date read applies to 3F01. Moving a select would make a read target the
        // wrong file.
        List<String> commandList = Arrays.asList(new String[]{
                ApduUtil.selectAid("4351515041592E5359533331"),
                "00A40000023F00",
                CMD_CARDNUM,
                "00A40000023F01",
                CMD_DATE
        });
        return new Content(commandList);
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content data, CardDetailBean cardDetailBean) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        List<Command> commandList = data.getCommandList();
        String resultText = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(resultText)) {
            // Strips the four-character status word and parses the first eight hex digits. For
            // example, "000003E89000" gives 1000. Errors are only logged.
            String amount = resultText.substring(0, resultText.length() - 4);
            amount = amount.substring(0, 8);
            try {
                long longAmount = Long.parseLong(amount, 16);
                cardDetailBean.setAmount(String.format("%d", (int) longAmount));
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        }
        return cardDetailBean;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(list);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content data, CardDetailBean cardDetailBean, List<String> info) {
        if (cardDetailBean == null) {
            cardDetailBean = new CardDetailBean();
        }
        String cmdStr, dataStr;
        for (Command command : data.getCommandList()) {
            dataStr = command.getResult();
            cmdStr = command.getCommand();
            // Results are matched by command text, so responses to the select commands are
            // ignored.
            if (cmdStr != null && CMD_CARDNUM.equalsIgnoreCase(cmdStr)) {
                if (info.contains("cardnum")) {
                    // A failed, short or all-zero card number ends the whole loop, so the date
                    // response that follows it is not read either.
                    if (TextUtils.isEmpty(dataStr) || !dataStr.endsWith("9000") || dataStr.length() < 40) {
                        break;
                    }
                    // The card number is the 16 characters from 24 to 40.
                    String cardNum = dataStr.substring(24, 40);
                    if (cardNum.replaceAll("0", "").length() == 0) {
                        break;
                    }
                    cardDetailBean.setCardNum(cardNum);
                }
            } else if (cmdStr != null && CMD_DATE.equalsIgnoreCase(cmdStr)) {
                // The date response is checked only for length, not for 9000. Short responses are
                // skipped, and the loop goes on.
                if (TextUtils.isEmpty(dataStr) || dataStr.length() < 24) {
                    continue;
                }

                // The start date is characters 8 to 16 and the end date 16 to 24, each set only
                // when named in info.
                if (info.contains("startdate")) {
                    // The date response has already been checked for length above.
                    cardDetailBean.setStartDate(dataStr.substring(8, 16));
                }
                if (info.contains("enddate")) {
                    cardDetailBean.setEndDate(dataStr.substring(16, 24));
                }

            }

        }

        return cardDetailBean;
    }


    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content data) {
        String order;
        String result;
        String trim;
        List<CardTransactionBean> list = new ArrayList();
        for (Command command : data.getCommandList()) {
            result = command.getResult();
            // Stops at the first failed response and skips select commands. An all-zero record
            // with 9000, which reduces to "9", ends the list.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            order = command.getCommand();
            if (!order.startsWith("00A40")) {
                trim = result.replaceAll("0", "");
                if ("9".equalsIgnoreCase(trim)) {
                    break;
                }
                list.add(CardCommonParserUtils.parserCommonTransRecord(result));
            }
        }
        return list;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content data, CardDetailBean cardDetailBean) {
        // Station parsing is shared with other cards through ApduConstants.
        return ApduConstants.getStationResponse(data, cardDetailBean);
    }


}
