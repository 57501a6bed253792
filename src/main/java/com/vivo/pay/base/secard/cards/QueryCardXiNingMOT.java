/*
 * Builds the APDU commands for the transit applet whose AID is on @CardId, and parses both its
 * responses and its HCI transaction events. parseHci turns an E301 event into HciData by walking
 * its TLVs and mapping known tags to fields. The request and response methods pair by tag. The
 * station pair shares CMD_IN_OUT so the parser can pick out the matching result. The transaction
 * parser skips failed and empty records instead of stopping at them.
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
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.base.secard.util.ApduUtil;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.CardCommonParserUtils;
import com.vivo.pay.base.secard.util.LntStationUtil;
import com.vivo.pay.base.secard.util.TlvDecodeUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.bridge.buscard.bean.CardDetailBean;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 西宁互通卡
 *
 */
@CardId("A000000632010105535A4B5700008100")
public class QueryCardXiNingMOT {

    private static final String TAG = QueryCardXiNingMOT.class.getSimpleName();
    /**
     * Record read for the in/out station data. reqStation sends it, and rspStation parses only
     * results of this exact command.
     */
    private static final String CMD_IN_OUT = "00B201D480";

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> cmdList = Arrays.asList(
                ApduUtil.selectAid("A000000632010105535A4B5700008100")//select aid
        );
        return new Content(cmdList);
    }

    /**
     * Returns null when output is empty, shorter than 80 characters, not starting with E301, or
     * yields no TLVs. The first 8 characters are dropped before TLV decoding, null entries are
     * skipped, and tags not listed below are ignored.
     */
    @CardHciTag
    public static HciData parseHci(String output) {
        if (ValueUtil.isEmpty(output) || output.length() < 80) {
            return null;
        }
        //解析格式校验
        if (!output.startsWith("E301")) {
            return null;
        }

        String hciDesc = output.substring(8);
        TlvDecodeUtil util = new TlvDecodeUtil();
        List<Tlv> tlvList = util.buildTlvsForFull(hciDesc);
        if (tlvList == null || tlvList.isEmpty()) {
            return null;
        }

        HciData hciData = new HciData();
        hciData.setInstanceId("A000000632010105535A4B5700008100");

        for (Tlv tlv : tlvList) {
            if(null == tlv) {
                continue;
            }
            String tag = tlv.getTag();
            if ("9F02".equals(tag)) {
                hciData.setAmount(TransactionUtil.getAmountFen(tlv.getValue()));
            } else if ("5F2A".equals(tag)) {
                // The value is read as a decimal integer, which drops leading zeros, so 0156
                // becomes 156.
                hciData.setCurrency(String.valueOf(Integer.parseInt(tlv.getValue())));
            } else if ("9F79".equals(tag)) {
                hciData.setBalance(TransactionUtil.getAmountFen(tlv.getValue()));
            } else if ("9A".equals(tag)) {
                // 9A and 9F21 may arrive in either order. Either way the date, with "20" in front,
                // ends up before the time in transTime.
                String dateTime = hciData.getTransTime();
                if (TextUtils.isEmpty(dateTime)) {
                    hciData.setTransTime("20" + tlv.getValue());
                } else {
                    hciData.setTransTime("20" + tlv.getValue() + dateTime);
                }
            }else if("9F21".equals(tag)){
                String dateTime = hciData.getTransTime();
                if (TextUtils.isEmpty(dateTime)) {
                    hciData.setTransTime(tlv.getValue());
                } else {
                    hciData.setTransTime(dateTime +  tlv.getValue());
                }
            } else if ("9C".equals(tag)) {
                // Only 4-character values count. If the first byte is 01, transType is 2, and the
                // second byte 01 gives industry 01 with station 10, 02 gives industry 02 with
                // station 09, and anything else gives station 06 with no industry. If the first
                // byte is 02, transType is 2 with station 06; if it is 03, transType is 1.
                String transType = tlv.getValue();
                if (null != transType && transType.length() == 4) {
                    String transTypeFirst = transType.substring(0, 2);
                    if ("01".equals(transTypeFirst)) {
                        hciData.setTransType("2");
                        String transTypeSecond = transType.substring(2, 4);
                        if ("01".equals(transTypeSecond)) {
                            hciData.setIndustryCode(transTypeSecond);
                            hciData.setStation("10");
                        } else if ("02".equals(transTypeSecond)) {
                            hciData.setIndustryCode(transTypeSecond);
                            hciData.setStation("09");
                        } else {
                            hciData.setStation("06");
                        }
                    } else if ("02".equals(transTypeFirst)) {
                        hciData.setTransType("2");
                        hciData.setStation("06");
                    } else if ("03".equals(transTypeFirst)) {
                        hciData.setTransType("1");
                    }
                }
            } else if ("9F1C".equals(tag)) {
                hciData.setTerminalNum(tlv.getValue());
            } else if ("D6".equals(tag)) {
                hciData.setStartStationNum(tlv.getValue());
            } else if ("D7".equals(tag)) {
                hciData.setEndStationNum(tlv.getValue());
            }
        }
        // Scene is set to 1 for every event that gets this far.
        hciData.setScene(1);
        return hciData;
    }

    @CardTagReq("amount")
    public static Content reqAmount() {
        Content apduList = new Content(
                //query residual
                "805C000204"
        );
        return apduList;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        // Asks for 0x1E = 30 bytes, which is 60 hex characters; rspCardBaseInfo requires at least
        // 60 characters before it parses.
        Content apduList = new Content(
                //read the General information file.
                "00B095001E"
        );
        return apduList;
    }

    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content apduList = new Content();
        // Ten reads of records 1 to 10, each asking for 0x17 = 23 bytes. The ".*$" passed with
        // each, read as a regular expression, matches any text.
        for (int i = 0; i < 10; i++) {
            String command = "00B2#C417".replace("#", ByteUtil.int2Hex(i + 1));
            apduList.addCommand(command, ".*$");
        }
        return apduList;
    }

    @CardTagReq("station")
    public static Content reqStation() {
        return new Content(
                //read the extra data
                CMD_IN_OUT
        );
    }
    /**
     * Uses only the last result, so the Content must hold at least one command.
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean bean) {
        if(bean == null)
            bean = new CardDetailBean();
        List<Command> cmdList = content.getCommandList();
        String strAmount = cmdList.get(cmdList.size() - 1).getResult();
        if (ApduUtil.execSuc(strAmount)) {
            // 去掉末尾状态字
            strAmount = strAmount.substring(0, strAmount.length() - 4);
            long amount = Long.parseLong(strAmount.substring(0, 8), 16);
            bean.setAmount(String.format("%d", (int) (amount)));
        }

        return bean;
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean bean, List<String> reserveData) {
        if(bean == null)
            bean = new CardDetailBean();
        List<Command> cmdList = content.getCommandList();
        // parse the data
        String ret = cmdList.get(cmdList.size() - 1).getResult();
        // Parsed only when the last result ends in 9000 and has 60 or more characters. The card
        // number is the 19 characters at 21..40, and the dates are the 8 characters at 40..48 and
        // at 48..56.
        if (!TextUtils.isEmpty(ret) && ret.endsWith("9000") && ret.length()>=60) {
            //卡号
            if (reserveData.contains("cardnum")) {
                String strCardNumber = ret.substring(21, 40);
                bean.setCardNum(strCardNumber);
            }
            //开始日期
            if (reserveData.contains("startdate")) {
                String strStartDate = ret.substring(40, 48);
                bean.setStartDate(strStartDate);
            }
            //有效期
            if (reserveData.contains("enddate")) {
                String strEndDate = ret.substring(48, 56);
                bean.setEndDate(strEndDate);
            }
        }
        return bean;
    }

    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        List<CardTransactionBean> transList = new ArrayList<CardTransactionBean>();
        List<Command> commands = content.getCommandList();
        for (Command cmd : commands) {
            String result = cmd.getResult();
            // Failed reads and records of zeros plus one 9 are skipped with continue, so one gap
            // does not drop the records after it.
            if(!ApduUtil.execSuc(result)) {
                continue;
            }

            if (cmd.getCommand().startsWith("00A40")) {
                continue;
            } else if ("9".equalsIgnoreCase(result.replaceAll("0", ""))) {
                continue;
            } else {
                transList.add(CardCommonParserUtils.parserCommonTransRecord(result));
            }
        }
        return transList;
    }

    /**
     * Only CMD_IN_OUT results that succeed and have at least 34 characters are used; any other
     * command leaves the bean as it was.
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean bean) {
        if(bean == null)
            bean = new CardDetailBean();

        List<Command> commands = content.getCommandList();
        for (Command cmd : commands) {
            String result = cmd.getResult();
            // 进出站信息
            if (CMD_IN_OUT.equalsIgnoreCase(cmd.getCommand())) {
                if(!ApduUtil.execSuc(result) || result.length() < 34) {
                    continue;
                }
                String type = null;
                // id is the first 4 characters and chooses metro or bus handling; consumeType is
                // the 2 characters at 28..30. An id matching neither type leaves the station
                // status unchanged.
                String  id = result.substring(0, 4);
                String consumeType = result.substring(28, 30);
                LogUtil2.i(TAG, "id: " + id + ", consumeType: " + consumeType);
                // Metro: consume type 01 or 03 maps through 00 to status 03, 02 or 04 maps through
                // 01 to status 04, and anything else gives an empty status.
                if (LntStationUtil.METRO_TYPE.equals(id)) {
                    if ("01".equals(consumeType) || "03".equals(consumeType)) {
                        type = "00";
                    } else if ("02".equals(consumeType) || "04".equals(consumeType)) {
                        type = "01";
                    } else {
                        type = "";
                    }

                    type = type.equals("00") ? "03" : type.equals("01") ? "04" : "";
                    bean.setStationStatus(type);
                } else if (LntStationUtil.BUS_TYPE.equals(id)) {
                    // Bus: consume type 01 maps through 00 to status 07, 02 maps through 01 to
                    // status 08, and anything else gives an empty status.
                    if ("01".equals(consumeType)) {
                        type = "00";
                    } else if ("02".equals(consumeType)) {
                        type = "01";
                    } else {
                        type = "";
                    }
                    type = type.equals("00") ? "07" : type.equals("01") ? "08" : "";
                    bean.setStationStatus(type);
                }
            }
        }

        return bean;
    }
}
