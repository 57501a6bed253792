/*
 * Turns a secure-element transaction broadcast into an HciData record describing the payment
 * event. consumeParse checks the intent and converts its AID and data extras to hex text.
 * consumeParseInternal first routes by AID: a school card, the card-driver list, car keys, Super
 * Mifare and DCEP. Otherwise it routes by the first data byte, the event type, and reads fixed hex
 * offsets for the PBOC, transit, SZT and UnionPay layouts. Unhandled event types go to
 * CardQueryEngine through invokeSpecHci. The helpers catch their own parsing errors and return
 * null, so a null result means no usable notification.
 */
package com.vivo.pay.base.secard.cards;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.text.TextUtils;

import com.vivo.pay.base.common.util.LogUtil2;
import com.vivo.pay.base.secard.bean.Tlv;
import com.vivo.pay.base.secard.constant.AidConstants;
import com.vivo.pay.base.secard.exception.SeCardException;
import com.vivo.pay.base.secard.util.ByteUtil;
import com.vivo.pay.base.secard.util.LogUtil;
import com.vivo.pay.base.secard.util.SwipeAidHelper;
import com.vivo.pay.base.secard.util.TlvDecodeUtil;
import com.vivo.pay.base.secard.util.TransactionUtil;
import com.vivo.pay.base.secard.util.ValueUtil;
import com.vivo.pay.base.secard.constant.ErrCode;
import com.vivo.pay.bridge.secard.bean.HciData;

/**
 * Holds no state; every member is static, so parsing calls are independent of each other.
 */
public class CardConsumeParser {

    public static final String TAG = "CardConsumeParser";
    // BYD 车钥匙 AID
    private static final String BYD_CARKEY_AID = "425944494B425944494B010101020001";
    // YW 车钥匙 AID
    public static final String YW_AID = "A0000008364D2D52444B010101020001";
    // CP 车钥匙 AID
    public static final String CP_AID = "A000000836432D50444B010101020001";
    /**
     * Serves two purposes: it is the 38-character end offset of the transit time field, and the
     * minimum length of UnionPay data left after offset 84.
     */
    private static final int MINLENGTH = 38;
    // DENZA 车钥匙 AID
    public static final String DENZA_AID = "A000000836444E5A444B010101020001";

    /**
     * Accepts only NfcAdapter.ACTION_TRANSACTION_DETECTED, compared case-insensitively, with both
     * EXTRA_AID and EXTRA_DATA present. Any other intent throws SeCardException with
     * ERR_COMMON_INTENT_EXCEPTION instead of returning null.
     */
    public static HciData consumeParse(Intent per) throws SeCardException {
        HciData hciData = null;
        String aid = null;
        String tlvData = null;
        // 数据检查
        if (!NfcAdapter.ACTION_TRANSACTION_DETECTED.equalsIgnoreCase(per.getAction())) {
            LogUtil.log(TAG, " didn't find the  action of broadcast ");
            throw new SeCardException(ErrCode.ERR_COMMON_INTENT_EXCEPTION,
                    "didn't find the  action of broadcast");
        }
        byte[] bytesAid = per.getByteArrayExtra(NfcAdapter.EXTRA_AID);
        byte[] bytesData = per.getByteArrayExtra(NfcAdapter.EXTRA_DATA);
        if (bytesAid == null || bytesData == null) {
            LogUtil.log(TAG, "  parse aid  or  data is null   from bottomLayer ");
            throw new SeCardException(ErrCode.ERR_COMMON_INTENT_EXCEPTION,
                    "parse aid  or  data is null   from bottomLayer");
        }
        // From here on, every offset used by the parser indexes into this hex text, not into the
        // raw bytes.
        aid = ByteUtil.toHexString(bytesAid);
        tlvData = ByteUtil.toHexString(bytesData);
        hciData = consumeParseInternal(aid, tlvData);
        return hciData;
    }

