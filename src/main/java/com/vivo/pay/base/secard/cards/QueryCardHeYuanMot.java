/*
 * Query definition for the card application whose AID appears in @CardId, parseHci and
 * presetAPDUs. parseHci hands a transaction code to LntHciUtil together with that AID. The request
 * methods build Content of hex APDU strings for amount, base info, ten records and station, and
 * the response methods with the same tags read results from the Command list. The amount is
 * decoded through ByteUtil, and transaction parsing stops at the first failed or all-zero
 * response. All members are static.
 */
package com.vivo.pay.base.secard.cards;

import android.text.TextUtils;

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
import com.vivo.pay.base.secard.util.LntHciUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 河源一卡通 MOT
 *
 */
@CardId("A0000006320101055800028659800101")
public class QueryCardHeYuanMot {

    private static final String TAG = "QueryCardHeYuanMot";


    @CardHciTag
    public static HciData parseHci(String transcode) {
        return LntHciUtil.getHciData(transcode, "A0000006320101055800028659800101");
    }


    @CardPreApdu
    public static Content presetAPDUs(){
        List<String> commands = Arrays.asList(ApduUtil.selectAid("A0000006320101055800028659800101"));
        return new Content(commands);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<>();
        // The # placeholder takes int2Hex(1) through int2Hex(10), giving ten commands in that
        // order.
        for (int i = 0; i < 10; i++) {
            String hex = "00B2#C400".replace("#", ByteUtil.int2Hex(i + 1));
            commands.add(hex);
        }
        return new Content(commands);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        // A null bean is replaced by a new one. The command list must not be empty, or get(size -
        // 1) throws.
        if (bean == null) {
            bean = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        int size = commandList.size();
        String result = commandList.get(size - 1).getResult();
        // Accepted only with the 9000 suffix. All but the last two decoded bytes go to
        // ByteUtil.toInt, and its result is stored as a decimal string; other results leave the
        // amount unchanged.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000")) {
            byte[] temp = ByteUtil.toByteArray(result);
            byte[] needByte = new byte[temp.length - 2];
            System.arraycopy(temp, 0, needByte, 0, needByte.length);
            bean.setAmount(Integer.toString(ByteUtil.toInt(needByte, 0, 4)));
        }
        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean bean, List<String> list) {
        if (bean == null) {
            bean = new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        int size = commandList.size();
        String result = commandList.get(size - 1).getResult();
        // Only 20 characters are checked, while card number, start date and end date read up to
        // indexes 40, 48 and 56. Fields not named in list stay as they were.
        if (!TextUtils.isEmpty(result) && result.endsWith("9000") && result.length() >= 20) {
            if (list.contains("cardnum")) {
                // Card number is the 19 characters from index 21.
                bean.setCardNum(result.substring(21, 40));
            }

            if (list.contains("startdate")) {
                bean.setStartDate(result.substring(40, 48));
            }

            if (list.contains("enddate")) {
                bean.setEndDate(result.substring(48, 56));
            }
        }
        return bean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<>();
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String result = command.getResult();
            // Successful commands beginning with 00A40 are skipped without ending the loop.
            if (ApduUtil.execSuc(result)) {
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }

                // A response of zeros and a single 9, such as 000000009000, ends the loop like a
                // failed command, so later records are not parsed.
                if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                    break;
                }

                LogUtil.log("rspCardTransction:" + result);
                CardTransactionBean parserCommonTransRecord = CardCommonParserUtils.parserCommonTransRecord(result);
                transList.add(parserCommonTransRecord);
            } else {
                //execfail
                break;
            }
        }
        return transList;
    }

    /**
     * 获取站点
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        return ApduConstants.getStationResponse(content, bean);
    }
}
