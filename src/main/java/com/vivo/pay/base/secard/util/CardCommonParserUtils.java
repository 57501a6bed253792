/*
 * Turns hex transaction data read from transit cards into HciData and CardTransactionBean objects.
 * parserKeWeiCommonHciData decodes TLVs and looks each tag up through getTlvByTag.
 * parserSnowBallCommonHciData, parserProTransRecord and parserCommonTransRecord instead cut fields
 * at fixed hex-character offsets. Amounts and type codes come back as strings, and type codes the
 * parsers recognise are mapped to "1" or "2".
 */
package com.vivo.pay.base.secard.util;

import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.bridge.secard.bean.CardTransactionBean;
import com.vivo.pay.bridge.secard.bean.HciData;

import java.util.List;

public class CardCommonParserUtils {
    private static final String TAG = "CardCommonParserUtils";

    /**
     * Returns the first entry whose tag equals the given one exactly, case included. It returns
     * null for an empty tag, a null or empty list, or no match.
     */
    public static Tlv getTlvByTag(List<Tlv> tlvList, String tag) {
        if (ValueUtil.isEmpty(tag) || tlvList == null || tlvList.isEmpty() || tlvList.size() <= 0) {
            return null;
        }
        for (Tlv t : tlvList) {
            if (t.getTag().equals(tag)) {
                return t;
            }
        }
        return null;
    }