    /**
     * Returns null for empty input, for the ignored AID, for transit, SZT or UnionPay payloads
     * that are too short, and for UnionPay notifications that are not successful. PBOC events, and
     * SZT events that are long enough, reach the shared tail and get a scene-1 record even when
     * fields cannot be read.
     */
    private static HciData consumeParseInternal(String aid, String tlvData) throws SeCardException {
        HciData hciData = null;
        // 数据检查
        if (ValueUtil.isEmpty(tlvData) || ValueUtil.isEmpty(aid)) {
            LogUtil.log(TAG, " begin parse data from bottomLayer: aid:" + aid
                    + ",tlvData:" + tlvData);
            return hciData;
        }
        // Upper-casing lets the plain equals and startsWith checks below match the upper-case AID
        // constants and event codes regardless of the input's case.
        aid = aid.toUpperCase();
        tlvData = tlvData.toUpperCase();
        LogUtil.log(TAG, " begin parse data from bottomLayer: aid:" + aid
                + ",tlvData:" + tlvData);
        // These are the fallback values a branch keeps when it cannot read a field: zero amount
        // and balance, type "2", currency 156.
        String balance = "0";
        String amount = "0";
        String transType = "2";
        String currency = 156 + "";
        // The first hex byte selects a layout, but only after none of the AID-specific routes
        // below has claimed the notification.
        String eventType = tlvData.substring(0, 2);
        // Notifications for this AID produce no record at all.
        if (TextUtils.equals(aid, "A000000809434343444B417631")) {
            return hciData;
        }
        // This AID is matched by prefix, not by equality, so any AID starting with these
        // characters goes to the school-card parser.
        if (!TextUtils.isEmpty(aid) && aid.startsWith("53594E4A4F4E4553")) {
            LogUtil.loge(TAG, "Xinzhongxin school card HCI ");
            return invokeXZXSchoolCardHci(aid, tlvData);
        }
        if (AidConstants.isSupportHciParse(aid)) {
            LogUtil.loge(TAG, "support hci parse: " + aid);
            // A00000063201010502002900FFFFFFFF 改用 A000005348414E474841494D4F430004 处理
            return invokeSpecHci("A00000063201010502002900FFFFFFFF".equals(aid) ? "A000005348414E474841494D4F430004" : aid, tlvData);
        }
        // These four car-key AIDs share one layout, parsed by invokeCarKeyHci.
        if (!TextUtils.isEmpty(aid) && (BYD_CARKEY_AID.equals(aid) || DENZA_AID.equals(aid) || YW_AID.equals(aid) || CP_AID.equals(aid))) {
            LogUtil.loge(TAG, " BYD OR DENZA OR YW OR CP HCI");
            return invokeCarKeyHci(aid, tlvData);
        }
        if (!TextUtils.isEmpty(aid)
                && "A0000003965453000000010180000001".equals(aid)) {
            LogUtil.loge(TAG, "Super Mifare TAI HCI");
            return parseTAISuperMifare(aid, tlvData);
        }
        // Unlike the routes above, this check never builds a record itself. Accepted notifications
        // continue to the event-type dispatch, where this AID is also matched explicitly by the
        // transit branch.
        if (!TextUtils.isEmpty(aid)
                && "A00000063201010539305849414D454E".equals(aid)) {//厦门通的 aid
            LogUtil.loge(TAG, "XIAMEN_MOT HCI");
            // 只继续处理以 0100 或 0200 开头的通知
            String who = tlvData.substring(0, 4);
            if (!"0100".equals(who) && !"0200".equals(who)) {
                return null;
            }
        }
        if (SwipeAidHelper.isDcepAid(aid)) { // 数字卡
            return parseDcepHci(aid, tlvData);
        }
        // PBOC layout: the status byte is at characters 12-14, and the TLV list starts at
        // character 58.
        if ("E2".equals(eventType)) {
            //pboc 交易
            LogUtil.log(TAG, " the transaction is pboc");
            String status = tlvData.substring(12, 14);
            // Only status 40 reads the TLVs. Any other status still falls through to the shared
            // tail and returns a record with the default values.
            if ("40".equals(status)) {
                LogUtil.loge(TAG, "  current transaction successful ");
                String tlvDataT = tlvData.substring(58);
                Tlv tlv9f02 = TlvDecodeUtil.fetchTlvFirst("9F02", tlvDataT);
                Tlv tlv5f2a = TlvDecodeUtil.fetchTlvFirst("5F2A", tlvDataT);
                Tlv tlv9f79 = TlvDecodeUtil.fetchTlvFirst("9F79", tlvDataT);
                if (tlv9f02 != null && tlv5f2a != null && tlv9f79 != null) {
                    amount = tlv9f02.getValue();
                    // Strips leading zeros from the currency code, for example "0012" becomes
                    // "12".
                    currency = tlv5f2a.getValue().replaceFirst("^0*", "");
                    String beforeBalance = tlv9f79.getValue();
                    balance = beforeBalance;
                    try {
                        // The balance after the payment is 9F79 minus 9F02, both parsed as
                        // decimal. For example, "000000001000" minus "000000000250" gives "750".
                        // If either value is not a decimal number, the raw 9F79 value is kept.
                        balance = "" + (Long.valueOf(beforeBalance).longValue() - Long.valueOf(amount).longValue());
                    } catch (Exception e) {
                        LogUtil2.d(TAG, "error : " + e);
                    }
                } else {
                    LogUtil.loge(TAG, "  any tlv object is null");
                }

            } else {
                LogUtil.loge(TAG, "  current transaction failure ");
            }
        } else if ("01".equals(eventType)
                || (aid.equals("A00000063201010512105348494A4941"))
                || (aid.equals("A00000063201010511005348454E474A"))
                || (aid.equals("A00000063201010539305849414D454E"))
                || (aid.equals("A00000063201010545005A48454E475A"))
                || (aid.equals("A000000632010105850000004C415341"))
                || (aid.equals("A000000632010105710000005849414E"))
                || (aid.equals("A00000063201010531205348414F5849"))
                || (aid.equals("A00000063201010511215449414E4A49"))
                || (aid.equals("A0000006320101053100000048616E67"))
                || (aid.equals("A00000063201010531504E4253414153"))) {
            //公交/地铁交易
            LogUtil.log(TAG, " the transaction is bus");
            // The transit layout needs 46 characters: amount 2-10, type 10-12, terminal 12-24,
            // time 24-38 and balance 38-46.
            if (tlvData.length() < 46) {
                return hciData;
            }
            amount = tlvData.substring(2, 10);
            amount = TransactionUtil.getAmountFen(amount);
            String transtype = tlvData.substring(10, 12);
            LogUtil.log(TAG, " tlvdata transtype:" + transtype);
            // Raw types 01 and 02 map to "1", and 05, 06, 09 and 11 map to "2". Any other raw code
            // passes through unchanged, for example "03" stays "03".
            if ("02".equals(transtype) || "01".equals(transtype)) {
                transType = "1";
            } else if ("05".equals(transtype) || "06".equals(transtype)
                    || "09".equals(transtype) || "11".equals(transtype)) {
                transType = "2";
            } else {
                transType = transtype;
            }

            // MINLENGTH + 8 is 46, so this is the four-byte field at characters 38-46.
            String outerBalance = tlvData.substring(38, MINLENGTH + 8);
            if (aid != null && aid.equals("535A542E57414C4C45542E454E56")) {// 该 AID 的余额按十六进制解析
                balance = outerBalance;
                try {
                    // The field is read as hex and offset by 2^31. For example, 80000064 becomes
                    // 100 and 7FFFFFFF becomes -1. If the field is not valid hex, the raw text is
                    // kept.
                    Long lBalance = Long.valueOf(outerBalance, 16).longValue() - 2147483648L;
                    balance = lBalance + "";
                } catch (Exception e) {
                    LogUtil2.d(TAG, "error : " + e);
                }
            } else {
                balance = TransactionUtil.getAmountFen(outerBalance);
            }
            String mTransTime = tlvData.substring(24, MINLENGTH);
            // Unlike the shared tail, this branch also sets the transaction time and terminal
            // number, and it returns directly.
            hciData = new HciData();
            hciData.setTransTime(mTransTime);
            hciData.setInstanceId(aid);
            String terminalCode = tlvData.substring(12, 24);
            hciData.setTerminalNum(terminalCode);
            hciData.setAmount(amount);
            hciData.setBalance(balance);
            hciData.setCurrency(currency);
            hciData.setScene(1);
            hciData.setTransType(transType);
            return hciData;
        } else if ("10".equals(eventType)) {
            LogUtil.log(TAG, " the transaction is szt");
            // The SZT layout needs 22 characters: type 4-6, amount 6-14 and balance 14-22.
            if (tlvData.length() < 22) {
                return hciData;
            }
            amount = tlvData.substring(6, 14);
            amount = TransactionUtil.getAmountFen(amount);
            String transtype = tlvData.substring(4, 6);
            LogUtil.log(TAG, " tlvdata transtype:" + transtype);
            if ("02".equals(transtype) || "01".equals(transtype)) {
                transType = "1";
            } else if ("05".equals(transtype) || "06".equals(transtype)
                    || "09".equals(transtype) || "11".equals(transtype)) {
                transType = "2";
            } else {
                transType = transtype;
            }

            // The extra substring(0, 8) leaves the field unchanged. It is decoded with the same
            // 2^31 offset as above, so 800003E8 gives 1000.
            String outerBalance = tlvData.substring(14, 22).substring(0, 8);
            balance = outerBalance;
            try {
                Long lBalance = Long.valueOf(outerBalance, 16).longValue() - 2147483648L;
                balance = lBalance + "";
            } catch (Exception e) {
                LogUtil2.e(TAG, "error : " + e);
            }
        } else if ("12".equals(eventType)) {
            //银联
            LogUtil.log(TAG, " the transaction is union pay");
            // The status word at 4-8 must be 9000 and the type at 76-80 must not be 0100;
            // otherwise the result is null.
            if (tlvData.length() < 84) {
                return hciData;
            }
            String failCode = tlvData.substring(4, 8);
            String transtype = tlvData.substring(76, 80);
            if (!"9000".equals(failCode) || "0100".equals(transtype)) {
                //无效交易
                return hciData;
            }
            // 第 84 位之后的数据至少需要 MINLENGTH 位
            if (tlvData.length() < (MINLENGTH + 84)) {
                return hciData;
            }
            // After the 84-character header is dropped, the amount sits at 10-22 of the remainder.
            // Balance and currency keep their defaults.
            tlvData = tlvData.substring(84);
            amount = tlvData.substring(10, 22);
            // The type is the single byte at characters 36 to 38 of the trimmed data.
            transType = tlvData.substring(36, MINLENGTH);

        } else if ("81".equals(eventType)) {
            // Event 81 gives a scene-2 record that carries only the AID.
            hciData = new HciData();
            hciData.setScene(2);
            hciData.setInstanceId(aid);
            return hciData;
        } else {
            LogUtil.loge(TAG, "  eventType:" + eventType + " NOT handled,go sepc handler");
            // 暂时没处理的卡
            hciData = invokeSpecHci(aid, tlvData);
            return hciData;
        }
        // This shared tail is reached by the PBOC, SZT and UnionPay branches.
        hciData = new HciData();
        hciData.setInstanceId(aid);
        hciData.setAmount(amount);
        hciData.setBalance(balance);
        hciData.setCurrency(currency);
        hciData.setScene(1);
        hciData.setTransType(transType);
        return hciData;
    }

