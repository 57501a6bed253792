/*
 * Static methods for one secure-element transit card application, identified by the AID in
 * @CardId. presetAPDUs wraps the select command that ApduUtil.selectAid builds for that AID. Each
 * @CardTagReq method builds a Content of fixed command hex strings for one tag (transaction,
 * station, amount, baseinfo), and the @CardTagRsp method with the same tag reads the results
 * stored on a Content's commands and fills a CardDetailBean or a list of CardTransactionBean.
 * parseHci stands apart: it slices a hex event string at fixed character offsets into an HciData,
 * and walks a chain of length-prefixed records when the first record's sfi is not 1A. No state is
 * shared between methods beyond the logging TAG, and slicing failures inside the try blocks are
 * caught and logged, so callers get partly filled results instead of exceptions.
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
 * The AID here is the same string presetAPDUs selects and parseHci writes as the instance id, so
 * changing it means changing all three places.
 */
@CardId("A00000063201010531200053584D4F54")
public class QueryCardShaoXingUpgradeMot {
    private static final String TAG = "QueryCardShaoXingUpgradeMot";

    /**
     * Linear scan that returns the first Tlv whose tag equals the given tag exactly, using
     * case-sensitive String.equals. It returns null for a null or empty list, an empty tag or no
     * match, so any caller must null-check the result.
     */
    private static Tlv getTlvByTag(List<Tlv> tlvList, String tag) {
        if (tlvList == null || tlvList.isEmpty() || ValueUtil.isEmpty(tag)) {
            LogUtil2.w(TAG, "getTlvByTag data error.");
            return null;
        }
        if (tlvList.size() > 0) {
            for (Tlv tlv : tlvList) {
                if (tag.equals(tlv.getTag())) {
                    return tlv;
                }
            }
        }
        return null;
    }

