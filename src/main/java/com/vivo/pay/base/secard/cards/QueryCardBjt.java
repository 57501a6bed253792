/*
 * Reads a transit card application: presetAPDUs selects its AID and then file ADFA, and the
 * request methods add commands for base info, transactions and station data. rspCardBaseInfo
 * passes the executed commands to checkBjtCardInfo. That method matches each command string
 * against the CMD_ constants, fills a CardDetailBJT and records failed checks as numeric check
 * values (1001-1006 or -1). parseHci decodes HCI event strings into HciData, with
 * getHciSceneSubWay choosing the scene. All members are static and share only the constant command
 * strings and the two status regular expressions.
 */
package com.vivo.pay.base.secard.cards;

import com.vivo.pay.base.secard.annotation.CardHciTag;
import com.vivo.pay.base.secard.annotation.CardId;
import com.vivo.pay.base.secard.annotation.CardPreApdu;
import com.vivo.pay.base.secard.annotation.CardTagReq;
import com.vivo.pay.base.secard.annotation.CardTagRsp;
import com.vivo.pay.base.secard.bean.CardDetailBJT;
import com.vivo.pay.base.secard.bean.Command;
import com.vivo.pay.base.secard.bean.Content;
import com.vivo.pay.base.secard.constant.ApduConstants;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.DateTimeUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@CardId("A00000063201010510009156000014A1")
public class QueryCardBjt {

    /**
     * Required prefix of the CMD_FAKA response; any other start sets check value 1002.
     */
    private static final String CARD_ORG_BJT = "01011000FFFFFFFF";

    /**
     * Always false, so presetAPDUs always adds the CMD_ADFA selection.
     */
    private static final boolean queryOpt = false;

    private static final String CMD_BASEINF = "00B0950000";
    private static final String CMD_CARDNUM = "00B0950A0A";
    private static final String CMD_DATE = "00B0951408";
    private static final String CMD_ENABLE = "00B0950901";
    private static final String CMD_AMOUNT = "805C030204";
    private static final String CMD_FAKA = "00B0950008";
    private static final String CMD_ADFA = "00A4000002ADFA";
    private static final String CMD_LOGIC = "00B2011414";

    /**
     * CHECKER_BJT accepts a response ending in 9000, or in 61 followed by two hex digits;
     * CHECKER_BLACKLIST matches one ending in 6283 or 6284.
     */
    private static final String CHECKER_BJT = ".*9000$|.*61[A-Fa-f0-9]{2}$";
    private static final String CHECKER_BLACKLIST = ".*6283$|.*6284$";