    /**
     * 交由对应的卡驱中处理
     *
     * @return 处理失败时返回 null
     */
    private static HciData invokeSpecHci(String aid, String tlvData) {
        HciData hciData = null;
        try {
            // A SeCardException from the driver is printed and swallowed, so a failure reaches the
            // caller as null. Other exception types still propagate.
            hciData = CardQueryEngine.reqHciData(aid, tlvData);
        } catch (SeCardException e) {
            e.printStackTrace();
        }
        return hciData;
    }

    /**
     * 解析车钥匙的 hci 数据
     *
     * @return 解析出错时返回 null
     */
    private static HciData invokeCarKeyHci(String aid, String tlvData) {
        HciData hciData = null;
        try {
            hciData = new HciData();
            // The byte at 6-8 equal to 01 means success, giving scene 1. Any other value gives
            // scene 4, with the failure code taken from 8-10. Data that is too short throws inside
            // the try, and the method then returns null.
            String failCode = tlvData.substring(6, 8);
            if ("01".equals(failCode)) {
                hciData.setScene(1);
            } else {
                hciData.setScene(4);
                hciData.setFailCode(tlvData.substring(8, 10));
            }
            hciData.setInstanceId(aid);
        } catch (Exception e) {
            e.printStackTrace();
            hciData = null;
        }

        return hciData;
    }

