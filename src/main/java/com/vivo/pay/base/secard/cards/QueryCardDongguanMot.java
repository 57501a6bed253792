/*
 * Reads the balance, the card number with its dates, ten transaction records and station info from
 * a transit card applet. Its HCI events are converted through LntHciUtil. The AID select from
 * presetAPDUs runs first. Each tag's request method supplies the APDUs, and the matching response
 * method reads the answered Content.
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

/*
805C000204 余额
00B0950000 卡号，启卡日期
00B201F400 站点信息
00B2#C400 展开Record(1~10)
HCI
*/
@CardId("A0000006320101055800016160200101")
public class QueryCardDongguanMot {
    private static final String TAG = "QueryCardDongguanMot";

    @CardHciTag
    public static HciData parseHci(String hci) {
        // HCI decoding for this AID is handled entirely by LntHciUtil.
        return LntHciUtil.getHciData(hci, "A0000006320101055800016160200101");
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmds = Arrays
                .asList(ApduUtil.selectAid("A0000006320101055800016160200101"));
        return new Content(cmds);
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        return new Content("805C000204");
    }

    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean cardHolder) {
        if (null == cardHolder) {
            cardHolder = new CardDetailBean();
        }
        List<Command> cmdList = content.getCommandList();
        Command command = cmdList.get(cmdList.size() - 1);

        String amount = command.getResult();
        // The 9000 status is checked directly here rather than through ApduUtil.execSuc.
        if (!TextUtils.isEmpty(amount) && amount.endsWith("9000")) {
            // The hex reply becomes bytes, and dropping the last two bytes removes the status
            // word. ByteUtil.toInt then reads the first four bytes as the balance. For example,
            // "000003E89000" gives 00 00 03 E8 90 00 and then 00 00 03 E8.
            byte[] ret = ByteUtil.toByteArray(amount);
            byte[] temp = new byte[ret.length - 2];
            System.arraycopy(ret, 0, temp, 0, temp.length);
            amount = Integer.toString(ByteUtil.toInt(temp, 0, 4));
            cardHolder.setAmount(amount);
        }
        return cardHolder;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInf() {
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInf(Content content, CardDetailBean cardHolder, List<String> reqfields) {
        if (null == cardHolder) {
            cardHolder = new CardDetailBean();
        }
        List<Command> cmdList = content.getCommandList();
        // Only the final reply, the answer to 00B0950000, is parsed.
        Command command = cmdList.get(cmdList.size() - 1);

        String info = command.getResult();
        // The card number is taken from 21..40, the start date from 40..48 and the end date from
        // 48..56. Each field is set only when it is listed in reqfields.
        if (!TextUtils.isEmpty(info) && info.endsWith("9000") && info.length() >= 20) {
            if (reqfields.contains("cardnum")) {
                cardHolder.setCardNum(info.substring(21, 40));
            }
            if (reqfields.contains("startdate")) {
                cardHolder.setStartDate(info.substring(40, 48));
            }

            if (reqfields.contains("enddate")) {
                cardHolder.setEndDate(info.substring(48, 56));
            }

        }

        return cardHolder;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> commands = new ArrayList<>();

        // 读取记录1~10
        int i = 0;
        while (i < 10) {
            i++;
            // ByteUtil.int2Hex(i) fills the # placeholder, so records 1 to 10 are requested in
            // order.
            commands.add("00B2#C400".replace("#", ByteUtil.int2Hex(i)));
        }
        return new Content(commands);
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> cardTransactionBeans = new ArrayList<>();
        for (Command command : content.getCommandList()) {
            String result = command.getResult();
            // Parsing stops at the first reply that ApduUtil.execSuc rejects, and the records
            // already parsed are kept.
            if (!ApduUtil.execSuc(result)) {
                break;
            }
            // Replies to SELECT commands are skipped.
            if (command.getCommand().startsWith("00A40")) {
                continue;
            }
            // A record made only of zeros with the 9000 status reduces to "9" and ends the scan.
            if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                break;
            }
            LogUtil.log("rspCardTransction:" + result);

            CardTransactionBean cardTransactionBean = CardCommonParserUtils.parserCommonTransRecord(result);
            cardTransactionBeans.add(cardTransactionBean);
        }

        return cardTransactionBeans;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardHolder) {
        return ApduConstants.getStationResponse(content, cardHolder);
    }
}