    /**
     * Walks the commands in order and stops at the first failure. A blacklist status on the AID
     * select or on the ADFA select sets 1005 and stops. Otherwise a command is parsed when the
     * whole Content succeeded, or when it is the AID select and its result fits CHECKER_BJT. When
     * isSucceed() is false, the first command that isn't the AID select ends the loop with 1001,
     * unless its own result hit the blacklist check. Later checks may call setCheckValue again
     * after an earlier one has.
     */
    private static void checkBjtCardInfo(CardDetailBJT cardInfo, Content retContent, List<String> data){
        List<Command> commands = retContent.getCommandList();
        for (Command cmd : commands){
            //黑名单返回值
            String blackListCmd = cmd.getCommand();
            String blackListRsp = cmd.getResult();
            if ((blackListCmd.contains("A00000063201010510009156000014A1") && Pattern.matches(CHECKER_BLACKLIST, blackListRsp)) ||
                    (blackListCmd.contains(CMD_ADFA) && Pattern.matches(CHECKER_BLACKLIST, blackListRsp))) {
                cardInfo.setCheckValue(1005);
                break;
            }
            //整体成功，或选择应用返回9000/61XX时，解析各指令结果
            if (retContent.isSucceed() || (cmd.getCommand().contains("A00000063201010510009156000014A1") && Pattern.matches(CHECKER_BJT, cmd.getResult()))) {
                //检查卡发行码
                String cmdString = cmd.getCommand();
                String rsp = cmd.getResult();

                if (CMD_FAKA.equalsIgnoreCase(cmdString)) {
                    if (!rsp.startsWith(CARD_ORG_BJT)) {
                        //卡发行方码校验失败
                        cardInfo.setCheckValue(1002);
                    }
                } else if (data.contains("cardnum") && CMD_CARDNUM.equalsIgnoreCase(cmdString)) {
                    // The card number is the 19 chars 1-20, read only when the response has more
                    // than 20 chars.
                    if (rsp.length() > 20) {
                        cardInfo.setCardNum(rsp.substring(1, 20));
                    }
                } else if (CMD_DATE.equalsIgnoreCase(cmdString)) {
                    //有效期
                    if (rsp.length() > 16) {
                        // Chars 0-8 and 8-16 are two dates. Each is checked with
                        // DateTimeUtil.isValidDate and flagged 1003 even when not requested, and
                        // each is stored only when its tag is in data.
                        String date = rsp.substring(0, 8);
                        if (!DateTimeUtil.isValidDate(date)) {
                            cardInfo.setCheckValue(1003);
                        }
                        if (data.contains("startdate")) {
                            cardInfo.setStartDate(date);
                        }
                        date = rsp.substring(8, 16);
                        if (!DateTimeUtil.isValidDate(date)) {
                            cardInfo.setCheckValue(1003);
                        }
                        if (data.contains("enddate")) {
                            cardInfo.setEndDate(date);
                        }
                    }
                } else if (CMD_ENABLE.equalsIgnoreCase(cmdString)) {
                    //判断是否启用
                    if (!rsp.startsWith("01")) {
                        cardInfo.setCheckValue(1004);
                    }
                } else if (CMD_LOGIC.equalsIgnoreCase(cmdString)) {
                    //类型须为01或06
                    if (rsp.length() > 8) {
                        // Only runs when the response is longer than 8 chars, so a shorter
                        // response flags nothing here.
                        String sub = rsp.substring(4, 6);
                        if (!"01".equals(sub) && !"06".equals(sub)) {
                            cardInfo.setCheckValue(1006);
                        }
                    }
                } else if (CMD_BASEINF.equalsIgnoreCase(cmdString)) {
                    parseBjtBaseCardInf(cardInfo, rsp, data);
                } else if (CMD_AMOUNT.equalsIgnoreCase(cmdString)) {
                    if (data.contains("amount")) {
                        // Drops the trailing two bytes (the status) and reads an int from the
                        // first four remaining bytes with ByteUtil.toInt; the response must hold
                        // at least two bytes.
                        byte[] bs = ByteUtil.toByteArray(rsp);
                        byte[] bs2 = new byte[bs.length - 2];
                        System.arraycopy(bs, 0, bs2, 0, bs2.length);
                        int amount = ByteUtil.toInt(bs2, 0, 4);
                        cardInfo.setAmount(Integer.toString(amount));
                    }
                }
                //其他失败情况
            } else {
                if (cmd.getCommand().contains("A00000063201010510009156000014A1") &&
                        !Pattern.matches(CHECKER_BJT, cmd.getResult())) {
                    cardInfo.setCheckValue(-1);
                } else {
                    cardInfo.setCheckValue(1001);
                }
                break;
            }
        }
    }

    /**
     * Receives the HCI string from char 42 onward and returns 1 for null, empty or under 256
     * chars. Otherwise chars 32-34 of that substring choose the result: "01" gives 2, "02" gives
     * 3, anything else 1. The length test applies to the substring, so the full event needs at
     * least 298 chars before the sub-way is read.
     */
    private static int getHciSceneSubWay(String hci) {
        if(ValueUtil.isEmpty(hci)||hci.length()<256){
            return 1;
        }
        String subWay = hci.substring(32, 34);
        if (subWay.equalsIgnoreCase("01")) {
            return 2;
        }else if (subWay.equalsIgnoreCase("02")){
            return 3;
        }
        return 1;
    }

