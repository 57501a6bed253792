/*
 * Reads balance, card details, station data and up to ten transaction records from the card
 * application named by the AID on the class. It does this with static request builders and parsers
 * paired by tag string. HCI data goes to CardCommonParserUtils' KeWei parser with the same AID.
 * The balance parser reads hex text directly, and the base-info parser scans every command for the
 * read it expects instead of taking the last one.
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

@CardId("A0000006320101053000300101023140")
public class QueryCardZhenJiang {

    /**
     * Log tag used when the balance parse throws.
     */
    private static final String TAG = "QueryCardZhenJiang";
    @CardHciTag
    public static HciData parseHci(String res){
        return CardCommonParserUtils.parserKeWeiCommonHciData(res,"A0000006320101053000300101023140");
    }
    @CardPreApdu
    public static Content presetAPDUs() {
       List<String> cmds =  Arrays.asList(
               ApduUtil.selectAid("A0000006320101053000300101023140")
               );
        return new Content(cmds);
    }


    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        return new Content("00B0950000");
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> tradeTimeCmd = new ArrayList<>();
        // Builds ten reads, filling "#" with ByteUtil.int2Hex of 1 to 10 in order.
        for (int i = 0; i < 10; ++i) {
            String cmd = "00B2#C400";
            tradeTimeCmd.add(cmd.replace("#", ByteUtil.int2Hex(i + 1)));
        }
        return new Content(tradeTimeCmd);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content rsp, CardDetailBean detail) {
        if (detail == null) {
            detail = new CardDetailBean();
        }

        List<Command> commands = rsp.getCommandList();
        // Takes the last command's result, so the list must not be empty.
        String result = commands.get(commands.size()-1).getResult();

        if (ApduUtil.execSuc(result)) {
            try {
                // The first eight hex characters are the balance. For example, "000003E89000"
                // gives "000003E8", which is 1000. The long is cast to int, so "FFFFFFFF"
                // (4294967295) becomes -1.
                detail.setAmount(String.format("%d", (int)Long.parseLong(result.substring(0, 8), 16)));
            }catch (Exception e){
                LogUtil2.e(TAG,"error :"+e);
            }

        }

        return detail;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content rsp, CardDetailBean detail, List<String> infs) {
        if (detail == null) {
            detail = new CardDetailBean();
        }


        List<Command> commands = rsp.getCommandList();
        // Only the command equal to 00B0950000, ignoring case, is parsed. Other commands in the
        // list are ignored.
        for (Command commandRes:commands){
            String command = commandRes.getCommand();
            String result = commandRes.getResult();
            if("00B0950000".equalsIgnoreCase(command)){
                // Requiring 56 characters keeps every substring below in range. A failing result
                // returns at once, leaving the requested fields unset.
                if (TextUtils.isEmpty(result)
                        || !result.endsWith("9000")
                        || result.length() < 56)
                    return detail;

                // Sets only the fields named in infs: card number from index 21 to 39, start date
                // 40 to 47, end date 48 to 55.
                if (infs.contains("cardnum")) {
                    detail.setCardNum(result.substring(21, 40));
                }
                if (infs.contains("startdate")) {
                    detail.setStartDate(result.substring(40, 48));
                }
                if (infs.contains("enddate")) {
                    detail.setEndDate(result.substring(48, 56));
                }
            }
        }
        return detail;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content rsp) {

        List<CardTransactionBean> transcList = new ArrayList<>();

        List<Command> commands = rsp.getCommandList();

        for (Command command : commands) {
            String result = command.getResult();
            // A failed result hits the else branch and ends the list. Results of commands
            // beginning 00A40 are skipped.
            if (ApduUtil.execSuc(result)) {
                if (command.getCommand().startsWith("00A40")) {
                    continue;
                }
                // Removing all '0' characters yields "9" for an all-zero record plus 9000, such as
                // "000000009000". That ends the loop.
                String s = result.replaceAll("0", "");
                if ("9".equalsIgnoreCase(s)) {
                    break;
                }
                CardTransactionBean detailBean = CardCommonParserUtils.parserCommonTransRecord(result);
                transcList.add(detailBean);
            } else {
                break;
            }
        }

        return transcList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content rsp, CardDetailBean detail) {
        return ApduConstants.getStationResponse(rsp, detail);
    }

}