    public static HciData parserKeWeiCommonHciData(String tlvData, String instanceid) {
        if (ValueUtil.isEmpty(tlvData)) {
            return null;
        }
        // Input under 80 hex characters, or starting with E101, yields null.
        if (tlvData.length() < 80) {
            return null;
        }
        if (tlvData.startsWith("E101")) {
            return null;
        }
        // Drops the leading 8 hex characters (4 bytes), so TLV decoding starts after them.
        String data = tlvData.substring(8);
        String currency = Integer.toString(156);
        List<Tlv> listTlv = new TlvDecodeUtil().buildTlvsForFull(data);
        String transDate = "";
        Tlv tlv_9A = getTlvByTag(listTlv, "9A");
        if (tlv_9A != null) {
            transDate = tlv_9A.getValue();
        }
        String transTime = "";
        Tlv tlv_9F21 = getTlvByTag(listTlv, "9F21");
        if (tlv_9F21 != null) {
            transTime = tlv_9F21.getValue();
        }
        // An absent tag leaves its field as an empty string rather than failing.
        String balance = "";
        Tlv tlv_9F79 = getTlvByTag(listTlv, "9F79");
        if (tlv_9F79 != null) {
            balance = TransactionUtil.getAmountFen(tlv_9F79.getValue());
        }
        String amount = "";
        Tlv tlv_9F02 = getTlvByTag(listTlv, "9F02");
        if (tlv_9F02 != null) {
            amount = TransactionUtil.getAmountFen(tlv_9F02.getValue());
        }
        //交易类型
        String station = "";
        String transType = "";
        Tlv tlv_9C = getTlvByTag(listTlv, "9C");
        if (tlv_9C != null) {
            String transTypeStr = tlv_9C.getValue();
            // The first byte of 9C picks the type, and for 01 the second byte picks the station.
            // "0102" gives transType "2" and station "09", and "0201" gives "2" and "06". A first
            // byte outside 01-03 leaves both empty.
            String type = transTypeStr.substring(0, 2);
            if ("01".equals(type)) {
                transType = "2";
                String choose = transTypeStr.substring(2, 4);
                if (TextUtils.equals("01", choose)) {
                    station = "10";
                } else if (TextUtils.equals("02", choose)) {
                    station = "09";
                } else {
                    station = "06";
                }
            } else if ("02".equals(type)) {
                transType = "2";
                station = "06";
            } else if ("03".equals(type)) {
                transType = "1";
                station = "";
            }
        }
        //开始站点编号
        String startStationNum = "";
        Tlv tlv_D6 = getTlvByTag(listTlv, "D6");
        if (tlv_D6 != null) {
            startStationNum = tlv_D6.getValue();
        }
        //结束站点编号
        String endStationNum = "";
        Tlv tlv_D7 = getTlvByTag(listTlv, "D7");
        if (tlv_D7 != null) {
            endStationNum = tlv_D7.getValue();
        }
        //终端编号
        String terminalNum = "";
        Tlv tlv_9F1C = getTlvByTag(listTlv, "9F1C");
        if (tlv_9F1C != null) {
            terminalNum = tlv_9F1C.getValue();
        }

        HciData hciData = new HciData();
        hciData.setBalance(balance);
        hciData.setStation(station);
        hciData.setStartStationNum(startStationNum);
        hciData.setEndStationNum(endStationNum);
        hciData.setTerminalNum(terminalNum);
        // Date and time are joined behind "20"; with neither 9A nor 9F21 present the time is just
        // "20".
        hciData.setTransTime("20" + transDate + transTime);
        hciData.setAmount(amount);
        hciData.setInstanceId(instanceid);
        hciData.setTransType(transType);
        hciData.setCurrency(currency);
        hciData.setScene(1);
        return hciData;
    }
    public static HciData parserSnowBallCommonHciData(String tlvdata, String instanceId) {
        String  currency = Integer.toString(156);
        // Fixed layout: amount at chars 2-10, type at 10-12, terminal at 12-24, time at 24-38 and
        // balance at 38-46. tlvdata must therefore hold at least 46 characters, or substring
        // throws.
        String amount = TransactionUtil.getAmountFen(tlvdata.substring(2, 10));
        String transtype = tlvdata.substring(10, 12);
        LogUtil.log(TAG, " tlvdata transtype:" + transtype);
        // Codes 01 and 02 map to "1", and 05, 06, 09 and 11 map to "2"; any other code is kept as
        // read.
        if ("02".equals(transtype) || "01".equals(transtype)) {
            transtype = "1";
        } else if ("05".equals(transtype) || "06".equals(transtype) || "09".equals(transtype) || "11".equals(transtype)) {
            transtype = "2";
        }
        String balance = tlvdata.substring(38, 46);
        // For this one instance the balance is read as hex and offset by 2^31: "80000064" is
        // 2147483748, and minus 2147483648 gives "100". If parsing fails, the raw hex stays as the
        // balance.
        if (instanceId != null && instanceId.equals("535A542E57414C4C45542E454E56")) {
            try {
                balance = Long.toString(Long.parseLong(balance, 16) - 2147483648L);
            } catch (Exception e) {
                LogUtil2.e(TAG, "error :" + e);
            }
        } else {
            balance = TransactionUtil.getAmountFen(balance);
        }
        String time = tlvdata.substring(24, 38);
        HciData hciData = new HciData();
        hciData.setTransTime(time);
        hciData.setInstanceId(instanceId);
        hciData.setTerminalNum(tlvdata.substring(12, 24));
        hciData.setAmount(amount);
        hciData.setBalance(balance);
        hciData.setCurrency(currency);
        hciData.setScene(1);
        hciData.setTransType(transtype);
        return hciData;
    }
    public static CardTransactionBean.CardTransactionProBean parserProTransRecord(String originbytes) {
        // Needs at least 68 hex characters. The type and profession code must each match the
        // listed values, and regex matching is case-sensitive, so "0a" is rejected.
        if (originbytes.length() < 68) {
            return null;
        }
        String typeStr = originbytes.substring(0, 2);
        if (!typeStr.matches("03|04|06|08|0A|09")) {
            return null;
        }
        //处理行业代码
        String professionCode = originbytes.substring(18, 20);
        if (!professionCode.matches("01|02|03|04|05|06|07|08|09|0A|0B|0C|0E")) {
            return null;
        }
        //补充全交易记录日志信息都符合要求
        CardTransactionBean.CardTransactionProBean transactionProBean = new CardTransactionBean.CardTransactionProBean();
        transactionProBean.mTransactionProType = typeStr;
        transactionProBean.mTransactionProProfessionCode = professionCode;
        // Amount (chars 34-42) and balance (42-50) are each 4 bytes turned into an int through
        // ByteUtil.toInt; characters 20-34 are not read.
        transactionProBean.mTransactionProAmount = Integer.toString(ByteUtil.toInt(ByteUtil.toByteArray(originbytes.substring(34, 42))
                , 0, 4));
        transactionProBean.mTransactionProBanlace = Integer.toString(ByteUtil.toInt(ByteUtil.toByteArray(originbytes.substring(42, 50))
                , 0, 4));
        transactionProBean.mTransactionProTtime = originbytes.substring(50, 64);
        transactionProBean.mTransactionProCityCode = originbytes.substring(64, 68);
        transactionProBean.mTransactionProTerminalNum = originbytes.substring(2, 18);
        return transactionProBean;
    }
    public static CardTransactionBean parserCommonTransRecord(String transactionOriginbytes) {
        // There is no length check here, so the record must hold at least 46 hex characters for
        // the last substring.
        String transNum, terminalNum, transType;
        CardTransactionBean cardTransactionBean = new CardTransactionBean();
        // Characters 10-18 hold the 4-byte amount; characters 4-10 are not read.
        int transAmount = ByteUtil.toInt(ByteUtil.toByteArray(transactionOriginbytes.substring(10, 18))
                , 0, 4);
        cardTransactionBean.setTransactionAmount(Integer.toString(transAmount));
        String transTime = transactionOriginbytes.substring(32,46);
        cardTransactionBean.setTransactionTime(transTime);
        cardTransactionBean.setmTransactionOrigin(transactionOriginbytes);
        transNum = transactionOriginbytes.substring(0,4);
        cardTransactionBean.setmTransactionNum(transNum);
        terminalNum = transactionOriginbytes.substring(20,32);
        cardTransactionBean.setmTerminalNum(terminalNum);
        transType = transactionOriginbytes.substring(18,20);//交易属性
        // Type codes outside both lists pass through unchanged.
        if(transType.matches("10|02|01")) { //扣费
            transType = "1";
        } else if(transType.matches("11|09|06|05|0A")){//退货
            transType = "2";
        }
        cardTransactionBean.setTransactionType(transType);
        return cardTransactionBean;
    }
}