    /**
     * Slices a hex string at fixed character offsets: 2 version, 8 amount, 2 type code, 12
     * terminal, 8 date, 6 time and 8 balance. A 6-character record header follows at 46..51 (2
     * sfi, 2 record number, 2 length), with record data from 52. Only amount, balance, type, date
     * plus time, vehicle marking and station type reach the result. The many record fields are
     * parsed only to be logged.
     */
    @CardHciTag
    public static HciData parseHci(String tlvData) {
        LogUtil2.d(TAG, "old tlvData: " + tlvData);
        HciData hciData = new HciData();
        // Null or empty input returns the fresh HciData without calling any of its setters. Every
        // later failure path still runs all the setters, with empty strings for whatever was not
        // reached.
        if (ValueUtil.isEmpty(tlvData)) {
            LogUtil2.w(TAG, "tlvData is error");
            return hciData;
        }
        LogUtil2.i(TAG, "tlvData: " + tlvData);
        if (TextUtils.isEmpty(tlvData)) {
            LogUtil2.w(TAG, "tag_82_value is error");
            return hciData;
        }
        LogUtil2.i(TAG, "tag_82_value: " + tlvData);

        // Each result field starts as an empty string, so a field whose slice is never reached
        // (short input or an unmatched record) goes into HciData as "".
        String version = "";
        String consumeAmount = "";
        // 1: 圈存；2：消费
        String transactionType = "";
        String terminalNumber = "";
        // yyyyMMdd
        String transactionDate = "";
        // HHmmss
        String transactionTime = "";
        String preAmount = "";
        String vehicleMarking = "";
        String stationType = "";

        // One try surrounds all the slicing. A substring past the end throws
        // IndexOutOfBoundsException, which stops parsing at that point but keeps every value
        // already assigned. For example, a 40-character input yields amount, type, terminal, date
        // and time, but the balance slice at 38..45 overruns and the balance stays empty.
        try {
            version = tlvData.substring(0, 2);
            LogUtil2.d(TAG, "version: " + version);
            // Characters 2..9 are eight hex digits handed to TransactionUtil.getAmountFen, and the
            // converted string is what becomes the HciData amount.
            consumeAmount = TransactionUtil.getAmountFen(tlvData.substring(2, 10));
            LogUtil2.d(TAG, "consumeAmount old: " + tlvData.substring(2, 10));
            LogUtil2.d(TAG, "consumeAmount: " + consumeAmount);
            transactionType = tlvData.substring(10, 12);

            LogUtil2.d(TAG, "transactionType old: " + transactionType);
            // The raw two-character codes collapse into the two values noted above: 10, 02 and 01
            // give 1, and 11, 09, 06, 05 and 0A give 2. String.matches needs the whole code to
            // match, so a lower-case 0a or any other code is kept as its raw two characters; for
            // example 03 stays 03.
            if (!TextUtils.isEmpty(transactionType)) {
                if (transactionType.matches("10|02|01")) {
                    transactionType = "1";
                    LogUtil2.i(TAG, "圈存");
                } else if (transactionType.matches("11|09|06|05|0A")) {
                    transactionType = "2";
                    LogUtil2.i(TAG, "消费");
                }
            }
            LogUtil2.d(TAG, "transactionType: " + transactionType);
            // terminalNumber is only logged; no HciData field is set from it.
            terminalNumber = tlvData.substring(12, 24);
            LogUtil2.d(TAG, "terminalNumber: " + terminalNumber);

            // Date and time are kept apart here and joined only at the end, date first, into the
            // single transTime value.
            transactionDate = tlvData.substring(24, 32);
            LogUtil2.d(TAG, "transactionDate: " + transactionDate);
            transactionTime = tlvData.substring(32, 38);
            LogUtil2.d(TAG, "transactionTime: " + transactionTime);

            // Characters 38..45 hold the balance and go through the same getAmountFen conversion
            // as the amount at 2..9.
            preAmount = TransactionUtil.getAmountFen(tlvData.substring(38, 46));
            LogUtil2.d(TAG, "balance: " + preAmount);

            // The 6-character header at 46..51 describes the first record: its sfi, its record
            // number and its length field, each two characters.
            String sfi = tlvData.substring(46, 48);
            LogUtil2.d(TAG, "sfi: " + sfi);
            String recordNumber = tlvData.substring(48, 50);
            LogUtil2.d(TAG, "recordNumber: " + recordNumber);

            String recordLengthStr = tlvData.substring(50, 52);
            LogUtil2.d(TAG, "recordLengthStr: " + recordLengthStr);
            // The length field is read as decimal, so "80" gives 80. A hex form such as "3F"
            // throws NumberFormatException, which is caught and leaves 0. A length of 0 fails both
            // record checks below, and in the walk branch it places the next header directly after
            // this one.
            int recordLength = 0;
            try {
                recordLength = Integer.parseInt(recordLengthStr);
            } catch (NumberFormatException e) {
                LogUtil2.e(TAG, e.getMessage());
            } catch (Exception e) {
                LogUtil2.e(TAG, e.getMessage());
            }
            LogUtil2.d(TAG, "recordLength: " + recordLength);
            // startIndex walks forward through the first record's data, which begins right after
            // the header at 52. count limits how many further headers the else branch reads.
            int startIndex = 52;
            int count = 1;

            // Only an sfi of exactly "1A" (case-sensitive) is parsed in place. Record 01 is read
            // with the metro layout and record 02 with the bus layout, and both need the decimal
            // length 80. Any other sfi goes to the header walk in the else branch.
            if ("1A".equals(sfi)) {
                if ("01".equals(recordNumber) && recordLength == 80) {
                    LogUtil2.i(TAG, "METRO_TYPE");
                    // vehicleMarking, and a few fields later stationType, are assigned before the
                    // remaining slices, so both survive even when a later slice runs past the end
                    // of the input.
                    vehicleMarking = "2701";
                    // Metro layout from 52: 4 record id, 2 length, 2 valid flag, 2 transaction id,
                    // 2 lock mark, 16 serial and 2 status. Then come two 4-character city codes,
                    // six 16-character fields, two 14-character times and a 14-character amount.
                    // That is 162 characters before the amount, so the full record needs input of
                    // 52 + 162 + 14 = 228 characters.
                    String recordID = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String motRecordLength = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String applicationValidID = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String motTransactionID = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String applicationLockMark = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String transactionSerialNum = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String transactionStatus = tlvData.substring(startIndex, startIndex + 2);
                    // Status 01 or 02 maps to station type 03. Every other status, including an
                    // unexpected value, maps to 10.
                    if (TextUtils.equals("01", transactionStatus) || TextUtils.equals("02", transactionStatus)) {
                        stationType = "03";
                    } else {
                        stationType = "10";
                    }
                    startIndex = startIndex + 2;

                    String inStationCityCode = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String outStationCityCode = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String inStationOrganizationMark = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String outStationOrganizationMark = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String inStationMark = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String outStationMark = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String inStationTerminalNum = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String outStationTerminalNum = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String inStationTime = tlvData.substring(startIndex, startIndex + 14);
                    startIndex = startIndex + 14;

                    String outStationTime = tlvData.substring(startIndex, startIndex + 14);
                    startIndex = startIndex + 14;

                    // maxConsumeAmount is the last slice of this layout, so startIndex is not
                    // advanced after it.
                    String maxConsumeAmount = tlvData.substring(startIndex, startIndex + 14);

                    LogUtil2.d(TAG, "recordID: " + recordID + ", motRecordLength: " + motRecordLength +
                            ", applicationValidID: " + applicationValidID + ", motTransactionID: " + motTransactionID +
                            ", applicationLockMark: " + applicationLockMark + ", transactionSerialNum: " + transactionSerialNum +
                            ", transactionStatus: " + transactionStatus + ", inStationCityCode: " + inStationCityCode +
                            ", outStationCityCode: " + outStationCityCode + ", inStationOrganizationMark: " + inStationOrganizationMark);
                    LogUtil2.d(TAG, "outStationOrganizationMark: " + outStationOrganizationMark +
                            ", inStationMark: " + inStationMark + ", outStationMark: " + outStationMark +
                            ", inStationTerminalNum: " + inStationTerminalNum +
                            ", outStationTerminalNum: " + outStationTerminalNum +
                            ", inStationTime: " + inStationTime +
                            ", outStationTime: " + outStationTime +
                            ", maxConsumeAmount: " + maxConsumeAmount
                    );
                }
                // This is a separate if rather than else-if, but recordNumber cannot equal both 01
                // and 02, so at most one layout runs per call.
                if ("02".equals(recordNumber) && recordLength == 80) {
                    LogUtil2.i(TAG, "BUS_TYPE");
                    vehicleMarking = "2702";

                    // Bus layout from 52: the same 30-character prefix up to and including status,
                    // then a boarding block (4 city, 16 organization, 4 operator, 4 line, 2 site,
                    // 16 vehicle, 16 terminal, 14 time) of 76 characters. After it come 8 marked
                    // amount, 2 direction, a get-off block of the same 76-character shape, 8
                    // transaction amount and 4 mileage. That is 204 characters in all, so the
                    // input must be at least 256 long.
                    String recordID = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String motRecordLength = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String applicationValidID = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String motTransactionID = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String applicationLockMark = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String transactionSerialNum = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String transactionStatus = tlvData.substring(startIndex, startIndex + 2);
                    // Status 01 gives 07, 02 gives 08 and anything else 09. These codes differ
                    // from the metro values 03 and 10, so the station value alone also shows which
                    // layout was read.
                    if (TextUtils.equals("01", transactionStatus)) {
                        stationType = "07";
                    } else if (TextUtils.equals("02", transactionStatus)) {
                        stationType = "08";
                    } else {
                        stationType = "09";
                    }
                    startIndex = startIndex + 2;

                    String boardingCityCode = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String boardingOrganizationMark = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String boardingOperatorCode = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String boardingLineNum = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String boardingSite = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String boardingVehicleNum = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String boardingTerminalNum = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String boardingTime = tlvData.substring(startIndex, startIndex + 14);
                    startIndex = startIndex + 14;

                    // markedAmount and transactionAmount stay as raw 8-character hex slices and
                    // are only logged. The HciData amount comes from the header field at 2..9.
                    String markedAmount = tlvData.substring(startIndex, startIndex + 8);
                    startIndex = startIndex + 8;
                    String directionIndicator = tlvData.substring(startIndex, startIndex + 2);

                    startIndex = startIndex + 2;

                    String getOffCityCode = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String getOffOrganizationMark = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String getOffOperatorCode = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String getOffLineNum = tlvData.substring(startIndex, startIndex + 4);
                    startIndex = startIndex + 4;

                    String getOffSite = tlvData.substring(startIndex, startIndex + 2);
                    startIndex = startIndex + 2;

                    String getOffVehicleNum = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String getOffTerminalNum = tlvData.substring(startIndex, startIndex + 16);
                    startIndex = startIndex + 16;

                    String getOffTime = tlvData.substring(startIndex, startIndex + 14);
                    startIndex = startIndex + 14;

                    String transactionAmount = tlvData.substring(startIndex, startIndex + 8);
                    startIndex = startIndex + 8;

                    // drivingMileage is the final slice of the bus layout, ending at character 256
                    // of the input.
                    String drivingMileage = tlvData.substring(startIndex, startIndex + 4);

                    LogUtil2.d(TAG, "recordID: " + recordID + ", motRecordLength: " + motRecordLength +
                            ", applicationValidID: " + applicationValidID + ", motTransactionID: " + motTransactionID +
                            ", applicationLockMark: " + applicationLockMark + ", transactionSerialNum: " + transactionSerialNum +
                            ", transactionStatus: " + transactionStatus + ", boardingCityCode: " + boardingCityCode +
                            ", boardingOrganizationMark: " + boardingOrganizationMark + ", boardingOperatorCode: " + boardingOperatorCode +
                            ", boardingLineNum: " + boardingLineNum + ", boardingSite: " + boardingSite +
                            ", boardingVehicleNum: " + boardingVehicleNum);
                    LogUtil2.d(TAG, "boardingTerminalNum: " + boardingTerminalNum + ", boardingTime: " + boardingTime +
                            ", markedAmount: " + markedAmount + ", directionIndicator: " + directionIndicator +
                            ", getOffCityCode: " + getOffCityCode + ", getOffOrganizationMark: " + getOffOrganizationMark +
                            ", getOffOperatorCode: " + getOffOperatorCode + ", getOffLineNum: " + getOffLineNum +
                            ", getOffSite: " + getOffSite + ", getOffVehicleNum: " + getOffVehicleNum +
                            ", getOffTerminalNum: " + getOffTerminalNum + ", getOffTime: " + getOffTime +
                            ", transactionAmount: " + transactionAmount + ", drivingMileage: " + drivingMileage);
                }
            } else {
                // startIndex - 6 is 46, so the walk string begins at the first header itself, not
                // at its data. Each pass reads the next header at offset data length + 6 and then
                // cuts the string so that this header lands at offset 0.
                String tag_82_value = tlvData.substring(startIndex - 6, tlvData.length());
                LogUtil2.d(TAG, "0-N tag_82_value: " + tag_82_value);

                // The loop ends when the previous pass handled a header with sfi 1A, when count
                // reaches 6, or when a substring runs past the end and the exception leaves the
                // whole try. count starts at 1 and rises once per pass, so at most five headers
                // after the first are read.
                while (true) {
                    // On the first pass sfi is never 1A, since that case does not enter this
                    // branch. On later passes this check stops the walk once a 1A header has been
                    // handled.
                    if ("1A".equals(sfi)) {
                        break;
                    }

                    if (count >= 6) {
                        break;
                    }

                    // The decimal-parsed length is turned back into its digit string, reread as
                    // hex, and doubled for two hex characters per byte. For example, a length
                    // field of 20 gives 20, read as 0x20 = 32 bytes, which is 64 characters, so
                    // the next header starts at 64 + 6 = 70.
                    int recordLengthNew = Integer.parseInt("" + recordLength, 16) * 2;
                    LogUtil2.d(TAG, "recordLengthNew: " + recordLengthNew);
                    LogUtil2.d(TAG, "count: " + count);

                    // The sfi, record number and length of the next record are read from the three
                    // 2-character fields at that header offset, before the string is cut.
                    sfi = tag_82_value.substring(recordLengthNew + 6, recordLengthNew + 6 + 2);
                    LogUtil2.d(TAG, "sfi: " + sfi);

                    recordNumber = tag_82_value.substring(recordLengthNew + 6 + 2, recordLengthNew + 6 + 4);
                    LogUtil2.d(TAG, "recordNumber: " + recordNumber);

                    String tempRecordLengthStr = tag_82_value.substring(recordLengthNew + 6 + 4, recordLengthNew + 6 + 6);
                    LogUtil2.d(TAG, "recordLengthStr: " + tempRecordLengthStr);

                    // This is the same decimal parse with a fallback to 0 as for the first header.
                    // This new length is what the next pass uses to find the header after this
                    // one.
                    recordLength = 0;
                    try {
                        recordLength = Integer.parseInt(tempRecordLengthStr);
                    } catch (NumberFormatException e) {
                        LogUtil2.e(TAG, e.getMessage());
                    } catch (Exception e) {
                        LogUtil2.e(TAG, e.getMessage());
                    }
                    LogUtil2.d(TAG, "recordLength: " + recordLength);
                    LogUtil2.d(TAG, "count: " + count);
                    count++;
                    // Cutting at the new header puts it at 0..5, so the record data read below
                    // starts at startIndex2 = 6, and the next pass measures from this header
                    // again.
                    tag_82_value = tag_82_value.substring(recordLengthNew + 6, tag_82_value.length());
                    LogUtil2.d(TAG, "NEW tag_82_value: " + tag_82_value);

                    // record data follows the 6-char header (sfi, record number, record length)
                    int startIndex2 = 6;

                    // These two logs report where the length field sat in the string before the
                    // cut, not positions in the cut string.
                    LogUtil2.d(TAG, "now startIndex: " + (recordLengthNew + 6 + 4));
                    LogUtil2.d(TAG, "now endIndex: " + (recordLengthNew + 6 + 6));
                    // Inside the walk the same two record layouts are read with startIndex2 in
                    // place of startIndex. Here the metro record ends with an 8-character amount,
                    // so it needs 6 + 162 + 8 = 176 characters of the cut string, and the bus
                    // record needs 6 + 204 = 210.
                    if ("1A".equals(sfi)) {
                        if ("01".equals(recordNumber) && recordLength == 80) {
                            LogUtil2.i(TAG, "METRO_TYPE");
                            vehicleMarking = "2701";

                            String recordID = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String motRecordLength = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String applicationValidID = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String motTransactionID = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String applicationLockMark = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String transactionSerialNum = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;
                            String transactionStatus = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            if (TextUtils.equals("01", transactionStatus) || TextUtils.equals("02", transactionStatus)) {
                                stationType = "03";
                            } else {
                                stationType = "10";
                            }
                            startIndex2 = startIndex2 + 2;

                            String inStationCityCode = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String outStationCityCode = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String inStationOrganizationMark = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String outStationOrganizationMark = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String inStationMark = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String outStationMark = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String inStationTerminalNum = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String outStationTerminalNum = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String inStationTime = tag_82_value.substring(startIndex2, startIndex2 + 14);
                            startIndex2 = startIndex2 + 14;

                            String outStationTime = tag_82_value.substring(startIndex2, startIndex2 + 14);
                            startIndex2 = startIndex2 + 14;

                            String maxConsumeAmount = tag_82_value.substring(startIndex2, startIndex2 + 8);

                            LogUtil2.d(TAG, "recordID: " + recordID + ", motRecordLength: " + motRecordLength +
                                    ", applicationValidID: " + applicationValidID + ", motTransactionID: " + motTransactionID +
                                    ", applicationLockMark: " + applicationLockMark + ", transactionSerialNum: " + transactionSerialNum +
                                    ", transactionStatus: " + transactionStatus + ", inStationCityCode: " + inStationCityCode +
                                    ", outStationCityCode: " + outStationCityCode + ", inStationOrganizationMark: " + inStationOrganizationMark);
                            LogUtil2.d(TAG, "outStationOrganizationMark: " + outStationOrganizationMark +
                                    ", inStationMark: " + inStationMark + ", outStationMark: " + outStationMark +
                                    ", inStationTerminalNum: " + inStationTerminalNum +
                                    ", outStationTerminalNum: " + outStationTerminalNum +
                                    ", inStationTime: " + inStationTime +
                                    ", outStationTime: " + outStationTime +
                                    ", maxConsumeAmount: " + maxConsumeAmount
                            );
                            vehicleMarking = "2701";
                        }
                        if ("02".equals(recordNumber) && recordLength == 80) {
                            LogUtil2.i(TAG, "BUS_TYPE");
                            vehicleMarking = "2702";
                            String recordID = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String motRecordLength = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String applicationValidID = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String motTransactionID = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String applicationLockMark = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String transactionSerialNum = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;
                            String transactionStatus = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            if (TextUtils.equals("01", transactionStatus)) {
                                stationType = "07";
                            } else if (TextUtils.equals("02", transactionStatus)) {
                                stationType = "08";
                            } else {
                                stationType = "09";
                            }
                            startIndex2 = startIndex2 + 2;

                            String boardingCityCode = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String boardingOrganizationMark = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String boardingOperatorCode = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String boardingLineNum = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String boardingSite = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String boardingVehicleNum = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String boardingTerminalNum = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String boardingTime = tag_82_value.substring(startIndex2, startIndex2 + 14);
                            startIndex2 = startIndex2 + 14;

                            String markedAmount = tag_82_value.substring(startIndex2, startIndex2 + 8);
                            startIndex2 = startIndex2 + 8;

                            String directionIndicator = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String getOffCityCode = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String getOffOrganizationMark = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String getOffOperatorCode = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String getOffLineNum = tag_82_value.substring(startIndex2, startIndex2 + 4);
                            startIndex2 = startIndex2 + 4;

                            String getOffSite = tag_82_value.substring(startIndex2, startIndex2 + 2);
                            startIndex2 = startIndex2 + 2;

                            String getOffVehicleNum = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String getOffTerminalNum = tag_82_value.substring(startIndex2, startIndex2 + 16);
                            startIndex2 = startIndex2 + 16;

                            String getOffTime = tag_82_value.substring(startIndex2, startIndex2 + 14);
                            startIndex2 = startIndex2 + 14;

                            String transactionAmount = tag_82_value.substring(startIndex2, startIndex2 + 8);
                            startIndex2 = startIndex2 + 8;

                            String drivingMileage = tag_82_value.substring(startIndex2, startIndex2 + 4);

                            LogUtil2.d(TAG, "recordID: " + recordID + ", motRecordLength: " + motRecordLength +
                                    ", applicationValidID: " + applicationValidID + ", motTransactionID: " + motTransactionID +
                                    ", applicationLockMark: " + applicationLockMark + ", transactionSerialNum: " + transactionSerialNum +
                                    ", transactionStatus: " + transactionStatus + ", boardingCityCode: " + boardingCityCode +
                                    ", boardingOrganizationMark: " + boardingOrganizationMark + ", boardingOperatorCode: " + boardingOperatorCode +
                                    ", boardingLineNum: " + boardingLineNum + ", boardingSite: " + boardingSite +
                                    ", boardingVehicleNum: " + boardingVehicleNum);
                            LogUtil2.d(TAG, "boardingTerminalNum: " + boardingTerminalNum + ", boardingTime: " + boardingTime +
                                    ", markedAmount: " + markedAmount + ", directionIndicator: " + directionIndicator +
                                    ", getOffCityCode: " + getOffCityCode + ", getOffOrganizationMark: " + getOffOrganizationMark +
                                    ", getOffOperatorCode: " + getOffOperatorCode + ", getOffLineNum: " + getOffLineNum +
                                    ", getOffSite: " + getOffSite + ", getOffVehicleNum: " + getOffVehicleNum +
                                    ", getOffTerminalNum: " + getOffTerminalNum + ", getOffTime: " + getOffTime +
                                    ", transactionAmount: " + transactionAmount + ", drivingMileage: " + drivingMileage);
                        }
                    } else {
                        // A header with another sfi is only logged, and the next pass moves on to
                        // the header after it, as long as count allows.
                        LogUtil2.d(TAG, "NOT 1A");
                    }

                }

            }

        } catch (IndexOutOfBoundsException e) {
            // Parsing stops here on short or malformed input, but control still falls through to
            // fill HciData with the values gathered so far.
            LogUtil2.w(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtil2.w(TAG, e.getMessage());
        }

        // Every setter below runs on all paths past the empty-input check, with "" for any field
        // never reached. The instance id repeats the @CardId AID, and currency and scene are fixed
        // at "156" and 1.
        hciData.setBalance(preAmount);
        hciData.setAmount(consumeAmount);
        hciData.setInstanceId("A00000063201010531200053584D4F54");
        hciData.setTransType(transactionType);
        hciData.setCurrency(Integer.toString(156));
        hciData.setScene(1);
        hciData.setTransTime(transactionDate + transactionTime);
        // vehicleMarking stays "" unless a record with sfi 1A, number 01 or 02 and length 80 was
        // parsed far enough to reach its assignment.
        hciData.setVehicleMarking(vehicleMarking);
        hciData.setStation(stationType);

        return hciData;
    }

    @CardPreApdu
    public static Content presetAPDUs() {
        List<String> apduList = Arrays.asList(ApduUtil.selectAid("A00000063201010531200053584D4F54"));
        return new Content(apduList);
    }

    /**
     * Builds ten commands by putting ByteUtil.int2Hex(i + 1) in place of '#' in the template, for
     * i + 1 from 1 to 10. Each command is paired with the pattern ".*$", which as a regex matches
     * any response text. rspCardTransction, under the same "transaction" tag, turns the successful
     * results into records.
     */
    @CardTagReq("transaction")
    public static Content reqCardTransction() {
        Content content = new Content();
        for (int i = 0; i < 10; ++i) {
            content.addCommand("00B2#C400".replace("#", ByteUtil.int2Hex(i + 1)), ".*$");
        }
        return content;
    }

    /**
     * A single fixed command. rspStation, under the same "station" tag, hands the response to
     * ApduConstants.getStationResponse.
     */
    @CardTagReq("station")
    public static Content reqStation() {
        return new Content("00B201F400");
    }

    /**
     * 查询余额
     */
    @CardTagReq("amount")
    public static Content reqAmount() {
        // A single fixed command. rspCardAmount reads only the last command's result, so this
        // command has to stay last if others are ever added to the same Content.
        return new Content("805C000204");
    }

    /**
     * 查询卡余额
     */
    @CardTagRsp("amount")
    public static CardDetailBean rspCardAmount(Content content, CardDetailBean defaultValue) {
        // The caller's bean is filled in place when one is given; otherwise a new one is made, so
        // the returned bean is never null.
        CardDetailBean info = defaultValue;
        if (info == null) {
            info = new CardDetailBean();
        }

        List<Command> commandList = content.getCommandList();
        // Only the last command's result is read. An empty command list makes get(-1) throw here,
        // outside the try below.
        String amountRsp = commandList.get(commandList.size() - 1).getResult();
        if (ApduUtil.execSuc(amountRsp)) {
            try {
                // strip the trailing status word
                int index = amountRsp.length() - 4;
                String rspData = amountRsp;
                // A response of four characters or fewer is kept whole. The substring(0, 8) below
                // then throws and is caught, leaving the bean's amount untouched.
                if (index > 0) {
                    rspData = rspData.substring(0, index);
                }

                // The first eight hex characters are the balance: "000003E8" parses to 1000 and is
                // stored as "1000". The int cast turns values from 80000000 upward negative; for
                // example, FFFFFFFF is stored as "-1".
                String ecBalanceStr = rspData.substring(0, 8);
                long ecBalance = Long.parseLong(ecBalanceStr, 16);
                info.setAmount(String.format("%d", (int) ecBalance));
            } catch (IndexOutOfBoundsException e) {
                LogUtil2.e(TAG, e.getMessage());
            } catch (Exception e) {
                LogUtil2.e(TAG, e.getMessage());
            }

        }
        return info;
    }

    @CardTagReq("baseinfo")
    public static Content reqCardBaseInfo() {
        // A single fixed command whose response rspCardBaseInfo slices at fixed offsets, reading
        // only the last command's result.
        return new Content("00B0950000");
    }

    @CardTagRsp("baseinfo")
    public static CardDetailBean rspCardBaseInfo(Content content, CardDetailBean defaultValue, List<String> requestInfos) {
        // As in rspCardAmount, the given bean is filled in place or a new one is made, so the
        // result is never null.
        CardDetailBean info = defaultValue;
        if (info == null) {
            info = new CardDetailBean();
        }
        List<Command> commandList = content.getCommandList();
        String infoRsp = commandList.get(commandList.size() - 1).getResult();

        // Each of the four guards returns the bean unchanged: an empty result, no trailing 9000,
        // fewer than 20 characters, or no request list.
        if (TextUtils.isEmpty(infoRsp) || !infoRsp.endsWith("9000") || infoRsp.length() < 20 || requestInfos == null) {
            return info;
        }
        try {
            // Fields come from fixed offsets of the raw response, which still ends with the status
            // word: card number at 21..39 (19 characters), start date at 40..47 and end date at
            // 48..55. Each is set only if its key is requested. A short response throws at the
            // first slice that overruns and keeps the fields set before it; for example, a
            // 44-character response sets the card number but neither date.
            if (requestInfos.contains("cardnum")) {
                info.setCardNum(infoRsp.substring(21, 40));
            }
            if (requestInfos.contains("startdate")) {
                info.setStartDate(infoRsp.substring(40, 48));
            }
            if (requestInfos.contains("enddate")) {
                info.setEndDate(infoRsp.substring(48, 56));
            }
        } catch (IndexOutOfBoundsException e) {
            LogUtil2.e(TAG, e.getMessage());
        } catch (Exception e) {
            LogUtil2.e(TAG, e.getMessage());
        }

        return info;
    }

    /**
     * 查询卡交易记录
     */
    @CardTagRsp("transaction")
    public static List<CardTransactionBean> rspCardTransction(Content content) {
        // Records come out in command order, one per kept result, and the list is empty rather
        // than null when nothing qualifies.
        List<CardTransactionBean> records = new ArrayList<CardTransactionBean>();
        List<Command> commandList = content.getCommandList();
        for (Command command : commandList) {
            String trasnRsp = command.getResult();
            // A result counts only when ApduUtil.execSuc accepts it and its command text does not
            // start with 00A40.
            if (ApduUtil.execSuc(trasnRsp) && !command.getCommand().startsWith("00A40")) {
                // Removing every '0' and comparing with "9" drops any result made of zeros plus a
                // single 9, such as "00000000009000" or a bare "9000", so all-zero record data
                // adds no entry.
                if ("9".equalsIgnoreCase(trasnRsp.replaceAll("0", ""))) {
                    continue;
                }
                // Parsing each kept result is left entirely to
                // CardCommonParserUtils.parserCommonTransRecord, and whatever it returns is added
                // as is.
                records.add(CardCommonParserUtils.parserCommonTransRecord(trasnRsp));
            }
        }
        return records;
    }

    /**
     * Delegates entirely to ApduConstants.getStationResponse with the same content and default
     * bean.
     */
    @CardTagRsp("station")
    public static CardDetailBean rspStation(Content content, CardDetailBean defaultValue) {
        return ApduConstants.getStationResponse(content, defaultValue);
    }

}