    /**
     * parse the hci of DCEP for card simulation
     *
     * @return null if tlvData is empty or parsing fails, else HciData
     */
    private static HciData parseDcepHci(String aid, String tlvData) {
        if (TextUtils.isEmpty(tlvData)) {
            return null;
        }

        // Data whose prefix is not 01, 02 or 0A, and 01 or 02 data of 8 characters or fewer,
        // returns a record with only the AID set.
        HciData hciData = null;
        try {
            hciData = new HciData();
            hciData.setInstanceId(aid);
            // For 01 notifications, the TLVs are read from character 8 onward: 5F30 is the
            // balance, 5F34 the failure code and 51 the amount.
            if (tlvData.startsWith("01") && tlvData.length() > 8) {
                String innerData = tlvData.substring(8);
                Tlv tlv = TlvDecodeUtil.fetchTlvFirst("5F30", innerData);
                String balance = null;
                if (tlv != null) {
                    balance = tlv.getValue();
                    balance = TransactionUtil.getAmountFen(balance);
                    hciData.setBalance(balance);
                }
                tlv = TlvDecodeUtil.fetchTlvFirst("5F34", innerData);
                String failCode = "";
                if (tlv != null) {
                    failCode = tlv.getValue();
                }

                if (!TextUtils.isEmpty(failCode)) {
                    hciData.setFailCode(failCode);
                }

                // A failure code of 00 gives scene 4. Any other value, including a missing 5F34,
                // gives scene 2.
                if ("00".equals(failCode)) {
                    hciData.setScene(4);
                } else {
                    hciData.setScene(2);
                }

                tlv = TlvDecodeUtil.fetchTlvFirst("51", innerData);
                if (tlv != null) {
                    String amount = tlv.getValue();
                    amount = TransactionUtil.getAmountFen(amount);
                    hciData.setAmount(amount);
                }
            } else if (tlvData.startsWith("02") && tlvData.length() > 8) {
                String innerData = tlvData.substring(8);
                hciData.setScene(1);
                Tlv tlv = TlvDecodeUtil.fetchTlvFirst("51", innerData);
                if (tlv != null) {
                    String amount = tlv.getValue();
                    amount = TransactionUtil.getAmountFen(amount);
                    hciData.setAmount(amount);
                }
            } else if (tlvData.startsWith("0A")) {
                // Unlike the branches above, this search starts at the beginning of the data. The
                // failure code is an empty string when the tag is not found.
                Tlv tlv = TlvDecodeUtil.fetchTlvFirst("0A", tlvData);
                String failCode = "";
                hciData.setScene(4);
                if (tlv != null) {
                    failCode = tlv.getValue();
                }
                hciData.setFailCode(failCode);
            }
        } catch (Exception e) {
            LogUtil2.e(TAG, "parse hci error: " + e.getMessage());
            hciData = null;
        }
        return hciData;
    }