    /**
     * Reads the card number (chars 21-40), start date (40-48) and end date (48-56), each only when
     * its tag is in data. A response under 56 chars sets 1001 and reads nothing. A date that fails
     * DateTimeUtil.isValidDate sets 1003 but is still stored.
     */
    private static void parseBjtBaseCardInf(CardDetailBJT cardInfo, String rsp, List<String> data){
        if (rsp.length() < 56){
            cardInfo.setCheckValue(1001);
            return;
        }
        if (data.contains("cardnum")) {
            String cardNum = rsp.substring(21,40);
            cardInfo.setCardNum(cardNum);
        }
        if (data.contains("startdate")) {
            String date = rsp.substring(40,48);
            cardInfo.setStartDate(date);
            if (!DateTimeUtil.isValidDate(date)) {
                cardInfo.setCheckValue(1003);
            }
        }
        if (data.contains("enddate")) {
            String date = rsp.substring(48,56);
            cardInfo.setEndDate(date);
            if (!DateTimeUtil.isValidDate(date)) {
                cardInfo.setCheckValue(1003);
            }
        }
    }
    /**
     * Null or empty input, a missing "02" prefix or fewer than 8 chars returns null. Chars 8-10
     * give the type (01/02 become "1", 05/06/09/11 become "2"), 10-18 the amount and 18-26 the
     * balance. Chars 42-44 are a tag: "C2" or "C1" gets the scene from getHciSceneSubWay, and any
     * other tag leaves scene 1. Only "C1" also sets the transaction time, from the 14 chars
     * 138-152, and only when the full event has at least 256 chars.
     */
    @CardHciTag
    public static HciData parseHci(String hci) {

        if (ValueUtil.isEmpty(hci)) {
            return null;
        }

        if (!hci.startsWith("02") || hci.length() < 8) {
            return null;
        }

        // Unlike the other card classes, a bad status returns an HciData built with code 4 rather
        // than null. A successful event shorter than 44 characters returns null.
        if (!"9000".equals(hci.substring(4, 8))) {
            return new HciData(4,"A00000063201010510009156000014A1");
        }

        if (hci.length() < 44) {
            return null;
        }

        String transType = hci.substring(8, 10);
        if ("02".equals(transType) || "01".equals(transType)) {
            transType = "1";
        } else if ("05".equals(transType) || "06".equals(transType) || "09".equals(transType) || "11".equals(transType)) {
            transType = "2";
        }


        String amount = TransactionUtil.getAmountFen(hci.substring(10, 18));

        String balance = TransactionUtil.getAmountFen(hci.substring(18, 26));

        HciData hciData = new HciData();
        hciData.setBalance(balance);
        hciData.setAmount(amount);
        hciData.setInstanceId("A00000063201010510009156000014A1");
        hciData.setTransType(transType);
        hciData.setCurrency(Integer.toString(156));
        String tag = hci.substring(42,44);
        int scene = 1;
        if(tag.equalsIgnoreCase("C2")){
            scene = getHciSceneSubWay(hci.substring(42));
        }else if(tag.equalsIgnoreCase("C1")){
            scene = getHciSceneSubWay(hci.substring(42));
            if(!ValueUtil.isEmpty(hci.substring(42))&&hci.length()>=256) {
                hciData.setTransTime(hci.substring(138, 152));
            }
        }
        hciData.setScene(scene);
        return hciData;
    }

    /**
     * Selects the card AID, then file ADFA, each paired with CHECKER_BJT. checkBjtCardInfo treats
     * a blacklist status from either select as check value 1005.
     */
    @CardPreApdu
    public static Content presetAPDUs() {
        Content cmdContent = new Content();
        cmdContent.addCommand(ApduUtil.selectAid("A00000063201010510009156000014A1"), CHECKER_BJT);


        if(!queryOpt) {
            cmdContent.addCommand(CMD_ADFA, CHECKER_BJT);
        }

        return cmdContent;
    }

    /**
     * CMD_FAKA and the ADF1 selection carry CHECKER_BJT, and the four reads between them carry
     * none. CMD_LOGIC is added after the ADF1 selection, so it reads from whatever that selection
     * made current; moving it earlier would change what it reads.
     */
    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        Content cmdContent = new Content();
        cmdContent.addCommand(CMD_FAKA, CHECKER_BJT);

        cmdContent.addCommand(CMD_CARDNUM);
        cmdContent.addCommand(CMD_DATE);
        cmdContent.addCommand(CMD_ENABLE);
        cmdContent.addCommand(CMD_AMOUNT);

        cmdContent.addCommand("00A4000002ADF1", CHECKER_BJT);

        cmdContent.addCommand(CMD_LOGIC);

        return cmdContent;
    }

    /**
     * Ten reads built from "00B2#C400" with ByteUtil.int2Hex(1) through int2Hex(10) in place of
     * '#', in ascending order, so rspCardTransction can stop at the first empty one.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        List<String> cmdList = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            cmdList.add("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)));
        }

        return new Content(cmdList);
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * cardInfo is cast to CardDetailBJT, so callers must pass that subtype or null. Null is
     * replaced by a new CardDetailBJT, which checkBjtCardInfo fills in place before it is
     * returned.
     */
    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content retContent, CardDetailBean cardInfo, List<String> data) {
        if (cardInfo == null) {
            cardInfo = new CardDetailBJT();
        }
        checkBjtCardInfo((CardDetailBJT) cardInfo, retContent, data);
        return cardInfo;
    }

    /**
     * The first result rejected by ApduUtil.execSuc ends the list, and SELECT commands (prefix
     * "00A40") are skipped. A result that reduces to "9" once zeros are removed, such as
     * "000000009000" or a bare "9000", also ends it. Each remaining result is logged and parsed by
     * CardCommonParserUtils.parserCommonTransRecord.
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content retContent) {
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
            LogUtil.log("rspCardTransction:" + resp);
            transactionList.add(CardCommonParserUtils.parserCommonTransRecord(resp));
        }
        return transactionList;
    }

    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean cardDetailBean) {
        return ApduConstants.getStationResponse(content, cardDetailBean);
    }

}