    /**
     * 解析 TAI Super Mifare 的交易消息通知
     *
     * @return 解析出错时返回 null
     */
    private static HciData parseTAISuperMifare(String aid, String tlvData) {
        HciData hciData = null;
        try {
            hciData = new HciData();
            hciData.setInstanceId(aid);
            // Accepts exactly 14 characters: A0FE01 at 2-8, a type byte at 8-10, and 9000 at the
            // end.
            if (tlvData.length() == 14
                    && tlvData.endsWith("9000")
                    && "A0FE01".equalsIgnoreCase(tlvData.substring(2, 8))) {
                String transType = tlvData.substring(8, 10);
                // Type 00 gives scene 10, type 01 gives scene 9, and any other type gives scene 4.
                // Malformed input also gives scene 4 rather than null.
                switch (transType) {
                    case "00":
                        hciData.setScene(10);
                        break;
                    case "01":
                        hciData.setScene(9);
                        break;
                    default:
                        hciData.setScene(4);
                        break;
                }
            } else {
                LogUtil.loge(TAG, "HCI format error");
                hciData.setScene(4);
            }
        } catch (Exception e) {
            LogUtil.loge(TAG, "Parse error: " + e.getMessage());
            hciData = null;
        }
        return hciData;
    }

    /**
     * 解析 XZX 学生卡 hci 数据
     *
     * @return 格式不符或解析出错时返回 null
     */
    private static HciData invokeXZXSchoolCardHci(String aid, String tlvData) {
        HciData hciData = null;
        try {
            hciData = new HciData();
            hciData.setInstanceId(aid);
            // Expects the header A0 03, a three-byte version at 4-10, then A1 01 and a scene byte
            // at 14-16.
            if ("A0".equalsIgnoreCase(tlvData.substring(0, 2))
                    && "03".equalsIgnoreCase(tlvData.substring(2, 4))) {
                String version = tlvData.substring(4, 10);
                LogUtil.log(TAG, "XZX SchoolCard version: " + version);
                if ("A1".equalsIgnoreCase(tlvData.substring(10, 12))
                        && "01".equalsIgnoreCase(tlvData.substring(12, 14))) {
                    String scene = tlvData.substring(14, 16);
                    LogUtil.log(TAG, "XZX SchoolCard scene: " + scene);
                    // Scene 01 maps to 1 and 02 maps to 2. Any other scene byte still returns the
                    // record, just without a scene set.
                    if ("01".equalsIgnoreCase(scene)) {
                        hciData.setScene(1);
                    }
                    if ("02".equalsIgnoreCase(scene)) {
                        hciData.setScene(2);
                    }
                    return hciData;
                }
            }
        } catch (Exception e) {
            LogUtil.loge(TAG, "Parse error: " + e.getMessage());
        }
        // Reached on any header mismatch or parse error, so those cases return null.
        return null;
    }

}
